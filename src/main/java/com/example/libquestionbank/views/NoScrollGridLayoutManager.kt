package com.example.libquestionbank.views

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid layout manager that does not scroll (the grid sits inside a scrolling page). */
class NoScrollGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean = false
}
