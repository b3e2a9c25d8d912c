/*
 * Plays one fixed video URL through the base player activity, with playback tied to the activity
 * lifecycle. onCreate binds the controller and player views, hands the player view to the base
 * class and only then sets the video path. onResume plays, onPause pauses and onDestroy releases
 * the player.
 */
package com.zenlatia.postgraduate.ui.activity.replay;

import android.os.Bundle;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlatia.baselibrary.base.BasePlayActivity;
import com.zenlatia.postgraduate.R;
import com.zenlatia.uilibrary.PlayUIControllerWindow;

public class PlayActivity extends BasePlayActivity {
    private PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        setPlayerView(playerView);
        setVideoPath("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
    }

    private void initView() {
        // playControllerWindow is a BasePlayActivity field. It starts hidden here.
        playControllerWindow = findViewById(R.id.video_view_controller);
        playControllerWindow.hide();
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

    @Override
    protected int getLayoutID() {
        return R.layout.activity_play;
    }

}
