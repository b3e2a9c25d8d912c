/*
 * Shows a monthly calendar of word-test days and turns a chosen day's test result into a share
 * image for QQ, a WeChat chat or WeChat Moments. initData fills the page, fetches the marked days
 * for the shown month through getData, and builds the QQ and WeChat SDK handles and the permission
 * dialog. Tapping a day fetches that day's result, which setTestDialog shows in a share dialog.
 * Each share button calls shareType. shareType inflates and measures an off-screen layout, fills
 * in stars and bold-spanned text, and passes it to the chosen share method, which turns it into a
 * bitmap. The QQ result comes back through onActivityResult into ShareUiListener.
 */
package com.example.libwords.ui.activitys

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libwords.LibApp
import com.example.libwords.R
import com.example.libwords.adapters.IeltsWordTestShareDialog
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.RequestPermissionDialog
import com.example.libwords.entitys.WordTestDaysBean
import com.example.libwords.mvp.model.entity.IeltsShareBean
import com.example.libwords.ui.views.CustomCalendar
import com.example.libwords.utils.DataUtils
import com.example.libwords.utils.FileUtils
import com.example.libwords.utils.PermissionPageUtils
import com.example.libwords.utils.PicUtil
import com.example.libwords.utils.XjEnv
import com.example.libwords.utils.ieltsTestscoreToStar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.FormBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides the title-bar base, implements the analytics SDK's ScreenAutoTracker, which supplies the
 * screen URL and the page title property below.
 */
class IeltsCalendarActivity : TitleActivity(),ScreenAutoTracker {


    /**
     * Read once from the launching intent's "dayCount" extra and only shown in tv_days. The day
     * count on the share image comes from the server bean instead.
     */
    var dayCount: String? = null
    var mPermissionDialog: RequestPermissionDialog? = null
    var mPermissionPageUtils: PermissionPageUtils? = null
    /**
     * One listener instance serves both the QQ share call and the result forwarding in
     * onActivityResult.
     */
    var mShareUiListener:ShareUiListener?=null
    /**
     * Both SDK handles are created in initData, and the share methods dereference them with !!, so
     * sharing relies on initData having run first.
     */
    private var mTencent: Tencent? = null
    private var api: IWXAPI? = null
    /**
     * Rebuilt on every granted QQ share, so each share overwrites the same JPEG file.
     */
    var qqShareFilePath = ""
    /**
     * Kept so setTestDialog can tell whether a dialog is already on screen and skip making a
     * second one.
     */
    var shareDialog: IeltsWordTestShareDialog? = null
    override fun addView(): View {
        return View.inflate(this, R.layout.activity_ielts_calendar, null)
    }

