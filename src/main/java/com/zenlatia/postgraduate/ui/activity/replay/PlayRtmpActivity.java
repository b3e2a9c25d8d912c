/*
 * Plays one fixed video URL with the MP4 base player activity, using the same layout as
 * PlayHistoryActivity. onCreate binds the player view and hands it to the base class before
 * setting the path. getControllerView gives the base class the frame for its controls. Playback
 * follows the lifecycle: play on resume, pause on pause, release on destroy.
 */
package com.zenlatia.postgraduate.ui.activity.replay;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlatia.baselibrary.base.BaseMP4PlayActivity;
import com.zenlatia.postgraduate.R;

public class PlayRtmpActivity extends BaseMP4PlayActivity {

    private PlayerView playerView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_rtmp_play;
    }

    @Override
    protected FrameLayout getControllerView() {
        // The frame the base class uses for the player controls.
        return findViewById(R.id.controller_root_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();
        setPlayerView(playerView);

        setVideoPath("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
    }


    private void initView() {
        playerView = findViewById(R.id.exo_video_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exoRelease();
    }

    private void initListener() {

    }
}
