package com.example.libwords.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A pager the user can't swipe (pages change by code) unless sliding is enabled. */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var slidingEnable = false

    fun setSlidingEnable(enable: Boolean) {
        slidingEnable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = slidingEnable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = slidingEnable && super.onTouchEvent(ev)
}
