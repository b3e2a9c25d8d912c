/*
 * Base fragment for question pages, and answer entry for some categories. onCreate reads the
 * arguments, seeds currentChoose from any recorded answer and takes the AnswerViewModel scoped to
 * the host activity, so every fragment of that activity shares one instance. attachView swaps in
 * the answer widget for a course type and category and pushes selections and scroll flags into
 * that view model, while onViewCreated wires scoring in analysis mode. onCreate must run before
 * attachView or the scoring callback, because both use the lateinit viewModel. Lifecycle and
 * visibility changes are forwarded to FragmentTrackHelper.
 */
package com.example.libquestionbank.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.QuestionPromptLayoutBinding
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.AnswerViewModel
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.viewmodel.entitys.UserAnswerScoreEntity
import com.example.libquestionbank.views.MyFlexibleRichTextView
import com.example.libquestionbank.views.questionviews.ClozeView
import com.example.libquestionbank.views.questionviews.RightAnswerView
import com.example.libquestionbank.views.questionviews.SentenceOrderView
import com.example.libquestionbank.views.questionviews.correctionview.TextSlelectView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

abstract class BaseDataFragment : Fragment() {
    /**
     * True in analysis mode: widgets are switched into review mode and the score callback is
     * wired.
     */
    protected var answerAnalysis = false
    /**
     * Starts at -1, but onCreate overwrites it with getInt, which yields 0 when the key is absent;
     * it also picks the prompt text.
     */
    protected var categoryGroup = -1 //大题组号
    /**
     * 1 and 2 select a prompt set in questionPromptString; 3 makes attachView build a text view
     * instead of a category widget.
     */
    protected var paperCourseType = 0

    /**
     * 大题序号
     */
    protected var currentIndex: Int = -1

    /**
     * Null when the arguments carry no question; the correction callback dereferences it with !!.
     */
    protected var question: Question? = null
    /**
     * Read only by attachView when paperCourseType is 3, so set it before that call: true builds
     * MyFlexibleRichTextView, false a plain TextView.
     */
    protected var isContainLatex = false
    /**
     * Holds the recorded answer, or "" when the question has no recordInfo.
     */
    protected var currentChoose: String = ""

