/*
 * Player actions that a full-screen controller reports: pause, resume, seeking, full-screen
 * changes, speed and back.
 */
package com.zenlatia.uilibrary;

public interface PlayWebControllerFullScreenCallback {

    void onPause();

    void onResume();

    void onSeekTo(int position);

    void onStartSeek(int position);

    void onStartFullScreenPlay();

    void onStopFullScreenPlay();

    void onSpeedChange(float speedLevel);

    void onBackPressed();


}
