/*
 * Builds a vertical column with one tappable text row per entry in SPEEDS, each labelled with the
 * value followed by "X". The rows are built once in the two-argument constructor, which the
 * one-argument constructor also calls. A tap hands that row's float to the listener that
 * setSpeedListener last stored, and does nothing while none is set.
 */
package com.zenlatia.uilibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The speed panel of the fullscreen controllers: one row per speed, a tap reports that speed.
 */
public class TCSpeedAdjustment extends LinearLayout {
    /**
     * Array order is the top-to-bottom row order. Labels come from Java's float-to-string
     * conversion, so 1.0f shows as "1.0X" and 2.0f as "2.0X".
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface OnClickSpeedListener {
        void onSpeed(float speedLevel);
    }

    private OnClickSpeedListener mSpeedListener;

    public TCSpeedAdjustment(Context context) {
        this(context, null);
    }

    public TCSpeedAdjustment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        for (final float speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speed + "X");
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, not dp, so each row's touch area changes with screen
            // density.
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time rather than captured at construction, so
                    // one set after the view is built still receives taps.
                    if (mSpeedListener != null) {
                        mSpeedListener.onSpeed(speed);
                    }
                }
            });
            addView(item);
        }
    }

    public void setSpeedListener(OnClickSpeedListener listener) {
        mSpeedListener = listener;
    }
}
