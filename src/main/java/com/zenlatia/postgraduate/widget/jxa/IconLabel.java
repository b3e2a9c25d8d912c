package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word on or beside a placeholder icon (android:labelFor names the icon, in the same parent): shown while the
 * icon is shown and shifted as the icon is, since the screens hide and slide their icons in code.
 */
public class IconLabel extends TextView implements ViewTreeObserver.OnPreDrawListener {

    public IconLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        View icon = ((View) getParent()).findViewById(getLabelFor());
        if (icon == null) {
            return true;
        }
        setTranslationX(icon.getTranslationX());
        setTranslationY(icon.getTranslationY());
        if (icon.getVisibility() == getVisibility()) {
            return true;
        }
        setVisibility(icon.getVisibility());
        return false;
    }
}
