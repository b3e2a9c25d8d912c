/*
 * Shows one course's purchase or detail page in a WebView and connects that page to native
 * features. The page is reached through JavaScript bridge methods, which open the address picker,
 * login, live or video screens, check whether payment apps are installed and hand over share data.
 * init() builds the views and dialogs, wires the click handlers, reads the intent extras and then
 * builds the course URL and loads it. shareInfo is filled by the page and read by the WeChat and
 * QQ share paths. courseUrl holds the last URL built, so the retry button can reload it.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cy.dialog.BaseDialog;
import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.bus.TokenErrorEvent;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.course.ShareMyCourseResult;
import com.zenlatia.postgraduate.bean.course.WebVideoPage;
import com.zenlatia.postgraduate.bean.jxa.LiveResponsePayBean;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.bean.share.ShareInfo;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;
import com.zenlatia.postgraduate.ui.activity.chat.ChatMachineActivity;
import com.zenlatia.postgraduate.ui.activity.live.LiveDetailActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.webplay.PlayTencentActivity;
import com.zenlatia.postgraduate.util.AppInfoUtil;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.chart.WeiChartDialog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * description:课程详情
 */
public class ComposeCourseDetailsActivity extends BaseActivity {
    /**
     * Intent extra names that callers use to pass the title, course and payment parameters;
     * getPassData reads each one.
     */
    public static final String TITLE_KEY = "Title";
    public static final String CourseTypeKey = "course_type";
    public static final String COURSE_KEY = "CourseId";
    public static final String CKEY = "cKey";
    public static final String CVALUE = "CVALUE";
    public static final String SERIALNUMBER = "serialNumber";
    public static final String COUPON = "COUPON";
    public static final String groupKey = "group";
    public static final String payIdKey = "pay_id";
    /**
     * Request code for the address picker; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQUEST_CHANGE_ADDRESS = 17;
    private static final int REQUEST_PLAY_VIDEO = 18;
    /**
     * Created in code in initView rather than inflated, and set to null in onDestroy; setStatus
     * checks for null before calling into it.
     */
    private WebView webView;
    private FrameLayout frameLayout;
    private RelativeLayout titleRoot;
    private RelativeLayout shareRoot;
    private ViewStub viewStub;
    /**
     * Network error view, inflated at once from the ViewStub in initView, so the retry listener
     * and the WebViewClient error callbacks can use it before any error happens.
     */
    private View netWork;
    /**
     * Set while the page shows a fullscreen custom view, such as HTML5 video, and used by
     * onHideCustomView to undo it.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mCustomView;
    private TextView titleView;
    private String title;
    private ProgressBar progressBar;
    /**
     * Default payment page base, used when cKey or cValue is missing.
     */
    private String BaseUrl;
    private int payId;
    private int courseId;
    private String cKey;
    private String cValue;
    private String couponId;
    /**
     * URL most recently built and loaded by loadWebUrl; the retry button reloads exactly this
     * value.
     */
    private String courseUrl;
    /**
     * Path and query appended to a fixed prefix when this activity is reopened for a purchased
     * course; null or empty means the normal payment page is built instead.
     */
    private String purchasedCourseURL;
    private String serialNumber;
    private int group;
    /**
     * Share data sent by the page through setShareByApp. Null means nothing can be shared, and
     * each share method returns at once in that case.
     */
    private ShareInfo shareInfo;
    private WeiChartDialog weiChartDialog;
    private BaseDialog baseDialog;
    private IWXAPI api;

    @Override
    protected void init() {
        // 保持屏幕长亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initView creates baseDialog, netWork and titleView, which initListener
        // and getPassData use, and getPassData must fill cKey, cValue and the ids before
        // loadWebUrl builds the URL from them.
        initView();
        initListener();
        getPassData();
        loadWebUrl();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_course_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the share sheet buttons, the share entry, the retry button and the second share entry.
     * Every stream uses throttleFirst(1 s), so repeated taps within one second count once, and
     * bindUntilEvent(DESTROY), so the subscriptions end with the activity.
     */
    private void initListener() {

        // 分享弹框监听
        RxView.clicks(baseDialog.findViewById(R.id.share_info_cancel)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.cancel();
                baseDialog.dismiss();
            }
        });

