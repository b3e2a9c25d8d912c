/*
 * Shows a question stem as wrapped text and lets the user pick a word or a span of it by long
 * press and drag, then passes each picked text to a SelectCallback. initStem resets the view
 * through init, and the stem is broken into lines once the view has a width. Each onDraw draws
 * those lines and, while doing so, sets every character's box; the hit tests and highlights all
 * rely on the boxes from the latest draw. Touch events and the long-click listener move the view
 * through the Mode states and keep the live selection's two ends in FirstSelectShowChar and
 * LastSelectShowChar. On release the text goes to updateData, which may save it in selected so it
 * stays highlighted until removeSelected drops it.
 */
package com.example.libquestionbank.views.questionviews.correctionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.libquestionbank.entitys.AnswerEntity;
import com.example.libquestionbank.entitys.Question;
import com.example.libquestionbank.views.inters.AnswerCallback;
import com.example.libquestionbank.views.inters.AnswerQuestionCallback;

import java.util.ArrayList;
import java.util.List;

public class TextSlelectView extends View implements AnswerQuestionCallback, AnswerCallback {

    /**
     * Stem text waiting to be broken into lines. BreakText cuts each laid-out line off its front,
     * so after the first break this is empty and mLinseData holds the text.
     */
    String TextData = "";
    private SelectCallback selectCallback;
    private String currentString = null;
    private boolean answerAnalysis = false;
    /**
     * Saved selections, each kept with its end characters so it can be highlighted again on every
     * draw while isCorrect is false. updateData adds to it, removeSelected takes from it and init
     * clears it.
     */
    private ArrayList<SelectedData> selected = new ArrayList<>();
    private ArrayList colors = new ArrayList();
    private boolean isCorrect = false;

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Receives the text of a finished selection from updateData. selectContent is reached only
     * through Release, which does nothing while no callback is registered.
     */
    public interface SelectCallback {
        void selectContent(String content);

        /** Whether the page around may scroll while a selection is dragged. */
        default void notifyCanScroll(boolean canScroll) {
        }
    }

