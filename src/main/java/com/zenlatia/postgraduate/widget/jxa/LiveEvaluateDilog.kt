/*
 * Builds a rating dialog. setView wires a star rating bar, a two-column grid of tag labels and a
 * text box. On submit it passes the whole-star count, the chosen tags as a JSON array string and
 * the typed text to mEvaluateOnSelectListener. evaList and rcyLayoutId must be set before setView
 * runs, because the adapter is built from them there. selectList holds at most three chosen tags
 * and is shared by the grid's click handler and the submit click.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.adapter.jxa.LiveEvaluateAdapter
import com.zenlatia.postgraduate.util.jxa.T
import com.zenlatia.postgraduate.util.jxa.ToastUtils

class LiveEvaluateDilog : BaseDialogUtils() {
    var evaList: ArrayList<String> = ArrayList()
    var rcyLayoutId: Int = 0
    var mAdapter: LiveEvaluateAdapter? = null
    var selectList: ArrayList<String> = ArrayList()
    var mEvaluateOnSelectListener: evaluateOnSelectListener? = null

    override fun setView(view: View) {
        setRecycleView(view)
        // ratNum is captured by both listeners, so submit sends the value from the last rating
        // change, or 0 if the bar never reported one.
        var ratNum: Float = 0f
        val rat = view.findViewById<CustomRatingBar>(R.id.rating_bar)
        val bt_submit = view.findViewById<TextView>(R.id.tv_submit)
        val tv_level_detail = view.findViewById<TextView>(R.id.tv_level_detail)
        // Submit starts disabled and is enabled only while the rating is nonzero, so clearing the
        // rating back to 0 disables it again.
        toggleSubmitButtonEnabled(bt_submit, tv_level_detail, false)
        rat.setOnRatingChangeListener(
            CustomRatingBar.OnRatingChangeListener { number ->
                ratNum = number
                // getLevelDetail matches only exact whole values, so a half-star rating such as
                // 2.5 shows the default prompt text.
                tv_level_detail.text = getLevelDetail(ratNum)
                toggleSubmitButtonEnabled(bt_submit, tv_level_detail, ratNum != 0f)
            })
        val et = view.findViewById<EditText>(R.id.et)
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // toInt truncates, so a rating of 3.5 with tags A and B chosen sends star 3 and labels
            // as the JSON array ["A","B"].
            mEvaluateOnSelectListener?.onSelected(ratNum.toInt(), Gson().toJson(selectList).toString(), et.text.toString())
        }
    }

    private fun setRecycleView(view: View) {
        val presetDp = 12
        val staggeredGridLayoutManager = GridLayoutManager(context, 2)
        val rcy: RecyclerView = view.findViewById<RecyclerView>(R.id.rcy_live_evaluate)
        rcy.layoutManager = staggeredGridLayoutManager
        rcy.addItemDecoration(StaggeredDividerItemDecoration(context, presetDp))
        // The adapter is recreated on each setView, but selectList is not cleared, so earlier
        // selections carry over into the counting below.
        mAdapter = LiveEvaluateAdapter(rcyLayoutId, evaList)
        rcy.adapter = mAdapter
        mAdapter?.addChildClickViewIds(R.id.ctv_evaluate)
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val ctv_evaluate = view.findViewById<CheckedTextView>(R.id.ctv_evaluate)
            // A tag can be checked only while fewer than three are selected, and unchecking is
            // always allowed. A fourth check attempt leaves the view unchanged and shows a toast.
            if (selectList.size < 3 && !ctv_evaluate.isChecked) {
                ctv_evaluate.toggle()
                selectList.add(mAdapter!!.data[position])
                ctv_evaluate.setTextColor(Color.parseColor("#FFFFFF"))
            } else if (ctv_evaluate.isChecked) {
                ctv_evaluate.toggle()
                // Every entry equal to the tapped label is removed, so duplicate strings in
                // evaList are all cleared by one uncheck.
                val iterator: MutableIterator<String> = selectList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item == mAdapter!!.data[position]) {
                        iterator.remove()
                    }

                }
                ctv_evaluate.setTextColor(Color.parseColor("#CCCCCC"))
            } else {
                ToastUtils.OnlyTextToast(context, "最多选择三个标签")
            }
        }
    }

    inner class StaggeredDividerItemDecoration(val context: Context?, val interval: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition: Int = parent.getChildAdapterPosition(view)

            val displayMetrics = context!!.getResources().getDisplayMetrics()
            val decoration = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval.toFloat(), displayMetrics)
                .toInt()
            // With two spans, even positions sit in the left column and get no left inset, while
            // odd positions get interval dp in pixels. For example, 12dp at density 2.0 gives
            // 24px, a gap between the columns only.
            if (itemPosition % 2 == 0) {
                //双数
                //大体的思路就是针对双数item和单数item分别设置不同的内嵌空间位置来达到间距
                outRect.left = 0
            } else {
                //单数
                outRect.left = decoration
            }
        }

    }

    /**
     * Call after the dialog window exists; it docks the window to the right edge at full height
     * without the status bar.
     */
    fun setWindow() {
        mShareDialog?.window?.setGravity(Gravity.RIGHT)
        mShareDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mShareDialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    interface evaluateOnSelectListener {
        fun onSelected(star: Int, labels: String?, content: String?)
    }

    fun toggleSubmitButtonEnabled(tv: TextView, rat: TextView, enabled: Boolean) {
        tv.setEnabled(enabled)
        tv.getBackground().setAlpha(enabled.T(255).F(125))
        rat.setTextColor(enabled.T(Color.parseColor("#ffffc600")).F(Color.parseColor("#CCCCCC")))
        tv.setTextColor(enabled.T(Color.WHITE).F(Color.GRAY))
    }
    fun  getLevelDetail(rat:Float):String{
        var content=when(rat){
            1f -> "非常不满意，各方面讲解都很差"
            2f -> "不满意，比较差"
            3f -> "一般，还需改进"
            4f -> "比较满意，仍可改进"
            5f -> "非常满意，无可挑剔"
            else ->"你的评价会让老师做得更好"
        }
        return content
    }
    /**
     * Boundaries such as 1.5 fall into the lower bucket because the first matching range wins.
     * Values outside 0 to 5 return 0.
     */
    fun getStatus(number: Float):Float{
        return when (number) {
            in 0.0..1.5 -> 1F
            in 1.5..2.5 -> 2F
            in 2.5..3.5 -> 3F
            in 3.5..4.5 -> 4F
            in 4.5..5.0 -> 5F
            else -> 0F
        }
    }
}