    /**
     * Order matters here: the calendar must be in the layout before getData reads its month, and
     * the day-click handler looks the calendar up again on each call, so it always reads the month
     * currently shown.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).setText("日历")
        dayCount = intent.getStringExtra("dayCount")
        findViewById<TextView>(R.id.tv_days).text = dayCount
        getData()

        findViewById<CustomCalendar>(R.id.cal).setOnClickListener(object :
            CustomCalendar.onClickListener {
            override fun onWeekClick(week: Int, weekStr: String?) {
            }

            override fun onDayClick(day: Int, dayStr: String?) {
                // Year and month come from the calendar's currently displayed month, not from
                // today. The day comes from the tapped cell.
                val year = SimpleDateFormat("yyyy").format(findViewById<CustomCalendar>(R.id.cal).month)
                val month = SimpleDateFormat("MM").format(findViewById<CustomCalendar>(R.id.cal).month)
                // Pads to two digits so the request matches the "MM" month format, for example day
                // 7 becomes "07" and day 12 stays "12".
                val dayStrTmp = if (day < 10) {
                    "0$day"
                } else {
                    day.toString()
                }
                val service = RetrofitManager.getInstance().createReq(
                    IeltsService::class.java
                )
                val requestBuilder = FormBody.Builder()
                requestBuilder.add("year", year)
                requestBuilder.add("month", month)
                requestBuilder.add("day", dayStrTmp)
                // Posts year, month and day as a form body. The network work runs on the IO
                // scheduler and the callbacks run on the main thread, so the callbacks can touch
                // views.
                service.getWordTestStatus(requestBuilder.build())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsShareBean>>(this@IeltsCalendarActivity) {
                        // A successful response opens the share dialog with the day's result. A
                        // response that is not successful shows its message as a toast, if there
                        // is one. A null response is ignored.
                        override fun onSuccessCallBack(t: BaseResponse<IeltsShareBean>?) {
                           if (t!=null){
                               if (t.isSuccess){
                                   setTestDialog(t.data)
                               }else{
                                   t.msg?.let { ToastNewUtils.OnlyTextToast(this@IeltsCalendarActivity, it) }
                               }
                           }
                        }

                        override fun onErrorCallBack(e: Throwable?) {
                        }

                    })
            }

            override fun onLeftRowClick() {
                // The month is moved before getData runs, because getData formats the calendar's
                // current month. Calling them the other way round would reload the month being
                // left.
                findViewById<CustomCalendar>(R.id.cal).monthChange(-1)
                getData()
            }

            override fun onRightRowClick() {
                findViewById<CustomCalendar>(R.id.cal).monthChange(1)
                getData()
            }

            override fun onTitleClick(month: String?, date: Date?) {
            }
        })
        // The QQ and WeChat handles are created with app ids from LibApp. WeChat registration runs
        // here once, before any sendReq call.
        mTencent = Tencent.createInstance(LibApp.qq_app_id, this)
        api = WXAPIFactory.createWXAPI(this, LibApp.wechat_app_id, true)
        api?.registerApp(LibApp.wechat_app_id)
        mShareUiListener = ShareUiListener()
        mPermissionDialog = RequestPermissionDialog(this)
        // Both buttons dismiss the dialog only if it is showing. "Setting" also opens the
        // permission page through mPermissionPageUtils, which is assigned just below. That works
        // because the listener runs only later, on a click.
        mPermissionDialog?.setDialogListener(object :
            RequestPermissionDialog.OnPermissionListeren {
            override fun OnCancel() {
                if (mPermissionDialog!!.isShowing) {
                    mPermissionDialog?.dismiss()
                }
            }

            override fun OnSetting() {
                if (mPermissionDialog!!.isShowing) {
                    mPermissionDialog?.dismiss()
                }
                mPermissionPageUtils?.jumpPermissionPage()
            }
        })
        mPermissionPageUtils = PermissionPageUtils(this)
    }

    /**
     * Loads which days of the displayed month have tests and hands them to the calendar. It runs
     * once at start and again after every month arrow.
     */
    private fun getData() {
        val year = SimpleDateFormat("yyyy").format(findViewById<CustomCalendar>(R.id.cal).month)
        val month = SimpleDateFormat("MM").format(findViewById<CustomCalendar>(R.id.cal).month)

        val service = RetrofitManager.getInstance().createReq(
            IeltsService::class.java
        )
        service.getDaysOfMonth(year,month)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseDialogSubscribe<BaseResponse<WordTestDaysBean>>(this) {
                override fun onSuccessCallBack(t: BaseResponse<WordTestDaysBean>?) {
                    if (t != null) {
                        if (t.isSuccess){
                            // Only a successful response updates the marks. On failure the
                            // calendar keeps whatever marks it had before.
                            findViewById<CustomCalendar>(R.id.cal).setRenwu(t.data.testDays)
                        }
                    }
                }

                override fun onErrorCallBack(e: Throwable?) {
                    Log.e("TAG", "onErrorCallBack: "+e?.message )
                }
            }
            )
    }
    /**
     * Ignores the call while a dialog is showing, so fast repeated taps don't stack dialogs.
     * Otherwise it builds a new dialog for this bean each time.
     */
    fun setTestDialog(bean:IeltsShareBean){
        if (shareDialog!=null){
            if (shareDialog!!.isShowing){
                return
            }
        }
        // The share buttons map to the type codes shareType expects: QQ is 1, WeChat chat is 2 and
        // Moments is 3.
        shareDialog = IeltsWordTestShareDialog(this,bean,true)
        shareDialog!!.setListener(object : IeltsWordTestShareDialog.OnClickListener{
            override fun onClickShare() {
            }

            override fun onShareWX() {
                shareType(bean,2)
            }

            override fun onSharePYQ() {
                shareType(bean,3)
            }

            override fun onShareQQ() {
                shareType(bean, 1)
            }

            override fun onCancel() {
            }

        })
        // The dialog was just created and not shown yet, so in practice this always reaches
        // show().
        if (shareDialog!=null){
            if (shareDialog!!.isShowing){

            }else{
                shareDialog!!.show()
            }
        }
    }

    /**
     * Gives a view that was inflated but never attached a real size, so it can be drawn to a
     * bitmap. The width is fixed to the screen width, and the height is whatever the content
     * needs, up to 10000 px.
     */
    private fun layoutView(v: View) {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val deviceWidth = dm.widthPixels
        val deviceHeight = dm.heightPixels
        //获取需要生成图片的view的宽高
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.EXACTLY)
        // AT_MOST lets a long share layout grow taller than the screen. The 10000 px cap keeps the
        // height bounded.
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        //指定view的坐标和宽高
        v.layout(0, 0, deviceWidth, deviceHeight)
        v.measure(measuredWidth, measuredHeight)
        // The second layout uses the measured size, so the view's bounds match its content rather
        // than the screen height used in the first pass.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * type 1qq 2微信 3朋友圈
     */
    private fun shareType(shareBean: IeltsShareBean, type: Int) {
        // A fresh share layout is inflated on every share, so values from an earlier share never
        // carry over. It is measured by layoutView before the fields are filled.
        val mShareView =
            LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share, null)
        val mLayoutShare: ScrollView = mShareView.findViewById(R.id.layout_root)
        val mTextDesc: TextView = mShareView.findViewById(R.id.text_desc)
        val mTextWord: TextView = mShareView.findViewById(R.id.text_word)
        val mTextCorrect: TextView = mShareView.findViewById(R.id.text_correct)
        val mLayoutStar: LinearLayout = mShareView.findViewById(R.id.ll_star)
        val mImageStar1: ImageView = mShareView.findViewById(R.id.image_star1)
        val mImageStar2: ImageView = mShareView.findViewById(R.id.image_star2)
        val mImageStar3: ImageView = mShareView.findViewById(R.id.image_star3)
        val mTextStarDesc: TextView = mShareView.findViewById(R.id.text_star_desc)

        //布局分享视图
        layoutView(mShareView)

        val starInt = ieltsTestscoreToStar(shareBean.correctRate)
        // Scores 0 and 1 both show one lit star and the same encouraging text. Any value outside 0
        // to 3 leaves the stars and text as the layout defines them.
        when (starInt) {
            0 -> {
                mImageStar1.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar2.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                mImageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                mTextStarDesc.setText("不要灰心，坚持就是胜利！")
            }

            1 -> {
                mImageStar1.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar2.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                mImageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                mTextStarDesc.setText("不要灰心，坚持就是胜利！")
            }

            2 -> {
                mImageStar1.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar2.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                mTextStarDesc.setText("相信你，继续努力！")
            }

            3 -> {
                mImageStar1.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar2.setImageResource(R.drawable.ico_ielts_word_test_star)
                mImageStar3.setImageResource(R.drawable.ico_ielts_word_test_star)
                mTextStarDesc.setText("你是最棒的！")
            }

            else -> {

            }
        }
        // The text ends with a space and one character after the count, so the count sits just
        // before the last two characters.
        val desc = LibApp.nickName + " 同学\n" +
                "已在鲸小爱坚持了 " + shareBean.dayCount + " 天"
        val descStyleString = SpannableString(desc)
        val descStyle1 = StyleSpan(Typeface.BOLD)
        val nickName = LibApp.nickName
        // Bolds the nickname at the start of the text. This relies on LibApp.nickName being
        // non-null, because of the !!.
        descStyleString.setSpan(descStyle1, 0, nickName!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val descStyle2 = StyleSpan(Typeface.BOLD)
        // For a day count of 15, the text ends "... 15 X" (X being the last character). The span
        // runs from length-4 to length-2, which covers just "15".
        descStyleString.setSpan(
            descStyle2,
            desc.length - 2 - shareBean.dayCount.toString().length,
            desc.length - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTextDesc.setText(descStyleString)

        val word = "过招了 " + shareBean.wordCount + " 个单词"

        val wordStyleString = SpannableString(word)
        val wordStyle = StyleSpan(Typeface.BOLD)
        // The word text ends with a space and three characters, so the span stops 4 before the
        // end. A word count of 120 bolds the three characters just before that space.
        wordStyleString.setSpan(
            wordStyle,
            word.length - 4 - shareBean.wordCount.toString().length,
            word.length - 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTextWord.setText(wordStyleString)

        val correctRate = "测试正确率 " + shareBean.correctRate + "%"
        val correctRateStyleString = SpannableString(correctRate)
        val correctRateStyle = StyleSpan(Typeface.BOLD)
        // Unlike the other two spans, this one runs to the very end, so the "%" is bolded too. For
        // a rate of 85 the text has 9 characters, and the span 6..9 covers "85%".
        correctRateStyleString.setSpan(
            correctRateStyle,
            correctRate.length - 1 - shareBean.correctRate.toString().length,
            correctRate.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mTextCorrect.setText(correctRateStyleString)
        // Any type other than 1, 2 or 3 fills in the layout but shares nothing.
        when (type) {
            1 -> {
                shareToQQ(mLayoutShare)
            }

            2 -> {
                shareToWeChat(mLayoutShare)
            }

            3 -> {
                shareToFriends(mLayoutShare)
            }
        }
    }

    /**
     * Sends the share view as an image to a single WeChat chat. If WeChat is missing or the bitmap
     * can't be made, a toast is shown and nothing is sent.
     */
    private fun shareToWeChat(mLayoutShare: ScrollView) {
        // 判断是否安装微信客户端
        if (api!!.isWXAppInstalled) {
            var shareImage = makeShareBitmap(mLayoutShare)

            if (shareImage == null) {
                ArmsUtils.makeText(this, "生成分享图片失败")
            } else {
                // 用分享图片初始化一个WXImageObject对象
                val imageObject = WXImageObject(shareImage)

                // 用WXImageObject对象初始化一个WXMediaMessage对象
                val msg = WXMediaMessage()
                msg.mediaObject = imageObject

                // 构造一个Req
                val req = SendMessageToWX.Req()
                // DataUtils.buildTransaction("img") supplies the transaction value for this
                // request.
                req.transaction = DataUtils.buildTransaction("img")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession

                // 调用api接口发送数据到微信
                api!!.sendReq(req)
            }
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    /**
     * Same steps as shareToWeChat. Only the scene differs: WXSceneTimeline posts to Moments
     * instead of a chat.
     */
    private fun shareToFriends(mLayoutShare: ScrollView) {
        if (api!!.isWXAppInstalled) {
            var shareImage = makeShareBitmap(mLayoutShare)

            if (shareImage == null) {
                ArmsUtils.makeText(this, "生成分享图片失败")
            } else {
                // 用分享图片初始化一个WXImageObject对象
                val imageObject = WXImageObject(shareImage)

                // 用WXImageObject对象初始化一个WXMediaMessage对象
                val msg = WXMediaMessage()
                msg.mediaObject = imageObject

                // 构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = DataUtils.buildTransaction("img")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneTimeline

                // 调用api接口发送数据到微信
                api!!.sendReq(req)
            }
        } else {
            ArmsUtils.makeText(this, "未安装微信");
        }
    }

    /**
     * QQ takes the image as a local file path rather than a bitmap, so this asks XXPermissions for
     * storage access first and does all the work inside the grant callback.
     */
    private fun shareToQQ(mLayoutShare: ScrollView) {
        XXPermissions.with(this)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The path is built from the app's external root, the XjEnv share-picture
                    // folder and a fixed file name.
                    qqShareFilePath =
                        FileUtils.getExternalRootPath(this@IeltsCalendarActivity) + XjEnv.SHARE_PICTURE + "ieltsWordsTestToQQ.jpg"

                    // 判断是否安装QQ客户端
                    if (mTencent!!.isQQInstalled(applicationContext)) {
                        //获取图片的全路径并保存 进行分享
                        var shareImage = makeShareBitmap(mLayoutShare)

                        if (shareImage == null) {
                            ArmsUtils.makeText(this@IeltsCalendarActivity, "生成分享图片失败")
                        } else {
                            // The bitmap is written to disk before shareToQQ is called, because
                            // the params point QQ at the saved file.
                            PicUtil.saveBitmapToFile(qqShareFilePath, shareImage, 80)
                            val params = Bundle()
                            params.putString("imageLocalUrl", qqShareFilePath)
                            params.putString("appName", "鲸小爱英语");
                            // req_type and cflag are passed through to the Tencent SDK as they
                            // are, next to the local image path and the app name.
                            params.putInt("req_type", 5)
                            params.putInt("cflag", 2)
                            mTencent!!.shareToQQ(
                                this@IeltsCalendarActivity,
                                params,
                                mShareUiListener
                            )
                        }
                    } else {
                        ArmsUtils.makeText(this@IeltsCalendarActivity, "未安装QQ")
                    }
                }

                // If storage access was denied, it shows the permission dialog in type 3 and
                // returns after the first match. Denials of any other permission are passed over.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    for (x in permissions) {
                        if (x.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE, true)) {
                            mPermissionDialog?.setType(3)
                            mPermissionDialog?.show()
                            return
                        }
                    }
                }
            })
    }

    /**
     * Returns null when PicUtil can't render the view. Every caller checks for null and shows the
     * "failed to make image" toast.
     */
    private fun makeShareBitmap(mLayoutShare: ScrollView): Bitmap? {
        return PicUtil.getBitmapByScrollView(mLayoutShare)
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // Adds the "$title" property, which names this page in the analytics events.
        return JSONObject().put("\$title","词汇_日历页" )
    }
    /**
     * The QQ SDK reports a share result through the activity result. Only its request code is
     * forwarded, and with the same listener that was passed to shareToQQ.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ分享的回调请求码
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                mShareUiListener
            )
        }
    }
    /**
     * Returns a fixed screen URL, which the analytics tracker uses to identify this page.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/vb_calendar"
    }


    /**
     * Passed to both shareToQQ and onActivityResultData. The complete, error and cancel results
     * have empty bodies, so they change nothing on the page.
     */
    inner class ShareUiListener : IUiListener {
        override fun onComplete(o: Any) {
        }

        override fun onError(uiError: UiError) {
        }

        override fun onCancel() {
        }

        override fun onWarning(warnCode: Int) {
            TODO("Not yet implemented")
        }
    }
}
