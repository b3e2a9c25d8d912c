/*
 * Shows one question's free-text answer box or, in answer-analysis mode, the saved answer plus the
 * correct-answer view. newInstance packs the arguments into a Bundle. onViewCreated reads editHint
 * back and uses answerAnalysis, question, categoryGroup and currentIndex, which come from
 * BaseDataFragment, to pick the mode. Saving writes the text into question.myAnswer and posts a
 * UserAnswerEntity to the shared view model's live data. The host calls keyboardHided as the
 * keyboard state changes, so the save button only shows while typing.
 */
package com.example.libquestionbank.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemEditFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity

class DoubleQuestionHasStemEditFragment : BaseDataFragment() {
    private lateinit var binding: DoubleQuestionHasStemEditFragmentBinding

    private lateinit var editHint: String

    companion object {
        /**
         * editHint defaults to an empty string, which the check in onViewCreated treats as "keep
         * the layout's own hint".
         */
        fun newInstance(question: Question?,
                        categoryGroup: Int,
                        currentIndex: Int,
                        answerAnalysis: Boolean,
                        editHint: String = ""): DoubleQuestionHasStemEditFragment{
            val bundle = Bundle()
            bundle.putInt("categoryGroup",categoryGroup)
            bundle.putInt("currentIndex",currentIndex)
            bundle.putParcelable("question",question)
            bundle.putBoolean("answerAnalysis",answerAnalysis)
            bundle.putString("editHint",editHint)
            val fragment = DoubleQuestionHasStemEditFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DoubleQuestionHasStemEditFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without newInstance.
        editHint = arguments!!.getString("editHint","")
        if (!TextUtils.isEmpty(editHint)){
            binding.edit.hint = editHint
        }
        // The two visibility flags are opposites, so exactly one of the edit area and the
        // saved-answer area shows.
        binding.editLayout.visibility = if (answerAnalysis!!)View.GONE else View.VISIBLE
        binding.userAnswer.visibility = if (answerAnalysis!!)View.VISIBLE else View.GONE
        if (answerAnalysis!!){
            binding.userAnswerResult.text = question!!.myAnswer
            // Analysis mode needs a FormativeTestHeadActivity host for the casts. The third flag
            // is true when paper class type is 3; the last two pass the raw paper type and class
            // type.
            binding.rightAnswer.initData(categoryGroup!!,
                    question!!,
                    (activity is RealQuestionTestAnswerActivity)
                    ,(activity as FormativeTestHeadActivity).getPaperClassType1() == 3,
                    (activity as FormativeTestHeadActivity).getPaperType1(),
                    (activity as FormativeTestHeadActivity).getPaperClassType1())
        }
        binding.saveAnswer.setOnClickListener {
            // With a null question nothing is stored, but the keyboard toggle below still runs.
            if (question!=null){
                question!!.myAnswer = binding.edit.text.toString()
                // The fourth field is null and the typed text goes in the fifth slot.
                viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(categoryGroup!!,currentIndex!!,question!!.questionIndex,null,binding.edit.text.toString())
                ToastNewUtils.OnlyTextToast(context,"保存成功！")
            }
            // Only a live, non-finishing FormativeTestHeadActivity is asked to toggle the
            // keyboard.
            if (activity!=null && !activity!!.isFinishing){
                if (activity!! is FormativeTestHeadActivity){
                    (activity as FormativeTestHeadActivity).isShowAndCloseKeyboard()
                }
            }
        }
    }

    fun keyboardHided(mKeyboardUp:Boolean){
        // true shows the save button and cursor; false hides both.
        binding.saveAnswer.visibility = if (mKeyboardUp) View.VISIBLE else View.GONE
        binding.edit.isCursorVisible = mKeyboardUp
    }
}
