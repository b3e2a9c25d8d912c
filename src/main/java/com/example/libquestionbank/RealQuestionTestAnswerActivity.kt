/*
 * Shows one exam paper as ViewPager pages: one page for each entry that has a stem, and one page
 * for each sub-question otherwise. The paper comes from paperDetailForApp and is laid out by
 * successData. AnswerViewModel observers write the user's answers into the shared answerAllEntity.
 * Page changes publish the selected entry back to the same LiveData and show the section prompt
 * bound to that entry. On submission, answerNow grades every question into a state code and posts
 * all answers, then commitPaper hands the paper in and answerSuccess opens the result screen with
 * per-section statistics. paperType picks the mode: 0 is a timed test with quit confirmation and a
 * final summary page, 2 skips items the code treats as already answered correctly, and 3 keeps
 * only the entries listed in the sections extra.
 */
package com.example.libquestionbank

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.cy.dialog.BaseDialog
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.ActivityRealQuestionTestAnswerBinding
import com.example.libquestionbank.databinding.GuideLayoutBinding
import com.example.libquestionbank.databinding.RealQuestionPromptBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerCardEntity
import com.example.libquestionbank.entitys.AnswerData
import com.example.libquestionbank.entitys.AnswerDataEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.AnswerResultExaminationSituationEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.QuestionStatusEntity
import com.example.libquestionbank.fragments.BaseDataFragment
import com.example.libquestionbank.fragments.DoubleQuestionHasStemFragment
import com.example.libquestionbank.fragments.DoubleQuestionHasStemMultipleChooseFragment
import com.example.libquestionbank.fragments.DoubleQuestionHasStemQuestionFragment
import com.example.libquestionbank.fragments.FormativeTestAnswerFragment
import com.example.libquestionbank.fragments.FormativeTestSingleFragment
import com.example.libquestionbank.fragments.RealQuestionAnswerFragment
import com.example.libquestionbank.utils.AppUtils
import com.example.libquestionbank.viewmodel.AnswerViewModel
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.MySlideLinearLayout
import com.example.libwords.utils.ProgressDialogUtil
import com.google.gson.Gson
import com.zenlatia.baselibrary.cache.KVUtils
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.LogUtil
import com.trello.rxlifecycle4.android.ActivityEvent
import com.zzhoujay.richtext.RichText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import kotlin.math.ceil

class RealQuestionTestAnswerActivity : FormativeTestHeadActivity() {

    /**
     * Entry indices read from the "sections" intent extra. With paperType 3, only these entries
     * get pages, and answerAllEntity.list is cut down to them once the pages are built.
     */
    private var sections: IntArray? = null

    /**
     * Set when the countdown runs out, either through countDownFinish or a non-positive time
     * returned to onActivityResult. In that case commitPaper shows the time-over dialog instead of
     * opening the results directly.
     */
    private var isFinishTime = false

    private lateinit var activityRealQuestionTestAnswerBinding: ActivityRealQuestionTestAnswerBinding
    /**
     * Inflated in getLayoutId, attached over the content frame by addPrompt, and filled by
     * showPrompt.
     */
    lateinit var realQuestionPromptBinding: RealQuestionPromptBinding
    /**
     * Created in initViewModel. initView calls that after getData, which works because the
     * response is delivered later through the main-thread scheduler, after initView has returned.
     * layoutInitView's page listener reads this field.
     */
    protected lateinit var viewModel: AnswerViewModel

    /**
     * Keyed by group category and filled by initPrompt for the current paperClassType. Each
     * PromptData's section starts at -1. It is bound to the index of the first entry of that
     * category, either in successData or in showPrompt. The whole map is also sent to the result
     * screen.
     */
    @SuppressLint("UseSparseArrays")
    val promptMap: SparseArray<PromptData> = SparseArray()

    /**
     * Pages in pager order. Adapter reads this same list, so adding or removing items followed by
     * notifyDataSetChanged changes what the pager shows.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf()
    // Entry index shown by each page, in page order. Pages with no entry are not listed.
    private val pageEntryIndices: ArrayList<Int> = arrayListOf()
    /**
     * Created on first use, after the binding exists, and keeps a reference to fragments instead
     * of a copy.
     */
    private val adapter by lazy { Adapter(supportFragmentManager, fragments) }

