/*
 * Shows one single-choice question as a RadioGroup of generated RadioButtons, with an optional
 * sub-stem above it, in either answering mode or answer-analysis mode. newInstance packs the
 * arguments, onCreate reads the stem flag, onCreateView inflates the binding, and onViewCreated
 * builds one button per option, using the option index as the button id. In analysis mode each
 * option gets an icon and text colour chosen from the recorded answer and the correct answer. In
 * answering mode a selector icon is used, and a change listener writes myAnswer and posts the
 * choice to the view model's LiveData. currentCheckId is shared by the build loop and the
 * listener, so an answer is reported only when the selection actually moves to another option.
 */
package com.example.libquestionbank.fragments

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.example.basecomponment.utils.AppUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemSingleFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zzhoujay.richtext.RichText
import java.util.Locale

/**
 * 带题干的单选题页面
 */
class DoubleQuestionHasStemSingleFragment : BaseDataFragment() {
    /**
     * Assigned in onCreateView, so it must not be touched before that callback has run.
     */
    private lateinit var doubleQuestionHasStemSingleFragmentBinding: DoubleQuestionHasStemSingleFragmentBinding
    /**
     * Read from arguments in onCreate; it controls both the stem's visibility and whether subStem
     * is rendered at all.
     */
    private var showQuestionStem = false
    private var size = 0
    /**
     * Index of the currently checked option, or -1 when none is checked; it is seeded from
     * currentChoose while the buttons are built and updated by the change listener.
     */
    private var currentCheckId = -1

