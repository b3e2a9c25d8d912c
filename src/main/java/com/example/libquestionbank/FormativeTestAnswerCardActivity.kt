package com.example.libquestionbank

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.fragments.FormativeTestAnswerFragment

/**
 * The answer card while a paper is answered (papers other than section practice): the answer
 * screens' answer sheet on a screen of its own, with the countdown going on. A tapped question
 * goes back to the answer screen with its section, index and the time left; back returns the time
 * left, and when it runs out the answer screen hands the paper in.
 */
class FormativeTestAnswerCardActivity : FormativeTestHeadActivity() {
    private val content by lazy { FrameLayout(this).apply { id = View.generateViewId() } }

    override fun getLayoutId(): Any = content

    override fun initView() {
        val answerEntitys: ArrayList<AnswerEntity>? = intent.getParcelableArrayListExtra("answerEntitys")
        if (answerEntitys == null) {
            finish()
            return
        }
        answerAllEntity = AnswerAllEntity(null, answerEntitys)
        paperType = intent.getIntExtra("paperType", 0)
        currentTime = intent.getLongExtra("currentTime", 0)
        if (currentTime > 0) {
            updateCountDownTime(currentTime)
        }
        supportFragmentManager.beginTransaction().replace(content.id, FormativeTestAnswerFragment.newInstance()).commit()
    }

    override fun getData() {
    }

    fun itemClick(section: Int, questionIndex: Int) {
        isToAnswerCard = true
        setResult(Activity.RESULT_OK, timeLeft().putExtra("section", section).putExtra("questionIndex", questionIndex))
        finish()
    }

    private fun timeLeft() = Intent().putExtra("currentTime", currentTime)

    override fun goBack(view: View) {
        setResult(Activity.RESULT_OK, timeLeft())
        super.goBack(view)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, timeLeft())
        super.onBackPressed()
    }

    override fun countDownFinish() {
        currentTime = 0
        setResult(Activity.RESULT_OK, timeLeft())
        finish()
    }

    override fun lastTwoMinFinish() {
        ToastNewUtils.NewOnlyTextToast(this, "距离结束还有5分钟")
    }
}
