/*
 * Wraps another WriteAction so each chunk first runs through the recorder's processors in list
 * order. The wrapped action writes the final result only if every processor's check accepts it.
 */
package lanredex.plugins

import java.io.IOException
import java.io.OutputStream

import lanredex.AbstractRecorder
import lanredex.AudioChunk
import lanredex.WriteAction

class RecorderWriterProcessor(private var writeAction: WriteAction) : WriteAction {

    /**
     * Must be assigned before execute is called, or the lateinit access throws.
     */
    lateinit var recorder: AbstractRecorder

    @Throws(IOException::class)
    override fun execute(audioChunk: AudioChunk?, outputStream: OutputStream?) {
        val processorList = recorder.processorList
        var ret = true
        var chunk = audioChunk
        if (processorList.any()) {
            for (processor in processorList) {
                // every processor receives the previous result; the last result is written
                chunk = processor.process(chunk)
                // A rejected chunk is dropped: later processors are skipped and nothing is
                // written.
                if (!processor.check(chunk)) {
                    ret = false
                    break
                }
            }
        }
        if (ret) {
            writeAction.execute(chunk, outputStream)
        }
    }
}
