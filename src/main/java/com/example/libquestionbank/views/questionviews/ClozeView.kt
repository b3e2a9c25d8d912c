/*
 * Renders a fill-in-the-blank stem as rich text. The stem HTML is split on its blank-marker spans
 * into text pieces, and one label is built per blank; showContent then interleaves pieces and
 * labels and passes the HTML to RichText. One of the initStem overloads must run first, because
 * contents and labels are lateinit. The AnswerEntity path, and the Question path when paperType is
 * 0, build underlined numbered placeholders sized from option label lengths, while any other
 * paperType builds coloured analysis labels. setAnswer replaces one label with an answer padded to
 * that blank's width and redraws.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.views.inters.AnswerCallback
import com.example.libquestionbank.views.inters.AnswerQuestionCallback
import com.zzhoujay.richtext.RichText

/**
 * @Description: 填空题
 */
class ClozeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : TextView(context, attrs, defStyleAttr), AnswerCallback, AnswerQuestionCallback {

    //题干
    private lateinit var contents: List<String>
    /**
     * One HTML fragment per blank, placed after the text piece with the same index; a stem split
     * into n pieces gets n-1 labels.
     */
    private lateinit var labels: ArrayList<String>

    private lateinit var widthSize: ArrayList<Int> // width in space character
    lateinit var strWidthHeight: ArrayList<Rect>

    /**
     * The number shown in the first blank, with each later blank adding its position; it stays -1
     * until an initStem sets it.
     */
    private var questionIndex = -1
    /**
     * Any value other than 0 makes initStem(Question) build analysis labels instead of
     * placeholders.
     */
    internal var paperType = 0 //0 答题


    override fun initStem(answerEntity: AnswerEntity?) {
        // A null entity or an empty stem leaves the view as it was.
        if (answerEntity == null || TextUtils.isEmpty(answerEntity.stem)) {
            return
        }
        // The split removes the blank spans, so a stem with two blanks yields three pieces, and
        // the first or last piece may be empty.
        contents = Regex("<span[^>]*?data-value=\\'([0-9]*)\\'[\\s]*class='jxaMark'>[_]*</span>").split(answerEntity.stem!!, 0)
        questionIndex = answerEntity.questionStartIndex

        //遍历answerEntity里面的questions，确定空的宽度
        if (contents.isNotEmpty()) {
            initStemChar(answerEntity)
        }
        showContent()
    }

    private fun initStemChar(answerEntity: AnswerEntity) {

        labels = ArrayList(contents.size - 1)
        widthSize = ArrayList(contents.size - 1)

        //这里的长度按最宽的选项取
        for (i in 0 until contents.size - 1) {
            // Blank i takes its width from the longest option label of the i-th question.
            val question = answerEntity.questions?.get(i)
            if (question != null) {
                var max = 0
                for (option in question.option) {
                    val length = option.label.length
                    max = max.coerceAtLeast(length)
                }
                widthSize.add(max)
            } else {
                // A blank with no question gets no width, so the next blanks keep their own.
                widthSize.add(0)
            }
            var str = createEmptyChar(widthSize[i], i + questionIndex)
            str = "<u>$str</u>"
            labels.add(str)
        }
    }

    /**
     * 创建空占位字符
     * @param size
     * @return
     */
    private fun createEmptyChar(size: Int, index: Int): String {
        val mBuilder = StringBuilder()
        // The number takes the middle slot, e.g. size 4, index 3 gives "&nbsp;&nbsp;(3)&nbsp;".
        // Size 0 gives an empty string with no number.
        for (i in 0 until size) {
            if (i == size / 2) {
                mBuilder.append("($index)")
            } else {
                mBuilder.append("&nbsp;")
            }
        }
        return mBuilder.toString()
    }

