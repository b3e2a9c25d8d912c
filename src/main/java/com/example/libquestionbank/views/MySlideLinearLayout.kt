/*
 * onTouchEvent records the down y and, on up, calls dismiss for a long upward swipe or a
 * near-still tap; dismiss hides the view and fires onDismiss, then promptDismiss.
 */
package com.example.libquestionbank.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import kotlin.math.abs

/** The section prompt overlay: swiping it up (or a tap on it) dismisses it and tells the callback. */
class MySlideLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Both methods default to empty, so a listener overrides only what it needs.
     */
    interface PromptDismissCallback {
        fun onDismiss() {}

        fun promptDismiss() {}
    }

    private var callback: PromptDismissCallback? = null
    private var downY = 0f

    fun setPromptDismissCallback(callback: PromptDismissCallback?) {
        this.callback = callback
    }

    /** Shows the overlay again in place. */
    fun reset() {
        translationY = 0f
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
        callback?.onDismiss()
        callback?.promptDismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            // With height 400 an upward swipe of more than 100 px dismisses, as does any up within
            // 10 px of the down either way.
            MotionEvent.ACTION_UP -> if (downY - event.y > height / 4 || abs(downY - event.y) < 10) dismiss()
        }
        super.onTouchEvent(event)
        // Always true, so the view keeps receiving the gesture after its down.
        return true
    }
}
