/*
 * Contract for an indicator that is told its cell count and selected position.
 */
package com.zenlatia.postgraduate.ui.fragment.course.indicator;

public interface Indicator {

    int CIRCLE = 1;
    int RECTANGLE = 2;

    void setCellCount(int mCellCount);

    void setCurrentPosition(int mPosition);

}
