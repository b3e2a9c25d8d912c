/*
 * Turns a score into all or nothing: any non-zero score, negative too, awards the full countScore.
 * For example, 0.5 with countScore 5 becomes 5.0, which is shown before being reported.
 */
package com.example.libquestionbank.views.questionviews

/**
 * CreateDialogsScoreListener的作用是根据传入的score值来显示题目的得分，
 * 并将该得分回调给scoreCallback。具体来说，
 * 如果score不等于0，那么题目的得分为countScore的值；
 * 如果score等于0，那么题目的得分为0。得分通过showQuestionScore显示，最后回调给scoreCallback。
 */
class CreateDialogsScoreListener(
    private val countScore: Int,
    private val view: RightAnswerView
) : (Float) -> Unit {
    override fun invoke(score: Float) {
        val finalScore = if (score != 0f) countScore.toFloat() else 0f
        view.showQuestionScore(finalScore.toString())
        view.scoreCallback.notifyScore(finalScore)
    }
}
