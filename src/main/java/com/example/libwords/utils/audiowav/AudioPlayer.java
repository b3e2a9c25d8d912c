/*
 * startPlayer must run before play, which drops data while no track exists. stopPlayer stops,
 * releases and clears the track, so a later startPlayer begins afresh.
 */
package com.example.libwords.utils.audiowav;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays 16-bit mono PCM at the recorder's rate (16 kHz) through a streaming AudioTrack. */
public class AudioPlayer {
    private AudioTrack mAudioTrack;

    public void startPlayer() {
        int rate = AudioSampleRate.HZ_16000.getSampleRate();
        int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    public void play(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (mAudioTrack != null) {
            mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
    }

    public void stopPlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
