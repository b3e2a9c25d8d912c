/*
 * Builds and shows an Android Dialog from a layout resource that callers set up beforehand.
 * Callers set context, layoutId, closeId, click listeners and texts by view id, then call
 * showDialog, which builds the dialog through initShareDialog only when none is cached.
 * initShareDialog wires the pending listeners and texts into the inflated view, places the window
 * according to status, passes the view to setView for subclasses, then clears what it used.
 * Because dismissDialog drops the dialog, the next showDialog builds a new one, so listeners and
 * texts must be registered again before that call.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.zenlatia.postgraduate.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

open class BaseDialogUtils {

    var status: String? = null
    var context: Context? = null
    var mOnSelectListener: OnSelectListener? = null
    var mShareDialog: Dialog? = null
    var cancelable = true

    var layoutId = 0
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

    /**
     * mStatus is stored only when a new dialog is built; while one is cached, a different mStatus
     * has no effect.
     */
    fun showDialog(mStatus: String): BaseDialogUtils {
        if (mShareDialog == null) {
            status = mStatus
            initShareDialog()
        }
        mShareDialog?.show()
        return this
    }

    fun dismissDialog() {
        mShareDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                // The reference is dropped only when the dialog was showing; a dialog that is
                // already hidden stays cached and is shown again as built.
                mShareDialog = null
            }
        }
    }

    fun isShowDialog(): Boolean {
        mShareDialog?.let { dialog ->
            if (dialog.isShowing) return true
        }
        return false
    }

    @SuppressLint("InflateParams")
    open fun initShareDialog() {
        mShareDialog = context?.let { Dialog(it, R.style.dialog_bottom_full) }
        mShareDialog?.setCanceledOnTouchOutside(cancelable)
        mShareDialog?.setCancelable(cancelable)
        val window = mShareDialog?.window
        window?.setWindowAnimations(R.style.share_animation) // 添加动画

        val view = View.inflate(context, layoutId, null)
        map.keys.forEach { id ->
            val viewID = view.findViewById<View>(id)
            viewID?.setOnClickListener(map[id])
        }
        mapText.keys.forEach { id ->
            view.findViewById<TextView>(id).text = mapText[id]
        }
        if (closeId != -1)view.findViewById<View>(closeId)
            .setOnClickListener {
                dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        window?.setContentView(view) // 设置弹出内容区域

        // Any other status keeps the window's default gravity and size.
        when (status) {
            "dialog_type_bottom" -> {
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            "dialog_type_center" -> {
                window?.setGravity(Gravity.CENTER)
                window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        setView(view)
        // Clearing after setView means the maps and closeId apply to this one build only.
        mapText.clear()
        map.clear()
        closeId = -1
    }

    open fun setView(view: View) {

    }
}
