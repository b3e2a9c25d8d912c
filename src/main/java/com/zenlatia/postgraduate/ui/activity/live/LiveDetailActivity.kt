/*
 * Shows a live course's detail page in the inherited web view and connects page actions to native
 * screens. onCreate and onNewIntent take the course id from a deep link or an intent extra.
 * onResume then uses that id to refresh the page through refreshGoodsDetail and to reload course
 * info, whose share, teacher and contact fields are cached in the activity's properties. The
 * @JavascriptInterface methods take calls from the page to join a live class, watch a replay or
 * open a contact dialog; the dialog uses the cached fields to copy a WeChat number and launch
 * WeChat. Screen tracking data is supplied through ScreenAutoTracker.
 */
package com.zenlatia.postgraduate.ui.activity.live

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView

import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.http.LiveService
import com.zenlatia.postgraduate.util.jxa.PermissionPageUtils
import com.zenlatia.postgraduate.util.jxa.ToastUtils
import com.zenlatia.postgraduate.util.jxa.runWhenAvailable
import com.zenlatia.postgraduate.util.jxa.sendRequest
import com.zenlatia.postgraduate.util.jxa.showToast
import com.zenlatia.postgraduate.widget.jxa.IeltsWordShareDialog
import com.zenlatia.postgraduate.widget.jxa.LiveBottomTeacherDialog
import com.zenlatia.postgraduate.widget.jxa.LocalBroadcastUtils
import com.zenlatia.postgraduate.widget.jxa.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import org.json.JSONException
import org.json.JSONObject

/**
 * 直播详情
 */
class LiveDetailActivity : WebViewActivity(), ScreenAutoTracker {

    companion object {
        //直播id
        const val COURSEID = "courseId"
        //直播状态
        const val STATUS = "status"
        const val TITLE = "title"

        /**
         * SOURCE is the key paired with these string codes; copyVX puts SOURCE_LIST under it,
         * while goToSuperPlayer uses the literal "1" instead.
         */
        const val SOURCE = "source"
        const val SOURCE_LIST = "0"
        const val SOURCE_SUPERPLAYER = "3"
        const val SOURCE_LIVE = "2"
        const val SOURCE_MY = "4"
        const val SOURCE_CALENDAR = "5"

        const val SHARE_URL = "shareurl"
    }

    var purchase: Int = 0
    var price: Double = 0.toDouble()
    var courseId: Int = 0
    var openUrl = ""
    var shareImageUrl = ""
    var shareDesc = ""
    var shareUrl = ""
    var shareTitle = ""
    var teacher_name = ""
    var teacher_avatar = ""
    /**
     * These defaults are what the contact dialog shows and copies until getDetailMess replaces
     * them with the server's detail-page settings.
     */
    var detail_vx_number = "demo_wechat_01"
    var detail_vx_image = ""
    var detail_vx_desc = "请及时添加老师微信,回复【直播课】即可领取更多福利~"
    /**
     * Filled from the server's pay-page settings by getDetailMess.
     */
    var pay_vx_number = ""
    var pay_vx_image = ""
    var pay_vx_desc = ""
    var videoUrl = ""

    internal var mShareDialog: IeltsWordShareDialog? = null

    var dialog: LiveBottomTeacherDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maidian()
        val status: Int = intent.getIntExtra(STATUS, 0)
        // For a deep link whose action matches R.string.action_package, the id comes from the
        // courseId query parameter, and a missing parameter falls back to "0". Otherwise the int
        // extra is used, with 0 as its default. Example: a link ending in ?courseId=57 gives
        // courseId 57.
        courseId = if (resources.getString(R.string.action_package) == intent.action) {
            val id = intent.data?.getQueryParameter(COURSEID) ?: "0"
            id.toInt()
        } else {
            //获取课程id
            intent.getIntExtra(COURSEID, 0)
        }

