/*
 * Adds an exam workflow on top of VoiceStreamConnection. Callers register lambdas through
 * chainable setters, and connectIelts hands the inherited connect an internal VoiceStreamCallback
 * that forwards each event to whichever lambda is set at that moment. After connecting, startIelts
 * opens the exam, startQuestion and endQuestion bracket each answer, and finishExam or
 * finishExamOnError closes it; each step serializes a pack with the inherited gson and sends it
 * over the inherited webSocket. Only the two finish methods check the connected flag before
 * sending.
 */
package com.example.libwords.utils.audiowav

import com.example.libwords.entitys.VoiceStreamResultPack
import java.io.FileNotFoundException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import okhttp3.Response
import org.apache.http.conn.ConnectTimeoutException

class IeltsVoiceStreamConnection @JvmOverloads constructor(
    override val sessionId: String? = null,
    var userId: String?,
    override val enabled: Boolean = true
) : VoiceStreamConnection(sessionId, enabled) {


    /**
     * Each callback stays null until its setter runs; a null callback means that event is silently
     * dropped by the safe-call invoke below.
     */
    internal var onConnectCallback: ((msg: String) -> Unit)? = null
    internal var onConnectFailCallback: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)? = null
    internal var onClosedCallback: ((code: Int, reason: String) -> Unit)? = null
    internal var onSuccessCallback: ((result: VoiceStreamResultPack) -> Unit)? = null
    internal var onFailCallback: ((msg: String) -> Unit)? = null

    /**
     * The overrides read the callback fields when each event fires, not when this object is
     * created, so setters called after connectIelts still take effect.
     */
    private var ieltsCallback: VoiceStreamCallback? = object : VoiceStreamCallback {
        override fun onConnect(msg: String) {
            onConnectCallback?.invoke(msg)
        }

        override fun onConnectFail(errorCode: Int, e: Throwable, response: Response?) {
            onConnectFailCallback?.invoke(errorCode, e, response)
        }

        override fun onClosed(code: Int, reason: String) {
            onClosedCallback?.invoke(code, reason)
        }

        // No lambda exists for closing, so this event is ignored.
        override fun onClosing(msg: String) {

        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            onSuccessCallback?.invoke(result)
        }

        override fun onFail(msg: String) {
            onFailCallback?.invoke(msg)
        }
    }

    companion object {


        const val WK_OK = 0
        const val WK_CREATEFOLDER_ERROR = 1
        const val WK_CREATEWKWRITER_ERROR = 2
        const val WK_MESSAGEFORMAT_ERROR = 3
        const val WK_CONNEND_INFO = 101
        const val WK_QUESRSP_INFO = 102
        const val WK_STARTRSP_INFO = 103



        /**
         * The two values getErrorCodeFromException can return.
         */
        const val ERROR_NETWORK_UNAVAILABLE = -1
        const val ERROR_OTHER = -2

        // 返回错误码
        fun getErrorCodeFromException(t: Throwable): Int {
            // Maps connection failures to a coarse code, for example an UnknownHostException or a
            // ConnectTimeoutException gives -1, while any unlisted type such as
            // IllegalStateException gives -2.
            return when (t) {
                // 设备未联网
                is UnknownHostException,
                is NoRouteToHostException,
                is PortUnreachableException,
                is FileNotFoundException,
                // http.client.Connection超时
                is ConnectTimeoutException,
                is UnknownServiceException,
                    -> {
                    ERROR_NETWORK_UNAVAILABLE
                }
                else -> {
                    ERROR_OTHER
                }
            }
        }
    }


    /**
     * Each setter returns this for chaining, and passing null clears the callback.
     */
    fun setConnectCallback(f: ((msg: String) -> Unit)?): IeltsVoiceStreamConnection {
        onConnectCallback = f
        return this
    }

    fun setOnConnectFailCallback(f: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)?): IeltsVoiceStreamConnection {
        onConnectFailCallback = f
        return this
    }

    fun setOnClosedCallback(f: ((code: Int, reason: String) -> Unit)?): IeltsVoiceStreamConnection {
        onClosedCallback = f
        return this
    }

    fun setOnSuccessCallback(f: ((result: VoiceStreamResultPack) -> Unit)?): IeltsVoiceStreamConnection {
        onSuccessCallback = f
        return this
    }

    fun setOnFailCallback(f: ((msg: String) -> Unit)?): IeltsVoiceStreamConnection {
        onFailCallback = f
        return this
    }

    fun connectIelts(server: String) {
        super.connect(ieltsCallback!!, server)
    }

    fun startIelts(examId: String) {
        webSocket.send(gson.toJson(IeltsStartPack(sessionId,userId, examId)))
    }

    fun startQuestion(requestKey: String,refText:String) {
        // Resets the inherited over and cancel flags so every question begins with both false;
        // endQuestion leaves them untouched.
        over = false
        cancel = false
        webSocket.send(
                gson.toJson(
                        IeltsQuestionBoundaryPack(
                            requestKey,
                            refText,
                                "answerstart"
                        )
                )
        )
    }

    fun endQuestion(requestKey: String,refText:String) {
        // Sends the same pack shape as startQuestion, with the end marker instead, so the
        // requestKey and refText should match the ones used to start the answer.
        webSocket.send(
                gson.toJson(
                        IeltsQuestionBoundaryPack(
                            requestKey,
                            refText,
                                "answerend"
                        )
                )
        )
    }

    fun finishExam() {
        // Without a connection this does nothing and reports nothing.
        if (connected) {
            webSocket.send(gson.toJson(IeltsQuestionFinishPack(userId,sessionId)))
        }
    }

    fun finishExamOnError() {
        if (connected) {
            webSocket.send(gson.toJson(IeltsQuestionErrorPack(userId,sessionId)))
        }
    }

}
