/*
 * Data holder for a voice-stream reply: error code and texts, message type, user id, a timestamp,
 * a nested VoiceStreamResult, user data and an audio URL. Every field is nullable and mutable, and
 * Serializable lets the object be passed as a Java serializable value.
 */
package com.example.libwords.entitys

import java.io.Serializable

data class VoiceStreamResultPack(
    var errId: Int? = 0,
    var errMsg: String? = "",
    var message: String? = null,
    var msgType: Int? = null,
    var jijingErrorType: Int? = null,
    var errDesc: String? = "",
    var userId: String? = null,
    var ts: Long? = null,
    var result: VoiceStreamResult? = null,
    var userData: String? = null,
    var audioUrl:String?=null
) : Serializable{
    /**
     * Builds brace-wrapped text from most fields but leaves out jijingErrorType and errDesc;
     * string fields are quoted even when null, so a null errMsg prints as errMsg: "null".
     */
    override fun toString(): String {
        return "{" +
                "errId: " + errId +
                ", errMsg: \"" + errMsg + "\"" +
                ", message: \"" + message + "\"" +
                ", msgType: \"" + msgType + "\"" +
                ", userId: \"" + userId + "\"" +
                ", ts: " + ts +
                ", userData: \"" + userData + "\"" +
                ", result: " + result +
                ", audioUrl: " + audioUrl+
                "}"
    }

}
