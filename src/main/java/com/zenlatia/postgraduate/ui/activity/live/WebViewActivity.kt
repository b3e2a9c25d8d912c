/*
 * Shows a web page in a WebView and connects that page to native features. onCreate takes the
 * start URL from a deep-link's data or an extra, adds query parameters, and for the app's own
 * sites also adds a token and cookies. The WebViewClient passes payment and app-launch URLs to
 * other apps and sets `statsus` when it does; onPageFinished, onResume and onBackPressed read that
 * flag to ask the page to re-check payment and to return to `lastUrl`. The page calls the
 * @JavascriptInterface methods through the object named "android", and native code answers through
 * evaluateJavascript. Most bridge methods move to the UI thread before they touch views or the
 * WebView.
 */
package com.zenlatia.postgraduate.ui.activity.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.zenlatia.postgraduate.GraduateApplication
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.bean.jxa.BannerBean
import com.zenlatia.postgraduate.bean.jxa.H5ShareBean
import com.zenlatia.postgraduate.bean.jxa.LiveResponsePayBean
import com.zenlatia.postgraduate.bean.jxa.LiveWebBean
import com.zenlatia.postgraduate.bean.jxa.SignUpImmediatelyBean
import com.zenlatia.postgraduate.bean.jxa.WeChatMiniProgramBean
import com.zenlatia.postgraduate.util.jxa.NetStateReceiver
import com.zenlatia.postgraduate.util.jxa.NetUtils
import com.zenlatia.postgraduate.util.jxa.PermissionPageUtils
import com.zenlatia.postgraduate.util.jxa.ShareCourseUtils
import com.zenlatia.postgraduate.util.jxa.ToastUtils
import com.zenlatia.baselibrary.cache.KVUtils
import com.zenlatia.postgraduate.util.jxa.gone
import com.zenlatia.postgraduate.util.jxa.runOnUiThreadWhenAvailable
import com.zenlatia.postgraduate.util.jxa.showToast
import com.zenlatia.postgraduate.util.jxa.visible
import com.zenlatia.postgraduate.widget.jxa.BaseDialogUtils
import com.zenlatia.postgraduate.widget.jxa.NetChangeObserver
import com.zenlatia.postgraduate.widget.jxa.RequestPermissionDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_web_view.*
import java.net.URL
import java.net.URLDecoder
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Open so that a subclass can change layoutId, registerJSInterface, freeGetContactTeacher,
 * shareByApp and getWechatApi. Any layout it uses must still contain every synthetic view this
 * class reads: web_view, title_text_view, progressBar, root_layout, content_layout_vertical,
 * menu_icon and back.
 */
open class WebViewActivity : Activity() {

    /**
     * Intent extra keys that callers use to start this activity; onCreate and onNewIntent read
     * KEY_URL.
     */
    companion object {
        val KEY_URL = "key_url"
        val KEY_SHOW_WEB_TITLE = "key_show_web_title"
        val KEY_BANNER_BEAN = "banner_bean"
        val ONE_ACTION_URL = "https://www.learning-app.example/oneaction.html"
    }

    //分享
    var shareDialog:BaseDialogUtils? = null
    //
    var showWebTitle = false

    /**
     * The page to go back to after an outside payment flow. It is set by the tenpay branch and by
     * onPageFinished, and onBackPressed uses it once and then sets it to null.
     */
    var lastUrl: String? = null

    /**
     * Set to true when a URL is handed to Alipay or WeChat. While it is true, onResume and a fully
     * loaded page on the start host both call setRelod. Only onBackPressed sets it back to false.
     */
    var statsus = false

    /**
     * Created by askNetWorkStatus, which replaces it on every call; onDestroy unregisters it.
     */
    var mNetChangeObserver: NetChangeObserver? = null

    val shareQQListener: ShareCourseUtils.ShareQQListener =
        ShareCourseUtils.ShareQQListener()

    /**
     * The last page title received that does not start with "http", and empty otherwise;
     * setShareByApp shows it again as the header text.
     */
    var mTitle:String = ""

    val gson = Gson()

