/*
 * Lays text out one character at a time, measuring each with the given Paint and adding a fixed
 * padding after it. BreakText reports how many leading characters fit in a width and builds a
 * ShowChar for each, and MeasureText gives the padded width of a whole string.
 */
package com.example.libquestionbank.views.questionviews.correctionview;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;

public class TextBreakUtil {
    /**
     * Null or empty input returns null, so callers must check before reading the result.
     */
    public static BreakResult BreakText(char[] showchar, float medsurewidth, float textpadding, Paint mPaint) {
        if (showchar == null || showchar.length == 0) {
            return null;
        }
        BreakResult breakresult = new BreakResult();
        float measureWidth = 0;
        breakresult.showChars = new ArrayList<ShowChar>();
        for (int i = 0, length = showchar.length; i < length; i++) {
            float charwidth = mPaint.measureText(String.valueOf(showchar[i]));
            // A character breaks the line when it plus one padding overflows: width 100, padding 2
            // and 10px characters leave 96 after eight, and 96 + 2 + 10 = 108 > 100, so ChartNums
            // is 8 with eight ShowChars.
            if ((measureWidth <= medsurewidth) &&
                    (measureWidth + textpadding + charwidth) > medsurewidth) {
                breakresult.ChartNums = i;
                breakresult.IsFullLine = true;
                return breakresult;
            }
            ShowChar showchar_single = new ShowChar();
            showchar_single.chardata = showchar[i];
            showchar_single.charWidth = charwidth;
            breakresult.showChars.add(showchar_single);
            measureWidth += charwidth + textpadding;
        }
        // Everything fit, so IsFullLine is not set here.
        breakresult.ChartNums = showchar.length;
        return breakresult;
    }

    public static BreakResult BreakText(String showchar, float medsurewidth, float textpadding, Paint mPaint) {
        if (TextUtils.isEmpty(showchar)) {
            return null;
        }
        return BreakText(showchar.toCharArray(), medsurewidth, textpadding, mPaint);
    }

    public static float MeasureText(String showchar, float textpadding, Paint mPaint) {
        if (TextUtils.isEmpty(showchar)) {
            return 0;
        }
        char[] chars = showchar.toCharArray();
        float measureWidth = 0;
        for (char mychar : chars) {
            float charwidth = mPaint.measureText(String.valueOf(mychar));
            // Padding is counted after the last character too, so "ab" at 10px each with padding 2
            // measures 24.
            measureWidth += charwidth + textpadding;

        }

        return measureWidth;
    }
}
