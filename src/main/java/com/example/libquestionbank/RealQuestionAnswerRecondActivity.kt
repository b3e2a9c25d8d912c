/*
 * Shows the answer history for one paper. initView reads uuid, paperId and paperName from the
 * intent, wires the RecyclerView and calls getData. getData posts paperId and uuid through
 * RecordListService and hands the returned AnswerRecordEntity list to the nested Adapter. The
 * adapter carries a header view showing the paper name and binds one record per row.
 * MyItemDecoration draws an inset divider below each non-header row. The lateinit extras must be
 * set before getData runs, because the request reads them.
 */
package com.example.libquestionbank

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.libquestionbank.api.service.RecordListService
import com.example.libquestionbank.databinding.ActivityRealQuestionAnswerRecondBinding
import com.example.libquestionbank.entitys.AnswerRecordEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import java.text.SimpleDateFormat
import java.util.Date

class RealQuestionAnswerRecondActivity : BaseHeadActivity(), OnItemClickListener {

    private lateinit var answerRecordEntitys:List<AnswerRecordEntity>
    private lateinit var activityRealQuestionAnswerRecondBinding: ActivityRealQuestionAnswerRecondBinding
    /**
     * Built on first access, and building it also inflates the header and assigns viewHead, so
     * viewHead is usable only after adapter has been touched. Inside apply, setOnItemClickListener
     * resolves to the adapter's own method, which registers this activity as the row click
     * listener.
     */
    private val adapter:Adapter by lazy {
        Adapter(R.layout.real_question_answer_recond_item).apply {
            viewHead = layoutInflater.inflate(R.layout.answer_recond_item_head, null)
            addHeaderView(viewHead)
            setOnItemClickListener(this@RealQuestionAnswerRecondActivity)
        }
    };
    private lateinit var uuid: String
    private lateinit var paperId: String
    private lateinit var viewHead:View
    private lateinit var paperName:String
    private lateinit var titleTv: TextView


    override fun getLayoutId(): Any {
        // The binding is created here, so initView, which uses it, must run after this method.
        activityRealQuestionAnswerRecondBinding = ActivityRealQuestionAnswerRecondBinding.inflate(layoutInflater)
        return activityRealQuestionAnswerRecondBinding.root
    }

    override fun initView() {
        // Each extra is required; if one is missing, the !! throws and the screen fails to start.
        uuid = intent.getStringExtra("uuid")!!
        paperId = intent.getStringExtra("paperId")!!
        paperName = intent.getStringExtra("paperName")!!
        // Assigning the adapter triggers its lazy creation, which is what initializes viewHead
        // before the header lookup below.
        activityRealQuestionAnswerRecondBinding.recyclerview.adapter = adapter
        activityRealQuestionAnswerRecondBinding.recyclerview.layoutManager = LinearLayoutManager(this)
        activityRealQuestionAnswerRecondBinding.recyclerview.addItemDecoration(MyItemDecoration(this))
        viewHead.findViewById<TextView>(R.id.title).let {
            titleTv = it
        }
        titleTv.text = paperName
        getData()
    }

    override fun updateCenterName(): String {
        return "答题记录"
    }

    override fun updateRightName(): String {
        return ""
    }

    fun rightTextClick(view:View){

    }


    private fun setOnItemClickListener(answerRecondActivity: AnswerRecondActivity) {}

