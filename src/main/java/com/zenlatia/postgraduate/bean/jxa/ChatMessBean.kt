package com.zenlatia.postgraduate.bean.jxa

/**
 * The replay's comments in a span of the class (getCommentsByTimeRange).
 */
class ChatMessBean {
    var comments: List<CommentsBean> = emptyList()

    class CommentsBean {
        var content: String? = null
        var userName: String? = null
        /** ms from the class start */
        var timelongFromStart: Long = 0
        var role: Int = 0
    }
}
