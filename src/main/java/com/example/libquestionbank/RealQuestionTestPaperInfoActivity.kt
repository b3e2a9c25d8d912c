/*
 * Shows the details of one exam paper and lets the user start answering it. onCreate reads the
 * paper id and info text from the intent, sets up the data-bound layout, moves the back view below
 * the status bar and calls getData, which fetches the paper details and fills the binding.
 * startAnswer sends a re-answer request for the same id and, on success, opens the answer screen
 * using the entity stored by getData, so getData must have succeeded before startAnswer is called.
 * Back and the left view both open the question bank list and close this screen.
 */
package com.example.libquestionbank

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.ExaminationPaperInfoService
import com.example.libquestionbank.databinding.ActivityRealQuestionTestPaperInfoBinding
import com.example.libquestionbank.entitys.ExaminationPaperInfoEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View

class RealQuestionTestPaperInfoActivity : RxAppCompatActivity() {
    private lateinit var activityRealQuestionTestPaperInfoBinding: ActivityRealQuestionTestPaperInfoBinding
    /**
     * Assigned only when the detail request succeeds; startAnswer reads its paper fields.
     */
    private lateinit var examinationPaperInfoEntity: ExaminationPaperInfoEntity
    /**
     * -1 is the default when the intent carries no "paper_id"; it is sent to the server unchanged.
     */
    private var paperId = -1
    private lateinit var paperInfo:String
    /**
     * Instead of returning to whatever screen was below, back explicitly opens the question bank
     * list and then closes this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, QuestionBankListActivity::class.java))
        finish()
    }

    /**
     * The subscription is disposed when the activity is destroyed, so a late response never
     * touches the binding of a destroyed screen.
     */
    private  fun getData()
    {
        //这里运用的是RXJava，请求网络开启子线程，结果处理回到主线程
        RetrofitManager.getInstance().createReq(ExaminationPaperInfoService::class.java)
                .paperDetailForApp(paperId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                    { bannerEntityBaseResponse ->
                        if (bannerEntityBaseResponse.isSuccess()) {
                            // A response that is not successful is ignored without any message;
                            // only a thrown error shows the network toast.
                            examinationPaperInfoEntity=bannerEntityBaseResponse.data
                            activityRealQuestionTestPaperInfoBinding.paperInfoStr=paperInfo
                            activityRealQuestionTestPaperInfoBinding.paperNameStr=examinationPaperInfoEntity.paper.name
                            // For example, a paperTime of 120 shows as 预计时长120min.
                            activityRealQuestionTestPaperInfoBinding.paperTimeStr="预计时长"+examinationPaperInfoEntity.paper.paperTime+"min"
                        }
                    }
                ) { throwable ->
                    ToastNewUtils.OnlyTextToast(this,"当前网络不可用,请检查网络!")
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paperId = intent.getIntExtra("paper_id", -1)
        // A missing "paper_info" extra becomes an empty string, so paperInfo is always initialised
        // before getData or startAnswer use it.
        paperInfo = intent.getStringExtra("paper_info")?:""
        activityRealQuestionTestPaperInfoBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_real_question_test_paper_info)
        StatusBarUtils.setTransparent(this)
        val layoutParams: LinearLayout.LayoutParams =
            activityRealQuestionTestPaperInfoBinding.leftView.layoutParams as LinearLayout.LayoutParams
        // A top margin equal to the status bar height keeps the back view from sitting under the
        // transparent status bar.
        layoutParams.setMargins(0, StatusBarUtils.getHeight(this), 0, 0)
        activityRealQuestionTestPaperInfoBinding.leftView.setOnClickListener {
            startActivity(Intent(this, QuestionBankListActivity::class.java))
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        getData()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }
    fun startAnswer(view:View){
        //这里运用的是RXJava，请求网络开启子线程，结果处理回到主线程
        RetrofitManager.getInstance().createReq(ExaminationPaperInfoService::class.java)
                .paperReAnswerForApp(paperId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                    { bannerEntityBaseResponse ->
                        if (bannerEntityBaseResponse.isSuccess()) {
                            // The body of the re-answer response is not read; its success only
                            // decides whether to navigate.
                            val intent:Intent=Intent(this,RealQuestionTestAnswerActivity::class.java)
                            intent.putExtra("paperId", paperId)
                            intent.putExtra("paperName", examinationPaperInfoEntity.paper.name)
                            // A null or empty class type is sent as 0; otherwise the string is
                            // parsed as an Int, so "2" becomes 2.
                            intent.putExtra("paperClassType",
                                if (TextUtils.isEmpty(examinationPaperInfoEntity.paper.paperClassType)) 0
                                else examinationPaperInfoEntity.paper.paperClassType!!.toInt()
                            )
                            intent.putExtra("paperTime", examinationPaperInfoEntity.paper.paperTime)
                            intent.putExtra("paperInfo", paperInfo)
                            intent.putExtra("paperDifficulty",examinationPaperInfoEntity.paper.paperDifficulty)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack once the answer
                            // screen is started.
                            finish()
                        }
                    }
                ) { throwable ->
                    ToastNewUtils.OnlyTextToast(this,"当前网络不可用,请检查网络!")
                }
    }
}
