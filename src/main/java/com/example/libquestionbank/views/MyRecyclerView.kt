package com.example.libquestionbank.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    desStyleAttr: Int = 0
) : RecyclerView(context, attrs, desStyleAttr) {

    // Measures with an unbounded AT_MOST height so the list shows all its items
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // (1 shl 29) - 1 = 536,870,911 px, far beyond any screen, so AT_MOST sets no real limit.
        // The heightSpec passed in is ignored.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
    }
}
