/*
 * A full-screen overlay of playback controls. It inflates its layout, wires the buttons and the
 * seek bar, and reports user actions through the callback given to setCallback. A single tap
 * toggles the top and bottom bars, and a double tap forces them visible; both re-post a hide
 * runnable on the view's handler with a seven-second delay. Scroll gestures go through
 * TCVideoGestureUtil, which drives the volume and brightness indicator. The owner pushes state in
 * through updatePlayState, updateVideoProgress and setTitle, and a finished drag of the seek bar
 * is turned back into a time using the duration stored by updateVideoProgress.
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

public class PlayRtmpUIControllerFullScreen extends RelativeLayout implements View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener {
    private RelativeLayout                           mLayoutTop;
    private LinearLayout                             mLayoutBottom;
    private TCVolumeBrightnessProgressLayout         mGestureVolumeBrightnessProgressLayout;
    private PlayRtmpControllerFullScreenCallback     mControllerCallback;

    private ImageView            mIvBack;
    private TextView             mTvTitle;
    private ImageView            mIvPause;
    private ProgressBar          mPbLiveLoading;
    private TextView             mTvDuration;
    private TextView             mTvCurrent;
    private TCPointSeekBar       mSeekBarProgress;
    /**
     * True only between the start and the end of a seek bar drag, or until the next touch event on
     * this view. While it is true, updateVideoProgress leaves the thumb where the user holds it.
     */
    private boolean              mIsChangingSeekBarProgress;
    private int                  mCurrentPlayState;
    /**
     * Set only by updateVideoProgress and clamped to at least 0. onStopTrackingTouch scales the
     * seek position by this value, so setDuration alone does not change where a seek lands.
     */
    private long                 mDuration;
    private long                 mProgress;
    /**
     * Posted with a 7000 ms delay after taps, speed picks and finished drags, and removed first so
     * that only one delay is pending. A drag removes it without posting it again until the drag
     * ends.
     */
    private HideRtmpFullScreenControllerViewRunnable mHideViewRunnable;
    private TextView mSpeedOpen;              // 播放速度按钮
    private TCSpeedAdjustment mTcSpeedAdjustment; // 播放速度调节

    private GestureDetector  mGestureDetector;
    /**
     * Mirrors the last call to show or hide, and decides what a single tap does.
     */
    private boolean          isShowing;

    private TCVideoGestureUtil mVideoGestureUtil;

    public PlayRtmpUIControllerFullScreen(Context context) {
        this(context, null);
    }

    public PlayRtmpUIControllerFullScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayRtmpUIControllerFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 此方法负责回调监听，比如随时播放、暂停等等
     */
    public void setCallback(PlayRtmpControllerFullScreenCallback callback) {
        mControllerCallback = callback;
    }

    /**
     * 初始化View
     *
     * @param context
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(final Context context) {
        // The runnable is created before the layout is inflated because the gesture and speed
        // listeners below refer to it.
        mHideViewRunnable = new HideRtmpFullScreenControllerViewRunnable(this);
        LayoutInflater.from(context).inflate(R.layout.player_rtmp_controller_fullscreen, this);
        mLayoutTop = (RelativeLayout) findViewById(R.id.superplayer_rl_top);
        mLayoutBottom = (LinearLayout) findViewById(R.id.superplayer_ll_bottom);
        // This call must come before setSpeedListener, because it assigns mTcSpeedAdjustment and
        // mSpeedOpen.
        initOtherView(context);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            /**
             * 双击
             *
             * @param e 参数
             * @return
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                show();
                if (mHideViewRunnable != null) {
                    // 更改弹框的消失时间
                    getHandler().removeCallbacks(mHideViewRunnable);
                    // 7 秒后执行 mHideViewRunnable
                    getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                }
                // Consumes the tap without toggling, so a double tap always leaves the controls
                // visible.
                return true;
            }

            /**
             * 单击整个界面
             *
             * @param e 参数
             * @return
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowing) {
                    hide();
                } else {
                    show();
                    // 执行隐藏播放器的地方
                    if (mHideViewRunnable != null) {
                        // 更改弹框的消失时间
                        getHandler().removeCallbacks(mHideViewRunnable);
                        // 7 秒后执行 mHideViewRunnable
                        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                    }
                }
                return true;
            }

            /**
             * 按下
             *
             * @param e 参数
             * @return
             */
            @Override
            public boolean onDown(MotionEvent e) {
                if (mVideoGestureUtil != null) {
                    // Gives the gesture helper a fresh baseline from the view width and the
                    // current seek bar position. Returning true claims the down event so that the
                    // detector keeps receiving the scroll and tap events that follow.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }
                return true;
            }

            /**
             * 左右滑动回调方法
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector can report a scroll without a starting event. Returning false
                // ignores that scroll instead of passing null to the gesture helper.
                if (e1 == null || e2 == null)
                    return false;

                if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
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
                    // The brightness arrives as a fraction and is scaled for the indicator; for
                    // example, 0.4 becomes 40.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (newBrightness * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onSeekGesture(int seekProgress) {

            }

            @Override
            public void onVolumeGesture(float volumeProgress) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                    // Unlike brightness, the volume value is passed through without scaling.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (volumeProgress));
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }
        });

        mTcSpeedAdjustment.setSpeedListener(new TCSpeedAdjustment.OnClickSpeedListener() {
            @Override
            public void onSpeed(float speedLevel) {
                // Choosing a speed closes the panel and labels the button with the float's string
                // form plus X; for example, 1.5 shows "1.5X" and 1 shows "1.0X". The hide delay
                // then restarts.
                mTcSpeedAdjustment.setVisibility(GONE);
                mSpeedOpen.setText(speedLevel + "X");
                getHandler().removeCallbacks(mHideViewRunnable);
                getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                if (mControllerCallback != null) {
                    mControllerCallback.onSpeedChange(speedLevel);
                }
            }
        });
    }

    /**
     * 初始化View
     *
     * @param context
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
        // Starts the thumb at zero so that nothing shows until the first updateVideoProgress call.
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        mGestureVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) findViewById(R.id.superplayer_gesture_progress);
        mTcSpeedAdjustment = (TCSpeedAdjustment) findViewById(R.id.superplayer_speed_adjuset);
        findViewById(R.id.superplayer_handout_open).setOnClickListener(this);
        mSpeedOpen = (TextView) findViewById(R.id.superplayer_speed_open);
        mSpeedOpen.setOnClickListener(this);
    }

    /**
     * 隐藏控制层
     */
    public void hide() {
        isShowing = false;
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
        // The speed panel is hidden together with the bars, but show does not reopen it; only the
        // speed button does.
        mTcSpeedAdjustment.setVisibility(GONE);
    }

    /**
     * 显示控制层
     */
    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(VISIBLE);
        mLayoutBottom.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            this.mGestureDetector.onTouchEvent(event);
        }
        // Every touch on the overlay clears the drag flag, which lets progress updates move the
        // thumb again.
        mIsChangingSeekBarProgress = false;
        // Always consumes the event so that the gesture detector sees the whole sequence.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.superplayer_iv_back || id == R.id.superplayer_tv_title) {
            if (mControllerCallback != null) {
                mControllerCallback.onBackPressed();
            }
        } else if (id == R.id.superplayer_iv_pause) {
            togglePlayState();        //暂停 play
        } else if (id == R.id.superplayer_ll_replay) {
            if (mControllerCallback != null) {
                mControllerCallback.onResume();
            }
        } else if (id == R.id.superplayer_handout_open) {
            // 点击无操作
        } else if (id == R.id.superplayer_speed_open) {
            mTcSpeedAdjustment.setVisibility(VISIBLE);
        }
        // Runs for every click, whichever branch was taken, including the speed button and the
        // branch that does nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 更新播放按钮UI，播放、暂停、加载等状态
     *
     * @param playState 播放状态
     */
    public void updatePlayState(int playState) {
        // States 1 and 3 show the pause icon, and states 2 and 4 show the play icon; only state 3
        // shows the loading spinner. Other values leave the views unchanged but are still stored.
        switch (playState) {
            case 1:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, false);
                break;
            case 2:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                break;
            case 3:
                // 显示加载转圈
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

    public int getmCurrentPlayState() {
        return mCurrentPlayState;
    }

    /**
     * 切换播放暂停状态按钮UI
     */
    private void togglePlayState() {
        // Reads the state stored by updatePlayState. States 2 and 4 ask the callback to resume,
        // states 1 and 3 ask it to pause, and the initial 0 or any unknown state only shows the
        // controls. The icon changes only when the owner calls updatePlayState again.
        switch (mCurrentPlayState) {
            case 2:
            case 4:
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
                show();
                break;
            case 1:
            case 3:
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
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

    /**
     * 设置视频总长度
     */
    public void setDuration(long duration) {
        // Updates only the label. mDuration, which seeking uses, is left unchanged.
        mTvDuration.setText(TCTimeUtil.formattedTime(duration));
    }

    /**
     * @param progress
     */
    public void setCurrentDuration(long progress) {
        mTvCurrent.setText(TCTimeUtil.formattedTime(progress));
    }

    /**
     * 更新播放时间
     *
     * @param progress 当前播放到的点，进度条位置
     * @param duration 视频长度
     */
    public void updateVideoProgress(long progress, long duration) {
        // Negative inputs are clamped to zero before anything is displayed or stored.
        if (progress < 0) {
            progress = 0;
        }
        mProgress = progress;
        mDuration = duration < 0 ? 0 : duration;
        // 更新正在播放时间
        mTvCurrent.setText(TCTimeUtil.formattedTime(progress));
        // 进度条拖动 progress / duration
        float songProgress;
        if (mDuration > 0) {
            songProgress = (float) ((float) mProgress / (float) mDuration);
        } else {
            // With an unknown or zero duration, any positive progress fills the bar. The check
            // just below resets a progress of zero to an empty bar.
            songProgress = 1;
        }
        if (mProgress == 0) {
            songProgress = 0;
        }
        // Progress past the duration gives a ratio above 1, and the method returns before it moves
        // the thumb or rewrites the duration label. For example, 130000 of 120000 gives about 1.08
        // and is skipped.
        if (songProgress < 0 || songProgress > 1) {
            return;
        }
        // The ratio is scaled to the seek bar range; for example, 30000 of 120000 with a max of
        // 100 gives 0.25, which becomes 25.
        int scale = Math.round(songProgress * mSeekBarProgress.getMax());
        if (!mIsChangingSeekBarProgress) {
            mSeekBarProgress.setProgress(scale);
        }
        // 设置总长度
        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));

    }

    /**
     * 当SeekBar进度改变时
     */
    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * 当SeekBar开始拖动时
     */
    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        // Pauses automatic hiding while the user drags, and blocks progress updates from fighting
        // the thumb.
        mIsChangingSeekBarProgress = true;
        getHandler().removeCallbacks(mHideViewRunnable);
    }

    /**
     * 当SeekBar开停止动时
     */
    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        mIsChangingSeekBarProgress = false;
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        if (mControllerCallback != null) {
            // Converts the thumb position back into a time; for example, 50 of 100 with mDuration
            // 120000 seeks to 60000. The result is truncated to an int.
            mControllerCallback.onSeekTo((int) (((float) progress / max) * mDuration));
        }
        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Ignores the call when the title view was not found in the inflated layout.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }
}
