/*
 * Plays video with ExoPlayer inside a controller view supplied by the subclass, and reports
 * playback events to a server. onCreate builds the player and attaches the controller. The
 * subclass then calls setPlayerView and setVideoPath, which picks a media source from the URI,
 * prepares the player and wires the controller's pause, resume, speed and seek callbacks. Player
 * state callbacks push play-state codes into the controller, and after the first frame a
 * half-second timer feeds it position and duration in seconds. User actions and the end of
 * playback send events through sendPlayInfo, while onStop posts a progress record and an end event
 * on RxBus.
 */
package com.zenlatia.postgraduate.ui.activity.webplay;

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

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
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
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.util.BaseTimeUtil;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.playinfo.RequestPlayInfo;
import com.zenlatia.postgraduate.bean.playinfo.RequestSendPlayInfo;
import com.zenlatia.postgraduate.bean.playinfo.RequestVideoRecord;
import com.zenlatia.postgraduate.http.PlayEventService;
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

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * 使用Exoplayer框架自己播放
 */


public abstract class BaseWebPlayActivity extends RxActivity implements Player.EventListener, VideoListener, DeviceListener {

    /**
     * Created in onCreate and set to null by exoRelease; play and pause return without effect when
     * it is null.
     */
    private SimpleExoPlayer mExoPlayer;

    /**
     * Source for the current URI, set by setVideoURI; play re-prepares an IDLE player only when
     * this is non-null, and exoRelease clears it.
     */
    private MediaSource mMediaSource;

    /**
     * Half-second progress timer started in onRenderedFirstFrame; any previous one is disposed
     * before a new one is assigned.
     */
    private Disposable mProgressDisposable;

    /**
     * Built in onCreate with the app name in the user agent; createMediaSource reads it, so
     * setVideoPath must run after onCreate.
     */
    private DataSource.Factory mDataSourceFactory;

    private PlayerView mPlayerView;

    /**
     * Built in setPlayerView: match parent in both directions.
     */
    private FrameLayout.LayoutParams playerFullScreenParams;

    /**
     * Built in setPlayerView: full width and 220 dp high, converted to pixels for the screen
     * density.
     */
    private FrameLayout.LayoutParams playerWindowParams;

    /**
     * Container returned by getControllerView; onCreate empties it so the controller becomes its
     * only child.
     */
    private FrameLayout rootView;

    /**
     * Receives play-state codes and progress from this class, and calls back through the callback
     * set in setVideoPath.
     */
    protected PlayWebUIControllerFullScreen playRtmpUIControllerFullScreen;

    /**
     * Must return a FrameLayout from the layout given by getLayoutID; onCreate calls it right
     * after setContentView.
     */
    protected abstract FrameLayout getControllerView();

    protected abstract int getLayoutID();

    /**
     * Milliseconds where the user began dragging, recorded by onStartSeek; e.g. progress 30
     * becomes 30000.
     */
    private long startSeek;

    /**
     * Set by the subclass and copied into each event's properties.
     */
    private String courseId;

    /**
     * Set by the subclass and copied into each event's properties; onStop parses it with
     * Integer.parseInt, so it must hold a decimal integer before the activity stops.
     */
    private String videoId;

