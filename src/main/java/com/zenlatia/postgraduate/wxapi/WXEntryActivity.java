/*
 * Receives WeChat OpenSDK results. For a successful auth response, the code is exchanged on an io
 * thread through two blocking HTTP calls: first for an access token and openid, then for the
 * user's profile, parsed into ResultWXUserInfo. On the main thread the profile goes to
 * PersonalCenterActivity with the bind type when the stored is_login flag is true, or to
 * WXTransitActivity with the login type otherwise. Any other response closes the activity, as does
 * a failed exchange, which first shows a centred toast.
 */
package com.zenlatia.postgraduate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BackendSetting;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.login.ResultWXUserInfo;
import com.zenlatia.postgraduate.ui.activity.login.WXTransitActivity;
import com.zenlatia.postgraduate.ui.activity.personal.PersonalCenterActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调页: 收到 SendAuth 的授权码后向微信换取用户资料, 未登录时交给 WXTransitActivity 登录,
 * 已登录时交给 PersonalCenterActivity 绑定
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String SNS = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not an SDK callback, and then there is
        // nothing to wait for.
        if (!GraduateApplication.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        GraduateApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response goes on; a cancel or denial carries a nonzero
        // errCode and finishes at once.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getUserInfo(String code) {
        String appId = getString(R.string.wechat_app_id);
        String secret = getString(R.string.wechat_app_secret);
        // The callable runs on the io thread chosen by subscribeOn, so the blocking calls stay off
        // the main thread, and any exception it throws reaches the error handler.
        Observable.fromCallable(() -> {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(BackendSetting.interceptor()).build();
            JsonObject token = get(client, SNS + "oauth2/access_token?appid=" + appId + "&secret=" + secret
                    + "&code=" + code + "&grant_type=authorization_code");
            // The second request needs both values from the first. If either field is missing, get
            // returns null, getAsString then throws, and the flow ends in the error toast.
            JsonObject info = get(client, SNS + "userinfo?access_token=" + token.get("access_token").getAsString()
                    + "&openid=" + token.get("openid").getAsString());
            return GsonUtils.fromJson(info.toString(), ResultWXUserInfo.class);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, e -> {
                    LoginToastUtil.showCenterToast(getApplicationContext(), "微信授权失败");
                    finish();
                });
    }

    private static JsonObject get(OkHttpClient client, String url) throws Exception {
        // try-with-resources closes the response, releasing the connection even when parsing
        // throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject body = GsonUtils.fromJson(response.body().string(), JsonObject.class);
            // Errors come back inside a normal body: no errcode or errcode 0 passes, and any other
            // errcode is thrown with its errmsg as the message.
            if (body.has("errcode") && body.get("errcode").getAsInt() != 0) {
                throw new IllegalStateException(body.get("errmsg").getAsString());
            }
            return body;
        }
    }

    private void deliver(ResultWXUserInfo info) {
        boolean bind = KVUtils.getBoolean("is_login");
        Intent intent = new Intent(this, bind ? PersonalCenterActivity.class : WXTransitActivity.class);
        intent.putExtra("ResultWXUserInfo", info);
        intent.putExtra(WXTransitActivity.ResultWXUserType,
                bind ? WXTransitActivity.ResultWXUserBindType : WXTransitActivity.ResultWXUserLoginType);
        startActivity(intent);
        // Closes this callback screen once the next screen has been started.
        finish();
    }
}