    /**
     * Read once by setContentView in onCreate, so an override takes effect for the whole activity.
     */
    open var layoutId: Int = R.layout.activity_web_view


    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run before setContentView; the platform throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarUtils.setColor(this, Color.WHITE)
        setContentView(layoutId)
        //
        val url = if (resources.getString(R.string.action_package) == intent.action) {
            val uri = intent.data
            uri?.getQueryParameter("url")?.let { URLDecoder.decode(it) }
        } else {
            intent.getStringExtra(KEY_URL)
        }
        val oldHost: String
        // Host of the start URL, used later to tell whether a finished page is back on the
        // starting site. java.net.URL throws MalformedURLException for a non-empty string without
        // a known protocol. An empty oldHost makes url.contains(oldHost) true for every page.
        oldHost =  if(!url.isNullOrEmpty()){
            URL(url).host
        }else{
            ""
        }
        //
        showWebTitle = intent.getBooleanExtra(KEY_SHOW_WEB_TITLE, false)
        //
        val webSettings = web_view.settings
        // JavaScript is needed both for the "android" bridge and for every evaluateJavascript
        // call-back made below.
        webSettings.javaScriptEnabled = true
        // 混合内容按兼容模式处理，不安全的脚本不加载
        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_COMPATIBILITY_MODE only exists from API 21, hence the version guard.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        //
        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String?
            ): Boolean {
                // A null URL returns false, so the WebView loads as it normally would.
                if (url == null) return false
                if (url.startsWith("learningapp://assistant")) {
                    // 交给对应应用处理
                    val intent1 = Intent("com.brarelio.ai.xjenglish", Uri.parse(url))
                    // If no activity handles the intent, the exception is swallowed. The method
                    // still returns true, so the WebView never tries to load the custom scheme
                    // itself.
                    try {
                        startActivity(intent1)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                 // Alipay links are turned into an intent with URI_INTENT_SCHEME. Adding BROWSABLE
                 // and clearing the component means the intent resolves only by action and data.
                 // statsus is set so that coming back triggers a payment re-check. If Alipay is
                 // missing, a toast is shown and the URL falls through to the later checks.
                 if (url.startsWith("alipays://platformapi/startApp")) {
                    if (isAliPayInstalled()) {
                        val intent1 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent1.addCategory("android.intent.category.BROWSABLE")
                        intent1.component = null
                        statsus = true
                        startActivity(intent1)
                        return true
                    } else {
                        showToast("请检查是否安装支付宝")
                    }
                }
                Log.i("tag","url====="+url+"..")
                if (url.startsWith("weixin://")) {
                    //检查是否有微信软件
                    if (GraduateApplication.api.isWXAppInstalled) {
                        val intent1 = Intent()
                        intent1.action = Intent.ACTION_VIEW
                        val uri = Uri.parse(url)
                        intent1.data = uri
                        startActivity(intent1)
                        statsus = true
                        return true
                    } else {
                        runOnUiThread { showToast("未安装微信") }
                    }
                }
                 if (url.contains("https://wx.tenpay.com")) {
                    // 微信支付页需要带上 Referer 头
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://www.learning-app.example/camp"

                    web_view.loadUrl(url, extraHeaders)
                    JSHookAop.loadUrl(web_view,url, extraHeaders)
                    var tencentUrl = url.substring(url.indexOf("url=") + "url=".length, url.length)
                    lastUrl = getLastUrl(tencentUrl)
                    return true
                }
                // Any other URL uses the default WebViewClient decision.
                return super.shouldOverrideUrlLoading(view, url)
            }


            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                //
                if(web_view.progress == 100 && statsus){
                    //
                    if(url.contains(oldHost)){
                        lastUrl = url
                        setRelod("123")
                    }
                }

            }

        }

        /**
         * 处理网页标题、加载进度以及视频全屏
         */
        web_view.webChromeClient = object : WebChromeClient() {
            // The fullscreen video view passed to onShowCustomView. It stays a child of
            // root_layout until onHideCustomView removes it.
            private var customView: View? = null

            /**
             * 获取网页title
             */
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // With showWebTitle set, any non-empty title is shown and the header is made
                // visible.
                if (showWebTitle) {
                    if (!title.isNullOrEmpty()) {
                        title_text_view.text = title
                        title_text_view.visibility = View.VISIBLE
                    }
                }

                Log.i("tag","tag====="+title)
                if(!title.isNullOrEmpty()){
                    if(!title.startsWith("http")){
                         mTitle = title
                        title_text_view.text = mTitle
                    }else{
                        mTitle = ""
                        title_text_view.text = mTitle
                    }
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden. Any other value makes it visible again and sets the
                // value. If progressBar is null, the safe calls do nothing.
                if (newProgress == 100) {
                    progressBar?.visibility = View.INVISIBLE
                } else {
                    if (null == progressBar || View.INVISIBLE == progressBar?.visibility) {
                        progressBar?.visibility = View.VISIBLE
                    }
                    // 设置进度值
                    progressBar?.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            // Entering fullscreen video: the video view is added on top, the normal content is
            // hidden, the status bar turns black, and the screen switches to landscape with
            // FLAG_FULLSCREEN. onHideCustomView reverses each of these steps.
            override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                runOnUiThreadWhenAvailable {
                    customView = view
                    root_layout?.addView(customView)
                    content_layout_vertical?.gone()
                    //全屏的时候，设置状态栏为黑色
                    ImmersionBar.with(this@WebViewActivity)
                        .fitsSystemWindows(false)
                        .statusBarColor("#000000")
                        .navigationBarEnable(false)
                        .init()
                    //设置横屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    //设置全屏显示
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }

            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                runOnUiThreadWhenAvailable {
                    if (customView != null) {
                        // indexOfChild returns -1 for a view that is not a child, and a missing
                        // root_layout becomes -2 through the elvis. Either case skips the restore,
                        // so it runs only while the video view is still attached.
                        if (root_layout?.indexOfChild(customView) ?: (-2) > -1) {
                            Log.i("tag","custom=============4==")
                            content_layout_vertical?.visible()
                            root_layout?.removeView(customView)
                            customView = null
                            ImmersionBar.with(this@WebViewActivity)
                                .fitsSystemWindows(true)
                                .statusBarColor("#000000")
                                .navigationBarEnable(true)
                                .init()
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            //取消全屏
                            val params = window.attributes
                            // Clears only the FLAG_FULLSCREEN bit by masking with its inverse and
                            // leaves all other window flags as they were.
                            params.flags =
                                params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                            window.attributes = params
                            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                            // After fullscreen closes, the page's judgePayStatusByApp is called
                            // without an argument, unlike setRelod.
                            web_view?.evaluateJavascript(
                                "javascript:judgePayStatusByApp()"
                            ) { value ->
                                Log.i("evaluateJavascript", "judgePayStatusByApp() $value")
                            }
                        }
                    }
                }

            }
        }
        // Registered before the first loadUrl, so the page can use the "android" object from its
        // first script.
        registerJSInterface()
        // Pop-up windows and geolocation are off, DOM and database storage are on, and
        // LOAD_NO_CACHE sends every load to the network.
        web_view.settings.setSupportMultipleWindows(false)
        // 关闭地理定位
        web_view.settings.setGeolocationEnabled(false)
        //开启 DOM storage API 功能
        web_view.settings.domStorageEnabled = true
        //开启 database storage API 功能
        web_view.settings.databaseEnabled = true
        // 不使用缓存
        web_view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 关闭 Application Cache
        web_view.settings.setAppCacheEnabled(false)

        // The header back button uses the same history and payment-return logic as the system back
        // key.
        back.setOnClickListener(View.OnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        // A BannerBean with action "1" replaces the start URL with its target and shows its name
        // as the title. Other beans, or a missing bean, leave the URL from the intent unchanged.
        val bean = intent.getSerializableExtra(KEY_BANNER_BEAN)
        var _url = url
        if(bean != null){
            if(bean is BannerBean && bean.action.equals("1")){
                _url = bean.target
                showWebTitle = true
                title_text_view.text = bean.name
                title_text_view.visibility = View.VISIBLE
                // The share menu appears only when isSharable is "1". Its dialog offers Moments,
                // WeChat and QQ, and each choice closes the dialog after sharing.
                if(bean.isSharable.equals("1")){
                    menu_icon?.visibility = View.VISIBLE
                    menu_icon?.setOnClickListener(View.OnClickListener {
                        //分享功能
                        val name = if(bean.name.isNullOrEmpty()) "学习助手" else bean.name
                        // Each tap builds a new dialog and stores it in shareDialog, so the click
                        // handlers close the dialog they belong to.
                        shareDialog = BaseDialogUtils().apply {
                            context = this@WebViewActivity
                            layoutId = R.layout.dialog_share_study
                            //朋友圈
                            setOnClickListener(R.id.share_moments_view){
                                ShareCourseUtils.shareMoments(
                                    this@WebViewActivity,
                                    bean.target!!,
                                    name!!,
                                    bean.extra!!,
                                    bean.url!!,
                                    0
                                )
                                shareDialog?.dismissDialog()
                            }
                            //微信
                            setOnClickListener(R.id.share_wechat_view){
                                ShareCourseUtils.shareWechat(
                                    this@WebViewActivity,
                                    bean.target!!,
                                    name!!,
                                    bean.extra!!,
                                    bean.url!!,
                                    0
                                )
                                shareDialog?.dismissDialog()
                            }
                            //QQ
                            setOnClickListener(R.id.share_qq_view){
                                ShareCourseUtils.shareQQ(
                                    this@WebViewActivity,
                                    bean.target!!,
                                    shareQQListener,name!!,
                                    bean.extra!!,
                                    bean.url!!,
                                    0
                                )
                                shareDialog?.dismissDialog()
                            }
                            //取消
                            closeId = R.id.cancel
                        }
                        shareDialog?.showDialog("dialog_type_bottom")
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }
        }
        //
        val oneActionId = intent.getStringExtra("one_action_id")
        // Cookies are set only when a one_action_id extra is present and the final URL belongs to
        // one of the app's own sites. Session cookies are cleared first, without waiting for the
        // callback. Then one cookie string holding the id, the stored user id and the bearer token
        // is set for that URL.
        if (!oneActionId.isNullOrEmpty() && isOwnSite(_url)) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookies { }
            val id = oneActionId.toString()
            val userId = KVUtils.getLong("jxa_user_id")
            cookieManager.setCookie(
                _url,
                "oneActionId=${id}; userId=${userId}; authorization=Bearer ${KVUtils.getString("jxa_token_key")}"
            )
            // Before API 21, cookies have to be synced through CookieSyncManager; from 21 on,
            // flush writes them to storage.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                cookieManager.flush()
            }
        }
        var tarUrl: String? = _url
        // A null URL loads "about:blank", which isOwnSite rejects because it has no host.
        if (tarUrl == null) tarUrl = "about:blank"
        val uriBuilder: Uri.Builder = Uri.parse(tarUrl).buildUpon()
        //
        val webview = Uri.parse(tarUrl).getQueryParameter("webview")
        // The builder is changed in place, and the toString result is thrown away. webview and
        // version are added only when missing, so a URL with query "a=1" becomes
        // "a=1&webview=1&version=251". Own sites then also get "&token=" followed by the stored
        // token.
        if (webview.isNullOrEmpty()) uriBuilder.appendQueryParameter("webview", "1").toString()
        //
        val version = Uri.parse(tarUrl).getQueryParameter("version")
        if (version.isNullOrEmpty()) uriBuilder.appendQueryParameter("version", "251").toString()
        //
        // The login token goes only to the app's own sites, not to an outside page such as the filing site
        val token = if (!isOwnSite(tarUrl)) uriBuilder else uriBuilder.appendQueryParameter(
            "token",
            KVUtils.getString("jxa_token_key")
        )

        // Every loadUrl in this class is followed by JSHookAop.loadUrl with the same arguments.
        web_view.loadUrl(token.toString())
        JSHookAop.loadUrl(web_view,token.toString())
    }

    /** Whether the url's host is one of R.array.own_web_sites or lies under one of them. */
    fun isOwnSite(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        // Matches the host exactly or as a subdomain. The leading dot means that for the entry
        // "example.org", both "example.org" and "m.example.org" match, but "badexample.org" does
        // not. A null URL or a URL without a host returns false.
        return resources.getStringArray(R.array.own_web_sites).any { host == it || host.endsWith(".$it") }
    }

    // 破解编码问题
    fun getLastUrl(url: String): String {
        var lastUrl = url
        lastUrl = lastUrl.replace("%3A", ":").replace("%2F", "/").replace("%3F", "?")
            .replace("%3D", "=").replace("%26", "&")
        return lastUrl
    }

    open fun registerJSInterface() {
        web_view.addJavascriptInterface(this@WebViewActivity, "android")
    }

    /**
     * Returns true when some activity resolves ACTION_VIEW for the Alipay scheme.
     */
    fun isAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(packageManager)
        return componentName != null
    }

    //
    fun isJingXiaoAiInstalled(): Boolean {
        // getPackageInfo throws when the package is not installed, and that exception turns into
        // false.
        return try {
            packageManager.getPackageInfo("com.brarelio.ai.xjenglish", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Bridge calls arrive off the UI thread, so this one and back() move to the UI thread before
     * doing UI work.
     */
    @JavascriptInterface
    fun toast(message: String) {
        runOnUiThread { showToast(message) }
    }

    @JavascriptInterface
    fun back() {
        runOnUiThread { onBackPressed() }
    }

    /**
     * Walks the entries older than the current one, starting with the oldest. It takes the first
     * entry whose path, without its leading "/", is a prefix of targetUrl. With the current index
     * 3 and a match at 1, goBackOrForward(-2) runs. Root paths reduce to "" and are skipped.
     */
    @JavascriptInterface
    fun goBackUrlPage(targetUrl: String?, callback: String?) {
        // WebView methods must run on its UI thread, so the scan is posted to the view.
        web_view.post(Runnable {
            val webViewHistory = web_view.copyBackForwardList()
            val index = webViewHistory.currentIndex
            for (i in 0 until index) {
                val url: String = URL(web_view.copyBackForwardList().getItemAtIndex(i).url).path
                    .removePrefix("/")
                if (url.isNotEmpty() && targetUrl!!.startsWith(url)) {
                    web_view.goBackOrForward(i-index)
                    break;
                }
            }
        })
    }

    override fun onBackPressed() {

        // After a handoff with lastUrl set, the first history entry whose URL is a prefix of
        // lastUrl becomes the target. For lastUrl ".../pay/result?id=7", an entry ".../pay/result"
        // matches. The WebView jumps there and both fields are cleared. If nothing matches, or
        // there was no handoff, statsus is cleared and the WebView goes back one page.
        if (web_view.canGoBack()) { //是否是可以返回的
            //如果是可以返回的就进行之前的操作
            if(statsus){
                if(!lastUrl.isNullOrEmpty()){
                    val webViewHistory = web_view.copyBackForwardList()
                    for (i in 0 until webViewHistory.size) {
                        if(lastUrl!!.startsWith(web_view.copyBackForwardList().getItemAtIndex(i).url)){
                            web_view.goBackOrForward(i-webViewHistory.currentIndex)
                            lastUrl = null
                            statsus = false
                            return
                        }

                    }
                }
            }
            statsus=false
            web_view.goBack()
        } else { //不可以返回就是finish()
            // With no WebView history left, the default behavior finishes the activity.
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the WebView's own processing, which onPause paused.
        web_view.onResume()
        val url =  web_view.url
        if(!url.isNullOrEmpty()){
            // Coming back from a payment app calls setRelod. statsus is not cleared here, so every
            // resume repeats this until back is pressed.
            if(statsus) {
                setRelod("123")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        web_view.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the page run its destroy() hook while the WebView is still alive, before teardown
        // starts.
        web_view.loadUrl("javascript:destroy()")
        JSHookAop.loadUrl(web_view,"javascript:destroy()")
        // The view is detached from its parent before destroy(). WebStorage.deleteAllData then
        // clears web storage for all of this app's WebViews, not just this one.
        if (web_view != null) {
            //先从父控件中移除 WebView
            (web_view.parent as ViewGroup?)?.removeView(web_view)
            //再执行 WebView 的销毁操作
            web_view.stopLoading()
            web_view.settings.javaScriptEnabled = false
            web_view.clearHistory()
            web_view.clearView()
            web_view.removeAllViews()
            web_view.destroy()
            WebStorage.getInstance().deleteAllData()
        }
        /////注销网络监听广播
        mNetChangeObserver?.let {
            // Unregisters the network observer so the receiver no longer calls back into this
            // finished activity.
            NetStateReceiver.removeRegisterObserver(it)
            mNetChangeObserver = null
        }
    }


    /**
     * str is inserted as raw script text, so callers that pass "123" send the number 123. A string
     * argument would need its own quotes.
     */
    fun setRelod(str: String){
        web_view?.evaluateJavascript(
            "javascript:judgePayStatusByApp($str)"
        ) { value ->
            Log.i("evaluateJavascript", "judgePayStatusByApp($str) $value")
        }
    }

    fun setNetWorkStatus(){
        var mStatus = ""
        val connectivityManager = this.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            // A connected mobile network reports '4g', any other connected type reports 'wifi',
            // and no connection reports 'none'. The quotes belong to the value, so the page
            // function receives a string literal.
            mStatus = if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                "'4g'"
            } else {
                "'wifi'"
            }
        } else {
            mStatus = "'none'"
        }
        val finalMStatus = mStatus
        //
        web_view.post {
            // Posted to the WebView because this runs both from a bridge thread and from network
            // callbacks.
            web_view?.evaluateJavascript(
                "javascript:setNetWorkStatus($finalMStatus)"
            ) { value ->
                Log.i("evaluateJavascript", "setNetWorkStatus($finalMStatus) $value")
            }
        }

    }



    @JavascriptInterface
    fun askNetWorkStatus(obj: String?, callback: String?){
        Log.d("JavascriptInterface", "setNetWorkStatus1: ")
        //网络状态变化需要改变状态，网络监听
        setNetWorkStatus()
        // Any earlier observer is removed before a new one is registered, so repeated page calls
        // leave only one registration. Only connect events push a new status.
        mNetChangeObserver?.let { NetStateReceiver.removeRegisterObserver(it) }
        mNetChangeObserver = object : NetChangeObserver() {
            override fun onNetConnected(type: NetUtils.NetType) {
                //网络变化
                setNetWorkStatus()
            }

            override fun onNetDisConnect() {
            }
        }
        /////注册网络监听广播
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }


    @JavascriptInterface
    fun closePageByApp(obj: String?, callback: String?){
        Log.d("JavascriptInterface", "closePageByApp: $obj, $callback")
        // finish() runs straight from the bridge thread; onDestroy then tears down the WebView.
        finish()
    }


    fun setExaminationSuccess(){
        // The page script can only be called on the UI thread, hence runOnUiThread.
        runOnUiThread {
            web_view?.evaluateJavascript(
                "javascript:setExaminationSuccess()"
            ) { value ->
                Log.i("evaluateJavascript", "setExaminationSuccess() $value")
            }
        }
    }


    @JavascriptInterface
    fun getAppRecordPermission(obj: String?, callback: String?){
        runOnUiThread {
            // Asks for storage and audio-recording permissions together. XXPermissions shows the
            // system prompts, so this call has to run on the UI thread.
            XXPermissions.with(this)
                // 存储权限
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                // 录音权限
                .permission("android.permission.RECORD_AUDIO")
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: List<String?>, all: Boolean) {
                        // Partial grants return early, so the page hears about success only when
                        // every requested permission is granted.
                        if (!all) {
                            return
                        }
                        //
                        setRecordPermissionSuccess()
                    }

                    override fun onDenied(permissions: List<String?>, never: Boolean) {
                        super.onDenied(permissions, never)
                        val mPermissionDialog = RequestPermissionDialog(this@WebViewActivity)
                        val mPermissionPageUtils = PermissionPageUtils(this@WebViewActivity)
                        mPermissionDialog.setDialogListener(object :
                            RequestPermissionDialog.OnPermissionListeren {
                            override fun OnCancel() {
                                if (mPermissionDialog.isShowing) {
                                    mPermissionDialog.dismiss()
                                }
                            }

                            override fun OnSetting() {
                                if (mPermissionDialog.isShowing) {
                                    mPermissionDialog.dismiss()
                                }
                                mPermissionPageUtils.jumpPermissionPage()
                            }

                        })
                        // The explanation dialog type depends on the first denied permission in
                        // the list: recording audio gives type 2 and storage gives type 3. Its
                        // settings button opens the permission page through PermissionPageUtils.
                        outer@ for (permission in permissions) {
                            if (permission.equals("android.permission.RECORD_AUDIO", true)) {
                                mPermissionDialog.setType(2)
                                mPermissionDialog.show()
                                break@outer
                            } else if (permission.equals("android.permission.MANAGE_EXTERNAL_STORAGE", true)) {
                                mPermissionDialog.setType(3)
                                mPermissionDialog.show()
                                break@outer
                            }
                        }
                    }
                })
        }

    }

    fun setRecordPermissionSuccess(){
        runOnUiThread {
            web_view?.evaluateJavascript(
                "javascript:setRecordPermissionSuccess()"
            ) { value ->
                Log.i("evaluateJavascript", "setRecordPermissionSuccess() $value")
            }
        }
    }

    @JavascriptInterface
    fun judgePayAppInstall(obj: String, callback: String?){
        runOnUiThread {
            // Only "weixin" and "alipay" get a reply; any other value gets none. The reply is "1"
            // when the app is installed and "0" when it is not.
            if(obj == "weixin"){
                val status = if (GraduateApplication.api.isWXAppInstalled) "1" else "0"
                setStatus(status,callback,"weixin")
            }else if(obj == "alipay"){
                val status = if (isAliPayInstalled()) "1" else "0"
                setStatus(status,callback,"alipay")
            }
        }
    }

    private fun setStatus(enabled: String,callback: String?,source:String){
        val gson1 = Gson()
        // Gson turns LiveResponsePayBean(source, enabled) into a JSON object. The page callback
        // named by the caller is then called with that object as a literal argument.
        val toJson = gson1.toJson(LiveResponsePayBean(source, enabled)).toString()
        //
        runOnUiThread {
            web_view?.evaluateJavascript(
                "javascript:${callback}($toJson)"
            ) { value ->
                Log.i("evaluateJavascript", "${callback}($toJson) $value")
            }
        }

    }


    override fun onNewIntent(intent: Intent?) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        var tarUrl: String = ""
        if (intent != null) {
            // Loads the new intent's KEY_URL as given, without the query parameters or cookies
            // that onCreate adds. A missing extra loads "".
            tarUrl = intent.getStringExtra(KEY_URL) ?: ""
        }
        web_view.loadUrl(tarUrl)
        JSHookAop.loadUrl(web_view,tarUrl)
    }


    @JavascriptInterface
    open fun freeGetContactTeacher(jsonString: String?, callback: String?){
        // The page's JSON becomes a SignUpImmediatelyBean, which provides the WeChat id shown in
        // the dialog and the QR image URL.
        val bean =
            gson.fromJson(jsonString, SignUpImmediatelyBean::class.java)
        Log.i("evaluateJavascript", "json======$jsonString......${bean.qrImg}")
        runOnUiThread {
            BaseDialogUtils().apply {
                context = this@WebViewActivity
                layoutId = R.layout.dialog_listen_add_teacher_wechat
                //我要办理
                setOnClickListener(R.id.tv_sign) {
                    // The sign button hands control back to the page through its
                    // signUpImmediately() function and then closes the dialog.
                    web_view?.evaluateJavascript(
                        "javascript:signUpImmediately()"
                    ) { value ->
                        Log.i("evaluateJavascript", "signUpImmediately() $value")
                    }
                    dismissDialog()
                }
                //复制微信号并打开微信
                setOnClickListener(R.id.tv_copy_wechat) {
                    // Copies the WeChat id, tries to open WeChat, then closes the dialog.
                    bean.let {  data ->
                        getWechatApi(data.wechat)
                        dismissDialog()
                    }
                }
                setText(R.id.tv_wechat_umber, bean.wechat)
                closeId = R.id.img_close
                showDialog("dialog_type_bottom")
                // The image view is looked up after showDialog and then filled by Glide from
                // qrImg.
                val img = mShareDialog?.findViewById<ImageView>(R.id.img_wechat)

                Glide.with(this@WebViewActivity)
                    .load(bean.qrImg)
                    .into(img!!)
            }
        }
    }


    private fun webUrlSchemeSetting(action: String,url: String){
        val pm = packageManager
        //
        val uriBuilder: Uri.Builder = Uri.parse(url).buildUpon()
        val viewIntent = Intent(action, Uri.parse(uriBuilder.toString()))
        val viewInfos: List<ResolveInfo> = pm.queryIntentActivities(viewIntent, 0)
        // If the first action resolves nothing, it retries once with ACTION_VIEW; if ACTION_VIEW
        // also resolves nothing, it returns without doing anything. So it recurses at most twice.
        // FLAG_ACTIVITY_NEW_TASK is added only to ACTION_VIEW launches.
        if (viewInfos.isEmpty()) {
            if(action == Intent.ACTION_VIEW){
                return
            }
            webUrlSchemeSetting(Intent.ACTION_VIEW,url)
        } else {
            if(action == Intent.ACTION_VIEW){
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(viewIntent)
        }
    }

    open fun getWechatApi(str: String) {
        //复制微信号
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The id is copied to the clipboard before the launch attempt, so it stays there even if
        // WeChat cannot be opened.
        val mClipData = ClipData.newPlainText(null, str)
        cm.primaryClip = mClipData
        try { //拉起微信
            // An explicit launch of WeChat's launcher activity in a new task; a missing app raises
            // ActivityNotFoundException, which shows a toast.
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.OnlyTextToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    @JavascriptInterface
    fun openWeixin(jsonString: String?, callback: String?){
        // Same launch as getWechatApi, but without copying anything to the clipboard.
        try { //拉起微信
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.OnlyTextToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }


    @JavascriptInterface
    fun setShareByApp(jsonString: String?, callback: String?){
        val shareBean =
            gson.fromJson(jsonString, H5ShareBean::class.java)
        val shareUrl = shareBean.shareUrl

        // With no share URL, the menu is set INVISIBLE, which keeps its space in the layout, and
        // the title shows mTitle. Otherwise the menu is shown, and tapping it opens setShareDialog
        // with this bean.
        if(shareUrl.isNullOrEmpty()){
            runOnUiThread {
                menu_icon?.visibility = View.INVISIBLE
                title_text_view.visibility = View.VISIBLE
                title_text_view.text = mTitle
            }
        }else{
            runOnUiThread {
                menu_icon?.visibility = View.VISIBLE
                title_text_view.visibility = View.VISIBLE
                Log.i("tag","title====="+mTitle)
                title_text_view.text = mTitle
                menu_icon?.setOnClickListener(View.OnClickListener {
                    setShareDialog(shareBean)
                })

            }
        }
    }


    @JavascriptInterface
    open fun shareByApp(jsonString: String?, callback: String?){
        //分享
        val shareBean =
            gson.fromJson(jsonString, H5ShareBean::class.java)
        val shareUrl = shareBean.shareUrl

        // Unlike setShareByApp, this opens the share dialog right away, but only when shareUrl is
        // not empty.
        if(!shareUrl.isNullOrEmpty()){
            runOnUiThread { setShareDialog(shareBean) }
        }

    }

    fun setShareDialog(shareBean: H5ShareBean){
        //
        val userId = KVUtils.getLong("jxa_user_id")
        //
        val shareConfig = shareBean.shareConfig
        // shareKey is removed from the bean's own map, so it is not part of the JSON built later.
        // A later setShareDialog call with the same bean therefore finds no key.
        val shareKey =
            if (shareConfig != null && shareConfig.containsKey("shareKey")) {
                val o = shareConfig["shareKey"]
                shareConfig.remove("shareKey")
                o
            } else {
                null
            }
        //
        val shareUrl = shareBean.shareUrl
        // A missing title or content falls back to the default text for both.
        val shareTitle = shareBean.shareTitle ?: "学习助手"
        val shareContent = shareBean.shareContent ?: "学习助手"
        val imageUrl = shareBean.shareImgUrl
        shareDialog = BaseDialogUtils().apply {
            context = this@WebViewActivity
            layoutId = R.layout.dialog_share_study
            //朋友圈
            setOnClickListener(R.id.share_moments_view) {
                ShareCourseUtils.shareMoments(
                    this@WebViewActivity,
                    shareUrl,
                    shareTitle,
                    shareContent,
                    imageUrl,
                    0
                )
                //添加统计课程
                if (!shareKey?.toString().isNullOrEmpty()) {
                    // When a share key exists, each target writes its own source code into the
                    // shared map before serialising it: "2" for Moments, "1" for WeChat and "3"
                    // for QQ. userID is added as well. Because the map is reused, a later tap
                    // overwrites the earlier values.
                    shareConfig!!["source"] = "2"
                    shareConfig["userID"] = userId.toString()
                    setCourseFlag(shareKey as String, gson.toJson(shareConfig))
                }
                shareDialog?.dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //微信
            setOnClickListener(R.id.share_wechat_view) {
                ShareCourseUtils.shareWechat(
                    this@WebViewActivity,
                    shareUrl,
                    shareTitle,
                    shareContent,
                    imageUrl,
                    0
                )
                //添加统计课程
                if (!shareKey?.toString().isNullOrEmpty()) {
                    shareConfig!!["source"] = "1"
                    shareConfig["userID"] = userId.toString()
                    setCourseFlag(shareKey as String, gson.toJson(shareConfig))
                }
                shareDialog?.dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //QQ
            setOnClickListener(R.id.share_qq_view) {
                ShareCourseUtils.shareQQ(
                    this@WebViewActivity,
                    shareUrl,
                    shareQQListener, shareTitle,
                    shareContent,
                    imageUrl,
                    0
                )
                //添加统计课程
                if (!shareKey?.toString().isNullOrEmpty()) {
                    shareConfig!!["source"] = "3"
                    shareConfig["userID"] = userId.toString()
                    setCourseFlag(shareKey as String, gson.toJson(shareConfig))
                }
                shareDialog?.dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //取消
            closeId = R.id.cancel
        }
        shareDialog?.showDialog("dialog_type_bottom")
    }

    fun setCourseFlag(key: String, type: String) {
        try {
            JSONObject().put("source", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun goToWebviewLiveLessonDetail(obj: String?, callback: String?){
        // 打开直播课程详情
        Log.d("JavascriptInterface", "closePageByApp: $obj, $callback")
        // The page's JSON gives a course id and a base URL. LiveDetailActivity gets URL "/live"
        // with course 42 as "/live?version=251&courseId=42&webview=1".
        val bean =
            gson.fromJson(obj, LiveWebBean::class.java)
        //
        val intent = Intent(this@WebViewActivity, LiveDetailActivity::class.java)
        intent.putExtra("courseId",bean.courseId)
        intent.putExtra(KEY_URL,bean.url+"?version=251&courseId=${bean.courseId}&webview=1")
        startActivity(intent)
    }

    @JavascriptInterface
    fun goToWeChatMiniProgram(obj: String?, callback: String?){
        //跳小程序
        val bean =
            gson.fromJson(obj, WeChatMiniProgramBean::class.java)
        // A WeChat API object is created from R.string.wechat_app_id on every call. A mini-program
        // launch request is then sent with the bean's id, path and type.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id))
        val req = WXLaunchMiniProgram.Req()
        req.userName = bean.id
        req.path = bean.path
        req.miniprogramType = bean.miniProgramType
        api.sendReq(req)
    }

    @JavascriptInterface
    fun gotoTestDetail(obj: String?, callback: String?) {
        val gson1 = Gson()
        val toJson = gson1.fromJson(obj, HashMap::class.java)
    }

    @JavascriptInterface
    fun clickonAndroid(){
    }


    @JavascriptInterface
    fun goToListenExaminationLearning(jsonString: String?, callback: String?){
    }

    @JavascriptInterface
    fun setExaminationDialog(obj: String?, callback: String?){
    }



}
