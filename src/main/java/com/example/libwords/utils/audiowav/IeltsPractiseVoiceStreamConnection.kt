/*
 * Wraps the base voice-stream websocket connection for IELTS speaking practice: it sends JSON
 * control messages that mark the exam start, each answer's start, end or cancel, and the exam
 * finish. Callers register optional lambdas through chained setters, and a private
 * VoiceStreamCallback adapter forwards each base-class event to the matching lambda. connectIelts
 * hands that adapter to the base connect. The send methods dereference webSocket with !!, so
 * calling them while it is null throws. The companion object holds status constants and maps
 * network exceptions to an error code.
 */
package com.example.libwords.utils.audiowav

import android.util.Log
import com.example.libwords.entitys.VoiceStreamResultPack
import java.io.FileNotFoundException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import okhttp3.Response
import org.apache.http.conn.ConnectTimeoutException

/**
 * Ielts练习语音流连接
 *
 * @property userId 用户ID
 */
class IeltsPractiseVoiceStreamConnection @JvmOverloads constructor(override val sessionId: String? = null, var userId: String?, override val enabled: Boolean = true) : VoiceStreamConnection(
    sessionId, enabled
) {

    /**
     * Each callback starts as null. Because the adapter uses a safe call on these fields, an event
     * with no registered lambda is silently dropped.
     */
    internal var onConnectCallback: ((msg: String) -> Unit)? = null
    internal var onConnectFailCallback: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)? = null
    internal var onClosingCallback: ((msg: String) -> Unit)? = null
    internal var onClosedCallback: ((code: Int, reason: String) -> Unit)? = null
    internal var onSuccessCallback: ((VoiceStreamResultPack) -> Unit)? = null
    internal var onFailCallback: ((msg: String) -> Unit)? = null

    /**
     * The setters return this so calls can be chained. Passing null unregisters the lambda.
     */
    fun setConnectCallback(f: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onConnectCallback = f
        return this
    }

    fun setOnConnectFailCallback(f: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onConnectFailCallback = f
        return this
    }

    fun setOnClosingCallback(f: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onClosingCallback = f
        return this
    }

    fun setOnClosedCallback(f: ((code: Int, reason: String) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onClosedCallback = f
        return this
    }

    fun setOnSuccessCallback(f: ((VoiceStreamResultPack) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onSuccessCallback = f
        return this
    }

    fun setOnFailCallback(f: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection {
        onFailCallback = f
        return this
    }

    /**
     * The adapter reads the callback fields at the moment each event fires, not when it is
     * created, so a setter called after connectIelts still takes effect for later events.
     */
    private var ieltsCallback: VoiceStreamCallback? = object : VoiceStreamCallback {
        override fun onConnect(msg: String) {
            onConnectCallback?.invoke(msg)
        }

        override fun onConnectFail(errorCode: Int, e: Throwable, response: Response?) {
            onConnectFailCallback?.invoke(errorCode, e, response)
        }

        override fun onClosing(msg: String) {
            onClosingCallback?.invoke(msg)
        }

        override fun onClosed(code: Int, reason: String) {
            onClosedCallback?.invoke(code, reason)
        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            onSuccessCallback?.invoke(result)
        }

        override fun onFail(msg: String) {
            onFailCallback?.invoke(msg)
        }

    }


    fun connectIelts(server: String?) {
        // ieltsCallback is given a non-null object at construction and is never reassigned in this
        // class, so the !! here does not throw.
        super.connect(ieltsCallback!!, server)
    }

    /**
     * 向服务器发送IELTS开始标记
     */
    fun startIelts(theme: String?) {
        val out =
            gson.toJson(IeltsPractiseStartPack(sessionId, userId, theme))
        Log.d("ws", "start: $out")
        // The message is sent as a text frame. If webSocket is null, the !! throws
        // NullPointerException instead of skipping the send.
        webSocket!!.send(out)
    }

    /**
     * 向服务器发送答题开始标记
     */
    fun startQuestion(theme: String?, part: String?, questionId: String?, refText: String?, userHomeworkId: String? = null, answerId: String? = null, passThroughInfo: IeltsPlanOralUnitPassThroughInfo? = null) {
        // The base-class flags over and cancel are reset before each new answer, so state left
        // from the previous question does not carry into this one.
        over = false
        cancel = false
        // The question key joins part and questionId with a dot: part "2" and questionId "5" give
        // "2.5". A null part becomes the text "null" through the string template, giving "null.5".
        val out = gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                userId,
                sessionId,
                theme,
                "${part}.${questionId}",
                refText,
                "answerstart",
                userHomeworkId = userHomeworkId,
                answerId = answerId,
                passThroughInfo = passThroughInfo
            )
        )
        Log.d("ws", "answerstart: $out")
        webSocket!!.send(out)
    }

    /**
     * 向服务器发送答题结束标记
     */
    fun endQuestion(theme: String?, part: String?, questionId: String?, refText: String?, userHomeworkId: String? = null) {


        // Unlike startQuestion, this pack does not set answerId or passThroughInfo, so those
        // fields take the pack's defaults. It also leaves over and cancel unchanged.
        val out = gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                userId,
                sessionId,
                theme,
                "${part}.${questionId}",
                refText,
                "answerend",
                userHomeworkId = userHomeworkId
            )
        )
        Log.d("ws", "answerend: $out")
        webSocket!!.send(out)
    }

    /**
     * 向服务器发送答题取消标记
     */
    fun cancelQuestion(theme: String?, part: String?, questionId: String?, refText: String?, userHomeworkId: String? = null) {
        // The base class's data list is cleared before the cancel message is sent, so the
        // cancelled answer's collected data is dropped locally.
        clearDataList()
        val out = gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                userId,
                sessionId,
                theme,
                "${part}.${questionId}",
                refText,
                "answercancel",
                userHomeworkId = userHomeworkId
            )
        )
        Log.d("ws", "answercancel: $out")
        webSocket!!.send(out)
    }

    /**
     * 向服务器发送结束标记
     */
    fun finishExam() {
        // When not connected this method does nothing, so calling it after a disconnect neither
        // throws nor sends.
        if (connected) {
            val out =
                gson.toJson(IeltsPractiseQuestionFinishPack(userId, sessionId))
            Log.d("ws", "end: $out")
            webSocket!!.send(out)
        }
    }

    /**
     * 向服务器发送出错结束标记
     */
    fun finishExamOnError() {
        if (connected) {
            // Like finishExam this only sends while connected, but it sends an error pack instead
            // and writes no log line.
            webSocket!!.send(gson.toJson(IeltsPractiseQuestionErrorPack(sessionId = sessionId, userId = userId)))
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
        const val WK_EVALRSP_INFO = 104

        const val WK_EVAL_ERROR_OK = 0
        const val WK_EVAL_ERROR_LANGUAGE = -201
        const val WK_EVAL_ERROR_VOLUME = -202
        const val WK_EVAL_ERROR_LENGTH = -203
        const val WK_EVAL_ERROR_EMPTY = -204

        /**
         * These negative codes are the only values getErrorCodeFromException returns.
         */
        const val ERROR_NETWORK_UNAVAILABLE = -1
        const val ERROR_OTHER = -2
        /**
         * 根据异常 [Throwable]，获取错误码，这里只处理网络问题
         * @param t
         * @return [ERROR_NETWORK_UNAVAILABLE] 网络不可用，无网络连接
         *         [ERROR_OTHER] 其它错误
         */
        fun getErrorCodeFromException(t: Throwable): Int {
            // The is checks also match subclasses. For example, an UnknownHostException yields -1,
            // while an exception type not in the list, such as SocketTimeoutException, falls to
            // else and yields -2.
            return when (t) {
                is UnknownHostException, is NoRouteToHostException, is PortUnreachableException, is FileNotFoundException, is ConnectTimeoutException,  is UnknownServiceException -> {
                    // 网络不可用，无网络连接
                    ERROR_NETWORK_UNAVAILABLE
                }
                else -> {
                    ERROR_OTHER
                }
            }
        }
    }
}