    /**
     * While true, touches and long presses are ignored, so no new selection can be made.
     */
    public void setAnswerAnalysis(boolean answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    /**
     * While true, new selections are still reported but not saved, and saved highlights are not
     * drawn.
     */
    public void setCorrect(boolean b) {
        this.isCorrect = b;
    }

    /**
     * Drops the first saved selection whose text equals content and redraws; postInvalidate lets
     * this be called off the UI thread.
     */
    public void removeSelected(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        for (SelectedData data : selected) {
            if (data.getSelected().equals(content)) {
                selected.remove(data);
                this.postInvalidate();
                // Leaving the loop right after the removal is required, because continuing a
                // for-each over a list that was just changed would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Normal has no live selection, PressSelectText holds the word under a long press,
     * SelectMoveForward means a drag moves the start, and SelectMoveBack means a drag moves the
     * end.
     */
    private enum Mode {
        Normal,
        PressSelectText,
        SelectMoveForward,
        SelectMoveBack
    }

    /**
     * Paints and the text height exist only after init, which runs from initStem. Until then the
     * stem is empty, the measured lines are an empty list, and onDraw draws no text.
     */
    public TextSlelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public TextSlelectView(Context context) {
        this(context, null);
    }

    public TextSlelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private Paint mPaint = null;
    private Paint mTextSelectPaint = null;
    private Paint mBorderPointPaint = null;

    private int TextSelectColor = Color.parseColor("#77307BFE");
    private int BorderPointColor = Color.RED;

    /**
     * Resets the view for a new stem: it clears saved selections, builds the three paints, derives
     * the line height and drops the old lines so the new stem gets broken.
     */
    private void init() {
        selected.clear();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Text size is in pixels, and this same paint is given to the line breaker and used by
        // DrawLineText.
        mPaint.setTextSize(49);

        mTextSelectPaint = new Paint();
        mTextSelectPaint.setAntiAlias(true);
        mTextSelectPaint.setColor(TextSelectColor);

        mBorderPointPaint = new Paint();
        mBorderPointPaint.setAntiAlias(true);
        mBorderPointPaint.setColor(BorderPointColor);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Line height is the ascent plus the descent in pixels. With an ascent of -46 and a
        // descent of 12 it is 58, and that value sets both the highlight height and the step
        // between lines.
        TextHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);


        // Registering the listener also makes the view long-clickable, so View's own touch
        // handling, reached through super.onTouchEvent, can fire it.
        setOnLongClickListener(mLongClickListener);

        // Clearing the lines is what lets initData break the new stem. If the view is already
        // measured, the break happens now; otherwise it happens on the next onMeasure.
        mLinseData = null;
        if (getMeasuredWidth() > 0) {
            initData(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    private boolean isdetect = false;
    private boolean isShowOnce = false;
    /**
     * A long press starts word selection only from Normal mode, and only while a down position
     * above zero is recorded. The pressed word itself is found later, in onDraw. Returning false
     * reports the long click as not handled.
     */
    private OnLongClickListener mLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (answerAnalysis) {
                return false;
            }
            if (mCurrentMode == Mode.Normal) {
                if (Down_X > 0 && Down_Y > 0) {
                    mCurrentMode = Mode.PressSelectText;
                    currentString = null;
                    // Old drag lines are cleared so that a plain long press followed by release
                    // falls back to currentString in Release.
                    mSelectLines.clear();
                    postInvalidate();
                }
            }
            return false;
        }
    };

    /**
     * Tounch_X and Tounch_Y hold the latest event position. Down_X and Down_Y hold where the
     * current press began, and are -1 before any press and after Release.
     */
    private float Tounch_X = 0;
    private float Tounch_Y = 0;
    private float Down_X = -1;
    private float Down_Y = -1;
    private Mode mCurrentMode = Mode.Normal;

    /**
     * On down, an existing selection is kept if the press lands on it and dropped otherwise. On
     * move, checkMode first picks which end a drag controls, then that end is moved. On up,
     * Release reports the result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (answerAnalysis) {
            return false;
        }
        int action = event.getAction();
        Tounch_X = event.getX();
        Tounch_Y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Down_X = Tounch_X;
                Down_Y = Tounch_Y;

                // A down inside the first row of the selected span keeps the mode, so the moves
                // that follow drag an end. A down anywhere else clears the live selection, while
                // saved selections stay.
                if (mCurrentMode != Mode.Normal) {
                    if (!checkIfTrySelectMove(Down_X, Down_Y)) {
                        mCurrentMode = Mode.Normal;
                        LastSelectShowChar = null;
                        FirstSelectShowChar = null;
                        invalidate();
                    }
                } else {
                    // In Normal mode, results left from the previous gesture are cleared before a
                    // possible long press.
                    currentString = null;
                    mSelectLines.clear();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                checkMode(event.getX(), event.getY());

                // Dragging the start: CanMoveForward keeps it from passing the end, and the start
                // goes to the exact character under the finger, not to the start of a word.
                if (mCurrentMode == Mode.SelectMoveForward) {
                    if (CanMoveForward(event.getX(), event.getY())) {
                        Log.e("is CanMoveForward", "CanMoveForward");
                        ShowChar firstselectchar = DetectPressShowChar(event.getX(), event.getY());
                        if (firstselectchar != null) {
                            FirstSelectShowChar = firstselectchar;
                            invalidate();
                        } else {
                            Log.e("firstselectchar", "firstselectchar is null");
                        }
                    } else {
                        Log.e("is CanMoveForward", "CanMoveForward");
                    }
                } else if (mCurrentMode == Mode.SelectMoveBack) {
                    // Dragging the end: CanMoveBack keeps it at or after the start, and
                    // DetectPressLastShowChar snaps it to the last letter of the word under the
                    // finger.
                    if (CanMoveBack(event.getX(), event.getY())) {
                        Log.e("CanMoveBack", "not CanMoveBack");
                        ShowChar lastselectchar = DetectPressLastShowChar(event.getX(), event.getY());
                        if (lastselectchar != null) {
                            LastSelectShowChar = lastselectchar;
                            invalidate();
                        } else {
                            Log.e("is lastselectchar", "lastselectchar is null");
                        }
                    } else {
                        Log.e("is CanMoveBack", "not CanMoveBack");
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                Release();
                break;
        }
        // Passing the event on to View is what detects the long press and delivers the click
        // callbacks.
        return super.onTouchEvent(event);
    }

    /**
     * Only a press-mode selection with both ends can turn into a drag, and the axis that moved
     * more decides once it passes twice the touch slop. Moving left or up drags the start; moving
     * right or down drags the end. With a slop of 8, a move of dx = -40, dy = 10 passes 16
     * horizontally and is negative, which gives SelectMoveForward. Equal movement on both axes, or
     * movement under the limit, leaves the mode unchanged.
     */
    private void checkMode(float tounchx, float tounchy) {
        if (mCurrentMode == Mode.PressSelectText) {
            if (FirstSelectShowChar != null && LastSelectShowChar != null) {
                float d_x = tounchx - Down_X;
                float d_y = tounchy - Down_Y;

                if (Math.abs(d_x) > Math.abs(d_y) && Math.abs(d_x) > ViewConfiguration.getTouchSlop() * 2) {
                    if (d_x < 0) {
                        mCurrentMode = Mode.SelectMoveForward;
                    } else {
                        mCurrentMode = Mode.SelectMoveBack;
                    }
                } else if (Math.abs(d_x) < Math.abs(d_y) && Math.abs(d_y) > ViewConfiguration.getTouchSlop() * 2) {
                    if (d_y < 0) {
                        mCurrentMode = Mode.SelectMoveForward;
                    } else {
                        mCurrentMode = Mode.SelectMoveBack;
                    }
                }
            }
        }
    }

    /**
     * Builds the area at or after the first selected character: the rest of its row from its left
     * edge to the view's right side, plus every row below it down to the bottom. Only a touch
     * inside this area may become the new end, so the end cannot go before the start.
     */
    private boolean CanMoveBack(float Tounchx, float Tounchy) {
        Path backPath = new Path();
        backPath.moveTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y);
        backPath.lineTo(getWidth(), FirstSelectShowChar.TopLeftPosition.y);
        backPath.lineTo(getWidth(), getHeight());
        backPath.lineTo(0, getHeight());
        backPath.lineTo(0, FirstSelectShowChar.BottomLeftPosition.y);
        backPath.lineTo(FirstSelectShowChar.BottomLeftPosition.x, FirstSelectShowChar.BottomLeftPosition.y);
        backPath.lineTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y);

        Region Back = computeRegion(backPath);

        boolean contains = Back.contains((int) Tounchx, (int) Tounchy);

        return contains;
    }

    /**
     * Builds the area at or before the last selected character: its row from the left side up to
     * its right edge, plus every row above it. Only a touch inside this area may become the new
     * start.
     */
    private boolean CanMoveForward(float Tounchx, float Tounchy) {
        Path forwardPath = new Path();
        forwardPath.moveTo(LastSelectShowChar.TopRightPosition.x, LastSelectShowChar.TopRightPosition.y);
        forwardPath.lineTo(getWidth(), LastSelectShowChar.TopRightPosition.y);
        forwardPath.lineTo(getWidth(), 0);
        forwardPath.lineTo(0, 0);
        forwardPath.lineTo(0, LastSelectShowChar.BottomRightPosition.y);
        forwardPath.lineTo(LastSelectShowChar.BottomRightPosition.x, LastSelectShowChar.BottomRightPosition.y);
        forwardPath.lineTo(LastSelectShowChar.TopRightPosition.x, LastSelectShowChar.TopRightPosition.y);
        Region forward = computeRegion(forwardPath);
        boolean isforward = forward.contains((int) Tounchx, (int) Tounchy);
        return isforward;
    }

    /**
     * Ends a gesture. The down position is reset so press mode stops detecting the word again, and
     * then the result is reported. In a drag mode, the joined text of mSelectLines is used; after
     * a plain long press, when no lines were built, the word in currentString is used. In Normal
     * mode, the empty string makes updateData do nothing.
     */
    private void Release() {
        Down_X = -1;
        Down_Y = -1;

        if (selectCallback != null) {
            if (!isShowOnce) {
                isShowOnce = true;
                if (mCurrentMode != Mode.Normal) {
                    if (mSelectLines.size() > 0) {

                        StringBuilder builder = new StringBuilder();

                        for (int i = 0; i < mSelectLines.size(); i++) {
                            builder.append(mSelectLines.get(i).getLineData());
                        }

                        updateData(builder.toString());

                    } else if (!TextUtils.isEmpty(currentString)) {
                        updateData(currentString);
                    }
                } else {
                    updateData("");
                }

                isShowOnce = false;
            }
        }
    }

    /**
     * Reports the selection text and, unless isCorrect is set or an end is missing, first saves it
     * with its current ends. A text equal to one already saved returns before the callback, so
     * repeating a selection is neither saved nor reported, and an empty text returns at once. Only
     * Release calls this, after checking that selectCallback is set.
     */
    private void updateData(String trim) {
        if (TextUtils.isEmpty(trim)) {
            return;
        }
        if (!isCorrect && !selected.contains(trim) && FirstSelectShowChar != null && LastSelectShowChar != null) {
            SelectedData data = new SelectedData(trim, FirstSelectShowChar, LastSelectShowChar);
            for (SelectedData da : selected) {
                if (data.getSelected().equals(da.getSelected())) {
                    // 已经选中过了
                    return;
                }
            }
            selected.add(data);
        }
        selectCallback.selectContent(trim);
    }

    /**
     * Ends of the live selection, both included. They are matched by Index, and their corner
     * points are the ones set by the latest DrawLineText.
     */
    private ShowChar FirstSelectShowChar = null;
    private ShowChar LastSelectShowChar = null;

    /**
     * Tells whether a press lands on the live selection: between the first character's left edge
     * and the last character's right edge, tested only against the first character's row.
     */
    private Boolean checkIfTrySelectMove(float xposition, float yposition) {
        Boolean result = false;
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            float x1 = FirstSelectShowChar.TopLeftPosition.x;
            float x2 = LastSelectShowChar.TopRightPosition.x;

            float ytop = FirstSelectShowChar.TopLeftPosition.y;
            float ybottom = FirstSelectShowChar.BottomLeftPosition.y;

            if (xposition >= x1 && xposition <= x2 && yposition >= ytop && yposition <= ybottom) {
                result = true;
            }
        }
        return result;
    }

    private Boolean CheckIfTrySelectMove(float xposition, float yposition) {
        Boolean result = false;
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            float offest = FirstSelectShowChar.charWidth < 10f ? 10f : FirstSelectShowChar.charWidth;

            float x1 = FirstSelectShowChar.TopLeftPosition.x - offest;
            float x2 = FirstSelectShowChar.TopLeftPosition.x;
            float y1 = FirstSelectShowChar.TopLeftPosition.y;
            float y2 = FirstSelectShowChar.BottomLeftPosition.y;


            float x3 = LastSelectShowChar.BottomRightPosition.x;
            float x4 = LastSelectShowChar.BottomRightPosition.x + offest;
            float y3 = LastSelectShowChar.TopRightPosition.y;
            float y4 = LastSelectShowChar.BottomRightPosition.y;


            if (xposition >= x1 && xposition <= x2 && yposition >= y1 && yposition <= y2) {
                mCurrentMode = Mode.SelectMoveForward;
                result = true;
            } else if (xposition >= x3 && xposition <= x4 && yposition >= y3 && yposition <= y4) {
                mCurrentMode = Mode.SelectMoveBack;
                result = true;
            }
        }
        return result;
    }

