/*
 * Bundles a selected string with the first and last ShowChar that bound it, filled either through
 * the three-argument constructor or through the setters.
 */
package com.example.libquestionbank.views.questionviews.correctionview;

public class SelectedData {
    private String selected;
    private ShowChar FirstSelectShowChar = null;
    private ShowChar LastSelectShowChar = null;

    /**
     * Leaves the string and both ShowChars null until the setters fill them.
     */
    public SelectedData() {
    }

    public SelectedData(String selected, ShowChar firstSelectShowChar, ShowChar lastSelectShowChar) {
        this.selected = selected;
        FirstSelectShowChar = firstSelectShowChar;
        LastSelectShowChar = lastSelectShowChar;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public ShowChar getFirstSelectShowChar() {
        return FirstSelectShowChar;
    }

    public void setFirstSelectShowChar(ShowChar firstSelectShowChar) {
        FirstSelectShowChar = firstSelectShowChar;
    }

    public ShowChar getLastSelectShowChar() {
        return LastSelectShowChar;
    }

    public void setLastSelectShowChar(ShowChar lastSelectShowChar) {
        LastSelectShowChar = lastSelectShowChar;
    }
}
