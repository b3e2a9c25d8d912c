/*
 * Shows a stem as rich text in which every blank marker becomes an underscore label that an answer
 * can later replace. Both initStem overloads split the stem into the text parts between markers
 * and start one label per gap. setAnswer then rewrites a single label in colour. Each change
 * rebuilds and re-renders the full HTML through showContent. initStem must have run before
 * setAnswer, since labels is lateinit.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.inters.AnswerQuestionCallback
import com.zzhoujay.richtext.RichText

class ChooseCollocationView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {
    override fun setAnswer(index: Int, answer: String) {
        // An out-of-range index changes nothing and skips the redraw.
        if (index >= 0 && index < labels.size) {
            labels[index] = "<p><span style=\"color:#307BFE\">$answer</span></p>"
            showContent()
        }
    }

    override fun initStem(question: Question?) {
        if (question == null) return
        if (TextUtils.isEmpty(question.subStem)) return
        // Split the stem at each blank marker; every gap between parts gets a label
        contents = question.subStem!!.split("""<span[^>]*?data-value=\'([0-9]*)\'[\s]*class='jxaMark'>[_]*</span>""".toRegex())
        // For example, three markers give four parts and three labels; a stem with no marker gives
        // one part and no labels.
        labels = ArrayList(contents.size - 1)
        for (i in 0 until contents.size - 1) {
            labels.add("<p>_______________</p>")
        }
        showContent()
    }

    override fun initStem(answerEntity: AnswerEntity?) {
        if (answerEntity == null) return
        if (TextUtils.isEmpty(answerEntity.stem)) return
        // This overload reads the entity's stem instead of subStem. A null or empty stem keeps the
        // previous contents and labels.
        contents = answerEntity.stem!!.split("""<span[^>]*?data-value=\'([0-9]*)\'[\s]*class='jxaMark'>[_]*</span>""".toRegex())
        labels = ArrayList(contents.size - 1)
        for (i in 0 until contents.size - 1) {
            labels.add("<p>_______________</p>")
        }
        showContent()
    }

    private lateinit var contents: List<String>
    private lateinit var labels: ArrayList<String>

    private fun showContent() {
        val builder = StringBuilder()
        for (i in contents.indices) {
            builder.append(contents[i])
            // contents always outnumbers labels by one, so the final part is appended with no
            // label after it.
            if (labels.size > i)
                builder.append(labels[i])
        }
        RichText.from(builder.toString()).singleLoad(false).into(this)
    }
}
