/*
 * End-of-exam pack for a session; its action defaults to "end".
 */
package com.example.libwords.utils.audiowav

class IeltsQuestionFinishPack(
    var userId: String?,
    var sessionId: String?,
    var action: String = "end"
)
