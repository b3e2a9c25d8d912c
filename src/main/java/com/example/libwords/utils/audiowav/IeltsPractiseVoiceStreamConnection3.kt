/*
 * Wraps VoiceStreamConnection with an IELTS practice protocol: it sends JSON packs over the socket
 * to start a session and to mark the start, end or cancel of each answer. It routes the base
 * class's callbacks to optional lambdas set through chained setters. Audio bytes written through
 * writeToCache while offline are held under a lock and replayed by startIelts after reconnecting,
 * followed by any deferred end message. connectIelts must run first, since startIelts and the
 * question methods send on the base class's webSocket directly. onConnectFail keeps the cache for
 * replay, while onClosed and onFail drop it.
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

class IeltsPractiseVoiceStreamConnection3 @JvmOverloads constructor(
    override val sessionId: String? = null,
    var userId: String?,
    override val enabled: Boolean = true
) : VoiceStreamConnection(sessionId, enabled) {

    /**
     * When false, startIelts discards any cached audio instead of replaying it, and endQuestion
     * always sends immediately.
     */
    var enableAutoReconnect: Boolean = true

    /**
     * Audio bytes buffered by writeToCache; null means nothing is buffered.
     */
    var cache: ArrayList<Byte>? = null

    /**
     * Only the initial capacity given to ArrayList when the cache is created; the list still grows
     * past it.
     */
    var MAX_SIZE: Int = 7680_000

    /**
     * Number of cached bytes that startIelts replays through take(cacheWroteSize).
     */
    var cacheWroteSize: Int = 0
    private val cacheLock = Any()

    /**
     * Serialized answerend message deferred by endQuestion while offline; startIelts sends it
     * after the replayed audio.
     */
    var needPostEndMsg: String? = null

    companion object {
        const val WK_OK = 0
        const val WK_CREATEFOLDER_ERROR = 1
        const val WK_CREATEWKWRITER_ERROR = 2
        const val WK_MESSAGEFORMAT_ERROR = 3

        const val WK_CONNEND_INFO = 101
        const val WK_QUESRSP_INFO = 102
        const val WK_STARTRSP_INFO = 103
        const val WK_EVALRSP_INFO = 104

        const val WK_EVAL_ERROR_OK = 0        //评测正确
        const val WK_EVAL_ERROR_LANGUAGE = -201     //未检测到人声
        const val WK_EVAL_ERROR_VOLUME = -202     //音强过低
        const val WK_EVAL_ERROR_LENGTH = -203     //音频过短
        const val WK_EVAL_ERROR_EMPTY = -204     //音频无效

        /**
         * 网络不可用
         */
        const val ERROR_NETWORK_UNAVAILABLE = -1

        /**
         * 其他网络错误
         */
        const val ERROR_OTHER = -2

        /**
         * Errors such as an unknown host or a connect timeout map to ERROR_NETWORK_UNAVAILABLE;
         * any other throwable, for example a SocketTimeoutException, gives ERROR_OTHER.
         */
        fun getErrorCodeFromException(t: Throwable): Int {
            return when (t) {
                //网络不可用
                is UnknownHostException,
                is NoRouteToHostException,
                is PortUnreachableException,
                is FileNotFoundException,
                is ConnectTimeoutException,
                is UnknownServiceException -> {
                    ERROR_NETWORK_UNAVAILABLE
                }
                //其他
                else -> {
                    ERROR_OTHER
                }
            }
        }
    }

    internal var onConnectCallback: ((String) -> Unit)? = null
    internal var onConnectFailCallback: ((Int, Throwable, Response?) -> Unit)? = null
    internal var onClosedCallback: ((Int, String) -> Unit)? = null
    internal var onSuccessCallback: ((VoiceStreamResultPack) -> Unit)? = null
    internal var onFailCallback: ((String) -> Unit)? = null

    /**
     * Passed to the base connect; each handler first updates the cache state and then forwards to
     * its lambda if one is set.
     */
    private var ieltsCallback: VoiceStreamCallback? = object : VoiceStreamCallback {
        override fun onConnect(msg: String) {
            onConnectCallback?.invoke(msg)
        }

        override fun onClosing(msg: String) {
        }

        override fun onConnectFail(errorCode: Int, e: Throwable, response: Response?) {
            // Unlike onClosed and onFail, the cache list and its count are kept here.
            synchronized(cacheLock) {
                // Realigns the count with the list so the next startIelts replays every buffered
                // byte.
                cacheWroteSize = cache?.size ?: 0
            }
            onConnectFailCallback?.invoke(errorCode, e, response)
        }

        override fun onClosed(code: Int, reason: String) {
            synchronized(cacheLock) {
                cache = null
                cacheWroteSize = 0
            }
            onClosedCallback?.invoke(code, reason)
        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            onSuccessCallback?.invoke(result)
        }

        override fun onFail(msg: String) {
            synchronized(cacheLock) {
                cache = null
                cacheWroteSize = 0
            }
            onFailCallback?.invoke(msg)
        }
    }

    /**
     * Each setter returns this so calls can be chained before connectIelts.
     */
    fun setConnectCallback(f: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection3 {
        onConnectCallback = f
        return this
    }

    fun setOnConnectFailCallback(f: ((Int, Throwable, Response?) -> Unit)?): IeltsPractiseVoiceStreamConnection3 {
        onConnectFailCallback = f
        return this
    }

    fun setOnClosedCallback(f: ((code: Int, reason: String) -> Unit)?): IeltsPractiseVoiceStreamConnection3 {
        onClosedCallback = f
        return this
    }

    fun setOnSuccessCallback(f: ((VoiceStreamResultPack) -> Unit)?): IeltsPractiseVoiceStreamConnection3 {
        onSuccessCallback = f
        return this
    }

    fun setOnFailCallback(f: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection3 {
        onFailCallback = f
        return this
    }

    fun connectIelts(server: String?) {
        super.connect(ieltsCallback!!, server)
    }

    fun startIelts(theme: String?) {
        // The start pack goes out before any replayed audio, so the server knows the session
        // before the bytes arrive.
        webSocket.send(gson.toJson(IeltsPractiseStartPack(sessionId, userId, theme)))

        // The cache is read again inside the lock because another thread may clear it after this
        // check.
        if (enableAutoReconnect && cache != null) {
            synchronized(cacheLock) {
                val cached = cache
                if (cached != null) {
                    // Only the counted prefix is sent; for example, a 4000-byte cache with a count
                    // of 3200 replays the first 3200 bytes.
                    addData(cached.take(cacheWroteSize))
                    cache = null
                    cacheWroteSize = 0

                    // 补发End消息
                    if (!needPostEndMsg.isNullOrBlank()){
                        val endMsg = needPostEndMsg!!
                        needPostEndMsg = null
                        addData(endMsg.toByteArray())
                    }
                }
            }
        } else {
            // Leftover audio is dropped so that stale bytes are not replayed on a later start.
            synchronized(cacheLock) {
                cache = null
                cacheWroteSize = 0
            }
        }
    }

    fun startQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        // Resets the base-class flags so the new answer is not treated as already over or
        // cancelled.
        over = false
        cancel = false
        // The request key is part and questionId joined by a dot, e.g. "p1" and "3" give "p1.3"; a
        // null part becomes the text "null".
        val pack = IeltsPractiseQuestionBoundaryPack(
            userId,
            sessionId,
            theme,
            part.plus(".").plus(questionId),
            refText,
            "answerstart",
            userHomeworkId
        )
        webSocket.send(gson.toJson(pack))
    }

    fun endQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        val endMsg = gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                userId,
                sessionId,
                theme,
                part.plus(".").plus(questionId),
                refText,
                "answerend",
                userHomeworkId
            )
        )
        // While offline with buffered audio, the end message waits for startIelts to replay the
        // cache after reconnecting.
        if (enableAutoReconnect && !connected && cache != null) { // 未联网且缓存中有数据
            // 需要补发End消息
            needPostEndMsg = endMsg
        } else {
            webSocket.send(endMsg)
        }
    }

    fun cancelQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        // Drops buffered audio so a cancelled answer is not replayed after a reconnect.
        if (enableAutoReconnect) {
            cache = null
            cacheWroteSize = 0
        }
        val pack = IeltsPractiseQuestionBoundaryPack(
            userId,
            sessionId,
            theme,
            part.plus(".").plus(questionId),
            refText,
            "answercancel",
            userHomeworkId
        )
        webSocket.send(gson.toJson(pack))
    }

    fun finishExam() {
        // Finish and error packs are skipped, not deferred, when disconnected.
        if (connected) {
            webSocket.send(gson.toJson(IeltsPractiseQuestionFinishPack(userId, sessionId)))
        }
    }


    fun finishExamOnError() {
        if (connected) {
            webSocket.send(gson.toJson(IeltsPractiseQuestionErrorPack(userId, sessionId)))
        }
    }

    override fun addData(toAdd: List<Byte>) {
        super.addData(toAdd)
    }

    /**
     * The first write allocates the list with MAX_SIZE capacity; the count grows by the size of
     * each batch.
     */
    fun writeToCache(toAdd: List<Byte>) {
        synchronized(cacheLock) {
            cache = cache ?: ArrayList(MAX_SIZE)
            cache?.addAll(toAdd)
            cacheWroteSize += toAdd.size
        }
    }

}
