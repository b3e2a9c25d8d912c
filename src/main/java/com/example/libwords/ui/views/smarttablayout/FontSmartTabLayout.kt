/*
 * Keeps a strip of TextViews, one per pager page, inside a horizontal scroller, and keeps their
 * marked state in step with the pager. Taps set the pager's current item, and the pager's
 * page-change callback calls mark.
 */
package com.example.libwords.ui.views.smarttablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** A row of tab titles taken from a pager: a tap turns the page, the current page's title is marked. */
class FontSmartTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val strip = LinearLayout(context)
    private var indicatorColor = Color.parseColor("#FF666C")
    private var pager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(strip)
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        // Only the first colour is used; an empty call stores 0, which mark treats as no highlight
        // colour.
        indicatorColor = colors.firstOrNull() ?: 0
        pager?.let { mark(it.currentItem) }
    }

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        strip.removeAllViews()
        // The pager needs its adapter set beforehand; without one, the strip stays empty and no
        // page listener is added.
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            strip.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(24, 12, 24, 12)
                setOnClickListener { viewPager.currentItem = i }
            })
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = mark(position)
        })
        mark(viewPager.currentItem)
    }

    private fun mark(position: Int) {
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).apply {
                isSelected = i == position
                // Every child is a TextView added in setViewPager, which the cast relies on.
                setTextColor(if (i == position && indicatorColor != 0) indicatorColor else Color.parseColor("#333333"))
            }
        }
    }
}
