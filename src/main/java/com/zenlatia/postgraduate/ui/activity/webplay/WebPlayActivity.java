/*
 * Plays a web course video with ExoPlayer. onCreate binds the player view and hands the
 * WebVideoPage from the intent to the base class as path, title, ids and start position. Playback
 * then follows the lifecycle: play on resume, pause on pause, release on destroy.
 */
package com.zenlatia.postgraduate.ui.activity.webplay;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.WebVideoPage;

import java.util.concurrent.TimeUnit;

/**
 * Web播放视频界面
 */
public class WebPlayActivity extends BaseWebPlayActivity {
    /**
     * Intent extra key; callers must store a Serializable WebVideoPage under it.
     */
    public static final String PlayInfoKey = "play_info";
    private PlayerView playerView;

    @Override
    protected FrameLayout getControllerView() {
        return findViewById(R.id.controller_root_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getPassData();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_web_play;
    }

    private void initView() {
        playerView = findViewById(R.id.exo_video_view);
    }

    private void getPassData() {
        // The view is attached even when no page was passed, so the player has a surface either
        // way.
        setPlayerView(playerView);
        WebVideoPage page = (WebVideoPage) getIntent().getSerializableExtra(PlayInfoKey);
        if (page != null) {
            setVideoPath(page.videoUrl);
            setTitle(page.videoName);
            setVideoId(String.valueOf(page.videoId));
            setCourseId(String.valueOf(page.courseId));
            // page.time is read as milliseconds, so 90000 starts playback at 1:30.
            seek(page.time, TimeUnit.MILLISECONDS);
        }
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
        this.exoRelease();
    }
}
