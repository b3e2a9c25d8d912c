/*
 * Streams audio bytes to a voice server over one TCP socket using two polling worker threads.
 * Callers queue raw bytes with addData. A compress thread takes chunks from dataBeforeCompress
 * through WavCompressUtil.compressWav into dataAfterCompress, and a send thread drains that buffer
 * onto the socket. openConnection must run first. After sendOver, the send thread waits for both
 * buffers to empty, then sendEndPackage writes an end DataPack, passes the server's reply to
 * onSuccess and closes the socket. createServer runs a local test server on the same port.
 */
package com.brarelio.ai.xjenglish.app.utils.tcp

import android.util.Log
import com.example.libwords.utils.Api
import com.example.libwords.utils.WavCompressUtil
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset

/**
 * simple tcp client
 */
class TcpUtil {
    // 服务端地址
    val host = Api.VOICE_SERVER_ADDRESS
    val port = 3001

    /**
     * Upper bound on bytes taken per compression chunk, applied together with
     * WavCompressUtil.ORIGIN_SIZE; the smaller of the two wins.
     */
    val MAX_SERVER_SIZE = 0xffff
    /**
     * Set from connecting until closeClient; openConnection refuses to start while it is non-null,
     * and sendText checks it before writing.
     */
    var socket: Socket? = null
    lateinit var callback: TcpCallback
    // the original data before compress
    private var dataBeforeCompress = ArrayList<Byte>(10 * 1000)
    // the data array to send
    private var dataAfterCompress = ArrayList<Byte>(10 * 1000)
    /**
     * Counts successful writes by the send thread; guarded by packageIndexLock and reset to 0 in
     * closeClient.
     */
    var packageIndex = 0
    // A fixed lock: the boxed counter itself changes with every package.
    private val packageIndexLock = Any()

    /**
     * Set by sendOver and cleared by openConnection, and read by the worker threads without a
     * lock, so writes must be visible across threads.
     */
    @Volatile
    private var over = false

    /**
     * Assigned only after the socket connects; the send thread reads its isAlive to decide when
     * the stream has ended.
     */
    private lateinit var compressThread:Thread
    private lateinit var sendThread:Thread

