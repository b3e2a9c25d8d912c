/*
 * Shows seven consecutive days starting from a Monday as equal-width cells, rebuilt by each setter
 * that changes colours or marks. Marks come from the keys of the scheme map, which must be
 * yyyyMMdd strings as produced by Calendar.toString; the map's values are not read here. Each tap
 * goes through click, where the intercept listener can take the tap away from the select listener.
 */
package com.example.libwords.ui.views.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The current week (Monday to Sunday) as a row of days; marked (scheme) days are highlighted. A tap on a day asks
 * the intercept listener first, then tells the select listener.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private int textColor = Color.parseColor("#333333");

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        build();
    }

    /** The views show a single week; nothing scrolls. */
    public void setMonthViewScrollable(boolean scrollable) {
    }

    public void setWeekViewScrollable(boolean scrollable) {
    }

    public void setWeeColor(int weekBackground, int weekTextColor) {
        setBackgroundColor(weekBackground);
        textColor = weekTextColor;
        // Rebuilds so the new text colour reaches the cells; marked days keep white text on their
        // highlight.
        build();
    }

    public void setSchemeDate(Map<String, Calendar> dates) {
        schemes.clear();
        // Copies the entries, so later changes to the caller's map show only after another
        // setSchemeDate call.
        schemes.putAll(dates);
        build();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    private void build() {
        removeAllViews();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        // Moves the date to a Monday, counting weeks from Monday; the loop then steps one day at a
        // time, and add carries over month and year ends.
        date.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        for (int i = 0; i < 7; i++) {
            final Calendar day = Calendar.parseCalendar(date);
            boolean marked = schemes.containsKey(day.toString());
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(day.getDay()));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(marked ? Color.WHITE : textColor);
            if (marked) {
                view.setBackgroundColor(Color.parseColor("#FF666C"));
            }
            // Each cell captures its own Calendar, so a tap reports the day that cell shows.
            view.setOnClickListener(v -> click(day));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void click(Calendar day) {
        // When onCalendarIntercept returns true, the tap goes only to onCalendarInterceptClick and
        // the select listener is not told; both paths pass isClick as true.
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
        } else if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }
}
