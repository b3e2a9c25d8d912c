/*
 * Shows an answer card for scoring a finished paper and sends those scores to the server. On every
 * resume, getData reads the host's AnswerAllEntity, grades each question into a state code, builds
 * one QuestionStatusEntity per question and folds every section into a single card entity.
 * HomeAdapter lays that card out in a six-column grid. The fragment and the adapter share the
 * answerCardEntitys list, so the submit check and goScore read exactly what is on screen. Tapping
 * a cell reaches the host through ItemCallback to scroll to that question. Confirming submission
 * posts the scores, and on success the result activity opens.
 */
package com.example.libquestionbank.fragments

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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cy.dialog.BaseDialog
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestAnswerActivity
import com.example.libquestionbank.FormativeTestAnswerResultActivity
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.AnswerCardItemBinding
import com.example.libquestionbank.databinding.AnswerCardTitleBinding
import com.example.libquestionbank.databinding.FragmentAnswerRealQuestionBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerCardEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.AnswerResultExaminationSituationEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.ITEM_TYPE
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.entitys.QuestionStatusEntity
import com.example.libquestionbank.entitys.ScoreData
import com.example.libquestionbank.inters.ItemCallback
import com.example.libquestionbank.utils.AppUtils
import com.google.gson.Gson
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody

/**
 * The host must be a FormativeTestHeadActivity, because getData and the submit path cast it
 * without checks. Submitting also needs a RealQuestionTestAnswerActivity, because goScore casts to
 * it.
 */
class RealQuestionAnswerFragment : RxFragment(), ItemCallback {
    /**
     * Filled by getData. answerSuccess later sends its list to the result screen, so it must have
     * been loaded before a successful submit.
     */
    private var answerAllEntity: AnswerAllEntity? = null
    private lateinit var fragmentAnswerRealQuestionBinding: FragmentAnswerRealQuestionBinding
    private var dialog: BaseDialog? = null
    /**
     * This list object is handed to HomeAdapter, and setData refills it in place. The fragment's
     * loops therefore always see the adapter's current rows.
     */
    private var answerCardEntitys = ArrayList<AnswerCardEntity>()
    /**
     * Built on first use, which happens in initRecyclerView from onViewCreated. It needs a
     * non-null context, so it must not be touched before the fragment is attached.
     */
    private val adapter by lazy {
        HomeAdapter(
            context!!, answerCardEntitys, this
        )
    }


