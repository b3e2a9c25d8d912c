package com.zenlatia.uilibrary;

/**
 * Callbacks PlayUIControllerWindow raises; seek positions are whole seconds.
 */
public interface PlayControllerCallback {

    void onPause();

    void onResume();

    void onSeekTo(int position);

    void onBackPressed();

    void onSpeedChange(float speedLevel);
}
