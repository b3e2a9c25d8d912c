package com.zenlatia.uilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The volume/brightness box a drag shows: an icon over a 0-100 bar. It hides itself one second
 * after the last show(), and stays laid out while hidden, because the controllers scale drags by
 * its height.
 */
public class TCVolumeBrightnessProgressLayout extends LinearLayout {
    private final ImageView mImage;
    private final ProgressBar mProgressBar;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public TCVolumeBrightnessProgressLayout(Context context) {
        this(context, null);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        addView(mImage);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, 1000);
    }
}
