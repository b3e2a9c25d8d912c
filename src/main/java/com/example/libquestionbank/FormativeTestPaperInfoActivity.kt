/*
 * Shows a test paper's details taken from intent extras and opens the answer screen once the
 * server accepts a paperReAnswerForApp request for that paper. onCreate reads every extra before
 * inflating the binding, pushes the back view below the transparent status bar and fills the
 * labels. startAnswer runs the request on an IO thread, handles the reply on the main thread and
 * is unsubscribed when the activity is destroyed. Only a reply whose isSuccess is true forwards
 * the extras, under new keys, to FormativeTestAnswerActivity.
 */
package com.example.libquestionbank

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.ExaminationPaperInfoService
import com.example.libquestionbank.databinding.ActivityFormativeTestPaperInfoBinding
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FormativeTestPaperInfoActivity : RxAppCompatActivity() {
    private lateinit var activityFormativeTestPaperInfoBinding: ActivityFormativeTestPaperInfoBinding
    /**
     * Becomes -1 when the "paper_id" extra is absent, because getIntExtra returns its default.
     */
    private var paperId: Int? = -1
    private lateinit var paperName: String  //试卷名
    private lateinit var paperInfo: String  //试卷课程

    private lateinit var courseType: String  //课程类型

    private lateinit var paperTime: String  //预计时长
    private lateinit var paperDifficulty: String //试卷难度
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the fields that use ?: "", a missing extra here and for paperTime becomes the
        // text "null" through toString().
        paperDifficulty = intent?.getStringExtra("paperDifficulty").toString()
        paperId = intent?.getIntExtra("paper_id", -1)
        paperTime = intent?.getStringExtra("paperTime").toString()
        paperName = intent?.getStringExtra("paper_name") ?: ""
        paperInfo = intent?.getStringExtra("paper_info") ?: ""
        courseType = intent?.getStringExtra("paper_course_type") ?: ""
        activityFormativeTestPaperInfoBinding =
            ActivityFormativeTestPaperInfoBinding.inflate(layoutInflater)
        setContentView(activityFormativeTestPaperInfoBinding.root)
        StatusBarUtils.setTransparent(this)
        val linearLayoutParams: LinearLayout.LayoutParams =
            activityFormativeTestPaperInfoBinding.leftView.layoutParams as LinearLayout.LayoutParams
        // Changes the params object in place, so the top margin equals the status bar height
        // before the first layout pass.
        linearLayoutParams.setMargins(0, StatusBarUtils.getHeight(this), 0, 0)
        activityFormativeTestPaperInfoBinding.leftView.setOnClickListener {
            finish()
        }
        // For example, a paperTime of "30" shows "预计时长30min".
        activityFormativeTestPaperInfoBinding.time.text = ("预计时长" + paperTime + "min")
        //活动名称
        activityFormativeTestPaperInfoBinding.paperName.text = paperInfo
        //试卷名称
        activityFormativeTestPaperInfoBinding.paperInfo.text = paperName

        getData()
    }

    /**
     * Only delegates, so the fields keep the values read from the intent in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    private fun getData() {


    }

    fun startAnswer(view: View) {

        val paperInfoService =
            RetrofitManager.getInstance().createReq(ExaminationPaperInfoService::class.java)


        // subscribeOn sends the request to IO, observeOn moves the callbacks to the main thread,
        // and bindUntilEvent disposes the subscription at DESTROY.
        paperInfoService.paperReAnswerForApp(
            paperId!!
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ it ->
                if (it.isSuccess) {
                    // The outgoing keys are camelCase and differ from the keys read in onCreate.
                    val intent = Intent(
                        this, FormativeTestAnswerActivity::class.java
                    ).apply {
                        putExtra("paperId", paperId!!)
                        putExtra("paperName", paperName)
                        putExtra("courseType", courseType)
                        putExtra("paperTime", paperTime)
                        putExtra("paperDifficulty", paperDifficulty)
                    }
                    // A reply whose isSuccess is false reaches no branch, so nothing happens.
                    startActivity(intent)
                }
            }, {
                // Every error shows this network toast, whatever its cause.
                ToastNewUtils.OnlyTextToast(this, "当前网络不可用,请检查网络!")
            })
    }

}
