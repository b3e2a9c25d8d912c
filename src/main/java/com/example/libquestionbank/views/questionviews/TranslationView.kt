/*
 * A TextView that shows a translation question as HTML, and ignores any answer passed to
 * setAnswer. For a group of questions, it finds each sub-question's numbered sentence inside the
 * group stem and wraps it in a colored span before parsing. A sentence that cannot be found in the
 * stem is left as plain text.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.inters.AnswerQuestionCallback

class TranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {

    override fun initStem(question: Question?) {
        if (question==null){
            return
        }
        setText(Html.fromHtml(question.subStem))
    }

    override fun initStem(answerEntity: AnswerEntity?) {
        if (answerEntity==null ||answerEntity.questions==null||answerEntity.questions!!.isEmpty()){
            return
        }
        // The stem is edited step by step, so each replacement sees the spans added for earlier
        // questions.
        var stem = answerEntity.stem
        answerEntity.questions!!.forEachIndexed { index, question ->
            val endIndex = answerEntity.questionStartIndex+index
            // The number is questionStartIndex plus the question's position, and the <p> tags are
            // stripped from subStem so it can match text inline. Example: with start 3, a second
            // question "Hello" gives "(4) Hello".
            val pTag = "(${endIndex}) ${question.subStem.replace("<p>","").replace("</p>","")}"
            // Only the first occurrence is wrapped. The form with a space after the number is
            // tried first, then the form without it.
            if (stem!!.contains(pTag)){
                val insertTag = "<span style=\"color:#0078FF\">${pTag}</span>"
                stem = stem.replaceFirst(pTag,insertTag)
            }else{
                val noTag =  "(${endIndex})${question.subStem.replace("<p>","").replace("</p>","")}"
                if (stem.contains(noTag)){
                    val insertTag = "<span style=\"color:#0078FF\">${noTag}</span>"
                    stem = stem.replaceFirst(noTag,insertTag)
                }
            }

        }
        setText(Html.fromHtml(stem))
    }
    override fun setAnswer(index: Int, answer: String) {
    }
}
