/*
 * Hosts an ExoPlayer video screen whose two overlay controllers, a windowed one and a full-screen
 * one, drive playback and switch layout and orientation. onCreate builds the player and the
 * controllers, a subclass then calls setPlayerView and setVideoPath, and play() starts playback.
 * Player callbacks turn playback states into numeric controller codes. Once the first frame
 * renders, a 500 ms timer pushes position and duration in seconds to both controllers. The host
 * frame holds one controller at a time, and the full-screen switches swap it together with the
 * player height, system bars and orientation.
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
import com.google.android.exoplayer2.ExoPlayer;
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
import com.zenlatia.uilibrary.PlayRtmpControllerCallback;
import com.zenlatia.uilibrary.PlayRtmpControllerFullScreenCallback;
import com.zenlatia.uilibrary.PlayRtmpUIControllerFullScreen;
import com.zenlatia.uilibrary.PlayRtmpUIControllerWindow;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.RxActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseMP4PlayActivity extends RxActivity implements Player.EventListener,
        VideoListener, DeviceListener {
    /**
     * Last playback state reported by onPlayerStateChanged; it starts as idle before any media is
     * set.
     */
    private int mCurrentState = Player.STATE_IDLE;

    private PlayerView mPlayerView;
    /**
     * Both layout params are built in setPlayerView, so the full-screen switches read them only
     * after that call, which is why they check mPlayerView first.
     */
    private FrameLayout.LayoutParams playerFullScreenParams;
    private FrameLayout.LayoutParams playerWindowParams;
    // 播放器工作对象
    private SimpleExoPlayer mExoPlayer;
    private DataSource.Factory mDataSourceFactory;
    private MediaSource mMediaSource;

    /**
     * Frame returned by getControllerView; it holds exactly one controller at a time, because
     * every switch empties it before adding the other controller.
     */
    private FrameLayout rootView;

    /**
     * Progress timer from onRenderedFirstFrame, kept so a later first-frame callback can dispose
     * the old timer before starting a new one.
     */
    private Disposable mProgressDisposable;

    protected PlayRtmpUIControllerWindow playControllerWindow;
    protected PlayRtmpUIControllerFullScreen playRtmpUIControllerFullScreen;

    protected abstract FrameLayout getControllerView();

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be inflated before getControllerView runs, since a subclass will usually
        // look the frame up inside this layout.
        setContentView(getLayoutID());


        rootView = getControllerView();
        // Empties the frame so the windowed controller starts as its only child.
        rootView.removeAllViews();

        playControllerWindow = new PlayRtmpUIControllerWindow(this);
        playRtmpUIControllerFullScreen = new PlayRtmpUIControllerFullScreen(this);

        rootView.addView(playControllerWindow);

        playControllerWindow.hide();
        //设置沉浸式状态栏
        StatusBarUtils.setColor(this, Color.BLACK);

        // With playWhenReady false, the preparing done by setVideoURI only buffers; nothing plays
        // until play() is called.
        mExoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        mExoPlayer.addListener(this);
        mExoPlayer.addVideoListener(this);
        mExoPlayer.addDeviceListener(this);
        mExoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        mExoPlayer.setPlayWhenReady(false);


        // This factory must exist before setVideoPath, because createMediaSource hands it to every
        // source type.
        mDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
    }

    private MediaSource createMediaSource(Uri rtmpUrl) {
        /**
         * 判断视频类型
         */
        int type = Util.inferContentType(rtmpUrl);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(rtmpUrl);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(rtmpUrl);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(rtmpUrl);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(rtmpUrl);

            default:
            {
                // Any type outside the four handled ones aborts with an exception rather than
                // returning a null source.
                throw new IllegalStateException("Unsupported type: " + type);
            }

        }
    }


    /**
     * Returns the last raw ExoPlayer state, not the controller code derived from it.
     */
    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * 播放状态改变回调
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Controller state codes used here: 3 buffering, 1 ready (2 while paused), 4 ended; pause()
        // and player errors use 2.
        mCurrentState = playbackState;

        LogUtil.i("onPlayerStateChanged" + playbackState);

        switch (playbackState) {
            case ExoPlayer.STATE_IDLE: {
                //播放器初始化状态
                break;
            }
            case ExoPlayer.STATE_BUFFERING: {
                //视频缓冲中
                if (playControllerWindow != null) {
                    playControllerWindow.updatePlayState(3);
                }
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(3);
                }
                break;
            }
            case ExoPlayer.STATE_READY: {
                //视频开始播放
                if (playControllerWindow != null) {
                    // A ready player that is not set to play reports 2, the same code that pause()
                    // and errors use, so the controllers show one paused state for all three.
                    playControllerWindow.updatePlayState(playWhenReady ? 1 : 2);
                }
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(playWhenReady ? 1 : 2);
                }
                break;
            }
            case ExoPlayer.STATE_ENDED:
                //播放结束状态：主动结束播放显示该状态
                if (playControllerWindow != null) {
                    playControllerWindow.updatePlayState(4);
                }
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(4);
                }
                break;
        }
    }

    /**
     * 播放出错回调
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // 播放出错
        int type = error.type;
        // Both controllers fall back to the paused code on any error, whatever the error type.
        if (playControllerWindow != null) {
            playControllerWindow.updatePlayState(2);
        }
        if (playRtmpUIControllerFullScreen != null) {
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }


    /**
     * 定位调整播放位置回调
     */
    @Override
    public void onSeekProcessed() {
        mExoPlayer.getCurrentPosition();
    }


    public void seek(long time, TimeUnit timeUnit) {
        // Callers pass seconds from the controllers; for example onSeekTo(90) becomes 90 × 1000 =
        // 90000 ms.
        long timeMs = TimeUnit.MILLISECONDS.convert(time, timeUnit);
       mExoPlayer.seekTo(timeMs);
    }


    protected void pause() {
        if (mExoPlayer != null) {
            // The controllers are set to 2 right away rather than waiting for the state callback
            // to report ready-but-not-playing.
            mExoPlayer.setPlayWhenReady(false);
            playControllerWindow.updatePlayState(2);
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }

    protected void play() {
        if (mExoPlayer != null) {
            // After a playback error the player falls back to idle, so preparing again lets play()
            // recover once a source has been set; if no source is set it only raises the play
            // flag.
            if (mExoPlayer.getPlaybackState() == Player.STATE_IDLE && mMediaSource != null) {
                mExoPlayer.prepare();
            }
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    protected void exoRelease() {
        if (mExoPlayer != null) {
            // Clearing both fields turns pause() and play() into no-ops afterwards, and play() can
            // no longer prepare a stale source.
            mExoPlayer.release();
            mExoPlayer = null;
            mMediaSource = null;
        }

    }

    protected void setVideoPath(final String path) {
        // The source is prepared before the controller callbacks are attached, so the order of
        // these two steps does not delay buffering.
        setVideoURI(Uri.parse(path));
        // Windowed-controller callbacks: pause, resume, seek and back map to the activity, and the
        // full-screen request swaps in the full-screen controller.
        playControllerWindow.setCallback(new PlayRtmpControllerCallback() {
            @Override
            public void onPause() {
                BaseMP4PlayActivity.this.pause();
            }

            @Override
            public void onResume() {
                BaseMP4PlayActivity.this.play();
            }

            @Override
            public void onSpeedChange(float speedLevel) {

            }

            @Override
            public void onSeekTo(int position) {
                BaseMP4PlayActivity.this.seek(position, TimeUnit.SECONDS);
            }

            @Override
            public void onBackPressed() {
                BaseMP4PlayActivity.this.finish();
            }

            @Override
            public void onStartFullScreenPlay() {
                if (mPlayerView != null) {
                    StatusBarUtils.setTransparent(BaseMP4PlayActivity.this);
                    // Swap order: empty the frame, add the full-screen controller, hide its
                    // overlay, stretch the player to full height, hide the system bars, then turn
                    // to landscape.
                    rootView.removeAllViews();
                    rootView.addView(playRtmpUIControllerFullScreen);
                    playRtmpUIControllerFullScreen.hide();
                    mPlayerView.setLayoutParams(playerFullScreenParams);
                    fullScreen(true);
                    rotateScreenOrientation(1);
                }
            }

            @Override
            public void onStopFullScreenPlay() {
                if (mPlayerView != null) {
                    StatusBarUtils.setColor(BaseMP4PlayActivity.this, Color.BLACK);
                    rootView.removeAllViews();
                    rootView.addView(playControllerWindow);
                    playControllerWindow.hide();
                    mPlayerView.setLayoutParams(playerWindowParams);
                    fullScreen(false);
                    rotateScreenOrientation(2);
                }
            }
        });

        // Full-screen controller callbacks; back and stop both restore the windowed controller,
        // portrait orientation and the 220 dp player height.
        playRtmpUIControllerFullScreen.setCallback(new PlayRtmpControllerFullScreenCallback() {
            @Override
            public void onPause() {
                BaseMP4PlayActivity.this.pause();
            }

            @Override
            public void onResume() {
                BaseMP4PlayActivity.this.play();
            }

            @Override
            public void onSpeedChange(float speedLevel) {

            }

            @Override
            public void onSeekTo(int position) {
                BaseMP4PlayActivity.this.seek(position, TimeUnit.SECONDS);
            }

            @Override
            public void onBackPressed() {
                //退出全屏状态
                if (mPlayerView != null) {
                    StatusBarUtils.setColor(BaseMP4PlayActivity.this, Color.BLACK);
                    rootView.removeAllViews();
                    // Unlike the windowed controller's own switch, this restore does not call
                    // hide() on the windowed controller after adding it.
                    rootView.addView(playControllerWindow);
                    mPlayerView.setLayoutParams(playerWindowParams);
                    fullScreen(false);
                    rotateScreenOrientation(2);
                }
            }

            @Override
            public void onStartFullScreenPlay() {
                //拉到全屏
                if (mPlayerView != null) {
                    StatusBarUtils.setTransparent(BaseMP4PlayActivity.this);
                    rootView.removeAllViews();
                    rootView.addView(playRtmpUIControllerFullScreen);
                    mPlayerView.setLayoutParams(playerFullScreenParams);
                    fullScreen(true);
                    rotateScreenOrientation(1);
                }
            }

            @Override
            public void onStopFullScreenPlay() {
                //在全屏状态直接退出全屏状态
                if (mPlayerView != null) {
                    StatusBarUtils.setColor(BaseMP4PlayActivity.this, Color.BLACK);
                    rootView.removeAllViews();
                    rootView.addView(playControllerWindow);
                    mPlayerView.setLayoutParams(playerWindowParams);
                    fullScreen(false);
                    rotateScreenOrientation(2);
                }
            }
        });

    }


    protected void setPlayerView(PlayerView mPlayerView1) {
        mPlayerView = mPlayerView1;
        //让其聚焦
        mPlayerView.requestFocus();
        // The player built in onCreate is attached here, so this call must come after onCreate.
        mPlayerView.setPlayer(mExoPlayer);

        playerFullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The windowed height is fixed at 220 dp; on a density-2 screen dp2px gives 440 px.
        playerWindowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(220));
    }

    private void setVideoURI(final Uri uri) {
        mMediaSource = createMediaSource(uri);
        // The source is set and prepared at once; the prepare step in play() is then needed only
        // after the player has dropped back to idle.
        mExoPlayer.setMediaSource(mMediaSource);
        mExoPlayer.prepare();
    }



    /**
     * 设置播放速度+变速不变调
     */
    protected void setPlaybackSpeed(float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        // The speed value goes straight to ExoPlayer without any range check here.
        mExoPlayer.setPlaybackParameters(playbackParameters);
    }


    protected long getCurrentPosition() {
       return mExoPlayer.getCurrentPosition();
    }

    protected long getDuration() {
       // Returns C.TIME_UNSET while the duration is unknown, which onRenderedFirstFrame checks
       // before converting.
       return mExoPlayer.getDuration();
    }

    @Override
    public void onRenderedFirstFrame() {
        if (getDuration() != C.TIME_UNSET) {
            // Durations are sent in whole seconds by integer division; for example 125400 ms
            // becomes 125.
            playControllerWindow.setDuration(getDuration() / 1000);
            playRtmpUIControllerFullScreen.setDuration(getDuration() / 1000);
        }
        //定时刷新播放进度
        if (mProgressDisposable != null) {
            // Disposing first keeps a single timer running if the first-frame callback fires
            // again, for example after a new source.
            mProgressDisposable.dispose();
        }
        // The ticks are delivered on the main thread so the controller views can be touched, and
        // the binding stops them when the activity is destroyed.
        mProgressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Each 500 ms tick pushes position and duration, both truncated to
                        // seconds, to both controllers, whichever one is on screen.
                        playControllerWindow.updateVideoProgress(
                                getCurrentPosition() / 1000,
                                getDuration() / 1000
                        );
                        playRtmpUIControllerFullScreen.updateVideoProgress(
                                getCurrentPosition() / 1000,
                                getDuration() / 1000
                        );
                    }
                });
    }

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


    private void fullScreen(boolean enable) {
        if (enable) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Between Honeycomb and KitKat, exclusive, only the status and navigation bars are
            // hidden; any touch brings them back.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, immersive-sticky is added, so a swipe shows the bars only
                // briefly and the full-screen flags stay set.
                int flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);
            }
        } else {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // View.VISIBLE is zero, so this clears every system UI flag and brings the bars
                // back; both version branches do the same.
                decorView.setSystemUiVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Code 1 asks for landscape and 2 for portrait; any other value leaves the orientation
     * unchanged.
     */
    private void rotateScreenOrientation(int screenM) {
        switch (screenM) {
            case 1: {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case 2: {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
        }
    }


}
