/*
 * Runs a timed paper test. It downloads the paper and numbers its questions across sections. It
 * then builds one pager page per shown question or stem section, plus a closing answer-sheet page
 * when paperType is 0. Control runs initView → getData → successData → layoutInitView, while the
 * LiveData observers set up in initViewModel take answer and navigation events and write into
 * answerAllEntity, the state every step shares. The fragments list is the one source for both the
 * pager adapter and the page lookups. When time runs out, answerNow scores every question and
 * uploads the answers, and commitPaper then hands in the paper and leads to the result screen.
 */
package com.example.libquestionbank

import android.content.Intent
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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
import com.example.libquestionbank.databinding.ActivityFormativeTestAnswerBinding
import com.example.libquestionbank.databinding.GuideLayoutBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerCardEntity
import com.example.libquestionbank.entitys.AnswerData
import com.example.libquestionbank.entitys.AnswerDataEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.QuestionStatusEntity
import com.example.libquestionbank.fragments.DoubleQuestionHasStemFragment
import com.example.libquestionbank.fragments.DoubleQuestionHasStemQuestionFragment
import com.example.libquestionbank.fragments.FormativeTestAnswerFragment
import com.example.libquestionbank.fragments.FormativeTestSingleFragment
import com.example.libquestionbank.utils.AppUtils
import com.example.libquestionbank.viewmodel.AnswerViewModel
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.cache.KVUtils
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.LogUtil
import com.trello.rxlifecycle4.android.ActivityEvent
import com.zzhoujay.richtext.RichText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody

/**
 * @desc 测试页面
 */
class FormativeTestAnswerActivity : FormativeTestHeadActivity() {

