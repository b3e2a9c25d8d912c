/*
 * Maps each source choice to its MediaRecorder audio source constant; CAMCORDER gives CAMCORDER,
 * and MIC or anything else gives MIC.
 */
package com.example.libwords.utils.audiowav;

import android.media.MediaRecorder;

public enum AudioSource {
    MIC, CAMCORDER;

    public int getSource() {
        switch (this) {
            case CAMCORDER:
                return MediaRecorder.AudioSource.CAMCORDER;
            case MIC:
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }
    
}
