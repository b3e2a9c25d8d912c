/*
 * Shows an answer card for one section of a real exam paper and lets the user submit the scores
 * entered for its questions. getData reads the answer entities from the intent, and getdata turns
 * each one into an AnswerCardEntity that holds per-question status entries. getData then merges
 * them all into the first card and hands it to HomeAdapter, which fills the same list that
 * submission reads. HomeAdapter draws a six-column grid of header and question cells. Tapping a
 * cell returns its section and question index to the caller, and going back returns the remaining
 * time. The submit button, or the end of the countdown, runs goScore, which sums the scores, posts
 * them, and opens the result screen when the post succeeds.
 */
package com.example.libquestionbank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cy.dialog.BaseDialog
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.ActivityRealQuestionAnswerCardBinding
import com.example.libquestionbank.databinding.AnswerCardItemBinding
import com.example.libquestionbank.databinding.AnswerCardTitleBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerCardEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.ITEM_TYPE
import com.example.libquestionbank.entitys.QuestionStatusEntity
import com.example.libquestionbank.entitys.ScoreData
import com.example.libquestionbank.inters.ItemCallback
import com.example.libquestionbank.utils.AppUtils
import com.example.libwords.utils.ProgressDialogUtil
import com.google.gson.Gson
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

open class RealQuestionAnswerCardActivity : FormativeTestHeadActivity(), ItemCallback {
    private lateinit var activityRealQuestionAnswerCardBinding: ActivityRealQuestionAnswerCardBinding
    /**
     * Becomes true only in countDownFinish, just before the automatic submission.
     */
    private var isFinishTime = false
    /**
     * This is the same list object the adapter receives and refills in setData. goScore and the
     * submit check therefore read exactly what the grid shows.
     */
    private var answerCardEntitys = ArrayList<AnswerCardEntity>()
    /**
     * The adapter is created lazily on first access, which happens in initRecyclerView. It is
     * given the field list itself, not a copy.
     */
    private val adapter by lazy { HomeAdapter(this, answerCardEntitys, this) }

    /**
     * This is the position in answerResultExaminationSituationEntitys to mark as scored after
     * submission. -1 means the intent did not supply one.
     */
    private var answerResultExaminationSituationEntityIndex = -1
 //试卷结果的集合index

