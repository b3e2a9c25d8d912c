package com.example.libwords.utils.audiowav

/**
 * Ws上传题目完成(用户答完这道题）
 */
class IeltsPractiseQuestionBoundaryPack (
        var userId: String?, // 用户id
        var sessionId: String?, // sessionid
        var theme: String?, // 话题
        var requestKey: String?, // random string
        var refText: String?, // 问题
        var action: String,
        var userHomeworkId: String? = null, // 用户的作业id
        var answerId: String? = null, // 用户的答案ID
        var passThroughInfo: IeltsPlanOralUnitPassThroughInfo? = null)
