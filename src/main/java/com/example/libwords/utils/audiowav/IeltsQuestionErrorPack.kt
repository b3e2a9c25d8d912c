/*
 * Error pack whose action and refText default to fixed values.
 */
package com.example.libwords.utils.audiowav

class IeltsQuestionErrorPack(
    var userId: String?,
    var sessionId: String?,
    var action: String = "error",
    var refText: String = "error info"
)
