package com.zenlatia.uilibrary;

/**
 * Callbacks PlayRtmpUIControllerWindow raises; seek positions are whole seconds.
 */
public interface PlayRtmpControllerCallback {

    void onPause();

    void onResume();

    void onSpeedChange(float speedLevel);

    void onSeekTo(int position);

    void onBackPressed();

    void onStartFullScreenPlay();

    void onStopFullScreenPlay();
}
