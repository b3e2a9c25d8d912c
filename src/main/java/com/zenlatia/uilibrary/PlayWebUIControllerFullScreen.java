/*
 * Full-screen video controller overlay that inflates a layout with a top title bar, a bottom bar
 * (play/pause, time labels, seek bar) and a speed selector, and forwards user actions to a
 * PlayWebControllerFullScreenCallback. Touches go through a GestureDetector: single taps toggle
 * the bars, double taps show them, and drags go to TCVideoGestureUtil, whose brightness and volume
 * reports drive a popup. The host pushes state in through updatePlayState, updateVideoProgress,
 * setDuration and setTitle, and the stored play state decides whether the pause button asks to
 * pause or to resume. Auto-hiding posts mHideViewRunnable on the view's handler 7 seconds after a
 * show, a speed choice or a seek drag, and removes it when a drag starts.
 */
package com.zenlatia.uilibrary;

import android.annotation.SuppressLint;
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

public class PlayWebUIControllerFullScreen extends RelativeLayout implements View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener{
    /**
     * Set only by show() and hide(); a single tap reads it to pick which of the two to call.
     */
    private boolean isShowing;                      // 是否 正在显示面板
    private RelativeLayout mLayoutTop;              // 顶部标题栏
    private LinearLayout mLayoutBottom;             // 底部栏
    private ImageView mIvBack;                      // 返回键
    private TextView mTvTitle;                      // 标题
    private ImageView mIvPause;                     // 播放和暂停按钮
    private ProgressBar mPbLiveLoading;             // 直播等待图标
    private TextView mTvCurrent;//播放当前时间
    private TextView mTvDuration;//播放的总时间
    private TCPointSeekBar mSeekBarProgress;

    /**
     * Every use is null-checked, so until setCallback is called, back, pause, resume, seek and
     * speed actions only change the UI.
     */
    private PlayWebControllerFullScreenCallback mControllerCallback;   //监听器

    private HideWebFullScreenControllerViewRunnable mHideViewRunnable; // 隐藏操作面板 Runnable
    private GestureDetector mGestureDetector;                 // 手势处理类

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so updateVideoProgress does not
     * move the bar under the user's finger; onTouchEvent also clears it.
     */
    private boolean mIsChangingSeekBarProgress;                // 正在拖动进度条？

    /**
     * Last value given to updatePlayState; it starts at 0, which togglePlayState treats as the
     * default case and only shows the panel.
     */
    private int mCurrentPlayState;
    private TCVideoGestureUtil mVideoGestureUtil;
    private TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    private TCSpeedAdjustment mTcSpeedAdjustment;
    private TextView mSpeedOpen;


    /**
     * Last bar position computed by updateVideoProgress; it keeps updating during a drag even
     * though the bar itself does not.
     */
    private int seekBarProgress;
    private long mProgress;
    private long mDuration;


    public PlayWebUIControllerFullScreen(Context context) {
        this(context, null);
    }

    public PlayWebUIControllerFullScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors funnel here, so the view tree is always built before any public
     * method can run.
     */
    public PlayWebUIControllerFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置回调
     */
    public void setCallback(PlayWebControllerFullScreenCallback callback) {
        this.mControllerCallback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(final Context context) {
        // Created before anything is posted, because every gesture and seek handler below
        // schedules or removes this instance.
        mHideViewRunnable = new HideWebFullScreenControllerViewRunnable(this);
        // Inflation has to come before findViewById, and initOtherView has to run before
        // setSpeedListener further down, which dereferences mTcSpeedAdjustment.
        LayoutInflater.from(context).inflate(R.layout.player_rtmp_controller_fullscreen, this);
        mLayoutTop = (RelativeLayout) findViewById(R.id.superplayer_rl_top);
        mLayoutBottom = (LinearLayout) findViewById(R.id.superplayer_ll_bottom);
        initOtherView(context);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                show();
                if (mHideViewRunnable != null){
                    // Removing before posting keeps only one pending run, so repeated taps push
                    // the 7 000 ms deadline back instead of stacking runs.
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap while the panel is visible hides it at once; a tap while it is hidden
                // shows it and starts the 7 second countdown.
                if (isShowing) {
                    hide();
                } else {
                    show();
                    if (mHideViewRunnable != null){
                        getHandler().removeCallbacks(mHideViewRunnable);
                        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                    }
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (mVideoGestureUtil != null) {
                    // Called on each new touch, passing the view width and the bar's current
                    // progress as the starting point for the scroll gesture that may follow.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first event can be null when the detector never saw the matching down event,
                // so such scrolls are ignored.
                if (e1 == null || e2 == null) return false;
                if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
                    // The popup's height is passed along with both events and the deltas; the util
                    // decides whether the drag counts as brightness, volume or seek.
                    mVideoGestureUtil.check(mGestureVolumeBrightnessProgressLayout.getHeight(), e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        mVideoGestureUtil = new TCVideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {
            @Override
            public void onBrightnessGesture(float newBrightness) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    // Brightness arrives as a fraction and is scaled to a percentage, e.g. 0.6
                    // becomes 60.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (newBrightness * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onVolumeGesture(float volumeProgress) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                    // Volume is passed through with only an int cast, unlike brightness, which is
                    // multiplied by 100 first.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) volumeProgress);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onSeekGesture(int seekProgress) {
            }
        });

        mTcSpeedAdjustment.setSpeedListener(new TCSpeedAdjustment.OnClickSpeedListener() {
            @Override
            public void onSpeed(float speedLevel) {
                mTcSpeedAdjustment.setVisibility(GONE);
                // The label uses Java float-to-string text, so a choice of 1.5 shows as "1.5X" and
                // 1 shows as "1.0X".
                mSpeedOpen.setText(speedLevel + "X");
                // Picking a speed restarts the auto-hide countdown, since the selector was opened
                // from the visible panel.
                getHandler().removeCallbacks(mHideViewRunnable);
                getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                if (mControllerCallback != null){
                    mControllerCallback.onSpeedChange(speedLevel);
                }
            }
        });
    }

    /**
     * 初始化 其它控件
     *
     * @param context 上下文
     */
    private void initOtherView(Context context) {
        mIvBack = (ImageView) findViewById(R.id.superplayer_iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.superplayer_tv_title);
        mTvTitle.setOnClickListener(this);
        mIvPause = (ImageView) findViewById(R.id.superplayer_iv_pause);
        mIvPause.setOnClickListener(this);
        mPbLiveLoading = (ProgressBar) findViewById(R.id.superplayer_pb_live);
        mTvCurrent = (TextView) findViewById(R.id.superplayer_tv_current);
        mTvDuration = (TextView) findViewById(R.id.superplayer_tv_duration);
        mSeekBarProgress = (TCPointSeekBar) findViewById(R.id.superplayer_seekbar_progress);
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        mGestureVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) findViewById(R.id.superplayer_gesture_progress);
        mTcSpeedAdjustment = (TCSpeedAdjustment) findViewById(R.id.superplayer_speed_adjuset);
        findViewById(R.id.superplayer_handout_open).setOnClickListener(this);
        mSpeedOpen = (TextView) findViewById(R.id.superplayer_speed_open);
        mSpeedOpen.setOnClickListener(this);
    }

    /**
     * 隐藏控制面板
     */
    public void hide() {
        // Also hides the speed selector, while show() does not reopen it, so the selector starts
        // closed each time the panel comes back.
        isShowing = false;
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
        mTcSpeedAdjustment.setVisibility(GONE);
    }

    /**
     * 显示控制面板
     */
    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(VISIBLE);
        mLayoutBottom.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the overlay goes to the detector, and returning true claims the whole
        // touch sequence so taps and scrolls are recognised.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        mIsChangingSeekBarProgress = false;
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon and the title text both go back.
        if (id == R.id.superplayer_iv_back || id == R.id.superplayer_tv_title) {
            if (mControllerCallback != null) {
                mControllerCallback.onBackPressed();
            }
        } else if (id == R.id.superplayer_iv_pause) {
            togglePlayState();
        } else if (id == R.id.superplayer_ll_replay) {
            if (mControllerCallback != null) {
                mControllerCallback.onResume();
            }
        } else if (id == R.id.superplayer_speed_open){
            mTcSpeedAdjustment.setVisibility(VISIBLE);
        }
        // Runs after every branch, including ids with no branch, so each click is reported to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 更新播放状态
     *
     * @param playState 播放状态
     */
    public void updatePlayState(int playState) {
        // Icons by state: 1 and 3 show the pause icon, 2 and 4 the play icon, and only 3 shows the
        // loading spinner; other values change no views but are still stored below.
        switch (playState) {
            case 1:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, false);
                break;
            case 2:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                break;
            case 3:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, true);
                break;
            case 4:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                break;
            default:
                break;
        }
        mCurrentPlayState = playState;
    }