    /**
     * Region.setPath needs a clip. Clipping to the path's own bounds, cut to whole pixels, makes
     * the region exactly the filled path.
     */
    private Region computeRegion(Path backPath) {
        Region back = new Region();
        RectF rect = new RectF();
        backPath.computeBounds(rect, true);
        back.setPath(backPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        return back;
    }

    /**
     * The size comes from View's default measuring and does not depend on how many lines the text
     * needs; only the measured width limits line breaking.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        initData(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Laid-out lines of the stem. It is null from init until the next break, and after that it is
     * the source for drawing, hit tests and selection ranges.
     */
    List<ShowLine> mLinseData = null;

    private void initData(int viewwidth, int viewheight) {
        // Lines are built on the first measure after a stem is set; later measures reuse them even
        // if the width changes.
        if (mLinseData == null) {
            mLinseData = BreakText(viewwidth, viewheight);
        }
    }

    /**
     * Repeatedly asks TextBreakUtil for the line that fits viewwidth with mPaint, keeps that line,
     * and cuts its ChartNums characters off TextData until the text is used up or a break yields
     * no data. Indexes are then numbered across all lines, so "ab" and "cd" on two lines get 0 to
     * 3, which lets a selection be found by Index alone.
     */
    private List<ShowLine> BreakText(int viewwidth, int viewheight) {
        List<ShowLine> breaktext = new ArrayList<ShowLine>();

        while (TextData.length() > 0) {
            BreakResult result = TextBreakUtil.BreakText(TextData, viewwidth, 0, mPaint);

            if (result != null && result.HasData()) {
                ShowLine showline = new ShowLine();
                showline.CharsData = result.showChars;
                breaktext.add(showline);
                TextData = TextData.substring(result.ChartNums);
            } else {
                // Stopping here matters because without a usable result TextData would not shrink
                // and the loop would never end.
                break;
            }
        }

        int tag = 0;
        for (ShowLine data : breaktext) {
            for (ShowChar c : data.CharsData) {
                c.Index = tag;
                tag++;
            }
        }

        return breaktext;
    }

    /**
     * Pixels added between lines and above the first baseline.
     */
    private int LinePadding = 30;
    /**
     * Running baseline for DrawLineText, reset at the start of each onDraw.
     */
    private float LineYPosition = 0;
    private float TextHeight = 0;

    /**
     * Order matters: lines are drawn first because DrawLineText sets every character's corner
     * points, and the live selection and saved highlights then use them. With a TextHeight of 58
     * and padding of 30, the first baseline is at 88 and each later one is 88 further down.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LineYPosition = TextHeight + LinePadding;  //——； 为了 Text Top Bottom 有间隔

        for (ShowLine data : mLinseData) {
            DrawLineText(data, canvas);
        }

        if (mCurrentMode != Mode.Normal) {
            if (!isdetect) {
                isdetect = true;
                DrawSelectText(canvas);
                isdetect = false;
            }
        }

        if (!isCorrect) {
            drawSelectedText(canvas);
        }

    }

    /**
     * For each saved selection that has text and both ends, the covered characters are collected
     * again per line by Index, so each highlight follows the positions set in this draw, and they
     * are drawn as rounded bars.
     */
    private void drawSelectedText(Canvas canvas) {
        if (selected.size() == 0) {
            return;
        }

        for (SelectedData data : selected) {
            if (data == null) {
                continue;
            }
            if (TextUtils.isEmpty(data.getSelected())) {
                continue;
            }
            if (data.getFirstSelectShowChar() == null || data.getLastSelectShowChar() == null) {
                continue;
            }
            ArrayList<ShowLine> selectedLetterData = GetSelectedData(data.getFirstSelectShowChar(), data.getLastSelectShowChar());
            if (selectedLetterData.size() > 0) {
                DrawOaleSeletedLinesBg(canvas, selectedLetterData);
            }
        }
    }

    /**
     * Press mode draws one box around the detected word; both drag modes rebuild the line range
     * and draw one bar per line.
     */
    private void DrawSelectText(Canvas canvas) {
        Log.e("aaaaa", "DrawSelectText: ");
        if (mCurrentMode == Mode.PressSelectText) {
            DrawPressSelectText(canvas);
        } else if (mCurrentMode == Mode.SelectMoveForward) {
            DrawMoveSelectText(canvas);
        } else if (mCurrentMode == Mode.SelectMoveBack) {
            DrawMoveSelectText(canvas);
        }
    }

    /**
     * GetSelectData must run before drawing, because it refills mSelectLines, which feeds both the
     * bars drawn here and the text that Release reports.
     */
    private void DrawMoveSelectText(Canvas canvas) {
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            GetSelectData();
            DrawSeletLines(canvas);
            DrawBorderPoint(canvas);
        }
    }

