/*
 * An abstract base activity for the header of a timed test screen. In onCreate it reads paper
 * details, prompt data and answer-situation lists from the launching intent, then switches the
 * header views between the answering layout and the answer-card layout. A CountDownTimer writes
 * the remaining time into both header titles each second. It calls a one-time prompt hook when
 * about five minutes remain and a finish hook at zero; subclasses supply both hooks. Tapping the
 * right header text packs the current state into an intent and opens an answer-card screen for a
 * result. The isToAnswerCard flag marks a deliberate move away, so that onPause skips the pause
 * dialog for that one pause.
 */
package com.example.libquestionbank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cy.dialog.BaseDialog
import com.example.libquestionbank.databinding.FormativeTestHeadLayoutBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerResultExaminationSituationEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.fragments.DoubleQuestionHasStemFragment

abstract class FormativeTestHeadActivity : BaseActivity() {
    /**
     * The running countdown, if any. updateCountDownTime replaces it, and onPause (paperType 0
     * only) and onDestroy cancel it.
     */
    private var timer: CountDownTimer? = null

    protected var currentPromptData: RealQuestionTestAnswerActivity.PromptData? = null

    protected var answerAllEntity: AnswerAllEntity? = null

    protected var tmpCurrentAbsPos = -1

    /**
     * Starts at 1 and is sent to the answer card under "currentAbsPos".
     */
    protected var currentAbsPos = 1

    protected var promptData: SparseArray<RealQuestionTestAnswerActivity.PromptData>? = null

    protected var paperId = -1

    protected lateinit var paperName: String

    protected lateinit var paperInfo: String

    protected lateinit var paperDifficulty: String

    protected lateinit var paperTime: String

    /**
     * Remaining time in milliseconds. Each tick updates it, it goes to the answer card, and the
     * resume button restarts the countdown from it.
     */
    protected var currentTime: Long = 0

    protected var paperClassType = 0

    protected lateinit var formativeTestHeadLayoutBinding: FormativeTestHeadLayoutBinding
    /**
     * Set from the intent. The click handler sends it as true, so a screen opened from that
     * handler shows the answer-card header layout.
     */
    private var isAnswerCard = false
    private lateinit var uuid: String

    protected var answerResultExaminationSituationEntitys: ArrayList<AnswerResultExaminationSituationEntity>? =
        null
    /**
     * Stays -1 when the intent has no such extra.
     */
    private var answerResultExaminationSituationEntityIndex = -1

    protected var isToRealAnswerCard = false

    fun getAnswerAllEntity1(): AnswerAllEntity? {
        return if (answerAllEntity != null) answerAllEntity!! else null
    }

    fun getAnswerResultExaminationSituationEntityIndex1(): Int {
        return answerResultExaminationSituationEntityIndex
    }

    fun getPaperClassType1(): Int {
        return paperClassType
    }

    fun getUUID1(): String {
        return uuid
    }

    fun getPaperType1(): Int {
        return paperType
    }

    fun getPaperId1(): Int {
        return paperId
    }

    fun getPaperInfo1(): String {
        return paperInfo
    }

    fun getPaperName1(): String {
        return paperName
    }

    fun getPaperDifficulty1(): String {
        return paperDifficulty
    }

    fun getPaperTime1(): String {
        return paperTime
    }

    fun getCurrentTime1(): Long {
        return currentTime
    }

