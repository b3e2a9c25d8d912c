/*
 * Base bottom dialog. The constructor inflates the layout and lets back press or an outside touch
 * cancel it. show() displays the window, runs viewListener, and then pins the window to the bottom
 * with the given width and animation style.
 */
package com.example.libwords.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.example.libwords.R

/**
 * 底部弹框
 */
open class HomeBottomDialog internal constructor(
    context: Context,
    contentView: Int = R.layout.dialog_bottom_2_choice,
    open var width: Int,
    open var viewListener: (() -> Unit)? = null
) : Dialog(context,R.style.ielts_pact)  {

    init {
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }


    private fun initLayout() {
        viewListener?.invoke()
    }

    override fun show() {
        super.show()
        initLayout()
        try {
            // The window attributes are changed only after super.show(). Any exception here,
            // including a null window, is printed and the dialog stays shown.
            val window = window!!
            val params = window.attributes
            params.width = width
            window.setGravity(Gravity.BOTTOM)
            window.attributes = params
            window.setWindowAnimations(R.style.ielts_pact)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
