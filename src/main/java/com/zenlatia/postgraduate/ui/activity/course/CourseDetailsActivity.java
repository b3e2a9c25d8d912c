/*
 * Shows a course detail page in a WebView and bridges it to native screens, payment apps and
 * WeChat or QQ sharing. init must run its steps in order: initView builds the views and dialogs,
 * initListener wires clicks on them, getPassData reads the paid flag, course id and optional
 * purchased-course path from the deep-link URI or intent extras, and loadWebUrl builds and loads
 * the page URL from those fields. The page then calls back through the JavaScript methods exposed
 * as "android", and native code answers by evaluating page functions. The fields shareInfo and
 * courseUrl are shared between these paths: the page sets shareInfo for the share actions, and
 * courseUrl is reused by the retry button and replaced on login.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends BaseActivity {
    /**
     * Intent extra keys. COURSE_KEY and CourseTypeKey also name deep-link query parameters, and
     * those parameters win over the extras in getPassData.
     */
    public static final String TITLE_KEY = "Title";
    public static final String COURSE_KEY = "CourseId";
    public static final String CourseTypeKey = "course_type";
    /**
     * Request code for the address picker. Both selectAddress and webOpenAddress use it, so
     * onActivityResult handles their results the same way.
     */
    private static final int REQUEST_CHANGE_ADDRESS = 17;
    private static final int REQUEST_PLAY_VIDEO = 18;
    private TextView titleView;
    private WebView webView;
    private String title;
    private int courseId;
    /**
     * Last URL loaded into the WebView. loadWebUrl, the login reload and the purchased-course path
     * all overwrite it, and the retry button reloads whatever it holds.
     */
    private String courseUrl;
    private WeiChartDialog weiChartDialog;
    private IWXAPI api;
    private BaseDialog baseDialog;
    private ViewStub viewStub;
    private View netWork;
    private ProgressBar progressBar;
    /**
     * Taken from the course_type query parameter or extra, default 0. Zero picks the courseDetail
     * base URL, hides course_details_share2 and shows the title; any other value picks
     * purchasedCourseDetail.
     */
    private int payed;//  0:试看进入，1：购买了进入
    /**
     * Base page URL chosen in getPassData from payed. The query string is appended in loadWebUrl
     * and in the login reload.
     */
    private String BaseUrl;
    private RelativeLayout shareRoot;
    /**
     * Parsed from setShareByApp. Stays null until the page sends JSON with a non-empty userName,
     * and each share method returns early while it is null.
     */
    private ShareInfo shareInfo;
    /**
     * Fullscreen video view handed over by onShowCustomView. It is held here so onHideCustomView
     * can remove it from frameLayout and then clear it.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout frameLayout;
    private RelativeLayout titleRoot;
    /**
     * Optional path that replaces BaseUrl when present. It is read from the deep-link query first,
     * then from the extra set by goPurchasedCourseDetail.
     */
    private String purchasedCourseURL;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_course_details;
    }

    /**
     * Order matters. initListener looks up children of baseDialog and netWork, which exist only
     * after initView. getPassData writes titleView, so it runs after initView. loadWebUrl needs
     * BaseUrl, courseId and purchasedCourseURL from getPassData.
     */
    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initListener();
        getPassData();
        loadWebUrl();
        initRxBus();
    }

    /**
     * When a login event reports isLogin, rebuilds the URL from BaseUrl with the current token_key
     * and reloads. The result replaces courseUrl, so a purchased-course URL is dropped here. The
     * subscription is disposed on DESTROY, and the handler runs on the main thread so it can touch
     * the WebView.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(ChangeLoginEvent.class).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<ChangeLoginEvent>() {
            @Override
            public void accept(ChangeLoginEvent loginEvent) throws Throwable {
                if (loginEvent.isLogin()) {
                    // With no stored token, the token parameter is written with nothing after the
                    // equals sign. For example, courseId 42 gives BaseUrl?token=&version=<app
                    // version>&webview=1&courseId=42.
                    String url;
                    if (TextUtils.isEmpty(KVUtils.getString("token_key"))) {
                        url = BaseUrl + "?token=" + "" + "&version=" + AppUtils.getAppVersionName() + "&webview=1" + "&courseId=" + courseId;
                    } else {
                        url = BaseUrl + "?token=" + KVUtils.getString("token_key") + "&version=" + AppUtils.getAppVersionName() + "&webview=1" + "&courseId=" + courseId;
                    }
                    courseUrl = url;
                    webView.loadUrl(url);
                    JSHookAop.loadUrl(webView, url);
                }
            }
        });

    }

    /**
     * Each time the activity comes to the foreground, for example after returning from a payment
     * app or the login screen, asks the page to run judgePayStatusByApp so it can refresh the
     * payment state. The value sent back to the callback is not used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.evaluateJavascript("javascript:judgePayStatusByApp()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                webView.canGoBackOrForward(-1);
            }
        });

    }

    /**
     * Every click stream is throttled to one event per second, which drops double taps, and is
     * disposed on DESTROY. Each share button closes the bottom dialog before starting its share.
     */
    private void initListener() {
        RxView.clicks(baseDialog.findViewById(R.id.share_info_cancel)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.cancel();
                baseDialog.dismiss();
            }
        });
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
        // The share button only opens the bottom dialog. Whether sharing can go ahead is decided
        // later by shareInfo being non-null.
        RxView.clicks(shareRoot).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                baseDialog.show();
            }
        });
        // Retry does nothing while offline. When connected, it hides the error view and reloads
        // courseUrl, which can be the purchased-course URL or the one rebuilt after login.
        RxView.clicks(netWork.findViewById(R.id.net_error_try_again)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                if (NetworkUtils.isConnected()) {
                    netWork.setVisibility(View.GONE);
                    String url = courseUrl;
                    webView.loadUrl(url);
                    JSHookAop.loadUrl(webView, url);
                }
            }
        });
        // Shows the dialog that sendTeacherInfo filled. The button itself is hidden in getPassData
        // when payed is 0.
        RxView.clicks(findViewById(R.id.course_details_share2)).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                weiChartDialog.show();
            }
        });
    }

    private void loadWebUrl() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setGeolocationEnabled(false);
        webView.addJavascriptInterface(this, "android");
        webSetting.setSupportMultipleWindows(false);
        webSetting.setGeolocationEnabled(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("should" + url);
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("alipays:") || url.startsWith("weixin:") || url.contains("https://wx.tenpay.com")) {
                    LogUtil.i(url);
                    // Alipay links are turned into an intent with the BROWSABLE category and
                    // handed to the system. If the URI does not parse, a toast is shown and the
                    // URL falls through to the WebView.
                    if (url.startsWith("alipays://platformapi/startApp")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            startActivity(intent);
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装支付宝");
                        }
                    }
                    if (url.startsWith("weixin://")) {
                        if (api.isWXAppInstalled()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
                        }
                    }
                    // Tenpay pages are reloaded by the WebView with a Referer header naming the
                    // course detail page. Returning true stops the default load without the
                    // header.
                    if (url.contains("https://wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://web.app.example/h5/course/courseDetail");
                        view.loadUrl(url, extraHeaders);
                        JSHookAop.loadUrl(view, url, extraHeaders);
                        return true;
                    }
                }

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
                if (request.isForMainFrame() && !TextUtils.equals("/favicon.ico", request.getUrl().getPath())) {
                    netWork.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                LogUtil.i("onReceivedHttpError" + statusCode);
                if ((404 == statusCode || 500 == statusCode) && !TextUtils.equals("/favicon.ico", request.getUrl().getPath())) {
                    netWork.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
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
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                titleView.setText(title);
                titleRoot.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                mCustomView.setVisibility(View.GONE);
                frameLayout.removeView(mCustomView);
                mCustomView = null;
                frameLayout.setVisibility(View.GONE);
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.i("onReceivedTitle" + title);
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !TextUtils.equals(title, ".")) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // Same query string as the login reload: token, app version name, webview=1 and courseId.
        String url;
        if (TextUtils.isEmpty(KVUtils.getString("token_key"))) {
            url = BaseUrl + "?token=" + "" + "&version=" + AppUtils.getAppVersionName() + "&webview=1" + "&courseId=" + courseId;
        } else {
            url = BaseUrl + "?token=" + KVUtils.getString("token_key") + "&version=" + AppUtils.getAppVersionName() + "&webview=1" + "&courseId=" + courseId;
        }
        courseUrl = url;
        // the full url carries the login token, so only the base is logged
        LogUtil.i(BaseUrl);
        if (TextUtils.isEmpty(purchasedCourseURL)) {
            webView.loadUrl(courseUrl);
            JSHookAop.loadUrl(webView, courseUrl);
        } else {
            String extraurl = "https://web.app.example" + "/h5" + purchasedCourseURL + "&token=" + KVUtils.getString("token_key") + "&version=" + AppUtils.getAppVersionName() + "&webview=1";
            courseUrl = extraurl;
            webView.loadUrl(courseUrl);
            JSHookAop.loadUrl(webView, courseUrl);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            default:
                break;
        }
    }

    @JavascriptInterface
    public void openWeixin(String data, String callback) {
        LogUtil.i("openWeixin" + data + " " + callback);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    @JavascriptInterface
    public void judgePayStatusByApp(String data, String callback) {
    }

    /**
     * Opens the login screen. Reloading with the new token happens only if a ChangeLoginEvent with
     * isLogin arrives afterwards.
     */
    @JavascriptInterface
    public void toLogin(String data, String callback) {
        LogUtil.i("toLogin" + data + " " + callback);
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Posts a TokenErrorEvent carrying "503" on the app bus and closes this screen.
     */
    @JavascriptInterface
    public void tokenError(String data, String callback) {
        LogUtil.i("toLogin" + data + " " + callback);
        RxBus.getInstance().post(new TokenErrorEvent("503"));
        finish();
    }

    /**
     * Opens the address picker and passes the page value as "index". The chosen address comes back
     * through onActivityResult.
     */
    @JavascriptInterface
    public void selectAddress(String data, String id) {
        LogUtil.i("selectAddress" + data + " " + id);
        Intent intent = new Intent(CourseDetailsActivity.this, CourseDetailAddressActivity.class);
        intent.putExtra("index", data);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    /**
     * data must be JSON for GoLiveBean, and its id must be numeric text, or Integer.valueOf throws
     * NumberFormatException. The live page URL uses jxa_token_key, not token_key, and a fixed
     * version value instead of the app version name.
     */
    @JavascriptInterface
    public void goLive(String data, String callback) {
        LogUtil.i("goLive" + data);
        LiveListBean.GoLiveBean goLiveBean = GsonUtils.fromJson(data, LiveListBean.GoLiveBean.class);
        Intent intent = new Intent(CourseDetailsActivity.this, LiveDetailActivity.class);
        intent.putExtra("courseId", Integer.valueOf(goLiveBean.id));
        intent.putExtra("key_url", "https://live.app.example/live/h5/liveLessonDetail" + "?version=" + "251" + "&courseId=" + goLiveBean.id + "&webview=1" + "&liveorigin=0" + "&token=" + KVUtils.getString("jxa_token_key"));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == RESULT_OK) {
            MyAddressResult.DataBean dataBean = null;
            try {
                if (data != null) {
                    dataBean = (MyAddressResult.DataBean) data.getSerializableExtra("AddressDataBeanKey");
                }
                if (dataBean != null) {
                    webView.evaluateJavascript("javascript:appSetAddress('" + new Gson().toJson(dataBean) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void webOpenAddress(String id, String callback) {
        Intent intent = new Intent(this, CourseDetailAddressActivity.class);
        intent.putExtra("index", id);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    @JavascriptInterface
    public void judgePayAppInstall(String data, String callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (data) {
                    case "alipay":
                        setStatus(isAliPayInstalled() ? "1" : "0", callback, "alipay");
                        break;
                    case "weixin":
                        setStatus(GraduateApplication.api.isWXAppInstalled() ? "1" : "0", callback, "weixin");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private boolean isAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * Answers the page by calling judgePayAppInstallBack with the Gson form of
     * LiveResponsePayBean(app name, "1" or "0"). For example, WeChat installed gives the bean
     * ("weixin", "1"). The callback argument is not used.
     */
    private void setStatus(String status, String callback, String data) {
        String json = new Gson().toJson(new LiveResponsePayBean(data, status)).toString();
        webView.evaluateJavascript("javascript:judgePayAppInstallBack('" + json + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @JavascriptInterface
    public void setShareByApp(String data, String callBack) {
        LogUtil.i("setShareByApp" + data);
        Observable.just(data).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Throwable {
                if (!TextUtils.isEmpty(data)) {
                    shareRoot.setVisibility(View.VISIBLE);
                    shareInfo = GsonUtils.fromJson(data, ShareInfo.class);
                    if (TextUtils.isEmpty(shareInfo.userName)) {
                        shareRoot.setVisibility(View.GONE);
                        shareInfo = null;
                    }
                } else {
                    shareRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void sendTeacherInfo(String data, String callback) {
        Observable.just(data).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Throwable {
                if (!TextUtils.isEmpty(data)) {
                    ShareMyCourseResult shareMyCourseResult = GsonUtils.fromJson(data, ShareMyCourseResult.class);
                    weiChartDialog.setData(shareMyCourseResult.intro, shareMyCourseResult.wechat, shareMyCourseResult.text, shareMyCourseResult.image);
                }
            }
        });
    }

    @JavascriptInterface
    public void openCustomerService(String data, String callBack) {
        startActivity(new Intent(this, ChatMachineActivity.class));
    }

    @JavascriptInterface
    public void goPurchasedCourseDetail(String data_url, String callBack) {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        intent.putExtra("purchasedCourseURL", data_url);
        startActivity(intent);
        finish();
    }

    @JavascriptInterface
    public void toVideoPage(String data, String callBack) {
        Observable.just(data).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Throwable {
                if (!TextUtils.isEmpty(data)) {
                    WebVideoPage webVideoPage = GsonUtils.fromJson(data, WebVideoPage.class);
                    Intent intent = new Intent(CourseDetailsActivity.this, PlayTencentActivity.class);
                    intent.putExtra("play_info", webVideoPage);
                    CourseDetailsActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * The dialogs and the WeChat API are created first. The WebView is built with the application
     * context and added to root_linear in code, which is why onDestroy detaches it by hand. The
     * network-error stub is inflated at once and hidden, so netWork is never null when
     * initListener and the clients use it.
     */
    private void initView() {
        weiChartDialog = new WeiChartDialog(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        baseDialog = new BaseDialog(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        baseDialog.contentView(R.layout.share_info_layout).animType(BaseDialog.AnimInType.BOTTOM).gravity(Gravity.BOTTOM).layoutParams(layoutParams).canceledOnTouchOutside(true);
        titleView = findViewById(R.id.course_details_title);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(0, 0, 0, 0);
        webView = new WebView(getApplicationContext());
        LinearLayout parent = findViewById(R.id.root_linear);
        parent.addView(webView, layoutParams1);
        frameLayout = findViewById(R.id.web_video);
        titleRoot = findViewById(R.id.web_title_root);
        shareRoot = findViewById(R.id.course_details_share);
        progressBar = findViewById(R.id.course_details_progress);
        progressBar.setProgress(0);
        viewStub = findViewById(R.id.course_details_net_error);
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
    }

    private void getPassData() {
        // For both payed and courseId, a non-empty deep-link query value wins over the intent
        // extra, and Integer.parseInt throws on non-numeric text. For example, a link with
        // course_type=1 and CourseId=7 gives payed 1 and courseId 7; with no link data, the extras
        // are used with default 0.
        if (getIntent().getData() != null) {
            String course_type = getIntent().getData().getQueryParameter(CourseTypeKey);
            if (!TextUtils.isEmpty(course_type)) {
                payed = Integer.parseInt(course_type);
            } else {
                payed = getIntent().getIntExtra(CourseTypeKey, 0);
            }
        } else {
            payed = getIntent().getIntExtra(CourseTypeKey, 0);
        }
        if (payed == 0) {
            BaseUrl = "https://web.app.example/h5/course/courseDetail";
            findViewById(R.id.course_details_share2).setVisibility(View.GONE);
        } else {
            BaseUrl = "https://web.app.example/h5/course/purchasedCourseDetail";
        }
        // The query value is tried first, and the extra is used only when the query value is empty
        // or absent.
        if (getIntent().getData() != null) {
            purchasedCourseURL = getIntent().getData().getQueryParameter("purchasedCourseURL");
        }
        if (TextUtils.isEmpty(purchasedCourseURL)) {
            purchasedCourseURL = getIntent().getStringExtra("purchasedCourseURL");
        }
        title = getIntent().getStringExtra(TITLE_KEY);
        // INVISIBLE keeps the title's space in the layout for purchased courses, while the text is
        // still set so fullscreen exit can restore it.
        if (payed == 0) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        titleView.setText(title);
        if (getIntent().getData() != null) {
            String id = getIntent().getData().getQueryParameter(COURSE_KEY);
            if (!TextUtils.isEmpty(id)) {
                courseId = Integer.parseInt(id);
            } else {
                courseId = getIntent().getIntExtra(COURSE_KEY, 0);
            }
        } else {
            courseId = getIntent().getIntExtra(COURSE_KEY, 0);
        }
    }

    /**
     * Back-button handler for the title bar. The courseDetail page closes the screen even when it
     * has history. Pages whose URL contains paysucceed or submitOrder step back twice to skip past
     * a payment step. Other pages go back one step, or close when there is no history. The
     * purchasedCourseDetail URL does not contain the courseDetail path, so it takes the history
     * route.
     */
    public void onFinish(View view) {
        String url = webView.getUrl();

        if (url.contains("https://web.app.example/h5/course/courseDetail")) {
            finish();
        } else if (url.contains("paysucceed")) {
            webView.goBack();
            webView.goBack();
        } else if (url.contains("submitOrder")) {
            webView.goBack();
            webView.goBack();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            String url = webView.getUrl();
            if (url.contains("https://web.app.example/h5/course/courseDetail")) {
                finish();
            } else if (url.contains("paysucceed")) {
                webView.goBack();
                webView.goBack();
            } else if (url.contains("submitOrder")) {
                webView.goBack();
                webView.goBack();
            } else if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseDialog != null) {
            baseDialog.cancel();
            baseDialog.dismiss();
            baseDialog = null;
        }
        if (webView != null) {

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            ViewGroup viewGroup = ((ViewGroup) webView.getParent());
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Shares to a WeChat chat. Glide first downloads shareInfo.banner. On success, a webpage
     * message is sent with a thumbnail that ImageUtils compresses to at most 12800 bytes. If the
     * download fails, a mini-program message built from userName and path is sent instead, with
     * the app's login icon as thumbnail. The current time in milliseconds serves as the
     * transaction id.
     */
    private void onWeiChartShare() {
        if (shareInfo == null) {
            return;
        }
        if (api.isWXAppInstalled()) {
            Glide.with(this).asBitmap().load(shareInfo.banner).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    LogUtil.i("onResourceReady");
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    if (shareInfo.title != null) {
                        msg.title = shareInfo.title;
                    }
                    if (shareInfo.des != null) {
                        msg.description = shareInfo.des;
                    }
                    byte[] bytes = ImageUtils.compressByQuality(resource, 12800L);
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.i("onLoadFailed");
                    WXMiniProgramObject wxMediaMessage = new WXMiniProgramObject();
                    wxMediaMessage.webpageUrl = shareInfo.webpageUrl;
                    wxMediaMessage.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    wxMediaMessage.userName = shareInfo.userName;     // 小程序原始id
                    wxMediaMessage.path = shareInfo.path;            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(wxMediaMessage);
                    msg.title = shareInfo.title;                    // 小程序消息title
                    msg.description = shareInfo.des;               // 小程序消息des
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_quick_login);
                    byte[] bytes = ConvertUtils.bitmap2Bytes(bmp);
                    if (bytes != null) {
                        msg.thumbData = bytes;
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
     * Shares to WeChat Moments using shareInfo.image rather than banner. Both outcomes send a
     * webpage message: the downloaded image compressed to at most 12800 bytes, or the app's login
     * icon converted without a size cap.
     */
    private void onWeiChartFriendsShare() {
        if (shareInfo == null) {
            return;
        }
        if (api.isWXAppInstalled()) {
            Glide.with(this).asBitmap().load(shareInfo.image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    if (shareInfo.title != null) {
                        msg.title = shareInfo.title;
                    }
                    if (shareInfo.des != null) {
                        msg.description = shareInfo.des;
                    }
                    byte[] bytes = ImageUtils.compressByQuality(resource, 12800L);
                    if (bytes != null) {
                        msg.thumbData = bytes;
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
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
     * Hands title, summary, target URL and image URL to the QQ SDK in the default share type. QQ
     * fetches the image from its URL itself, so nothing is downloaded here. The listener only logs
     * the outcome.
     */
    private void onQQShare() {
        if (shareInfo == null) {
            return;
        }

        if (!AppInfoUtil.isQQClientAvailable(this)) {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装qq");
            return;
        }
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareInfo.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfo.des);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.webpageUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.image);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, AppUtils.getAppName());
        mTencent.shareToQQ(CourseDetailsActivity.this, params, new IUiListener() {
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
    }
}
