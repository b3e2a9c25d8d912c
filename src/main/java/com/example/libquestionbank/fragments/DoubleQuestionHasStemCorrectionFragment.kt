/*
 * Renders a correction question with a stem in one of two modes, chosen by answerAnalysis. Review
 * mode hides the editor and fills the correct-answer view, while answer mode lets the user pick a
 * wrong sentence and type its correction. The picked sentence arrives through the shared view
 * model's answer LiveData. The observer copies it into the selection field, brightens the labels
 * and opens the keyboard on the correction field. Saving checks both fields, publishes a
 * UserAnswerEntity and a Point on the view model, then asks the hosting activity to toggle the
 * keyboard, whose state in turn drives keyboardHided.
 */
package com.example.libquestionbank.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.FormativeTestHeadActivity
import com.example.libquestionbank.RealQuestionTestAnswerActivity
import com.example.libquestionbank.databinding.DoubleQuestionHasStemCorrectionFragmentBinding
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.viewmodel.entitys.UserAnswerEntity

/**
 * 有题干的改错题
 * */

class DoubleQuestionHasStemCorrectionFragment : BaseDataFragment() {

    /**
     * Assigned in onCreateView, so every other member that touches the views may run only after
     * that point.
     */
    private lateinit var doubleQuestionHasStemCorrectionFragmentBinding:DoubleQuestionHasStemCorrectionFragmentBinding
    /**
     * Holds the sentence most recently received for this question; it is assigned only inside the
     * answer observer.
     */
    private lateinit var currentAnswer:String

    /**
     * The entry this fragment last published on save.
     */
    private var lastSavedAnswer:UserAnswerEntity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        doubleQuestionHasStemCorrectionFragmentBinding = DoubleQuestionHasStemCorrectionFragmentBinding.inflate(inflater)
        return doubleQuestionHasStemCorrectionFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These two lines are mutually exclusive: analysis mode shows the stored answer area and
        // hides the editor, and answer mode does the opposite.
        doubleQuestionHasStemCorrectionFragmentBinding.editAnswer.visibility = if(answerAnalysis){View.GONE}else{View.VISIBLE}
        doubleQuestionHasStemCorrectionFragmentBinding.userAnswer.visibility = if(answerAnalysis){View.VISIBLE}else{View.GONE}
        if(answerAnalysis){
            doubleQuestionHasStemCorrectionFragmentBinding.userAnswerResult.visibility = View.GONE
            if(!TextUtils.isEmpty(question!!.myAnswer)){
                // The stored answer is a comma-separated pair, so for "A,B" the text becomes
                // 将A改成B. A value with no comma gives one part and leaves the text unchanged, and
                // any parts after the second are ignored.
                var userAnswer = question!!.myAnswer.split(",")
                if(userAnswer.size >= 2){
                    doubleQuestionHasStemCorrectionFragmentBinding.userAnswerResult.text = "将"+userAnswer[0]+"改成"+userAnswer[1]
                }
            }
            doubleQuestionHasStemCorrectionFragmentBinding.rightAnswer.initData(categoryGroup,
                question!!,activity is RealQuestionTestAnswerActivity,(activity as FormativeTestHeadActivity).getPaperClassType1()==3,(activity as FormativeTestHeadActivity).getPaperType1(),(activity as FormativeTestHeadActivity).getPaperClassType1())
        }

        // Labels and lines start dimmed and are brightened only once a sentence has been selected
        // through the observer.
        lightStatus(false)

        //保存改错答案
        doubleQuestionHasStemCorrectionFragmentBinding.saveAnswer.setOnClickListener {
            //判断是否已作答并选择了错误语句
            if(question != null){
                // Both checks return early, which also skips the keyboard call further down, so
                // the keyboard stays as it is when input is missing.
                if(TextUtils.isEmpty(doubleQuestionHasStemCorrectionFragmentBinding.correntionContent.text.toString())){
                    ToastNewUtils.OnlyTextToast(
                        context,
                        "请先作答！"
                    )
                    return@setOnClickListener
                }

                if(TextUtils.isEmpty(doubleQuestionHasStemCorrectionFragmentBinding.selectContent.text.toString())){
                    ToastNewUtils.OnlyTextToast(
                        context,
                        "请先选择错误语句！"
                    )
                    return@setOnClickListener
                }
                // The observer below also receives this value, because it matches this fragment's
                // own group and index; it skips it as this fragment's own save.
                val savedAnswer = UserAnswerEntity(categoryGroup,currentIndex,question!!.questionIndex,
                    answerString = doubleQuestionHasStemCorrectionFragmentBinding.correntionContent.text.toString())
                lastSavedAnswer = savedAnswer
                // Assigning value directly needs the main thread, which holds inside a click
                // listener.
                viewModel.getAnswerIndexLiveData().value = savedAnswer

                // The Point carries the fragment position in x and the question's own index in y.
                viewModel.getAnswerSectionItemIndexLiveData().value = Point(currentIndex,question!!.questionIndex)

                ToastNewUtils.OnlyTextToast(
                    context,
                    "保存成功！"
                )
            }

            // Reached after a successful save or when question is null; the early returns above
            // skip it. The keyboard is toggled only when the host is a FormativeTestHeadActivity
            // that is not finishing.
            if(activity != null){
                if(!activity!!.isFinishing){
                    if(activity is FormativeTestHeadActivity){
                        (activity as FormativeTestHeadActivity).isShowAndCloseKeyboard()
                    }
                }
            }
        }

