/*
 * Dialog in the ielts_pact style that pins itself to the bottom of the screen at a caller-given
 * width and runs an optional hook each time it is shown.
 */
package com.example.libquestionbank.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

import com.example.libwords.R

open class ScoreBottomDialog(context: Context, contentView: Any, var width: Int, var viewListener: (() -> Unit)? = null) : Dialog(context, R.style.ielts_pact) {

    init {
        // contentView may be a View or a layout resource id; any other type throws during
        // construction.
        when (contentView) {
            is View -> {
                setContentView(contentView)
            }
            is Int -> {
                setContentView(contentView)
            }
            else -> {
                throw RuntimeException("set contentView is Int or View type!!")
            }
        }
        setCanceledOnTouchOutside(true)// 外部点击取消
        setCancelable(true)
    }

    private fun initLayout() {
        viewListener?.invoke()
    }

    override fun show() {
        super.show()
        // The hook runs after super.show(), so the content views are already attached when it
        // fires.
        initLayout()
        try {
            // Window attributes are applied only after showing, and any failure here is just
            // printed; width may be pixels or a LayoutParams constant.
            val window = window!!
            val lp = window.attributes
            lp.width = this.width
            window.setGravity(Gravity.BOTTOM)
            window.attributes = lp
            window.setWindowAnimations(R.style.ielts_pact)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