    /**
     * Initialised only by createPopup, so reading it in any other host activity throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var questionPromptLayoutBinding: QuestionPromptLayoutBinding
    protected lateinit var popupWindow: PopupWindow

    protected lateinit var viewModel: AnswerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without a Bundle; absent keys read as
        // false, 0 or null.
        answerAnalysis = arguments!!.getBoolean("answerAnalysis")
        categoryGroup = arguments!!.getInt("categoryGroup")
        currentIndex = arguments!!.getInt("currentIndex")

        question = arguments!!.getParcelable("question")
        paperCourseType = arguments!!.getInt("paperCourseType")

        question?.let {
            it.recordInfo?.let { recordInfo ->
                currentChoose = recordInfo.answer
            }
        }

        // Scoped to the activity, not the fragment, so values posted here reach observers in the
        // activity and in sibling fragments.
        viewModel = ViewModelProvider(activity!! as ViewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(AnswerViewModel::class.java)

        // The popup and its binding exist only under this host activity.
        if (activity is RealQuestionTestAnswerActivity) createPopup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired only in analysis mode, and only when the layout contains a view with id
        // right_answer, since findViewById can return null.
        if (answerAnalysis) {
            val rightAnswerView = view.findViewById<RightAnswerView>(R.id.right_answer)
            rightAnswerView?.let {
                // A score is dropped when the question or its recordInfo is null; otherwise it is
                // stored on the record and posted with its group, section index and question
                // index.
                it.setScoreCallback { score: Float ->
                    question?.let { question ->
                        question.recordInfo?.let { recordInfo ->
                            recordInfo.score = score
                            viewModel.notifyScoreLiveData().value = UserAnswerScoreEntity(categoryGroup, currentIndex, question.questionIndex, score)
                        }
                    }
                }
            }
        }
        // Kept after the scoring setup so the tracker sees the finished view.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Clears the layout and adds exactly one widget, except when paperCourseType is not 3 and the
     * category matches none of the branches, which leaves the layout untouched. Example:
     * paperCourseType 2 with the CLOZE category in analysis mode gives a ClozeView with paperType
     * 1.
     */
    protected fun attachView(category: Int, layout: ViewGroup) {
        if (paperCourseType == 3) {
            if (isContainLatex) {
                val textView = MyFlexibleRichTextView(context!!)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
                val params = LinearLayout.LayoutParams(-1, -2)
                textView.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_20), resources.getDimensionPixelOffset(R.dimen.dp_16), resources.getDimensionPixelOffset(R.dimen.dp_20), resources.getDimensionPixelOffset(R.dimen.dp_16))
                textView.gravity = Gravity.CENTER_VERTICAL
                params.setMargins(0, resources.getDimensionPixelOffset(R.dimen.dp_10), 0, resources.getDimensionPixelOffset(R.dimen.dp_10))
                textView.layoutParams = params
                layout.removeAllViews()
                layout.addView(textView)
            } else {
                val textView = TextView(context)
                textView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                layout.removeAllViews()
                layout.addView(textView)
            }
        } else {
            // Cloze, reading comprehension and fill-in-the-blank all share ClozeView.
            if (category == CategoryNumber.CLOZE.type
                || category == CategoryNumber.READINGCOMPREHENSION.type
                || category == CategoryNumber.FULLINTHEBLANK.type) {
                val clozeView = ClozeView(context!!)
                clozeView.paperType = if (answerAnalysis) 1 else 0
                clozeView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                clozeView.setTextColor(Color.parseColor("#ff4b4b4b"))
                clozeView.textSize = 16f
                layout.removeAllViews()
                layout.addView(clozeView)
            } else if (category == CategoryNumber.NEWPATTERN_SENTENCEORDER.type
                || category == CategoryNumber.SENTENCEORDER.type) {
                val orderView = SentenceOrderView(context!!)
                orderView.answerAnalysis = answerAnalysis
                orderView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                layout.removeAllViews()
                layout.addView(orderView)
            } else if (category == CategoryNumber.SHORTCOMPOSITION.type) {
                // Short composition reuses SentenceOrderView with the same setup as sentence
                // ordering.
                val composition = SentenceOrderView(context!!)
                composition.answerAnalysis = answerAnalysis
                composition.layoutParams = FrameLayout.LayoutParams(-1, -1)
                layout.removeAllViews()
                layout.addView(composition)
            } else if (category == CategoryNumber.CORRECTION.type) {
                val textSlelectView = TextSlelectView(context!!)
                textSlelectView.setCorrect(true)
                textSlelectView.setAnswerAnalysis(answerAnalysis)
                textSlelectView.setSelectCallback(object : TextSlelectView.SelectCallback {
                    // Null content is ignored. Otherwise the answer is sent with a null fourth
                    // field and the text as the answer, keyed by group, section and question
                    // index.
                    override fun selectContent(content: String?) {
                        content?.let {
                            val resultEntity = UserAnswerEntity(categoryGroup, currentIndex, question!!.questionIndex, null, content)
                            viewModel.getAnswerIndexLiveData().value = resultEntity
                        }
                    }

                    // Forwards the widget's scroll permission to anyone observing
                    // notifyCanScrollLiveData.
                    override fun notifyCanScroll(canScroll: Boolean) {
                        viewModel.notifyCanScrollLiveData().value = canScroll
                    }

                })
                // Unlike the other widgets, this one wraps its height instead of filling the
                // parent.
                textSlelectView.layoutParams = FrameLayout.LayoutParams(-1, -2)
                layout.removeAllViews()
                layout.addView(textSlelectView)
            }
        }
    }

    /**
     * Uses a transparent background together with isOutsideTouchable, so touches outside the popup
     * reach it; width and height follow its content.
     */
    private fun createPopup() {
        questionPromptLayoutBinding = QuestionPromptLayoutBinding.inflate(layoutInflater)
        popupWindow = PopupWindow(context)
        popupWindow.contentView = questionPromptLayoutBinding.root
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable
    }

    /**
     * No-op hook that subclasses override.
     */
    open fun updateTitle() {}


    /**
     * 获取题头
     */
    protected val questionPromptString: String
        get() {
            // Stays "" for any course type other than 1 or 2 and for any unlisted group. Groups 22
            // and 23 share one text, as do 7 and 24.
            var ret = ""
            if (paperCourseType == 1) {
                when (categoryGroup) {
                    4 -> ret = "Directions:Read the following text. Choose the best word(s) for each numbered blank and mark A, B, C or D on the ANSWER SHEET. (10 points)"
                    5 -> ret = "Directions: Read the following four texts. Answer the questions after each text by choosing A, B,C or D. Mark your answers on the ANSWER SHEET. (40 points)"
                    19 -> ret = "Directions: Read the following text and answer the questions by choosing the most suitable subheading from the list A-G for each numbered paragraph (41-45) There are two extra subheadings which you do not need to use. Mark your answers on the ANSWER SHEET. (10 points)"
                    20 -> ret = "Directions: In the following text, some sentences have been removed. For Questions 41-45, choose the most suitable one from the list A-G to fit into each of the numbered blanks. There are two extra choices, which do not fit in any of the blanks. Mark your answers on the ANSWER SHEET. (10 points)"
                    21 -> ret = "Directions: The following paragraphs are given in an, wrong order. For Questions 41-45, you are required to reorganize these paragraphs into a coherent text by choosing from the list A-G and filling them into the numbered boxes. Paragraphs C and F have been correctly placed. Mark your answers on the ANSWER SHEET. (10 points)"
                    22, 23 -> ret = "Directions: Read the following text and decide whether each of the statements is true or false. Choose T if the statement is true or F if the statement is not true. Mark your answers on ANSWER SHEET 1. (10 points)"
                    7, 24 -> ret = "Directions: Read the following text carefully and then translate the underlined segments into Chinese. Write your answers on the ANSWER SHEET. (10 points)"
                    else -> {
                    }
                }
            } else if (paperCourseType == 2) {
                when (categoryGroup) {
                    4 -> ret = "Directions:Read the following text. Choose the best word(s) for each numbered blank and mark A, B, C or D on the ANSWER SHEET. (10 points)"
                    5 -> ret = "Directions: Read the following four texts. Answer the questions after each text by choosing A, B,C or D. Mark your answers on the ANSWER SHEET. (40 points)"
                    19 -> ret = "Directions: Read the following text and answer the questions by choosing the most suitable subheading from the list A-G for each numbered paragraph (41-45) There are two extra subheadings which you do not need to use. Mark your answers on the ANSWER SHEET. (10 points)"
                    20 -> ret = "Directions: In the following text, some sentences have been removed. For Questions 41-45, choose the most suitable one from the list A-G to fit into each of the numbered blanks. There are two extra choices, which do not fit in any of the blanks. Mark your answers on the ANSWER SHEET. (10 points)"
                    21 -> ret = "Directions: The following paragraphs are given in an, wrong order. For Questions 41-45, you are required to reorganize these paragraphs into a coherent text by choosing from the list A-G and filling them into the numbered boxes. Paragraphs C and F have been correctly placed. Mark your answers on the ANSWER SHEET. (10 points)"
                    22, 23 -> ret = "Directions: Read the following text and decide whether each of the statements is true or false. Choose T if the statement is true or F if the statement is not true. Mark your answers on ANSWER SHEET 1. (10 points)"
                    // The only text that differs from the type-1 set: paperCourseType 2 with group
                    // 7 or 24 yields the 15-point translation prompt, while type 1 yields the
                    // 10-point one.
                    7, 24 -> ret = "Directions: Translate the following text into Chinese. Write your translation on the ANSWER SHEET.(15 points)"
                    else -> {
                    }
                }
            }
            return ret
        }


    /**
     * The hidden, pause, resume and visibility overrides only add a tracker call after the
     * superclass call.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Still overridden despite deprecation, so pagers that drive visibility through user-visible
     * hints still report to the tracker.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
