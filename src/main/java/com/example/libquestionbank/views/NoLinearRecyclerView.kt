package com.example.libquestionbank.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical linear layout manager that does not scroll (the list sits inside a scrolling page). */
class NoLinearRecyclerView(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
