/*
 * Overlay controller for a live-stream video player: it draws a top bar and a bottom bar over the
 * video, shows or hides them on taps, and passes back, pause/resume, full-screen and seek actions
 * to a PlayRtmpControllerCallback. Touches reach a GestureDetector through onTouchEvent. Taps show
 * or hide the bars and schedule a delayed runnable, while scrolls go to TCVideoGestureUtil, whose
 * listener drives the volume/brightness indicator. The owner pushes state in through
 * updatePlayState and updateVideoProgress. The stored state and duration are read back when the
 * pause button is tapped or the seek bar is released. Button and seek actions only reach the owner
 * after setCallback, since every callback use is null-checked.
 */
package com.zenlatia.uilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * The class is itself the click and seek-bar listener, so initOtherView registers this instance on
 * its child views and one onClick dispatches by view id.
 */
public class PlayRtmpUIControllerWindow extends RelativeLayout implements View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener {

    private RelativeLayout mLayoutTop;
    private LinearLayout mLayoutBottom;

    private TextView mTvTitle;
    private ImageView mIvPause;
    private ProgressBar mPbLiveLoading;

    private TextView mTvCurrent;
    private TextView mTvDuration;
    private ImageView mIvBack;

    private TCPointSeekBar mSeekBarProgress;
    private TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;

    /**
     * Holds the last value given to updatePlayState, which togglePlayState reads to choose pause
     * or resume; it starts at 0, which falls into that switch's default branch.
     */
    private int mCurrentPlayState;
    /**
     * Changed only by show and hide; a single tap reads it to decide which of the two to call.
     */
    private boolean isShowing;

    private GestureDetector mGestureDetector;
    /**
     * True while the user drags the seek bar, so updateVideoProgress does not move the thumb under
     * the finger; it is cleared on release and on every touch this view handles itself.
     */
    private boolean mIsChangingSeekBarProgress;
    private TCVideoGestureUtil mVideoGestureUtil;

    private long mProgress;
    /**
     * Kept so onStopTrackingTouch can turn the bar position back into a time.
     */
    private long mDuration;

    private PlayRtmpControllerCallback mControllerCallback;

    // 延时隐藏控制栏
    private HideRtmpWindowControllerViewRunnable mHideViewRunnable;

    public PlayRtmpUIControllerWindow(Context context) {
        this(context, null);
    }

    public PlayRtmpUIControllerWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayRtmpUIControllerWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All view fields are looked up during inflation here, so later methods use them without
        // null checks.
        initView(context);
    }

    public void setCallback(PlayRtmpControllerCallback videoViewCallback) {
        mControllerCallback = videoViewCallback;
    }

    private void initView(Context context) {
        // Created before any gesture can fire, so the tap handlers always have a runnable to post.
        mHideViewRunnable = new HideRtmpWindowControllerViewRunnable(this);
        LayoutInflater.from(context).inflate(R.layout.player_rtmp_controller_window, this);

        mLayoutTop = findViewById(R.id.superplayer_rl_top);
        mLayoutBottom = findViewById(R.id.superplayer_ll_bottom);
        // Must follow inflation, because it looks up the inflated child views.
        initOtherView(context);

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // 双击的第二下Touch ACTION_DOWN 时回调
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                show();
                // 延时隐藏
                if (mHideViewRunnable != null) {
                    // Removing before posting leaves only one pending run, so repeated taps
                    // restart the 7000 ms countdown instead of stacking several.
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap on visible bars hides them at once; a tap on hidden bars shows them and
                // starts the 7000 ms delayed runnable.
                if (isShowing) {
                    hide();
                } else {
                    show();
                    // 隐藏
                    if (mHideViewRunnable != null) {
                        getHandler().removeCallbacks(mHideViewRunnable);
                        getHandler().postDelayed(mHideViewRunnable, 7000);
                    }
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (mVideoGestureUtil != null) {
                    // Each new gesture starts from the view width and the current seek position,
                    // so movement is measured from this touch.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Either event may be null, and the scroll is then ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }

                if (mVideoGestureUtil == null || mGestureVolumeBrightnessProgressLayout == null) {
                    return true;
                }

                // The indicator's height is passed with both events and the scroll distances,
                // giving the util a reference length for the drag.
                mVideoGestureUtil.check(mGestureVolumeBrightnessProgressLayout.getHeight(), e1, e2, distanceX, distanceY);
                return true;
            }
        });

        mVideoGestureUtil = new TCVideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {
            // Seek gestures do nothing here; seeking happens only through the seek bar.
            @Override
            public void onSeekGesture(int progress) {
            }

            @Override
            public void onVolumeGesture(float volumeProgress) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                    // The volume value is cut to an int, so 42.7 is shown as 42.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) volumeProgress);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onBrightnessGesture(float newBrightness) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    // Brightness is scaled by 100 before the cast, so 0.55 is shown as 55.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (newBrightness * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }
        });
    }

    private void initOtherView(Context context) {
        mIvBack = findViewById(R.id.superplayer_iv_back);
        mIvBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.superplayer_tv_title);
        mTvTitle.setOnClickListener(this);

        mIvPause = findViewById(R.id.superplayer_iv_pause);
        mIvPause.setOnClickListener(this);

        mPbLiveLoading = findViewById(R.id.superplayer_pb_live);

        mTvCurrent = findViewById(R.id.superplayer_tv_current);

        mTvDuration = findViewById(R.id.superplayer_tv_duration);

        mSeekBarProgress = findViewById(R.id.superplayer_seekbar_progress);
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setOnSeekBarChangeListener(this);

        mGestureVolumeBrightnessProgressLayout = findViewById(R.id.superplayer_gesture_progress);

        // The full-screen button is not kept in a field; only its click is handled.
        findViewById(R.id.superplayer_handout_open).setOnClickListener(this);
    }

    public void hide() {
        isShowing = false;
        mLayoutTop.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);
    }

    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            // Every event goes to the detector, which calls the listener above; returning true
            // keeps this view receiving the rest of each gesture.
            mGestureDetector.onTouchEvent(event);
        }

        mIsChangingSeekBarProgress = false;
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back icon and the title both act as back.
        if (i == R.id.superplayer_iv_back || i == R.id.superplayer_tv_title) {
            if (mControllerCallback != null) {
                mControllerCallback.onBackPressed();
            }
        } else if (i == R.id.superplayer_iv_pause) {// 开始 停止 暂停
            togglePlayState();
        } else if (i == R.id.superplayer_ll_replay) {// 重播 回看
            if (mControllerCallback != null) {
                mControllerCallback.onResume();
            }
        } else if (i == R.id.superplayer_handout_open) {// 全屏
            if (mControllerCallback != null) {
                mControllerCallback.onStartFullScreenPlay();
            }
        }

        // 自动上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void updatePlayState(int playState) {
        // Values other than 1 to 4 change neither the icon nor the spinner, but they are still
        // stored below.
        switch (playState) {
            case 1: // 播放中
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, false);
                break;
            case 3: // 加载中
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, true);
                break;
            case 2: // 已暂停
            case 4: // 停止
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                break;
        }
        //更新最新状态
        mCurrentPlayState = playState;
    }

    public int getmCurrentPlayState() {
        return mCurrentPlayState;
    }

    // 根据不同开始、停止状态，更新播放器状态
    private void togglePlayState() {
        // Playing or loading asks the owner to pause, paused or stopped asks it to resume, and
        // every case shows the bars without posting the hide runnable.
        switch (mCurrentPlayState) {
            case 1: // 播放中
            case 3: // 加载中
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                show();
                break;
            case 2: // 已暂停
            case 4: // 停止
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
                show();
                break;
            default:
                show();
                break;
        }
    }

    private void toggleView(View view, boolean toggle) {
        if (toggle) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // 设置底部总时长和当前播放时间两个textView
    public void setDuration(long duration) {
        mTvDuration.setText(TCTimeUtil.formattedTime(duration));
    }

    public void setCurrentDuration(long duration) {
        mTvCurrent.setText(TCTimeUtil.formattedTime(duration));
    }

    /**
     * Shows the time and moves the thumb, e.g. 30000 of 120000 gives ratio 0.25, so a bar with max
     * 100 goes to 25.
     */
    public void updateVideoProgress(long currentTime, long duration) {

        if (currentTime < 0) {
            currentTime = 0;
        }
        mProgress = currentTime;
        mDuration = duration;

        if (mDuration < 0) {
            mDuration = 0;
        }

        mTvCurrent.setText(TCTimeUtil.formattedTime(mProgress));

        // A zero or negative duration gives ratio 1 and a full bar, unless the current time is 0,
        // which always gives an empty bar.
        float ratio = mDuration > 0 ? (mProgress / (float) mDuration) : 1f;
        if (mProgress == 0) {
            ratio = 0;
        }

        // A time past the end, e.g. 130000 of 120000 (ratio 1.08), returns here: the current-time
        // text is already updated, but the thumb and the duration text stay as they were.
        if (ratio < 0 || ratio > 1) {
            return;
        }
        int progress = Math.round(ratio * mSeekBarProgress.getMax());

        if (!mIsChangingSeekBarProgress) {
            mSeekBarProgress.setProgress(progress);
        }

        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        // Dragging cancels any pending hide, so the bars stay up while the user seeks.
        getHandler().removeCallbacks(mHideViewRunnable);
        mIsChangingSeekBarProgress = true;
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        mIsChangingSeekBarProgress = false;

        if (mControllerCallback != null){
            // The bar position is mapped back to a time, e.g. progress 25 of max 100 with duration
            // 120000 gives 30000, cut to an int.
            mControllerCallback.onSeekTo((int) (mDuration * ((float) progress / max)));
        }

        // The hide countdown starts again after the drag, with the same delay the taps use.
        getHandler().postDelayed(mHideViewRunnable, 7000);
    }
}
