/*
 * Builds an Android PopupWindow from a layout resource and shows it at a screen point, below an
 * anchor, or centred above one. Callers set context, layoutId, an optional size, click listeners,
 * texts and closeId, then call showWindow, which builds the popup only when none exists and
 * returns this so a show method can follow. initPopWindow wires the pending listeners and texts
 * into the view, lets subclasses finish it in setView, then clears the maps and closeId. dismiss
 * only hides the popup and keeps the reference, so later showWindow calls reuse the first build.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.ArrayMap
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@SuppressLint("InflateParams")
open class BasePopWindowUtil {

    var context: Context? = null
    var mOnSelectListener: OnSelectListener? = null
    var mPopupWindow: PopupWindow? = null
    var cancelable = true

    /**
     * Nothing here sets viewWidth or viewHeight; showAsDropUp needs a subclass to measure them,
     * and otherwise both stay 0.
     */
    var viewWidth = 0
    var viewHeight = 0
    var layoutId = 0
    var mWidth = 0
    var mHeight = 0
    var status: String? = null
    var closeId = -1
    var map: ArrayMap<Int, View.OnClickListener> = ArrayMap()
    var mapText: ArrayMap<Int, String> = ArrayMap()

    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        map[id] = listener
    }

    fun setText(id: Int, str: String) {
        mapText[id] = str
    }

    interface OnSelectListener {
        fun onSelected(str: String)
    }

    fun setSelectListener(onSelectListener: OnSelectListener) {
        mOnSelectListener = onSelectListener
    }

    fun dismiss() {
        mPopupWindow?.let { popWindow ->
            if (popWindow.isShowing)popWindow.dismiss() //关闭掉PopupWindow
        }
    }

    fun isShowDialog(): Boolean {
        mPopupWindow?.let { popWindow ->
            if (popWindow.isShowing)return true
        }
        return false
    }

    fun showWindow(): BasePopWindowUtil {
        if (mPopupWindow == null)initPopWindow()
        return this
    }

    fun initPopWindow() {
        val view = View.inflate(context, layoutId, null) //加载自定义布局
        mPopupWindow =
            if (mWidth != 0 && mHeight != 0)PopupWindow(view, mWidth, mHeight) //设置PopupWindow的宽高
            else PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.isOutsideTouchable = false //设置是能响应外部点击 true(响应)
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(0)) //设置背景,实现点击PopupWindow外屏幕其它地方消失
        mPopupWindow?.isFocusable = true //设置PopupWindow可获取焦点
        mPopupWindow!!.contentView = view //设置显示的视图布局
        map.keys.forEach { id ->
            val viewID = view.findViewById<View>(id)
            viewID?.setOnClickListener(map[id])
        }
        mapText.keys.forEach { id ->
            view.findViewById<TextView>(id).text = mapText[id]
        }
        if (closeId != -1)view.findViewById<View>(closeId)
            .setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        setView(view)
        mapText.clear()
        map.clear()
        closeId = -1
    }

    open fun setView(view: View){

    }

    /**
     * The show methods do nothing until showWindow has built the popup.
     */
    open fun showAtLocation(view: View, gravity: Int, x: Int, y: Int):BasePopWindowUtil{
        mPopupWindow?.showAtLocation(view, gravity,x,y)
        return this
    }

    open fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int):BasePopWindowUtil{
        mPopupWindow?.showAsDropDown(anchor,xoff,yoff,gravity)
        return this
    }

    open fun showAsDropUp(anchor: View, gravity: Int, xoff: Int, yoff: Int): BasePopWindowUtil {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Example, for a gravity that measures from the top left: an anchor at screen x 100 that
        // is 80 wide, with a popup 60 wide, gives x = 100 + 40 - 30 = 110, which centres the
        // popup. y = anchor top + yoff - viewHeight, so the popup's bottom edge sits yoff below
        // the anchor's top.
        val x = anchor.width / 2
        mPopupWindow?.showAtLocation(anchor,gravity,location[0] + x - viewWidth/2,location[1]+yoff-viewHeight)
        return this
    }
}
