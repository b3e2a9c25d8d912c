/*
 * Builds five star TextViews in a row. Tapping star n calls setRating(n), which colours the stars
 * below the rating gold and the rest grey, then tells the listener.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; a tap on the n-th star rates n and tells the listener.
 */
public class CustomRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float number);
    }

    private OnRatingChangeListener listener;
    private float rating;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            // Each click captures its own 1-based number, so the third star rates 3.
            final int number = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(24);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(v -> setRating(number));
            addView(star);
        }
        // Runs before any listener can be set, so the initial all-grey state is reported to
        // nobody.
        setRating(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        // The star at index i is lit when i < rating, so 2.5 lights indices 0, 1 and 2, three
        // stars.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#CCCCCC"));
        }
        // Ratings set from code notify the listener too, not only taps.
        if (listener != null) {
            listener.onRatingChange(rating);
        }
    }
}
