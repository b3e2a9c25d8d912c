/*
 * Events reported by a VoiceStreamConnection: connect success or failure with an error code,
 * exception and optional Response, closing and closed notices, and results or failure messages.
 */
package com.example.libwords.utils.audiowav

import com.example.libwords.entitys.VoiceStreamResultPack
import okhttp3.Response

interface VoiceStreamCallback {

    fun onConnect(msg: String)

    fun onConnectFail(errorCode: Int, e: Throwable, response: Response?)

    fun onClosed(code: Int, reason: String)

    fun onClosing(msg: String)

    fun onSuccess(result: VoiceStreamResultPack)

    fun onFail(msg: String)
}
