/*
 * Abstract activity base that owns one ExoPlayer, reads media through a disk cache, and mirrors
 * player state and position onto a PlayUIControllerWindow that the subclass must assign. onCreate
 * builds the player and the cache-backed data source factory first. The subclass then attaches a
 * PlayerView with setPlayerView and calls setVideoPath, which prepares the media and routes the
 * controller's pause, resume, seek and back events into this activity. Player callbacks turn
 * ExoPlayer states into the controller's numeric play codes, and the first rendered frame starts a
 * half-second progress poll that ends when the activity is destroyed. exoRelease nulls the player,
 * and only pause, play and exoRelease check for that.
 */
package com.zenlatia.baselibrary.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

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
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.zenlatia.baselibrary.R;
import com.zenlatia.baselibrary.cache.VideoCache;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.uilibrary.PlayControllerCallback;
import com.zenlatia.uilibrary.PlayUIControllerWindow;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.RxActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 取流定制
 */
public abstract class BasePlayActivity extends RxActivity implements Player.EventListener, VideoListener, DeviceListener  {

    /**
     * Assigned by the subclass; the state callbacks check it for null, but setVideoPath, pause,
     * play and the progress poll call it directly, so it must be set before any of them run.
     */
    protected PlayUIControllerWindow playControllerWindow;

    /** 状态 */
    private int mCurrentState = Player.STATE_IDLE;
    /** 播放器 */
    private SimpleExoPlayer mExoPlayer;
    /** 缓存 */
    private SimpleCache mVideoCache;
    /** 缓存数据源 */
    private DataSource.Factory mDataSourceFactory;
    /** 视频画布 */
    private PlayerView mPlayerView;
    /** 视频源 */
    private MediaSource mMediaSource;
    /** 进度订阅 */
    private Disposable mProgressDisposable;

    /**
     * Builds everything the later calls rely on: a player that starts paused, and a data source
     * factory that reads through the shared VideoCache, so every media source created later goes
     * through that cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws;
        // FLAG_KEEP_SCREEN_ON stops the display sleeping while this activity is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutID());
        // 获取视频缓存
        mVideoCache = VideoCache.getInstance(this);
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
        // 应用缓存工厂
        mDataSourceFactory = new CacheDataSourceFactory(mVideoCache, mDataSourceFactory);
    }

    /**
     * 获取布局ID
     * @return 布局ID
     */
    protected  abstract int getLayoutID();

