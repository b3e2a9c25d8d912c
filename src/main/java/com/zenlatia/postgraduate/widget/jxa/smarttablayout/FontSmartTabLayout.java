/*
 * Builds one equal-width tab per adapter page, titled from getPageTitle. A tap sets the pager's
 * current page. A page-change listener recolours the tabs so the current page's tab is
 * highlighted.
 */
package com.zenlatia.postgraduate.widget.jxa.smarttablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of the pager's page titles: a tap turns the page, the current page's title is marked.
 */
public class FontSmartTabLayout extends LinearLayout {

    public FontSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing the old tabs lets a second call rebuild the row from the adapter's current
        // pages.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets no tabs, and mark then has nothing to colour.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Colours the tabs for the page already showing, since onPageSelected reports only later
        // changes.
        mark(viewPager.getCurrentItem());
    }

    private void mark(int position) {
        // Only the tab whose index equals position gets the highlight; a position past the last
        // tab highlights none.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#FF666C") : Color.parseColor("#666666"));
        }
    }
}
