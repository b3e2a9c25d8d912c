package com.example.libwords.ui.views.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter.
 * <p>
 * The adapter provides a list of items that will be shown on wheel view.
 * 提供要在滚轮view上展示的一列item
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     * 滚轮item的数量
     */
     int getItemsCount();
     /**
      * Get a View that displays the data at the specified position in the data set. You can either
      * create a View manually or inflate it from an XML layout file. When the View is inflated, the
      * parent View (GridView, ListView...) will apply layout parameters defined in the layout
      * drawable resource.
      * 为指定位置的view
      *
      * @param index the position of the item within the adapter's data set
      *              view的位置
      *
      * @param cachedView a old View to reuse, if possible. Note: You should check that this View
      *                   is non-null and of an appropriate type before using. If it is not possible
      *                   to convert this View to display the correct data, this method can create a
      *                   new View.
      *                   使用之前的view
      * @param parent the parent that this view will eventually be attached to     将要添加到的父容器布局
      * @return a View corresponding to the data at the specified position
      * 指定位置的view
      */
     View getItem(int index, View cachedView, ViewGroup parent);
     /**
      * Get a View that displays an empty wheel view.
      * 显示为空的滚轮view
      *
      * @param cachedView the old view to reuse if possible                     重复使用的view
      *
      * @param parent the parent that this view will eventually be attached to  将要添加到的父容器布局
      * @return the empty view
      */
     View getEmptyItem(View cachedView, ViewGroup parent);
    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * 为这个adapter的数据注册一个观察者
     * @param observer the object that gets notified when the data set changes.
     * 数据改变时被通知
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregisters an observer from the adapter.
     * 为这个adapter注销一个观察者
     * @param observer the object to unregister.
     * 注销的对象
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