    /**
     * 创建多媒体
     * @param uri 链接
     * @return 媒体
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    private MediaSource createMediaSource(Uri uri) {
        // inferContentType looks at the path extension: .m3u8 gives HLS, while .mp4 or an
        // unrecognised extension gives TYPE_OTHER and plays as a progressive stream.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
            default: {
                // DASH (.mpd) and SmoothStreaming (.ism) URIs end here with IllegalStateException,
                // which setVideoPath does not catch.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Returns the raw ExoPlayer STATE_* value from the last callback, not the controller's play
     * code.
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
        // Controller codes are BUFFERING→3, READY→1 (or 2 while paused) and ENDED→4. Code 2 also
        // comes from pause() and from player errors.
        // IDLE leaves the controller as it is.
        mCurrentState = playbackState;
        switch (playbackState) {
            case Player.STATE_BUFFERING:    // await
                if (playControllerWindow != null) {
                    playControllerWindow.updatePlayState(3);
                }
                break;
            case Player.STATE_READY:        // ready
                if (playControllerWindow != null) {
                    playControllerWindow.updatePlayState(playWhenReady ? 1 : 2);
                }
                break;
            case Player.STATE_ENDED:        // ended
                if (playControllerWindow != null) {
                    playControllerWindow.updatePlayState(4);
                }
                break;
            case Player.STATE_IDLE:         // idle
                break;
        }
    }

    /**
     * Only the type is logged and the controller shows code 2; the player falls back to IDLE, and
     * a later play() prepares it again because mMediaSource is still set.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        @ExoPlaybackException.Type final int type = error.type;
        LogUtil.i("onPlayerError: " + type);
        if (playControllerWindow != null) {
            playControllerWindow.updatePlayState(2);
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
        // Converts to milliseconds for seekTo, e.g. 90 seconds from the controller becomes
        // seekTo(90000).
        long currentMillis = TimeUnit.MILLISECONDS.convert(pos, timeUnit);
        mExoPlayer.seekTo(currentMillis);
    }

    /**
     * 暂停取流
     */
    protected void pause() {
        // Sends code 2 at once instead of waiting for the READY callback with playWhenReady false,
        // which would send the same code.
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            playControllerWindow.updatePlayState(2);
        }
    }

    /**
     * 恢复取流
     */
    protected void play() {
        if (mExoPlayer != null) {
            // In IDLE, after an error or a stop, the player ignores playWhenReady until it is
            // prepared again; the mMediaSource check keeps this from preparing before setVideoPath
            // has run.
            if (mExoPlayer.getPlaybackState() == Player.STATE_IDLE && mMediaSource != null) {
                mExoPlayer.prepare();
            }
            mExoPlayer.setPlayWhenReady(true);
            // Code 1 is shown at once; if the player is still loading, the next BUFFERING or READY
            // callback replaces it.
            playControllerWindow.updatePlayState(1);
        }
    }

    /**
     * 释放播放器
     */
    protected void exoRelease() {
        // A released player can't be reused, so the field is cleared; after this, play() and
        // pause() do nothing.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
            mMediaSource = null;
        }
    }

    /**
     * 多媒体数据源设置
     * @param path 路径
     */
    protected void setVideoPath(String path) {
        // The source is prepared before the callback is wired; a second call replaces both the
        // source and the callback.
        setVideoURI(Uri.parse(path));
        playControllerWindow.setCallback(new PlayControllerCallback() {
            @Override
            public void onPause() {
                pause();
            }
            @Override
            public void onResume() {
                // 播放结束后重新从头播放
                if (playControllerWindow.getmCurrentPlayState() == 4) {
                    // Only the ENDED state sets code 4, so pressing resume after the end seeks to
                    // 0 s before play() starts again.
                    onSeekTo(0);
                }
                play();
            }
            @Override
            public void onSeekTo(int progress) {
                seek(progress, TimeUnit.SECONDS);
            }
            @Override
            public void onBackPressed() {
                BasePlayActivity.this.finish();
            }
            @Override
            public void onSpeedChange(float rate) {
            }
        });
    }

    /**
     * 播放设置
     * @param playerView 视频播放器
     */
    protected void setPlayerView(PlayerView playerView) {
        // Must come after onCreate, because it binds the view to the player built there;
        // requestFocus lets the view take key events.
        mPlayerView = playerView;
        mPlayerView.requestFocus();
        mPlayerView.setPlayer(mExoPlayer);
    }

    /**
     * 播放路径
     * @param uri 路径
     */
    private void setVideoURI(Uri uri) {
        // If createMediaSource throws, the player keeps its earlier source; prepare() starts
        // loading even though playWhenReady is still false.
        mMediaSource = createMediaSource(uri);
        mExoPlayer.setMediaSource(mMediaSource);
        mExoPlayer.prepare();
    }

    /**
     * 设置播放速度
     */
    protected void setPlaybackSpeed(float rate) {
        // 1.0 is normal speed and 2.0 twice as fast; the constructor rejects zero or negative
        // rates.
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
        // Returns C.TIME_UNSET while the length is not known yet, e.g. before the source has
        // loaded.
        return mExoPlayer.getDuration();
    }

    /**
     * 设置总时长
     */
    @Override
    public void onRenderedFirstFrame() {
        LogUtil.i("onRenderedFirstFrame");
        // Whole seconds by integer division: a 125400 ms video is shown as 125.
        if (getDuration() != C.TIME_UNSET) {
            playControllerWindow.setDuration(getDuration() / 1000);
        }
        // This callback can fire more than once, so the earlier poll is disposed first to keep
        // only one timer running.
        if (mProgressDisposable != null) {
            mProgressDisposable.dispose();
        }
        // Ticks every 500 ms on the io scheduler, switches to the main thread for the player and
        // view calls, and ends when the activity reaches DESTROY.
        mProgressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Both values are cut to whole seconds, e.g. 3999 ms shows as 3.
                        playControllerWindow.updateVideoProgress(getCurrentPosition() / 1000, getDuration() / 1000);
                    }
                });
    }

    /**
     * These four listener methods only log and change neither playback nor the controller.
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

}