    /**
     * Every extra is read before super.onCreate. Missing string extras become empty strings and
     * paperId becomes -1, so the lateinit strings are always set once this returns. The binding is
     * assigned only in getHeadLayoutId, so the visibility code after super.onCreate depends on
     * that having run by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        answerResultExaminationSituationEntitys =
            intent.getParcelableArrayListExtra("answerResultExaminationSituationEntitys")
        answerResultExaminationSituationEntityIndex = intent.getIntExtra("answerResultExaminationSituationEntityIndex", -1)
        var bundle = intent.getBundleExtra("bundlePromptData")
        if (bundle == null) {
            bundle = null
        }
        if (bundle != null) {
            promptData = bundle.getSparseParcelableArray("promptData")
        }
        uuid = intent?.getStringExtra("uuid") ?: ""
        paperClassType = intent?.getIntExtra("paperClassType", 0) ?: 0
        paperDifficulty = intent?.getStringExtra("paperDifficulty") ?: ""
        paperName = intent?.getStringExtra("paperName") ?: ""
        paperInfo = intent?.getStringExtra("paperInfo") ?: ""
        paperId = intent?.getIntExtra("paperId", -1) ?: -1
        paperTime = intent?.getStringExtra("paperTime") ?: ""
        isAnswerCard = intent.getBooleanExtra("isAnswerCard", false)
        currentPromptData = intent?.getParcelableExtra("currentPromptData")
        super.onCreate(savedInstanceState)
        // In answer-card mode the entry text rightTv is hidden, and rightTime shows unless
        // paperType is 3.
        if (isAnswerCard) {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.GONE
            formativeTestHeadLayoutBinding.rightTime.visibility = if (paperType == 3) View.GONE else View.VISIBLE
            formativeTestHeadLayoutBinding.centerTv.visibility = View.VISIBLE
            formativeTestHeadLayoutBinding.centerTime.visibility = View.GONE
        } else {
            formativeTestHeadLayoutBinding.rightTv.visibility = View.VISIBLE
            formativeTestHeadLayoutBinding.rightTime.visibility = View.GONE
            formativeTestHeadLayoutBinding.centerTv.visibility = View.GONE
            formativeTestHeadLayoutBinding.centerTime.visibility = View.VISIBLE
        }
        // Setting isToAnswerCard first keeps the coming onPause from showing the pause dialog.
        // answerAllEntity must be non-null here, or the !! below throws.
        formativeTestHeadLayoutBinding.rightTv.setOnClickListener { view: View? ->
            isToAnswerCard = true
            val intent = if (paperType == 3) Intent(this, RealQuestionAnswerCardActivity::class.java) else Intent(this, FormativeTestAnswerCardActivity::class.java)
            intent.putExtra("uuid", uuid)
            // Only a RealQuestionTestAnswerActivity forwards its situation list, the index and its
            // promptMap, under the same keys this onCreate reads back.
            val isRealQuestion = this is RealQuestionTestAnswerActivity
            if (isRealQuestion) {
                val activity = this
                intent.putParcelableArrayListExtra("answerResultExaminationSituationEntitys", (activity as RealQuestionTestAnswerActivity).getAnswerResultExaminationSituationEntity())
                intent.putExtra("answerResultExaminationSituationEntityIndex", answerResultExaminationSituationEntityIndex)
                val bundle1 = Bundle()
                bundle1.putSparseParcelableArray("promptData",  activity.promptMap)
                intent.putExtra("bundlePromptData", bundle1)
            }
            if (paperType == 3) intent.putExtra("currentPromptData", currentPromptData)
            intent.putExtra("isRealQuestion", isRealQuestion)
            intent.putParcelableArrayListExtra("answerEntitys", answerAllEntity!!.list)
            intent.putExtra("currentAbsPos", currentAbsPos)

            intent.putExtra("paperTime", paperTime)
            intent.putExtra("currentTime", currentTime)
            intent.putExtra("isAnswerCard", true)

            intent.putExtra("paperId", paperId)
            intent.putExtra("paperName", paperName)
            intent.putExtra("paperInfo", paperInfo)
            intent.putExtra("paperDifficulty", paperDifficulty)

            intent.putExtra("paperClassType", paperClassType)
            intent.putExtra("paperType", paperType)

            // Request code 1000 marks this launch.
            startActivityForResult(intent, 1000)
        }
    }

    var isToAnswerCard = false

    /**
     * The page showing a question the answer card names by its group's place in the paper (section)
     * and its index there: the group's stem page, or the question's own page; -1 when none shows it.
     */
    protected fun pageOf(pages: List<Fragment>, section: Int, questionIndex: Int): Int {
        // Null when section or questionIndex is out of range; then only a stem page for that
        // section can match.
        val question = answerAllEntity?.list?.getOrNull(section)?.questions?.getOrNull(questionIndex)
        // A stem page matches on its "index" argument, which must exist because requireArguments
        // throws otherwise. Any other page matches only when its "question" argument is the same
        // instance (===) as the looked-up Question. Example: section 2, index 0 matches a
        // DoubleQuestionHasStemFragment with index 2.
        return pages.indexOfFirst {
            it is DoubleQuestionHasStemFragment && it.requireArguments().getInt("index") == section
                    || question != null && it.arguments?.getParcelable<Question>("question") === question
        }
    }

    // Returns 2 when no answer was given, 1 when it is correct, 0 otherwise
    protected fun checkoutAnswerState(userAnswer: String?, correctAnswer: String?): Int {

        // Null or "" both count as unanswered.
        if (TextUtils.isEmpty(userAnswer)) {
            return 2
        }

        // Once an answer is given, correctAnswer must be non-null or this throws.
        var systemAnswer = correctAnswer!!

        // Paragraph tags are stripped only from the correct answer, not from the user's answer.
        systemAnswer = systemAnswer.replace("<p>", "").replace("</p>", "")

        // Answers joined by "|answer|" are compared in order. "A|answer|B" becomes "A|B", which
        // matches "A|B" but not "B|A".
        if (systemAnswer.contains("|answer|")) {
            systemAnswer = systemAnswer.replace("|answer|", "|")
            return if (systemAnswer == userAnswer) 1 else 0
        }

        // 多选题
        return if (!TextUtils.isEmpty(userAnswer) && systemAnswer.contains("|")) {
            val split = systemAnswer.split("|")
            val userAnswerArray = userAnswer!!.split("|")
            if (userAnswerArray.size != split.size) {
                return 0
            }
            for (s in userAnswerArray) {
                if (!split.contains(s)) {
                    return 0
                }
            }
            1
        } else {
            // A single answer needs exact string equality.
            if (systemAnswer == userAnswer) 1 else 0
        }
    }

    protected var paperType = 0

    protected var mKeyboardUp = false
    /**
     * Hides the keyboard only when mKeyboardUp is true; nothing in this class sets that flag.
     */
    fun isShowAndCloseKeyboard() {
        if (mKeyboardUp) {
            closeKeybord(this)
        }
    }

