/*
 * Builds a month grid from child views and rebuilds it from scratch whenever the month or the
 * marked days change. The month Calendar stays on day 1, which build needs in order to find that
 * day's weekday. The arrows and the title only call the listener, so turning the month takes a
 * monthChange call from outside.
 */
package com.example.libwords.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a title row with previous/next arrows, the weekday names, and the days in weeks from Monday.
 * Days given to setRenwu (day-of-month numbers) are marked; taps go to the click listener.
 */
public class CustomCalendar extends LinearLayout {
    public interface onClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String monthStr, Date month);

        void onWeekClick(int weekIndex, String weekStr);

        void onDayClick(int day, String dayStr);
    }

    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
    private final Calendar month = Calendar.getInstance();
    private final Set<Integer> marked = new HashSet<>();
    private onClickListener listener;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pins the shown month to its first day, because build reads the weekday of this date to
        // count the blank cells before day 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    /** The first day of the month shown. */
    public Date getMonth() {
        return month.getTime();
    }

    /** Shows the month this many months away. */
    public void monthChange(int change) {
        month.add(Calendar.MONTH, change);
        // Marks are day numbers with no month attached, so they are dropped rather than carried
        // into the new month.
        marked.clear();
        build();
    }

    /** Marks these days (day-of-month numbers) of the month shown. */
    public void setRenwu(List<String> days) {
        marked.clear();
        if (days != null) {
            for (String d : days) {
                try {
                    // Trims and parses each entry; entries that are not integers are skipped, and
                    // numbers outside the month's days simply match no cell.
                    marked.add(Integer.parseInt(d.trim()));
                } catch (NumberFormatException ignored) {
                    // not a day number
                }
            }
        }
        build();
    }

    /**
     * Overloads the inherited View method by parameter type: it stores the calendar listener and
     * leaves the view's own click handling untouched.
     */
    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    private void build() {
        // Each row() call appends a new row to this layout, so rows appear in the order they are
        // created: title, weekdays, then the weeks.
        removeAllViews();
        LinearLayout title = row();
        final String monthStr = new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime());
        title.addView(cell("<", v -> {
            if (listener != null) listener.onLeftRowClick();
        }));
        title.addView(cell(monthStr, v -> {
            if (listener != null) listener.onTitleClick(monthStr, month.getTime());
        }));
        title.addView(cell(">", v -> {
            if (listener != null) listener.onRightRowClick();
        }));
        LinearLayout week = row();
        for (int i = 0; i < WEEK.length; i++) {
            final int index = i;
            week.addView(cell(WEEK[i], v -> {
                if (listener != null) listener.onWeekClick(index, WEEK[index]);
            }));
        }
        // Converts java.util.Calendar's weekday (Sunday 1 to Saturday 7) into the number of blanks
        // before a Monday-first week: Monday gives 0, Wednesday gives 2 and Sunday gives 6.
        int lead = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = row();
        for (int i = 0; i < lead; i++) {
            line.addView(cell("", null));
        }
        for (int d = 1; d <= days; d++) {
            if (line.getChildCount() == 7) {
                line = row();
            }
            final int day = d;
            TextView cell = cell(String.valueOf(d), v -> {
                if (listener != null) listener.onDayClick(day, String.valueOf(day));
            });
            if (marked.contains(d)) {
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(Color.parseColor("#FF666C"));
            }
            line.addView(cell);
        }
        // Pads the last week with blank cells so its days keep the same width as the rows above; a
        // month that ends on a Sunday needs none.
        while (line.getChildCount() < 7) {
            line.addView(cell("", null));
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 splits each row evenly, into seven columns for the weeks and
        // three for the title row.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (click != null) {
            view.setOnClickListener(click);
        }
        return view;
    }
}
