/*
 * Shows the answer history for one paper: the paper id and name arrive as intent extras, the id is
 * posted to the record-list service, and the returned records fill a RecyclerView. getLayoutId
 * must run before initView, because initView uses the binding it creates. The first use of the
 * lazy adapter inflates the header view that holds the paper title. Each row is drawn by the
 * nested Adapter as a rounded score percentage, difficulty icons, a styled score text, used time
 * and date. MyItemDecoration draws the theme's list divider beneath every row.
 */
package com.example.libquestionbank

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basecomponment.views.FormativeTestCircularProgressView
import com.example.libquestionbank.api.service.RecordListService
import com.example.libquestionbank.databinding.ActivityAnswerRecondBinding
import com.example.libquestionbank.entitys.AnswerRecordEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import java.text.SimpleDateFormat
import java.util.Date

class FormativeTestAnswerRecondActivity : BaseHeadActivity(), OnItemClickListener {
    override fun updateRightName(): String {
        return ""
    }

    fun rightTextClick(view: View) {
    }

    private lateinit var activityAnswerRecondBinding: ActivityAnswerRecondBinding
    private lateinit var answerRecordEntitys: List<AnswerRecordEntity>
    /**
     * Built on first access, which is the setAdapter call in initView. That access also inflates
     * viewHead and attaches it as the header, so viewHead is only usable after the adapter has
     * been touched.
     */
    private val adapter: Adapter by lazy {
        val adapter: Adapter = Adapter(R.layout.formative_test_answer_recond_item)
        viewHead = layoutInflater.inflate(R.layout.answer_recond_item_head, null)
        adapter.addHeaderView(viewHead)
        adapter.setOnItemClickListener(this)
        adapter
    }

    override fun updateCenterName(): String {
        return "答题记录"
    }

    override fun initView() {
        // The non-null assertions throw if the starting intent lacks either extra.
        paperId = intent.getStringExtra("paperId")!!
        paperName = intent.getStringExtra("paperName")!!
        activityAnswerRecondBinding.recyclerview.setAdapter(adapter)
        activityAnswerRecondBinding.recyclerview.layoutManager = LinearLayoutManager(this)
        activityAnswerRecondBinding.recyclerview.addItemDecoration(FormativeTestAnswerRecondActivity.MyItemDecoration(this))
        // This must come after setAdapter, because viewHead is only assigned inside the lazy
        // adapter initializer.
        titleTv = viewHead.findViewById(R.id.title)
        titleTv.text = paperName
        getData()
    }

    private lateinit var titleTv: TextView
    private lateinit var viewHead: View
    private lateinit var paperId: String
    private lateinit var paperName: String
    override fun getLayoutId(): Any {
        // Keeps the binding in a field so initView can reach the RecyclerView; the root view is
        // returned as the content layout.
        activityAnswerRecondBinding = ActivityAnswerRecondBinding.inflate(layoutInflater)
        return activityAnswerRecondBinding.getRoot()
    }