    /**
     * Gap in pixels between the root view's bottom and the visible window frame. isKeyboardShown
     * writes it on each layout pass, and the keyboard listener passes it to the current
     * stem-question page.
     */
    private var keyboardHeight = 0
    /**
     * Set once the time runs out, either at the countdown end or when a returned result carries no
     * time left. commitPaper then shows the time-over dialog instead of opening the result screen
     * at once.
     */
    private var isFinishTime = false
    /**
     * Guards showGuide against running again while it builds and attaches the guide view. It is
     * cleared once the view has been added.
     */
    private var isAdd = false
    /**
     * Guide overlay, created on the first showGuide call. onPageSelected only changes its
     * visibility when it already exists.
     */
    private var guidView: View? = null
    /**
     * Pages of the pager in display order. The adapter holds this same list, so every change must
     * be followed by notifyDataSetChanged or a fresh adapter assignment. Page indexes used
     * elsewhere are indexes into it.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Set in initViewModel. The page-change listener and scrollItemPosition both use it, so
     * initViewModel must run before the first page change.
     */
    protected lateinit var viewModel: AnswerViewModel
    /**
     * Assigned only in getLayoutId; every access to the pager or the root view needs that call to
     * have run first.
     */
    private lateinit var activityFormativeTestAnswerBinding: ActivityFormativeTestAnswerBinding
    /**
     * Created on first use, in layoutInitView or removeAllFragment, and bound to the activity's
     * fragment manager.
     */
    private val adapter: Adapter by lazy {
        Adapter(supportFragmentManager, fragments)
    }

    
    /**
     * Configures the pager once the page list is built: it passes false to setNoScroll, keeps
     * every page alive and installs the page-change listener. That listener keeps the view model,
     * the guide overlay and the header in step with the page shown. It is called at the end of
     * each successData run.
     */
    fun layoutInitView() {
        activityFormativeTestAnswerBinding.viewPager.setNoScroll(false)
        // Keeps that many pages on each side of the current one, so no page is destroyed while
        // swiping. ViewPager raises any value below 1, including 0 for an empty list, to 1.
        activityFormativeTestAnswerBinding.viewPager.offscreenPageLimit = fragments.size
        activityFormativeTestAnswerBinding.viewPager.adapter = adapter
        activityFormativeTestAnswerBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val pageQuestion = questionAtPage(position)
                if (pageQuestion != null) {
                    // The page position is mapped back to the section and question it shows.
                    // Pages that show no question, such as the final answer-sheet page, are
                    // skipped.
                    val pageSection = answerAllEntity!!.list[pageQuestion.x] as AnswerEntity
                    // The answer observer in initViewModel matches the section by group category
                    // and questionStartIndex and updates currentAbsPos from this event, so the
                    // absolute position follows the page shown.
                    viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(pageSection.attribute!!.groupCategory, pageSection.questionStartIndex, pageQuestion.y, null, null)
                }

                // Stem pages bring the guide overlay back until one of its buttons has stored the
                // is_show_formative_guide flag.
                if (fragments.size > position && (fragments[position] is DoubleQuestionHasStemQuestionFragment || fragments[position] is DoubleQuestionHasStemFragment)) {
                    if (!KVUtils.getBoolean("is_show_formative_guide")) {
                        if (guidView != null) {
                            guidView!!.visibility = View.VISIBLE
                        }
                    }
                }

                // Only paperType 0 has the trailing answer-sheet page. On that page the timer
                // moves to the right slot and the center shows text; every other page swaps them
                // back.
                if (paperType == 0) {
                    if (fragments.size > position && fragments[position] is FormativeTestAnswerFragment) {
                        formativeTestHeadLayoutBinding.rightTime.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding.rightTv.visibility = View.GONE
                        formativeTestHeadLayoutBinding.centerTime.visibility = View.GONE
                        formativeTestHeadLayoutBinding.centerTv.visibility = View.VISIBLE
                    } else {
                        formativeTestHeadLayoutBinding.rightTime.visibility = View.GONE
                        formativeTestHeadLayoutBinding.rightTv.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding.centerTime.visibility = View.VISIBLE
                        formativeTestHeadLayoutBinding.centerTv.visibility = View.GONE
                    }
                }
                isShowAndCloseKeyboard()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Returns the section index (x) and the question index within it (y) whose page, as given by
     * pageOf over the current fragments, equals page, or null when no question maps there. It
     * scans every question in order, so the first match wins and the cost grows with the paper
     * size. Every list entry must be an AnswerEntity or the cast throws; sections with null
     * questions are skipped.
     */
    private fun questionAtPage(page: Int): Point? {
        for ((s, obj) in answerAllEntity!!.list.withIndex()) {
            val questions = (obj as AnswerEntity).questions ?: continue
            for (q in questions.indices) {
                if (pageOf(fragments, s, q) == page) return Point(s, q)
            }
        }
        return null
    }

    /**
     * Called when the countdown ends. Marking the time as finished before answerNow makes
     * commitPaper show the time-over dialog after a successful hand-in.
     */
    override fun countDownFinish() {
        isFinishTime = true
        answerNow()
    }

    // 计算字体高度
    val scale: Int
        get() {
            // Line height in pixels for a 15-pixel text size on a default Paint, rounded up: a
            // descent-minus-ascent of 17.3 gives 18. getData sends it with the paper request.
            val paint = Paint()
            paint.textSize = 15f
            val fm = paint.fontMetrics
            return Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
        }


    /**
     * Inflates the view binding and hands its root back to the caller.
     */
    override fun getLayoutId(): Any {
            activityFormativeTestAnswerBinding = ActivityFormativeTestAnswerBinding.inflate(layoutInflater)
            return activityFormativeTestAnswerBinding.root
        }

    /**
     * Loads the paper detail for paperId. The subscription is bound to DESTROY, so no callback
     * runs on a destroyed activity. Results are observed on the main thread, where successData
     * builds the pages. Any non-success code or error goes to errorPaper and is logged.
     */
    override fun getData() {
        val dentistry: Int = scale
        RetrofitManager.getInstance().createReq(AnswerService::class.java).paperDetailForApp(paperId, dentistry)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<AnswerAllEntity>>(ActivityEvent.DESTROY))
                .subscribe({ response: BaseResponse<AnswerAllEntity> ->
                    if (response.isSuccess) {
                        answerAllEntity = response.data
                        successData()
                    } else {
                        errorPaper()
                        LogUtil.i(response.code)
                    }
                })
                { throwable: Throwable ->
                    errorPaper()
                    LogUtil.i(throwable.message)
                }
    }

    /**
     * Empties the page list from the end backwards, removing each fragment from the fragment
     * manager, then tells the adapter the list changed. Walking backwards keeps the index valid
     * while items are removed.
     */
    fun removeAllFragment() {
        var i = fragments.size - 1
        while (i >= 0) {
            val fragment = fragments[i--]
            fragments.remove(fragment)
            removeFragmentInternal(fragment)
        }
        adapter.notifyDataSetChanged()
    }

    private fun removeFragmentInternal(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(fragment)
        // commitNow applies the removal at once, so the fragments are gone before the adapter is
        // refreshed.
        transaction.commitNow()
    }

