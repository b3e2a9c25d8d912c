/*
 * Classifies a drag by its first move, then maps each later move to a seek position, a music
 * volume or a window brightness. reset must be called at the start of every drag. It clears the
 * chosen mode and records the view width, the starting seek value (0-100), the stream volume as a
 * 0-100 percentage and the window brightness. check is then called for each move together with the
 * drag's down event. It computes the new value from the total offset since that down event, so
 * repeated calls do not add up.
 */
package com.zenlatia.uilibrary;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Turns a drag on a controller into a gesture: mostly sideways seeks, upwards/downwards on the
 * left half sets the window brightness (0-1), on the right half the music volume (0-100). The
 * change is the drag distance over the given height, from the values at reset.
 */
public class TCVideoGestureUtil {
    private static final int NONE = 0;
    private static final int BRIGHTNESS = 1;
    private static final int VOLUME = 2;
    private static final int SEEK = 3;

    public interface VideoGestureListener {
        void onBrightnessGesture(float newBrightness);

        void onVolumeGesture(float volumeProgress);

        void onSeekGesture(int seekProgress);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private VideoGestureListener mListener;
    private int mScrollMode = NONE;
    private int mViewWidth;
    private int mDownProgress;
    private float mDownVolume;
    private float mDownBrightness;

    public TCVideoGestureUtil(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mListener = listener;
    }

    public void reset(int viewWidth, int seekProgress) {
        mScrollMode = NONE;
        mViewWidth = viewWidth;
        mDownProgress = seekProgress;
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Stored as a percentage so that check works on the same 0-100 scale the listener
        // receives; for example, stream 9 of max 15 gives 60. A max of 0 gives 0 instead of
        // dividing by zero.
        mDownVolume = max > 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max : 0;
        // A negative window screenBrightness means no override is set, so in that case the
        // starting point stays at mid-scale 0.5.
        mDownBrightness = 0.5f;
        if (mContext instanceof Activity) {
            float current = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (current >= 0) {
                mDownBrightness = current;
            }
        }
    }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float offsetX = moveEvent.getX() - downEvent.getX();
        // Down minus move, so an upward drag gives a positive offset and raises volume or
        // brightness.
        float offsetY = downEvent.getY() - moveEvent.getY();
        // The mode is fixed by the first move after reset and kept for the rest of the drag, even
        // if the direction changes later. Equal offsets count as vertical.
        if (mScrollMode == NONE) {
            if (Math.abs(offsetX) > Math.abs(offsetY)) {
                mScrollMode = SEEK;
            } else {
                // Vertical drags that start in the left half of the width passed to reset control
                // brightness; those in the right half control volume.
                mScrollMode = downEvent.getX() < mViewWidth / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        // Without a listener the mode is still chosen, but no seek, volume or brightness change is
        // applied, because the system calls sit only past this return.
        if (mListener == null) {
            return;
        }
        if (mScrollMode == SEEK) {
            if (mViewWidth > 0) {
                // The full view width maps to 100 points. Example: width 1000, start 40, drag 250
                // px right gives 40 + round(25) = 65, which is then clamped to 0..100.
                int progress = mDownProgress + Math.round(offsetX * 100 / mViewWidth);
                mListener.onSeekGesture(Math.max(0, Math.min(100, progress)));
            }
        } else if (height > 0) {
            float ratio = offsetY / height;
            if (mScrollMode == VOLUME) {
                // Example: start 60, height 500, drag 100 px up gives ratio 0.2 and volume 80.
                // This is written back as round(80 * 15 / 100) = 12 of 15 with flag 0 (no system
                // UI), while the listener gets the unrounded 80.
                float volume = Math.max(0, Math.min(100, mDownVolume + ratio * 100));
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max / 100), 0);
                mListener.onVolumeGesture(volume);
            } else {
                // Clamped to 0.01..1, so the value written never reaches 0. If the context is not
                // an Activity, the listener is still told but the window is untouched.
                float brightness = Math.max(0.01f, Math.min(1f, mDownBrightness + ratio));
                if (mContext instanceof Activity) {
                    WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                    params.screenBrightness = brightness;
                    ((Activity) mContext).getWindow().setAttributes(params);
                }
                mListener.onBrightnessGesture(brightness);
            }
        }
    }
}