    override fun getData() {
        val recordListService: RecordListService =
            RetrofitManager.getInstance().createReq(RecordListService::class.java)
        // The paper id is sent as a form field, so initView must set paperId before this runs.
        val formBody: FormBody = FormBody.Builder()
            .add("paperId", paperId)
            .build()
        // The request runs on the IO scheduler and results arrive on the main thread. The
        // subscription is disposed when the activity is destroyed, so no late response touches the
        // views. Any error goes to errorPaper.
        recordListService.recordHisList(formBody)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ response ->
                if (response.isSuccess) {
                    // response.data is cast without a check, so a payload of another shape fails
                    // at runtime when its elements are read.
                    answerRecordEntitys = response.data as List<AnswerRecordEntity>
                    if (answerRecordEntitys.size >= 0) {
                        adapter.setList(answerRecordEntitys)
                    }
                }
            }, { e -> errorPaper() })
    }

    private fun setOnItemClickListener(listener: AnswerRecondActivity) {}
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * Binds one AnswerRecordEntity to a row of formative_test_answer_recond_item.
     */
    class Adapter(layoutResId: Int
    ) :
        BaseQuickAdapter<AnswerRecordEntity, BaseViewHolder>(layoutResId) {
        override fun convert(
            holder: BaseViewHolder,
            item: AnswerRecordEntity
        ) {
            val progressView: FormativeTestCircularProgressView? =
                holder.getView(R.id.circular_progress_view)
            // Gives the rounded percentage of correct answers. For example, 7 right of 9 gives
            // 77.78 + 0.5 = 78.28, which truncates to 78.
            var m = (100f * item.data.allRightCount / item.data.allCount + 0.5).toInt() //四舍五入
            progressView?.setProgress(m)
            val viewGroup: LinearLayout = holder.getView(R.id.difficulty)
            // An empty difficulty, or the literal text "null", leaves the icons as they are.
            if (TextUtils.isEmpty(item.paperDifficulty) || item.paperDifficulty == "null") {
            } else {
                // Lights the first N icons, where N is the parsed difficulty, and dims the rest.
                // For example, "3" with five child icons gives three on and two off. A non-numeric
                // value throws NumberFormatException, and a child that is not an ImageView fails
                // the cast.
                for (i in 0 until viewGroup.childCount) {
                    if (i < item.paperDifficulty.toInt()) {
                        val child = viewGroup.getChildAt(i) as ImageView
                        child.setImageResource(R.drawable.difficulty_on)
                    } else {
                        val child = viewGroup.getChildAt(i) as ImageView
                        child.setImageResource(R.drawable.difficulty_off)
                    }
                }
            }
            val text: TextView = holder.getView(R.id.center_content)
            // Cleared first because the view may be recycled and the spans below are appended.
            text.text = ""
            // Builds two lines: the right count in blue at 1.2x size, then "/total" in blue at
            // 0.8x, and below them the label in gray at 0.6x. For example, "7" and "/9", then the
            // label.
            var mSPString: SpannableString = SpannableString(item.data.allRightCount.toString())
            val foregroundColorSpan: ForegroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#337CFE"))
            mSPString.setSpan(
                foregroundColorSpan,
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mSPString.setSpan(
                RelativeSizeSpan(1.2f),
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text.append(mSPString)
            mSPString = SpannableString("/" + item.data.allCount)
            val foregroundColorSpan2: ForegroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#337CFE"))
            mSPString.setSpan(
                foregroundColorSpan2,
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mSPString.setSpan(
                RelativeSizeSpan(0.8f),
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text.append(mSPString)
            text.append("\n")
            mSPString = SpannableString("正确率")
            val foregroundColorSpan3: ForegroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#808080"))
            mSPString.setSpan(
                foregroundColorSpan3,
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mSPString.setSpan(
                RelativeSizeSpan(0.6f),
                0,
                mSPString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text.append(mSPString)
            val prompt: TextView = holder.getView(R.id.prompt)
            prompt.text = item.data.sloganInfo
            val rightCount: TextView = holder.getView(R.id.use_time)
            rightCount.text = item.usedTime + "min"
            val date: TextView = holder.getView(R.id.date)
            val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateS: String
            // Replaces a trailing Z with +0000.
            dateS = if (item.updatedAt.contains("Z")) {
                item.updatedAt.replace("Z", "+0000")
            } else {
                item.updatedAt
            }
            // The pattern reads only the leading year-month-day part and ignores whatever follows.
            // Text that doesn't start with that part throws ParseException.
            val datesTring: Date = sdf.parse(dateS)
            date.text = sdf.format(datesTring)
        }
    }

    /**
     * Reserves space under each item and paints the theme's listDivider drawable into it.
     */
    class MyItemDecoration(var context: Context) : RecyclerView.ItemDecoration() {
        private var mDivider: Drawable

        // Draws the divider below each child, inset on the left by dp_18
        fun drawVertical(c: Canvas, parent: RecyclerView) {
            // The divider starts at the list's left padding plus dp_18 and runs to the full list
            // width.
            val left: Int =
                parent.paddingLeft + context.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_18)
            val right: Int = parent.width
            val childSize: Int = parent.childCount
            for (i in 0 until childSize) {
                val child: View = parent.getChildAt(i)
                val layoutParams: RecyclerView.LayoutParams = child.getLayoutParams() as RecyclerView.LayoutParams
                // The divider starts just below the child's bottom margin, in the gap that
                // getItemOffsets reserved.
                val top: Int = child.bottom + layoutParams.bottomMargin
                val bottom: Int = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            drawVertical(c, parent)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Kotlin's index-set operator calls Rect.set(0, 0, 0, h). Every item therefore gets a
            // bottom offset equal to the divider's intrinsic height, and no offset on the other
            // sides.
            outRect[0, 0, 0] = mDivider.intrinsicHeight
        }

        companion object {
            private var ATTRS: IntArray =
                intArrayOf(android.R.attr.listDivider)
        }

        init {
            // Reads listDivider from the context's theme. The assertion throws if the theme
            // defines no divider, and recycle returns the TypedArray once the drawable is taken.
            val a: TypedArray = context.obtainStyledAttributes(ATTRS)
            mDivider = a.getDrawable(0)!!
            a.recycle()
        }
    }
}
