/*
 * Shrinks the height of pages that move away from the centre, never below 0.9 of full height, and
 * leaves the width unchanged.
 */
package com.zenlatia.postgraduate.ui.fragment.course.transformers;

import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setScaleY(MIN_SCALE);
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // At position -0.05 the scale is 0.95; from 0.1 away onward it stays at 0.9.
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
    }
}