    private val drawables = java.util.ArrayList<Drawable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without arguments; newInstance always puts
        // this key.
        showQuestionStem = arguments!!.getBoolean("showQuestionStem")
        size = resources.getDimensionPixelOffset(R.dimen.dp_40)
        drawables.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        doubleQuestionHasStemSingleFragmentBinding =
            DoubleQuestionHasStemSingleFragmentBinding.inflate(inflater)
        return doubleQuestionHasStemSingleFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doubleQuestionHasStemSingleFragmentBinding.questionStem.visibility =
            if (showQuestionStem) View.VISIBLE else View.GONE
        doubleQuestionHasStemSingleFragmentBinding.rightAnswer.visibility =
            if (answerAnalysis) View.VISIBLE else View.GONE
        // The three flags passed here come from casting the host activity to
        // FormativeTestHeadActivity, so analysis mode expects to be hosted by that activity type.
        if (answerAnalysis) {
            doubleQuestionHasStemSingleFragmentBinding.rightAnswer.initData(
                categoryGroup,
                question!!,
                activity is RealQuestionTestAnswerActivity,
                (activity as FormativeTestHeadActivity).getPaperClassType1() == 3,
                (activity as FormativeTestHeadActivity).getPaperType1(),
                (activity as FormativeTestHeadActivity).getPaperClassType1()
            )
        }
        if (question != null) {
            if (showQuestionStem) {
                // Paragraph tags are stripped before Html.fromHtml so the stem is not wrapped in
                // paragraph spacing.
                doubleQuestionHasStemSingleFragmentBinding.questionStem.text =
                    Html.fromHtml(question!!.subStem.replace("<p>", "").replace("</p>", ""))
            }
            for (i in 0 until question!!.option.size) {
                val option = question!!.option[i]
                val radioButton = RadioButton(context)
                // The id equals the option index, which lets the listener use checkedId directly
                // as an index into question.option.
                radioButton.id = i
                // The default radio circle is removed; the letter drawable set on the left acts as
                // the indicator instead.
                radioButton.buttonDrawable = null
                radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                radioButton.textSize = 16f
                radioButton.gravity = Gravity.CENTER_VERTICAL
                radioButton.setBackgroundResource(R.drawable.question_choose_selector)
                // Icons are looked up by name from the lowercased option value plus a suffix, e.g.
                // value "B" gives "b_incorrect". Example: recorded "B" and correct "A" gives a
                // teal "a_correct", a red "b_incorrect" and grey "_off" icons for the rest; if
                // both are "A", only A is marked correct.
                if (answerAnalysis) {
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(
                        if (TextUtils.isEmpty(question?.recordInfo?.answer) || TextUtils.isEmpty(
                                question!!.answer
                            )
                        ) {
                            if (!TextUtils.isEmpty(question?.recordInfo?.answer) && question?.recordInfo?.answer == option.value) {
                                radioButton.setTextColor(Color.parseColor("#FF6A70"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_incorrect"
                                )
                            } else if (!TextUtils.isEmpty(question!!.answer) && question!!.answer == option.value) {
                                radioButton.setTextColor(Color.parseColor("#0CCCBD"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_correct"
                                )
                            } else {
                                radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_off"
                                )
                            }
                        } else {
                            // Both answers are present here; when they match, only that option is
                            // highlighted, otherwise the recorded option is red and the correct
                            // option is teal.
                            if (question?.recordInfo?.answer == question!!.answer) {
                                if (question?.recordInfo?.answer == option.value) {
                                    radioButton.setTextColor(Color.parseColor("#0CCCBD"))
                                    AppUtils.getDrawableResource(
                                        context,
                                        option.value.lowercase(Locale.getDefault()) + "_correct"
                                    )
                                } else {
                                    radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                                    AppUtils.getDrawableResource(
                                        context,
                                        option.value.lowercase(Locale.getDefault()) + "_off"
                                    )
                                }
                            } else if (question?.recordInfo?.answer == option.value) {
                                radioButton.setTextColor(Color.parseColor("#FF6A70"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_incorrect"
                                )
                            } else if (question!!.answer == option.value) {
                                radioButton.setTextColor(Color.parseColor("#0CCCBD"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_correct"
                                )
                            } else {
                                radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                                AppUtils.getDrawableResource(
                                    context,
                                    option.value.lowercase(Locale.getDefault()) + "_off"
                                )
                            }
                        }, 0, 0, 0
                    )
                    // The padding is set after the drawable so the gap applies to the icon chosen
                    // above.
                    radioButton.compoundDrawablePadding =
                        resources.getDimensionPixelOffset(R.dimen.dp_20)
                } else {
                    // Answering mode uses a per-letter selector drawable such as "a_selector" and
                    // does not show correctness.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(
                        AppUtils.getDrawableResource(
                            context,
                            option.value.lowercase(Locale.getDefault()) + "_selector"
                        ), 0, 0, 0
                    )
                    radioButton.compoundDrawablePadding =
                        resources.getDimensionPixelOffset(R.dimen.dp_20)
                    radioButton.setTextColor(Color.parseColor("#4B4B4B"))
                }
                // The label is HTML, so RichText renders it into the button after the paragraph
                // tags are removed.
                RichText.from(option.label.replace("<p>", "").replace("</p>", ""))
                    .singleLoad(false).into(radioButton)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each option spans the full
                // width.
                val layoutParams = LinearLayout.LayoutParams(-1, -2)
                radioButton.setPadding(
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    0
                )
                layoutParams.setMargins(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_7),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_7)
                )
                radioButton.layoutParams = layoutParams
                doubleQuestionHasStemSingleFragmentBinding.single.addView(radioButton)
                // A saved choice is restored here; the listener is attached only after this loop,
                // so restoring a choice does not report it again.
                if (option.value == currentChoose) {
                    currentCheckId = i
                    doubleQuestionHasStemSingleFragmentBinding.single.check(i)
                }
            }
            // No listener is attached in analysis mode, so taps there never change myAnswer or the
            // LiveData.
            if (!answerAnalysis) {
                doubleQuestionHasStemSingleFragmentBinding.single.setOnCheckedChangeListener { group, checkedId ->
                    if (question != null) {
                        // myAnswer is written on every check event, even when the same option is
                        // checked again.
                        question!!.myAnswer = question!!.option[checkedId].value
                        doubleQuestionHasStemSingleFragmentBinding.single.check(checkedId)
                        // 仅在选项变化时上报答案
                        if (currentCheckId != checkedId) {
                            // The entity carries the category group, the page index, the
                            // question's own index and the chosen option object.
                            val answerEntity = UserAnswerEntity(
                                categoryGroup,
                                currentIndex,
                                question!!.questionIndex,
                                question!!.option.get(checkedId)
                            )
                            viewModel.getAnswerIndexLiveData().value = answerEntity
                            // Point packs the page index as x and the question index as y, e.g.
                            // page 2 and question 5 give Point(2, 5).
                            viewModel.getAnswerSectionItemIndexLiveData().value =
                                currentIndex.let { Point(it, question!!.questionIndex) }
                        }
                        // Updated after the comparison, so the next event is compared against this
                        // choice.
                        currentCheckId = checkedId
                    }
                    // Forwards the check event to Sensors Data auto-tracking; it runs even when
                    // question is null.
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
                }
            }
        }
    }

    companion object {
        /**
         * Only showQuestionStem has a default (false); a null question produces a page with no
         * option buttons.
         */
        fun newInstance(
            question: Question?,
            categoryGroup: Int,
            showQuestionStem: Boolean = false,
            currentIndex: Int,
            answerAnalysis: Boolean
        ): DoubleQuestionHasStemSingleFragment {
            // These keys must match the names read back in onCreate and in the base fragment.
            val arguments = Bundle()
            arguments.putInt("categoryGroup", categoryGroup)
            arguments.putParcelable("question", question)
            arguments.putInt("currentIndex", currentIndex)
            arguments.putBoolean("showQuestionStem", showQuestionStem)
            arguments.putBoolean("answerAnalysis", answerAnalysis)
            val doubleQuestionHasStemSingleFragment = DoubleQuestionHasStemSingleFragment()
            doubleQuestionHasStemSingleFragment.setArguments(arguments)
            return doubleQuestionHasStemSingleFragment
        }
    }
}
