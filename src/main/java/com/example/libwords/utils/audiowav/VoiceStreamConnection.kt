/*
 * Streams recorded audio bytes to a voice server over an OkHttp WebSocket and hands the server's
 * JSON result packs back through a VoiceStreamCallback. Callers push bytes with addData into a raw
 * buffer; a chunking thread moves slices into a send buffer, and a sending thread ships them as
 * binary frames. Control messages (start, end, stop, cancel) go out as JSON text frames. The
 * expected order is connect, then recordBegin, then addData, then recordFinish or recordCancel. A
 * generation counter lets each connect retire the threads and listener events of the previous
 * connection.
 */
package com.example.libwords.utils.audiowav

import android.util.Log

import com.example.libwords.entitys.BaseRequest
import com.example.libwords.entitys.VoiceStreamCancel
import com.example.libwords.entitys.VoiceStreamEnd
import com.example.libwords.entitys.VoiceStreamResultPack
import com.example.libwords.entitys.VoiceStreamStart
import com.example.libwords.entitys.VoiceStreamStop
import com.example.libwords.utils.Api
import com.example.libwords.utils.WavCompressUtil
import com.google.gson.Gson
import com.zenlatia.baselibrary.http.BackendSetting

import java.io.FileNotFoundException
import java.io.IOException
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
import okio.ByteString.Companion.toByteString

import org.apache.http.conn.ConnectTimeoutException

/**
 * Both constructor arguments are optional. When enabled is false, nearly every public method
 * returns at once; sessionId is sent inside the start pack.
 */
open class VoiceStreamConnection @JvmOverloads constructor(protected open val sessionId: String? = null, protected open val enabled: Boolean = true) {
    /**
     * Host and port only form the default URL, used when connect gets no explicit server.
     */
    val host = Api.VOICE_SERVER_ADDRESS
    val port = 3001

    /**
     * Upper bound on one chunk taken from the raw buffer, so at most 65535 bytes move per pass.
     */
    val MAX_SERVER_SIZE = 0xffff

    val gson = Gson()

    /**
     * Raw bytes from addData; guarded by its own monitor and drained by the chunking thread.
     */
    private val dataBeforeCompress = ArrayList<Byte>(10000)
    /**
     * Chunks ready to send; guarded by its own monitor and emptied in one go by the sending
     * thread.
     */
    private val dataAfterCompress = ArrayList<Byte>(10000)

    var callback: VoiceStreamCallback? = null
    protected var destroy = false
    protected var disconnect = false

    lateinit var webSocket: WebSocket

    protected var connected = false

    var tag: Any? = null

    /**
     * Counts binary frames actually sent; connect does not reset it.
     */
    var packageIndex = 0

    protected var over = false
    protected var cancel = false

    protected var sentFinishMsg = false

    private var sendThread: Thread? = null
    private var compressThread: Thread? = null

    /**
     * Volatile so threads and listener callbacks see the latest value when they compare it with
     * the generation they captured.
     */
    @Volatile
    private var generation = 0

    val needCompress: Boolean = false

    /**
     * When false, packs with a nonzero errId are not treated as failures and reach onSuccess
     * instead.
     */
    var processError: Boolean = true

    /**
     * One-shot request for the sending thread to pause 500 ms before its next send; it clears
     * itself afterwards.
     */
    var waitAMoment = false

