/*
 * A vertical layout that shows a sentence-ordering question: a rich-text stem above a five-column
 * grid with one cell per option. Either initStem overload rebuilds two lists, one entity per
 * select_option entry (subContents) and the grid positions of the empty entries, which are the
 * blanks (contents), and then binds the grid. setAnswer relies on both lists, so it may only run
 * after an initStem call has built them. Filled options show their text as they are, while blanks
 * show a "(n)" number and either the user's answer or, when answerAnalysis is on, the right answer
 * colored by whether it matched.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.libquestionbank.R
import com.example.libquestionbank.databinding.SentenceOrderContentBinding
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.entitys.SentenceOrderEntity
import com.example.libquestionbank.views.NoScrollGridLayoutManager
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.inters.AnswerQuestionCallback
import com.zzhoujay.richtext.RichText

class SentenceOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {

    private lateinit var sentenceOrderContentBinding: SentenceOrderContentBinding
    /**
     * One entity per select_option entry, in grid order. The adapter is bound to this same list.
     */
    private lateinit var subContents:ArrayList<SentenceOrderEntity>

    // positions in subContents of the blank options, in answer order
    private lateinit var contents: ArrayList<Int>
    /**
     * Only read while initStem builds the entities, so it must be set before initStem. Changing it
     * later does not rebuild the cells.
     */
    var answerAnalysis: Boolean = false
    init {
        initView()
    }

    private fun initView() {
        this.sentenceOrderContentBinding = SentenceOrderContentBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
        addView(sentenceOrderContentBinding.root)
    }

    /**
     * Created on the first bind and then reused. Each later initStem replaces its list through
     * setList.
     */
    private val adapter: Adapter by lazy {
        Adapter(R.layout.sentence_order_item)
    }

    private fun initRecyclerView() {
        val gridLayoutManager = NoScrollGridLayoutManager(context, 5)
        sentenceOrderContentBinding.stemSubItem.adapter = adapter
        sentenceOrderContentBinding.stemSubItem.layoutManager = gridLayoutManager
        adapter.setList(subContents)
    }

    /**
     * index counts blanks only, and contents maps it to a grid position. Example: options
     * ["A","","B",""] give contents [1,3], so setAnswer(1,"x") writes "x" into subContents[3] and
     * redraws cell 3. An index past the last blank is ignored.
     */
    override fun setAnswer(index: Int, answer: String) {
        if (index < contents.size){
            if (contents[index]<subContents.size) {
                subContents[contents[index]].answer = answer
            }
            adapter.setData(contents[index],subContents[contents[index]])
        }
    }

    override fun initStem(question: Question?) {
        // A null question or empty subStem returns early and leaves both lists as they were.
        if (question == null || TextUtils.isEmpty(question.subStem)) {
            return;
        }
        RichText.from(question.subStem).singleLoad(false)
            .into(sentenceOrderContentBinding.stemSubContent)
        subContents = ArrayList()
        contents = ArrayList()
        question.select_option?.forEachIndexed { forIndex, item ->
            val sentenceOrderEntity =
                if (answerAnalysis) {
                    // In analysis mode a blank takes the question's own myAnswer and answer, so
                    // with a single Question every blank shows the same pair.
                    if (TextUtils.isEmpty(item)) {
                        SentenceOrderEntity(
                            question.myAnswer, question.answer, answerAnalysis, false
                        )
                    } else {
                        SentenceOrderEntity(
                            item, "", answerAnalysis, true
                        )
                    }
                }else{
                    SentenceOrderEntity(
                        item, "", answerAnalysis, !TextUtils.isEmpty(item)
                    )
                }

            subContents.add(sentenceOrderEntity)
            // A blank's number is its 1-based rank among blanks plus questionStartIndex minus 1.
            // Example: with start 5, the second blank gets 2+5-1=6.
            if (TextUtils.isEmpty(item)){
                contents.add(forIndex)
                sentenceOrderEntity.questionIndex =
                    contents.size + questionStartIndex - 1
            }

        }
        initRecyclerView()
    }

    /**
     * Set only by the AnswerEntity overload. The Question overload numbers its blanks from
     * whatever value this holds, which is 0 until the other overload has run.
     */
    private var questionStartIndex: Int=0
    override fun initStem(answerEntity: AnswerEntity?) {
        if (answerEntity==null ||TextUtils.isEmpty(answerEntity.stem)){
            return
        }
        RichText.from(answerEntity.stem).singleLoad(false)
            .into(sentenceOrderContentBinding.stemSubContent)
        questionStartIndex = answerEntity.questionStartIndex
        subContents = ArrayList()
        contents = ArrayList()
        // Walks answerEntity.questions, moving one step per blank in analysis mode, so the k-th
        // blank is paired with the k-th question.
        var index=0;
        answerEntity.select_option?.forEachIndexed { forIndex, item ->
            val sentenceOrderEntity =
                if (answerAnalysis) {
                    if (TextUtils.isEmpty(item)) {
                        // Arguments are evaluated left to right, so myAnswer and answer both come
                        // from questions[index] before index++ takes effect.
                        SentenceOrderEntity(
                            answerEntity.questions!![index].myAnswer,
                            answerEntity.questions!![index++].answer,
                            answerAnalysis, false
                        )
                    } else {
                        SentenceOrderEntity(
                            item, "", answerAnalysis, true
                        )
                    }
                }else{
                    SentenceOrderEntity(
                        item, "", answerAnalysis, !TextUtils.isEmpty(item)
                    )
                }

            subContents.add(sentenceOrderEntity)
            if (TextUtils.isEmpty(item)){
                contents.add(forIndex)
                sentenceOrderEntity.questionIndex =
                    contents.size + questionStartIndex - 1
            }

        }
        initRecyclerView()
    }

    inner class Adapter(layoutResourceId: Int) :
        BaseQuickAdapter<SentenceOrderEntity, BaseViewHolder>(layoutResourceId, null) {

        override fun convert(holder: BaseViewHolder, item: SentenceOrderEntity) {
            val findView = holder.getView<ImageView>(R.id.index)
            // The index image is hidden for every cell.
            findView.visibility = View.GONE
            // isExit is true only for cells built from non-empty options. Those show their stored
            // text with no number.
            if (item.isExit){
                val textView = holder.getView<TextView>(R.id.user_choose)
                textView.setTextColor(Color.parseColor("#ff4B4B4B"))
                holder.setText(R.id.user_choose, item.answer)
            }else{
                if (item.answerAnalysis){
                    val textView = holder.getView<TextView>(R.id.user_choose)
                    // The text is cleared before appending because a recycled holder still holds
                    // the previous cell's text.
                    textView.text=""
                    val spannableString = SpannableString("(${item.questionIndex})")
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#ff307bfe")),
                        0,
                        spannableString.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    textView.append(spannableString)
                   // The label color is reused only when both values are non-empty and equal.
                   // Example: answer "B" and rightAnswer "B" match, but an empty answer always
                   // takes the second color.
                   val colorTag = if (!TextUtils.isEmpty(item.answer) && !TextUtils.isEmpty(item.rightAnswer) && item.answer==item.rightAnswer){
                        Color.parseColor("#307BFE")
                    } else{
                        Color.parseColor("#FF6A70")
                    }
                    val spannableString1 = SpannableString(if (!TextUtils.isEmpty(item.rightAnswer)) "${item.rightAnswer}" else "")
                    spannableString1.setSpan(
                        ForegroundColorSpan(colorTag),
                        0,
                        spannableString1.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    textView.append(spannableString1)
                } else{
                    val textView = holder.getView<TextView>(R.id.user_choose)
                    textView.setTextColor(Color.parseColor("#ff307bfe"))
                    // Produces, for example, "(3) because", or just "(3) " while the blank is
                    // unanswered.
                    holder.setText(R.id.user_choose, "(${item.questionIndex}) ${if (!TextUtils.isEmpty(item.answer)) "${item.answer}" else ""}")
                }
            }
        }
    }
}
