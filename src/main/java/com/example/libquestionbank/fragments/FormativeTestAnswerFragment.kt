/*
 * Builds an answer card, a grid of question numbers grouped under section headers, from the host
 * activity's AnswerAllEntity, and submits the paper from it. On each resume, getRealQuestionData
 * or getData grades every question into a state, wraps the results in AnswerCardEntity groups,
 * merges groups with the same title and pushes them into HomeAdapter. HomeAdapter's backing list
 * is the same ArrayList object as answerCardEntitys, so the submit check and answerNow read
 * exactly what the grid shows. Submitting runs answerNow, then commitPaper, then answerSuccess,
 * with each network step starting only after the previous one succeeds.
 */
package com.example.libquestionbank.fragments

import android.annotation.SuppressLint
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
import com.example.libquestionbank.FormativeTestAnswerActivity
import com.example.libquestionbank.FormativeTestAnswerCardActivity
import com.example.libquestionbank.FormativeTestAnswerResultActivity
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.AnswerCardItemBinding
import com.example.libquestionbank.databinding.AnswerCardTitleBinding
import com.example.libquestionbank.databinding.FragmentAnswerCardBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerCardEntity
import com.example.libquestionbank.entitys.AnswerData
import com.example.libquestionbank.entitys.AnswerDataEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.ITEM_TYPE
import com.example.libquestionbank.entitys.QuestionStatusEntity
import com.example.libquestionbank.inters.ItemCallback
import com.example.libquestionbank.utils.AppUtils
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

/**
 * Implements ItemCallback so that HomeAdapter cells can report taps back here. The RxFragment base
 * supplies bindUntilEvent, which ties both network calls to the fragment's lifecycle.
 */
