/*
 * Colours a separate TextView to follow its pager title's selection, dark grey (#4B4B4B) when
 * selected and lighter grey (#808080) when deselected. The enter and leave progress callbacks do
 * nothing, so the colour switches at once instead of blending during a swipe.
 */
package com.example.libquestionbank.fragments

import android.graphics.Color
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class DoubleQuestionTitleChangeListener(private val tvMegci: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {
        tvMegci.setTextColor(Color.parseColor("#4B4B4B"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvMegci.setTextColor(Color.parseColor("#808080"))
    }
}