    /**
     * Turns the downloaded paper into pages. Old pages are dropped first, so a second run does not
     * stack another set. A section with a stem becomes one DoubleQuestionHasStemFragment; other
     * sections get one page per question of category 0, 2 or 14. Questions of any other category
     * get no page. paperType 2 leaves out what the user already got right.
     */
    private fun successData() {

        if (fragments.size > 0) {
            removeAllFragment()
        }

        // 初始化 RichText 缓存目录
        RichText.initCacheDir(this)

        if (answerAllEntity != null && !answerAllEntity!!.list.isEmpty()) {
            var questionIndex = 1
            // Question numbers run on across sections and start at 1. Sections with 3, 2 and 4
            // questions get start indexes 1, 4 and 6. A section whose questions are null adds
            // nothing to the count.
            for (i in 0 until answerAllEntity!!.list.size) {

                (answerAllEntity!!.list[i] as AnswerEntity).questionStartIndex = questionIndex
                questionIndex += (answerAllEntity!!.list[i] as AnswerEntity).questions?.size ?: 0

                if (!TextUtils.isEmpty((answerAllEntity!!.list[i] as AnswerEntity).stem)) {
                    // For paperType 2 a stem section is kept only if at least one of its questions
                    // is unanswered, has no key, or differs from its key; hasError stays true only
                    // when every question matches. For example, answers A and B against keys A and
                    // C end with hasError false, so the section is added. questions must be
                    // non-null here.
                    if (paperType == 2) {
                        var hasError = true
                        for (question in (answerAllEntity!!.list[i] as AnswerEntity).questions!!) {
                            if (TextUtils.isEmpty(question.answer) || TextUtils.isEmpty(question.myAnswer) || question.answer != question.myAnswer) {
                                hasError = false
                                break
                            }
                        }
                        if (!hasError) {
                            fragments.add(DoubleQuestionHasStemFragment.newInstance(answerAllEntity!!.list[i] as AnswerEntity, i, paperType))
                        }
                    } else {
                        fragments.add(DoubleQuestionHasStemFragment.newInstance(answerAllEntity!!.list[i] as AnswerEntity, i, paperType))
                    }
                } else {

                    var questions = (answerAllEntity!!.list[i] as AnswerEntity).questions
                    if (questions == null || questions.isEmpty()) {
                        // Sections with no questions add no page, but their questionStartIndex has
                        // already been set above.
                        continue
                    }

                    for (question in questions) {
                        if (question != null) {
                            // In paperType 2, a question is skipped when its key equals the answer
                            // held in recordInfo. This check compares recordInfo.answer, not
                            // myAnswer.
                            if (paperType == 2 && !TextUtils.isEmpty(question.answer) && !TextUtils.isEmpty(question.recordInfo?.answer) && question.answer == question.recordInfo?.answer) {
                                continue
                            }

                            when (question.category) {

                                0 -> {
                                    // The page title is the category's title followed by its
                                    // description, both looked up from the section's group
                                    // category.
                                    val s = AppUtils.getQuestionCategory((answerAllEntity!!.list[i] as AnswerEntity).attribute!!.groupCategory)?.title + AppUtils.getQuestionCategory((answerAllEntity!!.list[i] as AnswerEntity).attribute!!.groupCategory)?.des
                                    // The last argument is true for every paperType except 0.
                                    fragments.add(FormativeTestSingleFragment.newInstance(question, s, (answerAllEntity!!.list[i] as AnswerEntity).attribute!!.groupCategory, (answerAllEntity!!.list[i] as AnswerEntity).questionStartIndex, paperType != 0))
                                }

                                // Categories 2 and 14 share the stem-question page type, the type
                                // to which setListenerToRootView sends keyboard changes.
                                2, 14 -> {
                                    fragments.add(DoubleQuestionHasStemQuestionFragment.newInstance(question, (answerAllEntity!!.list[i] as AnswerEntity).attribute!!.groupCategory, (answerAllEntity!!.list[i] as AnswerEntity).questionStartIndex, paperType != 0))
                                }
                            }
                        }
                    }
                }
            }

            // Only paperType 0 ends with the answer-sheet page, which the header logic in
            // layoutInitView recognizes by its type.
            if (paperType == 0) {
                fragments.add(FormativeTestAnswerFragment.newInstance())
            }
        }

        // Runs even when the paper is empty, which leaves the pager with no pages.
        layoutInitView()
    }

    /**
     * Reads paperType (0 when missing) and stops early if paperId is -1. The calls then start the
     * paper load, create the view model and its observers, prepare the dialog and install the
     * keyboard listener.
     */
    override fun initView() {
        paperType = if (intent != null) {
            intent.getIntExtra("paperType", 0)
        } else {
            0
        }

        if (paperId == -1) {
            ToastNewUtils.OnlyTextToast(this, "paperId is null!")
            finish()
            return
        }

        // The load result is posted to the main thread, so initViewModel, which runs next on that
        // thread, finishes before successData can run.
        getData()
        initViewModel()
        initDialog()
        setListenerToRootView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No timer is shown when paperTime is empty or the text "null". Otherwise paperTime must
        // be a whole number of minutes, or toInt() throws: "30" becomes 30 × 60 × 1000 = 1,800,000
        // ms for the countdown.
        if (TextUtils.isEmpty(paperTime) || paperTime == "null") {
            formativeTestHeadLayoutBinding.centerTime.visibility = View.GONE
        } else {
            formativeTestHeadLayoutBinding.centerTime.visibility = View.VISIBLE
            val totalTime = paperTime.toInt() * 60 * 1000.toLong()
            updateCountDownTime(totalTime)
        }

        // The right header text is shown only for paperType 0.
        if (paperType != 0) {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.GONE
        } else {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.VISIBLE
        }
    }

