/*
 * Renders a plain-text question stem as wrapped rows on a canvas and lets the user long-press a
 * run of ASCII letters, drag either end of the highlight, and report the chosen text through
 * SelectCallback. A stem from initStem has its paragraph tags removed, is split into ShowLine rows
 * on measure, and every character gets one running Index; onDraw paints each row and stores every
 * character's box, which the touch hit-tests read afterwards. Touch state moves through Mode: a
 * long press in Normal arms PressSelectText, the next draw finds the word under the press, and a
 * drag past twice the touch slop switches to moving the start or the end. On release the text goes
 * to updateData, which keeps new selections in selected so they stay highlighted unless isCorrect
 * is set.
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
import java.util.Iterator;
import java.util.List;

/**
 * Both callback interfaces feed the stem in through initStem.
 */
public class TextSlelectViewD extends View implements  AnswerQuestionCallback, AnswerCallback {
      /**
       * Raw stem waiting for layout; BreakText cuts each laid-out row off the front, so after a
       * full layout it is left empty and the text lives only in mLinseData.
       */
      String TextData = "";

    /**
     * Word found by the long-press hit-test in detectForward; Release falls back to it when no
     * dragged rows were gathered in mSelectLines.
     */
    private String currentString = null;

    /**
     * When true, touches and long presses are ignored, so the view only shows the text and stored
     * highlights.
     */
    private boolean answerAnalysis = false;

    /**
     * Selections kept across gestures, each with its text and end characters; drawn by
     * drawSelectedText, emptied by init for a new stem, or removed one at a time through
     * removeSelected.
     */
    private ArrayList<SelectedData> selected = new ArrayList<>();
    private ArrayList colors = new ArrayList();
    /**
     * When true, updateData stops storing selections and onDraw skips stored highlights, though
     * the callback still receives the text.
     */
    private boolean isCorrect = false;

    /**
     * 选择的内容 文字
     */
    public interface SelectCallback {
        /**
         * updateData calls this only with non-empty text; while storing is active it returns early
         * instead when a stored entry already has the same text.
         */
        void selectContent(String str);
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Release does nothing while this is null, so without a callback selections are neither
     * reported nor stored.
     */
    private SelectCallback selectCallback;

    public void setAnswerAnalysis(boolean answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }


    public TextSlelectViewD(Context context) {
        this(context, null);
    }

    private Paint mPaint = null;
    private Paint mTextSelectPaint = null;
    private Paint mBorderPointPaint = null;

    /**
     * Translucent fill shared by the live selection and stored highlights, so where both are drawn
     * the colour deepens.
     */
    private int TextSelectColor = Color.parseColor("#77307BFE");
    private int BorderPointColor = Color.RED;


    private boolean isdetect = false;
    /**
     * Set while Release reports a selection; a Release reached again before it is cleared reports
     * nothing.
     */
    private boolean isShowOnce = false;





    public TextSlelectViewD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Paints and the long-press listener are not created here; init, reached through initStem,
     * sets them up, so long presses are ignored until a stem is given.
     */
    public TextSlelectViewD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



    }