    private void DrawSeletLines(Canvas canvas) {

        DrawOaleSeletLinesBg(canvas);

    }

    /**
     * Draws one rounded bar per selected line, from its first character's top left to its last
     * character's bottom right. The x radius is half the first character's width and the y radius
     * is half the line height, so a 24-pixel character on a 58-pixel line gives radii of 12 and
     * 29. Empty lines, which GetSelectData makes for rows before the start, draw nothing.
     */
    private void DrawOaleSeletLinesBg(Canvas canvas) {
        for (ShowLine data : mSelectLines) {
            Log.e("selectline", data.getLineData() + "");

            if (data.CharsData != null && data.CharsData.size() > 0) {
                ShowChar f = data.CharsData.get(0);
                ShowChar l = data.CharsData.get(data.CharsData.size() - 1);

                float fwidth = f.charWidth;
                float lwidth = l.charWidth;

                RectF rect = new RectF(f.TopLeftPosition.x, f.TopLeftPosition.y, l.TopRightPosition.x, l.BottomRightPosition.y);
                canvas.drawRoundRect(rect, fwidth / 2, TextHeight / 2, mTextSelectPaint);
            }
        }
    }

    /**
     * Same bar drawing as for the live selection, applied to a saved selection's line list.
     */
    private void DrawOaleSeletedLinesBg(Canvas canvas, ArrayList<ShowLine> selectedLetterData) {
        for (ShowLine data : selectedLetterData) {
            Log.e("selectline", data.getLineData() + "");

            if (data.CharsData != null && data.CharsData.size() > 0) {
                ShowChar f = data.CharsData.get(0);
                ShowChar l = data.CharsData.get(data.CharsData.size() - 1);

                float fwidth = f.charWidth;
                float lwidth = l.charWidth;

                RectF rect = new RectF(f.TopLeftPosition.x, f.TopLeftPosition.y, l.TopRightPosition.x, l.BottomRightPosition.y);
                canvas.drawRoundRect(rect, fwidth / 2, TextHeight / 2, mTextSelectPaint);
            }
        }
    }

