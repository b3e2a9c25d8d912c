// Stand-in for the FloatingView library (not served): a frame that can be dragged around its parent and sticks to the
// nearer side edge when let go; a touch that does not move is a click.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private float mDownX;
    private float mDownY;
    private float mStartX;
    private float mStartY;
    private boolean mDragging;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    View parent = (View) getParent();
                    setX(clamp(mStartX + dx, parent == null ? 0 : parent.getWidth() - getWidth()));
                    setY(clamp(mStartY + dy, parent == null ? 0 : parent.getHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    View parent = (View) getParent();
                    if (parent != null) {
                        boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                        animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                    }
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
