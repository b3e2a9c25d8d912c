/*
 * Maps each channel choice to its AudioFormat input mask; MONO gives CHANNEL_IN_MONO, and STEREO
 * or anything else gives CHANNEL_IN_STEREO.
 */
package com.example.libwords.utils.audiowav;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO, MONO;

    public int getChannel() {
        switch (this) {
            case MONO:
                return AudioFormat.CHANNEL_IN_MONO;
            case STEREO:
            default:
                return AudioFormat.CHANNEL_IN_STEREO;
        }
    }
}