    fun openConnection(callback: TcpCallback){
        this.callback = callback
        // Allows one connection at a time; a second call fails through the callback and leaves the
        // existing socket alone.
        if (socket!=null){
            callback.onFail("Socket 已创建过，多线程待开发")
            return
        }
        // Reset before the threads start, so that a sendOver from an earlier stream does not end
        // the new one at once.
        over = false
        Thread {
            try {
                // Connecting blocks, which is why all setup runs off the caller's thread; a
                // refused connection lands in the catch and reaches onFail.
                socket = Socket(host,port)
                if (socket!!.isConnected){
                    logD("connect to Server success")
                    callback.onConnect("connected")
                }
                // Reads on this socket, such as the reply read in sendEndPackage, throw after ten
                // seconds without data.
                socket!!.setSoTimeout(10*1000)

                compressThread = Thread {
                    // Holds the chunk cut from the input buffer; it is set to null once its
                    // compressed bytes are queued.
                    var originDataPack: ArrayList<Byte>? = ArrayList<Byte>(640)
                    while (true) {
                        Thread.sleep(1)
                        if (dataBeforeCompress.size > 0) {
                            synchronized(dataBeforeCompress) {
                                // Example: if 3000 bytes are queued and ORIGIN_SIZE is 640, the
                                // first 640 are taken and 2360 remain for later rounds; a shorter
                                // queue is taken whole.
                                if (dataBeforeCompress.size >= 1) {
                                    val packageLen = minOf(
                                        minOf(
                                            dataBeforeCompress.size,
                                            WavCompressUtil.ORIGIN_SIZE
                                        ), MAX_SERVER_SIZE
                                    )
                                    val startIndex = 0
                                    originDataPack = ArrayList<Byte>(
                                        dataBeforeCompress.slice(
                                            startIndex until (packageLen + startIndex)
                                        )
                                    )
                                    if (originDataPack != null && originDataPack!!.size >= 1) {
                                        // Removes exactly the copied bytes from the front, so each
                                        // input byte is compressed once and in arrival order.
                                        dataBeforeCompress.subList(
                                            startIndex,
                                            startIndex + packageLen
                                        ).clear()
                                    }
                                }
                            }
                            if (originDataPack!!.size < 1)
                                continue
                            // Compression runs outside both locks, so addData and the send thread
                            // are not held up meanwhile.
                            val compressedDataPack =
                                WavCompressUtil.compressWav(originDataPack!!.toByteArray())
                            synchronized(dataAfterCompress) {
                                // Appends compressed chunks in the order their input arrived; the
                                // send thread later takes everything queued as one block.
                                dataAfterCompress.addAll(compressedDataPack.data.asList())
                                originDataPack = null
                            }
                        } else if (over) {
                            // Exits only when input is marked over and the input buffer is empty,
                            // so bytes queued before sendOver are still compressed.
                            break
                        }
                    }

                }
                sendThread = Thread {
                    var outputStream = socket?.getOutputStream() ?: throw IOException("Socket is null.")
                    var inputStream = socket!!.getInputStream()
                    while (true) {
                        Thread.sleep(1)
                        if (dataAfterCompress.size > 0) {
                            lateinit var sendData: ByteArray
                            synchronized(dataAfterCompress) {
                                // Copy and clear happen under one lock, so no bytes appended by
                                // the compress thread between the two calls are lost.
                                sendData = dataAfterCompress.toByteArray()
                                dataAfterCompress.clear()
                            }
                            synchronized(packageIndexLock){
                                try{
                                    // Writes the concatenated compressed bytes without DataPack
                                    // framing; only text and the end marker are framed.
                                    outputStream.write(
                                        sendData, 0,
                                        sendData.size
                                    )
                                    outputStream.flush()
                                    packageIndex ++
                                }catch (e:IOException){
                                    // A failed write is only logged; the copied bytes are not
                                    // requeued and the loop keeps running.
                                    e.printStackTrace()
                                    logD(e.toString())
                                }
                            }
                        } else if (over && !compressThread.isAlive && dataAfterCompress.size < 1) {
                            // Reached when input is over, the compress thread has finished and
                            // nothing is left to send, after which this thread returns, so the end
                            // package is requested once.
                            sendEndPackage()
                            return@Thread
                        }
                    }
                }
                // The send thread's exit test reads compressThread, so that thread is created and
                // started first.
                compressThread.start()
                sendThread.start()

            }catch (e:Exception){
                e.printStackTrace()
                // Any failure during connect or setup is reported as the exception text.
                callback.onFail(e.toString())
            }
        }.start()


    }

    fun sendText(text:String){
        // Checked on the caller's thread; the write itself happens on a new thread.
        if (socket==null || !socket!!.isConnected){
            callback.onFail("Socket is not ready")
            return
        }
        Thread {
            try {
                val outputStream = socket!!.getOutputStream()
                // Frames the text with sequence number 0 and type 0; text over 251 bytes makes
                // DataPack throw, which reaches onFail.
                val textBuffer = DataPack.makeTextPackage(text)
                outputStream.write(textBuffer, 0, textBuffer.size)
                outputStream.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onFail(e.toString())
            }
        }.start()
    }



    fun addData(toAdd:ByteArray){
        addData(toAdd.asList())
    }

    fun addData(toAdd:List<Byte>){
        // Input after sendOver is dropped without notice.
        if (over) return
        // add the data to the dataBeforeCompress
        synchronized(dataBeforeCompress){
            // Uses the same lock the compress thread holds while slicing, so appends never
            // interleave with removal.
            dataBeforeCompress.addAll(toAdd)
        }
    }