        // Each share button closes the sheet first and then starts its share; the share method
        // itself returns early when shareInfo is null.
        RxView.clicks(baseDialog.findViewById(R.id.share_info_wei_chart)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.cancel();
                baseDialog.dismiss();
                onWeiChartShare();
            }
        });

        RxView.clicks(baseDialog.findViewById(R.id.share_info_qq)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.cancel();
                baseDialog.dismiss();
                onQQShare();
            }
        });

        RxView.clicks(baseDialog.findViewById(R.id.share_info_circle_of_friends)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.cancel();
                baseDialog.dismiss();
                onWeiChartFriendsShare();
            }
        });

        // The share entry is visible only after setShareByApp receives a usable title, so the
        // sheet cannot be opened before share data exists.
        RxView.clicks(shareRoot).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.show();
            }
        });

        // 重试监听
        RxView.clicks(netWork.findViewById(R.id.net_error_try_again)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                // Reloads only when a connection is reported; otherwise the error view stays up
                // and nothing happens.
                if (NetworkUtils.isConnected()) {
                    netWork.setVisibility(View.GONE);
                    WebView webView1 = webView;
                    String url = courseUrl;
                    webView1.loadUrl(url);
                    JSHookAop.loadUrl(webView1, url);
                }
            }
        });

        // 分享数据
        RxView.clicks(findViewById(R.id.course_details_share2)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                // getPassData hides this view, so this dialog opens only if the view is shown
                // again; sendTeacherInfo fills the dialog's content.
                weiChartDialog.show();
            }
        });
    }

    /**
     * Sets up the WebView, its clients and the JavaScript bridge, then builds courseUrl from the
     * intent data and the stored token and loads it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebUrl() {
        //获取web设置对象
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity as window.android to page scripts; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "android");
        // 允许parent window open 新url
        webSettings.setSupportMultipleWindows(false);
        webSettings.setGeolocationEnabled(false);
        // 支持localStorage
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Skips the HTTP cache, so each load fetches fresh pages, including after a retry.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //重写webViewClient方法
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                LogUtil.i("onReceivedSslError");
                // The default handling cancels the load, so a page with a certificate error is not
                // shown; the override only adds a log line.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            //通过这个方法对拦截的url进行处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom schemes and the WeChat Pay domain are handled natively. Returning true
                // stops the WebView's own load, and falling through to super lets the WebView load
                // the URL itself.
                LogUtil.i("should" + url);
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("alipays:")
                        || url.startsWith("weixin:") || url.contains("https://wx.tenpay.com")) {
                    LogUtil.i(url);
                    // Alipay start links are intent URIs. If parsing fails or no app handles the
                    // link, a toast is shown and the URL falls through to super.
                    if (url.startsWith("alipays://platformapi/startApp")) {
                        try {
                            Intent intent;
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // The BROWSABLE category restricts the parsed intent to activities
                            // that accept links from a browser.
                            intent.addCategory("android.intent.category.BROWSABLE");//必须
                            startActivity(intent);
                            return true;
                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            e.printStackTrace();
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装支付宝");
                        }
                    }

                    if (url.startsWith("weixin://")) {
                        boolean wxAppInstalled = api.isWXAppInstalled();
                        if (wxAppInstalled) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            return true;
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
                        }
                    }

                    // WeChat Pay pages are reloaded with an explicit Referer header set to the
                    // course detail page address instead of being loaded directly.
                    if (url.contains("https://wx.tenpay.com")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Referer", "https://portal.example/h5/course/courseDetail");
                        view.loadUrl(url, map);
                        JSHookAop.loadUrl(view, url, map);
                        return true;
                    }
                }
                // Any URL not caught above, such as plain http pages, is left to the default
                // client.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("onPageFinished" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.i("onReceivedError" + request.getUrl().getPath());
                // Only failures of the top-level page show the error view; failed subresources and
                // favicon requests are ignored.
                if (request.isForMainFrame()) {
                    if (!TextUtils.equals("/favicon.ico", request.getUrl().getPath())) {
                        netWork.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                LogUtil.i("onReceivedHttpError" + statusCode);
                // Only 404 and 500 responses show the error view, for any request except the
                // favicon; other statuses, such as 403 or 502, leave the page as it is.
                if (404 == statusCode || 500 == statusCode) {
                    if (!TextUtils.equals("/favicon.ico", request.getUrl().getPath())) {
                        netWork.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            // Moves the page's fullscreen view, usually video, into frameLayout, hides the title
            // bar and the WebView, and forces landscape; onConfigurationChanged then sets
            // fullscreen window flags.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                titleView.setText(title);
                titleRoot.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                frameLayout.addView(mCustomView);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.bringToFront();
                // 设置为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: it restores the title and the WebView, removes and
                // drops the custom view, tells the page the view is gone, and returns to portrait.
                super.onHideCustomView();
                titleView.setText(title);
                titleRoot.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                mCustomView.setVisibility(View.GONE);
                frameLayout.removeView(mCustomView);
                mCustomView = null;
                frameLayout.setVisibility(View.GONE);
                // Errors from the page's callback are ignored so the layout is restored even if
                // the callback fails.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {
                }
                // 设置为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                LogUtil.i("onReceivedTitle" + s);
                if (!TextUtils.isEmpty(s) && !s.startsWith("http") && !TextUtils.equals(s, ".")) {
                    titleView.setText(s);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again with that progress, so
                // a new page load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // A missing token selects the guest URL form, which sends an empty token and a fixed
        // cvalue and ckey pair instead of the intent's values.
        boolean empty = TextUtils.isEmpty(KVUtils.getString("token_key"));
        if (empty) {
            // The alternate paysubmit2 base is used only when both cKey and cValue are non-empty;
            // otherwise BaseUrl is used. couponId and serialNumber are added only when non-empty,
            // while courseId, group and payId are always sent and are 0 when their extras were
            // absent.
            courseUrl = (TextUtils.isEmpty(cKey) || TextUtils.isEmpty(cValue) ? BaseUrl : "https://media.example/live/h5/paysubmit2")
                    + "?token="
                    + ""
                    + "&platorigin=kaoyan"
                    + "&cvalue=112"
                    + "&ckey=payGroupId"
                    + "&version=" + AppUtils.getAppVersionName()
                    + (TextUtils.isEmpty(couponId) ? "" : "&couponId=" + couponId)
                    + (TextUtils.isEmpty(serialNumber) ? "" : "&serialNumber=" + serialNumber)
                    + "&webview=1"
                    + "&courseId=" + courseId
                    + "&group=" + group
                    + "&payId=" + payId;
        } else {
            // Example: with token T, cKey "k", cValue "v", no coupon, serialNumber "S1" and
            // courseId 5, the query becomes
            // ?token=T&platorigin=kaoyan&cvalue=v&ckey=k&version=<app
            // version>&serialNumber=S1&webview=1&courseId=5&group=0&payId=0.
            courseUrl = (TextUtils.isEmpty(cKey) || TextUtils.isEmpty(cValue) ? BaseUrl : "https://media.example/live/h5/paysubmit2")
                    + "?token=" + KVUtils.getString("token_key")
                    + "&platorigin=kaoyan"
                    + "&cvalue=" + cValue
                    + "&ckey=" + cKey
                    + "&version=" + AppUtils.getAppVersionName()
                    + (TextUtils.isEmpty(couponId) ? "" : "&couponId=" + couponId)
                    + (TextUtils.isEmpty(serialNumber) ? "" : "&serialNumber=" + serialNumber)
                    + "&webview=1"
                    + "&courseId=" + courseId
                    + "&group=" + group
                    + "&payId=" + payId;
        }
        // The payment URL built above is loaded only when no purchased course path was passed in.
        if (TextUtils.isEmpty(purchasedCourseURL)) {
            String url = courseUrl;
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        } else {
            // purchasedCourseURL is expected to carry its own "?" query, because the token is
            // added with "&". courseUrl is overwritten here, so retry reloads the purchased page.
            courseUrl = "https://portal.example/live/h5" + purchasedCourseURL + "&token=" + KVUtils.getString("token_key") + "&version=" + AppUtils.getAppVersionName() + "&webview=1";
            String url = courseUrl;
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检查屏幕方向,这个屏幕方向是手机当前的屏幕方向
        switch (newConfig.orientation) {
            // Landscape, requested when a fullscreen video starts, hides the status bar; portrait
            // restores it by swapping the two flags.
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Bridge call that opens WeChat's main screen as a new task through its launcher component;
     * the arguments are only logged, and a toast shows if WeChat is not installed.
     */
    @JavascriptInterface
    public void openWeixin(String json, String callback) {
        LogUtil.i("openWeixin" + json + " " + callback);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    /**
     * Opens the address picker with the page's JSON in the "index" extra; the chosen address comes
     * back through onActivityResult. It behaves the same as selectAddress.
     */
    @JavascriptInterface
    public void webOpenAddress(String json, String callback) {
        Intent intent = new Intent(this, CourseDetailAddressActivity.class);
        intent.putExtra("index", json);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    @JavascriptInterface
    public void judgePayStatusByApp(String json, String callback) {
    }

    /**
     * Reports whether Alipay or WeChat is installed, according to the json value. Bridge calls
     * arrive on a thread other than the UI thread, so the work is posted to the UI thread before
     * setStatus touches the WebView.
     */
    @JavascriptInterface
    public void judgePayAppInstall(String json, String callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (json) {
                    case "alipay":
                        // "1" means installed and "0" means not. Any value other than "alipay" or
                        // "weixin" gets no reply, and the callback name is not used.
                        setStatus(!isAliPayInstalled() ? "0" : "1", callback, "alipay");
                        break;
                    case "weixin":
                        setStatus(!GraduateApplication.api.isWXAppInstalled() ? "0" : "1", callback, "weixin");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Alipay counts as installed when some activity resolves an ACTION_VIEW intent for its start
     * URI; a null component means no handler was found.
     */
    private boolean isAliPayInstalled() {
        String payProtocol = "alipays://platformapi/startApp";
        Uri uri = Uri.parse(payProtocol);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    private void setStatus(String enabled, String callback, String source) {
        // Result sent to the page as JSON holding the app name and the "0" or "1" flag.
        String gsonString = new Gson().toJson(new LiveResponsePayBean(source, enabled)).toString();
        if (webView != null) {
            // The JSON is wrapped in single quotes and passed to the page's judgePayAppInstallBack
            // function; the returned value is ignored.
            String jsString = "javascript:" + "judgePayAppInstallBack" + "('" + gsonString + "')";
            webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }

    }

    /**
     * Opens the login screen and keeps this page open underneath it.
     */
    @JavascriptInterface
    public void toLogin(String json, String callback) {
        LogUtil.i("toLogin" + json + " " + callback);

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void tokenError(String json, String callback) {
        LogUtil.i("toLogin" + json + " " + callback);

        // Posts a token error event on the app bus with code "503" for other components to react
        // to, then closes this page.
        RxBus.getInstance().post(new TokenErrorEvent("503"));

        finish();
    }

    /**
     * Same as webOpenAddress: opens the address picker with the page's JSON and waits for
     * REQUEST_CHANGE_ADDRESS.
     */
    @JavascriptInterface
    public void selectAddress(String json, String callback) {
        LogUtil.i("selectAddress" + json + " " + callback);

        Intent intent = new Intent(this, CourseDetailAddressActivity.class);
        intent.putExtra("index", json);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    @JavascriptInterface
    public void goLive(String json, String callback) {
        LogUtil.i("goLive" + json);
        // Parses the page's JSON into a live bean and opens the live detail screen. Its URL
        // carries the course id and a separate stored token read from "jxa_token_key" rather than
        // "token_key".
        LiveListBean.GoLiveBean bean = GsonUtils.fromJson(json, LiveListBean.GoLiveBean.class);

        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("courseId", Integer.valueOf(bean.id));
        intent.putExtra("key_url", "https://media.example/live/h5/liveLessonDetail?version=251" + "&courseId=" + bean.id + "&webview=1" + "&liveorigin=0" + "&token=" + KVUtils.getString("jxa_token_key"));
        startActivity(intent);
    }

    /**
     * Handles the address picker result only: on RESULT_OK the chosen address is serialized to
     * JSON and passed to the page's appSetAddress function.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_ADDRESS) {
            if (resultCode == RESULT_OK) {
                // 收货地址
                MyAddressResult.DataBean addressBean = null;
                try {
                    if (data != null) {
                        // The address arrives as a Serializable extra; a missing intent or extra
                        // leaves addressBean null and nothing is sent to the page.
                        addressBean = (MyAddressResult.DataBean) data.getSerializableExtra("AddressDataBeanKey");
                    }
                    if (addressBean != null) {
                        String jsString = "javascript:" + "appSetAddress" + "('" + (new Gson().toJson(addressBean)) + "')";
                        webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, such as a cast error on the extra, is printed and ignored, and
                    // the page keeps its current address.
                    e.printStackTrace();
                }
            }
        }
    }

    // 判断web里面是否有share数据
    @JavascriptInterface
    public void setShareByApp(String json, String callBack) {
        LogUtil.i("setShareByApp" + json);
        // Observable.just with observeOn(main) moves the work from the bridge thread to the UI
        // thread so views can be changed; the subscription ends if the activity is destroyed
        // first.
        Observable.just(json).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Throwable {
                if (!TextUtils.isEmpty(json)) {
                    shareRoot.setVisibility(View.VISIBLE);
                    shareInfo = GsonUtils.fromJson(json, ShareInfo.class);
                    // Sharing is enabled only when the JSON parses and contains a non-empty
                    // shareTitle; otherwise the entry is hidden and shareInfo is cleared. An empty
                    // json hides the entry but keeps any earlier shareInfo.
                    if (TextUtils.isEmpty(shareInfo.shareTitle)) {
                        shareRoot.setVisibility(View.GONE);
                        shareInfo = null;
                    }
                } else {
                    shareRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    // 课程详情分享课程
    @JavascriptInterface
    public void sendTeacherInfo(String json, String callback) {
        // Moves to the UI thread and fills the course share dialog with the intro, WeChat contact,
        // text and image from the page; empty json is ignored.
        Observable.just(json).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Throwable {
                if (!TextUtils.isEmpty(json)) {
                    ShareMyCourseResult result = GsonUtils.fromJson(json, ShareMyCourseResult.class);
                    weiChartDialog.setData(result.intro, result.wechat, result.text, result.image);
                }
            }
        });
    }

    /**
     * Opens the customer service chat screen; both arguments are ignored.
     */
    @JavascriptInterface
    public void openCustomerService(String json, String callBack) {
        // 联系客服
        startActivity(new Intent(this, ChatMachineActivity.class));
    }

    @JavascriptInterface
    public void goPurchasedCourseDetail(String json, String callBack) {
        // Reopens this activity with the page's path as purchasedCourseURL and closes the current
        // one, so the new instance takes the purchased branch in loadWebUrl.
        Intent intent = new Intent(this, ComposeCourseDetailsActivity.class);
        intent.putExtra("purchasedCourseURL", json);
        startActivity(intent);
        finish();
    }

    @JavascriptInterface
    public void toVideoPage(String json, String callBack) {
        // Moves to the UI thread, parses the page's JSON into a video page bean and starts the
        // player screen with it; empty json does nothing.
        Observable.just(json).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Throwable {
                if (!TextUtils.isEmpty(json)) {
                    WebVideoPage videoPage = GsonUtils.fromJson(json, WebVideoPage.class);

                    Intent intent = new Intent(ComposeCourseDetailsActivity.this, PlayTencentActivity.class);
                    intent.putExtra("play_info", videoPage);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Creates the dialogs, registers the WeChat API, adds the WebView to the root layout and
     * inflates the error view in hidden state; it must run before initListener and getPassData.
     */
    private void initView() {
        weiChartDialog = new WeiChartDialog(this);

        // Registration makes the API usable for the installed checks and the share requests sent
        // later.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        baseDialog = new BaseDialog(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The share sheet slides in from the bottom, fills the width and closes on a tap outside.
        baseDialog.contentView(R.layout.share_info_layout).animType(BaseDialog.AnimInType.BOTTOM).gravity(Gravity.BOTTOM).layoutParams(params).canceledOnTouchOutside(true);

        titleView = findViewById(R.id.course_details_title);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(0, 0, 0, 0);
        // The WebView is built with the application context and added in code, which lets
        // onDestroy detach and destroy it without going through the layout.
        webView = new WebView(getApplicationContext());
        LinearLayout linearLayout = findViewById(R.id.root_linear);
        linearLayout.addView(webView, params1);
        frameLayout = findViewById(R.id.web_video);
        titleRoot = findViewById(R.id.web_title_root);
        shareRoot = findViewById(R.id.course_details_share);
        progressBar = findViewById(R.id.course_details_progress);
        progressBar.setProgress(0);
        viewStub = findViewById(R.id.course_details_net_error);
        // Inflating at once means netWork is never null, even before any load error.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
    }

    /**
     * Copies the intent extras into fields. Int extras default to 0 and string extras to null, and
     * each string is tested with isEmpty when the URL is built.
     */
    private void getPassData() {
        purchasedCourseURL = getIntent().getStringExtra("purchasedCourseURL");
        // Payment page base used when cKey or cValue is missing.
        BaseUrl = "https://portal.example/live/h5/paysubmit2";
        payId = getIntent().getIntExtra(payIdKey, 0);
        group = getIntent().getIntExtra(groupKey, 0);
        courseId = getIntent().getIntExtra(COURSE_KEY, 0);
        cKey = getIntent().getStringExtra(CKEY);
        cValue = getIntent().getStringExtra(CVALUE);
        couponId = getIntent().getStringExtra(COUPON);
        serialNumber = getIntent().getStringExtra(SERIALNUMBER);
        // The second share entry starts hidden, so its dialog is not reachable from here.
        findViewById(R.id.course_details_share2).setVisibility(View.GONE);
        title = getIntent().getStringExtra(TITLE_KEY);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * Back handler for a view. The course detail page closes the activity, while the payment
     * success and order submit pages go back two entries to skip the step before them. Other pages
     * go back once, or close when there is no history.
     */
    public void onFinish(View view) {
        String url = webView.getUrl();
        // The checks run in this order, so a URL matching the course detail page closes the
        // activity even if it also contains "paysucceed" or "submitOrder".
        if (url.contains("https://portal.example/h5/course/courseDetail")) {
            finish();
        } else if (url.contains("paysucceed")) {
            webView.goBack();
            webView.goBack();
        } else if (url.contains("submitOrder")) {
            webView.goBack();
            webView.goBack();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * The hardware back key is handled here only when the WebView has history; otherwise the
     * default behaviour closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这边监听系统按键的时候要判断是否是返回键，并且判断webview是否可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            // The same URL rules as onFinish apply, except the final fallback never closes the
            // activity, because history is known to exist here.
            String url = webView.getUrl();

            if (url.contains("https://portal.example/h5/course/courseDetail")) {
                finish();

                return true;
            }
            // Two goBack calls step over the intermediate page. For example, the history course
            // detail, submitOrder, paysucceed goes from paysucceed back to course detail.
            if (url.contains("paysucceed")) {
                webView.goBack();
                webView.goBack();
            } else if (url.contains("submitOrder")) {
                webView.goBack();
                webView.goBack();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            //goback()表示返回webView的上一页面
            return true;
        }
        // Keys other than back, and back with no WebView history, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the share sheet when the activity is no longer visible, so it is not left showing on
     * return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    /**
     * Releases the dialog and the WebView, then sets both fields to null so later null checks,
     * such as the one in setStatus, skip them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseDialog != null) {
            baseDialog.cancel();
            baseDialog.dismiss();
            baseDialog = null;
        }
        if (webView != null) {
            // Loading blank content and stopping the load before destroy halts any running page
            // script or media.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            // The WebView is removed from its parent before destroy() because it is still attached
            // to the layout.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Shares to a WeChat chat. When the banner image loads, a web page card with a thumbnail is
     * sent. If it fails to load, a mini program card using the app's icon is sent instead. Nothing
     * happens when shareInfo is null, and a toast shows if WeChat is missing.
     */
    private void onWeiChartShare() {
        if (shareInfo == null) {
            return;
        }
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (wxAppInstalled) {
            // Glide loads the banner as a Bitmap, and the result arrives later in one of the two
            // callbacks below.
            Glide.with(ComposeCourseDetailsActivity.this).asBitmap().load(shareInfo.banner).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    LogUtil.i("onResourceReady");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareInfo.webpageUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // 放入标题等信息
                    if (shareInfo.title != null) {
                        msg.title = shareInfo.title;
                    }
                    if (shareInfo.des != null) {
                        msg.description = shareInfo.des;
                    }
                    // 放入压缩过的 resource
                    byte[] bytes = ImageUtils.compressByQuality(resource, 128 * 100);
                    // compressByQuality lowers JPEG quality until the data fits 128 * 100 = 12800
                    // bytes; if it returns null, the message is sent without a thumbnail.
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id, so
                    // each request gets its own id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                // Fallback when the banner cannot be loaded: it sends a mini program message that
                // uses the mini program id and path from shareInfo.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.i("onLoadFailed");
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    miniProgramObject.webpageUrl = shareInfo.webpageUrl; // 兼容低版本的网页链接
                    miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    miniProgramObject.userName = shareInfo.userName;     // 小程序原始id
                    miniProgramObject.path = shareInfo.path;            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);

                    msg.title = shareInfo.title;                    // 小程序消息title
                    msg.description = shareInfo.des;               // 小程序消息desc
                    // A local icon is decoded for the thumbnail, and the bitmap is recycled once
                    // the request is sent.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_quick_login);
                    byte[] bytes = ConvertUtils.bitmap2Bytes(bmp);
                    if (bytes != null) {
                        msg.thumbData = bytes;                      // 小程序消息封面图片
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    bmp.recycle();
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    /**
     * Same flow as onWeiChartShare, but it posts to Moments (WXSceneTimeline) and loads
     * shareInfo.image instead of the banner.
     */
    private void onWeiChartFriendsShare() {
        if (shareInfo == null) {
            return;
        }
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (wxAppInstalled) {
            Glide.with(ComposeCourseDetailsActivity.this).asBitmap().load(shareInfo.image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareInfo.webpageUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // 放入标题等信息
                    if (shareInfo.title != null) {
                        msg.title = shareInfo.title;
                    }
                    if (shareInfo.des != null) {
                        msg.description = shareInfo.des;
                    }
                    // 放入压缩过的 resource
                    byte[] bytes = ImageUtils.compressByQuality(resource, 128 * 100);
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Timeline scene publishes to Moments rather than to a single chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }

                // On image failure it still sends a web page card, not a mini program card, using
                // the local icon as the thumbnail.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareInfo.webpageUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // 放入标题等信息
                    if (shareInfo.title != null) {
                        msg.title = shareInfo.title;
                    }
                    if (shareInfo.des != null) {
                        msg.description = shareInfo.des;
                    }

                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_quick_login);
                    byte[] bytes = ConvertUtils.bitmap2Bytes(bmp);
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    bmp.recycle();
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    /**
     * Shares a default QQ message with title, summary, target URL, image URL and app name when the
     * QQ client is available; otherwise a toast is shown. Nothing happens when shareInfo is null.
     */
    private void onQQShare() {
        if (shareInfo == null) {
            return;
        }
        boolean qqClientAvailable = AppInfoUtil.isQQClientAvailable(this);
        if (qqClientAvailable) {
            // A Tencent instance is created for each share call from the app id and the
            // application context.
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareInfo.title);
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfo.des);
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.webpageUrl);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.image);
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, AppUtils.getAppName());
            // The listener only logs the completion, error and warning results; a cancel does
            // nothing.
            tencent.shareToQQ(this, bundle, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    LogUtil.i(o.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtil.i(uiError.errorDetail);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {
                    LogUtil.i(i + " ");
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装qq");
        }
    }
}
