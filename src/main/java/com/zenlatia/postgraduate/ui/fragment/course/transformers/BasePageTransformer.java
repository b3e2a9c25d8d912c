package com.zenlatia.postgraduate.ui.fragment.course.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Splits a page's offset into the three cases its subclasses handle: off screen (beyond one page),
 * left of the current page (-1..0) and right of it (0..1].
 */
public abstract class BasePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1.0f || position > 1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else {
            handleRightPage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);
}
