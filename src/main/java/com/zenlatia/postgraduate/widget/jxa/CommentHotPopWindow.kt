/*
 * Shows a popup that lists hot comment strings and reports the tapped one through
 * mOnSelectListener. setView, called from the base build, fills the list from commentHotList, adds
 * a footer, then measures the content so that showAsDropUp can centre the popup above an anchor.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlatia.postgraduate.R

class CommentHotPopWindow : BasePopWindowUtil() {

    /**
     * The item click handler indexes this same list by adapter position, so this list and the
     * adapter data must stay in step.
     */
    var commentHotList = arrayListOf(
        "nihao", "taquna", "buzhidoa", "nihao", "taquna", "buzhidoa"
    )

    override fun setView(view: View) {
        val rcyHot = view.findViewById<MaxHeightRecyclerView>(R.id.rcy_hot)
        val adapter = CommentHotAdapter(R.layout.item_comment_hot, commentHotList)
        rcyHot.layoutManager = LinearLayoutManager(context)
        val headerView = LayoutInflater.from(context).inflate(R.layout.foot_comment_hot, null, false)
        adapter.addFooterView(headerView)
        rcyHot.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            mOnSelectListener?.onSelected(commentHotList[position])
        }

        //获取View的高度(得提前测量一下)
        mPopupWindow!!.contentView.measure(0, 0) //测量View的高度
        // measure(0, 0) passes unspecified specs, so these are the content's preferred size, not
        // its laid-out size.
        viewHeight = mPopupWindow!!.contentView.measuredHeight //获取View的高度
        viewWidth = mPopupWindow!!.contentView.measuredWidth //获取View的宽度
    }

    class CommentHotAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_comment, item)
            // Only the first row calls setGone(view_line, false), which keeps its divider visible;
            // other rows keep the layout's own setting.
            if (helper.position == 0) {
                helper.setGone(R.id.view_line, false)
            }
        }
    }
}
