/*
 * Draws a ring progress indicator: a full background circle, a progress arc that starts at twelve
 * o'clock and sweeps clockwise in proportion to mProgress out of 100, and a filled dot at the
 * start point. The constructor builds the three paints and an optional two-color sweep gradient
 * from XML attributes. onMeasure computes the square ring bounds that onDraw strokes. Each setter
 * changes a paint or the progress and calls invalidate so the next onDraw shows it.
 */
package com.example.libquestionbank.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.libquestionbank.R;

/**
 * 圆圈进度条
 */
public class NewCircularProgressView extends View {
    private Paint mBackPaint, mProgPaint,  mPointPaint;
    /**
     * Square bounds of the ring; null until onMeasure runs, and onDraw draws both arcs into it.
     */
    private RectF mRectF;


    /**
     * Percentage; onDraw sweeps mProgress * 360 / 100 degrees in integer math, so 33 gives 118
     * degrees, and nothing clamps the value.
     */
    private int mProgress;
    /**
     * Resolved colors for the sweep gradient, or null to use the solid progColor; only the first
     * two entries are ever read.
     */
    private int[] mColorArray;

    public NewCircularProgressView(Context context) {
        this(context, null);
    }

    public NewCircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewCircularProgressView);
        // 初始化背面画笔
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        // Dimension defaults are raw pixels (5 here, 10 for progWidth), not dp.
        mBackPaint.setStrokeWidth(ta.getDimension(R.styleable.NewCircularProgressView_backWidth, 5f));
        mBackPaint.setColor(ta.getColor(R.styleable.NewCircularProgressView_backColor, Color.LTGRAY));
        // 初始化前景画笔
        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(ta.getDimension(R.styleable.NewCircularProgressView_progWidth, 10f));
        mProgPaint.setColor(ta.getColor(R.styleable.NewCircularProgressView_progColor, Color.BLUE));

        // 初始化圆点画笔
        mPointPaint = new Paint();
        mPointPaint.setStyle(Paint.Style.FILL);
        // The start dot shares progColor so it matches the solid arc.
        mPointPaint.setColor(ta.getColor(R.styleable.NewCircularProgressView_progColor, Color.BLUE));

        // Both gradient ends must be supplied, or the solid progColor is
        // used instead.
        int progStartColor = ta.getColor(R.styleable.NewCircularProgressView_progStartColor, -1);
        int progFirstColor = ta.getColor(R.styleable.NewCircularProgressView_progFirstColor, -1);
        // hasValue decides rather than the -1 default, because -1 is also a real color (opaque
        // white).
        if (!ta.hasValue(R.styleable.NewCircularProgressView_progFirstColor) || !ta.hasValue(R.styleable.NewCircularProgressView_progStartColor)) {
            mColorArray = null;
        } else {
            mColorArray = new int[]{progStartColor, progFirstColor};
        }
        mProgress = ta.getInteger(R.styleable.NewCircularProgressView_progress_int, 0);

        // Must follow every attribute read, since the TypedArray is released here.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size must exist before the ring is fitted into it. The smaller content side
        // is reduced by the wider stroke, because a stroke is centered on its path: 300x200 with
        // no padding and strokes 5 and 10 gives side 200 - 10 = 190, left (300 - 190) / 2 = 55,
        // top (200 - 190) / 2 = 5, so the rect is 55,5 to 245,195.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 圆圈宽度
        int indeWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // 圆圈高度
        int indeHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 取最小值
        indeWidth = indeWidth > indeHeight ? indeHeight : indeWidth;
        // 内圆直径
        indeWidth -= mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ? mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth();
        // 内圆左边距
        int left = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - indeWidth) / 2 + getPaddingLeft();
        // 内圆上边距
        int top = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - indeWidth) / 2 + getPaddingTop();
        // 设置内圆边框
        mRectF = new RectF(left, top, left + indeWidth, top + indeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 about the center moves the 0-degree start of drawArc from three o'clock
        // to twelve.
        super.onDraw(canvas);
        // 将进度条的起点(默认在三点钟方向)，逆时针旋转90°
        canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
        // 当传入渐变颜色数量大于1,将前景设置为渐变色
        if (mColorArray != null && mColorArray.length > 1) {
            // The shader is rebuilt on every draw around the current center, and the dot takes the
            // gradient's first color.
            SweepGradient shader = new SweepGradient(getWidth() / 2, getHeight() / 2, mColorArray[0], mColorArray[1]);
            mProgPaint.setShader(shader);
            mPointPaint.setColor(mColorArray[0]);

        }
        // 画圆背面
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // 画圆前景
        canvas.drawArc(mRectF, 0, mProgress * 360 / 100, false, mProgPaint);

        // 将进度条的起点(默认在三点钟方向)，顺时针旋转90°
        canvas.rotate(90, getWidth() / 2, getHeight() / 2);

        // 画进度条起点的圆点
        float radiusWidth = mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth()? mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth();
        // The canvas is unrotated here, so this is the top center; the dot's radius and offset
        // below paddingTop are half the wider stroke, which lands on the ring's top edge when the
        // content height is the smaller side.
        canvas.drawCircle(getWidth()/2, getPaddingTop()+ radiusWidth/2, radiusWidth/2,mPointPaint);


    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * 设置进度(不执行动画)
     *
     * @param progress  进度
     * @param animTime 动画执行时间
     */


    public void setProgress(int progress, long animTime) {

        if (animTime <= 0) {
            setProgress(progress);
        } else {

            setProgress(progress);

        }
    }

    /**
     * 设置背景宽度
     *
     * @param backWidth 宽度
     */
    public void setBackWidth(int backWidth) {
        // Width is in pixels; mRectF keeps the inset computed from the old stroke until onMeasure
        // runs again, which invalidate alone does not trigger.
        mBackPaint.setStrokeWidth(backWidth);
        invalidate();
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色Id
     */
    public void setBackColor(int color) {
        // Takes a color resource id and resolves it, not a raw ARGB value.
        mBackPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * 设置前景宽度
     *
     * @param progWidth 宽度
     */
    public void setProgWidth(int progWidth) {
        mProgPaint.setStrokeWidth(progWidth);
        invalidate();
    }

    /**
     * 设置前景颜色
     *
     * @param color 颜色Id
     */
    public void setProgColor(int color) {
        // Clearing mColorArray and the shader is required, otherwise onDraw would reapply the
        // gradient over this solid color.
        mProgPaint.setColor(ContextCompat.getColor(getContext(), color));
        mPointPaint.setColor(mProgPaint.getColor());
        mColorArray = null;
        mProgPaint.setShader(null);
        invalidate();
    }

    /**
     * 设置前景渐变
     *
     * @param progStartColor 颜色Id
     * @param progFirstColor 颜色Id
     */
    public void setProgColor(int progStartColor, int progFirstColor) {
        // The dot color is not set here; onDraw reassigns it from mColorArray[0] on the next draw.
        mColorArray = new int[]{ContextCompat.getColor(getContext(), progStartColor), ContextCompat.getColor(getContext(), progFirstColor)};
        SweepGradient shader = new SweepGradient(getWidth() / 2, getHeight() / 2, mColorArray[0], mColorArray[1]);
        mProgPaint.setShader(shader);
        invalidate();
    }

    /**
     * 设置前景渐变
     *
     * @param colorArray 颜色Id数组
     */
    public void setProgColor(int[] colorArray) {
        // Arrays shorter than two are ignored and the current colors stay; every id is resolved
        // but only the first two feed the gradient.
        if (colorArray != null && colorArray.length >= 2) {
            mColorArray = new int[colorArray.length];
            for (int i = 0; i < colorArray.length; i++) {
                mColorArray[i] = ContextCompat.getColor(getContext(), colorArray[i]);
            }
            SweepGradient shader = new SweepGradient(getWidth() / 2, getHeight() / 2, mColorArray[0], mColorArray[1]);
            mProgPaint.setShader(shader);
            invalidate();
        }
    }
}
