/*
 * Shows the result of one answered paper. The paper id and name come from the launching intent,
 * and the id is posted to the result service. On success the screen fills a progress bar, a styled
 * "right/total" text, a date, a three-column grid of per-chapter rates and a six-column grid where
 * each chapter has a full-width header followed by one numbered cell per question, coloured by its
 * answer state. BodyAdapter and BodyItemDecoration both flatten the chapter list the same way:
 * each chapter takes one header slot plus one slot per question. On failure a no-network view is
 * inflated or shown, and its retry button calls getData again.
 */
package com.example.libquestionbank

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.api.service.AnswerResultService
import com.example.libquestionbank.databinding.ActivityAnswerResultBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.example.libquestionbank.entitys.AnswerResultChapterEntity
import com.example.libquestionbank.entitys.AnswerResultEntity
import com.example.libquestionbank.entitys.AnswerState
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

/**
 * Extends RxAppCompatActivity so that network subscriptions can be bound to this activity's
 * lifecycle through bindUntilEvent.
 */
class AnswerResultActivity : RxAppCompatActivity() {

    private lateinit var paperId: String
    private lateinit var paperName: String
    private lateinit var answerResultEntity: AnswerResultEntity
    private lateinit var activityAnswerResultBinding: ActivityAnswerResultBinding
    /**
     * Stays null until the no-network ViewStub is inflated for the first time, and getData's error
     * branch uses that null check to choose between inflating the stub and showing it again.
     */
    private var noNetWorkBinding: NoNetWorkBinding? = null
    /**
     * Label used as the third, smaller grey line of the progressCircular text.
     */
    private var text = "正确率"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.activityAnswerResultBinding = ActivityAnswerResultBinding.inflate(this.layoutInflater)
        // The inflate listener runs once, when the stub is first inflated from the error branch.
        // It binds the inflated view, shows it in place of the content and wires the retry button.
        activityAnswerResultBinding.noNetError.setOnInflateListener { viewStub, view ->
            this.noNetWorkBinding = NoNetWorkBinding.bind(view)
            noNetWorkBinding!!.root.visibility = View.VISIBLE
            activityAnswerResultBinding.rootLayoutContent.visibility = View.GONE
            noNetWorkBinding!!.netErrorTryAgain.setOnClickListener { v ->
                noNetWorkBinding!!.root.visibility = View.GONE
                activityAnswerResultBinding.rootLayoutContent.visibility = View.VISIBLE
                // Retry only ever follows an error, so the content views have not been filled by
                // an earlier success at this point.
                this.getData()
            }
        }

        setContentView(activityAnswerResultBinding.root)

