/*
 * Fills a summary card from the server and shares a picture of it. On create it wires the back and
 * share buttons and requests share data for the bookId extra; a good reply fills book name,
 * today's word count and streak days. Each share path checks that the target app is installed,
 * then renders the share_layout scroll view to a bitmap, so a share tapped before the reply
 * captures the card as it stands. WeChat receives the bitmap in its request, QQ through a saved
 * JPEG, and countShare reports the share afterwards.
 */
package com.example.libwords.ui.activitys

import android.os.Bundle
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libwords.LibApp
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.IeltsWordShareDialog
import com.example.libwords.mvp.model.entity.IeltsShareBean
import com.example.libwords.utils.DataUtils
import com.example.libwords.utils.FileUtils
import com.example.libwords.utils.PicUtil
import com.example.libwords.utils.XjEnv
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Today's words are done (opened from the word detail's last "next"): shows what was learned today and shares that
 * card as a picture to WeChat (chat or Moments) or QQ; each share is counted on the server.
 */
class IeltsWordsShareActivity : AppCompatActivity() {
    /**
     * A getter, not a stored value, so every use calls createReq again.
     */
    private val service get() = RetrofitManager.getInstance().createReq(IeltsService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_share)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.button_shared).setOnClickListener {
            // The cancel callback does nothing here; closing the dialog is left to the dialog
            // itself.
            IeltsWordShareDialog(this).apply {
                setListener(object : IeltsWordShareDialog.OnClickListener {
                    override fun onShareQQ() = shareToQQ()
                    override fun onSharePYQ() = shareToWeChat(SendMessageToWX.Req.WXSceneTimeline)
                    override fun onShareWX() = shareToWeChat(SendMessageToWX.Req.WXSceneSession)
                    override fun onCancel() {}
                })
            }.show()
        }
        // A missing bookId extra is sent as 0.
        service.getShareData(intent.getIntExtra("bookId", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsShareBean>>(this) {
                override fun onSuccessCallBack(t: BaseResponse<IeltsShareBean>?) {
                    // A null response counts as a failure too; with no response or no message,
                    // nothing is shown and the views keep their layout text.
                    if (t?.isSuccess != true) {
                        t?.msg?.let { ToastNewUtils.OnlyTextToast(this@IeltsWordsShareActivity, it) }
                        return
                    }
                    findViewById<TextView>(R.id.text_book_name).text = t.data.bookName
                    findViewById<TextView>(R.id.text_word_count).text = "今日学习 ${t.data.wordCount} 个单词"
                    findViewById<TextView>(R.id.text_day).text = "已坚持 ${t.data.dayCount} 天"
                }

                // Network errors are dropped, leaving the card unfilled.
                override fun onErrorCallBack(e: Throwable?) {
                }
            })
    }

    private fun shareToWeChat(scene: Int) {
        // The true argument asks the SDK to check the app signature.
        val api = WXAPIFactory.createWXAPI(this, LibApp.wechat_app_id, true)
        if (!api.isWXAppInstalled) {
            ToastNewUtils.OnlyTextToast(this, "未安装微信")
            return
        }
        // No bitmap means the share silently stops, with no toast.
        val bitmap = PicUtil.getBitmapByScrollView(findViewById<ScrollView>(R.id.share_layout)) ?: return
        val req = SendMessageToWX.Req()
        req.transaction = DataUtils.buildTransaction("img")
        req.message = WXMediaMessage().apply { mediaObject = WXImageObject(bitmap) }
        req.scene = scene
        // sendReq returning true only means WeChat took the request, not that the user finished
        // sharing, yet the share is counted at this point.
        if (api.sendReq(req)) countShare()
    }

    private fun shareToQQ() {
        val tencent = Tencent.createInstance(LibApp.qq_app_id, this)
        if (!tencent.isQQInstalled(applicationContext)) {
            ToastNewUtils.OnlyTextToast(this, "未安装QQ")
            return
        }
        val bitmap = PicUtil.getBitmapByScrollView(findViewById<ScrollView>(R.id.share_layout)) ?: return
        // The file name is fixed, so each QQ share overwrites the previous picture.
        val path = FileUtils.getExternalRootPath(this) + XjEnv.SHARE_PICTURE + "ieltsWordsToQQ.jpg"
        // Written as JPEG at quality 80.
        PicUtil.saveBitmapToFile(path, bitmap, 80)
        tencent.shareToQQ(this, Bundle().apply {
            putString("imageLocalUrl", path)
            putInt("req_type", 5)
        }, object : IUiListener {
            // Only completion is counted; errors, cancels and warnings are ignored.
            override fun onComplete(o: Any?) = countShare()
            override fun onError(e: UiError?) {}
            override fun onCancel() {}
            override fun onWarning(i: Int) {}
        })
    }

    /**
     * The reply is ignored either way, so a failed count is never retried or shown.
     */
    private fun countShare() {
        service.ieltsWordShareCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this) {
                override fun onSuccessCallBack(t: BaseResponse<Any>?) {}
                override fun onErrorCallBack(e: Throwable?) {}
            })
    }
}
