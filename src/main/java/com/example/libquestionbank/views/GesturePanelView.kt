/*
 * Divides its height between two LinearLayout children and lets a drag on a handle resize them. A
 * handle such as ControlPanelView calls updateDisallowInterceptTouchEvent(true) on a press. While
 * that flag holds, move and up events are intercepted and onTouchEvent resizes from the down's
 * point and height. The up clears the flag, so each drag needs a new press.
 */
package com.example.libquestionbank.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout
import com.example.libquestionbank.R

class GesturePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var startX: Int = 0
    private var startY: Int = 0
    private var disallowIntercept: Boolean = false
    /**
     * Height of child 1 at the down; every move adds its offset to this fixed base rather than to
     * the previous move's result.
     */
    private var currentHeight = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.e("TAG", "onTouchEvent: $disallowIntercept")
        event?.run {
            if (action == MotionEvent.ACTION_DOWN) {
                startX = x.toInt()
                startY = y.toInt()
                currentHeight = getChildAt(1).height
            } else if (action == MotionEvent.ACTION_MOVE && disallowIntercept) {
                val endX = event.x.toInt()
                val endY = event.y.toInt()
                // Dragging up makes the offset positive and grows child 1: a down at y 400 and a
                // move to 300 give +100 px.
                measureSubViewSize(startY - endY)
            } else if (action == MotionEvent.ACTION_UP && disallowIntercept) {
                val endX = event.x.toInt()
                val endY = event.y.toInt()
                measureSubViewSize(startY - endY)
                updateDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    /** Resizes the two child panels by the dragged distance, keeping the lower one at least dp_100 high. */
    private fun measureSubViewSize(disY: Int) {
        val firstSubView = getChildAt(0) as LinearLayout
        val secondSubView = getChildAt(1) as LinearLayout
        var tempHeight = currentHeight + disY
        // Child 1 stays within [dp_100, height]: with height 1000, dp_100 at 300 px and base 350,
        // an offset of −200 gives 150, raised to 300, so child 0 gets 700.
        if (tempHeight < resources.getDimensionPixelOffset(R.dimen.dp_100)) {
            tempHeight = resources.getDimensionPixelOffset(R.dimen.dp_100)
        }
        if (tempHeight > height) {
            tempHeight = height
        }
        secondSubView.layoutParams.height = tempHeight
        firstSubView.layoutParams.height =
            height - tempHeight
        requestLayout()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    return false
                }

                MotionEvent.ACTION_MOVE -> {
                    return disallowIntercept
                }

                MotionEvent.ACTION_UP -> {
                    return disallowIntercept
                }
            }
        }
        return false
    }

    fun updateDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
        requestDisallowInterceptTouchEvent(disallowIntercept)
    }

}
