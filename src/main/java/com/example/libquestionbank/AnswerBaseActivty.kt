/*
 * Base activity for answering a paper's questions. It places a subclass's content in a shared
 * layout that also holds answer and origin toggles, an action button, a confirm dialog and a
 * full-screen stem popup. When an answer is submitted, it finds the current fragment's Question in
 * answerAllEntity, fills and grades its Record by fragment type, then posts it through
 * answerService. On success it calls nextQuestion, commits the paper after the last question, or
 * finishes. Subclasses supply the abstract members and must set answerService and answerAllEntity
 * before action runs. initView relies on getLayoutId having already inflated the bindings.
 */
package com.example.libquestionbank

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.AnswerService
import com.example.libquestionbank.databinding.ActivityAnswerBaseBinding
import com.example.libquestionbank.databinding.CommitPaperDialogBinding
import com.example.libquestionbank.databinding.PopupLayoutBinding
import com.example.libquestionbank.entitys.AnswerAllEntity
import com.example.libquestionbank.entitys.AnswerEntity
import com.example.libquestionbank.entitys.Question
import com.example.libquestionbank.entitys.Record
import com.example.libquestionbank.fragments.BaseFragment
import com.example.libquestionbank.fragments.DoubleChooseQuestionFragment
import com.example.libquestionbank.fragments.SingleChooseQuestionFragment
import com.example.libquestionbank.fragments.StemFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.regex.Pattern
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText
import okhttp3.FormBody