    /**
     * Nothing happens when the two-minute mark passes.
     */
    override fun lastTwoMinFinish() {

    }

    /**
     * paperType 0 asks before leaving; every other type leaves at once.
     */
    override fun onBackPressed() {
        if (paperType == 0) {
            quitPrompt()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same rule for the header's back button, but other types finish the activity directly.
     */
    override fun goBack(view: View) {
        if (paperType == 0) {
            quitPrompt()
        } else {
            finish()
        }
    }

    /**
     * Prepares the shared dialog with the unfinished-paper layout. The chained
     * canceledOnTouchOutside(true) turns outside-touch cancelling back on, and quitPrompt and
     * giveOver reuse the dialog and set both cancel settings again on each show.
     */
    private fun initDialog() {
        dialog = BaseDialog(this)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.contentView(R.layout.not_finish_the_paper_submission).animType(BaseDialog.AnimInType.CENTER).canceledOnTouchOutside(true)
    }

    private fun initViewModel() {
        // Four observers follow: scroll locking, moving to the next section, removing an answer
        // and writing an answer. Only the last two write myAnswer in this file.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(AnswerViewModel::class.java)
        viewModel.notifyCanScrollLiveData().observe(this) { b: Boolean ->
            activityFormativeTestAnswerBinding.viewPager.setNoScroll(b)
        }

        // 篇章最后一题作答后切换到下一篇章
        viewModel.getAnswerSectionItemIndexLiveData().observe(this) { point: Point ->
            if (answerAllEntity != null) {
                // point.x is a section's questionStartIndex and point.y a question index inside
                // it. Answering the last question moves the pager one page on and queues the next
                // section's start in tmpCurrentAbsPos; any other question queues x + y. For a
                // section starting at 4 with 2 questions, (4, 1) queues 6 when the next section
                // starts at 6 and turns the page, while (4, 0) queues 4. The answer observer below
                // consumes the queued value.
                for ((i, answerEntity1) in answerAllEntity!!.list.withIndex()) {
                    val answerEntity = answerEntity1 as AnswerEntity?
                    if (answerEntity != null && answerEntity.questions != null && !answerEntity.questions!!.isEmpty() && point.x == answerEntity.questionStartIndex) {
                        if (point.y == answerEntity.questions!!.size - 1) {

                            if (answerAllEntity!!.list.size - 1 > i) {
                                tmpCurrentAbsPos = (answerAllEntity!!.list.get(i + 1) as AnswerEntity).questionStartIndex
                            }

                            // On the last page the next index is past the end; ViewPager clamps it
                            // to the final page.
                            activityFormativeTestAnswerBinding.viewPager.setCurrentItem(activityFormativeTestAnswerBinding.viewPager.currentItem + 1)
                        } else {
                            tmpCurrentAbsPos = point.x + point.y
                        }
                    }
                }
            }
        }

        // 更新数据
        viewModel.getUpdateSelectedData().observe(this) { answerEntity: UserAnswerEntity? ->
            if (answerEntity == null) return@observe
            // Removes one value from a question's stored answer. For a "|"-joined answer, the
            // first copy of answerString is dropped and the rest are joined again, so "A|B|C"
            // minus "B" gives "A|C". A single answer is cleared only when it equals answerString.
            // The section is found by group category and questionStartIndex, and index must fall
            // inside its questions.
            if (answerAllEntity != null) {
                for (obj in answerAllEntity!!.list) {
                    val answerAllEntity = obj as AnswerEntity
                    if (answerEntity.categoryGroup == answerAllEntity.attribute!!.groupCategory && answerEntity.currentIndex == answerAllEntity.questionStartIndex) {
                        if (!TextUtils.isEmpty(answerAllEntity.questions!![answerEntity.index].myAnswer) && answerAllEntity.questions!![answerEntity.index].myAnswer!!.contains("|")) {
                            // 防止重复
                            val mutableList = answerAllEntity.questions!![answerEntity.index].myAnswer!!.split("|") as ArrayList<String>
                            if (mutableList.contains(answerEntity.answerString)) {
                                mutableList.remove(answerEntity.answerString)
                            }
                            if (!mutableList.isEmpty()) {
                                // Cleared before rebuilding; the loop adds "|" only once the
                                // answer is non-empty, so no leading separator appears.
                                answerAllEntity.questions!![answerEntity.index].myAnswer = ""
                            } else {
                                continue
                            }

                            for (s in mutableList) {
                                answerAllEntity.questions!![answerEntity.index].myAnswer = answerAllEntity.questions!![answerEntity.index].myAnswer + (if (!TextUtils.isEmpty(answerAllEntity.questions!![answerEntity.index].myAnswer)) "|" else "") + s
                            }
                        } else if (answerAllEntity.questions!![answerEntity.index].myAnswer == answerEntity.answerString) {
                            answerAllEntity.questions!![answerEntity.index].myAnswer = ""
                        }

                    }
                }
            }
        }

        // 按题型写入作答
        viewModel.getAnswerIndexLiveData().observe(this, observe@{ answerEntity ->


            if (answerEntity == null) return@observe

            // Records an answer for the matched section's question. currentAbsPos takes the value
            // queued by the section observer if there is one, and the queue is reset to -1;
            // otherwise it is currentIndex + index. This update happens even for events that carry
            // no answer, and an event with no option and no text stops right after it.
            if (answerAllEntity != null) {
                for (obj in answerAllEntity!!.list) {
                    val answerAllEntity = obj as AnswerEntity
                    if (answerEntity.categoryGroup == answerAllEntity.attribute!!.groupCategory && answerEntity.currentIndex == answerAllEntity.questionStartIndex) {
                        if (tmpCurrentAbsPos != -1) {
                            currentAbsPos = tmpCurrentAbsPos
                            tmpCurrentAbsPos = -1
                        } else {
                            currentAbsPos = answerEntity.currentIndex + answerEntity.index
                        }

                        if (answerEntity.answerOption == null && TextUtils.isEmpty(answerEntity.answerString) && TextUtils.isEmpty(answerEntity.selectString)) {
                            return@observe
                        }

                        // Single choice, cloze, reading comprehension and sentence order groups
                        // store the chosen option's value, so answerOption must be non-null for
                        // them.
                        if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.SINGLECHOICE.type) {
                            answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerOption!!.value
                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.FULLINTHEBLANK.type) {

                            // Fill-in-the-blank keeps the earlier answer when the new text is
                            // empty.
                            if (!TextUtils.isEmpty(answerEntity.answerString)) {
                                answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerString!!
                            }

                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.CLOZE.type) {

                            answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerOption!!.value

                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.READINGCOMPREHENSION.type) {

                            answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerOption!!.value

                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.CORRECTION.type) {

                            // Correction answers are stored as "text|selection". New text replaces
                            // the first part and keeps a second part if one exists: "x|y" with
                            // text "z" becomes "z|y", while "x" becomes "z". A new selection
                            // replaces the second part: "x|y" with "S" becomes "x|S", "x" becomes
                            // "x|S", and an empty answer becomes "|S".
                            var s: List<String>? = null

                            if (!TextUtils.isEmpty(answerEntity.answerString)) {

                                if (!TextUtils.isEmpty(answerAllEntity.questions!![answerEntity.index].myAnswer)) {
                                    s = answerAllEntity.questions!![answerEntity.index].myAnswer!!.split("|")
                                }

                                if (s == null || s.size <= 1) {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerString!!
                                } else {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerString + "|" + s!![1]
                                }

                            } else if (!TextUtils.isEmpty(answerEntity.selectString)) {

                                if (!TextUtils.isEmpty(answerAllEntity.questions!![answerEntity.index].myAnswer)) {
                                    s = answerAllEntity.questions!![answerEntity.index].myAnswer!!.split("|")
                                }

                                if (s == null || s.isEmpty()) {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = "|" + answerEntity.selectString
                                } else {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = s[0] + "|" + answerEntity.selectString
                                }

                            }

                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.ANALYSISOFSENTENCES.type) {

                            // Sentence analysis appends each new text with "|", so "a" then "b"
                            // gives "a|b". The removal observer above takes single values out
                            // again.
                            if (TextUtils.isEmpty(answerAllEntity.questions!![answerEntity.index].myAnswer)) {
                                if (!TextUtils.isEmpty(answerEntity.answerString)) {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerString!!
                                }
                            } else {
                                if (!TextUtils.isEmpty(answerEntity.answerString)) {
                                    answerAllEntity.questions!![answerEntity.index].myAnswer = answerAllEntity.questions!![answerEntity.index].myAnswer + "|" + answerEntity.answerString
                                }
                            }
                        } else if (answerAllEntity!!.attribute!!.groupCategory == CategoryNumber.SENTENCEORDER.type) {

                            answerAllEntity.questions!![answerEntity.index].myAnswer = answerEntity.answerOption!!.value

                        }
                    }
                }
            }

            Log.e("TAG", "initViewModel: ")
        })
    }

    /**
     * Warns that leaving midway will not save the test progress, and relabels the confirm button
     * as exit. Cancel only dismisses the dialog. Confirm sets isToAnswerCard and opens
     * FormativeTestActivity without finishing this activity.
     */
    private fun quitPrompt() {

        dialog!!.show("中途退出后，将不保存你的测试进度，建议你全部完成测试～", R.id.prompt, R.id.cancel, true, R.id.time, null)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.findViewById<TextView>(R.id.sure).text = "退出"

        dialog!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }

        dialog!!.findViewById<TextView>(R.id.sure).setOnClickListener {
            isToAnswerCard = true
            startActivity(Intent(this@FormativeTestAnswerActivity, FormativeTestActivity::class.java))
        }
    }

