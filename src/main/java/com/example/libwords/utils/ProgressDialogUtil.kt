package com.example.libwords.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.example.libwords.R

/** The one loading dialog shown while a request runs; show() replaces any earlier one. */
object ProgressDialogUtil {
    private var dialog: Dialog? = null

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, style: Int = R.style.ProcessDialogStyleWithoutDim) {
        hide()
        dialog = Dialog(context, style).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hide() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: IllegalArgumentException) {
            // its window is already gone
        }
        dialog = null
    }
}
