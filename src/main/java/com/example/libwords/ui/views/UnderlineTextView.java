/*
 * Shows a sentence whose blank, marked by underscores, is filled with a given word, colors that
 * word and strokes a line under it. setTextString and setListenPlanText collapse whitespace, swap
 * the range found for '_' with the word and store the word's character offsets in mStart and mEnd.
 * onDraw later turns those offsets into pixels through the view's Layout, so it relies on the text
 * having been laid out first. If the word wraps, two segments are drawn, one on each line.
 */
package com.example.libwords.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.libwords.R;
import com.example.libwords.utils.KotlinNativeUtilsKt;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * 底下线 Textview
 */
public class UnderlineTextView extends TextView {
    private Paint mPaint;
    private Path mPath;

    /**
     * Character offsets of the inserted word in the shown text, with mEnd exclusive; they are
     * shared between the text setters and onDraw.
     */
    private int mStart;
    private int mEnd;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private int underlineHeight = 0;

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every call adds 13 px to the bottom, so initialize's own call with 13 ends as 26 px of
        // bottom padding, which leaves room for the stroke below the last line.
        super.setPadding(left, top, right, bottom + 13);
    }

    private boolean mEnabled = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The path is rebuilt on each draw from the current mStart/mEnd, so text changes are
        // reflected without extra invalidation logic.
        mPath.reset();
        // A word on one line gives a single segment from the left edge of mStart to the secondary
        // edge of mEnd, both at the line bottom less bottomPadding.
        if (getLine(this, mStart) == getLine(this,mEnd) ) {
            mPath.moveTo(getTextViewIndexPositionLeft(this,mStart,true), getTextViewIndexPositionLeft(this,mStart,false));
            mPath.lineTo(getTextViewIndexPositionRight(this,mEnd,true), getTextViewIndexPositionRight(this,mEnd,false));
        } else {
// 第一行的起始位置和结束位置
            mPath.moveTo(getTextViewIndexPositionLeft(this,mStart,true), getTextViewIndexPositionLeft(this,mStart,false));
            // The first segment runs to the measured width of mStart's line, which is the right
            // end of its text.
            mPath.lineTo(getTextViewIndexLeft(this,mStart) , getTextViewIndexPositionRight(this,mStart, false));

// 第二行的起始位置和结束位置
            mPath.moveTo(0, getTextViewIndexPositionLeft(this,mEnd,false));
            mPath.lineTo(getTextViewIndexPositionRight(this,mEnd,true), getTextViewIndexPositionRight(this,mEnd,false));

        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float bottomPadding = 0;
    private int underlineColor = Color.parseColor("#307BFE");

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView, defStyleAttr, 0);
        // Attribute values override the field defaults; getDimension gives bottomPadding in
        // pixels.
        underlineColor = ta.getColor(R.styleable.UnderlineTextView_underlineColor, underlineColor);
        bottomPadding = ta.getDimension(R.styleable.UnderlineTextView_bottomPadding, bottomPadding);
        ta.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(underlineColor);
        // The stroke is a fixed 3 px wide in the attribute color, drawn as an outline so the path
        // shows as a line.
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();

        setPadding(0, 0, 0, 13);
    }

    public void setTextString(String text, String engNew) {
        if (TextUtils.isEmpty(text))
            return;
         text =  text.toString().replaceAll("\\s+", " ").trim();

        // Only the first and last index of the returned range are used; a null range means no
        // blank was found.
        IntRange start = KotlinNativeUtilsKt.findCharRange(text,'_');
        if (start!=null) {
            mStart = start.getFirst();
            mEnd = start.getLast();
            String newContent = StringsKt.replaceRange(text, mStart, mEnd, engNew).toString();
            if (TextUtils.isEmpty(text)) {
                mEnd = mStart;
            } else {
                // The end offset is recomputed from the word's length so the span and underline
                // cover the inserted word. For example, a start of 2 and "like" give mEnd = 6,
                // covering offsets 2 to 5.
                mEnd = mStart + engNew.length();
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(newContent);
            // The color span and onDraw use the same offsets, so the colored word and its
            // underline line up.
            spanBuilder.setSpan(new ForegroundColorSpan(underlineColor), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanBuilder);
        } else {
            // Without an underscore, mStart and mEnd are both reset to 0, so onDraw draws an empty
            // segment.
            mStart = 0;
            // No underscore: the offsets are reset to 0, which makes onDraw stroke a zero-length
            // segment.
            mEnd = 0;
            setText(text);
        }

    }

    /**
     * Works like setTextString but colors the word with the caller's wordColor instead of
     * underlineColor.
     */
    public void setListenPlanText(String text, String engNew,int wordColor) {
        if (TextUtils.isEmpty(text))
            return;
        text = text.toString().replaceAll("\\s+", " ").trim();

        IntRange start = KotlinNativeUtilsKt.findCharRange(text,'_');
        if (start!=null) {
            mStart = start.getFirst();
            mEnd = start.getLast();
            String newContent = StringsKt.replaceRange(text, mStart, mEnd, engNew).toString();
            if (TextUtils.isEmpty(text)) {
                mEnd = mStart;
            } else {
                mEnd = mStart + engNew.length();
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(newContent);
            spanBuilder.setSpan(new ForegroundColorSpan(wordColor), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanBuilder);
        } else {
            // Without an underscore this branch leaves mStart and mEnd as they were from the
            // previous text.
            setText(text);
        }

    }
    /**
     * 得到所在行，因为所在行是从0开始，而显示的行是（行数+1）
     * @param view
     * @param location
     * @return
     */
    private int getLine(TextView view, int location){
        Layout layout = view.getLayout();
        Rect rect = new Rect();
        int line=0;
        // Layout lines are numbered from 0; onDraw only compares two results, so the base does not
        // matter there.
        line=layout.getLineForOffset(location);
        return line;
    }
    //关键点的位置
    private int getTextViewIndexPositionLeft(TextView view, int location, boolean respectX){
        Layout layout = view.getLayout();
        Rect rect = new Rect();
        int line=0;
        // respectX picks the result: true gives the primary horizontal x of the offset, and false
        // gives the line's bottom less bottomPadding. For example, a bottom of 60 and
        // bottomPadding 4.0 give y = 56.
        line=layout.getLineForOffset(location);
        layout.getLineBounds(line, rect);
        // 第一个字符的左边位置
        int positionx=(int) layout.getPrimaryHorizontal(location);
        // 最后一个字符的右边位置
        int x2=(int) layout.getSecondaryHorizontal(location);

        int bottom= rect.bottom;
        int t=rect.top;
        return respectX ?positionx: bottom-(int) bottomPadding;
    }

    /**
     * 最后一个字符的位置x轴位置右边位置
     * @param view
     * @param location
     * @return
     */
    private float getTextViewIndexLeft(TextView view, int location){
        Layout layout = view.getLayout();
        Rect rect = new Rect();
        int line=layout.getLineForOffset(location);
        layout.getLineBounds(line, rect);

        int end = line;
        // The offset only selects the line; the value returned is that line's full text width, not
        // a position within it.
        float left = getLayout().getLineWidth(end);
        return left;
    }

    private int getTextViewIndexPositionRight(TextView view, int location, boolean respectX){
        Layout layout = view.getLayout();
        Rect rect = new Rect();
        int line=0;
        line=layout.getLineForOffset(location);
        layout.getLineBounds(line, rect);
        // 第一个字符的左边位置
        int positionx=(int) layout.getPrimaryHorizontal(location);

        // 最后一个字符的右边位置
        int x2=(int) layout.getSecondaryHorizontal(location);

        int bottom= rect.bottom;
        int t=rect.top;

        // Same as the left helper, except the x comes from getSecondaryHorizontal, the other edge
        // of the offset.
        return respectX ? x2 :bottom-(int) bottomPadding;
    }

    //返回按控件宽度手动换行后的文本
    private String autoSplitText(final TextView tv) {
        String rawText = tv.getText().toString(); //原始文本
        Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // The available width excludes horizontal padding and is measured with the view's own
        // Paint, so breaks match the rendered font.
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Characters are added while the running width fits. On overflow a newline is
                // written and cnt is stepped back, so the same character is measured again at the
                // start of the new line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Each source line ends with a newline; the one after the last line is removed below
            // unless the raw text itself ended with one.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    /**
     * textFont is not read; the typeface's bold state is copied to the paint's fake-bold flag, and
     * a null typeface gives non-bold.
     */
    public void setFont(String textFont) {
        boolean bold = false;
        Typeface typeface = this.getTypeface();
        if (typeface != null) {
                bold = typeface.isBold();
            }
           this.getPaint().setFakeBoldText(bold);
    }
}