    /**
     * Handles results for request code 1000. The returned remaining time (ms, 0 when missing) ends
     * the test at once when it is 0 or less; otherwise the countdown restarts from it. A returned
     * section and question index, both required, then move the pager there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            currentTime = data.getLongExtra("currentTime", 0)

            if (currentTime <= 0) {
                isFinishTime = true
                answerNow()
            } else {
                updateCountDownTime(currentTime)
            }

            val currentSection = data.getIntExtra("section", -1)
            val questionIndex = data.getIntExtra("questionIndex", -1)
            if (currentSection != -1 && questionIndex != -1) {
                scrollItemPosition(currentSection, questionIndex)
            }
        }
    }

    /**
     * Moves the pager to the page that pageOf gives for the section and question index, then
     * publishes the pair on the section-index LiveData.
     */
    fun scrollItemPosition(section: Int, questionIndex: Int) {
        // Ignores a question no page shows.
        val page = pageOf(fragments, section, questionIndex)
        if (page >= 0) {
            activityFormativeTestAnswerBinding.viewPager.currentItem = page
            viewModel.getAnswerSectionIndexLiveData().value = Point(section, questionIndex)
        }
    }


    // 到执行完成时间时，交卷
    private fun giveOver() {
        // Tells the user that time is over and the paper has been handed in; confirm opens the
        // result screen.
        dialog!!.show("测试时间已结束，你的测试试卷已提交～", R.id.prompt, R.id.cancel, false, R.id.time, null)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.findViewById<TextView>(R.id.sure).text = "确认"

        dialog!!.findViewById<TextView>(R.id.sure).setOnClickListener {
            isToAnswerCard = true

            answerSuccess()
        }
    }

