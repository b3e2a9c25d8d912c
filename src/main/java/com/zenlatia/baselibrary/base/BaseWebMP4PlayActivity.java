/*
 * Abstract activity base that plays a web video URL in an ExoPlayer, with a
 * PlayWebUIControllerFullScreen placed in a container the subclass returns from getControllerView.
 * onCreate empties that container, adds the controller hidden, sets a black status bar and builds
 * the player with an uncached data source factory. The subclass then calls setPlayerView and
 * setVideoPath, which prepares the media and routes the controller's pause, resume and seek events
 * back into the player. Player callbacks turn ExoPlayer states into the controller's numeric
 * codes, and the first rendered frame starts a half-second progress poll. The activity lifecycle
 * drives playback: resume plays, pause pauses, and destroy releases the player.
 */
package com.zenlatia.baselibrary.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.device.DeviceListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.zenlatia.baselibrary.R;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.uilibrary.PlayWebControllerFullScreenCallback;
import com.zenlatia.uilibrary.PlayWebUIControllerFullScreen;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.RxActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Registers itself with the player in onCreate as state, video and device listener, so every
 * callback below comes from that one player.
 */
public abstract class BaseWebMP4PlayActivity extends RxActivity implements Player.EventListener, VideoListener, DeviceListener  {

    /**
     * The raw ExoPlayer STATE_* value from the last state callback, not the controller's code.
     */
    private int mCurrentState = Player.STATE_IDLE;

    /**
     * Poll started on the first rendered frame; kept so a later start can dispose the earlier one.
     */
    private Disposable mProgressDisposable;

    /**
     * Created and added to the controller container in onCreate, so the state callbacks find it
     * non-null from then on.
     */
    protected PlayWebUIControllerFullScreen playRtmpUIControllerFullScreen;

    private SimpleExoPlayer mExoPlayer;
    /**
     * A plain DefaultDataSourceFactory with no disk cache layer, so reads go straight to the
     * network or local source.
     */
    private DataSource.Factory mDataSourceFactory;
    private PlayerView mPlayerView;
    private MediaSource mMediaSource;

    /**
     * The subclass's controller container; onCreate clears it, so the controller is its only
     * child.
     */
    private FrameLayout rootView;