    private fun getdata(answerAllEntity: AnswerAllEntity?): ArrayList<AnswerCardEntity> {
        // Builds one AnswerCardEntity per AnswerEntity, in list order. If answerAllEntity is null
        // or its list is null or empty, the result is an empty list.
        val answerCardEntitys = arrayListOf<AnswerCardEntity>()
        answerAllEntity?.run {
            if (null != list && list.isNotEmpty()) {
                list.forEachIndexed { index, answerEntity ->
                    val attribute = answerEntity.attribute
                    // The attribute and the category looked up from groupCategory must be
                    // non-null, because the !! operators here and below throw otherwise.
                    val questionCategory = AppUtils.getQuestionCategory(attribute!!.groupCategory)
                    val questionStatusEntitys = arrayListOf<QuestionStatusEntity>()
                    // Status codes are 0 for wrong, 1 for correct, 2 for unanswered, and 3 for the
                    // subjective categories listed below, which are not compared to a key. Any
                    // empty myAnswer gives 2 before the category is looked at.
                    answerEntity.questions?.forEach { question ->
                        //判断状态
                        //0错误,1正确,2未作答
                        val status =
                            if (TextUtils.isEmpty(question.myAnswer)) {
                                2
                            } else {
                                when {
                                    // myAnswer must split into exactly two parts. The first part
                                    // must equal correct, and the second must equal answer with
                                    // its paragraph tags removed. For example, if correct is "B"
                                    // and answer is "<p>go</p>", then "B|go" gives 1, while "B"
                                    // alone or "B|go|x" gives 0.
                                    question.category == 14 -> {
                                        val myAnswer = question.myAnswer.split("|")
                                        val stem = question.answer.replace("<p>", "")
                                            .replace("</p>", "")
                                        if (myAnswer.size == 2 && myAnswer[0] == question.correct && myAnswer[1] == stem) {
                                            1
                                        } else {
                                            0
                                        }
                                    }

                                    // Spaces are removed on both sides and the user's "|"
                                    // separators become commas. For example, answer "A, C" against
                                    // myAnswer "A|C" compares "A,C" with "A,C" and gives 1. An
                                    // empty key always gives 0.
                                    question.category == 1 -> {
                                        //选择题
                                        val equals = if (TextUtils.isEmpty(question.answer)) {
                                            false
                                        } else {
                                            question.answer.replace(" ", "") == question.myAnswer.replace(
                                                "|",
                                                ","
                                            ).replace(" ", "")
                                        }
                                        if (equals) {
                                            1
                                        } else 0
                                    }

                                    // These category types return 3 without comparing any text.
                                    // Every other category falls through to checkoutAnswerState.
                                    questionCategory!!.type == CategoryNumber.ANALYSIS.type ||
                                            questionCategory.type == CategoryNumber.FULLINTHEBLANK.type ||
                                            questionCategory.type == CategoryNumber.TRANSLATION.type ||
                                            questionCategory.type == CategoryNumber.TRANSLATIONII.type ||
                                            questionCategory.type == CategoryNumber.SHORTCOMPOSITION.type ||
                                            questionCategory.type == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type ||
                                            questionCategory.type == CategoryNumber.ANSWERED.type ||
                                            questionCategory.type == CategoryNumber.CORRECTION.type -> 3
                                    //其他题型比对答案
                                    else -> checkoutAnswerState(
                                        question.myAnswer,
                                        question.answer
                                    )
                                }
                            }
                        // recordInfo must be non-null. Its score becomes the entry's text, and its
                        // id is passed along as well. The third argument is the question's
                        // absolute number, questionStartIndex + questionIndex; for example, start
                        // 10 and index 2 give 12.
                        val questionStatusEntity = QuestionStatusEntity(
                            (question.questionIndex + 1),
                            question.recordInfo!!.score.toString(),
                            (answerEntity.questionStartIndex + question.questionIndex)
                            , question.questionIndex,
                            status, index,
                            question.score.toString(), question.recordInfo!!.id,
                            questionCategory!!.title, questionStatusEntitys,
                            index, answerEntity.questionStartIndex
                        )
                        // Each status entry receives the list it is being added to, plus its card
                        // index twice and the card's questionStartIndex.
                        questionStatusEntitys.add(questionStatusEntity)
                    }
                    answerCardEntitys.add(
                        AnswerCardEntity(
                            answerEntity.id, answerEntity.chapterId, questionCategory!!.title,
                            questionStatusEntitys,
                            index, answerEntity.questionStartIndex
                        )
                    )
                }
            }
        }
        return answerCardEntitys
    }

