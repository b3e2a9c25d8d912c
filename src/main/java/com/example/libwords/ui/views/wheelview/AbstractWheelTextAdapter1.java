/*
 * Supplies styled TextViews to WheelView. WheelView calls setCurrentItem before asking for items,
 * and getItem then sizes and colours each text against that index. Subclasses provide the texts
 * and the item count.
 */
package com.example.libwords.ui.views.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are TextViews (the given layout, or its view with the given text id): the current
 * item's text is maxsize sp and blue, the others minsize sp and grey.
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {
    protected final Context context;
    private final int itemResource;
    /**
     * 0 means the inflated item view is itself the TextView; otherwise the id names the TextView
     * inside it.
     */
    private int itemTextResource;
    private int currentItem;
    private final int maxsize;
    private final int minsize;
    private final List<DataSetObserver> observers = new ArrayList<>();
    /** The item views handed out so far, in order. */
    public final ArrayList<View> testViews = new ArrayList<>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentItem,
                                        int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract CharSequence getItemText(int index);

    /** Sets the current item (its text grows). */
    void setCurrentItem(int index) {
        currentItem = index;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices return null, which WheelView answers with an invisible empty item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as it is; WheelView passes null here, so each of its calls
        // inflates a new view.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource == 0 ? (TextView) view : view.findViewById(itemTextResource);
        text.setText(getItemText(index));
        // setTextSize takes sp, so maxsize 24 and minsize 14 give 24 sp for the current item and
        // 14 sp for the rest.
        text.setTextSize(index == currentItem ? maxsize : minsize);
        text.setTextColor(index == currentItem ? 0xFF2F6FED : 0xFF999999);
        // Each distinct TextView is listed once, in the order it was first handed out.
        if (!testViews.contains(text)) {
            testViews.add(text);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