    /**
     * Set in setPlayerView: full-screen params fill the parent, and window params are full width
     * and 220 dp tall.
     */
    private FrameLayout.LayoutParams playerFullScreenParams;
    private FrameLayout.LayoutParams playerWindowParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which here inflates the subclass
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutID());

        // getControllerView is called after setContentView, so the subclass can find the container
        // in its inflated layout.
        rootView = getControllerView();
        rootView.removeAllViews();
        playRtmpUIControllerFullScreen = new PlayWebUIControllerFullScreen(this);
        rootView.addView(playRtmpUIControllerFullScreen);

        playRtmpUIControllerFullScreen.hide();

        // 状态栏设为黑色
        StatusBarUtils.setColor(this, Color.BLACK);

        // 创建播放器
        mExoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();

        // 状态监听
        mExoPlayer.addListener(this);
        // 视频监听
        mExoPlayer.addVideoListener(this);
        // 设备监听
        mExoPlayer.addDeviceListener(this);
        // 音频焦点
        mExoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // 播放
        mExoPlayer.setPlayWhenReady(false);
        // 创建数据源工厂
        mDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
    }

    /**
     * 获取对应的layout
     */
    protected abstract int getLayoutID();
    /**
     * 获取控制器layout
     */
    protected abstract FrameLayout getControllerView();

    /**
     * 创建多媒体
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    private MediaSource createMediaSource(Uri uri) {
        // inferContentType maps .mpd to DASH, .ism or .isml to SmoothStreaming, .m3u8 to HLS, and
        // anything else, such as .mp4, to progressive playback.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            default: {
                // Any other ContentType value ends here as IllegalStateException, which
                // setVideoPath does not catch.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Gives the raw player state, which is different from the controller's play code.
     */
    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * 播放状态切换 await，ready，ended，idle
     * @param playWhenReady 准备好
     * @param playbackState 播放状态
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Controller codes are BUFFERING→3, READY→1 (2 while paused) and ENDED→4. Code 2 also comes from pause() and player errors.
        // IDLE leaves the controller as it is.
        mCurrentState = playbackState;
        LogUtil.i("onPlayerStateChanged"+playbackState);
        switch (playbackState) {
            case Player.STATE_BUFFERING:    // await
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(3);
                }
                break;
            case Player.STATE_READY:        // ready
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(playWhenReady ? 1 : 2);
                }
                break;
            case Player.STATE_ENDED:        // ended
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(4);
                }
                break;
            case Player.STATE_IDLE:         // idle
                break;
        }
    }

    /**
     * Only the controller changes, to code 2; the player drops to IDLE, and a later play()
     * prepares it again from mMediaSource.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        @ExoPlaybackException.Type final int type = error.type;
        if (playRtmpUIControllerFullScreen != null) {
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }

    @Override
    public void onSeekProcessed() {
        mExoPlayer.getCurrentPosition();
    }

    /**
     * 拖动取流
     */
    public void seek(long pos, TimeUnit timeUnit) {
        // Seconds become milliseconds: a seek to 75 s calls seekTo(75000).
        long currentMillis = TimeUnit.MILLISECONDS.convert(pos, timeUnit);
        mExoPlayer.seekTo(currentMillis);
    }

    /**
     * 暂停取流
     */
    protected void pause() {
        // Also reached from onPause, so leaving the activity pauses playback while the player
        // exists; code 2 is sent right away.
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }

    /**
     * 恢复取流
     */
    protected void play() {
        // Called from onResume on every resume, including the first; no code is sent here, so the
        // controller learns of playback from the next READY callback with playWhenReady true.
        if (mExoPlayer != null) {
            // After an error the player is IDLE and won't start until prepared again; the
            // mMediaSource check stops a prepare before any source is set.
            if (mExoPlayer.getPlaybackState() == Player.STATE_IDLE && mMediaSource != null) {
                mExoPlayer.prepare();
            }
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * 释放播放器
     */
    protected void exoRelease() {
        // Called from onDestroy; once the field is null, play() and pause() do nothing.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
            mMediaSource = null;
        }
    }

    /**
     * 多媒体数据源设置
     */
    protected void setVideoPath(String path) {
        // The source is prepared first, then any earlier controller callback is replaced by one
        // that routes the controller's events into this activity.
        setVideoURI(Uri.parse(path));
        playRtmpUIControllerFullScreen.setCallback(new PlayWebControllerFullScreenCallback() {
            @Override
            public void onStartFullScreenPlay() {
            }
            @Override
            public void onStopFullScreenPlay() {
            }
            @Override
            public void onPause() {
                pause();
            }
            @Override
            public void onResume() {
                play();
            }
            @Override
            public void onSeekTo(int progress) {
                // Logs the target in milliseconds before seeking, e.g. progress 30 logs 30000.
                LogUtil.i("onSeekTo"+TimeUnit.MILLISECONDS.convert(progress, TimeUnit.SECONDS));
                seek(progress, TimeUnit.SECONDS);
            }
            @Override
            public void onBackPressed() {
                BaseWebMP4PlayActivity.this.finish();
            }
            @Override
            public void onSpeedChange(float rate) {
            }
            @Override
            public void onStartSeek(int progress) {
                // Only logs where the drag started; the seek itself happens in onSeekTo when the
                // drag ends.
                LogUtil.i("onStartSeek"+TimeUnit.MILLISECONDS.convert(progress, TimeUnit.SECONDS));
            }
        });
    }

    /**
     * 播放设置
     */
    protected void setPlayerView(PlayerView playerView) {
        // Must run after onCreate, because it binds the view to the player built there.
        mPlayerView = playerView;
        mPlayerView.requestFocus();
        mPlayerView.setPlayer(mExoPlayer);

        playerFullScreenParams = new FrameLayout.LayoutParams(
                // 宽
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 高
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 220 dp is converted to pixels for the screen density, e.g. 660 px at density 3.0.
        playerWindowParams = new FrameLayout.LayoutParams(
                // 宽
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 高
                ConvertUtils.dp2px(220));
    }

    /**
     * 播放路径
     */
    private void setVideoURI(Uri uri) {
        // If createMediaSource throws, the player keeps its earlier source; prepare() starts
        // loading while playWhenReady stays as it was.
        mMediaSource = createMediaSource(uri);
        mExoPlayer.setMediaSource(mMediaSource);
        mExoPlayer.prepare();
    }

    /**
     * 设置播放速度
     */
    protected void setPlaybackSpeed(float rate) {
        // 1.0 is normal speed; the constructor rejects zero or negative rates.
        PlaybackParameters playbackParameters = new PlaybackParameters(rate);
        mExoPlayer.setPlaybackParameters(playbackParameters);
    }

    /**
     * 当前位置
     */
    protected long getCurrentPosition() {
        return mExoPlayer.getCurrentPosition();
    }

    /**
     * 视频长度
     */
    protected long getDuration(){
        // Returns C.TIME_UNSET until the length is known.
        return mExoPlayer.getDuration();
    }

    /**
     * 设置总时长
     */
    @Override
    public void onRenderedFirstFrame() {
        // Whole seconds by integer division, e.g. 125400 ms is shown as 125.
        if (getDuration() != C.TIME_UNSET) {
            playRtmpUIControllerFullScreen.setDuration(getDuration() / 1000);
        }
        // The first-frame callback can fire again, so the earlier poll is disposed to keep one
        // timer.
        if (mProgressDisposable != null) {
            mProgressDisposable.dispose();
        }
        // Ticks every 500 ms, moves to the main thread for the player and view calls, and ends at
        // the activity's DESTROY event.
        mProgressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Both values are cut to whole seconds, e.g. 3999 ms becomes 3.
                        playRtmpUIControllerFullScreen.updateVideoProgress(getCurrentPosition() / 1000, getDuration() / 1000);
                    }
                });
    }

    /**
     * These four listener methods only log and don't touch playback or the controller.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        LogUtil.i("Timeline");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        LogUtil.i("onPositionDiscontinuity");
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        LogUtil.i("onDeviceInfoChanged");
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        LogUtil.i("onDeviceVolumeChanged");
    }

    /**
     * 是否全屏
     */
    private void fullScreen(boolean enable) {
        // true hides the status and navigation bars, false shows them again; API 11 and below are
        // left unchanged in both cases.
        if (enable) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // API 12 to 18 get plain fullscreen with hidden navigation; from 19, IMMERSIVE_STICKY
            // lets a swipe show the bars briefly before they hide again.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //沉浸式
                //全屏
                //隐藏导航栏
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
                // View.VISIBLE and SYSTEM_UI_FLAG_VISIBLE are both 0, so either branch clears all
                // system UI flags and the bars come back.
                decorView.setSystemUiVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 1 asks for landscape and 2 for portrait; any other value leaves the requested orientation as
     * it is.
     */
    private void rotateScreenOrientation (int screenOrientation) {
        switch (screenOrientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Each return to the foreground restarts playback, even if the user paused before leaving.
     */
    @Override
    protected void onResume() {
        super.onResume();
        play();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground always pauses and shows code 2.
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first so RxActivity emits DESTROY and ends the progress poll before
        // the player is released and its field cleared.
        super.onDestroy();
        exoRelease();
    }
}
