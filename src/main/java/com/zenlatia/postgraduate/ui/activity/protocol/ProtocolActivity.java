/*
 * Shows one of two agreement pages in a WebView, chosen by an integer extra on the launching
 * intent. init reads that extra into type first, then sets up the WebView settings and client, and
 * only then branches on type to load the page and set the header title. getPassData must therefore
 * run before the branch. Links clicked inside the page stay in the same WebView.
 */
package com.zenlatia.postgraduate.ui.activity.protocol;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class ProtocolActivity extends BaseActivity {

    /**
     * Intent extra key. SettingActivity puts 1 here for the user agreement and 2 for the privacy
     * page.
     */
    public static final String ProtocolKey = "protocol_key";
    /**
     * Selects the page: 1 or 2. Only getPassData sets it.
     */
    private int type;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void init() {
        getPassData();
        WebView webView = findViewById(R.id.webview_protocol);
        TextView protocolTitle = findViewById(R.id.protocol_title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 下面两个是做页面自适应的
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 允许访问文件数据
        settings.setAllowFileAccess(true);
        // 设置支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        // 允许加载http和https混合的页面
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            // 只在当前WebView中加载 http/https 链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. http
                // and https URLs are reloaded here explicitly, and any other scheme, such as a
                // tel: link, is consumed and does nothing.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    // Each URL loaded here is also passed to JSHookAop.loadUrl with the same view,
                    // as the initial page loads below are.
                    JSHookAop.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                                           SslError error) {  // 创建证书问题的ssl握手时接收到一个错误
                handler.cancel(); // 拒绝无效证书
            }
        });
        // Any value other than 1 or 2 leaves the WebView blank and the title at its layout text.
        if (type == 1) {
            webView.loadUrl("https://app.example/h5/user_serviceRule");
            JSHookAop.loadUrl(webView, "https://app.example/h5/user_serviceRule");
            protocolTitle.setText(getResources().getString(R.string.user_agreement));
        } else if (type == 2) {
            webView.loadUrl("https://media.example/privacy/policy.html");
            JSHookAop.loadUrl(webView, "https://media.example/privacy/policy.html");
            protocolTitle.setText(getResources().getString(R.string.privacy_authority));
        }
    }

    private void getPassData() {
        // A missing extra defaults to 1, so a launch without ProtocolKey shows the user agreement.
        type = getIntent().getIntExtra(ProtocolKey, 1);
    }

    /**
     * Closes the screen. It takes a View so it can act as a click handler.
     */
    public void onFinish(View view) {
        finish();
    }
}
