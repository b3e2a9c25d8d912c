/*
 * Draws a rounded pager-tab underline as a MagicIndicator IPagerIndicator. It is fixed in width
 * and filled with a two-colour gradient. The navigator hands over tab bounds through
 * onPositionDataProvide. Each onPageScrolled call then moves the shared mLineRect between the
 * current and next tab, and onDraw paints that rect. Until bounds arrive, the rect stays empty and
 * nothing visible is drawn.
 */
package com.zenlatia.postgraduate.ui.activity.orders.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class GradientIndicator extends View implements IPagerIndicator {

    /**
     * Bar bounds in view pixels, rewritten on each scroll callback and read by onDraw.
     */
    private RectF mLineRect = new RectF();

    private Paint mPaint;

    private float mRoundRadius;
    private int mLineHeight;
    private int mLineWidth;


    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    private List<PositionData> mPositionDataList;

    public GradientIndicator(Context context) {
        this(context, null);
    }

    public GradientIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        // Defaults are 3dp tall and 10dp wide; the setters take raw pixels and replace these
        // values.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColor(int startColor, int endColor) {
        // The gradient runs from the view origin to (width, height) as they are at this moment, so
        // set line width and height before calling this. MIRROR tiling repeats the gradient back
        // and forth beyond that span.
        LinearGradient shader = new LinearGradient(0, 0, mLineWidth, mLineHeight, startColor, endColor, Shader.TileMode.MIRROR);
        mPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no tab bounds yet, the rect keeps its last value, which is empty until the first
        // successful call.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);

        // Centres a bar of mLineWidth under each tab. For a tab with left 100 and width 60 and a
        // 30px bar: leftX = 100 + 15 = 115 and rightX = 100 + 45 = 145. The halves use integer
        // division, so an odd difference drops half a pixel.
        float leftX = current.mLeft + (current.width() - mLineWidth) / 2;
        float nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
        float rightX = current.mLeft + (current.width() + mLineWidth) / 2;
        float nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;

        // Moves each edge toward the next tab by the scroll fraction. With next leftX 215 and
        // offset 0.5: 115 + 100 × 0.5 = 165. Both interpolators are linear, so the bar keeps its
        // width while sliding.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // Pins the bar to the bottom edge of the view, mLineHeight pixels tall.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