    private fun closeKeybord(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * Only paperType 0 pauses. The timer is cancelled, but currentTime keeps the remaining
     * milliseconds for the resume button. The flag is cleared afterwards, so the next ordinary
     * pause shows the dialog again.
     */
    override fun onPause() {
        super.onPause()
        if (paperType == 0) {
            if (!isToAnswerCard) pauseDialog()
            if (timer != null) {
                timer!!.cancel()
            }
        }
        isToAnswerCard = false
    }

    /**
     * Does nothing when there is no dialog or it is already showing. Outside touches don't close
     * it. It shows the remaining time, and its sure button restarts the countdown from currentTime
     * before it dismisses.
     */
    private fun pauseDialog() {
        if (dialog == null) return
        if (dialog!!.isShowing) return
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setBackNoCancel(true)
        dialog!!.show("测试时间已经暂停", R.id.prompt, R.id.cancel, false, R.id.time, getDateFormat(currentTime))
        val button = dialog!!.findViewById<TextView>(R.id.sure)
        button.text = "继续"
        button.setOnClickListener { v: View? ->
            updateCountDownTime(currentTime)
            if (dialog == null) return@setOnClickListener
            if (dialog!!.isShowing) dialog!!.dismiss()
        }
    }

    protected var dialog: BaseDialog? = null

    private var lastPromptFlag = false
    /**
     * Setting the flag before finish keeps the resulting onPause from showing the pause dialog.
     */
    open fun goBack(view: View) {
        isToAnswerCard = true
        finish()
    }

    override fun onBackPressed() {
        isToAnswerCard = true
        super.onBackPressed()
    }

    /**
     * The argument is passed to CountDownTimer as milliseconds despite its name. Cancelling first
     * keeps only one timer ticking, at 1000 ms intervals.
     */
    fun updateCountDownTime(totalSecond: Long) {
        if (timer != null) timer!!.cancel()
        currentTime = totalSecond
        timer = object : CountDownTimer(totalSecond, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                currentTime = millisUntilFinished
                if (isAnswerCard) {
                    formativeTestHeadLayoutBinding.rightTitle.text = getDateFormat(millisUntilFinished)
                    formativeTestHeadLayoutBinding.centerTitle.text = getDateFormat(millisUntilFinished)
                } else {
                    formativeTestHeadLayoutBinding.centerTitle.text = getDateFormat(millisUntilFinished)
                    formativeTestHeadLayoutBinding.rightTitle.text = getDateFormat(millisUntilFinished)
                }
                // Fires once when the remaining time falls in (290000, 300000] ms, that is after
                // 4:50 and up to 5:00 left. lastPromptFlag is never reset here, so a timer
                // restarted below 290000 ms never prompts.
                if (!lastPromptFlag && millisUntilFinished <= lastPromptTime && millisUntilFinished > minPromptTime) {
                    lastPromptFlag = !lastPromptFlag
                    lastTwoMinFinish()
                }
            }

            // centerTitle is always zeroed, and rightTitle also in answer-card mode.
            // countDownFinish runs after the text is set.
            override fun onFinish() {
                if (isAnswerCard) {
                    formativeTestHeadLayoutBinding.rightTitle.text = "00:00:00"
                } else {
                    formativeTestHeadLayoutBinding.centerTitle.text = "00:00:00"
                }
                formativeTestHeadLayoutBinding.centerTitle.text = "00:00:00"
                countDownFinish()
            }
        }
        timer!!.start()
    }

    abstract fun countDownFinish()
    abstract fun lastTwoMinFinish()
    /**
     * This is the only place the header binding is assigned.
     */
    override fun getHeadLayoutId(): Any {
        formativeTestHeadLayoutBinding = FormativeTestHeadLayoutBinding.inflate(layoutInflater)
        return formativeTestHeadLayoutBinding.root
    }

    /**
     * Hours are not padded, while minutes and seconds are padded to two digits. Example: 3725000
     * ms is 3725 s, giving hour 1, minute 2, second 5, so "1:02:05". Zero hours gives "00".
     */
    protected fun getDateFormat(millisUntilFinished: Long): String {
        val second = millisUntilFinished / 1000
        val hour = (second / 3600).toInt()
        val minute = (second % 3600 / 60).toInt()
        val last = (second % 60).toInt()
        return (if (hour == 0) "00" else hour).toString() + ":" + (if (minute == 0) "00" else
            if (minute < 10) "0$minute" else minute) +
                ":" + if (last == 0) "00" else if (last < 10) "0$last" else last
    }

    /**
     * Cancelling stops ticks from writing to the header after destruction. The dialog is dismissed
     * and dropped so that pauseDialog's null checks skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) timer!!.cancel()
        if (dialog != null) {
            if (dialog!!.isShowing) dialog!!.dismiss()
            dialog = null
        }
    }

    companion object {
        /**
         * 300000 ms and 290000 ms bound the one-time prompt window checked on each tick.
         */
        private const val lastPromptTime = 1000 * 60 * 5
        private const val minPromptTime = 1000 * 60 * 5 - 10000
    }
}
