/*
 * Small-window overlay for live playback with a bottom bar and a not-yet-started panel. Touches
 * feed a GestureDetector in onTouchEvent: a single tap toggles the bottom bar, a double tap shows
 * it, and each show from a gesture restarts a 7-second timer that hides it via
 * HideViewControllerViewRunnable. Tapping the bottom bar asks the callback to start full-screen
 * play, and startClass removes the not-started panel.
 */
package com.zenlatia.livelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 播放直播小屏控制器
 */
public class PlayLiveWindowController extends RelativeLayout implements ControllerCallBack , View.OnClickListener{

  private LinearLayout mLayoutBottom;
  private RelativeLayout mNoBeginClass;
  private HideViewControllerViewRunnable mHideViewRunnable;
  private boolean isShowing;
  private GestureDetector mGestureDetector;
  private PlayLiveWindowControllerCallback mCallback;

  public void setCallback(PlayLiveWindowControllerCallback callback) {
    mCallback = callback;
  }

  public PlayLiveWindowController(Context context) {
    this(context, null);
  }

  public PlayLiveWindowController(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayLiveWindowController(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    mHideViewRunnable = new HideViewControllerViewRunnable(this);
    LayoutInflater.from(context).inflate(R.layout.live_window_controller, this);
    mLayoutBottom = (LinearLayout) findViewById(R.id.superplayer_ll_bottom);
    mLayoutBottom.setOnClickListener(this);
    mNoBeginClass = (RelativeLayout) findViewById(R.id.superplayer_ll_center);
    // superplayer_screen gets this listener too, but onClick only acts on the bottom bar, so taps
    // on it are only tracked.
    findViewById(R.id.superplayer_screen).setOnClickListener(this);
    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      /**
       * 双击
       */
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // 显示控件
        show();
        if (mHideViewRunnable != null) {
          // Removing before posting keeps one pending hide and restarts the 7000 ms countdown on
          // each show.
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
    // Consuming every event, including ACTION_DOWN, is what lets the detector see complete tap and
    // double-tap sequences.
    return true;
  }

  @Override
  public void show() {
    isShowing = true;
    // Unlike the full-screen overlay, only the bottom bar is shown and hidden.
    mLayoutBottom.setVisibility(VISIBLE);
  }

  @Override
  public void hide() {
    isShowing = false;
    mLayoutBottom.setVisibility(GONE);
  }

  /**
   * 上课
   */
  public void startClass(){
    // Nothing in this class makes the panel visible again, so this is one-way.
    mNoBeginClass.setVisibility(GONE);
  }

  @Override
  public void onClick(View v) {
    if (v.getId()==R.id.superplayer_ll_bottom){
      // Without a callback the tap is ignored apart from analytics tracking.
      if (mCallback != null) {
        mCallback.onStartFullScreenPlay();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