    private Path mSelectTextPath = new Path();

    private void DrawRectangleSeletLinesBg(Canvas canvas) {
        for (ShowLine data : mSelectLines) {

            Log.e("selectline", data.getLineData() + "");

            if (data.CharsData != null && data.CharsData.size() > 0) {
                mSelectTextPath.reset();

                ShowChar f = data.CharsData.get(0);
                ShowChar l = data.CharsData.get(data.CharsData.size() - 1);

                mSelectTextPath.moveTo(f.TopLeftPosition.x, f.TopLeftPosition.y);
                mSelectTextPath.lineTo(l.TopRightPosition.x, l.TopRightPosition.y);
                mSelectTextPath.lineTo(l.BottomRightPosition.x, l.BottomRightPosition.y);
                mSelectTextPath.lineTo(f.BottomLeftPosition.x, f.BottomLeftPosition.y);
                mSelectTextPath.lineTo(f.TopLeftPosition.x, f.TopLeftPosition.y);

                canvas.drawPath(mSelectTextPath, mTextSelectPaint);

            }

        }
    }

    /**
     * Walks all lines in order and collects, per line, the characters from the one whose Index
     * equals the first end through the one equal to the last end, both included. A line before the
     * start yields an empty entry, and the walk stops after the line that holds the last end. For
     * "cat dog" on one line with ends at 4 and 6, the result is one line holding d, o and g.
     */
    private ArrayList<ShowLine> GetSelectedData(ShowChar firstShownChar, ShowChar lastShownChar) {
        Boolean isFirst = false;
        Boolean isLast = false;

        ArrayList<ShowLine> mSelectLines = new ArrayList<>();

        for (ShowLine data : mLinseData) {
            ShowLine newline = new ShowLine();


            newline.CharsData = new ArrayList<ShowChar>();

            for (ShowChar c : data.CharsData) {
                // Characters before the start are skipped; the start is added, and if it is also
                // the end the line closes at once.
                if (!isFirst) {
                    if (c.Index == firstShownChar.Index) {
                        isFirst = true;
                        newline.CharsData.add(c);
                        if (c.Index == lastShownChar.Index) {
                            isLast = true;
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    if (c.Index == lastShownChar.Index) {
                        isLast = true;
                        if (!newline.CharsData.contains(c)) {
                            newline.CharsData.add(c);
                        }
                        break;
                    } else {
                        newline.CharsData.add(c);
                    }
                }
            }

            mSelectLines.add(newline);

            if (isFirst && isLast) {
                break;
            }
        }
        return mSelectLines;
    }

    /**
     * Same walk as GetSelectedData over the live ends, but it fills mSelectLines in place. It
     * checks for completion at the top of each line, so the line after the end is never added.
     */
    private void GetSelectData() {
        Boolean isFirst = false;
        Boolean isLast = false;
        mSelectLines.clear();

        for (ShowLine data : mLinseData) {
            ShowLine newline = new ShowLine();
            newline.CharsData = new ArrayList<ShowChar>();

            if (isFirst && isLast) {
                break;
            }

            for (ShowChar c : data.CharsData) {
                if (!isFirst) {
                    if (c.Index == FirstSelectShowChar.Index) {
                        isFirst = true;
                        newline.CharsData.add(c);
                        if (c.Index == LastSelectShowChar.Index) {
                            isLast = true;
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    if (c.Index == LastSelectShowChar.Index) {
                        isLast = true;
                        if (!newline.CharsData.contains(c)) {
                            newline.CharsData.add(c);
                        }
                        break;
                    } else {
                        newline.CharsData.add(c);
                    }
                }
            }

            mSelectLines.add(newline);
        }
    }

    /**
     * Per-line characters of the live drag selection, rebuilt by GetSelectData on each drag-mode
     * draw; Release joins their text.
     */
    private List<ShowLine> mSelectLines = new ArrayList<>();
    private String selectLetter = null;

    /**
     * In press mode the pressed word is worked out again on every draw from the down position while
     * one is recorded, and it becomes the live selection's ends; after release the last ends are
     * kept. If either end is missing, nothing is drawn.
     */
    private void DrawPressSelectText(Canvas canvas) {
        if (Down_X >= 0 && Down_Y >= 0) {
            FirstLastChar showChars = DetectPressFirstLastShowChar(Down_X, Down_Y);
            Log.e("aaaaa", "DrawPressSelectText: " + showChars);
            if (showChars == null || showChars.getFirstChar() == null || showChars.getLastChar() == null) {
                return;
            }
            FirstSelectShowChar = showChars.getFirstChar();
            LastSelectShowChar = showChars.getLastChar();
        } else if (FirstSelectShowChar == null || LastSelectShowChar == null) {
            return;
        }

        // The box joins the first character's top left, the last character's top right and bottom
        // right, and the first character's bottom left. A single box fits because a pressed word
        // is always found within one line.
        mSelectTextPath.reset();
        mSelectTextPath.moveTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y);
        mSelectTextPath.lineTo(LastSelectShowChar.TopRightPosition.x, LastSelectShowChar.TopRightPosition.y);
        mSelectTextPath.lineTo(LastSelectShowChar.BottomRightPosition.x, LastSelectShowChar.BottomRightPosition.y);
        mSelectTextPath.lineTo(FirstSelectShowChar.BottomLeftPosition.x, FirstSelectShowChar.BottomLeftPosition.y);

        canvas.drawPath(mSelectTextPath, mTextSelectPaint);


        DrawBorderPoint(canvas);
    }

    private void DrawBorderPoint(Canvas canvas) {
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            DrawPoint(canvas);

        }
    }

    private Path BorderPath = new Path();

    private void DrawRectangle(Canvas canvas) {
        float linewidth_offest = 0;
        canvas.drawLine(FirstSelectShowChar.TopLeftPosition.x - linewidth_offest, FirstSelectShowChar.TopLeftPosition.y - linewidth_offest, FirstSelectShowChar.BottomLeftPosition.x - linewidth_offest, FirstSelectShowChar.BottomLeftPosition.y, mBorderPointPaint);

        canvas.drawLine(LastSelectShowChar.BottomRightPosition.x + linewidth_offest, LastSelectShowChar.BottomRightPosition.y + linewidth_offest, LastSelectShowChar.TopRightPosition.x + linewidth_offest, LastSelectShowChar.TopRightPosition.y, mBorderPointPaint);


        BorderPath.reset();

        BorderPath.moveTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 10, FirstSelectShowChar.TopLeftPosition.y);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y + (TextHeight / 2));
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 10, FirstSelectShowChar.TopLeftPosition.y + TextHeight);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y + TextHeight);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y);


        canvas.drawPath(BorderPath, mBorderPointPaint);


        BorderPath.reset();

        BorderPath.moveTo(LastSelectShowChar.TopRightPosition.x + 10, LastSelectShowChar.TopRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.TopRightPosition.x + 25, LastSelectShowChar.TopRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 25, LastSelectShowChar.BottomRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 10, LastSelectShowChar.BottomRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x, LastSelectShowChar.TopRightPosition.y + (TextHeight / 2));
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 10, LastSelectShowChar.TopRightPosition.y);

        canvas.drawPath(BorderPath, mBorderPointPaint);

    }

    /**
     * Radius in pixels of the end dots drawn by DrawPoint.
     */
    private float BorderPointradius = 10;

    /**
     * Marks the two ends with a dot at the start's top left and another at the end's bottom right,
     * each with a vertical line along that character's outer edge, all drawn in the border paint.
     */
    private void DrawPoint(Canvas canvas) {
        float point_Offest = 0;
        canvas.drawCircle(FirstSelectShowChar.TopLeftPosition.x - point_Offest, FirstSelectShowChar.TopLeftPosition.y - point_Offest, BorderPointradius, mBorderPointPaint);

        canvas.drawCircle(LastSelectShowChar.BottomRightPosition.x + point_Offest, LastSelectShowChar.BottomRightPosition.y + point_Offest, BorderPointradius, mBorderPointPaint);

        float linewidth_offest = 0;
        canvas.drawLine(FirstSelectShowChar.TopLeftPosition.x - linewidth_offest, FirstSelectShowChar.TopLeftPosition.y - linewidth_offest, FirstSelectShowChar.BottomLeftPosition.x - linewidth_offest, FirstSelectShowChar.BottomLeftPosition.y, mBorderPointPaint);

        canvas.drawLine(LastSelectShowChar.BottomRightPosition.x + linewidth_offest, LastSelectShowChar.BottomRightPosition.y + linewidth_offest, LastSelectShowChar.TopRightPosition.x + linewidth_offest, LastSelectShowChar.TopRightPosition.y, mBorderPointPaint);

    }

    /**
     * Hit test over the laid-out lines. A character whose bottom lies above the touch ends the
     * scan of its line, so lines above the finger are passed over. The first character at or below
     * the touch whose left and right edges enclose x is returned; if none matches, the result is
     * null. With line bottoms at 100 and 188, a touch at y = 150 skips the first line and tests x
     * against the second.
     */
    private ShowChar DetectPressShowChar(float down_X, float down_Y) {
        for (ShowLine data : mLinseData
                ) {
            for (ShowChar c : data.CharsData
                    ) {
                if (down_Y <= c.BottomLeftPosition.y) {
                    if (down_X >= c.BottomLeftPosition.x && down_X <= c.BottomRightPosition.x) {
                        return c;
                    }
                } else {
                    break;
                }

            }
        }
        return null;
    }

    /**
     * Same hit test as DetectPressShowChar, but detectLastShowChar moves the pressed position to
     * the end of its word, so the end snaps to a word's last letter.
     */
    private ShowChar DetectPressLastShowChar(float down_X, float down_Y) {
        for (ShowLine data : mLinseData
                ) {
            for (int i = 0; i < data.CharsData.size(); i++
                    ) {

                ShowChar c = data.CharsData.get(i);
                if (down_Y <= c.BottomLeftPosition.y) {
                    if (down_X >= c.BottomLeftPosition.x && down_X <= c.BottomRightPosition.x) {
                        return detectLastShowChar(i, data.CharsData);
                    }
                } else {
                    break;
                }

            }
        }
        return null;
    }

    /**
     * Returns the last letter of the run from index on, or the character before the first
     * non-letter met, or null when that non-letter starts the line.
     */
    private ShowChar detectLastShowChar(int index, List<ShowChar> charsData) {
        for (int i = index; i < charsData.size(); i++) {
            ShowChar showChar = charsData.get(i);
            // Only ASCII letters count as word characters, so digits, accented letters and other
            // scripts end a word.
            if ((showChar.chardata >= 'a' && showChar.chardata <= 'z') || (showChar.chardata >= 'A' && showChar.chardata <= 'Z')) {
                if (i == charsData.size() - 1) {
                    return charsData.get(i);
                }
                continue;
            }

            // For "cat dog" pressed on 'a' at index 1, the walk passes 'a' and 't' and stops on
            // the space at 3, returning 't'. Pressed on the space itself, it also returns 't'.
            int tag = i - 1;
            return tag < 0 ? null : charsData.get(tag);
        }

        return null;
    }

    /**
     * Same hit test, handing the pressed character's line and position to detectForward to find
     * the word's two ends.
     */
    private FirstLastChar DetectPressFirstLastShowChar(float down_X, float down_Y) {
        for (ShowLine data : mLinseData
                ) {
            for (int i = 0; i < data.CharsData.size(); i++
                    ) {
                ShowChar c = data.CharsData.get(i);
                if (down_Y <= c.BottomLeftPosition.y) {
                    if (down_X >= c.BottomLeftPosition.x && down_X <= c.BottomRightPosition.x) {
                        FirstLastChar showChar = detectForward(i, data.CharsData);
                        if (showChar == null) {
                            showChar = detectBack(i, data.CharsData);
                        }
                        return showChar;
                    }
                } else {
                    break;
                }
            }
        }
        return null;
    }

    private FirstLastChar detectBack(int index, List<ShowChar> CharsData) {


        return null;
    }

    /**
     * Finds the word at index within one line. The backward walk takes the nearest letter at or
     * before index as the tentative last end and moves to the word's start; for a pressed letter,
     * the forward walk then moves the last end to the word's final letter. Pressing a non-letter
     * selects the word before it, and the result is null when no letter comes before it on the
     * line. As a side effect, currentString receives the collected text.
     */
    private FirstLastChar detectForward(int index, List<ShowChar> charsData) {
        FirstLastChar flc = new FirstLastChar();

        ShowChar showChar = charsData.get(index);

        boolean isletter = false;

        if ((showChar.chardata >= 'a' && showChar.chardata <= 'z') || (showChar.chardata >= 'A' && showChar.chardata <= 'Z')) {
            isletter = true;
        }

        FirstLastChar firstLastChar = null;
        ShowChar lastShowChar = null;
        // For "cat dog" pressed on 'o' at 5, 'o' and 'd' are collected, the space at 3 sets the
        // start to 'd' at 4, and the forward walk sets the end to 'g' at 6. Pressed on the space
        // at 3, the walk skips it, takes 't' as the end and reaches 'c' at 0 as the start.
        for (int i = index; i >= 0; i--) {
            ShowChar showChar1 = charsData.get(i);
            if ((showChar1.chardata >= 'a' && showChar1.chardata <= 'z') || (showChar1.chardata >= 'A' && showChar1.chardata <= 'Z')) {
                // The first letter met becomes the tentative last end; letters met after it only
                // extend the start side.
                if ((isletter == false && lastShowChar == null) || lastShowChar == null) {
                    if (firstLastChar == null) {
                        firstLastChar = new FirstLastChar();
                    }
                    lastShowChar = charsData.get(i);
                    firstLastChar.setLastChar(lastShowChar);
                }

                // A word that reaches the start of the line takes character 0 as its start.
                if (i == 0) {
                    if (firstLastChar == null) {
                        firstLastChar = new FirstLastChar();
                    }
                    ShowChar firstShowChar = charsData.get(i);
                    firstLastChar.setFirstChar(firstShowChar);
                    flc.addFirstHalf(firstShowChar);
                    break;
                }
                flc.addFirstHalf(showChar1);
            } else {
                // For a pressed letter, the first non-letter found going back marks the start at
                // the character after it.
                if (isletter) {
                    if (firstLastChar == null) {
                        firstLastChar = new FirstLastChar();
                    }
                    firstLastChar.setFirstChar(charsData.get(i + 1));
                    break;
                } else {
                    // pressed on a non-letter: the word ends before it, so its start is found here
                    if (firstLastChar != null && firstLastChar.getLastChar() != null) {
                        firstLastChar.setFirstChar(charsData.get(i + 1));
                        break;
                    }
                }
            }
        }

        // extend to the end of the pressed word
        if (isletter) {
            for (int i = index + 1; i < charsData.size(); i++) {
                ShowChar showChar1 = charsData.get(i);
                if ((showChar1.chardata >= 'a' && showChar1.chardata <= 'z') || (showChar1.chardata >= 'A' && showChar1.chardata <= 'Z')) {

                    // A word that runs to the end of the line ends at its final character;
                    // otherwise the character before the first non-letter ends it. If the pressed
                    // letter is the last on its line, this loop does not run and the end stays at
                    // the pressed letter.
                    if (i == charsData.size() - 1) {
                        if (firstLastChar == null) {
                            firstLastChar = new FirstLastChar();
                        }
                        firstLastChar.setLastChar(charsData.get(i));
                    }
                    flc.addLastHalf(showChar1);
                } else {
                    ShowChar showChar2 = charsData.get(i - 1);
                    if (firstLastChar == null) {
                        firstLastChar = new FirstLastChar();
                    }
                    firstLastChar.setLastChar(showChar2);
                    break;
                }
            }
        }

        // flc gathered the characters of both walks. When its text is not empty, it becomes
        // currentString, which Release reports after a plain long press.
        String pressedLetter = flc.getCurrentLetter();
        if (!TextUtils.isEmpty(pressedLetter)) {
            currentString = pressedLetter;
        }

        return firstLastChar;
    }

    /**
     * Draws the whole line as one string at x = 0, then gives each character a box. Left edges add
     * up the charWidth values from 0, the bottom is the baseline plus the font descent, and the
     * top is TextHeight above that. With a baseline of 88, a descent of 12 and a TextHeight of 58,
     * the boxes span y 42 to 100. The baseline then moves down by TextHeight plus LinePadding for
     * the next line.
     */
    private void DrawLineText(ShowLine data, Canvas canvas) {

        String string = data.getLineData();
        float line_x = 0;
        float line_y = LineYPosition;
        canvas.drawText(string, line_x, line_y, mPaint);
        line_y = line_y + mPaint.getFontMetrics().descent;

        float lastLetterRight_x = 0;
        for (ShowChar showchar : data.CharsData) {
            float charLeft_x = lastLetterRight_x;
            float charRight_x = lastLetterRight_x + showchar.charWidth;
            float lastLeft_x = charLeft_x;

            showchar.TopLeftPosition = new Point();
            showchar.TopLeftPosition.x = (int) charLeft_x;
            showchar.TopLeftPosition.y = (int) (line_y - TextHeight);

            showchar.BottomLeftPosition = new Point();
            showchar.BottomLeftPosition.x = (int) lastLeft_x;
            showchar.BottomLeftPosition.y = (int) line_y;

            showchar.TopRightPosition = new Point();
            showchar.TopRightPosition.x = (int) charRight_x;
            showchar.TopRightPosition.y = (int) (line_y - TextHeight);

            showchar.BottomRightPosition = new Point();
            showchar.BottomRightPosition.x = (int) charRight_x;
            showchar.BottomRightPosition.y = (int) line_y;

            lastLetterRight_x = charRight_x;
        }

        LineYPosition = (LineYPosition + TextHeight + LinePadding);
    }


    @Override
    public void setAnswer(int stepOrPostDb, String answer) {

    }

    /**
     * Takes the stem text, ignoring a null question or an empty stem so the current text stays,
     * and then resets the view through init.
     */
    @Override
    public void initStem(Question question) {
        if (question == null || TextUtils.isEmpty(question.getSubStem())) {
            return;
        }

        TextData = question.getSubStem();
        init();
    }

    /**
     * Same as the Question overload, with the stem read from an AnswerEntity.
     */
    @Override
    public void initStem(AnswerEntity answerEntity) {
        if (answerEntity == null || TextUtils.isEmpty(answerEntity.getStem())) {
            return;
        }

        TextData = answerEntity.getStem();
        init();
    }

}