        // The permission dialog is built once here; onNewIntent keeps the existing one.
        initPermissDialog()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        maidian()
        // Same rule as onCreate, but a null intent or a missing parameter gives 0 through the
        // safe-call chain. Course info for the new id is fetched in the onResume that follows.
        courseId = if (resources.getString(R.string.action_package) == intent?.action) {
            intent!!.data?.getQueryParameter(COURSEID)?.toInt() ?: 0
        } else {
            //获取课程id
            intent?.getIntExtra(COURSEID, 0) ?: 0
        }
    }

    private fun maidian() {
    }

    override fun onResume() {
        super.onResume()

        // The refresh runs only while the web view has no URL yet or still shows openUrl. After
        // navigating to another page inside the web view, both the JavaScript refresh and the
        // course-info request are skipped.
        if (findViewById<WebView>(R.id.web_view).url.isNullOrEmpty()
            || findViewById<WebView>(R.id.web_view).url.equals(openUrl)
        ) {
            /**
             * 回到首页刷新数据
             */
            setRelodHome()

            getDetailMess(courseId)
        }

        // lastUrl and setRelod come from WebViewActivity. This check is independent of the first
        // one and runs whenever the current URL equals lastUrl.
        if (!findViewById<WebView>(R.id.web_view).url.isNullOrEmpty()
            && findViewById<WebView>(R.id.web_view).url.equals(lastUrl)
        ) {
            setRelod("123")
        }
    }

    //活动详情数据返回
    private fun getDetailMess(courseId: Int) {
        // The id is sent as a string. On success the response fields are copied inside
        // runWhenAvailable; on failure only a toast is shown, so earlier values or defaults
        // remain.
        sendRequest(LiveService::class.java, { it.getCourseInfo(courseId.toString()) }, {
            runWhenAvailable {
                purchase = it.purchaseStatus
                price = it.price
                videoUrl = it.recordResourseUrl
                shareImageUrl = it.shareSetting.img
                shareTitle = it.shareSetting.title
                shareDesc = it.shareSetting.desc
                teacher_name = it.teacherName
                teacher_avatar = it.teacherProfilePicUrl
                detail_vx_number = it.operationSetting.detailPage.wxNum
                detail_vx_image = it.operationSetting.detailPage.img
                detail_vx_desc = it.operationSetting.detailPage.content
                pay_vx_number = it.operationSetting.payPage.wxNum
                pay_vx_image = it.operationSetting.payPage.img
                pay_vx_desc = it.operationSetting.payPage.content
            }
        }, {
            showToast("数据错误请退出重试")
        })
    }

    /**
     * Course info is requested again here instead of reading videoUrl, so the replay uses the
     * recording URL current at the time of the tap.
     */
    private fun goToSuperPlayer(courseId: Int) {
        sendRequest(LiveService::class.java, { it.getCourseInfo(courseId.toString()) }, {
            runWhenAvailable {
                // A null or empty recording URL shows an upload-in-progress toast instead of
                // opening the player.
                if (it.recordResourseUrl?.isNotEmpty() == true) {
                    //发送广播，关闭所有直播悬浮窗
                    val intent =
                        Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                    intent.putExtra(
                        LiveBroadcastReceiver.BROADCASTTYPE,
                        LiveBroadcastReceiver.LiveRoom_Float_Close_All
                    )
                    LocalBroadcastUtils.send(this, intent)

                    // Every extra, including courseId, is passed as a string under a lowercase
                    // key.
                    val intent1 = Intent(this, SuperPlayerActivity::class.java)
                    intent1.putExtra("courseId", courseId.toString())
                    intent1.putExtra("avatar", it.teacherProfilePicUrl)
                    intent1.putExtra("name", it.teacherName)
                    intent1.putExtra("videoUrl", it.recordResourseUrl)
                    startActivity(intent1)
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put(SOURCE, "1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    showToast("视频正在上传中，请稍后再来哦~")
                }
            }
        }, {
            showToast("数据错误请退出重试")
        })
    }

    internal var mPermissionPageUtils: PermissionPageUtils? = null
    internal var mPermissionDialog: RequestPermissionDialog? = null
    /**
     * Cancel only dismisses the dialog. Setting dismisses it and then opens the permission
     * settings page through PermissionPageUtils.
     */
    private fun initPermissDialog(){
        mPermissionPageUtils= PermissionPageUtils(this)

        mPermissionDialog= RequestPermissionDialog(this)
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
    }

    /**
     * The same URL goes both to the web view and to JSHookAop, so the analytics SDK records the
     * page load.
     */
    private fun webViewLoadUrl() {
        findViewById<WebView>(R.id.web_view).loadUrl(openUrl)
        // sdk 处理浏览页代码
        JSHookAop.loadUrl(findViewById<WebView>(R.id.web_view), openUrl)
    }

    /**
     * Both arguments from the page are ignored. Replay-player floating windows are told to close
     * first, then the live class opens with courseId as a string under the uppercase key COURSEID,
     * unlike the lowercase key used for SuperPlayerActivity.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun goToLiveDetail(data: String, str: String) {
        //跳转直播
        val intent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        intent.putExtra(
            SuperPlayerBroadcastReceiver.BROADCASTTYPE,
            SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All
        )
        LocalBroadcastUtils.send(this, intent)
        val intent1 = Intent(this, TICClassMainActivity::class.java)
        intent1.putExtra("COURSEID", courseId.toString())
        intent1.putExtra("SOURCE", "1")
        startActivity(intent1)
    }

    /**
     * Both arguments are ignored; the network request and the player launch happen in
     * goToSuperPlayer.
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun goToWatchReplay(data: String, str: String) {
        //回看直播
        goToSuperPlayer(courseId)
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun payForLiveCourse(data: String, str: String) {
    }

    /**
     * JavascriptInterface calls arrive on a WebView background thread, so the dialog is built and
     * shown on the UI thread.
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    fun getLearningMaterials(data: String, str: String) {
        runOnUiThread { copyVX() }
    }


    internal var webSettings: WebSettings? = null

    /**
     * 回到首页刷新数据
     */
    private fun setRelodHome() {
        // The value returned by refreshGoodsDetail is only logged, together with the current URL.
        findViewById<WebView>(R.id.web_view)?.let {
            it.evaluateJavascript("javascript:refreshGoodsDetail()") {
                Log.i(
                    "evaluateJavascript",
                    "refreshGoodsDetail() ${it}.....${findViewById<WebView>(R.id.web_view).url}"
                )
            }
        }
    }

    private fun copyVX() {
        // A new dialog is built on every call and replaces the reference in dialog. It shows
        // detail_vx_desc and detail_vx_image as they are at the time of the call.
        dialog = LiveBottomTeacherDialog(this@LiveDetailActivity)
        dialog?.setClickListener {
            val params = JSONObject()
            params.put(SOURCE, SOURCE_LIST)
            getWechatApi()
            dialog?.dismiss()
        }
        dialog?.setTitle(detail_vx_desc)
        dialog?.setmImageUrl(detail_vx_image)
        dialog?.show()
    }

    //复制微信
    private fun getWechatApi() {
        // 将微信号放到系统剪贴板中
        val cm: ClipboardManager =
            this@LiveDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label and holds detail_vx_number, which stays the default until course
        // info arrives.
        cm.setPrimaryClip(ClipData.newPlainText(null, detail_vx_number))

        ToastUtils.OnlyTextToast(this@LiveDetailActivity, "复制成功")
        // WeChat's launcher activity is targeted by an explicit component, and NEW_TASK starts it
        // in its own task. If WeChat is not installed, startActivity throws
        // ActivityNotFoundException, so a not-installed toast follows the copy-success toast.
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            this@LiveDetailActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.OnlyTextToast(this@LiveDetailActivity, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }
    //(神策)
    override fun getTrackProperties(): JSONObject {
        val mJSONObject = JSONObject()
        // The backslash keeps Kotlin from reading $title as a string template, so the key is the
        // literal text $title.
        mJSONObject.put("\$title","详情页")
        return mJSONObject
    }
    //(神策)
    override fun getScreenUrl(): String {
        // A fixed screen URL is reported for this page, whatever the courseId.
        return "exampleapp://page/live_detail"
    }
}