    /**
     * Reads the extras and fills the card. It finishes the activity at once if "answerEntitys" is
     * missing, and in that case nothing is bound.
     */
    override fun getData() {
        answerResultExaminationSituationEntityIndex =
            intent.getIntExtra("answerResultExaminationSituationEntityIndex", -1)
        val answerEntitys: ArrayList<AnswerEntity>? =
            intent.getParcelableArrayListExtra("answerEntitys")
        if (null == answerEntitys) {
            finish()
            return
        }
        answerAllEntity = AnswerAllEntity(null, answerEntitys)
        // If the intent has no paperType, it defaults to 0.
        paperType = intent?.getIntExtra("paperType", 0) ?: 0
        // This is the absolute question number the caller was on. The adapter highlights it, and
        // -1 matches no cell.
        var currentAbsPos = intent.getIntExtra("currentAbsPos", -1)
        currentTime = intent.getLongExtra("currentTime", 0)
        val tmpAnswerCardEntity = getdata(answerAllEntity!!)
        // A positive remaining time shows the timer and resumes the countdown from that value.
        // Zero or a negative value hides the timer, so countDownFinish cannot trigger submission.
        if (currentTime > 0) {
            formativeTestHeadLayoutBinding.rightTime.visibility = View.VISIBLE
            updateCountDownTime(currentTime)
        } else {
            formativeTestHeadLayoutBinding.rightTime.visibility = View.GONE
        }
        activityRealQuestionAnswerCardBinding.paperName.text = paperName
        // All sections are folded into the first card. Its status list gets every later card's
        // entries appended, so the grid shows one header followed by all questions in order.
        if (tmpAnswerCardEntity.isNotEmpty()) {
            val answerCardEntitys = arrayListOf<AnswerCardEntity>()
            if (tmpAnswerCardEntity.isNotEmpty()) {
                answerCardEntitys.add(tmpAnswerCardEntity[0])
                // The header title is replaced by currentPromptData's promptTitle only when that
                // title is non-empty.
                if (!TextUtils.isEmpty(currentPromptData?.promptTitle)) {
                    tmpAnswerCardEntity[0].categoryGroup = currentPromptData!!.promptTitle
                }
                for (it in 1 until tmpAnswerCardEntity.size) {
                    if (null != answerCardEntitys[0].questionStatusEntitys
                        && null != tmpAnswerCardEntity[it].questionStatusEntitys
                    ) {
                        answerCardEntitys[0].questionStatusEntitys!!.addAll(tmpAnswerCardEntity[it].questionStatusEntitys!!)
                    }
                }
            }
            // currentAbsPos is set before setData so that the first bind already knows which cell
            // to highlight.
            adapter.currentAbsPos = currentAbsPos
            adapter.setData(answerCardEntitys)

            adapter.notifyDataSetChanged()
        }
    }

    private fun getAnswerCardEntity(
        answerEntityTitle: String?,
        tmpAnswerCardEntity: ArrayList<AnswerCardEntity>
    ): AnswerCardEntity? {
        if (!TextUtils.isEmpty(answerEntityTitle)) {
            for (answerCardEntity in tmpAnswerCardEntity) {
                if (answerCardEntity.categoryGroup == answerEntityTitle) {
                    return answerCardEntity
                }
            }
        }
        return null
    }

    /**
     * The order matters. The adapter must be attached before getData fills and refreshes it, and
     * the dialog must exist before any submit click calls dialog!!.
     */
    override fun initView() {
        initRecyclerView()
        getData()
        initDialog()
        initViews()
    }

    private fun initDialog() {
        dialog = BaseDialog(this@RealQuestionAnswerCardActivity)
        dialog!!.contentView(R.layout.not_finish_the_paper_submission)
            .animType(BaseDialog.AnimInType.CENTER)
            .canceledOnTouchOutside(true)
    }

