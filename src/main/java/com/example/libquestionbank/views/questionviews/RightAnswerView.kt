/*
 * initData fills both the choice layout and the other layout from a Question and shows one of them
 * by category. Self-scoring opens a two-item dialog whose pick goes to a
 * CreateDialogsScoreListener built with the question's points and this view. showQuestionScore
 * replaces the shown score afterwards.
 */
package com.example.libquestionbank.views.questionviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.example.libquestionbank.databinding.RightAnswerLayoutBinding
import com.example.libquestionbank.entitys.CategoryNumber
import com.example.libquestionbank.entitys.Question

/**
 * The analysis block under a question: the key, the user's answer, the explanation and, for questions
 * the user scores himself (not choices), the question's points and the self-score.
 */
class RightAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val binding = RightAnswerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A no-op until setScoreCallback wraps a lambda in its place.
     */
    var scoreCallback: ScoreCallback = ScoreCallback { }

    fun setScoreCallback(block: (Float) -> Unit) {
        scoreCallback = ScoreCallback { block(it) }
    }

    fun initData(categoryGroup: Int, question: Question, inRealTest: Boolean, threeMock: Boolean, paperType: Int, paperClassType: Int) {
        // The record's answer wins when non-empty, then myAnswer, then ""; a record answer of ""
        // with myAnswer "B" shows "B".
        val userAnswer = question.recordInfo?.answer?.takeIf { it.isNotEmpty() } ?: question.myAnswer ?: ""
        val choice = categoryGroup in CHOICES
        binding.single.isVisible = choice
        binding.other.isVisible = !choice
        binding.singleRightAnswer.text = question.answer
        binding.singleUserAnswer.text = userAnswer
        binding.answerTvContent.text = question.answer
        binding.useranswerTvContent.text = userAnswer
        binding.answerAnalysis.text = question.answerAnalysis
        // The score row appears only for non-choice questions during a real test.
        binding.scoreContent.isVisible = !choice && inRealTest
        val points = question.score.toInt()
        binding.scoreQuestion.text = points.toString()
        // No record or no record score leaves the score empty.
        binding.score.text = question.recordInfo?.score?.toString() ?: ""
        // Built once per initData and shared by every tap on the self-score button.
        val listener = CreateDialogsScoreListener(points, this)
        binding.scoreSelf.setOnClickListener {
            // The first item passes 1f, the second 0f.
            AlertDialog.Builder(context).setItems(arrayOf("得分", "不得分")) { _, which ->
                listener(if (which == 0) 1f else 0f)
            }.show()
        }
    }

    fun showQuestionScore(score: String) {
        binding.score.text = score
    }

    private companion object {
        /**
         * Category types shown with the choice layout; any other type uses the other layout.
         */
        val CHOICES = setOf(
            CategoryNumber.SINGLECHOICE.type, CategoryNumber.MULTIPLECHOICE.type, CategoryNumber.CLOZE.type,
            CategoryNumber.READINGCOMPREHENSION.type, CategoryNumber.CHOOSECOLLOCATION.type,
            CategoryNumber.NEWPATTERN_SELECSUBHEADING.type, CategoryNumber.NEWPATTERN_SELECTSENTENCES.type,
            CategoryNumber.NEWPATTERN_MATCH.type, CategoryNumber.SENTENCEORDER.type, CategoryNumber.NEWPATTERN_SENTENCEORDER.type
        )
    }
}