    /**
     * 创建答案字符
     *
     * @param size
     * @return
     */
    private fun createAnswerChar(size: Int, index: Int, answer: String): String {
        val mBuilder = StringBuilder()
        // For example size 8, index 3, answer "AB": space is 5, so two &nbsp; go before "(3)AB"
        // and three after. A negative space adds no padding.
        val space = size - ((index.toString() + answer).length)
        val spaceLeft = space / 2
        for (i in 0 until spaceLeft) {
            mBuilder.append("&nbsp;")
        }
        mBuilder.append("($index)$answer")
        for (i in spaceLeft until space) {
            mBuilder.append("&nbsp;")
        }
        return mBuilder.toString()
    }

    /**
     * 设置答案
     *
     * @param index
     * @param answer
     */
    override fun setAnswer(index: Int, answer: String) {
        // The index counts from the first blank, and indexes outside the labels are ignored; the
        // number shown is questionIndex plus index.
        if (index < 0 || index >= labels.size) {
            return
        }
        // The answer is padded to the width stored for this blank, so the underline keeps roughly
        // its placeholder length.
        val str = "<u><span style=\"color:#307BFE\">" + createAnswerChar(widthSize[index], questionIndex + index, answer) + "</span></u>"
        labels[index] = str
        showContent()

    }

    override fun initStem(question: Question?) {
        if (question == null || TextUtils.isEmpty(question.subStem)) {
            return
        }
        // Keeps the question's index for numbering and then sets that field on the Question object
        // to 0, a change other holders of the object will see.
        questionIndex = question.questionIndex
        question.questionIndex = 0
        contents = Regex("<span[^>]*?data-value=\\'([0-9]*)\\'[\\s]*class='jxaMark'>[_]*</span>").split(question.subStem!!, 0)

        if (contents.isNotEmpty()) {
            if (paperType == 0) {
                initStemChar(question)
            } else {
                initAnswerAnalysisStemChar(question, questionIndex)
            }
        }
        showContent()
    }

    /**
     * Every blank gets the same label: the question number in blue, then the learner's answer in
     * green when it equals a non-empty correct answer and in red otherwise. An empty answer shows
     * only the number.
     */
    private fun initAnswerAnalysisStemChar(question: Question?, questionIndex: Int) {
        labels = ArrayList(contents.size - 1)
        //填空题选项
        for (i in 0 until contents.size - 1) {

            val sb = StringBuilder()
            sb.append("<u><span style=\"color:#307BFE\">")
            sb.append("(").append(questionIndex).append(")").append("</span>")
            sb.append("<span style=\"color:")
            sb.append(if (!TextUtils.isEmpty(question?.myAnswer) && !TextUtils.isEmpty(question?.answer) && question?.myAnswer == question?.answer) "#0CCCBD" else "#FF6A70")
            sb.append("\">")
            sb.append(if (TextUtils.isEmpty(question?.myAnswer)) "" else question?.myAnswer)
            sb.append("</span></u>")

            labels.add(sb.toString())

        }
    }

    /**
     * Unlike the AnswerEntity version, every blank reads the same question's options, so all
     * blanks share one width, the longest label plus 6. For example, labels of up to 2 characters
     * give width 8, with the number in slot 4.
     */
    private fun initStemChar(question: Question) {

        labels = ArrayList(contents.size - 1)
        widthSize = ArrayList(contents.size - 1)

        //这里的长度按最宽的题取，6为空格是符号预留的位置
        for (i in 0 until contents.size - 1) {

            var max = 0
            for (option in question.option) {
                val length = option.label.length
                max = max.coerceAtLeast(length)
            }
            widthSize.add(max + 6)
            var str = createEmptyChar(widthSize[i], i + questionIndex)
            str = "<u>$str</u>"
            labels.add(str)
        }
    }

    /**
     * refresh content
     */
    private fun showContent() {
        val mBuilder = StringBuilder()
        // A piece is followed by its label only when one exists, so pieces A, B, C with labels L0,
        // L1 give A L0 B L1 C.
        for (i in contents.indices) {
            mBuilder.append(contents[i])
            if (labels.size > i) {
                mBuilder.append(labels[i])

            }
        }

        // LinkMovementMethod lets links inside the rendered HTML respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        RichText.from(mBuilder.toString()).singleLoad(false).into(this)

    }

}
