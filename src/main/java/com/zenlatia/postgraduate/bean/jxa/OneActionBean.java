/*
 * Read-only holder of one post's comment count, tag and tag id, like count and whether the user
 * liked it. The counts are strings and are returned unchanged; with no setters, the fields are
 * filled only by reflection.
 */
package com.zenlatia.postgraduate.bean.jxa;

/**
 * One post's counts, tag and like state, as OneActionBaseViewHolder shows them.
 */
public class OneActionBean {
    private String commentCount;
    private String tag;
    private String tagId;
    private String likeCount;
    private boolean liked;

    public String getCommentCount() {
        return commentCount;
    }

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }
}
