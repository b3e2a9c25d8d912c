/*
 * Overlays the live video with a bottom bar that a tap shows or hides, and that bar holds a
 * fullscreen button. Every touch is consumed and fed to a GestureDetector. A confirmed single tap
 * flips the bar through toggle, show and hide, and isShowing tracks the bar's state. The
 * fullscreen button asks the LiveControllerCallback set by setCallback to switch to fullscreen
 * play mode.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 直播窗口
 */
public class LiveControllerWindow extends RelativeLayout {

    private Context mContext;
    private GestureDetector mGestureDetector;
    private LiveControllerCallback mControllerCallback;
    private RelativeLayout mLayoutBottom;
    /**
     * Starts false whatever the layout shows, so the first confirmed tap calls show.
     */
    private boolean isShowing;

    private ImageView mImageView;
    private ImageView mImageRefesh;

    public LiveControllerWindow(Context context) {
        this(context, null);
    }

    public LiveControllerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        initView(context);
        // onDown must return true for the detector to keep following the gesture. Double taps and
        // scrolls are consumed with no action, so only a lone single tap toggles the bar.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                return true;
            }
        });
        // Long press is turned off, so holding a finger raises no long-press callback.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.live_controller_window, this);

        mLayoutBottom = findViewById(R.id.layout_bottom);
        mImageView = findViewById(R.id.iv_fullscreen);
        mImageRefesh = findViewById(R.id.img_refresh);
        mImageView.setOnClickListener(v -> {
            // With no callback set, a tap on the fullscreen button is only tracked.
            if (mControllerCallback != null) {
                /*横版全屏*/
                mControllerCallback.onSwitchPlayMode(LiveControllerMask.PLAYMODE_FULLSCREEN, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true for every event keeps this view receiving the rest of each gesture, so
        // taps never fall through to views beneath it.
        return true;
    }

    public void setCallback(LiveControllerCallback controllerCallback) {
        mControllerCallback = controllerCallback;
    }

    /**
     * 切换当前控制器的显示状态。
     */
    private void toggle() {
        if (isShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * 手动显示控制器。
     */
    public void show() {
        isShowing = true;
        mLayoutBottom.setVisibility(VISIBLE);
    }

    /**
     * 手动隐藏控制器。
     */
    public void hide() {
        isShowing = false;
        mLayoutBottom.setVisibility(GONE);
    }

}
