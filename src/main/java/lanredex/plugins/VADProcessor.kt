/*
 * Runs native WebRTC voice activity detection on 16 kHz audio, splitting each chunk into four 20
 * ms frames and accepting the chunk when any frame is voiced. A sliding window of recent frame
 * results starts filled with voiced marks and detects the end of speech. Once detection is armed,
 * that ending fires the callback's endingPoint. check does nothing until init succeeds, either
 * directly or through resume, and release frees the native detector.
 */
package lanredex.plugins

import java.util.LinkedList

import lanredex.AudioChunk

class VADProcessor(var aggressive: Int = 2, var beginningTimeMillis: Int, var endingTimeMillis: Int, override var callback: VADProcessorCallback? = null) : RecorderProcessor<VADProcessorCallback> {

    var init: Boolean = false

    var packageCount = 0

    /**
     * Up to this many leading all-zero frames are skipped without VAD; the first non-silent frame
     * ends the skipping for good.
     */
    var firstEmptyPack = 10

    /**
     * -1 not yet armed, 0 armed, 1 ending already reported; init does not reset it.
     */
    var status = -1

    var checkSum: Int = 0

    // Queue of recent VAD results; checkSum tracks the sum of its elements
    var checkQueue: LinkedList<Int> = object : LinkedList<Int>() {
        override fun poll(): Int? {
            val value = super.poll()
            checkSum -= value
            return value
        }

        override fun offer(e: Int): Boolean {
            checkSum += e
            return super.offer(e)
        }
    }

    /**
     * init overwrites this with endingTimeMillis / 20, so 1000 ms gives 50 frames; -1 disables
     * ending detection.
     */
    var checkQueueSize = 24

    companion object {
        const val ENDING_THRESHOLD = 8
    }

    init {
        // Loads the native detector that the external functions below call into.
        System.loadLibrary("vad-lib")
    }

    override fun release() {
        ReleaseWebRtc()
        init = false
    }

    override fun resume() {
        if (!init) init = init()
    }

    override fun init(): Boolean {
        init = CreateWebRtc(aggressive)
        checkQueueSize = if (endingTimeMillis >= 0) endingTimeMillis / 20 else -1
        checkQueue.clear()
        checkSum = 0
        for (i in 0 until checkQueueSize) checkQueue.offer(1)
        return init
    }

    override fun check(audioChunk: AudioChunk?): Boolean {
        if (init) {
            // A null chunk is rejected; the slices below need at least 1280 samples.
            val audioData = audioChunk?.toShorts() ?: return false

            // Detection is armed after 16 frames, and not before the beginning delay (20 ms a frame) has passed.
            if (packageCount >= 16 && status < 0 && packageCount * 20 >= beginningTimeMillis) {
                status = 0
            }

            // four frames of 320 samples each
            val s1 = audioData.sliceArray(0..319)
            val s2 = audioData.sliceArray(320..639)
            val s3 = audioData.sliceArray(640..959)
            val s4 = audioData.sliceArray(960..1279)

            val check1 = checkEmptyChunk(s1)
                    ?: calcEnding(CheckWebRtc(16000, s1, s1.size))
            val check2 = checkEmptyChunk(s2)
                    ?: calcEnding(CheckWebRtc(16000, s2, s2.size))
            val check3 = checkEmptyChunk(s3)
                    ?: calcEnding(CheckWebRtc(16000, s3, s3.size))
            val check4 = checkEmptyChunk(s4)
                    ?: calcEnding(CheckWebRtc(16000, s4, s4.size))
            // Skipped leading silent frames count as 0, so a chunk is accepted only if VAD flags
            // some frame.
            return check1 + check2 + check3 + check4 >= 1
        }
        return false
    }

    // Returns 0 for leading all-zero frames, null when the frame needs VAD
    private fun checkEmptyChunk(samples: ShortArray): Int? {
        ++packageCount
        if (firstEmptyPack > 0) {
            val empty = !samples.any { it != 0.toShort() }
            if (empty) {
                --firstEmptyPack
                return 0
            } else {
                firstEmptyPack = 0
                return null
            }
        }
        return null
    }

    private fun calcEnding(vadResult: Int): Int {
        if (endingTimeMillis < 0) return vadResult
        checkQueue.poll()
        checkQueue.offer(vadResult)
        // With a 50-frame window, ending fires once at most 8 of the last 50 frames were voiced,
        // and only while armed.
        if (checkSum <= ENDING_THRESHOLD && status == 0) {
            status = 1
            callback?.endingPoint()
        }
        return vadResult
    }

    external fun CreateWebRtc(aggressive: Int): Boolean

    external fun CheckWebRtc(fs: Int, buffer: ShortArray, readSize: Int): Int

    external fun ReleaseWebRtc(): Boolean
}
