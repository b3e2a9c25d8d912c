/*
 * Base view for one indicator cell that gives subclasses an antialiased Paint; its package-private
 * select and unSelect must be implemented in this package.
 */
package com.zenlatia.postgraduate.ui.fragment.course.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public abstract class IndicatorCell extends View {

    protected Paint mPaint;

    public IndicatorCell(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    abstract void select();

    abstract void unSelect();
}