    /**
     * Rebuilds the card from the host's data, and returns early if the entity or its list is null.
     * Each AnswerEntity becomes one section, and its questions are graded. The sections are then
     * merged so the adapter shows one titled block holding every question.
     */
    fun getData() {
        // The cast is nullable, but the next line asserts non-null, so a missing or different host
        // throws here.
        val fatherActivity = activity as FormativeTestHeadActivity?
        answerAllEntity = fatherActivity!!.getAnswerAllEntity1()
        if (answerAllEntity == null) return
        var tmpAnswerCardEntity = ArrayList<AnswerCardEntity>()
        if (answerAllEntity != null) {
            if (answerAllEntity!!.list == null) return
            if (answerAllEntity!!.list!!.isNotEmpty()) {
                // This counts every AnswerEntity, including ones with null questions, so it always
                // equals i. Each status keeps this index even after the merge below.
                var sectionIndex = 0
                for (i in answerAllEntity!!.list!!.indices) {
                    val answerEntity: AnswerEntity = answerAllEntity!!.list!![i]
                    // questionCategory is asserted non-null further down, for the category test
                    // and for the card title. Every group category must therefore map to a known
                    // category.
                    val questionCategory =
                        AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                    val questionStatusEntitys = ArrayList<QuestionStatusEntity>()
                    val questions = answerEntity.questions
                    if (questions != null) {
                        for (questionEntity: Question in questions) {
                            // Codes are 0 wrong, 1 right, 2 not answered and 3 cannot be
                            // auto-graded. An empty myAnswer is tested first, so it yields 2 for
                            // every category.
                            val state: Int
                            //1是回答正确  0是回答错误  2是未做
                            if (TextUtils.isEmpty(questionEntity.myAnswer)) {
                                state = 2;
                            } else if (questionEntity.category == 14) {
                                // Category 14 needs exactly two "|" parts. The first must equal
                                // correct and the second must equal answer with its <p> tags
                                // removed. For example, "B|cat" against correct "B" and answer
                                // "<p>cat</p>" gives 1, and "B" alone gives 0.
                                val myAnswers =
                                    questionEntity.myAnswer.split("|")
                                val myAnswerTotalScore = if (myAnswers.size == 2) {
                                    if (myAnswers[0] == questionEntity.correct && myAnswers[1] == questionEntity.answer.replace(
                                            "<p>", ""
                                        ).replace("</p>", "")
                                    ) {
                                        1
                                    } else {
                                        0
                                    }
                                } else {
                                    0
                                }
                                state = myAnswerTotalScore
                            } else if (questionEntity.category == 1) {
                                // Category 1 compares answer with spaces removed to myAnswer with
                                // "|" turned into "," and spaces removed. For example, "A, C"
                                // against "A|C" compares "A,C" with "A,C" and gives 1. An empty
                                // answer always gives 0.
                                val myAnswerState =
                                    if (TextUtils.isEmpty(questionEntity.answer) || questionEntity.answer.replace(" ", "") != questionEntity.myAnswer.replace("|", ",").replace(" ", "")) {
                                        0
                                    } else {
                                        1
                                    }
                                state = myAnswerState
                            } else if (questionCategory!!.type == CategoryNumber.ANALYSIS.type || questionCategory.type == CategoryNumber.FULLINTHEBLANK.type || questionCategory.type == CategoryNumber.TRANSLATION.type || questionCategory.type == CategoryNumber.TRANSLATIONII.type || questionCategory.type == CategoryNumber.SHORTCOMPOSITION.type || questionCategory.type == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type || questionCategory.type == CategoryNumber.ANSWERED.type || questionCategory.type == CategoryNumber.CORRECTION.type) {
                                //这个类型的 无法自动批改
                                state = 3
                            } else {
                                //其它则根据自己的答案内容进行判断答对与否
                                state = checkoutAnswerState(questionEntity.myAnswer, questionEntity.answer)
                            }
                            // The second argument is recordInfo's score as text. recordInfo must
                            // be non-null. The card's colouring and goScore later read each
                            // status's answer field, and it must be a number string for goScore's
                            // toFloat.
                            val questionStatusEntity = QuestionStatusEntity(
                                questionEntity.questionIndex + 1,
                                questionEntity.recordInfo!!.score.toString(),
                                answerEntity.questionStartIndex + questionEntity.questionIndex,
                                questionEntity.questionIndex,
                                state,
                                sectionIndex,
                                questionEntity.score.toString(),
                                questionEntity.recordInfo!!.id,
                                questionCategory!!.title,
                                questionStatusEntitys,
                                sectionIndex,
                                answerEntity.questionStartIndex
                            )
                            questionStatusEntitys.add(questionStatusEntity)
                        }
                    }
                    // One card entity per section, titled with the category title and owning the
                    // status list built above.
                    tmpAnswerCardEntity.add(
                        AnswerCardEntity(
                            answerEntity.id,
                            answerEntity.chapterId,
                            questionCategory!!.title,
                            questionStatusEntitys,
                            sectionIndex,
                            answerEntity.questionStartIndex
                        )
                    )
                    sectionIndex += 1
                }
            }
        }
        // Nothing is pushed to the adapter when no section was built, so an empty paper leaves the
        // previous rows in place.
        if (tmpAnswerCardEntity.isNotEmpty()) {
            val entitiesAll = ArrayList<AnswerCardEntity>()
            if (tmpAnswerCardEntity.isNotEmpty()) {
                // Only the first section's card is kept. Its status list is the same object the
                // tmp entry holds, so the appends below grow it directly.
                entitiesAll.add(tmpAnswerCardEntity[0])
                // tmpAnswerCardEntity[0] is the object just added to entitiesAll, so renaming it
                // here changes the shown title. An empty promptTitle keeps the category title.
                if (activity is RealQuestionTestAnswerActivity) {
                    val realActivity = activity as RealQuestionTestAnswerActivity
                    val promptData = realActivity.getPrompData()
                    if (!TextUtils.isEmpty(promptData?.promptTitle)) {
                        tmpAnswerCardEntity[0].categoryGroup = promptData!!.promptTitle;
                    }

                }
                // For sections A(3 questions) and B(2 questions), the first card ends with 5
                // statuses. B's statuses still carry section 1, so clicks scroll to the right
                // place.
                for (i in 1 until tmpAnswerCardEntity.size) {
                    if (entitiesAll[0].questionStatusEntitys != null && tmpAnswerCardEntity[i].questionStatusEntitys != null) {
                        entitiesAll[0].questionStatusEntitys!!.addAll(
                            tmpAnswerCardEntity[i].questionStatusEntitys!!
                        )
                    }
                }
            }
            // setData copies into the shared list, then the full refresh redraws the grid.
            adapter.setData(entitiesAll)
            adapter.notifyDataSetChanged()

        }
    }

