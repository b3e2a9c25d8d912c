/*
 * WriteAction that streams without writing to the output stream at all, so unless needHeader is
 * true the first chunk is lost entirely.
 */
package com.example.libwords.utils.audiowav

import java.io.OutputStream
import lanredex.AudioChunk
import lanredex.WriteAction

class StreamWriteAction(
    private val voiceStreamConnection: VoiceStreamConnection
) : WriteAction {
    //另外拷贝的时候需要跳过header
    private var skippedHeader = false
    private var needHeader = false

    /**
     * RecorderUtil never calls setNeedHeader on this type, so instances made by
     * streamOnlyWriteAction drop their first chunk.
     */
    override fun execute(audioChunk: AudioChunk, outputStream: OutputStream) {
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