    private void init() {
        // Stored selections refer to the previous stem's characters, so they are dropped with it.
        selected.clear();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(49);

        mTextSelectPaint = new Paint();
        mTextSelectPaint.setAntiAlias(true);
        mTextSelectPaint.setColor(TextSelectColor);

        mBorderPointPaint = new Paint();
        mBorderPointPaint.setAntiAlias(true);
        mBorderPointPaint.setColor(BorderPointColor);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // TextHeight spans ascent to descent, e.g. an ascent of -37 and a descent of 10 give 47;
        // every character box and row step uses it.
        TextHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
        // Registering the listener also makes the view long-clickable, so View.onTouchEvent keeps
        // the gesture and later MOVE and UP events arrive here.
        setOnLongClickListener(mLongClickListener);

        // Forces a new layout: a measure done while TextData was empty leaves an empty, non-null
        // list that initData would otherwise keep.
        mLinseData = null;
        // If the view was already measured no new onMeasure may follow, so the stem is laid out
        // now at the current size.
        if (getMeasuredWidth() > 0) {
            initData(getMeasuredWidth(), getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Fired by View's own long-press detection inside super.onTouchEvent while the finger is still
     * down; it only arms PressSelectText, and the word itself is found on the next draw from
     * Down_X and Down_Y.
     */
    private OnLongClickListener mLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if (answerAnalysis) {
                return false;
            }

            // Down_X and Down_Y are -1 after Release, so this demands a press still in progress; a
            // press exactly at 0 on either axis fails it too.
            if(mCurrentMode == Mode.Normal && Down_X>0 && Down_Y>0)
            {
                mCurrentMode = Mode.PressSelectText;
                currentString = null;
                //此处表示重新去选取
                mSelectLines.clear();
                postInvalidate();
            }


            return false;
        }
    };


    /**
     * Latest event position, overwritten at the start of every onTouchEvent.
     */
    private float Tounch_X = 0, Tounch_Y = 0;

    /**
     * Press point of the current gesture, or -1 when no press is active; DrawPressSelectText
     * hit-tests against it.
     */
    private float Down_X = -1, Down_Y = -1;

    private Mode mCurrentMode = Mode.Normal;

    /**
     * Normal and PressSelectText are set by presses; the two move modes come from checkMode's drag
     * direction, and a press outside the selection's box returns to Normal.
     */
    private enum Mode {

        /**
         * 普通模式 表示只能长按
         */
        Normal,
        /**
         * 长按选择文字模式
         */
        PressSelectText,
        /**
         * 选择模式 移动左侧
         */
        SelectMoveForward,
        /**
         * 选择模式 移动右侧
         */
        SelectMoveBack,

    }

    // 用于文本整理的数据
    List<ShowLine> mLinseData = null;

    /**
     * Reused path for the press highlight and the rectangle fill, reset before each use.
     */
    private Path mSelectTextPath = new Path();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // In answer-analysis mode super is not called either, so no long press is detected.
        if (answerAnalysis) {
            return false;
        }


        Tounch_X = event.getX();
        Tounch_Y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The press point feeds the long-press check, checkMode's drag distance and the
                // press hit-test in DrawPressSelectText.
                Down_X = Tounch_X;
                Down_Y = Tounch_Y;

                //检查按下是否在触发选择区域后的第一次按下
                if (mCurrentMode != Mode.Normal) {
                    // 可以拖拽
                    if (!checkIfTrySelectMove(Down_X, Down_Y)) {
                        // A press outside the selection box ends it; clearing both end characters
                        // also stops the handles and the move drawing.
                        mCurrentMode = Mode.Normal;

                        LastSelectShowChar = null;

                        FirstSelectShowChar = null;

                        invalidate();
                    }
                }
                // 普通模式
                else {
                    // A fresh press in Normal mode discards the last word and dragged rows, so a
                    // plain tap reports nothing on release.
                    currentString = null;
                    //此处表示重新去选取
                    mSelectLines.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move far enough from the press fixes whether the start or the end is
                // dragged for the rest of the selection.
                checkMode(event.getX(),event.getY());
                //选择向前移动
                if(mCurrentMode == Mode.SelectMoveForward )
                {
                    //检测能否延伸
                    if (CanMoveForward(event.getX(), event.getY()))
                    {
                        Log.e("is CanMoveForward", "CanMoveForward");
                        // The start moves to whatever character lies under the finger, even
                        // mid-word; CanMoveForward only accepts points before the current end.
                        ShowChar sc = DetectPressShowChar(event.getX(),event.getY());
                        if(sc != null)
                        {
                            FirstSelectShowChar=sc;
                            invalidate();
                        }
                        else{
                            Log.e("firstselectchar", "firstselectchar is null");
                        }
                    } else {
                        Log.e("is CanMoveForward", "CanMoveForward");
                    }
                }
                else if(mCurrentMode == Mode.SelectMoveBack)
                {
                    //选择向后移动
                    //检测能否延伸
                    if (CanMoveBack(event.getX(), event.getY())) {
                        Log.e("CanMoveBack", "not CanMoveBack");
                        // Unlike the start, the end snaps to the last letter of the word under the
                        // finger through DetectPressLastShowChar.
                        ShowChar sc = DetectPressLastShowChar(event.getX(),event.getY());
                        if(sc != null)
                        {
                            LastSelectShowChar=sc;
                            invalidate();
                        }else{
                            Log.e("is lastselectchar", "lastselectchar is null");
                        }
                    } else {
                        Log.e("is CanMoveBack", "not CanMoveBack");
                    }
                }

                break;
            case MotionEvent.ACTION_UP:

                // Release reports the text but leaves the mode as it is, so the highlight stays
                // until a press lands outside it.
                Release();

                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }


        // Delegating to View keeps long-press detection working; because init made the view
        // long-clickable, View claims the gesture and the rest of the stream arrives.
        return super.onTouchEvent(event);
    }

    /**
     * Acts only in PressSelectText with a found word, when the larger axis of the drag from the
     * press exceeds twice the touch slop; left or up moves the start, right or down the end. E.g.
     * with a slop of 8 a drag of (-30, 5) exceeds 16 horizontally and picks SelectMoveForward,
     * while (4, 10) changes nothing.
     */
    private void checkMode(float x, float y) {

        if(mCurrentMode == Mode.PressSelectText && FirstSelectShowChar != null && LastSelectShowChar != null)
        {
            float disX = x - Down_X;
            float disY = y - Down_Y;

            if (Math.abs(disX) > Math.abs(disY) && Math.abs(disX) > (ViewConfiguration.getTouchSlop() * 2)) {
                if(disX < 0 )
                {
                    mCurrentMode = Mode.SelectMoveForward;
                }
                else{
                    mCurrentMode = Mode.SelectMoveBack;
                }
            }
            else if (Math.abs(disX) < Math.abs(disY) && Math.abs(disY) > (ViewConfiguration.getTouchSlop() * 2)) {

                if(disY < 0 )
                {
                    mCurrentMode = Mode.SelectMoveForward;
                }
                else{
                    mCurrentMode = Mode.SelectMoveBack;
                }

            }
        }

    }

