/*
 * Read-only holder for what a web page asks the app to share: the link, title, body text, image
 * link and an open map of further settings. With no setters or constructor, the fields are filled
 * only by reflection-based parsing and otherwise stay null.
 */
package com.zenlatia.postgraduate.bean.jxa;

import java.util.HashMap;

/**
 * What an H5 page asks to share (setShareByApp / shareByApp).
 */
public class H5ShareBean {
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    /**
     * Values are typed as Object, so each reader has to check an entry's type before using it.
     */
    private HashMap<String, Object> shareConfig;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public HashMap<String, Object> getShareConfig() {
        return shareConfig;
    }
}
