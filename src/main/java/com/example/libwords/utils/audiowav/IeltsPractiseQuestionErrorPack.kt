package com.example.libwords.utils.audiowav

/**
 * ws异常
 */
class IeltsPractiseQuestionErrorPack (
        var userId: String?, // 用户id
        var sessionId: String?, // sessionid
        var action: String = "error",
        var refText: String = "error info"
)