        // Runs after setContentView because initView reads the intent and writes to the bound
        // views, then starts the request.
        initView()
    }

    fun initView() {
        StatusBarUtils.setTransparent(this)
        // The status bar is made transparent, so the content is pushed down by the status bar
        // height to keep it from being drawn underneath.
        activityAnswerResultBinding.realContent.setPadding(
            0,
            StatusBarUtils.getHeight(this),
            0,
            0
        )

        // Both extras are required: a missing one makes the !! throw a NullPointerException while
        // the screen is being created.
        this.paperId = intent.getStringExtra("paperId")!!
        this.paperName = intent.getStringExtra("paperName")!!

        this.activityAnswerResultBinding.title.text = paperName
        this.activityAnswerResultBinding.centerTitle.text = "答题结果"
        this.activityAnswerResultBinding.leftView.setOnClickListener {
            finish()
        }

        // Must come after paperId is assigned, because getData reads it to build the form body.
        this.getData()
    }

    fun getData() {
        // The request runs on the io scheduler and delivers on the main thread;
        // bindUntilEvent(DESTROY) disposes it when the activity is destroyed, so neither callback
        // touches views that are gone.
        RetrofitManager.getInstance().createReq(AnswerResultService::class.java)
            .recordInfo(FormBody.Builder().add("paperId", this.paperId).build())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ t: BaseResponse<AnswerResultEntity> ->
                if (t.isSuccess) {
                    // A response with isSuccess set is expected to carry data; a non-success
                    // response is ignored with no UI change.
                    this.answerResultEntity = t.data!!

                    // Percentage of correct answers, converted to float before dividing so the
                    // result is not truncated to zero. For example, 7 right out of 20 gives 0.35 ×
                    // 100 = 35.
                    this.activityAnswerResultBinding.progress.progress =
                        (answerResultEntity.allRightCount.toFloat() / answerResultEntity.allCount * 100).toInt()

                    // The circular label is built by appending spans: with 7 of 20 it reads "7" at
                    // full size, "/20" at 0.6 size, then a line break and the label at 0.6 size in
                    // grey.
                    val part1 = SpannableString(answerResultEntity.allRightCount.toString())
                    part1.setSpan(
                        ForegroundColorSpan(Color.parseColor("#7CDED8")),
                        0, part1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // 设置子级文本大小为原来的1倍
                    part1.setSpan(
                        RelativeSizeSpan(1f),
                        0, part1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    this.activityAnswerResultBinding.progressCircular.append(part1)
                    // 设置第二部分文本
                    val part2 = SpannableString("/${answerResultEntity.allCount}")
                    part2.setSpan(
                        ForegroundColorSpan(Color.parseColor("#7CDED8")),
                        0, part2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // 设置子级文本大小为原来的0.6倍
                    part2.setSpan(
                        RelativeSizeSpan(0.6f),
                        0, part2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    this.activityAnswerResultBinding.progressCircular.append(part2)
                    // 换行
                    this.activityAnswerResultBinding.progressCircular.append("\n")
                    // 设置第三部分文本
                    val part3 = SpannableString(text)
                    part3.setSpan(
                        ForegroundColorSpan(Color.parseColor("#808080")),
                        0, part3.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    part3.setSpan(
                        RelativeSizeSpan(0.6f),
                        0, part3.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    this.activityAnswerResultBinding.progressCircular.append(part3)

                    this.activityAnswerResultBinding.date.text = answerResultEntity.time

                    // The head grid shows one cell per chapter, three per row.
                    activityAnswerResultBinding.recyclerviewHead.adapter = headAdapter
                    activityAnswerResultBinding.recyclerviewHead.layoutManager =
                        GridLayoutManager(this, 3)
                    headAdapter.setList(answerResultEntity.chapterList)

                    activityAnswerResultBinding.recyclerviewBody.adapter = bodyAdapter
                    bodyAdapter.setList(answerResultEntity.chapterList)

                    // Six columns. Each header returns span size 6 so it fills a row alone and
                    // every chapter's questions start on a fresh row. With chapters of 2 and 3
                    // questions, positions 0 and 3 are headers and 1–2 and 4–6 are question cells.
                    var mBodyGridLayoutManager = GridLayoutManager(this, 6)
                    mBodyGridLayoutManager.spanSizeLookup = object :
                        GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // 头的spanSize为6，长度占据一整行
                            return if (bodyAdapter.isHead(position)) {
                                6
                            } else {
                                1
                            }
                        }
                    }

                    activityAnswerResultBinding.recyclerviewBody.layoutManager =
                        mBodyGridLayoutManager

                    // The decoration gets the same chapter list as the adapter, so its
                    // position-to-index mapping matches the adapter's layout.
                    activityAnswerResultBinding.recyclerviewBody.addItemDecoration(
                        BodyItemDecoration(this, answerResultEntity.chapterList)
                    )
                }
            }) {
                // On the first error the stub is inflated and its listener handles visibility; on
                // later errors the already-bound view is just shown again.
                if (noNetWorkBinding == null) {
                    activityAnswerResultBinding.noNetError.inflate()
                } else {
                    noNetWorkBinding!!.root.visibility = View.VISIBLE
                    activityAnswerResultBinding.rootLayoutContent.visibility = View.GONE
                }
            }
    }

    /**
     * Created lazily, on first use in the success callback.
     */
    private val headAdapter by lazy {
        HeadAdapter(R.layout.head_item)
    }

    class HeadAdapter(layoutId: Int) :
        BaseQuickAdapter<AnswerResultChapterEntity, BaseViewHolder>(layoutId) {
        override fun convert(holder: BaseViewHolder, item: AnswerResultChapterEntity) {
            // Shows the chapter's rate through its toString, without extra formatting.
            holder.setText(R.id.correct, item.recordInfo.rate.toString())
            holder.setText(R.id.questionType, item.name + "正确率")
        }
    }

    private val bodyAdapter by lazy {
        BodyAdapter(this)
    }

    /**
     * 分组列表：每个章节先显示一个头部，后面跟着该章节的题目
     */
    class BodyAdapter(
        var context: Context,
        var datas: ArrayList<AnswerResultChapterEntity> = ArrayList()
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Negative constants; onCreateViewHolder treats every type other than VIEW_TYPE_HEAD as a
         * question cell.
         */
        private val VIEW_TYPE_HEAD = -1
        private val VIEW_TYPE_ITEM = -2
        private val layoutInflater = LayoutInflater.from(context)

        init {
            datas.size
        }

        /**
         * Replaces the contents of the existing list in place and does not notify observers
         * itself. Passing datas itself would empty it, because clear runs before addAll.
         */
        fun setList(_datas: List<AnswerResultChapterEntity>) {
            datas.clear()
            datas.addAll(_datas)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view: View
            var viewHolder: RecyclerView.ViewHolder

            if (viewType == VIEW_TYPE_HEAD) {
                // 绑定头部view和holder
                view = layoutInflater.inflate(R.layout.answer_result_body_item_head, parent, false)
                viewHolder = HeadViewHolder(view)
            } else {
                // 绑定body的view和holder
                view = layoutInflater.inflate(R.layout.answer_result_body_item_body, parent, false)
                viewHolder = BodyViewHolder(view)


            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // For a header position the returned position is -1; only question cells index into
            // the chapter's list with it.
            var sectionAndPosition = getSectionAndPosition(position)

            if (sectionAndPosition != null) {
                if (holder is HeadViewHolder) {
                    var params =
                        holder.itemView.layoutParams as GridLayoutManager.LayoutParams
                    // The first header gets a 16dp top margin and every later header 25dp, which
                    // separates one chapter's cells from the next header.
                    if (position == 0) {
                        params.topMargin = context.resources.getDimensionPixelOffset(
                            R.dimen.dp_16
                        )
                    } else {
                        params.topMargin = context.resources.getDimensionPixelOffset(
                            R.dimen.dp_25
                        )
                    }
                    holder.itemView.layoutParams = params

                    var answerResultChapterEntity = datas.get(sectionAndPosition.section)
                    holder.section_title.text = answerResultChapterEntity.name
                } else if (holder is BodyViewHolder) {
                    var answerResultChapterEntity = datas.get(sectionAndPosition.section)
                    // The position is the zero-based index inside this chapter's question list.
                    var answerResultChapterItemEntity =
                        answerResultChapterEntity.recordInfo.list.get(sectionAndPosition.position)

                    // Questions are numbered from 1 within each chapter, so every chapter restarts
                    // at 1.
                    holder.question_body.text = (sectionAndPosition.position + 1).toString()
                    // A null entry is drawn with the same style as DISANSWER.
                    if (answerResultChapterItemEntity != null) {
                        // 有答案
                        when (answerResultChapterItemEntity.state.toInt()) {
                            AnswerState.CORRECT.state -> {
                                holder.question_body.setBackgroundResource(R.drawable.correct_bg)
                                holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
                            }

                            AnswerState.INCORRECT.state -> {
                                holder.question_body.setBackgroundResource(R.drawable.incorrect_bg)
                                holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
                            }

                            AnswerState.NOANSWER.state -> {
                                holder.question_body.setBackgroundResource(R.drawable.noanswer_bg)
                                holder.question_body.setTextColor(Color.parseColor("#4B4B4B"))
                            }

                            AnswerState.DISANSWER.state -> {
                                holder.question_body.setBackgroundResource(R.drawable.disanswer_bg)
                                holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
                            }
                        }
                    } else {
                        // ??? 数据有问题的情况
                        holder.question_body.setBackgroundResource(R.drawable.disanswer_bg)
                        holder.question_body.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Headers and questions share one position space, so the view type comes from the same
            // chapter walk used for binding.
            if (isHead(position)) {
                return VIEW_TYPE_HEAD
            } else {
                return VIEW_TYPE_ITEM
            }

        }

        override fun getItemCount(): Int {
            return count()
        }

        /**
         * Walks the chapters with a running start offset. Chapter i covers positions [count, count
         * + size + 1), where the first slot is its header. With sizes 2 and 3, position 5 misses
         * [0,3), so count becomes 3; it falls in [3,7), giving section 1, position 5-3-1 = 1 (the
         * second question). A position past the end returns null, and nothing is bound.
         */
        private fun getSectionAndPosition(_position: Int): SectionAndPosition? {
            var count = 0
            for (i in datas.indices) {
                val size = datas[i].recordInfo.list.size + 1 + count
                if (_position in count until size) {
                    return SectionAndPosition(i, _position - count - 1)
                }
                count = size
            }
            return null //没找到
        }

        /**
         * True only at the first slot of a chapter's range. With sizes 2 and 3, that is positions
         * 0 and 3.
         */
        fun isHead(_position: Int): Boolean {
            var count = 0
            for (i in datas.indices) {
                val size = datas[i].recordInfo.list.size + 1 + count
                if (_position in count until size) {
                    if (_position == count) {
                        return true
                    }
                }
                count = size
            }
            return false
        }

        /**
         * Total = all questions plus one header per chapter. For example, sizes 2 and 3 give 5 + 2
         * = 7 items, and an empty chapter list gives 0.
         */
        private fun count(): Int {
            var count = 0
            for (i in datas.indices) {
                count += datas[i].recordInfo.list.size
            }

            return count + datas.size
        }

        class SectionAndPosition(var section: Int, var position: Int)

        class HeadViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var section_title: TextView = item.findViewById(R.id.section_title)
        }

        class BodyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var question_body: TextView = item.findViewById(R.id.question_body)
        }
    }


    /**
     * Spaces the question cells across the six columns of the body grid, while full-width headers
     * get no offset.
     */
    class BodyItemDecoration(
        var context: Context,
        var datas: List<AnswerResultChapterEntity>,
    ) : RecyclerView.ItemDecoration() {

        private var leftRight: Int = 0

        init {
            // Free horizontal space per column once the two 25dp side margins and six 36dp cells
            // are taken from the screen width. For instance, a 1080px screen with 75px and 108px
            // dimensions gives (1080-150-648)/6 = 47.
            leftRight =
                (AppUtils.getScreenWidth(context)
                        - context.resources.getDimensionPixelOffset(R.dimen.dp_25) * 2
                        - context.resources.getDimensionPixelOffset(R.dimen.dp_36) * 6) / 6

        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val layoutParams =
                view.layoutParams as GridLayoutManager.LayoutParams // 获取当前item布局类型
            val gridLayoutManager = parent.layoutManager as GridLayoutManager?
            val spanCount = gridLayoutManager!!.spanCount //获取G一行展示item个数

            // A span size equal to the span count marks a header, so it gets no offsets.
            if (layoutParams.spanSize == spanCount) return // 头部title不需要处理

            // A cell's column is its index within its chapter modulo the span count, which holds
            // because each chapter starts a new row after its header.
            var item = getReleative(itemPosition)

            if (item >= 0) {
                // Every cell gets left + right = c. Left grows by (leftRight - c) per column, so
                // the right of one cell plus the left of the next always equals leftRight. With
                // leftRight 47: c = 5*47/6 = 39, column 0 gets 0/39 and column 1 gets 8/31, and 39
                // + 8 = 47.
                var c = (spanCount - 1) * leftRight / spanCount //计算总间隙
                var l = item % spanCount * (leftRight - c) //计算左间隙
                //具体其实是按照比例来计算的，不过不太好但是比例来表述，可以试试分别求余数是0,1,2,3...等不同值的时候，可以展示出来规律
                val r = c - l // 计算右间隙
                // Kotlin's indexed set operator calls Rect.set(left, top, right, bottom); only the
                // horizontal sides are offset.
                outRect[l, 0, r] = 0 //设置item的偏移量。
            }
        }

        /**
         * Uses the same chapter walk as BodyAdapter.getSectionAndPosition, returning the index
         * within the chapter. A position in no chapter, such as the -1 that
         * getChildAdapterPosition returns for a view without an adapter position, maps to 0.
         */
        private fun getReleative(_position: Int): Int {
            var count = 0
            for (i in datas.indices) {
                val size = datas[i].recordInfo.list.size + 1 + count
                if (_position in count until size) { // 找到对应的有效item
                    return _position - count - 1
                }
                count = size
            }
            return 0 //没找到
        }
    }
}
