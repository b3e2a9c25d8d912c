/*
 * Holds a single rate, 16000 Hz, read through getSampleRate by AudioPlayer and by the microphone
 * settings builder.
 */
package com.example.libwords.utils.audiowav;

/**
 * Recording sample rates, in Hz.
 */
public enum AudioSampleRate {
    HZ_16000(16000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
