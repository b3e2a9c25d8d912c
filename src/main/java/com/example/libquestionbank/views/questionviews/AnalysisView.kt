/*
 * Renders a question stem as rich text, with a fill-in label in place of each blank marker. Either
 * initStem overload splits the stem and resets every label to underscores, and setAnswer then
 * swaps one label for coloured answer text. Both paths end in showContent, which rebuilds the
 * whole HTML and passes it to RichText. An initStem call must succeed before any setAnswer,
 * because labels is lateinit.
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

class AnalysisView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {
    override fun setAnswer(index: Int, answer: String) {
        // A negative index, or one past the last blank, is ignored with no redraw.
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
        // For example, a stem with two markers splits into three parts, which gives two labels.
        labels = ArrayList(contents.size - 1)
        for (i in 0 until contents.size - 1) {
            labels.add("<p>_______________</p>")
        }
        showContent()
    }

    override fun initStem(answerEntity: AnswerEntity?) {
        if (answerEntity == null) return
        if (TextUtils.isEmpty(answerEntity.stem)) return
        // This is the same split as the Question overload, but on the entity's stem. A null or
        // empty stem returns early and leaves earlier content in place.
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
            // The last part gets no label after it, because labels holds one entry fewer than
            // contents: part0 label0 part1 label1 part2.
            if (labels.size > i)
                builder.append(labels[i])
        }
        RichText.from(builder.toString()).singleLoad(false).into(this)
    }
}
