package com.zenlatia.uilibrary;

/**
 * Callbacks PlayRtmpUIControllerFullScreen raises; seek positions are whole seconds.
 */
public interface PlayRtmpControllerFullScreenCallback {

    void onPause();

    void onResume();

    void onSpeedChange(float speedLevel);

    void onSeekTo(int position);

    void onBackPressed();

    void onStartFullScreenPlay();

    void onStopFullScreenPlay();
}