abstract class AnswerBaseActivty : BaseHeadActivity() {
    /**
     * Both lateinit fields are read by action, getQuestion and getQuestionStem, so reading them
     * before a subclass assigns them throws UninitializedPropertyAccessException.
     */
    protected lateinit var answerService: AnswerService
    protected lateinit var answerAllEntity: AnswerAllEntity
    /**
     * When true, action only calls nextQuestion and updateQuestion hides both toggles.
     */
    protected var isStemQuestion = false
    private lateinit var activityAnswerBaseBinding: ActivityAnswerBaseBinding
    private lateinit var commitPaperDialogBinding: CommitPaperDialogBinding
    private lateinit var popupWindow: PopupWindow
    private lateinit var popupLayoutBinding: PopupLayoutBinding
    /**
     * Created on first access, with its content attached on the first show in
     * showCommitPaperDialog.
     */
    private val dialog: Dialog by lazy {
        AlertDialog.Builder(this).create()
    }
    private val regExHtml = "<[^>]+>" // 定义HTML标签的正则表达式
    /**
     * Strips every tag, matched case-insensitively, from stems that contain $$ before they reach
     * llStemContent.
     */
    private val pHtml = Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE)
    abstract fun hideAnswer()
    abstract fun showAnswer()
    abstract fun nextQuestion()
    /**
     * Stays -1 until a subclass sets it, and is sent as text in both commitPaper and each Record.
     */
    protected var paperId = -1
    protected var paperName = ""
    protected var courseType = ""

    override fun initView() {
        // contentLayoutId may be a layout resource Int, where 0 means no content, or a ready View;
        // any other type adds nothing.
        when (val contentId = contentLayoutId) {
            is Int -> {
                if (0 != contentId.toInt())
                    layoutInflater.inflate(contentId, activityAnswerBaseBinding.layoutContent)
            }
            is View -> {
                if (null != contentId)
                    activityAnswerBaseBinding.layoutContent.addView(contentId as View)
            }
        }
        // Checking or unchecking the toggle calls the subclass hooks, so updateQuestion unchecking
        // it also triggers hideAnswer.
        activityAnswerBaseBinding.answer.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                showAnswer()
            else
                hideAnswer()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        activityAnswerBaseBinding.origin.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                showPopWindow()
            else
                hidePopWindow()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // initPopupWindow must finish before the origin toggle or hidePopWindow is used, because
        // popupWindow is lateinit.
        layoutInitView()
        initPopupWindow()
    }


    abstract fun layoutInitView()

    /**
     * Grades the current question and submits it with isFinish false. For a single choice answer
     * of A, where question.answer is also A, state becomes 1, and a different answer gives 0. An
     * empty answer gives 2, multiple choice uses isRight(), and other fragment types get 3. If no
     * matching question is found, nothing is sent.
     */
    fun action(view: View) {
        if (!isStemQuestion) {
            val currentFragment = currentFragment
            if (currentFragment is BaseFragment) {
                getQuestion(currentFragment)?.let {
                    when (currentFragment) {
                        is SingleChooseQuestionFragment -> {
                            if (TextUtils.isEmpty(currentFragment.getAnswer()))
                                it.recordInfo?.state = 2
                            else
                            // 单选、判断
                                it.recordInfo?.state = if (currentFragment.getAnswer() == it.answer) 1 else 0
                        }
                        is DoubleChooseQuestionFragment -> {
                            // 多选
                            if (TextUtils.isEmpty(currentFragment.getAnswer()))
                                it.recordInfo?.state = 2
                            else
                                it.recordInfo?.state = if (currentFragment.isRight()) 1 else 0
                        }
                        else -> {
                            it.recordInfo?.state = 3
                        }
                    }
                    answerQuestion(it, false)
                }
            }

        } else {
            nextQuestion()
        }
    }

    /**
     * Posts only when both the question and its recordInfo are non-null. The request runs on io,
     * the result comes back on the main thread, and the subscription is dropped on DESTROY. A
     * failed call shows a toast and leaves the user on the same question, while an unsuccessful
     * response does nothing.
     */
    private fun answerQuestion(question: Question?,isFinish:Boolean) {
        question?.let {
            it.recordInfo?.let { record ->
                answerService.paperCreateAnswerForAppNew(record)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe({ baseResponse ->
                        if (baseResponse.isSuccess) {
                            // isFinish is true only from the confirm dialog's sure button, so that
                            // path closes the activity instead of moving on.
                            if (isFinish){
                                finish()
                            }else{
                                // isLastQuestion is read when the response arrives, not when the
                                // answer was given.
                                if (isLastQuestion)
                                    commitPaper(paperId.toString())
                                else
                                    nextQuestion()
                            }
                        }
                    }) { throwable: Throwable? ->
                        ToastNewUtils.OnlyTextToast(this@AnswerBaseActivty, "当前网络不可用,请检查网络!")
                    }
            }

        }
    }

    abstract val currentFragment: Fragment?
    abstract val isLastQuestion: Boolean

    /**
     * 提交试卷
     */
    fun commitPaper(paperId: String) {
        // Hands in the paper by its id. On success it opens AnswerResultActivity with paperId and
        // paperName extras, then finishes this activity, so back navigation skips the answering
        // screen.
        val body = FormBody.Builder()
            .add("paperId", paperId)
            .build()
        answerService.handPaper(body)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ baseResponse ->
                if (baseResponse.isSuccess) {
                    val intent = Intent(this, AnswerResultActivity::class.java)
                    intent.putExtra("paperId", paperId)
                    intent.putExtra("paperName", paperName)
                    startActivity(intent)
                    finish()
                }
            }) {
                ToastNewUtils.OnlyTextToast(this@AnswerBaseActivty, "当前网络不可用,请检查网络!")
            }
    }

    /**
     * Searches linearly for the AnswerEntity whose id equals currentQuestionId, then for its
     * question whose questionIndex matches the fragment's. The first match has its Record created
     * if needed and stamped with chapter, paper, question id, index and the current answer. That
     * Record lives inside answerAllEntity, so the changes persist there. It returns null when
     * nothing matches.
     */
    private fun getQuestion(currentFragment: BaseFragment): Question? {
        if (null != answerAllEntity.list) {
            for (i in 0 until answerAllEntity.list.size) {
                // The cast throws ClassCastException if the list holds any element that is not an
                // AnswerEntity.
                val answer = answerAllEntity.list[i] as AnswerEntity
                if (answer.id == currentFragment.currentQuestionId) {
                    if (null != answer.questions) {
                        for (j in 0 until answer.questions!!.size) {
                            val question = answer.questions!![j]
                            // A fragment with a null questionIndex never matches, so getQuestion
                            // returns null.
                            if (null != currentFragment.questionIndex) {
                                if (currentFragment.questionIndex == question.questionIndex) {
                                    if (null == question.recordInfo) {
                                        // A new Record starts with state 2 for choice fragments
                                        // and 3 otherwise; action and the sure button may then
                                        // overwrite it.
                                        question.recordInfo = Record()
                                        if (currentFragment is SingleChooseQuestionFragment || currentFragment is DoubleChooseQuestionFragment) {
                                            // 单选、判断、多选
                                            question.recordInfo!!.state = 2
                                        } else {
                                            // 非单选、判断、多选
                                            question.recordInfo!!.state = 3
                                        }
                                    } else {
                                        if (currentFragment is SingleChooseQuestionFragment || currentFragment is DoubleChooseQuestionFragment) {
                                            // 单选、判断、多选
                                            if (TextUtils.isEmpty(question.recordInfo!!.state.toString()))
                                                question.recordInfo!!.state = 2
                                        } else {
                                            // 非单选、判断、多选
                                            question.recordInfo!!.state = 3
                                        }
                                    }
                                    question.recordInfo!!.chapterId = answer.chapterId
                                    // Turns the Int into text; for example, -1 becomes "-1".
                                    question.recordInfo!!.paperId = paperId.toString() + ""
                                    question.recordInfo!!.questionId = answer.id!!
                                    question.recordInfo!!.questionIndex = currentFragment.questionIndex
                                    question.recordInfo!!.answer = currentFragment.getAnswer()
                                    return question
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the stem of the entity matching the fragment's question id, but only when that
     * entity has a non-null questions list; in every other case it returns an empty string.
     */
    private fun getQuestionStem(currentFragment: Fragment): String {
        var idStr = ""
        when (currentFragment) {
            is BaseFragment -> idStr = currentFragment.currentQuestionId
            is StemFragment -> idStr = currentFragment.currentQuestionId
        }

        if (null != answerAllEntity.list && !TextUtils.isEmpty(idStr)) {
            for (i in 0 until answerAllEntity.list.size) {
                val answer = answerAllEntity.list[i] as AnswerEntity
                if (answer.id == idStr) {
                    if (null != answer.questions) {
                        return answer.stem.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Sets the action label for stem, last or ordinary questions. It then unchecks both toggles,
     * which fires their listeners only if they were checked.
     */
    protected fun updateQuestion(isLast: Boolean) {
        if (isStemQuestion) {
            activityAnswerBaseBinding.origin.visibility = View.GONE
            activityAnswerBaseBinding.answer.visibility = View.GONE
            activityAnswerBaseBinding.action.text = "开始答题"
        } else {
            activityAnswerBaseBinding.origin.visibility = View.VISIBLE
            activityAnswerBaseBinding.answer.visibility = View.VISIBLE
            if (isLast) {
                activityAnswerBaseBinding.action.text = "交卷"
            } else {
                activityAnswerBaseBinding.action.text = "下一题"
            }
        }
        activityAnswerBaseBinding.answer.isChecked = false
        activityAnswerBaseBinding.origin.isChecked = false
    }

    abstract val contentLayoutId: Any?
    override fun getLayoutId(): Any {
        // Both bindings are inflated here once, and the dialog binding is reused on every show.
        activityAnswerBaseBinding = ActivityAnswerBaseBinding.inflate(layoutInflater)
        commitPaperDialogBinding = CommitPaperDialogBinding.inflate(layoutInflater)
        return activityAnswerBaseBinding.root
    }

    /**
     * Closes the stem popup first and ignores calls while the dialog is already showing. The
     * content view is set after show() and only while the view has no parent, so later shows reuse
     * the view that is already attached. Click listeners are reassigned on each call.
     */
    fun showCommitPaperDialog() {
        hidePopWindow()
        if (dialog.isShowing) return
        dialog.show()
        if (commitPaperDialogBinding.root.parent == null) {
            dialog.setContentView(commitPaperDialogBinding.root)
        }
        commitPaperDialogBinding.cancel.setOnClickListener {
            hideCommitPaperDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Confirming grades the current question in the same way action does, then submits it with
        // isFinish true, so a successful post finishes the activity. In stem mode, or when no
        // question is found, it finishes at once without posting.
        commitPaperDialogBinding.sure.setOnClickListener {
            hideCommitPaperDialog()
            val currentFragment = currentFragment
            if (!isStemQuestion && currentFragment is BaseFragment){
                getQuestion(currentFragment)?.let { question ->
                    when (currentFragment) {
                        is SingleChooseQuestionFragment -> {
                            if (TextUtils.isEmpty(currentFragment.getAnswer()))
                                question.recordInfo?.state = 2
                            else
                            // 单选、判断
                                question.recordInfo?.state = if (currentFragment.getAnswer() == question.answer) 1 else 0
                        }
                        is DoubleChooseQuestionFragment -> {
                            // 多选
                            if (TextUtils.isEmpty(currentFragment.getAnswer()))
                                question.recordInfo?.state = 2
                            else
                                question.recordInfo?.state = if (currentFragment.isRight()) 1 else 0
                        }
                        else -> {
                            question.recordInfo?.state = 3
                        }
                    }
                    // After a network failure the dialog is already dismissed and the activity
                    // stays open with a toast.
                    answerQuestion(question, true)
                }?:let { finish() }
            }else
                finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun hideCommitPaperDialog() {
        if (!dialog.isShowing)
            return
        dialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check avoids touching popupWindow if initView never ran.
        if (::popupWindow.isInitialized && popupWindow.isShowing)
            popupWindow.dismiss()
        if (!dialog.isShowing)
            return
        dialog.dismiss()
    }

    override fun updateCenterName(): String {
        return paperName
    }

    /**
     * The popup covers the whole screen and can be dismissed by a touch outside it. Its close
     * button goes through hidePopWindow, so the origin toggle is unchecked as well.
     */
    private fun initPopupWindow() {
        popupLayoutBinding = PopupLayoutBinding.inflate(layoutInflater)
        val contentView: View = popupLayoutBinding.root
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.animationStyle = R.style.popupWindowAnim
        popupLayoutBinding.ivClose.setOnClickListener {
            hidePopWindow()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Shows the stem of the current question, falling back to questionDesc when getQuestionStem
     * returns empty. Stems containing $$ go to llStemContent as tag-stripped text, and all others
     * are rendered as HTML into stemContent. The commit dialog is closed first, and an already
     * showing popup is left as it is.
     */
    private fun showPopWindow() {
        hideCommitPaperDialog()
        if (popupWindow.isShowing) return
        val currentFragment = currentFragment
        var title = ""
        var stem = ""
        when (currentFragment) {
            is BaseFragment -> {
                title = currentFragment.questionDesc
                stem = getQuestionStem(currentFragment)
            }
            is StemFragment -> {
                title = currentFragment.questionDesc
                stem = getQuestionStem(currentFragment)
            }
        }
        if (TextUtils.isEmpty(stem))
            stem = title

        if (!TextUtils.isEmpty(stem)) {
            if (stem.contains("\$\$")) {
                popupLayoutBinding.llStemContent.visibility = View.VISIBLE
                popupLayoutBinding.stemContent.visibility = View.GONE
                val m = pHtml.matcher(stem)
                stem = m.replaceAll("")
                // For example, a stem of <p>$$a$$</p> is displayed as [c=black]$$a$$[/c].
                popupLayoutBinding.llStemContent.text = "[c=black]$stem[/c]"
            } else {
                popupLayoutBinding.llStemContent.visibility = View.GONE
                popupLayoutBinding.stemContent.visibility = View.VISIBLE
                HtmlText.from(stem)
                    .setImageLoader(object : HtmlImageLoader {
                        // Glide loads each image URL as a Bitmap and passes the success or failure
                        // to the HtmlText callback.
                        override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                            Glide.with(this@AnswerBaseActivty)
                                .asBitmap()
                                .load(url)
                                .into(object : SimpleTarget<Bitmap?>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                        callback?.onLoadComplete(resource)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        callback?.onLoadFailed()
                                    }
                                })

                        }

                        // The same ic_back drawable is used as both the placeholder and the error
                        // image; the !! throws if the resource cannot be resolved.
                        override fun getDefaultDrawable(): Drawable {
                            return ContextCompat.getDrawable(this@AnswerBaseActivty, R.drawable.ic_back)!!
                        }

                        override fun getErrorDrawable(): Drawable {
                            return ContextCompat.getDrawable(this@AnswerBaseActivty, R.drawable.ic_back)!!
                        }

                        override fun fitWidth(): Boolean {
                            return false
                        }

                        // With fitWidth false, images are limited by this maximum width rather
                        // than being stretched to fit.
                        override fun getMaxWidth(): Int {
                            return 1000
                        }
                    })
                    .into(popupLayoutBinding.stemContent)
            }
        }
        // bottomLayout only supplies the window token; with MATCH_PARENT size and TOP gravity at
        // offset 0,0, the popup fills the window.
        popupWindow.showAtLocation(activityAnswerBaseBinding.bottomLayout, Gravity.TOP, 0, 0)
    }

    private fun getScreenHeight(): Int {
        val dm = DisplayMetrics()
        // getRealMetrics reports the full display size, including any system bars.
        windowManager.defaultDisplay.getRealMetrics(dm)
        dm.widthPixels
        return dm.heightPixels
    }

    private fun hidePopWindow() {
        // Unchecking first fires the origin listener, which calls hidePopWindow again. That inner
        // call leaves the toggle unchanged and dismisses the popup, so the outer call then returns
        // because nothing is showing.
        activityAnswerBaseBinding.origin.isChecked = false
        if (!popupWindow.isShowing) return
        popupWindow.dismiss()
    }


    /**
     * INVISIBLE keeps the bottom bar's space in the layout, unlike GONE.
     */
    protected fun updateShowLayout(flag: Boolean) {
        if (null != activityAnswerBaseBinding.bottomLayout) {
            if (flag)
                activityAnswerBaseBinding.bottomLayout.visibility = View.VISIBLE
            else
                activityAnswerBaseBinding.bottomLayout.visibility = View.INVISIBLE
        }
    }
}