    private fun getAnswerCardEntity(
        answerEntityTitle: String, tmpAnswerCardEntity: ArrayList<AnswerCardEntity>
    ): AnswerCardEntity? {
        if (!TextUtils.isEmpty(answerEntityTitle)) {
            for (k in tmpAnswerCardEntity.indices) {
                val answerCardEntity = tmpAnswerCardEntity[k]
                if (answerCardEntity.categoryGroup == answerEntityTitle) {
                    return answerCardEntity
                }
            }
        }
        return null
    }

    /**
     * 0是回答错误  1是回答正确 2是未做 3是无法判断的
     *
     * @param userAnswer    我的作答
     * @param correctAnswer 正确答案
     * @return 0是回答错误  1是回答正确 2是未做  3是无法判断的
     */
    fun checkoutAnswerState(userAnswer: String?, correctAnswer: String?): Int {
        // Derives the state from text alone. Empty user input is 2, and an empty correct answer
        // (after tag removal) is 3.
        if (TextUtils.isEmpty(userAnswer)) {
            return 2
        }
        // correctAnswer is asserted non-null, so a null correct answer throws once the user has
        // answered.
        val rightAnswer = correctAnswer!!.replace("<p>", "").replace("</p>", "")
        // Answers stored with "|answer|" separators are compared whole after turning each
        // separator into "|". Order matters here: "A|answer|B" matches "A|B" but not "B|A".
        if (rightAnswer.contains("|answer|")) {
            val rightAnswer1 = rightAnswer.replace("|answer|", "|")
            return if (rightAnswer1 == userAnswer) 1 else 0
        }
        val choiceTag = "|answer|"
        if (rightAnswer.contains(choiceTag)) {
            val replace = rightAnswer.replace(choiceTag, "|")
            return if (replace == userAnswer) 1 else 0
        }
        // With plain "|" separators, part counts must match and each user part must be one of the
        // correct parts. "B|A" against "A|B" gives 1, and "A" against "A|B" gives 0.
        if (!TextUtils.isEmpty(rightAnswer)) {
            if (rightAnswer.contains("|")) {
                val realAnswerArr = rightAnswer.split("|")
                val myAnswerArr = userAnswer!!.split("|")
                if (myAnswerArr.size != realAnswerArr.size) return 0
                for (item in myAnswerArr) {
                    if (!realAnswerArr.contains(item)) {
                        return 0
                    }
                }
                return 1
            } else {
                return if (rightAnswer == userAnswer) 1 else 0
            }
        } else {
            // 3 is reached only when the tag-stripped correct answer is empty.
            return 3
        }
    }

    /**
     * The binding exists from onCreateView by now. The dialog must exist before initViews wires
     * the submit button that uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initDialog()
        initViews()
    }

    /**
     * Reloading here refreshes the card each time the user comes back, for example after changing
     * scores in the host.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * The dialog is created once and reused for every submit tap. onDestroy dismisses and drops
     * it.
     */
    private fun initDialog() {
        dialog = BaseDialog(context)
        dialog!!.contentView(R.layout.not_finish_the_paper_submission)
            .animType(BaseDialog.AnimInType.CENTER).canceledOnTouchOutside(true)
    }


