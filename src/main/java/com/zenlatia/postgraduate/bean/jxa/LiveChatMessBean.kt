package com.zenlatia.postgraduate.bean.jxa

/**
 * A page of the room's older comments, newest last (getCommentsBeforeByTimeAndLimit).
 */
class LiveChatMessBean {
    var comments: List<CommentsBean> = emptyList()

    class CommentsBean {
        var content: String? = null
        var userName: String? = null
        var time: String? = null
        var role: Int = 0
    }
}
