/*
 * Shows one sentence-ordering question as a row of square radio buttons, one per option, whose
 * index in the option list doubles as the button id. In answer mode a tap stores the option in
 * question.myAnswer and posts the answer and the answer-sheet position to the view model. In
 * analysis mode the buttons are coloured from the recorded answer and the key, and no listener is
 * attached. Arguments go in through newInstance, the binding is made in onCreateView, and
 * onViewCreated builds the buttons.
 */
package com.example.libquestionbank.fragments

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.FragmentSentenceOrderBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.zzhoujay.richtext.RichText

/**
 * 有题干句子乱序fragment
 */
class DoubleQuestionHasStemSentenceOrderFragment : BaseDataFragment() {

    /**
     * Assigned in onCreateView, so it may only be read from onViewCreated onwards.
     */
    private lateinit var fragmentSentenceOrderBinding: FragmentSentenceOrderBinding

    /**
     * Id of the last selection the listener handled; -1 means the user has not picked anything in
     * this view yet.
     */
    private var currentCheckId = -1

    companion object {

        /**
         * The fragment has to be built here, because these four Bundle keys are the only way its
         * arguments get in.
         */
        fun newInstance(
            question: Question,
            categoryGroup: Int,
            currentIndex: Int,
            answerAnalysis: Boolean
        ): DoubleQuestionHasStemSentenceOrderFragment {
            val bundle = Bundle()
            bundle.putInt("categoryGroup", categoryGroup)
            bundle.putInt("currentIndex", currentIndex)
            bundle.putParcelable("question", question)
            bundle.putBoolean("answerAnalysis", answerAnalysis)
            val doubleQuestionHasStemSentenceOrderFragment = DoubleQuestionHasStemSentenceOrderFragment()
            doubleQuestionHasStemSentenceOrderFragment.arguments = bundle
            return doubleQuestionHasStemSentenceOrderFragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentSentenceOrderBinding = FragmentSentenceOrderBinding.inflate(inflater)
        return fragmentSentenceOrderBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The correct-answer panel exists only in analysis mode.
        fragmentSentenceOrderBinding.rightAnswer.visibility =
            if (answerAnalysis) View.VISIBLE else View.GONE  //答案解析，设置正确答案
        // In analysis mode the host activity must be a FormativeTestHeadActivity, or these casts
        // throw ClassCastException; a paper class type of 3 sets the fourth flag.
        if (answerAnalysis) {
            fragmentSentenceOrderBinding.rightAnswer.initData(
                categoryGroup, question!!,
                (activity is RealQuestionTestAnswerActivity),
                (activity as FormativeTestHeadActivity).getPaperClassType1() == 3,
                (activity as FormativeTestHeadActivity).getPaperType1(),
                (activity as FormativeTestHeadActivity).getPaperClassType1()
            )
        }
        if (question != null) {
            for (i in 0 until question!!.option.size) {
                val option = question!!.option[i]
                val radioButton = RadioButton(context)
                // The id equals the option index, so the listener can use checkedId directly as an
                // index into question.option.
                radioButton.id = i
                // Removing the radio circle leaves the background as the only sign of state.
                radioButton.buttonDrawable = null
                if (answerAnalysis) {
                    run analysis@{
                        // When both the recorded answer and the key are present, only the matching
                        // buttons are coloured; with key "B" and record "C", C turns incorrect, B
                        // correct and the rest plain, while a record of "B" marks only B correct.
                        if (!TextUtils.isEmpty(question?.recordInfo?.answer)) {
                            if (!TextUtils.isEmpty(question!!.answer)) {
                                if (question?.recordInfo?.answer == question!!.answer) {
                                    if (question?.recordInfo?.answer == option.value) {
                                        radioButton.setBackgroundResource(R.drawable.setence_answer_analysis_correct)
                                        radioButton.setTextColor(Color.WHITE)
                                    } else {
                                        radioButton.setBackgroundResource(R.drawable.sentence_order_off_item_bg)
                                        radioButton.setTextColor(Color.parseColor("#333333"))
                                    }
                                } else {
                                    if (question?.recordInfo?.answer == option.value) {
                                        radioButton.setBackgroundResource(R.drawable.setence_answer_analysis_incorrect)
                                        radioButton.setTextColor(Color.WHITE)
                                    } else {
                                        if (question!!.answer == option.value) {
                                            radioButton.setBackgroundResource(R.drawable.setence_answer_analysis_correct)
                                            radioButton.setTextColor(Color.WHITE)
                                        } else {
                                            radioButton.setTextColor(Color.parseColor("#333333"))
                                            radioButton.setBackgroundResource(R.drawable.sentence_order_off_item_bg)
                                        }
                                    }
                                }
                                // Leaving here skips the fallbacks below, which handle a missing
                                // record or a missing key.
                                return@analysis
                            }
                        }
                        // Key empty but a record present: the recorded option is marked incorrect,
                        // since nothing confirms it.
                        if (!TextUtils.isEmpty(question?.recordInfo?.answer)) {
                            if (question?.recordInfo?.answer == option.value) {
                                radioButton.setBackgroundResource(R.drawable.setence_answer_analysis_incorrect)
                                radioButton.setTextColor(Color.WHITE)
                            } else {
                                radioButton.setTextColor(Color.parseColor("#333333"))
                                radioButton.setBackgroundResource(R.drawable.sentence_order_off_item_bg)
                            }
                        }
                        // Reached with a key present only when there is no record, so the key
                        // option is marked correct. If both are empty the button keeps its default
                        // look.
                        if (!TextUtils.isEmpty(question!!.answer)) {
                            if (question!!.answer == option.value) {
                                radioButton.setBackgroundResource(R.drawable.setence_answer_analysis_correct)
                                radioButton.setTextColor(Color.WHITE)
                            } else {
                                radioButton.setTextColor(Color.parseColor("#333333"))
                                radioButton.setBackgroundResource(R.drawable.sentence_order_off_item_bg)
                            }
                        }
                    }
                } else {
                    // In answer mode a selector background and a colour state list show the
                    // checked state.
                    radioButton.setBackgroundResource(R.drawable.sentence_order_item_bg)
                    radioButton.setTextColor(
                        context!!.resources.getColorStateList(
                            R.drawable.sentence_order_item_textcolor,
                            context!!.theme
                        )
                    )
                }
                radioButton.textSize = 16f
                radioButton.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // The option value is rendered as rich text into the button, replacing any plain
                // text.
                RichText.from(option.value.toString()).singleLoad(false).into(radioButton)
                // Each button is a 40dp square with 10dp of space on both sides.
                val layoutParams = LinearLayout.LayoutParams(
                    resources.getDimensionPixelOffset(R.dimen.dp_40),
                    resources.getDimensionPixelOffset(R.dimen.dp_40)
                )
                layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dp_10), 0, resources.getDimensionPixelOffset(R.dimen.dp_10), 0)
                radioButton.layoutParams = layoutParams
                fragmentSentenceOrderBinding.single.addView(radioButton)
                //填充之前选中的
                if (option.value == currentChoose) {
                    // This restores an earlier choice. It runs before the listener is attached, so
                    // it posts no answer.
                    fragmentSentenceOrderBinding.single.check(i)
                }
            }
            // The listener is attached only in answer mode; analysis buttons can still toggle, but
            // nothing is recorded.
            if (!answerAnalysis) {
                fragmentSentenceOrderBinding.single.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
                    if (question != null) {
                        // myAnswer takes the option's value, not its index.
                        question!!.myAnswer = question!!.option[checkedId].value
                        fragmentSentenceOrderBinding.single.check(checkedId)
                        // A selection is posted only when it differs from the last one handled;
                        // the first pick after the view is built always posts, because
                        // currentCheckId starts at -1.
                        if (currentCheckId != checkedId) {
                            // The entity carries the group, the page index, the question index and
                            // the whole chosen option.
                            viewModel.getAnswerIndexLiveData().value =
                                UserAnswerEntity(
                                    categoryGroup,
                                    currentIndex,
                                    question!!.questionIndex,
                                    question!!.option[checkedId]
                                )
                            //设置答题卡
                            viewModel.getAnswerSectionItemIndexLiveData().value =
                                Point(currentIndex, question!!.questionIndex)
                        }
                        // This is updated even when nothing was posted, so the next comparison is
                        // against the latest selection.
                        currentCheckId = checkedId
                    }
                }
            }
        }
    }
}
