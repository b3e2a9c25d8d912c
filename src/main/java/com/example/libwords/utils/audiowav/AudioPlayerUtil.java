/*
 * Plays a WAV file on a background thread. startPlay stops any earlier thread, opens the file and
 * starts a player, then launches the play loop. The loop reads chunks and plays them until the
 * file ends or stopPlay sets the exit flag. It then stops the player, calls the completion
 * listener and closes the file. The two volatile flags are the state shared between the caller and
 * the play thread.
 */
package com.example.libwords.utils.audiowav;

import android.os.Environment;

import java.io.IOException;

public class AudioPlayerUtil {

    private final static int SAMPLES_PER_FRAME = 1024;
    private final static String DEFAULT_TEST_FILE = Environment
            .getExternalStorageDirectory()
            + "/com.sample.reader/course/micAudio/1.1.0_list.wav";

    private WavFileReader mWavFileReader;
    private AudioPlayer mAudioPlayer;
    private volatile boolean mIsTestingExit = false;
    private volatile boolean isPlaying = false;
    private OnCompletionListener mOnCompletionListener;
    private Thread mPlayThread;

    public AudioPlayerUtil() {

    }

    public boolean startPlay(String fileName) {
        // Skips the join when called on the play thread itself, for example from the completion
        // listener, because a thread joining itself would wait forever.
        if (mPlayThread != null && mPlayThread != Thread.currentThread()) {
            mIsTestingExit = true;
            try {
                mPlayThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared; startPlay then continues without
                // waiting further.
                Thread.currentThread().interrupt();
            }
        }
        // Cleared only after the old thread has ended, so the new loop does not exit at once.
        mIsTestingExit = false;
        mWavFileReader = new WavFileReader();
        mAudioPlayer = new AudioPlayer();
        try {
            mWavFileReader.openFile(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            // No thread is started here, so isPlaying stays false.
            return false;
        }

        mAudioPlayer.startPlayer();
        mPlayThread = new Thread(AudioPlayRunnable);
        mPlayThread.start();

        return true;
    }


    public boolean stopPlay() {
        // Only raises the flag; playback ends after the current chunk, and this returns at once.
        mIsTestingExit = true;
        return true;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    private Runnable AudioPlayRunnable = new Runnable() {

        @Override
        public void run() {
            // Local copies keep this run on its own reader and player even if startPlay later
            // replaces the fields.
            final WavFileReader reader = mWavFileReader;
            final AudioPlayer player = mAudioPlayer;
            isPlaying = true;
            // 2048-byte buffer; each read may return fewer bytes, and only len bytes are played.
            byte[] buffer = new byte[SAMPLES_PER_FRAME * 2];
            int len;
            // 读取并播放，直到文件结束或调用stopPlay()
            while (!mIsTestingExit && (len = reader.readData(buffer, 0, buffer.length)) > 0) {
                player.play(buffer, 0, len);
            }
            isPlaying = false;
            player.stopPlayer();
            // Runs on the play thread, whether the file ended or stopPlay was called.
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletionAudio();
            }
            try {
                reader.closeFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    };


    public void setOnCompletionListener(OnCompletionListener pListener) {
        mOnCompletionListener = pListener;
    }

    public static interface OnCompletionListener {
        void onCompletionAudio();
    }
}