    /**
     * Last playback state reported to onPlayerStateChanged, starting at IDLE before any callback;
     * exposed through getmCurrentState.
     */
    private int mCurrentState = Player.STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before setContentView, which is why it comes
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutID());
        rootView = getControllerView();
        // Children are removed first so the controller is the container's only child; it starts
        // hidden.
        rootView.removeAllViews();
        playRtmpUIControllerFullScreen = new PlayWebUIControllerFullScreen(this);
        rootView.addView(playRtmpUIControllerFullScreen);
        playRtmpUIControllerFullScreen.hide();
        StatusBarUtils.setColor(this, Color.BLACK);
        // With playWhenReady false, prepare loads the source without starting playback until play
        // is called.
        mExoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        mExoPlayer.addListener(this);
        mExoPlayer.addVideoListener(this);
        mExoPlayer.addDeviceListener(this);
        // Passing true makes ExoPlayer manage audio focus for these attributes.
        mExoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        mExoPlayer.setPlayWhenReady(false);
        //配置播放器
        //给出数据源
        mDataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getString(R.string.app_name)));
    }

    /**
     * Util.inferContentType decides the type mostly from the URI's extension: a path ending in
     * .m3u8 gives HLS and .mpd gives DASH, while an unrecognised extension gives TYPE_OTHER and is
     * played as a progressive file.
     */
    private MediaSource createMediaSource(Uri uri) {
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
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * Every error kind ends with the controller showing paused (2); the player is not re-prepared
     * here, and play's IDLE check re-prepares it on the next resume.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                break;
        }
        if (playRtmpUIControllerFullScreen != null) {
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }

    @Override
    public void onSeekProcessed() {
        long currentPosition = mExoPlayer.getCurrentPosition();
    }

    /**
     * Converts to milliseconds before seeking; e.g. 90 seconds becomes 90000 ms.
     */
    public void seek(long time, @NonNull TimeUnit timeUnit) {
        long seekTime = MILLISECONDS.convert(time, timeUnit);
        mExoPlayer.seekTo(seekTime);
    }

    /**
     * The controller is updated at once rather than waiting for the READY state callback, which
     * would report the same paused code.
     */
    protected void pause() {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            // 2: paused state of the controller
            playRtmpUIControllerFullScreen.updatePlayState(2);
        }
    }

    /**
     * When the player is IDLE, for instance after a playback error, it is prepared again from the
     * stored source before playWhenReady is set; onPlayerStateChanged then reports READY as
     * playing (1).
     */
    protected void play() {
        if (mExoPlayer != null) {
            if (mExoPlayer.getPlaybackState() == Player.STATE_IDLE && mMediaSource != null) {
                mExoPlayer.prepare();
            }
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * After this, play and pause return without effect, because they check mExoPlayer for null.
     */
    protected void exoRelease() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
            mMediaSource = null;
        }
    }


    /**
     * Loads the path, then replaces the controller's callback; pause, resume and speed changes
     * each send an event named by the string passed to sendPlayInfo, while seek callbacks send
     * none.
     */
    protected void setVideoPath(String videoPath) {
        Uri uri = Uri.parse(videoPath);
        setVideoURI(uri);

        playRtmpUIControllerFullScreen.setCallback(new PlayWebControllerFullScreenCallback() {
            @Override
            public void onPause() {
                pause();
                sendPlayInfo("暂停播放");
            }

            @Override
            public void onResume() {
                play();
                sendPlayInfo("开始播放");
            }

            @Override
            public void onSpeedChange(float newSpeed) {
                setPlaybackSpeed(newSpeed);
                sendPlayInfo("倍速播放");
            }

            @Override
            public void onSeekTo(int progress) {
                // The controller reports seconds; e.g. 45 logs 45000 and seeks to 45000 ms.
                LogUtil.i("onSeekTo" + TimeUnit.MILLISECONDS.convert(progress, TimeUnit.SECONDS));
                seek(progress, TimeUnit.SECONDS);
            }

            @Override
            public void onStartSeek(int progress) {
                // Seconds to milliseconds; e.g. progress 12 stores 12000.
                startSeek = MILLISECONDS.convert(progress, TimeUnit.SECONDS);
                LogUtil.i("onStartSeek" + startSeek);
            }

            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }
        });

    }

    /**
     * Binds the view to the player created in onCreate, so it must be called after onCreate.
     */
    protected void setPlayerView(PlayerView playerView) {
        mPlayerView = playerView;
        playerView.requestFocus();
        mPlayerView.setPlayer(mExoPlayer);
        playerFullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerWindowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(220));
    }

    /**
     * Replaces any earlier source and prepares immediately; since playWhenReady is still false,
     * playback starts only after play.
     */
    private void setVideoURI(Uri uri) {
        mMediaSource = createMediaSource(uri);
        mExoPlayer.setMediaSource(mMediaSource);
        mExoPlayer.prepare();
    }

    /**
     * The single-argument PlaybackParameters keeps the default pitch; e.g. 1.5 plays half again as
     * fast, and that value appears in each event's videoSpeed.
     */
    protected void setPlaybackSpeed(float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        mExoPlayer.setPlaybackParameters(playbackParameters);
    }

    protected long getCurrentPosition() {
        return mExoPlayer.getCurrentPosition();

    }

    /**
     * Returns C.TIME_UNSET until the player knows the duration.
     */
    protected long getDuration() {
        return mExoPlayer.getDuration();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        LogUtil.i("Timeline");

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Stored before the switch so getmCurrentState reflects every state, including IDLE, which
        // gets no controller update.
        mCurrentState = playbackState;
        // controller play states: 1 playing, 2 paused, 3 buffering, 4 ended
        switch (playbackState) {
            case Player.STATE_READY:
                if (playRtmpUIControllerFullScreen != null) {
                    // Because READY maps playWhenReady onto playing (1) or paused (2), a pause,
                    // which keeps the state READY, also shows as paused here.
                    playRtmpUIControllerFullScreen.updatePlayState(playWhenReady ? 1 : 2);
                }
                break;
            case Player.STATE_ENDED:
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(4);
                }
                // Reaching ENDED both marks the controller finished and sends the end event.
                sendPlayInfo("结束播放");
                break;
            case Player.STATE_BUFFERING:
                if (playRtmpUIControllerFullScreen != null) {
                    playRtmpUIControllerFullScreen.updatePlayState(3);
                }
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        LogUtil.i("onPositionDiscontinuity");
    }

    @Override
    public void onRenderedFirstFrame() {
        // ExoPlayer reports milliseconds and the controller takes whole seconds, for example
        // 125500 ms becomes 125. Before the duration is known, getDuration returns C.TIME_UNSET,
        // which is not passed on.
        if (getDuration() != C.TIME_UNSET) {
            playRtmpUIControllerFullScreen.setDuration(getDuration() / 1000);
        }
        sendPlayInfo("开始播放");
        // Disposing the earlier timer keeps a single progress ticker if this callback fires again,
        // for instance after a new source.
        if (mProgressDisposable != null) {
            mProgressDisposable.dispose();
        }
        // Ticks every 500 ms, first tick after one period, delivered on the main thread and
        // stopped when the activity is destroyed; values are whole seconds, e.g. 61999 ms shows as
        // 61.
        mProgressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        playRtmpUIControllerFullScreen.updateVideoProgress(getCurrentPosition() / 1000, getDuration() / 1000);
                    }
                });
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
     * With true, hides the status and navigation bars; from API 19 IMMERSIVE_STICKY lets a swipe
     * reveal them briefly before they hide again. With false, the flags are reset to View.VISIBLE,
     * which is zero, so the bars return. On API 11 and below neither branch changes anything.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            //隐藏Nav按键
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } else {

            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.VISIBLE);
                //视频图形界面默认显示的样式。
                // 全屏内容将填补屏幕边框的全屏内容和一些视图隐藏手势，NavigationBar和状态栏是可见的，
                // 但可以与布局相互作用(即不重叠)。
            }
        }
    }

    /**
     * 1 requests landscape and 2 portrait; any other value leaves orientation unchanged.
     */
    private void rotateScreenOrientation(int state) {
        switch (state) {
            case 1:
                //旋转横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                //旋转竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Does nothing if called before onCreate creates the controller.
     */
    protected void setTitle(String title) {
        if (playRtmpUIControllerFullScreen != null) {
            playRtmpUIControllerFullScreen.setTitle(title);
        }
    }

    /**
     * Builds the event, serialises it to JSON with Gson, and sends that string as the log field.
     * A successful response or a failed request is logged; the request is dropped when the
     * activity is destroyed.
     */
    protected void sendPlayInfo(String eventName) {
        RequestPlayInfo mRequestPlayInfo = new RequestPlayInfo();
        mRequestPlayInfo.setEventName(eventName);
        // The overload taking RequestPlayInfo fills the fields shared by every event, while the
        // properties bean receives video and course details read from the live player.
        setBaseRequestPlayInfo(mRequestPlayInfo);
        RequestPlayInfo.PropertiesBean propertiesBean = new RequestPlayInfo.PropertiesBean();
        setBaseRequestPlayInfo(propertiesBean);
        mRequestPlayInfo.setProperties(propertiesBean);
        String toJson = GsonUtils.toJson(mRequestPlayInfo);
        RequestSendPlayInfo mRequestSendPlayInfo = new RequestSendPlayInfo();
        mRequestSendPlayInfo.setLog(toJson);
        RetrofitManager.getInstance().createReq(PlayEventService.class)
                .sendLog(mRequestSendPlayInfo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Throwable {
                        if (objectBaseResponse.isSuccess()) {
                            LogUtil.i("督学播放器事件上传成功" + eventName);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        LogUtil.i("sendLog failed " + eventName + " " + throwable);
                    }
                });
    }

    /**
     * Fills the fields common to every event: the fixed app id and event code, the stored user id
     * as text, the event type, and the current time formatted by BaseTimeUtil.
     */
    private void setBaseRequestPlayInfo(RequestPlayInfo mRequestPlayInfo) {
        mRequestPlayInfo.setAppId("12");
        mRequestPlayInfo.setEventCode("12200121001");
        mRequestPlayInfo.setUserId(String.valueOf(KVUtils.getint("user_id")));
        mRequestPlayInfo.setEventType("track_video");
        mRequestPlayInfo.setEventTime(BaseTimeUtil.timeStampToString(System.currentTimeMillis()));
    }


    protected String getCourseId() {
        return courseId;
    }

    protected void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    protected String getVideoId() {
        return videoId;
    }

    protected void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private void setBaseRequestPlayInfo(RequestPlayInfo.PropertiesBean mRequestPlayInfo) {
        // Duration and position are milliseconds sent as text, read at call time; before the
        // duration is known this is C.TIME_UNSET as text.
        mRequestPlayInfo.setVideoLength(String.valueOf(mExoPlayer.getDuration()));
        mRequestPlayInfo.setPlatform("Android");
        mRequestPlayInfo.setVideoTime(String.valueOf(getCurrentPosition()));
        mRequestPlayInfo.setCourseId(courseId);
        mRequestPlayInfo.setVideoId(videoId);
        // Every event sent through this method carries -1 as its drag start.
        mRequestPlayInfo.setDragStart(-1);
        // The float is turned into text; e.g. normal speed is sent as "1.0".
        mRequestPlayInfo.setVideoSpeed(String.valueOf(mExoPlayer.getPlaybackParameters().speed));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The status below depends on this value: 95 or more counts as finished (1), so 96 gives
        // "1" and 94 gives "0".
        int seekBarProgress = playRtmpUIControllerFullScreen.getSeekBarProgress();
        RequestVideoRecord mRequestVideoRecord = new RequestVideoRecord();
        // Position in milliseconds as text, read when the activity stops.
        mRequestVideoRecord.setTime(String.valueOf(mExoPlayer.getCurrentPosition()));
        mRequestVideoRecord.setVideoId(Integer.parseInt(videoId));
        if (seekBarProgress >= 95) {
            mRequestVideoRecord.setStatus("1");
        } else {
            mRequestVideoRecord.setStatus("0");
        }
        // Posts the watch record on RxBus rather than sending it from here.
        RxBus.getInstance().post(mRequestVideoRecord);
        // Builds the same end event as sendPlayInfo, with the same common and property fields.
        RequestPlayInfo mRequestPlayInfo = new RequestPlayInfo();
        mRequestPlayInfo.setEventName("结束播放");
        setBaseRequestPlayInfo(mRequestPlayInfo);
        RequestPlayInfo.PropertiesBean mRequestPlayInfo2 = new RequestPlayInfo.PropertiesBean();
        setBaseRequestPlayInfo(mRequestPlayInfo2);
        mRequestPlayInfo.setProperties(mRequestPlayInfo2);
        String toJson = GsonUtils.toJson(mRequestPlayInfo);
        RequestSendPlayInfo mRequestSendPlayInfo = new RequestSendPlayInfo();
        mRequestSendPlayInfo.setLog(toJson);
        // The end-event bean is posted on RxBus rather than sent through PlayEventService.
        RxBus.getInstance().post(mRequestPlayInfo);
    }
}
