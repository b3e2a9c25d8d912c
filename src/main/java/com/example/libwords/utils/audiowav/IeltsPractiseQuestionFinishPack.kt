package com.example.libwords.utils.audiowav

/**
 * Ws结束
 */
class IeltsPractiseQuestionFinishPack (
        var userId: String?, // 用户id
        var sessionId: String?, // sessionid
        var action: String = "end")
