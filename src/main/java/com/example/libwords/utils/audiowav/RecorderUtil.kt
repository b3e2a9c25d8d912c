/*
 * Collects recording options through chainable setters, and the get operator turns them into a
 * lanredex Wav recorder that pulls 16 kHz mono microphone audio through a noise-detecting
 * transport into outputPath. Audio is written by a RecorderWriterProcessor wrapping the chosen
 * WriteAction, so streamWriteAction makes chunks go to the file and a VoiceStreamConnection, while
 * streamOnlyWriteAction sends them only to the connection. Options are read when get runs, so they
 * must be set before it.
 */
package com.example.libwords.utils.audiowav

import android.text.TextUtils
import java.io.File
import java.util.ArrayList
import lanredex.LanreDex
import lanredex.PullTransport
import lanredex.Recorder
import lanredex.Wav
import lanredex.WriteAction
import lanredex.plugins.RecorderProcessor
import lanredex.plugins.RecorderWriterProcessor

class RecorderUtil {
    private var onAudioChunkPulledListener: PullTransport.OnAudioChunkPulledListener? = null
    private var onSilenceListener: Recorder.OnSilenceListener? = null


    /**
     * Used when no stream action has been chosen.
     */
    private var writeAction: WriteAction = WriteAction.Default()
    private var silenceTimeThreshold = 200L
    private var headVADEnabled = false
    private var tailVADEnabled = false
    /**
     * Applied in get only when the write action is a StreamFileWriteAction; other actions keep
     * their own default.
     */
    private var needHeader = false
    private var voiceStreamConnection: VoiceStreamConnection? = null
    private var processorList = ArrayList<RecorderProcessor<*>>()


    fun onAudioChunkPulled(onAudioChunkPulledListener: PullTransport.OnAudioChunkPulledListener?): RecorderUtil {
        this.onAudioChunkPulledListener = onAudioChunkPulledListener
        return this
    }

    fun writeAction(writeAction: WriteAction): RecorderUtil {
        this.writeAction = writeAction
        return this
    }

    fun streamWriteAction(voiceStreamConnection: VoiceStreamConnection) =
        this.writeAction(StreamFileWriteAction(voiceStreamConnection))

    fun streamOnlyWriteAction(voiceStreamConnection: VoiceStreamConnection) = this.writeAction(
        StreamWriteAction(
            voiceStreamConnection
        )
    )

    /**
     * Processors accumulate, and the same list is handed to every Wav that get builds, so adding
     * one twice registers it twice.
     */
    fun addProcessor(processor: RecorderProcessor<*>): RecorderUtil {
        this.processorList.add(processor)
        return this
    }

    fun onSlience(onSilenceListener: Recorder.OnSilenceListener?): RecorderUtil {
        this.onSilenceListener = onSilenceListener
        return this
    }

    fun silenceTimeThreshold(silenceTimeThreshold: Long): RecorderUtil {
        this.silenceTimeThreshold = silenceTimeThreshold
        return this
    }

    fun vad(head: Boolean, tail: Boolean): RecorderUtil {
        this.headVADEnabled = head
        this.tailVADEnabled = tail
        return this

    }

    fun vadDisable(): RecorderUtil {
        this.headVADEnabled = false
        this.tailVADEnabled = false
        return this
    }

    fun setNeedHeader(needHeader: Boolean): RecorderUtil {
        this.needHeader = needHeader
        return this
    }

    fun stream(voiceStreamConnection: VoiceStreamConnection): RecorderUtil {
        this.voiceStreamConnection = voiceStreamConnection
        return this
    }

    operator fun get(outputPath: String): Wav {
        // An empty path throws IllegalArgumentException before any recorder is created.
        require(!TextUtils.isEmpty(outputPath)) { "Output path " + outputPath + " is empty" }

        val processor = RecorderWriterProcessor(writeAction)


        val wav = LanreDex.wav(
            PullTransport.Noise(
                Util.getMic(AudioSource.MIC, AudioChannel.MONO, AudioSampleRate.HZ_16000),
                onAudioChunkPulledListener, processor,
                onSilenceListener, silenceTimeThreshold
            ), File(outputPath)
        )

        // The processor has to exist before the transport is built, but the Wav only exists
        // afterwards, so it is linked back here.
        processor.recorder = wav
        wav.setProcessorList(processorList)
        wav.setVAD(headVADEnabled, tailVADEnabled)
        // An explicit cast is needed because writeAction is a mutable property, which rules out a
        // smart cast.
        if (writeAction is StreamFileWriteAction) {
            (writeAction as StreamFileWriteAction).setNeedHeader(needHeader)
        }
        return wav
    }
}
