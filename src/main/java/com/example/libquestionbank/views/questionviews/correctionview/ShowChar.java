package com.example.libquestionbank.views.questionviews.correctionview;

import android.graphics.Point;

/** One laid-out character of the selectable text: the char, its width, its index and its corners on screen. */
public class ShowChar {
    public char chardata;
    public float charWidth;
    public int Index;
    public Point TopLeftPosition;
    public Point TopRightPosition;
    public Point BottomLeftPosition;
    public Point BottomRightPosition;
}
