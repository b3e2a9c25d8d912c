/*
 * Defines a recorder plug-in stage whose defaults pass audio through unchanged, accept every chunk
 * and need no setup or teardown.
 */
package lanredex.plugins

import lanredex.AudioChunk

interface RecorderProcessor<C : RecorderProcessorCallback> {

    var callback: C?

    fun init(): Boolean { return true }

    fun process(audioChunk: AudioChunk?): AudioChunk? { return audioChunk }

    fun check(audioChunk: AudioChunk?): Boolean { return true }

    fun release(): Unit? { return null }

    fun resume(): Unit? { return null }
}