    /**
     * Lets the end move only to points at or after the start: the polygon covers the start's row
     * from its left edge to the view's right side plus everything below that row. E.g. with the
     * start's box at x 100, y 40 to 87, a touch at (50, 60) is refused and (50, 200) accepted.
     * Only reached in a move mode, which checkMode enters only with both ends set.
     */
    private boolean CanMoveBack(float Tounchx, float Tounchy) {
        // 触发多边形
        // 如果发现再触发多边形内部 则可以拖动 无论是第一个或者是最后一个
        Path path = new Path();

        path.moveTo(FirstSelectShowChar.TopLeftPosition.x,FirstSelectShowChar.TopLeftPosition.y);
        path.lineTo(getWidth(),FirstSelectShowChar.TopLeftPosition.y);
        path.lineTo(getWidth(),getHeight());
        path.lineTo(0,getHeight());
        path.lineTo(0,FirstSelectShowChar.BottomLeftPosition.y);
        path.lineTo(FirstSelectShowChar.BottomLeftPosition.x,FirstSelectShowChar.BottomLeftPosition.y);
        path.lineTo(FirstSelectShowChar.TopLeftPosition.x,FirstSelectShowChar.TopLeftPosition.y);

        Region region = computeRegion(path);

        return region.contains((int) Tounchx, (int) Tounchy);
    }

    /**
     * Mirror of CanMoveBack for the start: the polygon runs from the view's top down to the end's
     * row and, on that row, only up to the end character's right edge, so the start cannot pass
     * the end.
     */
    private boolean CanMoveForward(float Tounchx, float Tounchy) {

        // 触发多边形
        // 如果发现再触发多边形内部 则可以拖动 无论是第一个或者是最后一个
        Path path = new Path();

       path.moveTo(LastSelectShowChar.TopRightPosition.x,LastSelectShowChar.TopRightPosition.y);
       path.lineTo(getWidth(),LastSelectShowChar.TopRightPosition.y);
       path.lineTo(getWidth(),0);
       path.lineTo(0,0);
        path.lineTo(0,LastSelectShowChar.BottomRightPosition.y);
        path.lineTo(LastSelectShowChar.BottomRightPosition.x,LastSelectShowChar.BottomRightPosition.y);
       path.lineTo(LastSelectShowChar.TopRightPosition.x,LastSelectShowChar.TopRightPosition.y);

        Region region = computeRegion(path);

        return region.contains((int) Tounchx, (int) Tounchy);
    }

