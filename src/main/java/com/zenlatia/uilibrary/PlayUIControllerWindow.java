/*
 * A full-screen video control overlay: it inflates its layout, sends back, title, pause and replay
 * clicks and seek-bar drags to a PlayControllerCallback, and feeds raw touches through a
 * GestureDetector. Single taps toggle the top and bottom bars. Double taps show them, and both tap
 * paths queue a hide runnable on the view's Handler for seven seconds later. Scrolls go to
 * TCVideoGestureUtil, whose volume and brightness callbacks drive an on-screen progress layout.
 * The host pushes state through updatePlayState and updateVideoProgress, and the click and seek
 * handlers read the stored state, duration and drag flag those calls leave behind.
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

public class PlayUIControllerWindow extends RelativeLayout implements View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener {

    private RelativeLayout mLayoutTop;
    private LinearLayout mLayoutBottom;
    private ProgressBar mPbLiveLoading;
    private LinearLayout mLayoutReplay;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvPause;
    private TextView mTvCurrent;
    private TextView mTvDuration;
    private TCPointSeekBar mSeekBarProgress;
    private TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    private GestureDetector mGestureDetector;
    private TCVideoGestureUtil mVideoGestureUtil;
    /**
     * Last position from updateVideoProgress, clamped so it is never negative.
     */
    private long mProgress;
    private boolean isShowing;
    private PlayControllerCallback mControllerCallback;
    /**
     * True while the user drags the seek bar, so updateVideoProgress does not move the thumb under
     * their finger. It is cleared in onStopTrackingTouch and on every touch this view receives.
     */
    private boolean mIsChangingSeekBarProgress;
    /**
     * Last code passed to updatePlayState, including codes it does not recognise. togglePlayState
     * reads it to choose between pause and resume.
     */
    private int mCurrentPlayState;
    private HideViewControllerViewRunnable mHideViewRunnable;
    /**
     * Clamped duration from the last updateVideoProgress. onStopTrackingTouch scales seeks by it,
     * so before the first update every seek maps to 0.
     */
    private long mDuration;

    public PlayUIControllerWindow(Context context) {
        this(context, null);
    }

    public PlayUIControllerWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated however the view is created.
     */
    public PlayUIControllerWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(PlayControllerCallback controllerCallback) {
        mControllerCallback = controllerCallback;
    }

    private void initView(Context context) {
        mHideViewRunnable = new HideViewControllerViewRunnable(this);

        // Inflating with this as the root adds the children to this layout, so the findViewById
        // lookups must come after it.
        LayoutInflater.from(context).inflate(R.layout.superplayer_vod_controller_fullscreen, this);

        mLayoutTop = findViewById(R.id.superplayer_rl_top);
        mLayoutBottom = findViewById(R.id.superplayer_ll_bottom);

        initOtherView(context);

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mVideoGestureUtil != null) {
                    // Each gesture starts from a fresh baseline built from the current width and
                    // seek-bar progress.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }
                // Returning true from onDown is what lets GestureDetector go on to report taps and
                // scrolls for this touch sequence.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowing) {
                    hide();
                } else {
                    show();
                    if (mHideViewRunnable != null) {
                        // Any pending hide is removed before reposting, so the seven-second
                        // countdown restarts instead of stacking.
                        getHandler().removeCallbacks(mHideViewRunnable);
                        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                show();
                if (mHideViewRunnable != null) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls without both events are not consumed.
                if (e1 != null && e2 != null) {
                    if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
                        // The gesture layout's height is passed as the span that scroll distances
                        // are measured against.
                        mVideoGestureUtil.check(mGestureVolumeBrightnessProgressLayout.getHeight(), e1, e2, distanceX, distanceY);
                    }
                    return true;
                }
                return false;
            }
        });

        mVideoGestureUtil = new TCVideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {
            @Override
            public void onVolumeGesture(float newVolume) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                    // The volume value is truncated to an int for display.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) newVolume);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onBrightnessGesture(float newBrightness) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    // Brightness is scaled to a percentage and truncated, e.g. 0.456 becomes 45.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (newBrightness * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onSeekGesture(int seekTimePosition) {
            }
        });
    }

    private void initOtherView(Context context) {
        mIvBack = findViewById(R.id.superplayer_iv_back);
        // Back and title clicks both end up in onBackPressed.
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

        mLayoutReplay = findViewById(R.id.superplayer_ll_replay);
        // A replay tap calls onResume, the same call the pause button makes from states 2 and 4.
        mLayoutReplay.setOnClickListener(this);

        mGestureVolumeBrightnessProgressLayout = findViewById(R.id.superplayer_gesture_progress);
    }

    /**
     * Only the top and bottom bars are hidden; the loading spinner and replay view keep their
     * visibility.
     */
    public void hide() {
        this.isShowing = false;
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
    }

    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(VISIBLE);
        mLayoutBottom.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            // Every touch goes to the detector, and the view returns true so it receives the whole
            // gesture.
            mGestureDetector.onTouchEvent(event);
        }
        mIsChangingSeekBarProgress = false;
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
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
        }
        // Each click is passed to the analytics tracking helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新播放状态，UI在不同的播放状态，做出的反应是不一样的
     *
     * @param playState 1：UI将显示播放暂停按钮
     *                  2：UI将显示播放按钮和重播View
     *                  3：UI将显示正在加载ProgressBar
     *                  4：UI将显示重播View
     */
    public void updatePlayState(int playState) {
        // Code 1 shows the pause icon, 3 shows it with the loading spinner, and 4 shows the play
        // icon with the replay view. Unknown codes leave the UI untouched.
        switch (playState) {
            case 2:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, false);
                // paused state also shows the replay view
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, true);
                break;
            case 1:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, false);
                break;
            case 3:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_pause_normal);
                toggleView(mPbLiveLoading, true);
                toggleView(mLayoutReplay, false);
                break;
            case 4:
                mIvPause.setImageResource(R.drawable.superplayer_ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, true);
                break;
            default:
                break;
        }
        // The code is stored even when no case matched.
        this.mCurrentPlayState = playState;
    }

    public int getmCurrentPlayState() {
        return mCurrentPlayState;
    }

    private void togglePlayState() {
        // States 1 and 3 pause and 2 and 4 resume, and the controls are shown in every branch. The
        // stored state is not changed here; it only changes when the host calls updatePlayState.
        switch (mCurrentPlayState) {
            case 3:
            case 1:
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                // The replay view is hidden on pause.
                toggleView(mLayoutReplay, false);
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

    private void toggleView(View v, boolean visible) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        v.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDuration(long duration) {
        // This only updates the label; seek mapping still uses the mDuration set by
        // updateVideoProgress.
        mTvDuration.setText(TCTimeUtil.formattedTime(duration));
    }

    /**
     * 刷新当前播放时间
     *
     * @param currentDuration 当前播放时间
     */
    public void setCurrentDuration(long currentDuration) {
        mTvCurrent.setText(TCTimeUtil.formattedTime(currentDuration));
    }

    /**
     * 刷新播放进度
     *
     * @param position 当前视频播放帧的时间
     * @param duration 视频总时间
     */
    public void updateVideoProgress(long position, long duration) {
        mProgress = position < 0 ? 0 : position;
        mDuration = duration < 0 ? 0 : duration;

        mTvCurrent.setText(TCTimeUtil.formattedTime(mProgress));

        // With a zero duration the percent starts at 1, but a zero position overrides it to 0.
        // Example: position 30000 of 120000 gives 0.25, which is 25 on a seek bar whose maximum is
        // 100.
        float percent = mDuration > 0 ? (float) mProgress / mDuration : 1;
        if (mProgress == 0) {
            percent = 0;
        }

        // A position past the duration gives a percent above 1. The seek bar and duration label
        // then stay as they were, although the current-time text has already been updated.
        if (percent >= 0 && percent <= 1.0f) {
            int progress = Math.round(percent * mSeekBarProgress.getMax());

            if (!mIsChangingSeekBarProgress) {
                mSeekBarProgress.setProgress(progress);
            }

            mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
        }
    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        mIsChangingSeekBarProgress = true;
        // Auto-hide is cancelled for as long as the user drags.
        getHandler().removeCallbacks(mHideViewRunnable);
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        int progress = seekBar.getProgress();
        int bellPoint = seekBar.getMax();
        if (mControllerCallback != null) {
            // The seek position is the fraction of the bar times mDuration, cast to int. For
            // example, 50 of 100 with a duration of 120000 seeks to 60000.
            mControllerCallback.onSeekTo((int) (mDuration * ((float) progress / bellPoint)));
        }

        mIsChangingSeekBarProgress = false;
        // Auto-hide is armed again once the drag ends.
        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
    }
}
