/*
 * Shows the details of one paper. The screen reads a paper id from the launching intent, fetches
 * the paper detail through Retrofit and RxJava, and shows the title in a list header with the
 * chapters as rows. It also switches the start, continue and restart buttons by paper state.
 * getLayoutId assigns the page binding, and the lazy adapter assigns the header binding, so both
 * must run before initView or the network callback use those lateinit fields. The fetched entity
 * is kept in examinationPaperInfos, and the button handlers read it to build their intents.
 */
package com.example.libquestionbank

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.ExaminationPaperInfoService
import com.example.libquestionbank.databinding.ActivityExaminationPaperInfoBinding
import com.example.libquestionbank.databinding.ExaminationPaperInfoHeadItemBinding
import com.example.libquestionbank.entitys.Chapter
import com.example.libquestionbank.entitys.ExaminationPaperInfoEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.widget.CalenderDialog
import com.trello.rxlifecycle4.android.ActivityEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

class ExaminationPaperInfoActivity : BaseHeadActivity() {
    private lateinit var activityExaminationPaperInfoBinding: ActivityExaminationPaperInfoBinding
    private var calenderDialog: CalenderDialog? = null
    private lateinit var examinationPaperInfoHeadItemBinding: ExaminationPaperInfoHeadItemBinding
    /**
     * -1 means no id was passed; onCreate finishes the activity in that case instead of loading.
     */
    private var paperId: Int = -1;
    private var examinationPaperInfos: ExaminationPaperInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields the default -1, so an absent id and an explicit -1 are treated
        // the same.
        paperId = intent.getIntExtra("paperId", -1)
        if (paperId == -1) {
            ToastNewUtils.OnlyTextToast(this, "paperId is null!")
            finish();
        } else {
            // The dialog exists only on the valid-id path; getData dereferences it with !!, so it
            // must not run before this assignment.
            calenderDialog = CalenderDialog(this)
            getData();
        }
    }

    override fun updateCenterName(): String {
        return "试卷信息"
    }

    override fun updateRightName(): String {
        return "答题记录"
    }

    /**
     * paperId goes out here as a String, while startAnswer puts paper.id under the same key as a
     * Serializable, so receivers get different types for one key.
     */
    fun rightTextClick(view: View) {
        startActivity(
                Intent(
                        this@ExaminationPaperInfoActivity,
                        AnswerRecondActivity::class.java
                ).apply {
                    putExtra("paperId", paperId.toString())
                    putExtra("paperName", examinationPaperInfos?.paper?.name)
                }
        )
    }

    override fun initView() {
        // Reading adapter triggers its lazy init, which inflates the header and assigns
        // examinationPaperInfoHeadItemBinding; the title reset below depends on that having
        // happened first.
        activityExaminationPaperInfoBinding.recyclerview.adapter = adapter
        activityExaminationPaperInfoBinding.recyclerview.layoutManager = LinearLayoutManager(this)
        examinationPaperInfoHeadItemBinding.title.text = "";
    }

    /**
     * 获取试卷信息
     */
    override fun getData() {
        // The loading dialog is dismissed in both the success and the error callback.
        calenderDialog!!.show()
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so no
        // callback touches views after that point.
        RetrofitManager.getInstance().createReq(
                ExaminationPaperInfoService::class.java
        ).paperDetailForApp(paperId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    calenderDialog!!.dismiss()
                    // When isSuccess is false the dialog closes but the title, list and buttons
                    // keep their previous content.
                    if (it.isSuccess) {
                        examinationPaperInfos = it.data
                        examinationPaperInfos?.let { examinationPaperInfos ->
                            examinationPaperInfos.paper?.let { paper ->
                                examinationPaperInfoHeadItemBinding.title.text =
                                        paper.name
                                // A null chapterList leaves the rows already shown in place rather
                                // than clearing them.
                                if (paper.chapterList != null) {
                                    adapter.setList(paper.chapterList)
                                }
                                updateStatus(examinationPaperInfos.paperState)

                            }
                        }
                    }
                }, {
                    calenderDialog!!.dismiss()
                    errorPaper()
                    ToastNewUtils.OnlyTextToast(this, "当前网络不可用,请检查网络!")
                })
    }

    /**
     * 根据paperState状态更新按钮显示
     */
    public fun updateStatus(paperState: Int) {
        //试卷状态(0，未开始 1，进行中 2，已完成)
        when (paperState) {
            // A paperState other than 0, 1 or 2 matches no branch, so visibility stays as the
            // layout or the previous call left it.
            0 -> {
                activityExaminationPaperInfoBinding.continueAnswer.visibility = View.GONE
                activityExaminationPaperInfoBinding.restartAnswer.visibility = View.GONE
                activityExaminationPaperInfoBinding.startAnswer.visibility = View.VISIBLE
            }
            1 -> {
                activityExaminationPaperInfoBinding.continueAnswer.visibility = View.VISIBLE
                activityExaminationPaperInfoBinding.restartAnswer.visibility = View.VISIBLE
                activityExaminationPaperInfoBinding.startAnswer.visibility = View.GONE
            }
            // For a completed paper only restart is visible; continuing is not offered.
            2 -> {
                activityExaminationPaperInfoBinding.continueAnswer.visibility = View.GONE
                activityExaminationPaperInfoBinding.restartAnswer.visibility = View.VISIBLE
                activityExaminationPaperInfoBinding.startAnswer.visibility = View.GONE

            }
        }
    }

    /**
     * Returns the root view typed as Any, and assigns the lateinit binding as a side effect, so it
     * must run before initView.
     */
    override fun getLayoutId(): Any {
        activityExaminationPaperInfoBinding = ActivityExaminationPaperInfoBinding.inflate(
                layoutInflater
        )
        return activityExaminationPaperInfoBinding.root
    }

    /**
     * 开始答题
     */
    fun startAnswer(view: View?) {
        startActivity(
                Intent(this@ExaminationPaperInfoActivity, AnswerActivty::class.java).apply {
                    // The id is cast to Serializable? to select that putExtra overload; it is null
                    // if the detail has not loaded yet.
                    putExtra("paperId", examinationPaperInfos?.paper?.id as Serializable?)
                    putExtra("paperName", examinationPaperInfos?.paper?.name)
                    // courseType is passed through as stored on the paper entity.
                    putExtra("courseType", examinationPaperInfos?.paper?.courseType)
                }
        )
    }

    /**
     * 确定从新答题
     */
    fun restartAnswer(view: View) {
        // This calls the re-answer endpoint first, and only a successful response opens the answer
        // screen through startAnswer.
        RetrofitManager.getInstance().createReq(
                ExaminationPaperInfoService::class.java
        ).paperReAnswerForApp(paperId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    if (it.isSuccess) {
                        startAnswer(null)
                    }

                }, {
                    // A network error only shows a toast; the buttons are left unchanged.
                    ToastNewUtils.OnlyTextToast(this, "当前网络不可用,请检查网络!")
                })

    }

    /**
     * The data is fetched again each time the activity restarts from stopped, so the buttons
     * follow the server's current paper state.
     */
    override fun onRestart() {
        super.onRestart()
        getData()
    }

    /**
     * The header view is added once, when the adapter is first accessed; rows are filled from
     * examinationPaperInfos only if a detail is already cached then.
     */
    private val adapter: Adapter by lazy {
        Adapter(R.layout.examination_paper_info_item).also {
            it.addHeaderView(
                    ExaminationPaperInfoHeadItemBinding.inflate(layoutInflater).also {
                        examinationPaperInfoHeadItemBinding = it
                    }.root
            )
            examinationPaperInfos?.let { examinationPaperInfos ->
                examinationPaperInfos.paper?.let { paper ->
                    if (paper.chapterList != null) {
                        it.setList(paper.chapterList)
                    }
                }
            }
        }
    }

    /**
     * Binds one Chapter per row: its name, and a count line built from colored spans.
     */
    class Adapter : BaseQuickAdapter<Chapter, BaseViewHolder> {
        public constructor(layoutResId: Int) : super(layoutResId)

        override fun convert(holder: BaseViewHolder, item: Chapter) {
            holder.setText(R.id.question_title, item.name)
            // Holders are recycled and the steps below append, so the text is cleared first;
            // otherwise counts from earlier rows would pile up.
            holder.getView<TextView>(R.id.question_count).text = ""
            holder.getView<TextView>(R.id.question_count).apply {
                // The three spans are appended in order; for example, examCount 12 gives "总计12道题"
                // with "12" in a different color from the surrounding text.
                append(
                        SpannableString("总计").also {
                            it.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#4B4B4B")),
                                    0,
                                    it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                )
                append(
                        SpannableString(item.examCount.toString()).also {
                            it.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#307BFE")),
                                    0,
                                    it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                )
                append(
                        SpannableString("道题").also {
                            it.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#4B4B4B")),
                                    0,
                                    it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                )
            }
        }
    }

}
