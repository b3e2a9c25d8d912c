/*
 * Keeps one WebSocket session with a scoring server: it sends JSON control packets and turns the
 * server's JSON replies into success or failure callbacks. Callers register lambdas through the
 * chainable setters. The private ieltsCallback passes socket events on to those lambdas and resets
 * the shared audio cache when the connection fails, closes or reports an error. Audio collected by
 * writeToCache, and an end packet held back while disconnected, are guarded by cacheLock and
 * handed to addData when startIelts runs on the next connection. A session sends the start packet,
 * then start and end (or cancel) packets for each answer, then a finish packet.
 */
package com.example.libwords.utils.audiowav

import com.example.libwords.entitys.VoiceStreamResultPack
import com.zenlatia.baselibrary.http.BackendSetting
import java.io.FileNotFoundException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.apache.http.conn.ConnectTimeoutException

class IeltsPractiseVoiceStreamConnection2 @JvmOverloads constructor(
    override val sessionId: String? = null,
    var userId: String?,
    override val enabled: Boolean = true
) : VoiceStreamConnection(sessionId, enabled) {

    companion object {

        // 错误代码定义
        public const val ERROR_NETWORK_UNAVAILABLE = -1; // 网络不可用
        public const val ERROR_OTHER = -2; // 其它错误

        /**
         * Host lookup, routing, port, missing resource, Apache connect timeout and unknown service
         * failures map to ERROR_NETWORK_UNAVAILABLE (-1). Every other Throwable maps to
         * ERROR_OTHER (-2); for example, a java.net.SocketTimeoutException is none of the listed
         * types and yields -2.
         */
        fun getErrorCodeFromException(throwable: Throwable): Int {
            return when (throwable) {
                is UnknownHostException,
                is NoRouteToHostException,
                is PortUnreachableException,
                is FileNotFoundException,
                is ConnectTimeoutException,
                is UnknownServiceException
                    -> ERROR_NETWORK_UNAVAILABLE; // 网络不可用
                else -> ERROR_OTHER; // 其它错误
            }
        }

        public const val WK_OK = 0;                // 结果正常
        public const val WK_CREATEFOLDER_ERROR = 1;  // 创建文件夹失败
        public const val WK_CREATEWKWRITER_ERROR = 2; // 创建输出流失败
        public const val WK_MESSAGEFORMAT_ERROR = 3;  // waid与requestId不统一

        public const val WK_CONNEND_INFO = 101;   // 连接结束信息（eval/ft/qanswer）
        public const val WK_QUESRSP_INFO = 102;   // 题目信息回应
        public const val WK_STARTRSP_INFO = 103;   // 开始回应信息
        public const val WK_EVALRSP_INFO = 104;   // 评测结果消息（无why）
        /**
         * WK_EVAL_ERROR_OK has the same value 0 as WK_OK, so the value alone cannot tell the two
         * apart.
         */
        public const val WK_EVAL_ERROR_OK = 0;             // 录音正常结束
        public const val WK_EVAL_ERROR_LANGUAGE = -201; // 语种错误
        public const val WK_EVAL_ERROR_VOLUME = -202;     // 音量太小
        public const val WK_EVAL_ERROR_LENGTH = -203;   // 录音时间太短
        public const val WK_EVAL_ERROR_EMPTY = -204;     // 音量全为零
    }

    /**
     * Each setter stores its lambda and returns this, so registrations can be chained. Passing
     * null silences that event, because every relay uses ?.invoke.
     */
    fun setConnectCallback(onConnectCallback: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection2 {
        this.onConnectCallback = onConnectCallback
        return this
    }

    fun setOnConnectFailCallback(onConnectFailCallback: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)?): IeltsPractiseVoiceStreamConnection2 {
        this.onConnectFailCallback = onConnectFailCallback
        return this
    }

    fun setOnClosedCallback(onClosedCallback: ((code: Int, reason: String) -> Unit)?): IeltsPractiseVoiceStreamConnection2 {
        this.onClosedCallback = onClosedCallback
        return this
    }

    fun setOnSuccessCallback(onSuccessCallback: ((result: VoiceStreamResultPack) -> Unit)?): IeltsPractiseVoiceStreamConnection2 {
        this.onSuccessCallback = onSuccessCallback
        return this
    }

    fun setOnFailCallback(onFailCallback: ((msg: String) -> Unit)?): IeltsPractiseVoiceStreamConnection2 {
        this.onFailCallback = onFailCallback
        return this
    }


    /**
     * These fields are read only when an event is relayed, so a setter called after connecting
     * still applies to later events.
     */
    internal var onConnectCallback: ((msg: String) -> Unit)? = null
    internal var onClosedCallback: ((code: Int, reason: String) -> Unit)? = null
    internal var onSuccessCallback: ((result: VoiceStreamResultPack) -> Unit)? = null
    internal var onFailCallback: ((msg: String) -> Unit)? = null
    internal var onConnectFailCallback: ((errorCode: Int, e: Throwable, response: Response?) -> Unit)? =
        null
    /**
     * Links VoiceStreamCallback events to the lambdas above and keeps the audio cache in step with
     * the connection. connectIelts passes it to the base connect, and the socket listener in
     * connect calls it directly.
     */
    private var ieltsCallback: VoiceStreamCallback? = object : VoiceStreamCallback {
        override fun onConnect(msg: String) {
            onConnectCallback?.invoke(msg)
        }

        override fun onConnectFail(errorCode: Int, e: Throwable, response: Response?) {
            // 重置已写入缓存的大小
            synchronized(cacheLock) { cacheWroteSize = cache?.size ?: 0 }
            onConnectFailCallback?.invoke(errorCode, e, response)
        }

        override fun onClosing(msg: String) {}
        override fun onClosed(code: Int, reason: String) {
            // 清空缓存的音频数据
            synchronized(cacheLock) {
                // A normal close drops the cache, so the following startIelts has nothing to
                // replay.
                cache = null
                cacheWroteSize = 0
            }
            onClosedCallback?.invoke(code, reason)
        }

        override fun onSuccess(result: VoiceStreamResultPack) {
            onSuccessCallback?.invoke(result)
        }

        override fun onFail(msg: String) {
            // 清空缓存的音频数据
            cache = null
            cacheWroteSize = 0
            onFailCallback?.invoke(msg)
        }

    }

    override fun connect(voiceStreamCallback: VoiceStreamCallback, server: String?) {
        // super.connect runs first with the caller's callback. The socket built below is then
        // stored in the inherited webSocket field, which every send in this class uses.
        super.connect(voiceStreamCallback, server)
        try {
            webSocket = OkHttpClient.Builder()
                .readTimeout(7, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(7, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(7, TimeUnit.SECONDS)//设置连接超时时间
                .build()
                .newWebSocket(Request.Builder().url(BackendSetting.redirect(server ?: "ws://$host:$port/")).build(), object :
                    WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        super.onOpen(webSocket, response)
                        // onOpen calls onConnectCallback directly with "onOpen" instead of going
                        // through ieltsCallback.
                        connected = true
                        onConnectCallback?.invoke("onOpen")
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        super.onMessage(webSocket, text)
                        logD("onMessage: $text")
                        val result = try {
                            // Gson returns null for an empty body, so an empty pack is used
                            // instead, and it then faces the same errId check.
                            val pack = gson.fromJson(text, VoiceStreamResultPack::class.java) ?: VoiceStreamResultPack()
                            // Only an errId of exactly 0 counts as success. A missing or other
                            // errId reports errMsg, or a fallback that includes the id; for
                            // example, errId 5 without errMsg gives "打分失败: 5". The return skips
                            // onSuccess.
                            if (!(pack.errId != null && pack.errId == 0)) {
                                ieltsCallback?.onFail(pack.errMsg ?: "打分失败: ${pack.errId}")
                                return
                            }
                            pack
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Malformed JSON is reported together with the raw text rather than
                            // thrown out of the OkHttp listener.
                            ieltsCallback?.onFail("打分数据解析失败：$text")
                            return
                        }
                        ieltsCallback?.onSuccess(result)
                    }

                    // Binary frames are only logged and produce no result.
                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        super.onMessage(webSocket, bytes)
                        logD("onMessage: $bytes")
                    }

                    override fun onFailure(
                        webSocket: WebSocket,
                        t: Throwable,
                        response: Response?
                    ) {
                        super.onFailure(webSocket, t, response)
                        logD("onFailure: ${t.message}")
                        // Once connected is false, endQuestion holds back its end packet whenever
                        // audio is cached.
                        disconnect = true
                        connected = false
                        t.printStackTrace()

                        // The 100 ms sleep blocks the listener thread before the failure is
                        // reported.
                        Thread.sleep(100)
                        // The code comes from the base class's getErrorCodeFromException, not from
                        // the companion function above.
                        ieltsCallback?.onConnectFail(VoiceStreamConnection.getErrorCodeFromException(t), t, response)
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosing(webSocket, code, reason)
                        // connected is cleared as soon as closing starts, so finishExam and
                        // finishExamOnError stop sending from that point on.
                        connected = false
                        logD("onClosing: $code $reason")
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosed(webSocket, code, reason)
                        connected = false
                        logD("onClosed: $code $reason")
                        ieltsCallback?.onClosed(code, reason)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while building the request, such as an invalid URL, goes to the inherited
            // callback's onFail rather than to onConnectFail.
            callback?.onFail(e.toString())
        }
    }

    fun connectIelts(server: String?) {
        // The !! holds because ieltsCallback is initialised non-null and is never reassigned in
        // this class.
        super.connect(ieltsCallback!!, server)
    }

    /**
     * MAX_SIZE is only the initial capacity of a new cache list; the list still grows past it as
     * more bytes arrive.
     */
    public var MAX_SIZE: Int = 7680000
    var enableAutoReconnect: Boolean = true
    var cache: ArrayList<Byte>? = null

    // 已写入缓存的大小
    var cacheWroteSize: Int = 0
    private val cacheLock = Any()
    /**
     * Holds an end packet that endQuestion could not send while disconnected; startIelts forwards
     * it after the replayed audio and then clears it.
     */
    var needPostEndMsg: String? = null
    fun startIelts(theme: String?) {
        // The start packet goes out first, and any cached audio and held-back end packet follow
        // it.
        webSocket.send(gson.toJson(IeltsPractiseStartPack(sessionId, userId, theme)))
        // Replay happens only with auto-reconnect on and a cache present. take(cacheWroteSize)
        // passes the leading bytes; for example, a 5000-byte cache with a count of 4000 hands over
        // 4000.
        if (enableAutoReconnect && cache != null) {
            synchronized(cacheLock) {
                addData(cache!!.take(cacheWroteSize))
                cache = null
                cacheWroteSize = 0
                // A null or blank held-back packet is skipped. A non-blank one is passed on as its
                // UTF-8 bytes.
                if (needPostEndMsg?.isNotBlank() == true) {
                    val byteArray: ByteArray = needPostEndMsg!!.toByteArray()
                    addData(byteArray)
                }
                needPostEndMsg = null
            }
        } else {
            // Otherwise any leftover audio is discarded.
            synchronized(cacheLock) {
                cache = null
                cacheWroteSize = 0
            }
        }
    }

    /**
     * IELTS，录音开始
     */
    fun startQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        // Resets the inherited over and cancel flags before a new answer is announced.
        over = false
        cancel = false
        // The question key joins part and questionId with a dot; for example, part "2" and
        // questionId "7" give "2.7", and a null part gives "null.7".
        webSocket.send(
            gson.toJson(
                IeltsPractiseQuestionBoundaryPack(
                    userId,
                    sessionId,
                    theme,
                    "$part.$questionId",
                    refText,
                    "answerstart",
                    userHomeworkId
                )
            )
        )
    }

    /**
     * IELTS，录音完成
     */
    fun endQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        val json = gson.toJson(
            IeltsPractiseQuestionBoundaryPack(
                userId,
                sessionId,
                theme,
                "$part.$questionId",
                refText,
                "answerend",
                userHomeworkId
            )
        )
        // The end packet is held back only when auto-reconnect is on, the socket is down and audio
        // is cached. In every other case it is sent at once.
        if (enableAutoReconnect && !connected && cache != null) {
            needPostEndMsg = json
        } else {
            webSocket.send(json)
        }
    }

    /**
     * IELTS，录音取消
     */
    fun cancelQuestion(
        theme: String?,
        part: String?,
        questionId: String?,
        refText: String?,
        userHomeworkId: String? = null
    ) {
        // With auto-reconnect on, cached audio is dropped so a cancelled answer is never replayed.
        // The cancel packet is sent whatever the connection state.
        if (enableAutoReconnect) {
            synchronized(cacheLock) {
                cache = null
                cacheWroteSize = 0
            }
        }
        webSocket.send(
            gson.toJson(
                IeltsPractiseQuestionBoundaryPack(
                    userId,
                    sessionId,
                    theme,
                    "$part.$questionId",
                    refText,
                    "answercancel",
                    userHomeworkId
                )
            )
        )
    }

    /**
     * 退出评测
     */
    fun finishExam() {
        // When disconnected, the finish packet is dropped silently rather than held back like the
        // end packet.
        if (connected) {
            webSocket.send(
                gson.toJson(
                    IeltsPractiseQuestionFinishPack(
                        userId,
                        sessionId
                    )
                )
            )
        }
    }

    fun finishExamOnError() {
        // Uses the same guard as finishExam but sends the error pack.
        if (connected) {
            webSocket.send(
                gson.toJson(
                    IeltsPractiseQuestionErrorPack(
                        userId,
                        sessionId
                    )
                )
            )
        }
    }

    // 不处理写入的数据
    override fun addData(toAdd: ByteArray) {
    }

    /**
     * Creates the cache lazily, appends the bytes and adds their count to cacheWroteSize, all
     * under cacheLock. For example, two 640-byte writes leave the count at 1280.
     */
    fun writeToCache(toAdd: List<Byte>) {
        synchronized(cacheLock) {
            val cache1 = cache ?: ArrayList<Byte>(MAX_SIZE)
            cache1?.addAll(toAdd)
            cacheWroteSize += toAdd.size
            cache = cache1
        }
    }


}
