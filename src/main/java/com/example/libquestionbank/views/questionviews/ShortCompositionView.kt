/*
 * A TextView that shows a short-composition stem parsed as HTML and ignores any answer passed to
 * setAnswer. The Question overload renders subStem and skips a null question or an empty subStem.
 * The AnswerEntity overload renders the group stem, but only when the questions list is non-null
 * and non-empty. It does not check whether the stem itself is empty.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.inters.AnswerQuestionCallback

class ShortCompositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {

    override fun setAnswer(index: Int, answer: String) {
    }

    override fun initStem(question: Question?) {
        if (question==null || TextUtils.isEmpty(question.subStem)){
            return
        }
        setText(Html.fromHtml(question.subStem))
    }

    override fun initStem(answerEntity: AnswerEntity?) {
        if (answerEntity==null || answerEntity.questions==null||answerEntity.questions!!.isEmpty()){
            return
        }
        setText(Html.fromHtml(answerEntity.stem))
    }
}
