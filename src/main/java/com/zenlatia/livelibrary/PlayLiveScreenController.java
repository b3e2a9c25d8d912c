/*
 * Full-screen overlay for live playback with a title, avatar, viewer count and top and bottom
 * bars. Touches go through onTouchEvent into a GestureDetector: a single tap toggles the bars, a
 * double tap shows them, and each show from a gesture restarts a 7-second timer whose
 * HideViewControllerViewRunnable calls hide. isShowing tracks the bar state that single taps
 * toggle. Tapping the top bar asks the callback to leave full-screen play.
 */
package com.zenlatia.livelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 播放直播大屏控制器
 */
public class PlayLiveScreenController extends RelativeLayout implements
    ControllerCallBack,View.OnClickListener {

  private RelativeLayout mLayoutTop;
  private LinearLayout mLayoutBottom;
  private TextView mTitle;
  private ImageView mHead;
  private TextView mPeopleNum;
  private HideViewControllerViewRunnable mHideViewRunnable;
  private boolean isShowing;
  private GestureDetector mGestureDetector;
  private PlayLiveScreenControllerCallback mCallback;

  public TextView getmPeopleNum() {
    return mPeopleNum;
  }

  public void setCallback(PlayLiveScreenControllerCallback callback) {
    mCallback = callback;
  }

  public PlayLiveScreenController(Context context) {
    this(context, null);
  }

  public PlayLiveScreenController(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayLiveScreenController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public TextView getmTitle() {
    return mTitle;
  }

  public ImageView getmHead() {
    return mHead;
  }

  private void initView(Context context) {
    mHideViewRunnable = new HideViewControllerViewRunnable(this);
    LayoutInflater.from(context).inflate(R.layout.live_screen_controller, this);
    mTitle = (TextView) findViewById(R.id.superplayer_tv_title);
    mHead = findViewById(R.id.superplayer_head_pic);
    mPeopleNum = findViewById(R.id.superplayer_tv_people);
    mLayoutBottom = (LinearLayout) findViewById(R.id.superplayer_ll_bottom);
    mLayoutTop = findViewById(R.id.superplayer_rl_top);
    mLayoutTop.setOnClickListener(this);
    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      /**
       * 双击
       */
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // 显示控件
        show();
        if (mHideViewRunnable != null) {
          // Removing before posting keeps at most one pending hide, so repeated taps restart the 7
          // s (7000 ms) countdown instead of stacking hides.
          getHandler().removeCallbacks(mHideViewRunnable);
          getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
        }
        return true;
      }

      /**
       * 单击
       */
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // 显示/隐藏控件
        if (isShowing) {
          // 显示状态点击
          hide();
        } else {
          // 隐藏状态点击
          show();
          if (mHideViewRunnable != null) {
            getHandler().removeCallbacks(mHideViewRunnable);
            getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
          }
        }
        return true;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mGestureDetector != null) {
      mGestureDetector.onTouchEvent(event);
    }
    // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture coming
    // to this view so the detector can recognise taps.
    return true;
  }

  @Override
  public void show() {
    // isShowing starts false, so the first single tap shows the bars whatever the layout's initial
    // visibility.
    isShowing = true;
    // 显示
    mLayoutBottom.setVisibility(VISIBLE);
    mLayoutTop.setVisibility(VISIBLE);
  }

  @Override
  public void hide() {
    isShowing = false;
    // 隐藏
    mLayoutBottom.setVisibility(GONE);
    mLayoutTop.setVisibility(GONE);
  }

  @Override
  public void onClick(View v) {
    if (v.getId()==R.id.superplayer_rl_top){
      // A tap anywhere on the top bar ends full-screen play through the callback set by
      // setCallback.
      mCallback.onStopFullScreenPlay();
    }
    // Analytics click tracking runs for every click, including those not matched above.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
