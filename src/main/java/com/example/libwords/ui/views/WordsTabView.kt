package com.example.libwords.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A row of tabs given as child TextViews in the layout: a tap selects one and tells the listener its index. */
class WordsTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: ((Int) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { select(i, true) }
        }
        select(0, false)
    }

    fun setOnTabSelectedListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    /** Marks the tab; [notify] tells the listener. */
    fun select(index: Int, notify: Boolean) {
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.isSelected = i == index
            (tab as? TextView)?.setTextColor(Color.parseColor(if (i == index) "#FF666C" else "#333333"))
        }
        if (notify) listener?.invoke(index)
    }
}