        //监听保存的答案
        viewModel.getAnswerIndexLiveData().observe(viewLifecycleOwner){
            if(it != null){
                // The comparison uses reference identity, so only the exact object saved here is
                // skipped, and an equal entity published elsewhere is still applied. The group,
                // index and non-empty checks keep entries meant for other questions from touching
                // this view.
                if(it !== lastSavedAnswer && it.categoryGroup == categoryGroup && it.currentIndex == currentIndex && !TextUtils.isEmpty(it.answerString)){
                    currentAnswer = it.answerString!!
                    doubleQuestionHasStemCorrectionFragmentBinding.selectContent.text = currentAnswer
                    lightStatus(true)
                    showInputTips(doubleQuestionHasStemCorrectionFragmentBinding.correntionContent)
                }
            }
        }
    }

    companion object{
        /**
         * Values go into the arguments Bundle rather than a constructor so the framework can
         * recreate the fragment with the same data.
         */
        fun newInstance(question: Question, categoryGroup: Int, currentIndex: Int, answerAnalysis:Boolean):DoubleQuestionHasStemCorrectionFragment{
            var bundle = Bundle()
            bundle.putInt("categoryGroup", categoryGroup)
            bundle.putParcelable("question", question)
            bundle.putInt("currentIndex", currentIndex)
            bundle.putBoolean("answerAnalysis", answerAnalysis)
            var doubleQuestionHasStemCorrectionFragment = DoubleQuestionHasStemCorrectionFragment()
            doubleQuestionHasStemCorrectionFragment.arguments = bundle
            return doubleQuestionHasStemCorrectionFragment
        }
    }

    /**
     * 让editext获取焦点，弹出输入键盘
     *
     * @param et_text 要弹出键盘的EditText
     */
    private fun showInputTips(et_text: EditText) {
        // Focus is enabled and requested before showSoftInput, since the input method attaches to
        // the focused view.
        et_text.setFocusable(true)
        et_text.setFocusableInTouchMode(true)
        et_text.requestFocus()
        //调用系统输入法
        val inputManager = et_text.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        inputManager.showSoftInput(et_text, 0)
    }

    /**
     * 设置点亮状态
     */
    private fun lightStatus(showLight:Boolean){
        // true paints both labels and both lines in the darker gray, and false paints them in the
        // lighter gray.
        if(showLight){
            doubleQuestionHasStemCorrectionFragmentBinding.textview1.setTextColor(Color.parseColor("#4B4B4B"))
            doubleQuestionHasStemCorrectionFragmentBinding.line1.setBackgroundColor(Color.parseColor("#4B4B4B"))
            doubleQuestionHasStemCorrectionFragmentBinding.line2.setBackgroundColor(Color.parseColor("#4B4B4B"))
            doubleQuestionHasStemCorrectionFragmentBinding.textview2.setTextColor(Color.parseColor("#4B4B4B"))
        }else{
            doubleQuestionHasStemCorrectionFragmentBinding.textview1.setTextColor(Color.parseColor("#CCCCCC"))
            doubleQuestionHasStemCorrectionFragmentBinding.textview2.setTextColor(Color.parseColor("#CCCCCC"))
            doubleQuestionHasStemCorrectionFragmentBinding.line1.setBackgroundColor(Color.parseColor("#CCCCCC"))
            doubleQuestionHasStemCorrectionFragmentBinding.line2.setBackgroundColor(Color.parseColor("#CCCCCC"))
        }
    }

    //键盘弹出收起的状态
    fun keyboardHided(mKeyboardUp:Boolean){
        // The save button is shown only while the keyboard is up, and the cursor in the correction
        // field follows the same flag.
        doubleQuestionHasStemCorrectionFragmentBinding.saveAnswer.visibility = if(mKeyboardUp){View.VISIBLE}else{View.GONE}

        //键盘弹出时才显示光标
        doubleQuestionHasStemCorrectionFragmentBinding.correntionContent.isCursorVisible = mKeyboardUp
    }
}
