/*
 * Draws a centred handle image and, on a press, switches the GesturePanelView two levels up into
 * drag mode; it only watches for the press and never consumes a touch itself.
 */
package com.example.libquestionbank.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.example.libquestionbank.R

class ControlPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun initView() {
        addImageView()
    }

    private fun addImageView() {
        val imageView = ImageView(context)
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ) as LayoutParams
        val dp_10 = resources.getDimensionPixelOffset(R.dimen.dp_10)
        lp.setMargins(0, dp_10, 0, dp_10)
        lp.addRule(CENTER_IN_PARENT)
        imageView.setImageResource(R.drawable.formative_test_answer_control_panel)
        addView(imageView, lp)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                // The cast requires parent.parent to be a GesturePanelView; with any other
                // grandparent the press throws.
                MotionEvent.ACTION_DOWN -> {
                    // Pressing the handle lets the enclosing panel take over the drag
                    (parent.parent as GesturePanelView).updateDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {

                }

                MotionEvent.ACTION_UP -> {

                }

                else -> {}
            }
        }
        // Returning false leaves even the down unconsumed, so it travels on to the ancestors'
        // onTouchEvent, where GesturePanelView records the drag's start point.
        return false
    }
}