    @SuppressLint("CheckResult")
    fun layoutInitView() {
        // Swiping starts enabled. The notifyCanScrollLiveData observer can switch it off or on
        // later.
        activityRealQuestionTestAnswerBinding.viewPager.setNoScroll(false)
        // Keeps every built page alive, so a page's view state survives while the user swipes
        // through the paper. ViewPager raises values below 1 to 1, so an empty paper still works.
        activityRealQuestionTestAnswerBinding.viewPager.offscreenPageLimit = fragments.size
        activityRealQuestionTestAnswerBinding.viewPager.adapter = adapter
        activityRealQuestionTestAnswerBinding.viewPager.addOnPageChangeListener(object:
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Pages with no entry, such as the summary page added for paperType 0 or 3, are
                // not listed, so getOrNull gives null and the entry-based steps below are skipped.
                val entryIndex = pageEntryIndices.getOrNull(position)
                if (entryIndex != null && entryIndex < answerAllEntity!!.list.size) {
                    // Publishes the selected entry's group category and question start index. The
                    // answer-index observer in initViewModel matches entries on those two values,
                    // updates currentAbsPos and, with no answer payload, returns without writing
                    // anything.
                    viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(
                        answerAllEntity!!.list[entryIndex].attribute!!.groupCategory,
                        answerAllEntity!!.list[entryIndex].questionStartIndex,
                        0,
                        null,
                        null
                    )
                }


                // Re-shows the one-time gesture guide when a stem or open-question page is reached
                // and the user has not dismissed it yet. guidView is only built inside showGuide,
                // so this branch only fires after some earlier showGuide call has created it.
                if (fragments.size > position && (fragments[position] is DoubleQuestionHasStemQuestionFragment || fragments[position] is DoubleQuestionHasStemFragment) && !KVUtils.getBoolean(
                        "is_show_formative_guide"
                    ) &&
                    guidView != null
                ) {
                    guidView!!.visibility = View.VISIBLE
                    showGuide(0,0)
                } else if (fragments.size > position && fragments[position] is DoubleQuestionHasStemMultipleChooseFragment && !KVUtils.getBoolean(
                        "is_show_formative_guide_multiple"
                    ) &&
                    guidView != null
                ) {
                    guidView!!.visibility = View.VISIBLE
                    showGuide(0, 0,true)
                }
                // showPrompt only shows a prompt when its bound section equals this entry index,
                // so the prompt appears on the first entry of each category. paperType 3 never
                // shows prompts here.
                if (entryIndex != null && answerAllEntity!!.list.size > entryIndex) {
                    if (paperType != 3) {
                        val answerEntity = answerAllEntity!!.list[entryIndex]
                        showPrompt(answerEntity!!.attribute!!.groupCategory, entryIndex)
                    }


                }
                // Refreshes the page title of a BaseDataFragment once the pager position reaches
                // the section value of the prompt shown last.
                if (fragments.size > position && currentPromptData != null) {
                    if (currentPromptData!!.section <= position) {

                        (fragments[position] as? BaseDataFragment)?.updateTitle()
                    }
                }

                // In test mode the summary page shows the timer on the right and the title in the
                // centre. Every other page swaps the two.
                if (paperType == 0) {
                    val formativeTestHeadLayoutBinding1 = formativeTestHeadLayoutBinding
                    if (fragments.size > position && fragments[position] is FormativeTestAnswerFragment) {
                        formativeTestHeadLayoutBinding1.rightTime.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding1.rightTv.visibility = View.GONE
                        formativeTestHeadLayoutBinding1.centerTime.visibility = View.GONE
                        formativeTestHeadLayoutBinding1.centerTv.visibility = View.VISIBLE
                    } else {
                        formativeTestHeadLayoutBinding1.rightTime.visibility = View.GONE
                        formativeTestHeadLayoutBinding1.rightTv.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding1.centerTime.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding1.centerTv.visibility = View.GONE
                    }
                }
                isShowAndCloseKeyboard()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

    }

    /**
     * The timer callback marks the time as used up and submits at once. commitPaper then shows
     * giveOver instead of going straight to the results.
     */
    override fun countDownFinish() {
        isFinishTime = true
        answerNow()
    }

    /**
     * Timer callback from the parent class; it only shows a warning toast.
     */
    override fun lastTwoMinFinish() {
        ToastNewUtils.NewOnlyTextToast(this,"距离结束还有5分钟")
    }

    /**
     * Returns the line height in pixels of a 30-pixel font, ceil(descent - ascent). For example,
     * an ascent of -28 and a descent of 7 give 35. The value is sent as the second argument of
     * paperDetailForApp.
     */
    fun getScale():Int{
        val tmpPaint = Paint()
        tmpPaint.textSize = 30f  // 假设文字大小为30
        val fontMetrics = tmpPaint.fontMetrics
        val fontHeight = ceil(fontMetrics.descent - fontMetrics.ascent)
        return fontHeight.toInt()
    }
    /**
     * Loads the paper on the io scheduler and handles the result on the main thread.
     * bindUntilEvent(DESTROY) drops the callbacks once the activity is destroyed. On success the
     * data is stored and the pages are built before the progress dialog is hidden. Any failure
     * ends in errorPaper.
     */
    override fun getData() {
        ProgressDialogUtil.show(this)
        RetrofitManager.getInstance().createReq(AnswerService::class.java)
            .paperDetailForApp(paperId, getScale())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it.isSuccess) {
                    answerAllEntity = it.data
                    successData()
                } else {
                    errorPaper()
                    LogUtil.i(it.code)
                }
                ProgressDialogUtil.hide()
            }, {
                LogUtil.e(it.message, it)
                ProgressDialogUtil.hide()
                errorPaper()
            })

    }

    /**
     * Walks from the end so removing an item does not shift the indices still to visit. Each
     * fragment is also removed from the FragmentManager, synchronously through commitNow, so the
     * adapter does not find stale fragments when notifyDataSetChanged rebuilds the pager.
     */
    fun removeAllFragment() {
        for (index in fragments.size - 1 downTo 0) {
            val fragment: Fragment = fragments[index]
            fragments.remove(fragment)
            removeFragmentInternal(fragment)
        }
        adapter.notifyDataSetChanged()

    }

    private fun removeFragmentInternal(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.remove(fragment)
        fragmentTransaction.commitNow()
    }

    /**
     * Groups consecutive entries that share a groupCategory into runs. For each run it stores the
     * entry count and the number of entries before the run. Categories [5,5,7] give 5→(count 2,
     * start 0) and 7→(count 1, start 2). A run is only stored when the next category begins, and
     * the last run is stored after the loop. When a category forms two separate runs, put keeps
     * the earlier run's data for the middle flush, and the final check skips a last run whose key
     * is already present.
     */
    private fun getQuestionCount(): SparseArray<QuestionCountData> {
        val result = SparseArray<QuestionCountData>()
        // A null or empty paper yields an empty array.
        if (answerAllEntity == null || answerAllEntity!!.list.isEmpty()) {
            return result
        }
        var groupCategory = -1
        var questionCountData: QuestionCountData? = null
        val size = answerAllEntity!!.list.size
        var startIndex = 0
        for (index in 0 until size) {
            val answerEntity = answerAllEntity!!.list[index]
            if (groupCategory != answerEntity!!.attribute!!.groupCategory) {
                if (groupCategory != -1) {
                    // 加入结果集合
                    questionCountData!!.questionStartIndex = startIndex
                    result.put(groupCategory, questionCountData)
                    startIndex += questionCountData.questionCount
                }
                groupCategory = answerEntity.attribute!!.groupCategory
                questionCountData = QuestionCountData(1, 0)
            } else {
                questionCountData!!.questionCount += 1
            }
        }
        // Flushes the last run, which the loop never stores because no later category change
        // follows it.
        if (result.indexOfKey(groupCategory) < 0) {
            questionCountData!!.questionStartIndex = startIndex
            result.put(groupCategory, questionCountData)
        }
        return result
    }

    /**
     * Copies each sub-question's score from the entry's jxa default score list, by position:
     * sub-question i gets subScoreList[i].score. This runs before any page is built.
     */
    private fun clearData() {
        if (answerAllEntity == null || answerAllEntity!!.list.isEmpty()) {
            return
        }
        val size = answerAllEntity!!.list.size
        for (index in 0 until size) {
            val answerEntity = answerAllEntity!!.list[index]
            val questions = answerEntity!!.questions
            if (questions != null && questions.isNotEmpty()) {
                for ((index1, question) in questions.withIndex()) {
                    question.score =
                        answerEntity.jxa!!.paperScoreList!!.default!!.subScoreList!!.get(index1)!!.score
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun successData() {
        // A second successful load first drops the pages built before.
        if (fragments.size > 0) {
            removeAllFragment()
        }
        pageEntryIndices.clear()
        // Collects the entries kept for paperType 3. At the end it replaces answerAllEntity.list.
        val tmpAnswerAllEntity = AnswerAllEntity(null, arrayListOf())
        RichText.initCacheDir(this)

        clearData()

        if (answerAllEntity != null && answerAllEntity!!.list.isNotEmpty()) {

            // Binds the first category's prompt to section 0 and, in test mode, shows it before
            // any page is selected.
            if (paperType != 3) {
                showPrompt(answerAllEntity!!.list[0].attribute!!.groupCategory, 0)
            }
            val questionCountData: SparseArray<QuestionCountData> = getQuestionCount()
            val size = answerAllEntity!!.list.size
            // One-based running count of sub-questions. Entries with 3 and 2 questions get start
            // indices 1 and 4. The count also advances for entries that paperType 3 skips, so kept
            // entries keep their numbering from the full paper.
            var questionStartIndex = 1
            // One-based entry counter. Together with the entry-based starts from getQuestionCount
            // it forms the "k/n" labels. With categories [5,5,7], the second entry gets 2-0 =
            // "2/2" and the third gets 3-2 = "1/1".
            var allIndex = 0
            for (index in 0 until size) {
                var answerEntity = answerAllEntity!!.list[index]
                allIndex++
                val promptData = promptMap[answerEntity!!.attribute!!.groupCategory]
                // Binds each prompt to the index of the first entry of its category, unless
                // showPrompt has already bound it.
                if (promptData != null) {
                    if (promptData.section == -1) {
                        promptData.section = index
                    }
                }


                answerEntity.questionStartIndex = questionStartIndex
                questionStartIndex += answerEntity.questions!!.size
                // The index handed to the fragment and stored in pageEntryIndices. In paperType 3
                // it is the entry's position in the kept list, which becomes answerAllEntity.list
                // at the end, so page-to-entry lookups stay valid afterwards.
                var questionIndex = index
                if (paperType == 3) {
                    // Entries not listed in sections get no page and add nothing to
                    // pageEntryIndices.
                    if (sections != null && sections!!.contains(index)) {
                        answerEntity.questions!!.size
                        tmpAnswerAllEntity.list.add(answerEntity)
                        questionIndex = tmpAnswerAllEntity.list.size - 1
                    } else {
                        continue
                    }
                }

                // An entry with a stem is shown as a single page. Otherwise each sub-question gets
                // its own page in the else branch.
                if (!TextUtils.isEmpty(answerEntity.stem)) {
                    if (paperClassType != 3){
                        // Removes every substring matching /! followed by digits 1–9 and a p.
                        // Papers with paperClassType 3 keep them.
                        answerEntity.stem = Regex("/![1-9]*p").replace(answerEntity.stem!!, "")
                    }
                    // In paperType 2 the entry is left out when every sub-question has a non-empty
                    // answer equal to its non-empty myAnswer. An entry whose questions list is
                    // empty is also left out, because the flag stays true.
                    if (paperType == 2) {
                        var isAddDoubleQuestionFragment=true
                        answerEntity.questions!!.forEach { question ->
                            if (TextUtils.isEmpty(question.answer) || TextUtils.isEmpty(question.myAnswer) || (question.answer != question.myAnswer)) {
                                isAddDoubleQuestionFragment=false
                            }
                        }
                        // 只有存在未答对的小题时才添加
                        if (!isAddDoubleQuestionFragment) {
                            fragments.add(
                                DoubleQuestionHasStemFragment.newInstance(
                                    answerEntity,
                                    questionIndex,
                                    paperType,
                                    paperClassType
                                )
                            )
                        }
                    } else {
                        // Writes the entry's position within its category run, for example "2/2".
                        if (questionCountData.indexOfKey(answerEntity!!.attribute!!.groupCategory) >= 0) {
                            val countData =
                                questionCountData[answerEntity.attribute!!.groupCategory]

                            answerEntity.questionCount =
                                (allIndex - countData.questionStartIndex).toString() + "/" + countData.questionCount
                        }

                        fragments.add(
                            DoubleQuestionHasStemFragment.newInstance(
                                answerEntity,
                                questionIndex,
                                paperType,
                                paperClassType
                            )
                        )
                    }
                } else {
                    answerEntity = answerAllEntity!!.list[index]
                    if (answerEntity.questions != null && answerEntity.questions!!
                            .isNotEmpty()
                    ) {
                        val size2 = answerEntity.questions!!.size
                        for (index2 in 0 until size2) {
                            val question = answerEntity.questions!![index2]
                            // The sub-question label adds the sub-question offset to the entry
                            // counter. For the first entry of a run starting at 0 with allIndex 1,
                            // sub-question 1 gets "2/n", where n is the run's entry count.
                            if (questionCountData.indexOfKey(answerEntity.attribute!!.groupCategory) >= 0) {
                                val countData =
                                    questionCountData[answerEntity.attribute!!.groupCategory]

                                question.questionCount =
                                    (allIndex + index2 - countData.questionStartIndex).toString() + "/" + countData.questionCount
                            }
                            if (question != null) {
                                if (paperClassType != 3){
                                    question.subStem = Regex("/![1-9]*p").replace(question.subStem!!, "")
                                }
                                // In paperType 2, a sub-question whose answer matches
                                // recordInfo.answer gets no page. The answers are first compared
                                // raw, then again with "|" turned into "," in the record and
                                // spaces removed from both. For example, record "A|C" against
                                // answer "A, C" gives "A,C" on both sides, so the question is
                                // skipped.
                                if (paperType == 2 && !TextUtils.isEmpty(question.answer) && !TextUtils.isEmpty(
                                        question.recordInfo?.answer
                                    )
                                ) {
                                    if (question.answer == question.recordInfo?.answer) {
                                        continue
                                    } else {
                                        val rightAnswer =
                                            if (!TextUtils.isEmpty(question.recordInfo?.answer)) {
                                                if (question.recordInfo!!.answer!!.contains("|")) {
                                                    question.recordInfo!!.answer!!.replace("|", ",")
                                                        .replace(" ", "")
                                                } else {
                                                    question.recordInfo!!.answer!!.replace(" ", "")
                                                }
                                            } else {
                                                ""
                                            }
                                        val myAnswer = if (!TextUtils.isEmpty(question.answer)) {
                                            question.answer!!.replace(" ", "")
                                        } else {
                                            ""
                                        }
                                        if (rightAnswer == myAnswer) {
                                            continue
                                        }
                                    }
                                }

                                // For paper classes other than 1 and 2, prefixes the sub-stem with
                                // its paper-wide number. A start index of 4 and sub-question 1
                                // give "5." in front.
                                if (paperClassType != 1 && paperClassType != 2) {
                                    question.subStem = (answerEntity.questionStartIndex + index2)
                                        .toString() + "." + question.subStem
                                }
                                // Category 0 gets a single-choice page, 1 a multiple-choice page,
                                // and 2, 3 and 14 an open-question page. Any other category
                                // produces no page.
                                when (question.category) {
                                    0 -> {
                                        val question1 =
                                            AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                                        // The page title joins the category's title and
                                        // description, both looked up from the group category.
                                        val title = question1?.title + question1?.des
                                        fragments.add(
                                            FormativeTestSingleFragment.newInstance(
                                                question,
                                                title,
                                                answerEntity.attribute!!.groupCategory,
                                                answerEntity.questionStartIndex,
                                                paperType != 0,
                                                paperClassType
                                            )
                                        )
                                    }
                                    1 -> {
                                        val question1 =
                                            AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                                        val title = question1?.title + question1?.des
                                        fragments.add(
                                            DoubleQuestionHasStemMultipleChooseFragment.newInstance(
                                                question,
                                                title,
                                                answerEntity.attribute!!.groupCategory,
                                                answerEntity.questionStartIndex,
                                                paperType != 0,
                                                paperClassType
                                            )
                                        )
                                    }
                                    2, 3, 14 -> {
                                        fragments.add(
                                            DoubleQuestionHasStemQuestionFragment.newInstance(
                                                question,
                                                answerEntity.attribute!!.groupCategory,
                                                answerEntity.questionStartIndex,
                                                paperType != 0,
                                                paperClassType
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }


                }

                // Maps every page added during this entry's iteration to the entry. Entries that
                // produced no page add nothing.
                while (pageEntryIndices.size < fragments.size) {
                    pageEntryIndices.add(questionIndex)
                }
            }
            // Test mode ends with a summary page. It has no entry mapping, so onPageSelected skips
            // the entry steps for it.
            if (paperType == 0) {
                fragments.add(FormativeTestAnswerFragment.newInstance())
            }
            // In paperType 3, if any entry was kept, a summary page is added and
            // answerAllEntity.list is replaced with only the kept entries. Later grading and
            // submission then see just those. When none were kept, the list stays whole and there
            // is no summary page.
            if (paperType == 3) {
                if (tmpAnswerAllEntity.list.isNotEmpty()) {
                    fragments.add(RealQuestionAnswerFragment.newInstance())
                    answerAllEntity!!.list.clear()
                    answerAllEntity!!.list.addAll(tmpAnswerAllEntity.list)
                }
            }
        }
        layoutInitView()
        // ViewPager does not call onPageSelected for the initial page, so the guide for the first
        // page is handled here. It uses the same flags and the guidView check as the listener.
        if (fragments.size > 0 && (fragments[0] is DoubleQuestionHasStemQuestionFragment || fragments[0] is DoubleQuestionHasStemFragment) && !KVUtils.getBoolean(
                "is_show_formative_guide"
            ) && guidView != null
        ) {
            guidView!!.visibility =
                View.VISIBLE
            showGuide(0,0)
        }else if (fragments.size > 0 && fragments[0] is DoubleQuestionHasStemMultipleChooseFragment && !KVUtils.getBoolean(
                "is_show_formative_guide_multiple"
            ) &&
            guidView != null
        ) {
            guidView!!.visibility = View.VISIBLE
            showGuide(0, 0,true)
        }
    }
    /**
     * Reads the extras first, then fills promptMap before getData, so successData finds the
     * prompts. A paperId of -1 shows a toast and closes the screen before anything is loaded.
     */
    override fun initView() {
        sections = intent?.getIntArrayExtra("sections")
        paperType = intent?.getIntExtra("paperType", 0)?:0

        if (paperId == -1) {
            ToastNewUtils.OnlyTextToast(this,"paperId is null!")
            finish()
            return
        }
        initPrompt()
        getData()
        initViewModel()
        initDialog()

        setListenerToRootView()

        addPrompt()
    }

    /**
     * Posted so it runs after layout, when subContent has a position on screen. The prompt overlay
     * is then added to the content frame, with its top margin set to subContent's screen y, so it
     * sits below the header. It is added only once, and only when y is positive. Otherwise the
     * binding stays detached.
     */
    private fun addPrompt() {
        activityBaseBinding.subContent.post {
            val location = IntArray(2)
            activityBaseBinding.subContent.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            if (realQuestionPromptBinding.root.parent == null && y > 0) {
                val view: FrameLayout = findViewById(android.R.id.content)
                view.addView(realQuestionPromptBinding.root)
                (realQuestionPromptBinding.root.layoutParams as FrameLayout.LayoutParams).topMargin =
                    y
                // Hidden until showPrompt makes it visible.
                realQuestionPromptBinding.root.visibility = View.GONE
                realQuestionPromptBinding.root.setOnClickListener {
                    Log.e("TAG", "initView: ")
                }
                realQuestionPromptBinding.root.setPromptDismissCallback(object :
                    MySlideLinearLayout.PromptDismissCallback {
                    override fun onDismiss() {
                    }

                })
                // The overlay's back button asks for confirmation in test mode and closes the
                // screen directly in other modes.
                realQuestionPromptBinding.back.setOnClickListener {
                    if (paperType == 0) {
                        quitPrompt()
                    } else {
                        finish()
                    }

                }
            }
        }

    }

    /**
     * The result is built from the current answers on each call; only the scoring sitting
     * (paperType 3) keeps the rows it was given, as its scores are added to them. A new section
     * starts at each entry whose index equals its prompt's bound section. The previous section is
     * flushed at that point, and the last one is flushed after the loop.
     */
    fun getAnswerResultExaminationSituationEntity(): ArrayList<AnswerResultExaminationSituationEntity> {
        // In paperType 3 the first result built is returned on later calls.
        if (answerResultExaminationSituationEntitys != null && paperType == 3) {
            return answerResultExaminationSituationEntitys!!
        }
        answerResultExaminationSituationEntitys = java.util.ArrayList()
        if (answerAllEntity != null && answerAllEntity!!.list != null) {
            // Holds the group category of the last entry seen. It is stored as the category of the
            // section being flushed.
            var i = -1
            var promptTitle = ""
            var subjectivePositions: ArrayList<Int>? = null
            var promptData: PromptData? = null
            var position = 0
            var rightCount = 0
            var questionCount = 0
            var rightScore = 0f
            for (answerEntity in answerAllEntity!!.list) {
                // Entry index within answerAllEntity.list. It is compared with each prompt's bound
                // section and recorded for entries that contain subjective questions.
                val tmpPosition = position
                val promptDataTmp = promptMap[answerEntity!!.attribute!!.groupCategory]
                if (promptDataTmp != null) {
                    if (promptDataTmp.section == tmpPosition) {
                        if (promptData != null) {
                            // Integer percentage of right answers. For example, 3 of 4 gives
                            // "75%". With no questions the division is NaN, whose toInt is 0, so
                            // the text is "0%".
                            val str: String =
                                (100 * (rightCount * 1.0f / questionCount)).toInt().toString() + "%"
                            val size = subjectivePositions!!.size
                            val section = IntArray(size)
                            for (i1 in 0 until size) {
                                section[i1] = subjectivePositions[i1]
                            }
                            answerResultExaminationSituationEntitys!!.add(
                                AnswerResultExaminationSituationEntity(
                                    str,
                                    questionCount,
                                    rightCount,
                                    rightScore,
                                    i,
                                    promptTitle,
                                    section,
                                    0,
                                    promptData
                                )
                            )
                        }
                        subjectivePositions = arrayListOf()
                        promptTitle = ""
                        promptData = promptDataTmp
                        questionCount = 0
                        rightCount = 0
                        rightScore = 0f
                    }
                }
                // Every entry takes the title of the prompt whose section it currently falls in.
                if (promptData != null) {
                    promptTitle = promptData!!.promptTitle
                }
                i = answerEntity.attribute!!.groupCategory

                if (isSubjectiveQuestion(answerEntity)) {
                    subjectivePositions!!.add(tmpPosition)
                }
                questionCount += answerEntity.questions!!.size
                for (question in answerEntity.questions!!) {
                    var state: Int
                    // State codes: 2 unanswered, 1 right, 0 wrong, 3 subjective and not graded
                    // here. Other objective types are graded by checkoutAnswerState.
                    state = if (TextUtils.isEmpty(question.myAnswer)) {
                        2
                    } else if (question.category == 14) {
                        // Category 14 answers are stored as "choice|text". Both parts must match:
                        // the choice against correct, and the text against answer with <p> and
                        // </p> removed.
                        val split = question.myAnswer!!.split("|")
                        if (split.size == 2 && (split[0] == question.correct) && (split[1] == question.answer!!.replace(
                                "<p>",
                                ""
                            ).replace("</p>", ""))
                        ) {
                            1
                        } else {
                            0
                        }
                    } else if (question.category == 1) {
                        // Multiple choice is stored with "|" separators. "A|C" becomes "A,C" and
                        // is compared with the key after spaces are removed.
                        if (TextUtils.isEmpty(question.answer) || (question.answer!!.replace(" ", "") != question.myAnswer!!.replace("|", ",")
                                .replace(" ", ""))
                        ) {
                            0
                        } else {
                            1
                        }
                    } else {
                        // For other categories, subjectivity is judged by the entry's group
                        // category held in i.
                        if (isSubjectiveQuestion(i)) {
                            3
                        } else {
                            checkoutAnswerState(question.myAnswer, question.answer)
                        }
                    }
                    // Only right answers add to the count and to the score. The score comes from
                    // clearData.
                    if (state == 1) {
                        rightCount += 1
                        rightScore += question.score
                    }

                }
                position++
            }
            // The loop only flushes a section when the next one starts, so the last section is
            // added here if it has questions and a prompt.
            if ((questionCount != 0) && (subjectivePositions != null) && (promptData != null)) {
                val str: String =
                    (100 * (rightCount * 1.0f / questionCount)).toInt().toString() + "%"
                val size = subjectivePositions!!.size
                val section = IntArray(size)
                for (i1 in 0 until size) {
                    section[i1] = subjectivePositions[i1]
                }
                answerResultExaminationSituationEntitys!!.add(
                    AnswerResultExaminationSituationEntity(
                        str,
                        questionCount,
                        rightCount,
                        rightScore,
                        i,
                        promptTitle,
                        section,
                        0,
                        promptData
                    )
                )
            }
        }
        return answerResultExaminationSituationEntitys!!
    }

    /**
     * True for the group categories graded by hand. They get state 3 and are left out of automatic
     * checking.
     */
    private fun isSubjectiveQuestion(categroyGroup: Int): Boolean {
        return categroyGroup == CategoryNumber.ANALYSIS.type || categroyGroup == CategoryNumber.FULLINTHEBLANK.type ||
                categroyGroup == CategoryNumber.TRANSLATION.type || categroyGroup == CategoryNumber.TRANSLATIONII.type ||
                categroyGroup == CategoryNumber.SHORTCOMPOSITION.type || categroyGroup == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type ||
                categroyGroup == CategoryNumber.ANSWERED.type || categroyGroup == CategoryNumber.CORRECTION.type ||
                categroyGroup == CategoryNumber.ANALYSISOFSENTENCES.type
    }

    /**
     * An entry counts as subjective when any of its sub-questions has a category value in the list
     * above.
     */
    private fun isSubjectiveQuestion(answerEntity: AnswerEntity?): Boolean {
        if (answerEntity != null && answerEntity.questions != null) {
            for (question in answerEntity!!.questions!!) {
                if (isSubjectiveQuestion(question.category)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Binds the prompt to this section on first use. After that the prompt is shown only for that
     * same section, so each category's prompt appears once, at its first entry. currentPromptData
     * is updated for every paper type, but the overlay is filled and shown only in test mode.
     */
    fun showPrompt(categroyGroup: Int, section: Int) {
        val promptData = promptMap[categroyGroup]
        if (promptData != null && (promptData.section == -1 || promptData.section == section)) {
            if (promptData.section == -1) {
                promptData.section = section
            }

            currentPromptData = promptData
            if (paperType != 0) {
                return
            }
            realQuestionPromptBinding?.root?.reset()
            realQuestionPromptBinding?.root?.visibility = View.VISIBLE
            realQuestionPromptBinding?.promptTitle?.text = currentPromptData!!.promptTitle
            realQuestionPromptBinding?.promptContent?.text = currentPromptData!!.promptContent
        }
    }

    /**
     * The prompt made current last by showPrompt. It is null until a prompt with a matching
     * section has been shown.
     */
    fun getPrompData():PromptData? {
        return currentPromptData
    }

    private fun initPrompt() {
        // Cleared first so a repeated call does not keep prompts from another paper class. Paper
        // classes without a branch end with no prompts.
        promptMap.clear()
        when (paperClassType) {
            1 -> {
                promptMap.put(
                    CategoryNumber.CLOZE.type,
                    PromptData(
                        "Section I Use of English",
                        "Directions:\n    Read the following text. Choose the best word(s) for each numbered blank and mark A, B, C or D on the ANSWER SHEET. (10 points)"
                    )
                )
                promptMap.put(
                    CategoryNumber.READINGCOMPREHENSION.type,
                    PromptData(
                        "Section II Reading Comprehension",
                        "including Part A（Text 、Text 2、Text 3，Text 4），Part B and Part C"
                    )
                )
                promptMap.put(
                    CategoryNumber.SHORTCOMPOSITION.type,
                    PromptData(
                        "Section III Writing",
                        "including Part A and Part B"
                    )
                )
            }
            2 -> {
                promptMap.put(
                    CategoryNumber.CLOZE.type,
                    PromptData(
                        "Section I Use of English",
                        "Directions:\n    Read the following text. Choose the best word(s) for each numbered blank and mark A, B, C or D on the ANSWER SHEET. (10 points)"
                    )
                )
                promptMap.put(
                    CategoryNumber.READINGCOMPREHENSION.type,
                    PromptData(
                        "Section II Reading Comprehension",
                        "including Part A（Text 、Text 2、Text 3，Text 4），Part B and Part C"
                    )
                )
                promptMap.put(
                    CategoryNumber.TRANSLATIONII.type,
                    PromptData(
                        "Section III Translation",
                        "Directions:\nTranslate the following text into Chinese. Write your translation on the ANSWER SHEET. (15 points)"
                    )
                )
                promptMap.put(
                    CategoryNumber.SHORTCOMPOSITION.type,
                    PromptData(
                        "Section IV Writing",
                        "including Part A and Part B"
                    )
                )
            }

            3 -> {
                promptMap.put(
                    CategoryNumber.SINGLECHOICE.type,
                    PromptData(
                        "一、选择题",
                        "1-8 小题，第小题 4 分，共 32 分.下列每题给出的四个选项中，只有一个选项是符合题目要求的，请将选项前的字母填在答题纸指定位置上。"
                    )
                )
                promptMap.put(
                    CategoryNumber.FULLINTHEBLANK.type,
                    PromptData(
                        "二、填空题",
                        "9-14小题，每小题2分，共24分。请将解答写在答题纸指定位置上。"
                    )
                )
                promptMap.put(
                    CategoryNumber.ANSWERED.type,
                    PromptData(
                        "三、解答题",
                        "15-23 小题，共 94 分。请将解答写在答题纸指定位置上.解答写出文字说明、证明过程或演算步骤。"
                    )
                )
            }

            4 -> {
                promptMap.put(
                    CategoryNumber.SINGLECHOICE.type,
                    PromptData(
                        "一、问题求解",
                        "第1-15 小题，每小题 3 分，共 45 分。下面每题给出的A、B、C、D、E五个选项中，只有一个选项最符合题目要求的。"
                    )
                )
                promptMap.put(
                    CategoryNumber.CLOZE.type,
                    PromptData(
                        "二、条件充分性判断",
                        "第16~25小题，每小题3分，共30分.要求判断每题给出的条件(1)和条件 (2)能否充分支持题干所陈述的结论.A、B、C、D、E五个选项为判断结果，只有一个选项是最符合题目要求的。 "
                    )
                )
                promptMap.put(
                    CategoryNumber.CLOZE.type,
                    PromptData(
                        "三、逻辑推理",
                        "第26 ~55小题，每小题2分，共60分。下列每题给出的A、B、C、D、E五个选项中，只有一个选项是最符合题目要求的。"
                    )
                )
                promptMap.put(
                    CategoryNumber.CLOZE.type,
                    PromptData(
                        "四、写作",
                        "第56 ~57小题，共65分。其中论证有效性分析30分，论说文35分。"
                    )
                )
            }
            5 -> {
                promptMap.put(
                    CategoryNumber.SINGLECHOICE.type,
                    PromptData(
                        "一、单项选择题",
                        "1～16 小题，每小题 1 分，共 16 分。下列每题给出的四个选项中，只有一个选项是符合题目要求的。请在答题卡上将所选项的字母涂黑。"
                    )
                )

                promptMap.put(
                    CategoryNumber.MULTIPLECHOICE.type,
                    PromptData(
                        "二、多项选择题",
                        "17～33 题，每小题 2 分，共 34 分。下列每题给出的四个选项中，至少有两个选项是符合题目要求的。请在答题卡上将所选项的字母涂黑。多选或少选均不得分。"
                    )
                )

                promptMap.put(
                    CategoryNumber.ANALYSIS.type,
                    PromptData(
                        "三、分析题",
                        "34～38 小题，每小题 10 分，共 50 分。要求结合所学知识分析材料并回答问题。"
                    )
                )
            }
        }
    }

    /**
     * paperTime is in minutes and may arrive as the text "null". "120" starts a countdown of
     * 7,200,000 ms. A missing time hides the timer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!TextUtils.isEmpty(paperTime) && (paperTime != "null")) {
            formativeTestHeadLayoutBinding.centerTime.visibility = View.VISIBLE
            updateCountDownTime(paperTime.toInt() * 60 * 1000L)
        } else {
            formativeTestHeadLayoutBinding.centerTime.visibility = View.GONE
        }

        // The right-hand header text is shown only in test mode and in paperType 3.
        if (paperType == 0 || paperType == 3) {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.VISIBLE
        } else {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.GONE
        }
    }

    /**
     * Test mode asks before leaving. Other modes close as usual.
     */
    override fun onBackPressed() {
        if (paperType == 0) {
            quitPrompt()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Header back button, with the same rule as onBackPressed.
     */
    override fun goBack(view: View) {
        if (paperType == 0) {
            quitPrompt()
        } else {
            finish()
        }
    }

    /**
     * One BaseDialog serves both quitPrompt and giveOver. Each of them calls show with its own
     * text and sets its own button listeners.
     */
    private fun initDialog() {
        dialog = BaseDialog(this)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.contentView(R.layout.not_finish_the_paper_submission)
            .animType(BaseDialog.AnimInType.CENTER)
            .canceledOnTouchOutside(true)
    }

    /**
     * Uses the activity as the owner, so fragments that ask for AnswerViewModel through the same
     * activity share these LiveData objects.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(AnswerViewModel::class.java)
        // Finds the entry by group category and question start index, then stores the
        // self-assigned score on the chosen sub-question's record.
        viewModel.notifyScoreLiveData().observe(this) {
            if (it != null && answerAllEntity != null) {
                for (answerEntity in answerAllEntity!!.list) {
                    if ((it.categoryGroup == answerEntity!!.attribute!!.groupCategory) && (it!!.currentIndex == answerEntity.questionStartIndex)) {
                        val question = answerEntity.questions!![it.index]
                        if (question?.recordInfo != null) {
                            question.recordInfo!!.score = it.scoreSelf
                        }
                    }
                }
            }
        }
        // Lets a page lock or unlock swiping.
        viewModel.notifyCanScrollLiveData().observe(this) {
            activityRealQuestionTestAnswerBinding.viewPager.setNoScroll(it)
        }

        // The Point carries the entry's question start index in x and the sub-question offset in
        // y. On the entry's last sub-question the pager moves to item index + 1, and the next
        // entry's start is queued in tmpCurrentAbsPos. Otherwise the queued position is x + y.
        // With x = 4 in a three-question entry, y = 2 moves on and y = 1 queues 5.
        viewModel.getAnswerSectionItemIndexLiveData().observe(this) {
            if (answerAllEntity != null) {
                for ((index, entity) in answerAllEntity!!.list.withIndex()) {
                    if (entity != null && entity.questions != null && entity.questions!!.isNotEmpty()
                        && it.x == entity.questionStartIndex
                    ) {
                        if (it.y == (entity.questions!!.size - 1)) {
                            if ((answerAllEntity!!.list.size - 1) > index) {
                                tmpCurrentAbsPos =
                                    answerAllEntity!!.list[index + 1].questionStartIndex
                            }
                            activityRealQuestionTestAnswerBinding.viewPager.currentItem = index + 1
                        } else {
                            tmpCurrentAbsPos = it.x + it.y
                        }
                    }
                }
            }


        }

        // Removes a deselected option. A multi-option answer is split on "|", the option is
        // removed and the rest is joined again, so "A|B|C" minus "B" becomes "A|C". A single
        // answer equal to the option is cleared.
        viewModel.getUpdateSelectedData().observe(this) {
            if (it != null && answerAllEntity != null) {
                for (entity in answerAllEntity!!.list) {
                    if ((it.categoryGroup == entity!!.attribute!!.groupCategory) && (it!!.currentIndex == entity.questionStartIndex)) {
                        if ((!TextUtils.isEmpty(entity.questions!![it.index]?.myAnswer)) && entity.questions!![it.index].myAnswer!!.contains(
                                "|"
                            )
                        ) {

                            var answers = entity.questions!![it.index].myAnswer!!.split("|") as ArrayList<String>
                            if (answers.contains(it.answerString)) {
                                answers.remove(it.answerString)
                            }
                            if (answers.isNotEmpty()) {
                                entity.questions!![it.index].myAnswer = ""
                                answers.forEach { answer ->
                                    entity.questions!![it.index].myAnswer = if (!TextUtils.isEmpty(entity.questions!![it.index].myAnswer)) {
                                        entity.questions!![it.index].myAnswer + "|" + answer
                                    } else {
                                        answer
                                    }
                                }

                            }
                        } else {
                            if (entity.questions!![it.index].myAnswer == it.answerString) {
                                entity.questions!![it.index].myAnswer = ""
                            }
                        }

                    }
                }
            }
        }

        // Writes the user's answer into the matching entry's sub-question. The storage format
        // depends on the entry's group category.
        viewModel.getAnswerIndexLiveData().observe(this) {
            if (it != null) {
                if (answerAllEntity != null) {
                    for (answerEntity in answerAllEntity!!.list) {
                        if ((it.categoryGroup == answerEntity!!.attribute!!.groupCategory) && (it!!.currentIndex == answerEntity.questionStartIndex)) {
                            // A position queued by the section-item observer takes priority once
                            // and is then cleared. Otherwise the position is the start index plus
                            // the sub-question offset.
                            if (tmpCurrentAbsPos != -1) {
                                currentAbsPos = tmpCurrentAbsPos
                                tmpCurrentAbsPos = -1
                            } else {
                                currentAbsPos = it.currentIndex + it.index
                            }

                            // Page-selection events carry no answer. The return leaves the whole
                            // observer, so later entries are not scanned.
                            if (it?.answerOption == null && TextUtils.isEmpty(it.answerString) && TextUtils.isEmpty(
                                    it.selectString
                                )
                            ) {
                                return@observe
                            }
                            if (answerEntity.attribute!!.groupCategory == CategoryNumber.SINGLECHOICE.type) {
                                answerEntity.questions!![it.index].myAnswer = it.answerOption!!.value
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.MULTIPLECHOICE.type) {
                                answerEntity.questions!![it.index].myAnswer = it.answerString!!
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.FULLINTHEBLANK.type) {
                                if (!TextUtils.isEmpty(it.answerString)) {
                                    answerEntity.questions!![it.index].myAnswer = it.answerString!!
                                }
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.ANSWERED.type) {
                                if (!TextUtils.isEmpty(it.answerString)) {
                                    answerEntity.questions!![it.index].myAnswer = it.answerString!!
                                }
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.CLOZE.type) {
                                answerEntity.questions!![it.index].myAnswer = it.answerOption!!.value
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.READINGCOMPREHENSION.type) {
                                answerEntity.questions!![it.index].myAnswer = it.answerOption!!.value
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.CORRECTION.type) {
                                // Correction answers are stored as "text|choice". A new text
                                // replaces the first part and keeps the choice. A new choice
                                // replaces the second part. Starting from "foo|B", the text "bar"
                                // gives "bar|B". With an empty answer, the choice "C" gives "|C".
                                var answers: List<String>? = null
                                if (!TextUtils.isEmpty(it.answerString)) {
                                    if (!TextUtils.isEmpty(answerEntity.questions!![it.index.toInt()].myAnswer)) {
                                        answers =
                                            answerEntity.questions!![it.index.toInt()].myAnswer!!.split(
                                                "|"
                                            )
                                    }
                                    if (answers == null || answers.size <= 1) {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            it.answerString!!
                                    } else {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            it.answerString!! + "|" + answers.get(1)
                                    }
                                } else if (!TextUtils.isEmpty(it.selectString)) {
                                    if (!TextUtils.isEmpty(answerEntity.questions!![it.index.toInt()].myAnswer)) {
                                        answers =
                                            answerEntity.questions!![it.index.toInt()].myAnswer!!.split(
                                                "|"
                                            )
                                    }
                                    if (answers != null && answers.isNotEmpty()) {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            answers.get(0) + "|" + it.selectString!!
                                    } else {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            "|" + it.selectString!!
                                    }
                                }
                            } else if (answerEntity.attribute!!.groupCategory == CategoryNumber.ANALYSISOFSENTENCES.type) {
                                // Sentence analysis answers build up, each new text appended after
                                // "|".
                                if (TextUtils.isEmpty(answerEntity.questions!![it.index.toInt()].myAnswer)) {
                                    if (!TextUtils.isEmpty(it.answerString)) {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            it.answerString!!
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(it.answerString)) {
                                        answerEntity.questions!![it.index.toInt()].myAnswer =
                                            answerEntity.questions!![it.index.toInt()].myAnswer + "|" + it.answerString
                                    }
                                }
                            } else if ((answerEntity.attribute!!.groupCategory == CategoryNumber.NEWPATTERN_SENTENCEORDER.type) ||
                                answerEntity.attribute!!.groupCategory == CategoryNumber.SENTENCEORDER.type
                            ) {
                                answerEntity.questions!![it.index].myAnswer =
                                    it.answerOption!!.value
                            } else if ((answerEntity.attribute!!.groupCategory == CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type) ||
                                answerEntity.attribute!!.groupCategory == CategoryNumber.SHORTCOMPOSITION.type ||
                                answerEntity.attribute!!.groupCategory == CategoryNumber.TRANSLATION.type
                            ) {
                                answerEntity.questions!![it.index].myAnswer = it.answerString!!
                            }
                        }

                    }
                }
                Log.e("TAG", "initViewModel: ")
            }
        }
    }

    /**
     * Warns that progress is not saved. Confirming opens QuestionBankListActivity without
     * submitting anything. Cancel only closes the dialog.
     */
    private fun quitPrompt() {
        dialog!!.show(
            "中途退出后，将不保存你的测试进度，建议你全部完成测试～", R.id.prompt, R.id.cancel, true,
            R.id.time, null
        )
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        val tv_sure = dialog!!.findViewById<TextView>(R.id.sure)
        tv_sure.text = "退出"
        val cancel = dialog!!.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener { v ->
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        val sure = dialog!!.findViewById<TextView>(R.id.sure)
        sure.setOnClickListener { v ->
            isToAnswerCard = true
            val intent = Intent(this, QuestionBankListActivity::class.java)
            startActivity(intent)
        }
    }



    /**
     * Both bindings are inflated here, before initView runs, because addPrompt and showPrompt use
     * the prompt binding.
     */
    override fun getLayoutId(): Any? {
        activityRealQuestionTestAnswerBinding = ActivityRealQuestionTestAnswerBinding.inflate(
            layoutInflater
        )
        realQuestionPromptBinding = RealQuestionPromptBinding.inflate(
            layoutInflater
        )
        return activityRealQuestionTestAnswerBinding.root
    }

    /**
     * Request 1000 returns the remaining time and an optional question to jump to. In test mode, a
     * non-positive time submits the paper at once. Otherwise the countdown restarts from the
     * returned value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (paperType == 0) {
                    currentTime = data.getLongExtra("currentTime", 0L)
                    if (currentTime <= 0) {
                        isFinishTime = true
                        answerNow()
                    } else {
                        updateCountDownTime(currentTime)
                    }
                }
                val section = data.getIntExtra("section", -1)
                val questionIndex = data.getIntExtra("questionIndex", -1)
                // Both values must be present to jump. A missing extra reads as -1 and skips the
                // jump.
                if (section!=-1&&questionIndex!=-1) {
                    scrollItemPosition(section, questionIndex)
                }
            }
        }
    }

    /**
     * Moves the pager to the page showing the question, then publishes the section and question
     * index to the section-index LiveData.
     */
    fun scrollItemPosition(section:Int,questionIndex:Int) {
        // Ignores a question no page shows.
        val page = pageOf(fragments, section, questionIndex)
        if (page >= 0) {
            activityRealQuestionTestAnswerBinding.viewPager.currentItem = page
            viewModel.getAnswerSectionIndexLiveData().value = Point(section, questionIndex)
        }
    }

    private fun giveOver() {
        // Time-over notice on the shared dialog. Its confirm button opens the result screen.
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
        val button = dialog!!.findViewById<TextView>(R.id.sure)
        button.text = "确认"
        button.setOnClickListener { v ->
            isToAnswerCard = true
            answerSuccess()
        }

    }

    //答完题提交
    private fun answerNow() {
        // Grades every sub-question with the same state codes used for the result statistics,
        // groups them into one card per entry, flattens the cards into AnswerData rows, and posts
        // them all in one request. commitPaper runs only when that request succeeds.
        val answerDatas: ArrayList<AnswerData> = arrayListOf()
        val answerCardEntitys: ArrayList<AnswerCardEntity> = arrayListOf()
        if (answerAllEntity != null && answerAllEntity!!.list != null && answerAllEntity!!.list.isNotEmpty()) {
            for ((index, answerEntity) in answerAllEntity!!.list.withIndex()) {
                val questionCategory =
                    AppUtils.getQuestionCategory(answerEntity.attribute!!.groupCategory)
                val qs: ArrayList<QuestionStatusEntity> = arrayListOf()
                if (answerEntity.questions != null) {
                    for (question in answerEntity.questions!!) {
                        // Answered questions stay 0, meaning wrong, unless one of the checks below
                        // proves them right.
                        var state = 0
                        if (TextUtils.isEmpty(question.myAnswer)) {
                            state = 2
                        } else {
                            if (question.category == 14) {
                                val split = question.myAnswer!!.split("|")
                                if (split.size == 2 && (split[0] == question.correct) && (split[1] == question.answer!!.replace(
                                        "<p>",
                                        ""
                                    ).replace("</p>", ""))
                                ) {
                                    state = 1
                                }
                            } else if (question.category == 1) {
                                if (!TextUtils.isEmpty(question.answer) && (question.answer!!.replace(
                                        " ",
                                        ""
                                    ) == question.myAnswer!!.replace("|", ",").replace(" ", ""))
                                ) {
                                    state = 1
                                }
                            } else {
                                // Here subjectivity is decided by the type of the category looked
                                // up from the entry's group category. Those types get 3 and are
                                // not checked.
                                if ((questionCategory!!.type != CategoryNumber.ANALYSIS.type) &&
                                    (questionCategory!!.type != CategoryNumber.FULLINTHEBLANK.type) &&
                                    (questionCategory!!.type != CategoryNumber.TRANSLATION.type) &&
                                    (questionCategory!!.type != CategoryNumber.TRANSLATIONII.type) &&
                                    (questionCategory!!.type != CategoryNumber.SHORTCOMPOSITION.type) &&
                                    (questionCategory!!.type != CategoryNumber.PRACTICALWRITINGORABSTRACTWRITING.type) &&
                                    (questionCategory!!.type != CategoryNumber.ANSWERED.type) &&
                                    (questionCategory!!.type != CategoryNumber.CORRECTION.type) &&
                                    (questionCategory!!.type != CategoryNumber.ANALYSISOFSENTENCES.type)
                                ) {
                                    state =
                                        checkoutAnswerState(question.myAnswer, question.answer)
                                } else {
                                    state = 3
                                }
                            }
                        }
                        qs.add(
                            QuestionStatusEntity(
                                question.questionIndex + 1,
                                question.myAnswer,
                                answerEntity!!.questionStartIndex + question!!.questionIndex,
                                question!!.questionIndex,
                                state,
                                index,
                                answerEntity.id,
                                answerEntity.chapterId,
                                questionCategory!!.title,
                                qs,
                                index,
                                answerEntity.questionStartIndex
                            )
                        )
                    }

                }
                answerCardEntitys.add(
                    AnswerCardEntity(
                        answerEntity.id,
                        answerEntity.chapterId,
                        questionCategory!!.title,
                        qs,
                        index,
                        answerEntity.questionStartIndex
                    )
                )
            }
        }
        // Turns the per-entry cards into one flat list of rows, each tagged with its card's id and
        // chapterId.
        for (answerCardEntity in answerCardEntitys) {
            if (answerCardEntity.questionStatusEntitys != null) {
                for (questionStatusEntity in answerCardEntity!!.questionStatusEntitys!!) {
                    answerDatas.add(
                        AnswerData(
                            answerCardEntity.chapterId,
                            questionStatusEntity.answer,
                            questionStatusEntity.questionIndex,
                            answerCardEntity.id!!,
                            questionStatusEntity.state,
                            questionStatusEntity.groupCategory,
                            questionStatusEntity.score!!,
                            questionStatusEntity.questionScore,
                            questionStatusEntity.scoreType,
                            questionStatusEntity.scoreFrom,
                            questionStatusEntity.scoreLevel
                        )
                    )
                }
            }

        }

        RetrofitManager.getInstance().createReq(AnswerService::class.java)
            .paperCreateALLAnswer(AnswerDataEntity("$paperId", answerDatas))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it.isSuccess) {
                    commitPaper("$paperId")
                } else {
                    answerFailed()
                }
            }, {
                answerFailed()
            })

    }

    /**
     * usedTime is in whole minutes: the paper time minus the remaining time. For example, "120"
     * with 1,830,000 ms left gives 120 - 30 = 90, because the Long division drops the half minute.
     * A non-numeric paperTime counts as 0.
     */
    fun commitPaper(paperId: String) {
        val formBody: FormBody = FormBody.Builder()
            .add("paperId", paperId)
            .add("usedTime",
                ((paperTime.toIntOrNull() ?: 0) - (currentTime / (1000 * 60))).toString())
            .build()

        RetrofitManager.getInstance().createReq(AnswerService::class.java)
            .handPaper(formBody)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                // After a successful hand-in, a paper that ran out of time shows the time-over
                // dialog first. Otherwise the result screen opens directly.
                if (it.isSuccess) {
                    if (isFinishTime) {
                        giveOver()
                    } else {
                        answerSuccess()
                    }
                } else {
                    answerFailed()
                }
            }, {
                answerFailed()
            })


    }

    private fun answerFailed() {
        ToastNewUtils.OnlyTextToast(this,"交卷失败，请重试！")
    }

    /**
     * Sends the per-section statistics, the prompts (with their bound sections) and the paper
     * details to the result screen, then finishes so Back does not return to the finished paper.
     */
    private fun answerSuccess() {
        isToAnswerCard = true
        val intent = Intent(this, FormativeTestAnswerResultActivity::class.java)
        intent.putParcelableArrayListExtra(
            "answerResultExaminationSituationEntitys",
            getAnswerResultExaminationSituationEntity()
        )
        var bundle = Bundle()
        bundle.putSparseParcelableArray("promptData", promptMap)
        intent.putExtra("bundlePromptData", bundle)
        intent.putExtra("paperClassType", paperClassType)
        intent.putExtra("isRealQuestion", true)
        intent.putExtra("paperId",paperId.toString())
        intent.putExtra("paperTime",paperTime)
        intent.putExtra("paperName",paperName)
        intent.putExtra("paperInfo",paperInfo)
        intent.putExtra("paperDifficulty",paperDifficulty)
        startActivity(intent)
        finish()
    }



    /**
     * On every global layout it recomputes whether the keyboard is up. The current page is told
     * only when that state changes, which tmpKeyboardUp tracks across calls. The size check skips
     * the work while the pager has no page at the current index.
     */
    private fun setListenerToRootView() {
        val rootView: View = (this.window.decorView as FrameLayout).findViewById(android.R.id.content)
        var tmpKeyboardUp = false
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            mKeyboardUp = isKeyboardShown(rootView)
            if (activityRealQuestionTestAnswerBinding.viewPager.currentItem<fragments.size){
                if (mKeyboardUp != tmpKeyboardUp) {
                    tmpKeyboardUp = mKeyboardUp
                    val fragment = fragments.get(activityRealQuestionTestAnswerBinding.viewPager.currentItem)
                    if (fragment is DoubleQuestionHasStemQuestionFragment) {
                        fragment.showKeyboard(keyboardHeight,mKeyboardUp)
                    }else if (fragment is DoubleQuestionHasStemFragment){
                        fragment.showKeyboard(keyboardHeight,mKeyboardUp)
                    }
                }
            }

        })
    }


    /**
     * Height in pixels hidden below the visible frame. It is updated on each layout pass and
     * passed to pages with the keyboard state.
     */
    private var keyboardHeight=0
    /**
     * Treats the keyboard as up when more than 100dp of the root sits below the visible frame. At
     * density 3 that means more than 300 pixels.
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val SOFT_KEY_BOARD_MIN_HEIGHT = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.getResources().getDisplayMetrics()
        val heightDiff = rootView.getBottom() - r.bottom
        keyboardHeight=heightDiff
        Log.e("TAG", "isKeyboardShown: heightDiff=$heightDiff")
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density
    }


    /**
     * Built once and attached to the base root the first time it is needed. It is then hidden and
     * shown for later pages.
     */
    private var guidView: View?=null
    /**
     * Blocks a nested call while showGuide is running. It is reset before every return.
     */
    private var isAdd=false

    /**
     * topMargin 引导布局的上边距
     * gestureViewHeight 手势view的高度
     * isMultiple 是否是多选题类型
     * */
    fun showGuide(topMargin:Int,gestureViewHeight: Int,isMultiple:Boolean=false) {
        if (isAdd) {
            return
        }
        isAdd = true
        if (guidView == null) {
            guidView =
                GuideLayoutBinding.inflate(layoutInflater).root
        }
        if (isMultiple) {
            var guideLayout =
                guidView!!.findViewById<LinearLayout>(R.id.guide_layout)
            var guideLeftAndRightLayout =
                guidView!!.findViewById<LinearLayout>(R.id.guide_left_and_right_layout)

            val multipleLayout =
                guidView!!.findViewById<LinearLayout>(R.id.multiple_layout)


            guideLayout.visibility = View.GONE
            guideLeftAndRightLayout.visibility = View.GONE
            multipleLayout.visibility = View.VISIBLE


            val knowMultipleLayout =
                multipleLayout.findViewById<TextView>(R.id.know_multiple_layout)
            knowMultipleLayout.setOnClickListener { v ->
                KVUtils.putBoolean(
                    "is_show_formative_guide_multiple",
                    true
                )
                guidView!!.visibility = View.GONE
            }

            // An empty click listener keeps taps on the overlay from reaching the pages
            // underneath.
            guidView!!.setOnClickListener { v -> }
            if (guidView!!.parent == null) {
                guidView!!.visibility = View.GONE
                activityBaseBinding.root.addView(guidView)
            }
            isAdd=false
            return

        }
        guidView!!.findViewById<LinearLayout>(R.id.multiple_layout).visibility = View.GONE
        val guideLayout =
            guidView!!.findViewById<LinearLayout>(R.id.guide_layout)
        // Margins of 0 keep the layout's own position. Otherwise the guide moves up by half the
        // status bar height. With a margin of 400 and a status bar of 80, it sits at 360, and a
        // gesture height of 100 puts the left-right panel at 460.
        if (topMargin != 0) {
            val layoutParams = guideLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin - (StatusBarUtils.getHeight(this) / 2)
            guideLayout.layoutParams = layoutParams
        }

        val guideLeftAndRightLayout =
            guidView!!.findViewById<LinearLayout>(R.id.guide_left_and_right_layout)

        if (topMargin != 0 && gestureViewHeight!=0) {
            val layoutParams =
                guideLeftAndRightLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin =
                topMargin - (StatusBarUtils.getHeight(this) / 2) + (gestureViewHeight)
            guideLeftAndRightLayout.layoutParams = layoutParams
        }
        guideLayout.visibility = View.VISIBLE
        guideLeftAndRightLayout.visibility = View.GONE
        val guideLeftAndRight = guideLeftAndRightLayout.findViewById<ImageView>(R.id.guide_left_and_right)
        var bp =
            guideLeftAndRight.layoutParams as LinearLayout.LayoutParams
        bp.width = com.example.basecomponment.utils.AppUtils.getScreenWidth(this)
        // Keeps the image at a 1125:555 ratio across the full screen width. A 1080-pixel screen
        // gives a height of 532.
        bp.height = ((bp.width * 555f) / 1125f).toInt()
        guideLeftAndRight.layoutParams = bp
        val knowTv = guideLayout.findViewById<TextView>(R.id.know)
        knowTv.setOnClickListener { v ->
            KVUtils.putBoolean("is_show_formative_guide", true)
            guideLayout.visibility = View.GONE
            guideLeftAndRightLayout.visibility = View.VISIBLE

        }
        val knowTvLeftAndRight =
            guideLeftAndRightLayout.findViewById<TextView>(R.id.know_left_and_right)

        knowTvLeftAndRight.setOnClickListener { v ->
            guidView!!.visibility = View.GONE
            KVUtils.putBoolean("is_show_formative_guide", true)

        }
        guidView!!.setOnClickListener { v ->
        }
        if (guidView!!.parent == null) {
            guidView!!.visibility = View.GONE
            activityBaseBinding.root.addView(guidView)

        }
        isAdd=false
    }



    /**
     * Built by getQuestionCount for each category run. It holds the number of entries in the run
     * and the number of entries before it. Neither counts sub-questions.
     */
    data class QuestionCountData(
        var  questionCount:Int,
        var  questionStartIndex:Int
    )
    /**
     * Serves the prebuilt fragments in list order. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
     * the visible page reaches the resumed state.
     */
    class Adapter(fm: FragmentManager, var fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }



    }

    /**
     * A section value of -1 means the prompt is not yet bound to an entry. The fields are written
     * and read in the same order, title, content and section, which the parcel constructor and
     * writeToParcel must keep matching.
     */
    data class PromptData(var promptTitle: String, var promptContent: String,var section:Int = -1) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(promptTitle)
            parcel.writeString(promptContent)
            parcel.writeInt(section)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR because Android looks up a field of that name to rebuild the objects, for
         * example from the result screen's bundle.
         */
        companion object CREATOR : Parcelable.Creator<PromptData> {
            override fun createFromParcel(parcel: Parcel): PromptData {
                return PromptData(parcel)
            }

            override fun newArray(size: Int): Array<PromptData?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * Stores the paper details and the Gson JSON of answerAllEntity, including the current
     * answers, under keys prefixed with the paper id.
     */
    fun save(){
        val arrayResponse = Gson().toJson(answerAllEntity)
        KVUtils.putint("${paperId}_paperId",paperId)
        KVUtils.putString("${paperId}_paperName",paperName)
        KVUtils.putint("${paperId}_paperClassType",paperClassType)
        KVUtils.putString("${paperId}_paperTime",paperTime)
        KVUtils.putString("${paperId}_paperInfo",paperInfo)
        KVUtils.putString("${paperId}_paperDifficulty",paperDifficulty)
        KVUtils.putString("${paperId}_data",arrayResponse)
    }
    fun getSaveData(){
        paperId = KVUtils.getint("${paperId}_paperId",)
        paperId = KVUtils.getint("${paperId}_paperId",)
        paperId = KVUtils.getint("${paperId}_paperId",)
        paperId = KVUtils.getint("${paperId}_paperId",)
        paperId = KVUtils.getint("${paperId}_paperId",)
        paperId = KVUtils.getint("${paperId}_paperId",)
    }
}
