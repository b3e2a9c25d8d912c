/*
 * WriteAction that writes every chunk to the output stream and also feeds chunks to a
 * VoiceStreamConnection, keeping the first chunk out of the connection unless needHeader is true.
 */
package com.example.libwords.utils.audiowav

import java.io.OutputStream
import lanredex.AudioChunk
import lanredex.WriteAction

class StreamFileCacheWriteAction(
        private val voiceStreamConnection: VoiceStreamConnection
) : WriteAction {
    //另外拷贝的时候需要跳过header
    private var skippedHeader = false
    private var needHeader = false

    /**
     * With needHeader false, chunk one goes only to the file and sets skippedHeader, and chunks
     * two onward go to both. With it true, every chunk goes to both.
     */
    override fun execute(audioChunk: AudioChunk, outputStream: OutputStream) {
        outputStream.write(audioChunk.toBytes());
        if (!needHeader && !skippedHeader) {
            skippedHeader = true
            return
        }
        voiceStreamConnection.addData(audioChunk.toBytes())
    }


    fun getNeedHeader(): Boolean = needHeader

    fun setNeedHeader(needHeader: Boolean) {
        this.needHeader = needHeader
    }

}