    fun sendOver() {
        // Only marks the end; the send thread sends the end package later, once both buffers have
        // drained.
        over = true
    }

    private fun sendEndPackage(){
        Thread {
            try {
            var outputStream = socket!!.getOutputStream()
            // Sequence number 0xfe with ten zero data bytes marks the end of the stream for the
            // server.
            val endBuffer = DataPack.makeEndPackage()

            outputStream?.write(endBuffer, 0, endBuffer.size)
            outputStream?.flush()

            var inputStream = socket!!.getInputStream()
            var buffer = ByteArray(1024)
                // Expects the reply in one read of at most 1024 bytes, waiting up to the
                // ten-second socket timeout.
                var receiveLength = inputStream.read(buffer)
                val returnString = String(buffer, 0, receiveLength, Charset.forName("UTF-8"))
                logD(returnString)
                callback.onSuccess(returnString)
            }catch (e:Exception){
                e.printStackTrace()
                // Reported for any exception here, including a read timeout.
                callback.onFail("服务器无响应")
            }

            // Runs after both success and failure; it clears socket, which lets a later
            // openConnection proceed.
            closeClient()
        }.start()
    }

    private fun closeClient() {

        synchronized(packageIndexLock){
            // Resets the write counter for the next connection.
            packageIndex = 0
        }
        try {
            if (socket != null) {
                socket?.close()
            }
            socket = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * try to create a server locally.
     */
    fun createServer(){

        // 开启一个线程来接受并处理客户端信息
        Thread {
            var server: ServerSocket? = null
            var openClient: Socket? = null
            try {
                // Create a server on the same port so that the client can connect to it
                server = ServerSocket(port)
                // Each client read fills at most this many bytes.
                val receiveBufferSize = 102400
                //Listen for client requests. Once a request is received, return a Socket object. The accept() method blocks until then
                while (true) {
                    // Serves one client at a time; the next accept waits until this client's
                    // stream ends.
                    val client: Socket = server.accept()
                    openClient = client
                    logServer("connected...")
                    //Get input stream
                    val receiveStream = client.getInputStream()
                    //Get output stream
                    val sendStream = client.getOutputStream()
                    val receiveBuffer = ByteArray(receiveBufferSize)
                    var receiveLength = receiveStream.read(receiveBuffer)
                    // read returns -1 at end of stream, which ends the inner loop.
                    while (receiveLength > 0) {
                        val receivedString = String(receiveBuffer, 0, receiveLength, Charset.forName("UTF-8"))
                        Log.e("TcpServer: ", "received data head is: ${receiveBuffer[0]} ${receiveBuffer[1]} ${receiveBuffer[2]} ${receiveBuffer[3]} , length is ${receiveLength}")
                        // Counts across the whole buffer, so bytes left over from an earlier,
                        // longer read are counted too.
                        val deleteNumber = receiveBuffer.count{
                            it.toInt() == 127
                        }
                        // More than nine bytes equal to 127 trigger one fixed reply for this read.
                        if (deleteNumber>9){
                            val returnString = "Your score is xxx"
                            val sendBuffer = returnString.toByteArray(Charset.forName("UTF-8"))
                            sendStream.write(sendBuffer, 0, sendBuffer.size)
                        }

                        //Read the next chunk until the client closes the stream
                        receiveLength = receiveStream.read(receiveBuffer)
                    }
                    Log.e("TcpServer: ", "data over")
                    client.close()
                }
            } catch (e: IOException) {
                // Any IOException, including failure to bind the port, ends the server for good.
                logServer("Exception：$e")
                e.printStackTrace()
            } finally {
                try {
                    // Closes the last accepted client along with the listening socket.
                    openClient?.close()
                    server?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    fun logD(string: String){
        Log.e("TcpServer", string)
    }

    fun logServer(string: String){
        Log.e("TcpServer: ", string)
    }
}
