/*
 * Receives a question's score; the companion invoke wraps a lambda as a ScoreCallback.
 */
package com.example.libquestionbank.views.questionviews

/**
 *description ：对错计分回调
 */
interface ScoreCallback {

    fun notifyScore(score: Float)

    companion object {
        inline operator fun invoke(crossinline block: (score: Float) -> Unit) = object : ScoreCallback {
            override fun notifyScore(score: Float) = block(score)
        }
    }
}
