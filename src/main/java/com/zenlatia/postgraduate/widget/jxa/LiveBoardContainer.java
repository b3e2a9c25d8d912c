/*
 * A RelativeLayout that takes every touch for itself. A tap calls the registered click listener,
 * and when moving is enabled a drag becomes new left and top margins kept within the screen. Once
 * attached, it saves its original layout params for window mode and builds a match-parent set of
 * the same type for full screen; setPlayMude swaps between the two. initPosition docks it at the
 * right edge, and initSize refreshes the screen size used for clamping; both run posted, after
 * pending layout work.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;

/**
 * 直播间（画中画）
 */

public class LiveBoardContainer extends RelativeLayout {
  private OnClickListener mClickListener;

  /**
   * Receives every touch through the OnTouchListener set in initView.
   */
  private GestureDetector mSimpleOnGestureListener;
  private ViewGroup.LayoutParams mLayoutParamWindowMode;
  private ViewGroup.LayoutParams mLayoutParamFullScreenMode;

  /**
   * Cached display size in pixels, used as the clamp bounds in onScroll and by initPosition;
   * refreshed only by initSize.
   */
  private int screenWidht;
  private int screenHeight;
  /**
   * False by default, so drags are ignored until setmMoveable(true) is called.
   */
  private boolean mMoveable;

  public LiveBoardContainer(Context context) {
    this(context, null);
  }

  public LiveBoardContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    screenWidht = getResources().getDisplayMetrics().widthPixels;
    screenHeight = getResources().getDisplayMetrics().heightPixels;
    mSimpleOnGestureListener = new GestureDetector(getContext(),
        new GestureDetector.SimpleOnGestureListener() {
          @Override
          public boolean onDown(MotionEvent e) {
            // Returning true lets the touch listener claim ACTION_DOWN, so the rest of the gesture
            // is delivered to this view and the detector.
            return true;
          }

          @Override
          public boolean onSingleTapUp(MotionEvent e) {
            if (mClickListener != null) {
              mClickListener.onClick(LiveBoardContainer.this);
            }
            return true;
          }

          @Override
          public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mMoveable) {
              return false;
            }
            // Margins are moved only when the parent supplied RelativeLayout params; otherwise the
            // scroll is consumed without moving.
            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
              RelativeLayout.LayoutParams layoutParams
                  = (RelativeLayout.LayoutParams) getLayoutParams();
              // dx and dy run from the down point to the current point and are added to the
              // current margins on each scroll callback.
              float dx = e2.getX() - e1.getX();
              float dy = e2.getY() - e1.getY();
              float targetX = layoutParams.leftMargin + dx;
              float targetY = layoutParams.topMargin + dy;
              // Clamp example: screenWidht 1080 and width 400 give a range of 0 to 680, so a
              // targetX of 900 sets leftMargin 680 and a targetX of -20 sets 0.
              if (targetX <= 0) {
                layoutParams.leftMargin = 0;
              } else if (targetX >= screenWidht - layoutParams.width) {
                layoutParams.leftMargin = screenWidht - layoutParams.width;
              } else {
                layoutParams.leftMargin = (int) targetX;
              }

              if (targetY <= 0) {
                layoutParams.topMargin = 0;
              } else if (targetY >= screenHeight - layoutParams.height) {
                layoutParams.topMargin = screenHeight - layoutParams.height;
              } else {
                layoutParams.topMargin = (int) targetY;
              }
              setLayoutParams(layoutParams);
            }

            return true;
          }
        });

    // Together with onInterceptTouchEvent returning true, every touch in this container, including
    // touches on children, reaches the detector.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return mSimpleOnGestureListener.onTouchEvent(event);
      }
    });

    post(new Runnable() {
      @Override
      public void run() {
        // Posted so it runs once the view is attached and has layout params; until then both saved
        // params are null.
        mLayoutParamWindowMode = getLayoutParams();

        try {
          // Reflection builds the parent's own LayoutParams type through its (int, int)
          // constructor, with -1 meaning MATCH_PARENT for width and height. If that constructor is
          // missing, the exception is printed and the full-screen params stay null.
          Constructor clLayoutParams = getLayoutParams().getClass()
              .getDeclaredConstructor(new Class[]{int.class, int.class});
          mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) clLayoutParams.newInstance(-1, -1);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Always intercepting keeps children from receiving touch events, so the container handles
    // taps and drags itself.
    return true;
  }

  public void setmMoveable(boolean mMoveable) {
    this.mMoveable = mMoveable;
  }

  public void initSize() {
    post(new Runnable() {
      @Override
      public void run() {
        screenWidht = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
      }
    });
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    // The listener is stored here instead of being passed to View, so it is called only from
    // onSingleTapUp and not by View's own click handling.
    this.mClickListener = l;
  }

  public void setPlayMude(boolean fullScreen) {
    if (fullScreen) {
      // Uses params captured by the runnable posted in initView, so this relies on that runnable
      // having already run.
      this.setLayoutParams(mLayoutParamFullScreenMode);
    } else {
      this.setLayoutParams(mLayoutParamWindowMode);
    }
  }

  /**
   * Pins the right edge and places the top 300 or 800 px above the bottom; with screenHeight 1920
   * and height 400, window mode gives topMargin 1220.
   */
  public void initPosition(final boolean windowMode) {
    post(new Runnable() {
      @Override
      public void run() {
        // The cast assumes the parent supplied RelativeLayout params; any other type throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (windowMode) {
          layoutParams.leftMargin = screenWidht - layoutParams.width;
          layoutParams.topMargin = screenHeight - layoutParams.height - 300;
        } else {
          layoutParams.leftMargin = screenWidht - layoutParams.width;
          layoutParams.topMargin = screenHeight - layoutParams.height - 800;
        }
        setLayoutParams(layoutParams);
      }
    });
  }
}