    /**
     * Runs on ACTION_UP and first resets the press point so the long-press check fails until the
     * next press. In a selection mode the dragged rows are joined into the text; right after a
     * long press none exist, since only the move-mode draw fills mSelectLines, so the pressed word
     * is used instead.
     */
    private void Release() {
        // 释放
        Down_X = -1;
        Down_Y = -1;
        if(selectCallback != null && !isShowOnce) {
            isShowOnce = true;
            if (mCurrentMode != Mode.Normal) {

                if (mSelectLines.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0 ; i < mSelectLines.size() ; i++){
                        stringBuilder.append(mSelectLines.get(i).getLineData());
                    }
                    updateData(stringBuilder.toString());
                } else {
                    if(!TextUtils.isEmpty(currentString)) {
                        updateData(currentString);
                    }
                }
            }else  {
                // Normal mode passes an empty string, which updateData drops.
                updateData("");
            }
            isShowOnce = false;
        }
    }

    /**
     * Empty text is dropped. With isCorrect false and both ends known, the text is stored with its
     * ends unless a stored entry already has the same text, in which case the method returns
     * without calling the callback.
     */
    private void updateData(String data) {

        if (TextUtils.isEmpty(data)){
            return;
        }

        if (!isCorrect && !selected.contains(data)) {

            if (FirstSelectShowChar != null && LastSelectShowChar != null) {
                SelectedData selectedData = new SelectedData(data, FirstSelectShowChar, LastSelectShowChar);
                for (SelectedData data1 : selected) {
                    if (selectedData.getSelected().equals(data1.getSelected())) {
                        return;
                    }
                }
                selected.add(selectedData);
            }
        }
        // selectCallback is non-null here because Release checks it before any call.
        selectCallback.selectContent(data);
    }

    /**
     * 按下位置在选区范围内时 可以继续拖拽
     */
    private Boolean checkIfTrySelectMove(float xposition, float yposition) {
        // Tests the box from the start's left edge to the end's right edge, using the start row's
        // top and bottom only, so for a selection spanning rows a press on a later row falls
        // outside. E.g. start at x 100 on row y 40 to 87 and end edge at x 300: a press at (200,
        // 60) keeps the selection, (200, 120) does not.
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            float left = FirstSelectShowChar.TopLeftPosition.x;
            float right = LastSelectShowChar.TopRightPosition.x;
            float top = FirstSelectShowChar.TopLeftPosition.y;
            float bottom = FirstSelectShowChar.BottomLeftPosition.y;
            if(xposition >= left && xposition <= right && yposition >= top && yposition <= bottom){
                return true;
            }
        }
        return false;
    }

    /**
     * Handle hit-test: a strip one start-character wide, at least 10 px, left of the start on its
     * row, or the same width right of the end on its row; a hit sets the matching move mode. E.g.
     * a 24 px start character at x 100 gives the strip 76 to 100.
     */
    private Boolean CheckIfTrySelectMove(float xposition, float yposition) {
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {
            float distance = FirstSelectShowChar.charWidth;
            if(distance < 10){
                distance = 10;
            }
            float mLeftL = FirstSelectShowChar.TopLeftPosition.x - distance;
            float mLeftR = FirstSelectShowChar.TopLeftPosition.x;
            float mLeftT = FirstSelectShowChar.TopLeftPosition.y;
            float mLeftB = FirstSelectShowChar.BottomLeftPosition.y;

            float mRightL = LastSelectShowChar.BottomRightPosition.x ;
            float mRightR = LastSelectShowChar.BottomRightPosition.x + distance;
            float mRightT = LastSelectShowChar.TopRightPosition.y;
            float mRightB = LastSelectShowChar.BottomRightPosition.y;

            if (xposition >= mLeftL && xposition <= mLeftR && yposition >= mLeftT && yposition <= mLeftB) {
                //左边可以拖动
                mCurrentMode = Mode.SelectMoveForward;
                return true;
            } else if (xposition >= mRightL && xposition <= mRightR && yposition >= mRightT && yposition <= mRightB) {
                //右边可以拖动
                mCurrentMode = Mode.SelectMoveBack;
                return true;
            }

        }
        return false;
    }

    /**
     * Region.setPath needs a clip region; the path's own bounds, truncated to ints, keep the whole
     * polygon.
     */
    private Region computeRegion(Path pathB) {
        Region region = new Region();
        RectF rectF = new RectF();
        pathB.computeBounds(rectF, true);
        region.setPath(pathB, new Region((int) rectF.left,
                (int) rectF.top, (int) rectF.right,
                (int) rectF.bottom));

        return region;
    }

    /**
     * Runs on every measure, but initData only breaks rows when none exist yet.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        initData(mWidth, mHeight);
    }

    /**
     * 初始化绘制数据
     *
     * @param viewwidth
     * @param viewheight
     */
    private void initData(int viewwidth, int viewheight) {

        // Text is broken into lines once per stem, on the first measure after it is set; a later
        // width change is not laid out again while mLinseData is non-null.
        if (mLinseData == null) {

            mLinseData = BreakText(viewwidth, viewheight);
        }
    }

    /**
     * Cuts TextData into rows with TextBreakUtil at the full view width, dropping each row's
     * character count from the front until nothing is left or a break yields no data. Characters
     * are then numbered across all rows, e.g. rows "ab" and "cd" give 0 to 3; the selection walks
     * match ends by this Index.
     */
    private List<ShowLine> BreakText(int viewwidth, int viewheight) {
        List<ShowLine> lines = new ArrayList<>();
        while (TextData.length() > 0) {
            BreakResult br = TextBreakUtil.BreakText(TextData, viewwidth, 0, mPaint);
            if (br != null && br.HasData()) {
                ShowLine sl = new ShowLine();
                sl.CharsData = br.showChars;
                lines.add(sl);
                TextData = TextData.substring(br.ChartNums);

            } else {
                break;
            }
        }
        int Index = 0;
        for (ShowLine sl : lines) {
            for (ShowChar sc : sl.CharsData) {
                sc.Index = Index;
                Index++;
            }

        }
        return lines;
    }

    /**
     * Gap in px between one row's text box and the next, and the top margin above the first row.
     */
    private int LinePadding = 30;

    /**
     * Baseline of the row being drawn; reset at the start of each onDraw and advanced by
     * DrawLineText.
     */
    private float LineYPosition = 0;

    private float TextHeight = 0;

    /**
     * Rows are drawn first because DrawLineText also stores each character's box, which the
     * selection drawing and later touches read.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // First baseline is one text height plus padding below the top, e.g. 47 + 30 = 77 px.
        LineYPosition = TextHeight + LinePadding;
        for (ShowLine line : mLinseData) {
            DrawLineText(line, canvas);
        }
        //选择区域绘制
        if (mCurrentMode != Mode.Normal && ! isdetect) {
            // Held only for the call below, so the live selection pass is not entered again while
            // it runs.
            isdetect = true;
            DrawSelectText(canvas);
            isdetect = false;
        }

        // Stored selections are drawn after the live one with the same fill.
        if(!isCorrect) {
            drawSelectedText(canvas);
        }

    }

    /**
     * Rebuilds each stored selection's rows from its ends' Index on every draw, so highlights
     * follow the current character boxes; entries with empty text or a missing end are skipped.
     */
    private void drawSelectedText(Canvas canvas) {
        if(selected.size() == 0) {
            return;
        }
        for (SelectedData selectedData : selected){
            if (selectedData != null && !TextUtils.isEmpty(selectedData.getSelected())
                    && selectedData.getFirstSelectShowChar() != null && selectedData.getLastSelectShowChar() != null) {
                ArrayList<ShowLine> mSelectLines = GetSelectedData(selectedData.getFirstSelectShowChar(),selectedData.getLastSelectShowChar());
                if(mSelectLines.size() > 0) {
                    DrawOaleSeletedLinesBg(canvas, mSelectLines);
                }
            }
        }

    }

    /**
     * Right after a long press the word is found and drawn; in either move mode the range between
     * the current ends is drawn with handles.
     */
    private void DrawSelectText(Canvas canvas) {
        Log.e("aaaaa", "DrawSelectText: " );

        if (mCurrentMode == Mode.PressSelectText) {
            DrawPressSelectText(canvas);

        } else if (mCurrentMode == Mode.SelectMoveForward) {
            DrawMoveSelectText(canvas);
        } else if (mCurrentMode == Mode.SelectMoveBack) {
            DrawMoveSelectText(canvas);
        }
    }

    /**
     * GetSelectData must run first: it refills mSelectLines, which both the drawing and Release
     * read.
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
     * 绘制文字背景  椭圆形
     *
     * @param canvas
     */
    private void DrawOaleSeletLinesBg(Canvas canvas) {


        // Rows with no characters, which the walk adds for rows before the start, are skipped.
        for (ShowLine line : mSelectLines) {
            Log.e("selectline", "" + line.getLineData());
            if (line.CharsData != null && line.CharsData.size() > 0) {
                ShowChar sFirst = line.CharsData.get(0);
                ShowChar sCharEnd = line.CharsData.get(line.CharsData.size() - 1);
                float dl = sFirst.charWidth;
                float dR = sCharEnd.charWidth;
                RectF rectF = new RectF(sFirst.TopLeftPosition.x, sFirst.TopLeftPosition.y, sCharEnd.TopRightPosition.x, sCharEnd.BottomRightPosition.y);
                // One rounded box per row from its first character's top-left to its last
                // character's bottom-right; corner radii are half the first character's width and
                // half the text height, e.g. 24 and 47 give 12 and 23.5.
                canvas.drawRoundRect(rectF, dl/2, TextHeight/2, mTextSelectPaint);
            }
        }
    }
    /**
     * Same rounded boxes, but for rows passed in, as built for stored selections.
     */
    private void DrawOaleSeletedLinesBg(Canvas canvas,ArrayList<ShowLine> mSelectLines) {


        for (ShowLine line : mSelectLines) {
            Log.e("selectline", "" + line.getLineData());
            if (line.CharsData != null && line.CharsData.size() > 0) {
                ShowChar sFirst = line.CharsData.get(0);
                ShowChar sCharEnd = line.CharsData.get(line.CharsData.size() - 1);
                float dl = sFirst.charWidth;
                float dR = sCharEnd.charWidth;
                RectF rectF = new RectF(sFirst.TopLeftPosition.x, sFirst.TopLeftPosition.y, sCharEnd.TopRightPosition.x, sCharEnd.BottomRightPosition.y);
                canvas.drawRoundRect(rectF, dl/2, TextHeight/2, mTextSelectPaint);
            }
        }
    }
    /**
     * 绘制文字背景 长方形
     *
     * @param canvas
     */
    private void DrawRectangleSeletLinesBg(Canvas canvas) {

        // Plain rectangle per row, as a closed path through the corners of the row's first and
        // last characters.
        for (ShowLine line : mSelectLines) {
            Log.e("selectline", "" + line.getLineData());
            if (line.CharsData != null && line.CharsData.size() > 0) {
                mSelectTextPath.reset();
                ShowChar sFirst = line.CharsData.get(0);
                ShowChar sCharEnd = line.CharsData.get(line.CharsData.size() - 1);

                mSelectTextPath.moveTo(sFirst.TopLeftPosition.x, sFirst.TopLeftPosition.y);
                mSelectTextPath.lineTo(sCharEnd.TopRightPosition.x, sCharEnd.TopRightPosition.y);

                mSelectTextPath.lineTo(sCharEnd.BottomRightPosition.x, sCharEnd.BottomRightPosition.y);

                mSelectTextPath.lineTo(sFirst.BottomLeftPosition.x, sFirst.BottomLeftPosition.y);
                mSelectTextPath.lineTo(sFirst.TopLeftPosition.x, sFirst.TopLeftPosition.y);
                canvas.drawPath(mSelectTextPath, mTextSelectPaint);
            }
        }
    }

    /**
     * Rows of the live selection built by GetSelectData, from the first row through the end's row,
     * with empty rows before the start; Release joins their text.
     */
    private List<ShowLine> mSelectLines = new ArrayList<>();

    /**
     * Start of the live selection; set by the press hit-test or a forward drag, cleared by a press
     * outside the selection.
     */
    private ShowChar FirstSelectShowChar = null;

    /**
     * End of the live selection; set by the press hit-test or a backward drag.
     */
    private ShowChar LastSelectShowChar = null;

    /**
     * Walks rows in order, skipping characters until the start's Index, then collecting up to the
     * end's Index, adding one ShowLine per row visited and stopping after the end's row. E.g. rows
     * "ab cd" (0 to 4) and "ef" (5, 6) with ends 3 and 5 give [c, d] and [e]. If the end's Index
     * precedes the start's, collection runs to the last row.
     */
    private ArrayList<ShowLine> GetSelectedData(ShowChar firstSelectShowChar, ShowChar lastSelectShowChar) {
        ArrayList<ShowLine> mSelectLines = new ArrayList<>();

        Boolean IsSelectStart = false;
        Boolean IsSelectEnd = false;

        for (ShowLine line : mLinseData) {
            ShowLine drawline = new ShowLine();
            drawline.CharsData = new ArrayList<>();
            for (ShowChar sc : line.CharsData) {
                if (!IsSelectStart) {
                    if (sc.Index == firstSelectShowChar.Index) {
                        IsSelectStart = true;
                        drawline.CharsData.add(sc);
                        if (sc.Index == lastSelectShowChar.Index) {
                            IsSelectEnd = true;
                            break;
                        }
                    } else {
                        continue;
                    }
                } else {
                    if (sc.Index == lastSelectShowChar.Index) {
                        IsSelectEnd = true;
                        if (!drawline.CharsData.contains(sc)) {
                            drawline.CharsData.add(sc);
                        }
                        break;
                    } else {
                        drawline.CharsData.add(sc);
                        continue;
                    }

                }

            }
            mSelectLines.add(drawline);
            if (IsSelectStart && IsSelectEnd) {
                break;
            }
        }
        return mSelectLines;
    }

    /**
     * 获取选择信息
     */
    private void GetSelectData() {
        // Same walk as GetSelectedData with the live ends, written into the shared mSelectLines,
        // which is cleared first so stale rows are not reported.
        mSelectLines.clear();

        Boolean IsSelectStart = false;
        Boolean IsSelectEnd = false;

        for (ShowLine line : mLinseData) {
            ShowLine drawline = new ShowLine();
            drawline.CharsData = new ArrayList<>();
            for (ShowChar sc : line.CharsData) {
                if (!IsSelectStart) {
                    if (sc.Index == FirstSelectShowChar.Index) {
                        IsSelectStart = true;
                        drawline.CharsData.add(sc);
                        if (sc.Index == LastSelectShowChar.Index) {
                            IsSelectEnd = true;
                            break;
                        }
                    } else {
                        continue;
                    }
                } else {
                    if (sc.Index == LastSelectShowChar.Index) {
                        IsSelectEnd = true;
                        if (!drawline.CharsData.contains(sc)) {
                            drawline.CharsData.add(sc);
                        }
                        break;
                    } else {
                        drawline.CharsData.add(sc);
                        continue;
                    }

                }

            }
            mSelectLines.add(drawline);
            if (IsSelectStart && IsSelectEnd) {
                break;
            }
        }
    }

    /**
     * 第一次长按完毕后 绘制选择效果
     *
     * @param canvas
     */
    private void DrawPressSelectText(Canvas canvas) {

        // The word is looked up again from the press point on every draw in this mode, and a found
        // word replaces both live ends.
        FirstLastChar flc = DetectPressFirstLastShowChar(Down_X, Down_Y);
        Log.e("aaaaa", "DrawPressSelectText: " + flc );

        if (flc != null) {
            if (flc.getFirstChar() != null && flc.getLastChar() != null) {
                FirstSelectShowChar = flc.getFirstChar();
                LastSelectShowChar = flc.getLastChar();
                mSelectTextPath.reset();
                // The word comes from a single row, so this four-corner path is a rectangle.
                mSelectTextPath.moveTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y);

                mSelectTextPath.lineTo(LastSelectShowChar.TopRightPosition.x, LastSelectShowChar.TopRightPosition.y);

                mSelectTextPath.lineTo(LastSelectShowChar.BottomRightPosition.x, LastSelectShowChar.BottomRightPosition.y);

                mSelectTextPath.lineTo(FirstSelectShowChar.BottomLeftPosition.x, FirstSelectShowChar.BottomLeftPosition.y);

                canvas.drawPath(mSelectTextPath, mTextSelectPaint);
                DrawBorderPoint(canvas);
            }
        }

    }

    private void DrawBorderPoint(Canvas canvas) {
        if (FirstSelectShowChar != null && LastSelectShowChar != null) {

            DrawPoint(canvas);
        }
    }

    /**
     * Radius in px of the handle dots at the start's top-left and the end's bottom-right.
     */
    private float BorderPointradius = 10;

    private Path BorderPath = new Path();

    /**
     * Alternative handles: a bar on each outer edge plus arrow shapes 10 to 25 px outside the
     * selection, each pointing at the middle height of its end character.
     */
    private void DrawRectangle(Canvas canvas) {
        canvas.drawLine(FirstSelectShowChar.TopLeftPosition.x - 0, FirstSelectShowChar.TopLeftPosition.y - 0, FirstSelectShowChar.BottomLeftPosition.x - 0, FirstSelectShowChar.BottomLeftPosition.y, mBorderPointPaint);
        canvas.drawLine(LastSelectShowChar.BottomRightPosition.x + 0, LastSelectShowChar.BottomRightPosition.y + 0, LastSelectShowChar.TopRightPosition.x + 0, LastSelectShowChar.TopRightPosition.y, mBorderPointPaint);

        BorderPath.reset();
        BorderPath.moveTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 10, FirstSelectShowChar.TopLeftPosition.y);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x, FirstSelectShowChar.TopLeftPosition.y + TextHeight / 2);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 10, FirstSelectShowChar.TopLeftPosition.y + TextHeight);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y + TextHeight);
        BorderPath.lineTo(FirstSelectShowChar.TopLeftPosition.x - 25, FirstSelectShowChar.TopLeftPosition.y);
        canvas.drawPath(BorderPath, mBorderPointPaint);

        BorderPath.reset();
        BorderPath.moveTo(LastSelectShowChar.TopRightPosition.x + 10, LastSelectShowChar.TopRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.TopRightPosition.x + 25, LastSelectShowChar.TopRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 25, LastSelectShowChar.BottomRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 10, LastSelectShowChar.BottomRightPosition.y);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x, LastSelectShowChar.TopRightPosition.y + TextHeight / 2);
        BorderPath.lineTo(LastSelectShowChar.BottomRightPosition.x + 10, LastSelectShowChar.TopRightPosition.y);
        canvas.drawPath(BorderPath, mBorderPointPaint);
    }

    /**
     * Draws the handles shown while selecting: a dot at the start's top-left and one at the end's
     * bottom-right, each joined by a line along that character's outer edge.
     */
    private void DrawPoint(Canvas canvas) {
        canvas.drawCircle(FirstSelectShowChar.TopLeftPosition.x - 0, FirstSelectShowChar.TopLeftPosition.y - 0, BorderPointradius, mBorderPointPaint);
        canvas.drawCircle(LastSelectShowChar.BottomRightPosition.x + 0, LastSelectShowChar.BottomRightPosition.y + 0, BorderPointradius, mBorderPointPaint);
        canvas.drawLine(FirstSelectShowChar.TopLeftPosition.x - 0, FirstSelectShowChar.TopLeftPosition.y - 0, FirstSelectShowChar.BottomLeftPosition.x - 0, FirstSelectShowChar.BottomLeftPosition.y, mBorderPointPaint);
        canvas.drawLine(LastSelectShowChar.BottomRightPosition.x + 0, LastSelectShowChar.BottomRightPosition.y + 0, LastSelectShowChar.TopRightPosition.x + 0, LastSelectShowChar.TopRightPosition.y, mBorderPointPaint);

    }

    /**
     * A row is skipped when the point lies below its characters' bottom, so the first row whose
     * bottom is at or below y is used and x must fall within a character's left and right edges; a
     * point in the padding above a row hits that row. Null when no such row has a character
     * spanning x.
     */
    private ShowChar DetectPressShowChar(float down_X2, float down_Y2) {
        for (ShowLine line : mLinseData) {
            for (ShowChar sc : line.CharsData) {
                if (down_Y2 > sc.BottomLeftPosition.y) {
                    break;
                }
                if (down_X2 >= sc.BottomLeftPosition.x && down_X2 <= sc.BottomRightPosition.x) {
                    return sc;
                }

            }
        }
        return null;
    }

    /**
     * Same hit-test, but returns the end of the word at the hit through detectLastShowChar rather
     * than the hit character.
     */
    private ShowChar DetectPressLastShowChar(float down_X2, float down_Y2) {
        for (ShowLine line : mLinseData) {
            for (int i = 0 ; i < line.CharsData.size(); i ++) {

                ShowChar sc = line.CharsData.get(i);
                if (down_Y2 > sc.BottomLeftPosition.y) {
                    break;
                }
                if (down_X2 >= sc.BottomLeftPosition.x && down_X2 <= sc.BottomRightPosition.x) {
                    return detectLastShowChar(i, line.CharsData);
                }

            }
        }
        return null;
    }

    /**
     * Scans right from i while letters continue, returning the row's last character if letters
     * reach it; at the first non-letter it returns the character before it, or null at index 0.
     * E.g. in "cat dog" a hit on 'a' returns 't', and so does a hit on the space at 3.
     */
    private ShowChar detectLastShowChar(int i, List<ShowChar> charsData) {

        for (int j = i ; j < charsData.size() ; j ++) {

            ShowChar sc = charsData.get(j);
            if ((sc.chardata >= 'a' && sc.chardata <= 'z') || (sc.chardata >= 'A' && sc.chardata <= 'Z') ) {

                if (j == charsData.size() - 1) {
                    return charsData.get(j);
                } else {
                    // do nothing
                }
            } else {

                // 行首就不是字母时 没有前一个字符
                return j > 0 ? charsData.get(j - 1) : null;
            }
        }
        return null;
    }

    /**
     * Finds the hit character like DetectPressShowChar and expands it with detectForward;
     * detectBack returns null, so when detectForward finds nothing no word is selected.
     */
    private FirstLastChar DetectPressFirstLastShowChar(float down_X2, float down_Y2) {
        for (ShowLine line : mLinseData) {
            for (int i = 0 ; i <  line.CharsData.size() ; i ++) {

                ShowChar sc =  line.CharsData.get(i);
                if (down_Y2 > sc.BottomLeftPosition.y) {
                    break;
                }
                if (down_X2 >= sc.BottomLeftPosition.x && down_X2 <= sc.BottomRightPosition.x) {
                    FirstLastChar flc;
                    flc = detectForward(i ,line.CharsData);
                    if (flc == null) {
                        flc = detectBack(i, line.CharsData);
                    }
                    return flc;
                }

            }
        }
        return null;
    }

    private FirstLastChar detectBack(int i, List<ShowChar> CharsData) {
        return null;
    }

    /**
     * 前搜索
     * @param i 当前下标
     * @param charsData list
     * @return fl
     */
    private FirstLastChar detectForward(int i, List<ShowChar> charsData) {
        // flc1 holds the result's ends, while flc collects the same letters as two halves to give
        // the word's text, stored in currentString as a side effect.
        FirstLastChar flc = new FirstLastChar();
        ShowChar sc = charsData.get(i);
        boolean isLetter = (sc.chardata >= 'a' && sc.chardata <= 'z') || (sc.chardata >= 'A' && sc.chardata <= 'Z');
        ShowChar tmpLast = null;
        FirstLastChar flc1 = null;
        for (int j = i ; j >= 0 ; j --) {
            sc = charsData.get(j);
            if ((sc.chardata >= 'a' && sc.chardata <= 'z') || (sc.chardata >= 'A' && sc.chardata <= 'Z') ){


                // 仅出现一次则 后面判断将重置
                if (tmpLast == null) {
                    if (flc1 == null) {
                        flc1 = new FirstLastChar();
                    }
                    tmpLast = charsData.get(j);
                    flc1.setLastChar(tmpLast);
                }
                if (j == 0) {
                    if (flc1 == null) {
                        flc1 = new FirstLastChar();
                    }
                    sc = charsData.get(j);
                    flc1.setFirstChar(sc);
                    flc.addFirstHalf(sc);
                    break;
                } else {
                    flc.addFirstHalf(sc);
                }
            } else {

                // Only reached with j < i when the hit was a letter, so j + 1 is the word's
                // leftmost letter.
                if (isLetter) {
                    if (flc1 == null) {
                        flc1 = new FirstLastChar();
                    }
                    flc1.setFirstChar(charsData.get(j + 1));
                    break;
                } else {
                    if (flc1 == null || flc1.getLastChar() == null) {
                        // do nothing
                    } else {
                        // 开头的第一个字符下标为 j + 1 结尾为之前存的
                        flc1.setFirstChar(charsData.get(j + 1));
                        break;
                    }
                }

            }


        }
        // Forward pass, only from a letter: the end moves to the last letter before the next
        // non-letter, or to the row's last character; a hit on the row's final letter keeps the
        // end from the backward pass.
        if (isLetter) {
            for (int j = i + 1; j < charsData.size(); j++) {
                sc = charsData.get(j);
                if ((sc.chardata >= 'a' && sc.chardata <= 'z') || (sc.chardata >= 'A' && sc.chardata <= 'Z') ){

                    if (j == charsData.size() - 1) {
                        if (flc1 == null) {
                            flc1 = new FirstLastChar();
                        }
                        sc = charsData.get(j);
                        flc1.setLastChar(sc);
                    } else {
                        // do noting
                    }
                    flc.addLastHalf(sc);

                } else {
                    sc = charsData.get(j - 1);
                    if (flc1 == null) {
                        flc1 = new FirstLastChar();
                    }
                    flc1.setLastChar(sc);
                    break;
                }
            }
        }
        // currentString changes only when letters were collected, so a hit with no word nearby
        // leaves it as it was.
        String currentLetter = flc.getCurrentLetter();
        if (!TextUtils.isEmpty(currentLetter)) {
            currentString = currentLetter;
        }

        // Null when a non-letter was hit and no letter lies to its left on this row.
        return flc1;
    }

    /**
     * 绘制每行数据
     *
     * @param line
     * @param canvas
     */
    private void DrawLineText(ShowLine line, Canvas canvas) {
        // The row is drawn as one string at x 0 with LineYPosition as its baseline.
        String ld = line.getLineData();

        canvas.drawText(ld, 0, LineYPosition, mPaint);
        // Character boxes run from the baseline plus descent up by TextHeight, with x advancing by
        // each charWidth from 0; e.g. baseline 77, descent 10 and height 47 give boxes from y 40
        // to 87.
        float mDelta = LineYPosition + mPaint.getFontMetrics().descent;
        float index = 0;

        for (ShowChar sc : line.CharsData) {
            float right = index + sc.charWidth;
            sc.TopLeftPosition = new Point((int) index, (int) (mDelta - TextHeight));
            sc.BottomLeftPosition = new Point((int) index, (int) (mDelta));
            sc.TopRightPosition = new Point((int) (right), (int) (mDelta - TextHeight));
            sc.BottomRightPosition = new Point((int) (right), (int) (mDelta));
            index = right;
        }

        // Next baseline is one text height plus padding lower, e.g. 77 + 47 + 30 = 154.
        LineYPosition = LineYPosition + TextHeight + LinePadding;
    }




    /**
     * Takes the sub-stem, removes literal <p> and </p> tags and lays it out anew; a null question
     * or empty sub-stem leaves the current text and selections untouched.
     */
    @Override
    public void initStem(Question question) {
        if(question!=null && !TextUtils.isEmpty(question.getSubStem())) {
            TextData = question.getSubStem().replace("<p>", "").replace("</p>", "");
            init();
        }
    }

    /**
     * Same as the Question variant but reads the answer entity's stem.
     */
    @Override
    public void initStem(AnswerEntity answerEntity) {
        if(answerEntity!=null && !TextUtils.isEmpty(answerEntity.getStem())) {
            TextData = answerEntity.getStem().replace("<p>", "").replace("</p>", "");
            init();
        }
    }

    @Override
    public void setAnswer(int i, String s) {

    }

    /**
     * Removes the first stored selection whose text equals the argument and redraws; empty input
     * is ignored.
     */
    public void removeSelected(String withoutAlpDot) {
        if (TextUtils.isEmpty(withoutAlpDot)){
            return;
        }
        for (SelectedData selectedData : selected) {
            if (selectedData.getSelected().equals(withoutAlpDot)) {
                // The loop must stop right after removing, since continuing a for-each over a list
                // changed this way throws ConcurrentModificationException.
                selected.remove(selectedData);

                postInvalidate();
                break;
            }
        }
    }
}
