// Stand-in for the MagicIndicator library (not served): a rounded bar under the selected title that slides with the
// swipe; full title width, or a fixed width in MODE_EXACTLY.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * Draws a rounded bar at the foot of the view, raised by the Y offset, whose edges slide linearly
 * from one title's box to the next as the swipe goes.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private List<Integer> mColors;
    private List<PositionData> mPositions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Any value is stored, and every mode but MODE_EXACTLY acts as match edge, while the library
     * also has a wrap-content mode and rejects other values.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) return;
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositions, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositions, position + 1);
        float left = left(current);
        float right = right(current);
        mRect.left = left + (left(next) - left) * positionOffset;
        mRect.right = right + (right(next) - right) * positionOffset;
        mRect.bottom = getHeight() - mYOffset;
        mRect.top = mRect.bottom - mLineHeight;
        invalidate();
    }

    private float left(PositionData p) {
        return mMode == MODE_EXACTLY ? p.mLeft + (p.width() - mLineWidth) / 2 : p.mLeft;
    }

    private float right(PositionData p) {
        return mMode == MODE_EXACTLY ? p.mLeft + (p.width() + mLineWidth) / 2 : p.mRight;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }
}
