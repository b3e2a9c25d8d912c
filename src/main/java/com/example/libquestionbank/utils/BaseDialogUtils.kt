/*
 * Builds and shows a Dialog from a layout resource, wiring in click listeners and texts that
 * callers register beforehand. Callers set context and layoutId, queue listeners and texts, and
 * optionally set closeId and cancelable, then call showDialog with a position keyword.
 * initShareDialog inflates the layout, applies the queues and positioning, runs the overridable
 * setView hook, then clears the queues. The dialog is kept in mShareDialog until dismissDialog
 * drops it, so the next showDialog builds afresh.
 */
package com.example.libquestionbank.utils

import android.app.Dialog
import android.content.Context
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.libquestionbank.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

open class BaseDialogUtils() {
    var mShareDialog: Dialog? = null
    var context: Context?=null

    /**
     * Maps view ids to listeners. The map is consumed and cleared when the dialog is built, so
     * entries must be registered again before each showDialog that creates a new dialog.
     */
    var map = ArrayMap<Int, View.OnClickListener>()
    var mapText = ArrayMap<Int, String>()
    var layoutId = 0
    var status: String? = null
    /**
     * Applied both to back-press cancelling and to outside-touch cancelling when the dialog is
     * built.
     */
    var cancelable = true
    /**
     * -1 means there is no close view; otherwise a click on that view dismisses the dialog. It is
     * reset to -1 after each build.
     */
    var closeId = -1

    /**
     * 添加点击事件
     *
     * @param id       id
     */
    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        map.put(id, listener)
    }

    /**
     * 设置内容
     */
    fun setText(id: Int, str: String) {
        mapText.put(id, str)
    }


    /**
     * 布局加载完成后回调，子类可在此处理视图
     */
    open fun setView(view: View) {

    }

    /**
     * 设置点击事件
     */
    var mOnSelectListener: OnSelectListener? = null

    fun setSelectListener(onSelectListener: OnSelectListener) {
        mOnSelectListener = onSelectListener
    }

    interface OnSelectListener {
        /**
         * 回调点击
         */
        fun onSelected(str: String?)
    }

    /**
     * 展示对应的Dialog
     *
     * @param mStatus 显示在底部还是中间/dialog_type_bottom,dialog_type_center,dialog_type_top
     */

    fun showDialog(mStatus: String):BaseDialogUtils {
        // Builds only when no dialog exists. An existing dialog is shown again unchanged, so a new
        // mStatus or newly queued listeners have no effect until dismissDialog has cleared it.
        if (this.mShareDialog == null) {
            this.status = mStatus
            initShareDialog()
        }
        if (this.mShareDialog != null) {
            mShareDialog!!.show()
        }

        return this
    }


    /**
     * 隐藏Dialog
     */
    fun dismissDialog() {
        if (this.mShareDialog != null && this.mShareDialog!!.isShowing) {
            if (this.mShareDialog != null)
                this.mShareDialog!!.dismiss()
            // Clearing the reference makes the next showDialog rebuild from the layout with
            // whatever is queued then.
            mShareDialog = null
        }
    }

    /**
     * 判断当前的dialog是否显示
     */
    fun isShowDialog(): Boolean {
        return mShareDialog != null && mShareDialog!!.isShowing
    }

    /**
     * 初始化Dialog
     */
    open fun initShareDialog() {
        // context must be set before this runs, or the non-null assertion throws.
        mShareDialog = Dialog(context!!, R.style.dialog_bottom_full)
        mShareDialog?.setCanceledOnTouchOutside(cancelable)
        mShareDialog?.setCancelable(cancelable)

        val window = mShareDialog?.window
        window?.setWindowAnimations(R.style.share_animation) //添加动画


        val view = View.inflate(context, layoutId, null)
        for (p in map.keys) {
            // Ids that are not in the inflated layout are skipped instead of failing.
            val viewById = view.findViewById<View>(p)?:continue
            viewById.setOnClickListener(map[p])
        }

        for (t in mapText.keys) {
            val viewById = view.findViewById<TextView>(t)
            viewById.text = mapText[t]
        }
        if (closeId != -1) {
            view.findViewById<View>(closeId).setOnClickListener { v: View? ->
                dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        window?.setContentView(view)
        if (status != null) {
            // Any other status value leaves the window's default gravity and size.
            when (status) {
                "dialog_type_bottom" -> {
                    window?.setGravity(Gravity.BOTTOM)
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                "dialog_type_top" ->{
                    window?.setGravity(Gravity.TOP)
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                }
                "dialog_type_center"->{
                    window?.setGravity(Gravity.CENTER)
                    window?.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        }
        setView(view)
        // Clearing here means queued listeners, texts and closeId apply to one build only.
        mapText.clear()
        map.clear()
        closeId = -1
    }

    fun updateContent(id: Int, text: String){
        // Looks the id up in the currently built dialog's window; nothing happens if there is no
        // dialog or the id is not found.
        val mContentTv : TextView? = mShareDialog?.window?.decorView?.findViewById(id)
        mContentTv?.text = text
    }
}
