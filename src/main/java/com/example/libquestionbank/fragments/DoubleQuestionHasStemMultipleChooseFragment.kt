/*
 * Builds a multiple-choice answer page with one MyMultipleChooseView per option, checked from the
 * stored record or from the answer given in this sitting. While answering, each tap flips a shared
 * checked list, rebuilds the answer and posts it to the view model. It also posts the question's
 * position, which the group page uses to move on to the next question. In analysis mode, the
 * right-answer view is filled from the host activity and the options take no taps.
 */
package com.example.libquestionbank.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemMultipleChooseFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.example.libquestionbank.views.MyMultipleChooseView

/**
 * A multiple-choice question: tapping an option checks or unchecks it; the checked letters, in option
 * order and joined by "|", are the answer.
 */
class DoubleQuestionHasStemMultipleChooseFragment : BaseDataFragment() {
    private lateinit var binding: DoubleQuestionHasStemMultipleChooseFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DoubleQuestionHasStemMultipleChooseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a question the page stays empty.
        val question = question ?: return
        binding.questionTitle.text = requireArguments().getString("title", "")
        binding.questionPrompt.text = question.questionCount
        binding.tvContent.text = question.subStem
        binding.rightAnswer.isVisible = answerAnalysis
        if (answerAnalysis) {
            // The host must be a FormativeTestHeadActivity; its paper class type (3 for maths) and
            // its paper type shape the right-answer view.
            val host = activity as FormativeTestHeadActivity
            binding.rightAnswer.initData(categoryGroup, question, activity is RealQuestionTestAnswerActivity,
                host.getPaperClassType1() == 3, host.getPaperType1(), host.getPaperClassType1())
        }
        // The stored record wins over this sitting's answer. For example, "A|C" splits to [A, C],
        // so options A to D start as checked [true, false, true, false]. An empty answer splits to
        // [""] and checks no lettered option.
        val given = (question.recordInfo?.answer?.takeIf { it.isNotEmpty() } ?: question.myAnswer ?: "").split("|")
        val checked = question.option.map { it.value in given }.toMutableList()
        question.option.forEachIndexed { i, option ->
            val item = MyMultipleChooseView(requireContext())
            item.setStatus(option.value.lowercase(), option.label)
            item.changeStatus(checked[i])
            if (!answerAnalysis) {
                item.setOnClickListener {
                    checked[i] = !checked[i]
                    item.changeStatus(checked[i])
                    // Letters follow option order, not tap order: tapping C then A gives "A|C".
                    // Unchecking every option posts "".
                    val answer = question.option.filterIndexed { j, _ -> checked[j] }.joinToString("|") { it.value }
                    question.myAnswer = answer
                    viewModel.getAnswerIndexLiveData().value =
                        UserAnswerEntity(categoryGroup, currentIndex, question.questionIndex, null, answer)
                    // Point(group start index, questionIndex) lets the group page advance to the
                    // next question.
                    viewModel.getAnswerSectionItemIndexLiveData().value = Point(currentIndex, question.questionIndex)
                }
            }
            binding.doubleContent.addView(item)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(question: Question, title: String, categoryGroup: Int, currentIndex: Int, answerAnalysis: Boolean, paperCourseType: Int) =
            DoubleQuestionHasStemMultipleChooseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("question", question)
                    putString("title", title)
                    putInt("categoryGroup", categoryGroup)
                    putInt("currentIndex", currentIndex)
                    putBoolean("answerAnalysis", answerAnalysis)
                    putInt("paperCourseType", paperCourseType)
                }
            }
    }
}
