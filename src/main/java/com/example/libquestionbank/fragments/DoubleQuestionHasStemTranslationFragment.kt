/*
 * Shows one translation question either as an editable answer box or, in analysis mode, as a
 * right-answer view filled from the hosting activity's paper settings. newInstance stores the
 * question, its group, its position and the mode in the arguments Bundle under the keys
 * answerAnalysis, question, categoryGroup and currentIndex, and onViewCreated reads the inherited
 * properties of those names. Saving writes the typed text into the question and publishes it
 * through two LiveData values on the shared viewModel. The host activity calls keyboardHided to
 * tie the save button and the cursor to the keyboard state.
 */
package com.example.libquestionbank.fragments

import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemTranslationFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DoubleQuestionHasStemTranslationFragment : BaseDataFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated here and is read by onViewCreated and keyboardHided, so those
        // must not run before onCreateView.
        doubleQuestionHasStemTranslationFragmentBinding = DoubleQuestionHasStemTranslationFragmentBinding.inflate(inflater)
        return doubleQuestionHasStemTranslationFragmentBinding.root
    }

    private lateinit var doubleQuestionHasStemTranslationFragmentBinding: DoubleQuestionHasStemTranslationFragmentBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The edit area and the right-answer view are mutually exclusive, and answerAnalysis picks
        // which one shows.
        doubleQuestionHasStemTranslationFragmentBinding.editLayout.visibility = if (answerAnalysis) View.GONE else View.VISIBLE
        doubleQuestionHasStemTranslationFragmentBinding.rightAnswer.visibility = if (answerAnalysis) View.VISIBLE else View.GONE

        if (answerAnalysis) {
            val rightAnswer = doubleQuestionHasStemTranslationFragmentBinding.rightAnswer
            val categoryGroup = categoryGroup
            val simpleQuestion = question!!
            val inRealTest: Boolean
            val threeMock: Boolean
            inRealTest = activity is RealQuestionTestAnswerActivity
            // threeMock is true only when getPaperClassType1 returns 3; the activity is cast to
            // FormativeTestHeadActivity without a check.
            threeMock = (activity as FormativeTestHeadActivity).getPaperClassType1() == 3
            rightAnswer.initData(categoryGroup, simpleQuestion, inRealTest, threeMock, (activity as FormativeTestHeadActivity).getPaperType1(), (activity as FormativeTestHeadActivity).getPaperClassType1())
        }
        doubleQuestionHasStemTranslationFragmentBinding.saveAnswer.setOnClickListener { v: View? ->
            if (question != null) {
                // An empty answer only shows a toast, so the question and viewModel stay
                // unchanged.
                if (TextUtils.isEmpty(doubleQuestionHasStemTranslationFragmentBinding.edit.text.toString())) {
                    ToastNewUtils.OnlyTextToast(context, "请先作答！")
                    // The click is tracked before the early return, so blocked saves are still
                    // recorded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                var simpleQuestion = question
                // The answer is also written into the question object itself, so the fragment's
                // question keeps the saved text.
                simpleQuestion!!.myAnswer = doubleQuestionHasStemTranslationFragmentBinding.edit.text.toString()
                val userAnswerEntity = UserAnswerEntity(categoryGroup, currentIndex, simpleQuestion.questionIndex, null, doubleQuestionHasStemTranslationFragmentBinding.edit.text.toString())
                // Setting value requires the main thread; the entity is posted before the position
                // point.
                viewModel!!.getAnswerIndexLiveData().value = userAnswerEntity
                // x is the section index and y is the question index, e.g. Point(2, 5) for
                // question 5 of section 2.
                viewModel!!.getAnswerSectionItemIndexLiveData().value = Point(currentIndex, simpleQuestion.questionIndex)
                ToastNewUtils.OnlyTextToast(context, "保存成功！")
            }
            // 处理键盘的显示与关闭
            if (activity != null && !activity!!.isFinishing && activity is FormativeTestHeadActivity)
                (activity as FormativeTestHeadActivity).isShowAndCloseKeyboard()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Despite the name, true means the keyboard is up, which shows the save button and the cursor;
     * false hides both.
     */
    fun keyboardHided(mKeyboardUp: Boolean) {
        doubleQuestionHasStemTranslationFragmentBinding.saveAnswer.visibility = if (mKeyboardUp) View.VISIBLE else View.GONE
        doubleQuestionHasStemTranslationFragmentBinding.edit.isCursorVisible = mKeyboardUp
    }

    companion object {
        fun newInstance(question: Question?, categoryGroup: Int, currentIndex: Int, answerAnalysis: Boolean): DoubleQuestionHasStemTranslationFragment {
            val args = Bundle()
            args.putInt("categoryGroup", categoryGroup)
            args.putInt("currentIndex", currentIndex)
            // A non-null question must implement Parcelable or the cast throws; null is stored as
            // null.
            args.putParcelable("question", question as Parcelable?)
            args.putBoolean("answerAnalysis", answerAnalysis)
            val fragment = DoubleQuestionHasStemTranslationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