    /**
     * The paper name comes from whichever of the two answer hosts is present, and is blank for any
     * other host.
     */
    private fun initViews() {
        fragmentAnswerRealQuestionBinding.paperName.text =
            if (activity is FormativeTestAnswerActivity) (activity as FormativeTestAnswerActivity).getPaperName1() else if (activity is RealQuestionTestAnswerActivity) (activity as RealQuestionTestAnswerActivity).getPaperName1() else ""
        // A question whose score string is empty, "0" or "0.0" marks the paper unfinished. That only
        // changes the prompt wording, and submission is allowed either way. The break leaves only
        // the current section's loop.
        fragmentAnswerRealQuestionBinding.givePaper.setOnClickListener { view ->
            //分数为空、"0"或"0.0"的题目视为未评分
            var isFinished = true
            if (answerCardEntitys != null) {
                for (answerCardEntity in answerCardEntitys) {
                    if (answerCardEntity.questionStatusEntitys != null
                        && answerCardEntity.questionStatusEntitys!!.isNotEmpty()
                    ) {
                        for (questionStatusEntity in answerCardEntity.questionStatusEntitys!!) {
                            if (TextUtils.isEmpty(questionStatusEntity.answer) || questionStatusEntity.answer == "0" || questionStatusEntity.answer == "0.0") {
                                isFinished = false
                                break
                            }
                        }
                    }
                }
            }
            // Only the wording changes; both prompts lead to the same confirm button.
            val prompt = if (!isFinished) {
                "还有未评分的题目\n确定提交吗？"
            } else {
                "提交后不能再修改评分\n确定提交吗？"
            }
            // The cancel and confirm listeners are set again after each show. Each tap replaces
            // the previous ones instead of stacking them.
            dialog!!.show(
                prompt,
                R.id.prompt,
                R.id.cancel,
                true,
                R.id.time,
                null
            )
            dialog!!.findViewById<TextView>(R.id.sure).text = "提交"
            dialog!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
            // The dialog is dismissed before goScore runs, so a failed request leaves only the
            // toast.
            dialog!!.findViewById<TextView>(R.id.sure).setOnClickListener {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                goScore()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Titles fill a whole row of six, and each question cell takes one column.
     */
    private fun initRecyclerView() {
        fragmentAnswerRealQuestionBinding.recyclerview.adapter =
            adapter

        //一行6个
        val layoutManager = GridLayoutManager(context, 6)
        fragmentAnswerRealQuestionBinding.recyclerview.layoutManager = layoutManager
        //网格布局使用 绘制标题GridLayoutManager.SpanSizeLookup
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                //根据position返回 占用一行几个位置，默认为1
                return if (adapter.isNotHead(position)) {
                    1
                } else 6
            }
        }
    }

    /**
     * Inflates with the fragment's own layoutInflater instead of the passed inflater. The binding
     * is stored for later use by the init methods.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentAnswerRealQuestionBinding = FragmentAnswerRealQuestionBinding.inflate(layoutInflater)
        return fragmentAnswerRealQuestionBinding.root
    }

    /**
     * Arguments are attached but empty, so the fragment takes all its data from the host activity.
     */
    companion object {
        fun newInstance(): RealQuestionAnswerFragment {
            val args = Bundle()
            val fragment = RealQuestionAnswerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Dismissing here avoids leaving a shown dialog tied to a destroyed fragment. Nulling it lets
     * the dialog be released.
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
     * Builds one ScoreData per question from the shown card and sums the scores. It posts them
     * with the host's UUID and, on success, adds the total to the matching summaries before
     * opening the result screen.
     */
    private fun goScore() {
        val scoreDatas = ArrayList<ScoreData>()
        // Sums every question's score. With scores "2", "3.5" and "0", the total is 5.5.
        var totalCoreInPaper = 0f
        if (answerCardEntitys != null) {
            for (answerCardEntity in answerCardEntitys) {
                if (answerCardEntity == null) continue
                if (answerCardEntity.questionStatusEntitys == null) continue
                for (questionStatusEntity in answerCardEntity.questionStatusEntitys!!) {
                    // Every answer must be non-null numeric text, or toFloat throws before
                    // anything is sent.
                    totalCoreInPaper += questionStatusEntity.answer!!.toFloat()
                    val scoreData = ScoreData(
                        questionStatusEntity.answerCardEntityChapterId,
                        questionStatusEntity.answer!!.toFloat(),
                        questionStatusEntity.answerCardEntityId!!,
                        0,
                        0,
                        0
                    )
                    scoreDatas.add(scoreData)
                }

            }
        }

        // An unchecked cast, so submitting from any other host throws here.
        val realActivity = activity as RealQuestionTestAnswerActivity
        val answerResultExaminationSituationEntity =
            realActivity.getAnswerResultExaminationSituationEntity() as ArrayList<AnswerResultExaminationSituationEntity>?
        val promptData = realActivity.getPrompData()
        //数据请求
        if (scoreDatas.isNotEmpty()) {
            // When there are no statuses, no request is made and the user gets no feedback. The
            // form sends the UUID and the score list as one JSON string field.
            val body = FormBody.Builder().add(
                "uuid", (activity as FormativeTestHeadActivity?)!!.getUUID1()
            ).add("examRecordArr", Gson().toJson(scoreDatas)).build()
            // Work runs on the IO scheduler and results come back on the main thread.
            // bindUntilEvent(DESTROY) drops the result if the fragment is destroyed first. Both a
            // non-success response and an error show the failure toast.
            RetrofitManager.getInstance().createReq(AnswerService::class.java)
                .examRecordUpdateAll(body).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<*>>(FragmentEvent.DESTROY)).subscribe(
                    { baseResponse: BaseResponse<*> ->
                        if (baseResponse.isSuccess) {
                            // Once the scores are saved, every summary whose prompt section equals the
                            // current prompt's section adds the new total to the points its choices
                            // earned, so a failed try adds nothing. Both promptData values must be non-null.
                            if (answerResultExaminationSituationEntity != null) {
                                for (i in answerResultExaminationSituationEntity.indices) {
                                    val answerResultExaminationSituationEntity1 = answerResultExaminationSituationEntity[i]
                                    if (answerResultExaminationSituationEntity1.promptData!!.section == promptData!!.section) {
                                        answerResultExaminationSituationEntity1.score += totalCoreInPaper
                                    }
                                }
                            }
                            answerSuccess()
                        } else {
                            answerFailed()
                        }
                    }
                ) { answerFailed() }
        }
    }

    /**
     * Shows a text-only toast. Nothing is rolled back, so the user can submit again.
     */
    private fun answerFailed() {
        ToastNewUtils.OnlyTextToast(
            context,
            "交卷失败，请重试！"
        )
    }

    /**
     * Flags the host via isToAnswerCard and opens the result activity, passing the question list
     * and paper details. Real-question hosts also get the summary list and the prompt map.
     */
    private fun answerSuccess() {
        (activity as FormativeTestHeadActivity?)!!.isToAnswerCard = true
        val intent = Intent(context, FormativeTestAnswerResultActivity::class.java)
        // answerAllEntity must have been loaded by getData, or this throws.
        intent.putParcelableArrayListExtra("answerEntitys", answerAllEntity!!.list)
        val isRealQuestion = activity is RealQuestionTestAnswerActivity
        if (isRealQuestion) {
            val answerResultExaminationSituationEntity =
                (activity as RealQuestionTestAnswerActivity).getAnswerResultExaminationSituationEntity()
            if (answerResultExaminationSituationEntity != null && answerResultExaminationSituationEntity.isNotEmpty()) {
                val answerResultExaminationSituationEntityIndex =
                    (activity as RealQuestionTestAnswerActivity).getAnswerResultExaminationSituationEntityIndex1()
                // The scored section keeps the total goScore gave it and is marked scored, which
                // hides its scoring buttons. An index outside the list, such as -1, marks nothing.
                if (answerResultExaminationSituationEntityIndex in 0 until answerResultExaminationSituationEntity.size) {
                    answerResultExaminationSituationEntity[answerResultExaminationSituationEntityIndex].isScore = 1
                }
            }


            // The list is sent even when it is null or empty. The index check above only guards
            // the marking.
            intent.putParcelableArrayListExtra(
                "answerResultExaminationSituationEntitys", answerResultExaminationSituationEntity
            )
            // promptMap goes in as a sparse parcelable array wrapped in its own Bundle under
            // "bundlePromptData".
            val bundle = Bundle()
            bundle.putSparseParcelableArray(
                "promptData",
                (activity as RealQuestionTestAnswerActivity).promptMap
            )
            intent.putExtra("bundlePromptData", bundle)
        }

        // These extras come from the FormativeTestHeadActivity getters, so every host,
        // real-question or not, must supply them.
        intent.putExtra(
            "paperClassType", (activity as FormativeTestHeadActivity?)!!.getPaperClassType1()
        )
        intent.putExtra("isRealQuestion", isRealQuestion)
        intent.putExtra("paperId", (activity as FormativeTestHeadActivity?)!!.getPaperId1().toString())
        intent.putExtra("paperInfo", (activity as FormativeTestHeadActivity?)!!.getPaperInfo1())
        intent.putExtra("paperName", (activity as FormativeTestHeadActivity?)!!.getPaperName1())
        intent.putExtra("paperTime", (activity as FormativeTestHeadActivity?)!!.getPaperTime1())
        intent.putExtra(
            "paperDifficulty", (activity as FormativeTestHeadActivity?)!!.getPaperDifficulty1()
        )
        startActivity(intent)
    }


    /**
     * Maps a flat list of grid positions onto the shared card entities. Each entity reports its
     * own count, view type and section/relative position for a given index.
     */
    private inner class HomeAdapter constructor(
        var context: Context,
        var answerCardEntitys: ArrayList<AnswerCardEntity>,
        var itemCallback: ItemCallback,
        var currentAbsPos: Int = -1
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Built once from the constructor context, and used by both holder types.
         */
        private val layoutInflater: LayoutInflater = LayoutInflater.from(
            context
        )

        /**
         * Clears and refills the same list the fragment holds. The caller must still notify the
         * adapter.
         */
        fun setData(answerCardEntitys: ArrayList<AnswerCardEntity>) {
            this.answerCardEntitys.clear()
            this.answerCardEntitys.addAll(answerCardEntitys)
        }


        /**
         * Section titles use the title binding; every other view type gets a question cell.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                val answerCardTitleBinding = AnswerCardTitleBinding.inflate(layoutInflater, parent, false)
                return TitleItemViewHolder(answerCardTitleBinding)
            } else {
                val answerCardItemBinding = AnswerCardItemBinding.inflate(layoutInflater, parent, false)
                return ItemViewHolder(answerCardItemBinding)
            }
        }

        /**
         * Asks each card entity in turn to resolve the position, and takes the first match. x is
         * then used as the section index and y as the index inside that section's statuses.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            var point: Point? = null
            val size = answerCardEntitys.size
            for (i in 0 until size) {
                val answerCardEntity = answerCardEntitys[i]
                point = answerCardEntity.getSectionAndReleativePos(position)
                if (point != null) {
                    break
                }
            }
            // A position no entity claims is left unbound.
            if (point == null) return
            if (viewHolder.itemViewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                val answerCardEntity = answerCardEntitys[point.x]
                (viewHolder as TitleItemViewHolder).answerCardTitleBinding.root.text = answerCardEntity.categoryGroup
            } else {

                // A null status list yields null, and the cell is then left as it was.
                val questionStatusEntity = answerCardEntitys[point.x].questionStatusEntitys?.get(
                    point.y
                )

                if (questionStatusEntity != null) {

                    // A cell matching currentAbsPos gets the highlighted drawables with blue text.
                    // It uses the off background if unscored (empty, "0" or "0.0") and the
                    // answered background if scored.
                    if (questionStatusEntity.absPosition == currentAbsPos) {
                        if (TextUtils.isEmpty(questionStatusEntity.answer) || questionStatusEntity.answer == "0" || questionStatusEntity.answer == "0.0") {
                            (viewHolder as ItemViewHolder).answerCardItemBinding.root
                                .setBackgroundResource(
                                    R.drawable.answer_card_item_off_bg
                                )
                            viewHolder.answerCardItemBinding.root.setTextColor(
                                Color.parseColor("#307BFE")
                            )
                        } else {
                            (viewHolder as ItemViewHolder).answerCardItemBinding.root
                                .setBackgroundResource(
                                    R.drawable.answer_card_item_answered
                                )
                            viewHolder.answerCardItemBinding.root.setTextColor(
                                Color.parseColor("#307BFE")
                            )
                        }
                    } else {
                        // Other cells show unscored ones on the no-answer background with grey
                        // text, and scored ones on the filled background with white text.
                        if (TextUtils.isEmpty(questionStatusEntity.answer) || questionStatusEntity.answer == "0" || questionStatusEntity.answer == "0.0") {
                            (viewHolder as ItemViewHolder).answerCardItemBinding.root
                                .setBackgroundResource(
                                    R.drawable.answer_card_item_no_answer
                                )
                            viewHolder.answerCardItemBinding.root.setTextColor(
                                Color.parseColor("#4B4B4B")
                            )
                        } else {
                            (viewHolder as ItemViewHolder).answerCardItemBinding.root
                                .setBackgroundResource(
                                    R.drawable.answer_card_item_on_bg
                                )
                            viewHolder.answerCardItemBinding.root.setTextColor(
                                Color.parseColor("#ffffff")
                            )
                        }
                    }
                    (viewHolder as ItemViewHolder).answerCardItemBinding.root.text =
                        questionStatusEntity.absPosition.toString()
                    (viewHolder as ItemViewHolder).answerCardItemBinding.root.setOnClickListener { v ->
                        if (itemCallback != null) {
                            // Passes the status's own section and index, which survive the merge
                            // in getData. The fragment's itemClick forwards them to the host.
                            itemCallback!!.itemClick(
                                questionStatusEntity.section,
                                questionStatusEntity.questionIndex
                            )
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }

                }
            }
        }


        /**
         * Walks the entities, giving each its index and the running start position. The sum of
         * their counts is the total number of grid cells.
         */
        override fun getItemCount(): Int {
            var tmpPos = 0
            for (i in 0 until answerCardEntitys.size) {
                tmpPos += answerCardEntitys[i].count(i, tmpPos)
            }
            return tmpPos
        }


        /**
         * The first entity returning a non-zero type owns the position. Zero means "not mine", and
         * the fallback returns the base default.
         */
        override fun getItemViewType(position: Int): Int {
            for (i in answerCardEntitys.indices) {
                val answerCardEntity = answerCardEntitys[i]
                val itemViewType = answerCardEntity.getItemViewType(position)
                if (itemViewType != 0) {
                    return itemViewType
                }
            }
            return super.getItemViewType(position)
        }

        /**
         * Drives the span lookup, where section items take one column and everything else a full
         * row.
         */
        fun isNotHead(position: Int): Boolean {
            return getItemViewType(position) == ITEM_TYPE.ITEM_SECTION_ITEM.value
        }

        /**
         * Holds the binding whose root is used as a TextView, for the number label, colours and
         * click.
         */
        inner class ItemViewHolder(var answerCardItemBinding: AnswerCardItemBinding) : RecyclerView.ViewHolder(answerCardItemBinding.root)

        inner class TitleItemViewHolder(var answerCardTitleBinding: AnswerCardTitleBinding) :
            RecyclerView.ViewHolder(answerCardTitleBinding.root)
    }

    /**
     * Ignores clicks while the fragment is detached or the host is finishing. Otherwise it asks
     * whichever of the two answer hosts is present to scroll to that question.
     */
    override fun itemClick(section: Int, questionIndex: Int) {
        if (activity == null) {
            return
        }
        val currentActivity: FragmentActivity = activity!!
        // activity!! above already throws when detached, so only isFinishing matters at this
        // point.
        if (currentActivity == null || currentActivity.isFinishing) {
            return
        }
        if (currentActivity is FormativeTestAnswerActivity) {
            val activity = currentActivity as FormativeTestAnswerActivity?
            activity!!.scrollItemPosition(section, questionIndex)
        } else if (currentActivity is RealQuestionTestAnswerActivity) {
            val activity = currentActivity as RealQuestionTestAnswerActivity?
            activity!!.scrollItemPosition(section, questionIndex)
        }
    }
}
