package com.example.libquestionbank.views.questionviews.correctionview;

import java.util.List;

/** One laid-out line of the selectable text. */
public class ShowLine {
    public List<ShowChar> CharsData;

    /** The line's text. */
    public String getLineData() {
        StringBuilder sb = new StringBuilder();
        if (CharsData != null) {
            for (ShowChar c : CharsData) {
                sb.append(c.chardata);
            }
        }
        return sb.toString();
    }
}