    /**
     * Scores every question and groups the results per section into answer cards. It then flattens
     * the cards into one AnswerData list and uploads it; only a successful upload goes on to
     * commitPaper. Each section needs a known group category, because its title is read through a
     * non-null assertion.
     */
    private fun answerNow() {

        val data: ArrayList<AnswerData> = ArrayList<AnswerData>()
        val answerCards: ArrayList<AnswerCardEntity> = ArrayList<AnswerCardEntity>()

        if (answerAllEntity != null && answerAllEntity!!.list != null && !answerAllEntity!!.list.isEmpty()) {
            for (index in 0 until answerAllEntity!!.list.size) {
                val answerEntity1 = answerAllEntity!!.list[index] as AnswerEntity
                val tempGroupType = AppUtils.getQuestionCategory(answerEntity1.attribute!!.groupCategory)
                val questionStatusEntitys: ArrayList<QuestionStatusEntity> = ArrayList<QuestionStatusEntity>()
                if (answerEntity1.questions != null) {
                    for (question in answerEntity1.questions!!) {
                        var state: Int
                        // The checks run in order, so an empty answer is state 2 even in a
                        // free-text group. Category 1 compares with spaces removed and "|" read as
                        // ",": key "A, B" and answer "A|B" both become "A,B", which is state 1.
                        if (TextUtils.isEmpty(question.myAnswer)) {
                            state = 2
                        } else if (question.category == 14) {
                            // 作答格式为 correct|answer，两部分分别比对
                            val myAnswerItems = question.myAnswer!!.split("|")
                            // The key's <p> tags are stripped before comparing. "r|ans" against
                            // correct "r" and answer "<p>ans</p>" is state 1, and any answer
                            // without exactly one "|" is state 0.
                            state = if (myAnswerItems.size != 2 || myAnswerItems[0] != question.correct || myAnswerItems[1] != question.answer!!.replace("<p>", "").replace("</p>", "")) 0 else 1
                        } else if (question.category == 1) {
                            // 去掉空格后比对，作答中的 | 视为 ,
                            state = if (TextUtils.isEmpty(question.answer) || question.answer!!.replace(" ", "") != question.myAnswer!!.replace("|", ",").replace(" ", "")) 0 else 1
                        } else if (tempGroupType!!.type == CategoryNumber.TRANSLATION.type || tempGroupType.type == CategoryNumber.SHORTCOMPOSITION.type || tempGroupType.type == CategoryNumber.ANALYSIS.type) {
                            // 翻译/解析/短作文题状态记为 3
                            state = 3
                        } else {
                            // Every other question is scored by checkoutAnswerState from the
                            // stored answer and the key.
                            state = checkoutAnswerState(question.myAnswer, question.answer)
                        }
                        // Passes questionIndex + 1 and the section's questionStartIndex +
                        // questionIndex; with questionIndex 1 in a section starting at 4, these
                        // are 2 and 5.
                        val questionStatusEntity = QuestionStatusEntity(question.questionIndex + 1, question.myAnswer, answerEntity1.questionStartIndex + question.questionIndex, question.questionIndex, state, index, answerEntity1.id, answerEntity1.chapterId, tempGroupType!!.title, questionStatusEntitys, index, answerEntity1.questionStartIndex)
                        questionStatusEntitys.add(questionStatusEntity)
                    }
                }

                // Every section gets a card, even one without questions; the loop below skips such
                // cards.
                val answerCardEntity = AnswerCardEntity(answerEntity1.id, answerEntity1.chapterId, tempGroupType!!.title, questionStatusEntitys, index, answerEntity1.questionStartIndex)
                answerCards.add(answerCardEntity)
            }
        }

        for (answerCardEntity in answerCards) {
            val questionStatusEntitys = answerCardEntity.questionStatusEntitys
            if (questionStatusEntitys == null || questionStatusEntitys.isEmpty()) {
                continue
            }

            for (questionStatusEntity in questionStatusEntitys) {

                // score is asserted non-null, so every status entry must carry one.
                val answerData = AnswerData(answerCardEntity.chapterId, questionStatusEntity.answer, questionStatusEntity.questionIndex, answerCardEntity.id!!, questionStatusEntity.state, questionStatusEntity.groupCategory, questionStatusEntity.score!!, questionStatusEntity.questionScore, questionStatusEntity.scoreType, questionStatusEntity.scoreFrom, questionStatusEntity.scoreLevel)
                data.add(answerData)
            }
        }

        // The upload is bound to DESTROY. Success continues to commitPaper, and a failure code or
        // an error shows the retry toast.
        RetrofitManager.getInstance().createReq(AnswerService::class.java).paperCreateALLAnswer(AnswerDataEntity(paperId.toString(), data))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<Any>>(ActivityEvent.DESTROY))
                .subscribe({ response: BaseResponse<Any> ->
                    if (response.isSuccess) {
                        commitPaper(paperId.toString())
                    } else {
                        answerFailed()
                    }
                })
                { throwable: Throwable ->
                    answerFailed()
                }
    }

    /**
     * Hands in the paper with the minutes used, which is paperTime minus the whole minutes left.
     * With paperTime "30" and currentTime 754,000 ms, 754000 / 60000 = 12, so usedTime is 18.
     * After success, the time-over dialog appears if time ran out; otherwise the result screen
     * opens directly.
     */
    fun commitPaper(paperId: String) {
        val formBody = FormBody.Builder()
                .add("paperId", paperId)
                .add("usedTime", ((paperTime.toIntOrNull() ?: 0) - (currentTime / 60000)).toString())
                .build()
        RetrofitManager.getInstance().createReq(AnswerService::class.java).handPaper(formBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<BaseResponse<Any>>(ActivityEvent.DESTROY))
                .subscribe({ response: BaseResponse<Any> ->
                    if (response.isSuccess) {
                        if (isFinishTime) {
                            giveOver()
                        } else {
                            answerSuccess()
                        }
                    } else {
                        answerFailed()
                    }
                })
                { throwable: Throwable ->
                    answerFailed()
                }
    }

    /**
     * Only shows a toast saying the hand-in failed and asking the user to retry; no state changes.
     */
    private fun answerFailed() {
        ToastNewUtils.OnlyTextToast(this, "交卷失败，请重试！")
    }

    /**
     * Opens the result screen with the paper's id, time, name and difficulty, then finishes this
     * activity so back does not return to the test.
     */
    private fun answerSuccess() {
        isToAnswerCard = true
        val intent = Intent(this@FormativeTestAnswerActivity, FormativeTestAnswerResultActivity::class.java)
        intent.putExtra("paperId", paperId.toString())
        intent.putExtra("paperTime", paperTime)
        intent.putExtra("paperName", paperName)
        intent.putExtra("paperDifficulty", paperDifficulty)
        startActivity(intent)
        finish()
    }

    /**
     * 监听键盘弹出/收起，并通知当前页的 DoubleQuestionHasStemQuestionFragment
     */
    private fun setListenerToRootView() {
        // Listens to every global layout pass of the content view and passes the keyboard state
        // and height to the current page when it is a stem-question page. The index check covers
        // layout passes that happen before the page list is built.
        val rootView = (window.decorView as FrameLayout).findViewById<View>(android.R.id.content)
        (rootView as FrameLayout)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        ViewTreeObserver.OnGlobalLayoutListener {
                            // isKeyboardShown also updates keyboardHeight, so it must run before
                            // the height is read below.
                            mKeyboardUp = isKeyboardShown(rootView)
                            if (activityFormativeTestAnswerBinding.viewPager.getCurrentItem() < fragments.size) {
                                val fragment = fragments[activityFormativeTestAnswerBinding.viewPager.getCurrentItem()]
                                if (fragment is DoubleQuestionHasStemQuestionFragment) {
                                    (fragments[activityFormativeTestAnswerBinding.viewPager.getCurrentItem()] as DoubleQuestionHasStemQuestionFragment).showKeyboard(keyboardHeight, mKeyboardUp)
                                }
                            }
                        }
                )
    }

    /**
     * The keyboard counts as shown when the root view's bottom lies more than 100 dp below the
     * visible frame's bottom. At density 3.0 that is 300 px, so a gap of 900 px means shown and a
     * gap of 0 means hidden.
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val metrics = rootView.getResources().getDisplayMetrics()
        keyboardHeight = rootView.getBottom() - r.bottom
        Log.e("TAG", "isKeyboardShown: heightDiff=$keyboardHeight")
        // Threshold size (dp) to differentiate between keyboard and rotation
        return keyboardHeight > 100 * metrics.density
    }

    /**
     * Serves pages straight from the shared list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the page shown reaches RESUMED and the others stay at STARTED.
     */
    class Adapter(fm: FragmentManager, var fragments: List<Fragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }

    /**
     * 显示操作引导层
     *
     * @param topMargin 引导层顶部位置
     * @param gestureViewHeight 左右滑动引导相对上一层的偏移
     */
    fun showGuide(topMargin: Int, gestureViewHeight: Int) {
        // Builds and attaches the two-step guide overlay. The first panel sits at topMargin less
        // half the status bar height, and the swipe panel sits gestureViewHeight lower. It returns
        // early if the overlay already has a parent.
        if (!isAdd) {
            isAdd = true
            if (guidView == null) {
                val guideLayoutBinding = GuideLayoutBinding.inflate(layoutInflater)
                guidView = guideLayoutBinding.root
            }

            if (guidView!!.parent != null) {
                return
            }

            val guideLayoutBinding = guidView!!.findViewById<LinearLayout>(R.id.guide_layout)

            val layoutParams = guideLayoutBinding.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin - StatusBarUtils.getHeight(this) / 2
            guideLayoutBinding.layoutParams = layoutParams

            val otherGuideLayoutBinding = guidView!!.findViewById<LinearLayout>(R.id.guide_left_and_right_layout)
            val otherLayoutParams = otherGuideLayoutBinding.layoutParams as FrameLayout.LayoutParams
            otherLayoutParams.topMargin = topMargin - StatusBarUtils.getHeight(this) / 2 + gestureViewHeight
            otherGuideLayoutBinding.layoutParams = otherLayoutParams

            guideLayoutBinding.visibility = View.VISIBLE
            otherGuideLayoutBinding.visibility = View.GONE

            val imageView = otherGuideLayoutBinding.findViewById<ImageView>(R.id.guide_left_and_right)
            val imageParams = imageView.layoutParams as LinearLayout.LayoutParams
            imageParams.width = com.example.basecomponment.utils.AppUtils.getScreenWidth(this)
            // The swipe image spans the screen width with height = width × 555 / 1125, so a 1080
            // px screen gives 532 px.
            imageParams.height = (imageParams.width * 555.0f / 1125).toInt()
            imageView.layoutParams = imageParams

            // 点击“知道了”后切换到左右滑动引导
            guideLayoutBinding.findViewById<TextView>(R.id.know).setOnClickListener {
                // The first button stores the flag and swaps to the swipe panel; the second button
                // hides the whole overlay and stores the flag again.
                KVUtils.putBoolean("is_show_formative_guide", true)
                guideLayoutBinding.visibility = View.GONE
                otherGuideLayoutBinding.visibility = View.VISIBLE
            }

            otherGuideLayoutBinding.findViewById<TextView>(R.id.know_left_and_right).setOnClickListener {
                guidView!!.visibility = View.GONE
                KVUtils.putBoolean("is_show_formative_guide", true)
            }
            // An empty click listener makes the overlay take taps, so they do not reach the pager
            // beneath.
            guidView!!.setOnClickListener { }


            // Starts visible only when the first page is a stem page; onPageSelected shows it
            // later on such pages while the flag is unset.
            if (!fragments.isEmpty() && (fragments[0] is DoubleQuestionHasStemFragment || fragments[0] is DoubleQuestionHasStemQuestionFragment)) {
                guidView!!.visibility = View.VISIBLE
            } else {
                guidView!!.visibility = View.GONE
            }

            activityBaseBinding.root.addView(guidView)
            // Cleared after the view is attached, so a later call runs again but stops at the
            // parent check.
            isAdd = false
        }
    }

}
