package com.example.libwords.utils.audiowav;

import lanredex.MicSource;

/**
 * Builds the recorder's microphone settings from the app's audio choices.
 */
public final class Util {
    private Util() {
    }

    public static MicSource getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        return new MicSource(source.getSource(), channel.getChannel(), sampleRate.getSampleRate());
    }
}
