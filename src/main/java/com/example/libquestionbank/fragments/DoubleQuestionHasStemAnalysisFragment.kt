/*
 * Shows one typed-answer question with an optional HTML sub-stem. In analysis mode it shows the
 * correct-answer view and hides the input box; otherwise the user types an answer and saves it.
 * Saving writes the text into the question and posts it, with its position, to the shared view
 * model's LiveData. The host calls keyboardHided so the save button shows only while the keyboard
 * is up.
 */
package com.example.libquestionbank.fragments

import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemAnalysisFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity

class DoubleQuestionHasStemAnalysisFragment : BaseDataFragment() {

    private lateinit var doubleQuestionHasStemAnalysisFragmentBinding: DoubleQuestionHasStemAnalysisFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        doubleQuestionHasStemAnalysisFragmentBinding = DoubleQuestionHasStemAnalysisFragmentBinding.inflate(inflater)
        return doubleQuestionHasStemAnalysisFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doubleQuestionHasStemAnalysisFragmentBinding.rightAnswer.visibility =
            if (answerAnalysis) View.VISIBLE else View.GONE
        doubleQuestionHasStemAnalysisFragmentBinding.edit.visibility =
            if (answerAnalysis) View.GONE else View.VISIBLE
        if (answerAnalysis) {
            // Requires the host activity to be a FormativeTestHeadActivity, or the casts throw
            // ClassCastException. The fourth argument is true only when getPaperClassType1()
            // returns 3.
            doubleQuestionHasStemAnalysisFragmentBinding.rightAnswer.initData(
                categoryGroup,
                question!!,
                activity is RealQuestionTestAnswerActivity,
                (activity as FormativeTestHeadActivity).getPaperClassType1()==3,
                (activity as FormativeTestHeadActivity).getPaperType1(),
                (activity as FormativeTestHeadActivity).getPaperClassType1()
            )
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing sub-stem hides the stem view.
        doubleQuestionHasStemAnalysisFragmentBinding.questionStem.visibility =
            if (TextUtils.isEmpty(question!!.subStem)) View.GONE else View.VISIBLE
        doubleQuestionHasStemAnalysisFragmentBinding.questionStem.text =
            Html.fromHtml(question!!.subStem)
        //保存答案
        doubleQuestionHasStemAnalysisFragmentBinding.saveAnswer.setOnClickListener {
            if(question!=null){
                //保存答案
                if(TextUtils.isEmpty(doubleQuestionHasStemAnalysisFragmentBinding.edit.text.toString())){
                    ToastNewUtils.OnlyTextToast(context,"请先作答！")
                    return@setOnClickListener
                }
                question!!.myAnswer =doubleQuestionHasStemAnalysisFragmentBinding.edit.text.toString()
                // The click runs on the main thread, so setting value delivers the answer to
                // observers at once.
                viewModel.getAnswerIndexLiveData().value = UserAnswerEntity(categoryGroup,currentIndex, question!!.questionIndex, null,
                    doubleQuestionHasStemAnalysisFragmentBinding.edit.text.toString())
                // Posts the (currentIndex, questionIndex) pair as a Point so observers can find
                // the answered item, for example Point(2, 5).
                viewModel.getAnswerSectionItemIndexLiveData().value=Point(currentIndex, question!!.questionIndex)
                ToastNewUtils.OnlyTextToast(context,"保存成功！")

            }
            // Runs after a successful save, and also when question is null; it only touches the
            // keyboard while the activity is attached and not finishing.
            if(activity != null && !activity!!.isFinishing){
                if(activity is FormativeTestHeadActivity){
                    (activity as FormativeTestHeadActivity?)!!.isShowAndCloseKeyboard()
                }
            }
        }
    }

    /**
     * @param mKeyboardUp 键盘是否弹起
     */
    fun keyboardHided(mKeyboardUp: Boolean) {
        // keyboardHided(true) shows the save button and the cursor; false hides both.
        doubleQuestionHasStemAnalysisFragmentBinding.saveAnswer.visibility =  if(mKeyboardUp)View.VISIBLE else View.GONE
        doubleQuestionHasStemAnalysisFragmentBinding.edit.isCursorVisible=mKeyboardUp
    }

    companion object {
        fun newInstance(
            question: Question?,
            categoryGroup: Int,
            currentIndex: Int,
            answerAnalysis: Boolean
        ): DoubleQuestionHasStemAnalysisFragment {
            // Packs the values into the arguments Bundle, which Android keeps when it recreates
            // the fragment; question must be Parcelable and may be null.
            val args = Bundle()
            args.putInt("categoryGroup", categoryGroup)
            args.putInt("currentIndex", currentIndex)
            args.putParcelable("question", question)
            args.putBoolean("answerAnalysis", answerAnalysis)
            val fragment = DoubleQuestionHasStemAnalysisFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