    @JvmOverloads
    open fun connect(voiceStreamCallback: VoiceStreamCallback, server: String? = null) {
        if (!enabled) return
        destroy = false
        callback = voiceStreamCallback
        over = false
        cancel = false
        disconnect = false
        sentFinishMsg = false
        // Bumping the generation before closing the old socket means the old listener's onClosing
        // and onClosed, and the old threads, see a stale gen and do nothing.
        val gen = ++generation
        if (::webSocket.isInitialized) webSocket.close(1000, "0")
        if (needCompress) WavCompressUtil.initCompress()
        try {
            // All three timeouts are 7 seconds. Any exception while building the client or
            // starting the threads is reported through onFail.
            webSocket = OkHttpClient.Builder()
                .readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
                .connectTimeout(7, TimeUnit.SECONDS)
                .build()
                .newWebSocket(
                    Request.Builder()
                        .url(BackendSetting.redirect(if (server == null) "ws://$host:$port/" else server))
                        .build(),
                    object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) {
                            super.onOpen(webSocket, response)
                            logD("onOpen")
                            connected = true
                            callback?.onConnect("onOpen")
                        }

                        override fun onMessage(webSocket: WebSocket, text: String) {
                            super.onMessage(webSocket, text)
                            logD("onMessage: $text")
                            val voiceStreamResultPack = try {
                                (gson.fromJson(
                                    text,
                                    VoiceStreamResultPack::class.java
                                ) ?: VoiceStreamResultPack()).apply {
                                    // apply is inline, so this return leaves onMessage itself and
                                    // onSuccess is skipped.
                                    if (errId != 0 && processError) {
                                        callback?.onFail(errMsg ?: "打分失败: ${errId}")
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Parse errors report the raw text, so a malformed pack never
                                // reaches onSuccess.
                                callback?.onFail("打分数据解析失败：$text")
                                return
                            }
                            callback?.onSuccess(voiceStreamResultPack)
                        }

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
                            logD("onFailure: " + t.message)
                            // Failures from an earlier connection are ignored so they cannot flag
                            // the current one as disconnected.
                            if (gen != generation) return
                            // Setting disconnect makes both worker threads exit on their next
                            // loop.
                            disconnect = true
                            connected = false
                            t.printStackTrace()
                            // Blocks the listener thread for 100 ms before reporting the failure.
                            Thread.sleep(100)
                            val errorCode = getErrorCodeFromException(t)
                            callback?.onConnectFail(errorCode, t, response)
                        }

                        // A server-initiated close also stops both worker threads through
                        // disconnect.
                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                            super.onClosing(webSocket, code, reason)
                            if (gen != generation) return
                            connected = false
                            disconnect = true
                            logD("onClosing: $code $reason")
                            callback?.onClosing(code.toString())
                        }

                        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                            super.onClosed(webSocket, code, reason)
                            if (gen != generation) return
                            connected = false
                            logD("onClosed: $code $reason")
                            callback?.onClosed(code, reason)
                        }
                    })
            // 从原始数据中取出一段，按需压缩后放入待发送数据
            compressThread = Thread {
                // Starts non-null so the slice path works even before the first chunk.
                var list: List<Byte>? = ArrayList(640)
                while (true) {
                    // Exits on destroy, on disconnect, or once a newer connect has bumped the
                    // generation.
                    if (destroy) return@Thread
                    if (disconnect) return@Thread
                    if (gen != generation) return@Thread
                    Thread.sleep(1)
                    // The size is read without the lock as a cheap check; the real take happens
                    // under the lock below.
                    if (dataBeforeCompress.size > 0) {
                        synchronized(dataBeforeCompress) {
                            list = null
                            if (dataBeforeCompress.size >= 1) {
                                val position = Math.min(dataBeforeCompress.size, WavCompressUtil.ORIGIN_SIZE)
                                // Chunk length is the smallest of the buffered size, ORIGIN_SIZE
                                // and 65535. For example, with 70000 bytes buffered, at most 65535
                                // move now and the rest waits for a later pass.
                                val position2 = Math.min(position, MAX_SERVER_SIZE)
                                list = dataBeforeCompress.slice(0..position2 - 1)
                                // The taken prefix is removed from the raw buffer in the same
                                // locked block, so addData cannot interleave between the copy and
                                // the clear.
                                if (list?.size ?: 0 >= 1) dataBeforeCompress.subList(0, position2)
                                    .clear()
                            }
                            if (list?.size ?: 0 >= 1) {
                                if (needCompress) {
                                    WavCompressUtil.compressWav(list!!.toByteArray()).data.asList().run {
                                        synchronized(dataAfterCompress) {
                                            dataAfterCompress += this
                                            list = null
                                        }
                                    }
                                } else synchronized(dataAfterCompress) { dataAfterCompress += list!! }
                            }
                        }

                    } else if (over) Thread.sleep(10)
                }
            }
            // 发送待发送数据，录音结束且数据发完后发送结束包
            sendThread = Thread {
                lateinit var sendData: ByteArray
                while (true) {
                    Thread.sleep(1)
                    if (destroy) return@Thread
                    if (disconnect) return@Thread
                    if (gen != generation) return@Thread
                    // Nothing is sent until onOpen has set connected, so data added earlier just
                    // piles up in the buffers.
                    if (connected) {
                        synchronized(this) {
                            if (waitAMoment) {
                                Thread.sleep(500)
                                waitAMoment = false
                            }
                        }
                        if (dataAfterCompress.size > 0) {
                            synchronized(dataAfterCompress) {
                                // The whole send buffer is taken at once, so a single frame can
                                // hold several chunks.
                                sendData = dataAfterCompress.toByteArray()
                                dataAfterCompress.clear()
                            }
                        } else {
                            // The stop pack waits until both buffers are empty, so it always
                            // follows the last audio frame.
                            if (dataBeforeCompress.size < 1) {
                                if (over) {
                                    synchronized(dataBeforeCompress) {
                                        // The conditions are checked again under the lock.
                                        // sentFinishMsg keeps the stop pack to one per recording,
                                        // and cancel suppresses it after recordCancel.
                                        if (!cancel && !sentFinishMsg && dataBeforeCompress.size < 1 && dataAfterCompress.size < 1) {
                                            sentFinishMsg = true
                                            sendStopPack()
                                        }
                                    }
                                    Thread.sleep(10)
                                }
                            }
                            // Goes back to the top of the loop so a stale sendData is never sent
                            // again.
                            continue
                        }
                        // Holding the object's monitor here keeps waitAMoment from changing the
                        // flag in the middle of a send.
                        synchronized(this) {
                            try {
                                if (sendData.size != 0) {
                                    webSocket.send(
                                        sendData.toByteString(0, sendData.size)
                                    )
                                    Log.d("ws", "sending size: " + sendData.size)
                                    packageIndex++
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                                logD(e.toString())
                            }
                        }
                    }
                }
            }
            compressThread!!.start()
            sendThread!!.start()

        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail(e.toString())
        }
    }

    @JvmOverloads
    fun reconnect(server: String? = null, clearData: Boolean = true) {
        if (!enabled) return
        if (clearData) clearDataList()
        destroy = false
        if (destroy) callback = null
        else callback?.let { connect(it, server) }
    }

    @JvmOverloads
    fun recordBegin(requestKey: String? = null, request: BaseRequest, userData: String? = null) {
        if (!enabled || destroy) return
        sendStartPack(requestKey, request, userData)
        over = false
        cancel = false
    }

    /**
     * Sends the end pack straight away, without waiting for buffered audio to drain.
     */
    fun recordEnd() {
        if (!enabled || destroy) return
        cancel = false
        sendEndPack()
    }

    /**
     * Marks input as over: addData starts rejecting bytes, and the sending thread sends the stop
     * pack after the buffers drain.
     */
    fun recordFinish() {
        if (!enabled || destroy) return
        over = true
        sentFinishMsg = false
        cancel = false
    }

    /**
     * Drops all buffered audio and sends a cancel pack; cancel stops any later stop pack.
     */
    fun recordCancel() {
        if (!enabled || destroy) return
        over = true
        cancel = true
        clearDataList()
        sendCancelPack()
    }

    @JvmOverloads
    fun finishStream(forceRemoveCallback: Boolean = true) {
        if (!enabled || destroy) return
        if (forceRemoveCallback) callback = null
        if (needCompress) WavCompressUtil.finishCompress()
        if (::webSocket.isInitialized) webSocket.close(1000, "0")
        destroy = true
    }

    @JvmOverloads
    fun kill(forceRemoveCallback: Boolean = true) {
        if (!enabled) return
        destroy = true
        over = true
        if (forceRemoveCallback) callback = null
        if (::webSocket.isInitialized) webSocket.cancel()
    }

    open fun addData(toAdd: ByteArray) {
        if (!enabled) return
        addData(toAdd.asList())
    }

    /**
     * Bytes are only queued. They are sent later by the sending thread, once the socket is open.
     */
    open fun addData(toAdd: List<Byte>) {
        if (!enabled) return
        if (over || destroy) return
        synchronized(dataBeforeCompress) { dataBeforeCompress.addAll(toAdd) }
    }

    /**
     * Sends one binary frame right away, bypassing both buffers. It does nothing while not
     * connected.
     */
    fun sendDirectly(sendData: ByteArray) {
        if (destroy) return
        if (disconnect) return
        if (connected) {
            webSocket.send(sendData.toByteString(0, sendData.size))
        }
    }

    protected fun clearDataList() {
        synchronized(dataBeforeCompress) { dataBeforeCompress.clear() }
        synchronized(dataAfterCompress) { dataAfterCompress.clear() }
    }

    /**
     * Shares the object's monitor with the sending thread's pause and send blocks.
     */
    fun waitAMoment() {
        synchronized(this) {
            waitAMoment = true
        }
    }

    /**
     * The start pack carries needCompress so the server knows the format of the binary frames that
     * follow.
     */
    private fun sendStartPack(
        requestKey: String?,
        request: BaseRequest,
        userData: String?
    ) {
        webSocket.send(
            gson.toJson(
                VoiceStreamStart(
                    requestKey,
                    request,
                    needCompress,
                    this@VoiceStreamConnection.sessionId,
                    userData
                )
            )
        )
    }

    private fun sendCancelPack() {
        webSocket.send(gson.toJson(VoiceStreamCancel()))
    }

    private fun sendStopPack() {
        webSocket.send(gson.toJson(VoiceStreamStop()))
    }

    private fun sendEndPack() {
        webSocket.send(gson.toJson(VoiceStreamEnd()))
    }

    fun logD(string: String) {
        Log.d("VoiceStreamConnection", string)
    }

    companion object {
        /**
         * 连接出错的原因是网络不可用
         */
        const val ERROR_NETWORK_UNAVAILABLE = -1
        const val ERROR_OTHER = -2

        /**
         * Maps failure exceptions to error codes. For example, UnknownHostException gives -1
         * (ERROR_NETWORK_UNAVAILABLE), while any type not listed, such as SocketTimeoutException,
         * gives -2.
         */
        fun getErrorCodeFromException(t: Throwable): Int {
            return if (t is UnknownHostException
                || t is NoRouteToHostException
                || t is PortUnreachableException
                || t is FileNotFoundException
                || t is ConnectTimeoutException
                || t is UnknownServiceException
            ) {
                ERROR_NETWORK_UNAVAILABLE
            } else {
                ERROR_OTHER
            }
        }
    }
}
