package com.example.libquestionbank.views.questionviews.correctionview;

import java.util.List;

/** What fits on one line: the number of chars, whether the line is full, and the chars with their widths. */
public class BreakResult {
    public int ChartNums;
    public boolean IsFullLine;
    public List<ShowChar> showChars;

    public boolean HasData() {
        return showChars != null && !showChars.isEmpty();
    }
}