    /**
     * The submit button first checks whether any question still has an empty score, then shows a
     * confirmation dialog with a matching prompt. Only the dialog's confirm button calls goScore;
     * cancel just dismisses the dialog.
     */
    private fun initViews() {
        formativeTestHeadLayoutBinding.leftView.setImageResource(R.drawable.answer_card_close_icon)
        activityRealQuestionAnswerCardBinding.givePaper.setOnClickListener {
            var isAll = true
            // The labelled run lets return@breaking leave both nested forEach loops as soon as the
            // first empty score is found.
            run breaking@{
                answerCardEntitys.forEach { answerCardEntity ->
                    answerCardEntity.questionStatusEntitys?.run {
                        if (!this.isEmpty()) {
                            answerCardEntity.questionStatusEntitys?.forEach { questionStatusEntity ->
                                if (TextUtils.isEmpty(questionStatusEntity.answer)) {
                                    isAll = false
                                    return@breaking
                                }
                            }
                        }
                    }
                }
            }
            val prompt = if (!isAll) {
                "还有未评分的题目\n确定提交吗？"
            } else {
                "提交后不能再修改评分\n确定提交吗？"
            }
            dialog!!.show(
                prompt,
                R.id.prompt,
                R.id.cancel,
                true,
                R.id.time,
                null
            )
            // The confirm text and both click listeners are set again on every click, so each
            // showing of the shared dialog replaces the earlier handlers.
            dialog!!.findViewById<TextView>(R.id.sure).text = "提交"
            dialog!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
                dialog?.run {
                    if (this.isShowing) {
                        this.dismiss()
                    }
                }
            }
            // The dialog is dismissed before goScore so that the progress dialog shown by goScore
            // is not covered by it.
            dialog!!.findViewById<TextView>(R.id.sure).setOnClickListener {
                dialog?.run {
                    if (this.isShowing) {
                        this.dismiss()
                    }
                }
                goScore()
            }
        }
    }

    /**
     * Returns the remaining countdown time with RESULT_OK so the calling screen can continue from
     * it. goBack below does the same for the header's back view.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("currentTime", currentTime)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }


    override fun goBack(view: View) {
        val intent = Intent()
        intent.putExtra("currentTime", currentTime)
        setResult(Activity.RESULT_OK, intent)
        super.goBack(view)
    }

    private fun initRecyclerView() {
        activityRealQuestionAnswerCardBinding.recyclerview.adapter = adapter
        val gridLayoutManager = GridLayoutManager(this, 6)
        activityRealQuestionAnswerCardBinding.recyclerview.layoutManager = gridLayoutManager
        // Headers take all 6 spans, so each section title fills its own row. Question cells take 1
        // span each, which gives six per row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.isNotHead(position)) 1 else 6
            }
        }
    }

    /**
     * This assigns the lateinit binding. Any code that touches
     * activityRealQuestionAnswerCardBinding before this runs would throw.
     */
    override fun getLayoutId(): Any {
        activityRealQuestionAnswerCardBinding =
            ActivityRealQuestionAnswerCardBinding.inflate(layoutInflater)
        return activityRealQuestionAnswerCardBinding.root
    }

    /**
     * When the countdown runs out, the card is submitted automatically without the confirmation
     * dialog.
     */
    override fun countDownFinish() {
        isFinishTime = true
        goScore()
    }

    override fun lastTwoMinFinish() {
        ToastNewUtils.NewOnlyTextToast(this@RealQuestionAnswerCardActivity, "距离结束还有5分钟")
    }

    /**
     * Collects one ScoreData per question status entry from every card and posts them. Entries
     * whose score text is empty or not a number count as 0. For example, scores "3", "", and "2.5"
     * send 3, 0, and 2.5, for a total of 5.5.
     */
    private fun goScore() {
        ProgressDialogUtil.show(this@RealQuestionAnswerCardActivity)
        val paperEntityList: ArrayList<ScoreData> = arrayListOf()
        var scoreNum = 0f
        answerCardEntitys.forEach loop@{ answerCardEntity ->
            val answerEntityList = answerCardEntity?.questionStatusEntitys
            if (answerEntityList == null) {
                return@loop
            }
            answerEntityList.forEach {
                // Each answer is parsed as a number, and an unscored one counts as 0. The sum
                // becomes the score of the section whose promptData.section matches the current one.
                val score = it.answer?.toFloatOrNull() ?: 0f
                scoreNum += score
                // The answerCardEntityId of every entry must be non-null, because !! throws
                // otherwise. The three trailing zeros are sent unchanged for every entry.
                paperEntityList.add(
                    ScoreData(
                        it.answerCardEntityChapterId,
                        score,
                        it.answerCardEntityId!!,
                        0,
                        0,
                        0
                    )
                )
            }
        }
        //保存结果
        answerResultExaminationSituationEntitys?.run {
            // The summed score is stored on every result entry whose promptData section equals the
            // current section. Both promptData values must be non-null. This update happens before
            // the request, so it stays even if the upload fails.
            forEach { answerResultExaminationSituationEntity ->
                if (answerResultExaminationSituationEntity.promptData!!.section == currentPromptData!!.section) {
                    answerResultExaminationSituationEntity.score = scoreNum
                }
            }
        }
        if (paperEntityList.isNotEmpty()) {
            val builder = FormBody.Builder()
            val gson = Gson()
            val jsonStr = gson.toJson(paperEntityList)
            // The whole list goes as one JSON string in the "examRecordArr" form field, together
            // with the value from getUUID1.
            val requestBody = builder.add("examRecordArr", jsonStr)
                .add("uuid", getUUID1())
                .build()
            RetrofitManager.getInstance().createReq(AnswerService::class.java)
                .examRecordUpdateAll(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<*>>(ActivityEvent.DESTROY))
                .subscribe(
                    {
                        ProgressDialogUtil.hide()
                        // A response whose isSuccess is false and a transport error are handled
                        // the same way: the progress dialog is hidden and the failure toast is
                        // shown.
                        if (it.isSuccess) {
                            answerSuccess()
                        } else {
                            answerFailed()
                        }
                    },
                    {
                        ProgressDialogUtil.hide()
                        answerFailed()
                    }
                )
        } else {
            // With nothing to send, the progress dialog is only hidden. No result screen opens and
            // no message is shown.
            ProgressDialogUtil.hide()
        }
    }

    private fun answerFailed() {
        ToastNewUtils.OnlyTextToast(this@RealQuestionAnswerCardActivity, "交卷失败，请重试！")
    }

    /**
     * Marks the chosen result entry as scored, then forwards the paper's details to
     * FormativeTestAnswerResultActivity and closes this screen.
     */
    private fun answerSuccess() {
        isToAnswerCard = true
        val intent2 =
            Intent(this@RealQuestionAnswerCardActivity, FormativeTestAnswerResultActivity::class.java)
        if (answerResultExaminationSituationEntitys != null && answerResultExaminationSituationEntitys?.isNotEmpty() == true) {
            answerResultExaminationSituationEntityIndex.let {
                // The index is used only when it falls inside the list bounds, so the default -1
                // or any stale index leaves every entry unchanged.
                if (it>=0&&it<answerResultExaminationSituationEntitys!!.size) {
                    answerResultExaminationSituationEntitys!![answerResultExaminationSituationEntityIndex].isScore = 1
                }
            }
        }

        intent2.putParcelableArrayListExtra(
            "answerResultExaminationSituationEntitys",
            answerResultExaminationSituationEntitys
        )
        val promptDataBundle = Bundle()
        // The sparse prompt data is wrapped in a Bundle because putSparseParcelableArray exists on
        // Bundle, not on Intent.
        promptDataBundle.putSparseParcelableArray("promptData", promptData)
        intent2.putExtra("bundlePromptData", promptDataBundle)
        intent2.putExtra("paperClassType", paperClassType)
        intent2.putExtra("isRealQuestion", true)
        intent2.putExtra("paperTime", paperTime)
        intent2.putExtra("paperId", paperId.toString())
        intent2.putExtra("paperName", paperName)
        intent2.putExtra("paperInfo", paperInfo)
        intent2.putExtra("paperDifficulty", paperDifficulty)
        startActivity(intent2)
        finish()
    }

    private fun giveOver() {
        dialog!!.show(
            "测试时间已结束，你的测试试卷已提交～",
            R.id.prompt,
            R.id.cancel,
            false,
            R.id.time,
            null
        )
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.findViewById<TextView>(R.id.sure).let {
            it.setText("确认")
            it.setOnClickListener {
                answerSuccess()
            }
        }
    }

    /**
     * Called by the adapter when a cell is tapped. It returns the cell's section and question
     * index plus the remaining time, so the caller can jump to that question and keep its timer.
     */
    override fun itemClick(
        section: Int,
        questionIndex: Int
    ) {
        isToAnswerCard = true
        val intent = Intent()
        intent.putExtra("section", section)
        intent.putExtra("questionIndex", questionIndex)
        intent.putExtra("currentTime", currentTime)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private inner class HomeAdapter(
        var context: Context,
        var answerCardEntitys: ArrayList<AnswerCardEntity>,
        var itemCallback: ItemCallback,
        var currentAbsPos: Int = -1
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Clears and refills the adapter's own list, which is the activity's field list. The
         * caller must call notifyDataSetChanged afterwards.
         */
        fun setData(answerCardEntitys: ArrayList<AnswerCardEntity>) {
            this.answerCardEntitys.clear()
            this.answerCardEntitys.addAll(answerCardEntitys)
        }

        inner class TitleItemViewHolder(var answerCardTitleBinding: AnswerCardTitleBinding) :
            RecyclerView.ViewHolder(answerCardTitleBinding.root)

        inner class ItemViewHolder(var answerCardItemBinding: AnswerCardItemBinding) :
            RecyclerView.ViewHolder(answerCardItemBinding.root)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                return TitleItemViewHolder(
                    AnswerCardTitleBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
            return ItemViewHolder(AnswerCardItemBinding.inflate(layoutInflater, parent, false))
        }

        /**
         * Asks each card in turn to map the adapter position to a Point. The first non-null result
         * wins: its x indexes answerCardEntitys and its y indexes that card's status list. If no
         * card claims the position, the holder is left unbound.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            var point: Point? = null
            for (i in (0 until answerCardEntitys.size)) {
                val answerCardEntity = answerCardEntitys[i]
                point = answerCardEntity.getSectionAndReleativePos(position)
                if (point != null) {
                    break
                }
            }
            if (point == null) {
                return
            }

            if (holder.itemViewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                val answerCardEntity = answerCardEntitys[point.x]
                run {
                    val itemModel = answerCardEntity
                    val answerCardTitleBinding = (holder as TitleItemViewHolder).answerCardTitleBinding
                    answerCardTitleBinding.root.text = itemModel.categoryGroup
                }
            } else {
                val answerCardEntity = answerCardEntitys[point.x]
                var itemModel: QuestionStatusEntity? = null
                answerCardEntity.questionStatusEntitys?.let {
                    itemModel = it[point.y]
                }
                if (itemModel == null) {
                    return
                }
                // A score of "0" or "0.0" is treated like an empty score. For example, if the
                // current cell is scored "0", it gets the off background rather than the answered
                // one. The current cell keeps blue text either way.
                if (itemModel!!.absPosition == currentAbsPos) {
                    if (!TextUtils.isEmpty(itemModel!!.answer)&&itemModel!!.answer != "0"&&itemModel!!.answer !="0.0") {
                        run {
                            (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(
                                R.drawable.answer_card_item_answered
                            )
                            holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#307BFE"))
                        }
                    } else {
                        run {
                            (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(
                                R.drawable.answer_card_item_off_bg
                            )
                            holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#307BFE"))
                        }
                    }
                } else if (!TextUtils.isEmpty(itemModel!!.answer)&&itemModel!!.answer != "0"&&itemModel!!.answer !="0.0") {
                    run {
                        (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(
                            R.drawable.answer_card_item_on_bg
                        )
                        holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#ffffff"))

                    }
                } else {
                    run {
                        (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(
                            R.drawable.answer_card_item_no_answer
                        )
                        holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#4B4B4B"))
                    }
                }
                (holder as ItemViewHolder).answerCardItemBinding.root.text =
                    itemModel!!.absPosition.toString()
                // The listener captures this entry's section and questionIndex, so a recycled
                // holder always reports the entry it was last bound to.
                itemModel?.let { model ->
                    holder.answerCardItemBinding.root.setOnClickListener {
                        itemCallback.itemClick(
                            model.section,
                            model.questionIndex
                        )
                    }
                }
            }
        }

        /**
         * Each card is asked for its count with its own index and the running total so far. The
         * item count is the sum of what each card returns.
         */
        override fun getItemCount(): Int {
            val sumSingleItem = answerCardEntitys.count().let {
                var i = 0
                for (j in 0 until it) {
                    i += answerCardEntitys[j].count(j, i)
                }
                i
            }
            return sumSingleItem
        }

        /**
         * A card returns 0 for positions it does not own, so the first nonzero type wins. If every
         * card returns 0, the position falls back to the default type.
         */
        override fun getItemViewType(position: Int): Int {
            for (i in (0 until answerCardEntitys.size)) {
                val itemType = answerCardEntitys[i].getItemViewType(position)
                if (itemType != 0) {
                    return itemType
                }
            }
            return super.getItemViewType(position)
        }

        /**
         * The grid's span lookup uses this to give question items one span and everything else the
         * full row.
         */
        fun isNotHead(position: Int): Boolean {
            return getItemViewType(position) == ITEM_TYPE.ITEM_SECTION_ITEM.value
        }
    }
}
