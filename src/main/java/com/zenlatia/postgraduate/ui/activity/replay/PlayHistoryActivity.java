/*
 * Replays a recorded course passed in through the launching intent, using the MP4 base player
 * activity. onCreate reads the CoursesBean extra first, because its recordResourseUrl becomes the
 * video path. That path is set only after the player view has been handed to the base class.
 * Playback follows the lifecycle: play on resume, pause on pause, release on destroy.
 */
package com.zenlatia.postgraduate.ui.activity.replay;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlatia.baselibrary.base.BaseMP4PlayActivity;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.LiveListBean;

public class PlayHistoryActivity extends BaseMP4PlayActivity {
    private PlayerView playerView;
    private LiveListBean.DataBean.CoursesBean coursesBean;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_rtmp_play;
    }

    @Override
    protected FrameLayout getControllerView() {
        // Gives the base class the frame that holds the player controls.
        return findViewById(R.id.controller_root_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPassData();
        initView();
        initListener();
        setPlayerView(playerView);
        setVideoPath(coursesBean.recordResourseUrl);
    }

    private void getPassData() {
        // The caller must put a CoursesBean under the key CoursesBean. onCreate reads its
        // recordResourseUrl without a null check.
        coursesBean = (LiveListBean.DataBean.CoursesBean) getIntent().getSerializableExtra("CoursesBean");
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