class FormativeTestAnswerFragment : RxFragment(), ItemCallback {
    companion object {
        /**
         * Attaches an empty arguments Bundle, so nothing is read from the arguments later.
         */
        fun newInstance(): FormativeTestAnswerFragment {
            val args = Bundle()
            val fragment = FormativeTestAnswerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This list object is handed to HomeAdapter and shared with it. setData refills it in place,
     * and the submit check and answerNow iterate it, so it must never be reassigned.
     */
    private var answerCardEntitys = arrayListOf<AnswerCardEntity>()
    /**
     * Re-read from the host on every data load, and later passed as the answer list to the result
     * screen.
     */
    private var answerAllEntity: AnswerAllEntity? = null
    /**
     * Set in onCreateView. Any access before that throws UninitializedPropertyAccessException, so
     * onViewCreated's setup must stay after it.
     */
    private lateinit var fragmentAnswerCardBinding: FragmentAnswerCardBinding

    /**
     * Groups the entities by prompt rather than one card per entity. A new group opens only where
     * promptData's entry for the entity's groupCategory has a section equal to that entity's
     * index. Later entities append their questions to whichever group is currently open. Questions
     * seen before any group has opened land in no card at all.
     */
    fun getRealQuestionData() {
        // The host is cast both to FormativeTestHeadActivity and, below, to
        // RealQuestionTestAnswerActivity, so both casts must succeed. onResume only calls this
        // method for the latter host type.
        answerAllEntity = (activity as FormativeTestHeadActivity).getAnswerAllEntity1()
        if (answerAllEntity == null) return
        val promptData = (activity as RealQuestionTestAnswerActivity).promptMap
        var categoryGroup: AnswerCardEntity? = null
        val tmpAnswerCardEntity = arrayListOf<AnswerCardEntity>()
        answerAllEntity?.list?.let {
            if (it.isNotEmpty()) {
                answerAllEntity!!.list!!.forEachIndexed { section, answerEntity ->
                    val group = promptData[answerEntity.attribute!!.groupCategory]
                    // Example: if both entity 0 and entity 1 map to a prompt with section 0, only
                    // entity 0 opens a group, and entity 1's questions are appended to that same
                    // group.
                    if (group != null && group.section == section) {
                        // The group that is currently open is pushed before it is replaced. At
                        // index 0 there is nothing to push yet.
                        if (section != 0) {
                            categoryGroup?.let { tmpAnswerCardEntity.add(it) }
                        }
                        val questionStatusEntitys = arrayListOf<QuestionStatusEntity>()
                        categoryGroup = AnswerCardEntity(answerEntity.id, answerEntity.chapterId, group.promptTitle,
                                questionStatusEntitys, section, answerEntity.questionStartIndex)
                    }
                    val category = AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                    answerEntity.questions?.forEach { question ->
                        val answerState = when {
                            TextUtils.isEmpty(question.myAnswer) -> 2
                            question.category == 14 -> {
                                // For category 14, the answer must split on "|" into exactly two
                                // parts. Example: correct "T" and answer "<p>B</p>" give 1 for
                                // "T|B", and 0 for "T|C" or "T".
                                val mAnswers = question.myAnswer!!.split("|")
                                var state = 0
                                val correct = question.correct
                                val answer = question.answer!!.replace("<p>", "").replace("</p>", "")
                                if (mAnswers.size == 2 && mAnswers[0] == correct && mAnswers[1] == answer) {
                                    state = 1
                                }
                                state
                            }
                            // Questions whose own category is not 1 are marked 3 (not judged) when
                            // the group category is any of these eight types. getData checks only
                            // three of them, so the two paths can grade the same question
                            // differently.
                            question.category != 1 && (category!!.type == CategoryNumber.ANALYSIS.type
                                    || category.type == CategoryNumber.FULLINTHEBLANK.type ||
                                    category.type == CategoryNumber.TRANSLATION.type ||
                                    category.type == CategoryNumber.TRANSLATIONII.type ||
                                    category.type == CategoryNumber.SHORTCOMPOSITION.type ||
                                    category.type == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type
                                    || category.type == CategoryNumber.ANSWERED.type || category.type == CategoryNumber.CORRECTION.type) ->
                                3
                            else -> {
                                // Category 1 strips all spaces and turns "|" into ",", so order
                                // matters. Example: with the answer "A, C", the reply "A|C" gives
                                // 1 but "C|A" gives 0. Other categories go through
                                // checkoutAnswerState.
                                if (question.category != 1) {
                                    checkoutAnswerState(question.myAnswer, question.answer!!)
                                } else {
                                    if (!TextUtils.isEmpty(question.answer) && question.answer!!.replace(" ", "") ==
                                            question.myAnswer!!.replace("|", ",").replace(" ", "")) {
                                        1
                                    } else {
                                        0
                                    }
                                }
                            }
                        }
                        // The third argument combines the entity's start index with the question
                        // index, so the third question (index 2) of an entity starting at 10 gets
                        // 12. The score is credited only when the state is 1; every other state
                        // records "0".
                        val questionStatusEntity = QuestionStatusEntity(question.questionIndex + 1, question.myAnswer,
                                answerEntity.questionStartIndex + question.questionIndex, question.questionIndex, answerState,
                                section, answerEntity.id, answerEntity.chapterId, category!!.title,
                                categoryGroup?.questionStatusEntitys, section, answerEntity.questionStartIndex,
                                answerEntity.attribute!!.groupCategory.toString(),
                                if (answerState == 1) question.score.toString() else "0",
                                question.score.toString(), 0, 0, 0)
                        // When no group is open, categoryGroup is null and this append does
                        // nothing.
                        categoryGroup?.questionStatusEntitys?.add(questionStatusEntity)
                    }
                }
                // Groups are pushed only when the next one opens, so the last open group has to be
                // pushed here after the loop ends.
                categoryGroup?.let { tmpAnswerCardEntity.add(it) }
                // Cards with the same non-empty title are folded into the first one found.
                // Questions are copied across only when both lists are non-empty, so a later
                // card's questions are lost if the first card's list is empty.
                if (tmpAnswerCardEntity.isNotEmpty()) {
                    val answer = arrayListOf<AnswerCardEntity>()
                    tmpAnswerCardEntity.forEach {
                        val answerCardSection = getAnswerCardEntity(it.categoryGroup, answer)
                        if (answerCardSection == null) {
                            answer.add(it)
                        } else {
                            if (answerCardSection.questionStatusEntitys != null && answerCardSection.questionStatusEntitys!!.isNotEmpty()
                                    && it.questionStatusEntitys != null && it.questionStatusEntitys!!.isNotEmpty()) {
                                answerCardSection.questionStatusEntitys!!.addAll(it.questionStatusEntitys!!)
                            }
                        }
                    }
                    // setData only copies into the shared list. The full notify is needed because
                    // every flat position is recomputed from the whole list.
                    adapter.setData(answer)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds one card per answer entity, titled with the entity's category title. The merge
     * afterwards joins entities that share a title into one card. When there is nothing to show,
     * the adapter keeps whatever it showed before.
     */
    fun getData() {
        answerAllEntity = (activity as FormativeTestHeadActivity).getAnswerAllEntity1()
        if (answerAllEntity == null) return
        val tmpAnswerCardEntity = arrayListOf<AnswerCardEntity>()
        answerAllEntity?.list?.let { answerEntities ->
            if (answerEntities.isNotEmpty()) {
                answerAllEntity!!.list!!.forEachIndexed { section, answerEntity ->
                    val category = AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                    val questionStatusEntitys = arrayListOf<QuestionStatusEntity>()
                    answerEntity.questions?.forEach { question ->
                        val answerState = when {
                            TextUtils.isEmpty(question.myAnswer) -> 2
                            question.category == 14 -> {
                                val mAnswers = question.myAnswer!!.split("|")
                                var state = 0
                                val correct = question.correct
                                val answer = question.answer!!.replace("<p>", "").replace("</p>", "")
                                if (mAnswers.size == 2 && mAnswers[0] == correct && mAnswers[1] == answer) {
                                    state = 1
                                }
                                state
                            }
                            question.category != 1 && (category!!.type == CategoryNumber.TRANSLATION.type
                                    || category.type == CategoryNumber.SHORTCOMPOSITION.type ||
                                    category.type == CategoryNumber.ANALYSIS.type) -> 3
                            else -> {
                                if (question.category != 1) {
                                    checkoutAnswerState(question.myAnswer, question.answer!!)
                                } else {
                                    if (!TextUtils.isEmpty(question.answer) && question.answer!!.replace(" ", "") ==
                                            question.myAnswer!!.replace("|", ",").replace(" ", "")) {
                                        1
                                    } else {
                                        0
                                    }
                                }
                            }
                        }
                        // This overload is given no score fields, unlike the one used in
                        // getRealQuestionData.
                        val questionStatusEntity = QuestionStatusEntity(question.questionIndex + 1, question.myAnswer,
                                answerEntity.questionStartIndex + question.questionIndex, question.questionIndex, answerState,
                                section, answerEntity.id, answerEntity.chapterId, category!!.title, questionStatusEntitys,
                                section, answerEntity.questionStartIndex)
                        questionStatusEntitys.add(questionStatusEntity)
                    }
                    // Each card is added even when its question list is empty.
                    tmpAnswerCardEntity.add(AnswerCardEntity(answerEntity.id, answerEntity.chapterId, category!!.title, questionStatusEntitys,
                            section, answerEntity.questionStartIndex))
                }
            }
        }
        if (tmpAnswerCardEntity.isNotEmpty()) {
            val answer = arrayListOf<AnswerCardEntity>()
            tmpAnswerCardEntity.forEach {
                val answerCardSection = getAnswerCardEntity(it.categoryGroup, answer)
                if (answerCardSection == null) {
                    answer.add(it)
                } else {
                    if (answerCardSection.questionStatusEntitys != null && answerCardSection.questionStatusEntitys!!.isNotEmpty()
                            && it.questionStatusEntitys != null && it.questionStatusEntitys!!.isNotEmpty()) {
                        answerCardSection.questionStatusEntitys!!.addAll(it.questionStatusEntitys!!)
                    }
                }
            }
            adapter.setData(answer)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Linear search that returns the first card whose title matches. A null or empty title always
     * returns null, so untitled cards are never merged and are appended separately.
     */
    private fun getAnswerCardEntity(answerEntityTitle: String?, tmpAnswerCardEntity: ArrayList<AnswerCardEntity>): AnswerCardEntity? {
        if (!TextUtils.isEmpty(answerEntityTitle)) {
            tmpAnswerCardEntity.forEach {
                if (it.categoryGroup == answerEntityTitle) {
                    return it
                }
            }
        }
        return null
    }

    // 返回值：0 错误，1 正确，2 未作答，3 无需判定
    fun checkoutAnswerState(userAnswer: String?, correctAnswer: String?): Int {
        // An empty reply returns 2 before correctAnswer is touched, so a null correctAnswer only
        // matters when a reply exists.
        if (TextUtils.isEmpty(userAnswer)) {
            return 2
        }
        // The "<p>" and "</p>" tags are stripped before every comparison below.
        val rightAnswer = correctAnswer!!.replace("<p>", "").replace("</p>", "")
        // An answer that contains "|answer|" needs an exact string match after that marker is
        // turned into "|". Example: "A|answer|B" matches only the reply "A|B".
        if (rightAnswer.contains("|answer|")) {
            return if (rightAnswer.replace("|answer|", "|") == userAnswer) {
                1
            } else {
                0
            }
        }
        if (rightAnswer.contains("|answer|")) {
            return if (rightAnswer.replace("|answer|", "|") == userAnswer) {
                1
            } else {
                0
            }
        }
        // An answer that is empty after tag stripping cannot be judged, so it returns 3.
        if (TextUtils.isEmpty(rightAnswer)) {
            return 3
        }
        // Multi-part answers need the same part count, and each reply part must appear somewhere
        // in the answer, in any order. Example: the answer "A|B|C" gives 1 for "C|A|B" and for
        // "A|A|B", but 0 for "A|B".
        if (rightAnswer.contains("|")) {
            val correctAnswers = rightAnswer.split("|")
            val userAnswers = userAnswer!!.split("|")
            if (userAnswers.size != correctAnswers.size) {
                return 0
            }
            userAnswers.forEach {
                if (!correctAnswers.contains(it)) {
                    return 0
                }
            }
            return 1
        } else {
            // A single-part answer needs an exact, case-sensitive match.
            return if (rightAnswer == userAnswer) {
                1
            } else {
                0
            }
        }
    }

    // 答题卡适配器
    private val adapter: HomeAdapter by lazy {
        HomeAdapter(context!!, answerCardEntitys, this)
    }

    /**
     * The adapter is attached first. The dialog is built before initViews installs the submit
     * handler, which uses dialog!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initDialog()
        initViews()
    }

    /**
     * The card is rebuilt on every resume, so answers changed on other screens show up. The data
     * path is chosen by the host activity's type.
     */
    override fun onResume() {
        super.onResume()
        if (activity is RealQuestionTestAnswerActivity) {
            getRealQuestionData()
        } else {
            getData()
        }
    }

    /**
     * Built in initDialog and released in onDestroy.
     */
    private var dialog: BaseDialog? = null

    /**
     * Uses the unfinished-paper layout, a centered entry animation, and dismissal on an outside
     * touch.
     */
    private fun initDialog() {
        dialog = BaseDialog(context)
        dialog!!.contentView(R.layout.not_finish_the_paper_submission)
                .animType(BaseDialog.AnimInType.CENTER)
                .canceledOnTouchOutside(true)
    }

    private fun initViews() {
        // Only the two answer activities provide a paper name. Any other host shows an empty name.
        fragmentAnswerCardBinding.paperName.text =
                if (activity is FormativeTestAnswerActivity) (activity as FormativeTestAnswerActivity).getPaperName1() else if (activity is RealQuestionTestAnswerActivity)
                    (activity as RealQuestionTestAnswerActivity).getPaperName1() else ""
        fragmentAnswerCardBinding.givePaper.setOnClickListener {
            // The labelled run lets return@loop leave both nested loops at the first empty answer.
            var allAnswered = true
            run loop@{
                answerCardEntitys.forEach { answerCardEntity ->
                    if (answerCardEntity.questionStatusEntitys != null && answerCardEntity.questionStatusEntitys!!.isNotEmpty()) {
                        answerCardEntity.questionStatusEntitys!!.forEach { questionStatusEntity ->
                            if (TextUtils.isEmpty(questionStatusEntity.answer)) {
                                allAnswered = false
                                return@loop
                            }
                        }
                    }
                }
            }
            // A fully answered paper is submitted straight away. Otherwise the confirmation dialog
            // decides.
            if (allAnswered) {
                ToastNewUtils.OnlyTextToast(context, "正在提交答案")
                answerNow()
            } else {
                // The button label and both listeners are set again on every showing, so only the
                // latest handlers are active.
                dialog!!.show("还有未答完的题目，确定交卷吗？", R.id.prompt, R.id.cancel, true, R.id.time, null)
                dialog!!.findViewById<TextView>(R.id.sure).setText("交卷")
                dialog!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }
                // Confirming dismisses the dialog and submits anyway, with the unanswered
                // questions included.
                dialog!!.findViewById<TextView>(R.id.sure).setOnClickListener {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                    answerNow()
                }
            }
        }
    }

    private fun initRecyclerView() {
        fragmentAnswerCardBinding.recyclerview.adapter = adapter
        // 将 GridLayoutManager 和 Adapter 绑定
        val manager = GridLayoutManager(context, 6)
        fragmentAnswerCardBinding.recyclerview.layoutManager = manager
        // Headers span all 6 columns, so each one starts its own row. Question cells take one
        // column each.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // isNotHead rescans the groups for every position, so lookups grow with the number
                // of groups.
                return if (adapter.isNotHead(position)) 1 else 6
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The fragment attaches the returned root itself.
        fragmentAnswerCardBinding = FragmentAnswerCardBinding.inflate(layoutInflater)
        return fragmentAnswerCardBinding.root
    }

    /**
     * Maps flat positions through each AnswerCardEntity's own position and view-type methods. The
     * cell whose absPosition equals currentAbsPos gets the highlight style.
     */
    private inner class HomeAdapter(var context: Context, var answerCardEntitys: ArrayList<AnswerCardEntity>, var itemCallback: ItemCallback, var currentAbsPos: Int = -1) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

        @SuppressLint("NotifyDataSetChanged")
        fun setData(answerCardEntitys: ArrayList<AnswerCardEntity>) {
            this.answerCardEntitys.clear()
            this.answerCardEntitys.addAll(answerCardEntitys)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                return TitleItemViewHolder(AnswerCardTitleBinding.inflate(layoutInflater, parent, false))
            }
            return ItemViewHolder(AnswerCardItemBinding.inflate(layoutInflater, parent, false))
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The first group that claims the position wins: x is that group's index and y the
            // index inside its question list. An unclaimed position leaves the holder as it was.
            var point: Point? = null
            for (index in answerCardEntitys.indices) {
                point = answerCardEntitys[index].getSectionAndReleativePos(position)
                if (point != null) {
                    break
                }
            }
            if (point == null) {
                return
            }
            if (holder.itemViewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                val answerCardEntity = answerCardEntitys[point.x]
                (holder as TitleItemViewHolder).answerCardTitleBinding.root.text = answerCardEntity.categoryGroup
            } else {
                val questionStatusEntity = answerCardEntitys[point.x].questionStatusEntitys?.get(point.y)
                if (questionStatusEntity != null) {
                    when {
                        // The highlighted cell picks its background by whether it is answered.
                        // Answered cells get the filled style with white text, and all others get
                        // the unanswered style.
                        questionStatusEntity.absPosition == currentAbsPos -> {
                            if (!TextUtils.isEmpty(questionStatusEntity.answer)) {
                                (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(R.drawable.answer_card_item_answered)
                                holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#307BFE"))
                            } else {
                                (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(R.drawable.answer_card_item_off_bg)
                                holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#307BFE"))
                            }
                        }

                        !TextUtils.isEmpty(questionStatusEntity.answer) -> {
                            (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(R.drawable.answer_card_item_on_bg)
                            holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#ffffff"))
                        }

                        else -> {
                            (holder as ItemViewHolder).answerCardItemBinding.root.setBackgroundResource(R.drawable.answer_card_item_no_answer)
                            holder.answerCardItemBinding.root.setTextColor(Color.parseColor("#4B4B4B"))
                        }
                    }
                    (holder as ItemViewHolder).answerCardItemBinding.root.text = questionStatusEntity.absPosition.toString()
                    holder.answerCardItemBinding.root.setOnClickListener {
                        itemCallback.itemClick(questionStatusEntity.section, questionStatusEntity.questionIndex)
                    }
                }
            }

        }

        /**
         * Each group's count receives its own index and the number of positions counted before it,
         * so the total is the sum of the groups' counts.
         */
        override fun getItemCount(): Int {
            var count = 0
            answerCardEntitys.indices.forEach {
                count += answerCardEntitys[it].count(it, count)
            }
            return count
        }

        /**
         * A type of 0 means that group does not claim the position. If no group claims it, the
         * default type is returned.
         */
        override fun getItemViewType(position: Int): Int {
            var type = 0
            answerCardEntitys.indices.forEach {
                type = answerCardEntitys[it].getItemViewType(position)
                if (type != 0) {
                    return type
                }
            }
            return super.getItemViewType(position)
        }

        /**
         * True only for question cells. Headers and unclaimed positions both take a full row.
         */
        fun isNotHead(position: Int): Boolean {
            val itemViewType = getItemViewType(position)
            return itemViewType == ITEM_TYPE.ITEM_SECTION_ITEM.value
        }

        inner class TitleItemViewHolder(var answerCardTitleBinding: AnswerCardTitleBinding) : RecyclerView.ViewHolder(answerCardTitleBinding.root)

        inner class ItemViewHolder(var answerCardItemBinding: AnswerCardItemBinding) : RecyclerView.ViewHolder(answerCardItemBinding.root)
    }

    /**
     * The dialog is dismissed and dropped here, while bindUntilEvent stops delivering network
     * results at the same DESTROY event.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
    }

    /**
     * Flattens every card's statuses into AnswerData and uploads them under the host's paper id.
     * The progress dialog stays up on success, because commitPaper hides it.
     */
    private fun answerNow() {
        ProgressDialogUtil.show(context!!)
        val answerDatas = arrayListOf<AnswerData>()
        answerCardEntitys.forEach { answerCardEntity ->
            answerCardEntity.questionStatusEntitys?.forEach { questionStatusEntity ->
                answerDatas.add(
                        AnswerData(
                                questionStatusEntity.answerCardEntityChapterId, questionStatusEntity.answer, questionStatusEntity.questionIndex,
                                questionStatusEntity.answerCardEntityId!!, questionStatusEntity.state, questionStatusEntity.groupCategory,
                                questionStatusEntity.score!!, questionStatusEntity.questionScore, questionStatusEntity.scoreType, questionStatusEntity.scoreFrom,
                                questionStatusEntity.scoreLevel
                        )
                )
            }
        }
        // Runs on the io scheduler and delivers on the main thread. Results arriving after the
        // fragment is destroyed are not delivered.
        RetrofitManager.getInstance().createReq(AnswerService::class.java).paperCreateALLAnswer(
                AnswerDataEntity(
                        (activity as FormativeTestHeadActivity).getPaperId1().toString(), answerDatas
                )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({
                    // A failure, reported or thrown, hides the progress dialog and shows the
                    // failure toast. commitPaper runs only on success.
                    if (it.isSuccess) {
                        commitPaper((activity as FormativeTestHeadActivity).getPaperId1().toString())
                    } else {
                        ProgressDialogUtil.hide()
                        answerFailed()
                    }
                }, {
                    ProgressDialogUtil.hide()
                    answerFailed()
                })
    }

    fun commitPaper(paperId: String) {
        // usedTime is the parsed paper time, or 0 if it is not a number, minus getCurrentTime1()
        // divided by 60000. Example: "90" with 1,800,000 gives 90 - 30 = 60.
        val request = FormBody.Builder().add("paperId", paperId).add("usedTime", (((activity as FormativeTestHeadActivity).getPaperTime1().toIntOrNull() ?: 0) - (activity as FormativeTestHeadActivity).getCurrentTime1() / 60000).toString()).build()
        RetrofitManager.getInstance().createReq(AnswerService::class.java).handPaper(request).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({
                    // The progress dialog is hidden after either outcome. Only success moves on to
                    // the result screen.
                    if (it.isSuccess) {
                        answerSuccess()
                    } else {
                        answerFailed()
                    }
                    ProgressDialogUtil.hide()
                }, {
                    ProgressDialogUtil.hide()
                    answerFailed()
                })
    }

    private fun answerFailed() {
        ToastNewUtils.OnlyTextToast(context, "交卷失败，请重试！")
    }

    /**
     * Sets isToAnswerCard on the host before opening the result screen, and passes the answer list
     * and the paper details as extras.
     */
    private fun answerSuccess() {
        (activity as FormativeTestHeadActivity).isToAnswerCard = true
        startActivity(Intent(context, FormativeTestAnswerResultActivity::class.java).apply {
            putParcelableArrayListExtra("answerEntitys", answerAllEntity!!.list)
            // Only the real-question host adds its situation entities and prompt map. The map
            // travels in a nested Bundle because Intent has no sparse-array extra.
            val isRealQuestion = activity is RealQuestionTestAnswerActivity
            if (isRealQuestion) {
                putParcelableArrayListExtra("answerResultExaminationSituationEntitys", (activity as RealQuestionTestAnswerActivity).getAnswerResultExaminationSituationEntity())
                val bundle = Bundle()
                bundle.putSparseParcelableArray("promptData", (activity as RealQuestionTestAnswerActivity).promptMap)
                putExtra("bundlePromptData", bundle)
            }
            putExtra("paperClassType", (activity as FormativeTestHeadActivity).getPaperClassType1())
            putExtra("isRealQuestion", isRealQuestion)
            putExtra("paperId", (activity as FormativeTestHeadActivity).getPaperId1().toString())
            putExtra("paperInfo", (activity as FormativeTestHeadActivity).getPaperInfo1())
            putExtra("paperName", (activity as FormativeTestHeadActivity).getPaperName1())
            putExtra("paperTime", (activity as FormativeTestHeadActivity).getPaperTime1())
            putExtra("paperDifficulty", (activity as FormativeTestHeadActivity).getPaperDifficulty1())
        })
    }

    override fun itemClick(section: Int, questionIndex: Int) {
        activity?.let {
            // Clicks are ignored once the activity is gone or finishing. The answer screens scroll
            // to the question; the answer card hands it back to them.
            if (!it.isFinishing) {
                if (it is FormativeTestAnswerActivity) {
                    it.scrollItemPosition(section, questionIndex)
                } else if (it is RealQuestionTestAnswerActivity) {
                    it.scrollItemPosition(section, questionIndex)
                } else if (it is FormativeTestAnswerCardActivity) {
                    it.itemClick(section, questionIndex)
                }
            }
        }
    }
}