    class Adapter(layoutResId: Int) : BaseQuickAdapter<AnswerRecordEntity, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: AnswerRecordEntity) {
            holder.getView<LinearLayout>(R.id.difficulty).let {
                // Difficulty is a numeric string. An empty value or the literal text null leaves
                // the images untouched. Otherwise the first N images switch on and the rest off: a
                // value of 3 across five images gives three on and two off. A non-numeric value
                // makes toInt throw.
                if (!TextUtils.isEmpty(item.paperDifficulty) && item.paperDifficulty != "null") {
                    for (index in 0 until it.childCount) {
                        if (index < item.paperDifficulty.toInt()) {
                            (it[index] as ImageView).setImageResource(R.drawable.difficulty_on)
                        } else {
                            (it[index] as ImageView).setImageResource(R.drawable.difficulty_off)
                        }
                    }

                }
            }
            holder.getView<TextView>(R.id.objective_score).let {
                it.text = item.data.allObjectiveScore.toString()
            }
            holder.getView<TextView>(R.id.subjective_score).let {
                it.text = item.data.allSubjectiveScore.toString()
            }
            holder.getView<TextView>(R.id.prompt).let {
                it.text = item.data.sloganInfo
            }
            holder.getView<TextView>(R.id.use_time).let {
                it.text = "${item.usedTime}min"
            }
            holder.getView<TextView>(R.id.date).let {
                // parse reads only the leading year-month-day and ignores the rest of the string,
                // so a timestamp with a time part and zone suffix is displayed as just its date
                // part.
                val parse = SimpleDateFormat("yyyy-MM-dd").parse(if(item.updatedAt.contains("Z")) item.updatedAt.replace("Z","+0000") else item.updatedAt)
                val date =  parse
                it.text = SimpleDateFormat("yyyy-MM-dd").format(date)
            }
        }
    }

    class MyItemDecoration(var context: Context): RecyclerView.ItemDecoration() {

        companion object{
            /**
             * Theme attribute for the platform's standard list divider drawable.
             */
            private val ATTRS = intArrayOf(android.R.attr.listDivider)
        }
        private val mDivider : Drawable
        init {
            context.obtainStyledAttributes(ATTRS).let {
                // Throws if the theme defines no list divider; the typed array is recycled right
                // after the drawable is taken.
                mDivider = it.getDrawable(0)!!
                it.recycle()
            }
        }
        fun drawVertical(c: Canvas,parent: RecyclerView){
            // The divider starts the dp_18 dimension past the list's left padding and runs to the
            // full width, ignoring right padding.
            var paddingLeft = parent.paddingLeft + context.resources.getDimensionPixelOffset(R.dimen.dp_18)
            val right = parent.width
            // No divider is drawn under the header while it is attached.
            for (i in 0 until parent.childCount){
                val child = parent.getChildAt(i)
                if (parent.getChildViewHolder(child).itemViewType == BaseQuickAdapter.HEADER_VIEW) continue
                val layoutParams = child.layoutParams
                val lp =layoutParams as RecyclerView.LayoutParams
                // The divider sits directly under the child, below its bottom margin, and is as
                // tall as the drawable's intrinsic height.
                val top = child.bottom + lp.bottomMargin
                val bottom =top +  mDivider.intrinsicHeight
                mDivider.setBounds(paddingLeft,top,right,bottom)
                mDivider.draw(c)
            }
        }

        /**
         * Drawing in onDraw paints dividers beneath the item views, inside the space reserved by
         * getItemOffsets.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            drawVertical(c,parent)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Reserves room for the divider under every item, the header included, even though no
            // divider is drawn there.
            outRect.set(0,0,0,mDivider.intrinsicHeight)
        }
    }

    override fun getData() {
        // Sends paperId and uuid as a form body. The request runs on the IO scheduler, and results
        // arrive on the main thread. The subscription is dropped when the activity is destroyed,
        // so no callback touches a finished screen.
        RetrofitManager.getInstance().createReq(RecordListService::class.java).recordHisList(FormBody.Builder().add("paperId",paperId).add("uuid",uuid).build()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe({
            if(it.isSuccess){
                // A successful response replaces the whole list; an unsuccessful one leaves the
                // current rows as they are.
                answerRecordEntitys = it.data
                if(answerRecordEntitys.size >=0){
                    adapter.setList(answerRecordEntitys)
                }
            }
        },{
            // Network or parsing errors are routed to errorPaper.
            errorPaper()
        })
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

    }
}
