package com.example.libquestionbank

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.api.service.FeedBackService
import com.example.libquestionbank.databinding.ActivityQuestionFeedbackBinding
import com.example.libquestionbank.entitys.ErrorFeedbackEntity
import com.zenlatia.baselibrary.http.RetrofitManager
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.RxActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.regex.Pattern
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

class QuestionFeedbackActivity : RxActivity() {

    private lateinit var activityQuestionFeedbackBinding: ActivityQuestionFeedbackBinding
    private lateinit var errorFeedbackEntity: ErrorFeedbackEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorFeedbackEntity = intent.getParcelableExtra("errorFeedbackEntity")!!
        activityQuestionFeedbackBinding =
            ActivityQuestionFeedbackBinding.inflate(layoutInflater)
        setContentView(activityQuestionFeedbackBinding.root)
        StatusBarUtils.setTransparent(this)
        activityQuestionFeedbackBinding.inputCount.text =
            ((if (TextUtils.isEmpty(activityQuestionFeedbackBinding.recommend.text)) 0 else activityQuestionFeedbackBinding.recommend.text.toString().length).toString()
                    + "/400")
        activityQuestionFeedbackBinding.recommend.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                //更新输入字数
                activityQuestionFeedbackBinding.inputCount.text = s.toString().length.toString() + "/400"
            }
        })
        activityQuestionFeedbackBinding.title.text = errorFeedbackEntity.paperName
        //去标签
        var str = brHtml.matcher(errorFeedbackEntity.questionDesc).replaceAll("")
        str = _brHtml.matcher(str).replaceAll("")
        str = pHtml.matcher(str).replaceAll("")
        str = nbspHtml.matcher(str).replaceAll(" ")
        if (errorFeedbackEntity.questionDesc.contains("\$\$")) {
            activityQuestionFeedbackBinding.llCorrectAnswer.visibility = View.VISIBLE
            activityQuestionFeedbackBinding.question.visibility = View.GONE
            activityQuestionFeedbackBinding.llCorrectAnswer.text = "[c=black]$str[/c]"
        } else {
            activityQuestionFeedbackBinding.llCorrectAnswer.visibility = View.GONE
            activityQuestionFeedbackBinding.question.visibility = View.VISIBLE
            HtmlText.from(errorFeedbackEntity.questionDesc)
                .setImageLoader(object : HtmlImageLoader {
                    override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                        Glide.with(this@QuestionFeedbackActivity).asBitmap().load(url)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    callback?.onLoadComplete(resource)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    callback?.onLoadFailed()
                                }
                            })
                    }

                    override fun getDefaultDrawable(): Drawable {
                        return ContextCompat.getDrawable(
                            this@QuestionFeedbackActivity,
                            R.drawable.ic_back
                        )!!
                    }

                    override fun getErrorDrawable(): Drawable {
                        return ContextCompat.getDrawable(
                            this@QuestionFeedbackActivity,
                            R.drawable.ic_back
                        )!!
                    }

                    override fun fitWidth(): Boolean {
                        return false
                    }

                    override fun getMaxWidth(): Int {
                        return 1000
                    }
                })
                .into(activityQuestionFeedbackBinding.question)
        }
    }

    //去除标签正则
    private val imgExHtml = "< *[img][^>]*[src] *= *[\"\']{0,1}([^\"\' >]*)"
    protected var imgHtml = Pattern.compile(imgExHtml, Pattern.CASE_INSENSITIVE)
    private val regExHtml = "<[^>]+>"
    private val br = "<br>"
    private val _br = "</br>"
    private val nbsp = "&nbsp;"
    protected var pHtml = Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE)
    protected var brHtml = Pattern.compile(br, Pattern.CASE_INSENSITIVE)
    protected var _brHtml = Pattern.compile(_br, Pattern.CASE_INSENSITIVE)
    protected var nbspHtml = Pattern.compile(nbsp, Pattern.CASE_INSENSITIVE)

    /**
     * 提交
     * @param view
     */
    fun commit(view: View) {
        if (TextUtils.isEmpty(activityQuestionFeedbackBinding.recommend.text)) {
            ToastNewUtils.OnlyTextToast(
                this,
                "请填写错误建议！"
            )
            return
        }
        errorFeedbackEntity.errorDesc = activityQuestionFeedbackBinding.recommend.text.toString()
        val feedBackService =
            RetrofitManager.getInstance().createReq(FeedBackService::class.java)
        feedBackService.errorQuessionFeedback(errorFeedbackEntity)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ response ->
                if (response.isSuccess) {
                    ToastNewUtils.OnlyTextToast(
                        this,
                        "非常感谢您提交问题反馈\r\n我们将尽快解决~"
                    )
                    finish()
                    overridePendingTransition(0, 0)
                } else {
                    ToastNewUtils.OnlyTextToast(
                        this,
                        "提交失败，请稍后重试!"
                    )
                }
            }, {
                ToastNewUtils.OnlyTextToast(
                    this,
                    "当前网络不可用,请检查网络!"
                )
            })
    }

    /**
     * 关闭
     * @param view
     */
    fun closeDialog(view: View) {
        finish()
        overridePendingTransition(0, 0)
    }
}