    public int getmCurrentPlayState(){
        return mCurrentPlayState;
    }

    /**
     * 暂停或者恢复播放
     */
    private void togglePlayState() {
        // States 1 and 3 ask the host to pause, states 2 and 4 ask it to resume; the icon only
        // changes once the host calls updatePlayState back. The panel is shown in every case.
        switch (mCurrentPlayState) {
            case 1:
            case 3:
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                show();
                break;
            case 2:
            case 4:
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

    private void toggleView(View view, boolean isVisible) {
        view.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setDuration(long duration) {
        // Writes the same label that updateVideoProgress rewrites from mDuration on every in-range
        // update.
        mTvDuration.setText(com.zenlatia.uilibrary.TCTimeUtil.formattedTime(duration));
    }

    public void setCurrentDuration(long duration) {
        mTvCurrent.setText(TCTimeUtil.formattedTime(duration));
    }

    public int getSeekBarProgress() {
        return seekBarProgress;
    }

    public void updateVideoProgress(long current, long duration) {
        // Negative inputs are clamped to 0 before being stored, so later seek positions never
        // start from a negative duration.
        if (current < 0) {
            current = 0;
        }
        mProgress = current;
        mDuration = duration < 0 ? 0 : duration;
        mTvCurrent.setText(com.zenlatia.uilibrary.TCTimeUtil.formattedTime(current));
        // Defaults to a full bar when the duration is 0 but the position is not; a position of 0
        // always gives an empty bar.
        float progress = 1;
        if (mDuration > 0) {
            progress = (mProgress / (float) (mDuration));
        }

        if (mProgress == 0) {
            progress = 0;
        }

        // A position past the duration gives a ratio above 1 and stops here, after the
        // current-time label and both fields were already updated but before the bar and duration
        // label are.
        if (progress < 0 || progress > 1) {
            return;
        }

        // Example: current 30 000, duration 120 000 and a bar max of 100 give 0.25 and a position
        // of 25.
        int percent = Math.round(progress * mSeekBarProgress.getMax());
        seekBarProgress = percent;
        if (mIsChangingSeekBarProgress == false) {
            mSeekBarProgress.setProgress(percent);
        }

        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        // The panel must stay up while dragging, so the pending hide is cancelled;
        // onStopTrackingTouch posts it again.
        getHandler().removeCallbacks(mHideViewRunnable);
        mIsChangingSeekBarProgress = true;
        if (mControllerCallback != null) {
            float progress = (float) seekBar.getProgress() / seekBar.getMax();
            // Maps the bar onto the stored duration, e.g. 50 of 100 with mDuration 200 000 gives
            // 100 000.
            int position = (int) (mDuration * progress);
            mControllerCallback.onStartSeek(position);
        }
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        mIsChangingSeekBarProgress = false;
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        if (mControllerCallback != null) {
            // Uses the same mapping as onStartTrackingTouch, so the reported target uses the same
            // units as mDuration.
            int position = (int) (((float) progress / max) * mDuration);
            mControllerCallback.onSeekTo(position);
        }
        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
    }

    public void setTitle(String title) {
        // Null-checked, though initOtherView assigns the view during construction.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }
}
