/*
 * Mutable data holder for one comment, with like count and liked flag defaulting to "0" and false.
 */
package com.zenlatia.postgraduate.bean.jxa

data class CommentBean(
    var commentId: String,
    var content: String,
    var userId: String,
    var userName: String?,
    var profilePicUrl: String,
    var likeCount: String = "0",
    var commentTime: String,
    var isLiked: Boolean = false,
)
