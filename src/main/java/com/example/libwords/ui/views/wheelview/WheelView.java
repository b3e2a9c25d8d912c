/*
 * Lays out a window of adapter items as child views and rebuilds that window from scratch after
 * every change to the adapter, the window size or the current item. rebuild passes currentItem to
 * a text adapter first so that item styling matches. Taps on real items route back through
 * setCurrentItem, which clamps, rebuilds and then notifies the changing listeners.
 */
package com.example.libwords.ui.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems items around the current one, centred; tapping an item makes it current
 * and tells the changing listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // currentItem is kept as it was; it is clamped to the new adapter only on the next
        // setCurrentItem call.
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** As setCurrentItem(index); the wheel doesn't animate. */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /** As setCurrentItem(index, animated); with notify false the changing listeners aren't told (linked wheels set each other). */
    public void setCurrentItem(int index, boolean animated, boolean notify) {
        if (notify) {
            setCurrentItem(index);
        } else if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Clamps and rebuilds like setCurrentItem but skips the listeners; with no adapter or
            // no items, nothing changes.
            currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
            rebuild();
        }
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps into range: with 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            // For the same item, it redraws but tells no listener.
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners run over a copy, so one may add a listener during its own callback.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        if (viewAdapter instanceof AbstractWheelTextAdapter1) {
            ((AbstractWheelTextAdapter1) viewAdapter).setCurrentItem(currentItem);
        }
        // Shows half items on each side of the current one, 2 * half + 1 rows in all: 5 gives 5
        // rows, and 4 gives 5 as well.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this) : null;
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
                // INVISIBLE keeps the placeholder's height, so the current item stays centred near
                // the ends: current 0 with 5 visible has two blank rows above it.
                item.setVisibility(INVISIBLE);
            } else {
                final int index = i;
                item.setOnClickListener(v -> setCurrentItem(index));
            }
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
