/*
 * Hosts the login screen: it puts one of three login fragments into a shared container, draws the
 * agreement line with two tappable links, and runs WeChat and QQ sign-in, each blocked until the
 * agreement checkbox is ticked. The QQ path runs onQQLogin, onActivityResult, getQQUserInfo and
 * then requestQQLogin, sharing the Tencent instance in mTencent, which onQQLogin must create
 * before a login result arrives. A successful server login stores the session in KVUtils, posts
 * close and result events on RxBus and finishes. Any CloseLoginPageEvent also finishes this page,
 * including one posted by WXTransitActivity.
 */
package com.zenlatia.postgraduate.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.libquestionbank.QuestionApp;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
import com.zenlatia.postgraduate.bean.bus.CloseLoginPageEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.RequestQQLogin;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.bean.login.ResultQQInfo;
import com.zenlatia.postgraduate.bean.login.ResultQQUserInfo;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.protocol.ProtocolActivity;
import com.zenlatia.postgraduate.ui.fragment.login.CodeLoginFragment;
import com.zenlatia.postgraduate.ui.fragment.login.PasswordLoginFragment;
import com.zenlatia.postgraduate.ui.fragment.login.QuickLogInFragment;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.jxa.LoginToJXAUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    
    /**
     * Key inside the LOGIN_PERMISSION preference file; a missing value reads as true, so a first
     * run counts as a first login until initPermission writes false.
     */
    public static final String FIRST_LOGIN = "first_login";
    public static final String LOGIN_PERMISSION = "login";
    
    
    private FragmentManager fragmentManager;
    private LinearLayout loginInfoRoot;
    private TextView protocol;
    private String operatorType;
    private String accessToken;
    private String gwAuth;
    private String platform;
    private int resultCode;
    private CheckBox protocolCheckBox;
    
    /**
     * Both third-party login entries read this checkbox and stop with a toast while it is
     * unchecked.
     */
    public CheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }
    
    
    /**
     * Intent extra key holding an error code string; getPassData reacts only to "503" and "501".
     */
    public static final String ErrorKey ="errorKey";
    
    
    /**
     * Created in onQQLogin and reused by onActivityResult and getQQUserInfo, so both depend on
     * onQQLogin having run first in this instance.
     */
    private Tencent mTencent;
    
    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }
    
    @Override
    protected void init() {
        // Order matters: initView must bind the views and the fragment manager before
        // initPermission commits a fragment and sets the protocol text.
        getPassData();
        initView();
        initPermission();
        initRxBus();
    }
    
    private void getPassData() {
        String error = getIntent().getStringExtra(ErrorKey);
        // TextUtils.equals accepts a null extra, so a launch without ErrorKey shows no toast; any
        // other code is ignored too.
        if (TextUtils.equals(error, "503")){
            LoginToastUtil.showCenterToast(getApplicationContext(),getResources().getString(R.string.repeat_login));
        }else if (TextUtils.equals(error, "501")){
            LoginToastUtil.showCenterToast(getApplicationContext(),getResources().getString(R.string.time_out_repeat_login));
        }
    }
    
    //收到关闭事件时关闭登录页
    private void initRxBus() {
        // Any CloseLoginPageEvent, whatever its flag, finishes this page; bindUntilEvent drops the
        // subscription on destroy, so a late event never reaches a destroyed activity.
        RxBus.getInstance()
                .toObservable(CloseLoginPageEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CloseLoginPageEvent>() {
                    @Override
                    public void accept(CloseLoginPageEvent closeLoginPageEvent) throws Throwable {
                        finish();
                    }
                });
        
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initPermission() {
        // The flag is cleared before the page is chosen, so the quick-login page can appear only
        // on the first init; every later launch goes straight to code login.
        if (SPUtils.getInstance(LOGIN_PERMISSION).getBoolean(FIRST_LOGIN, true)){
            SPUtils.getInstance(LOGIN_PERMISSION).put(FIRST_LOGIN,false);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            // An empty SIM operator code, for example with no SIM inserted, falls back to code
            // login; this code offers quick login only when an operator is reported.
            if (TextUtils.isEmpty(simOperator)){
                setCodeLoginFragmentPage();
            }else {
                setQuickLoginFragmentPage();
            }
        }else {
            setCodeLoginFragmentPage();
        }
        
    }


    private void initView() {
        loginInfoRoot = findViewById(R.id.login_info_root);
        fragmentManager = getSupportFragmentManager();
        protocol = findViewById(R.id.login_protocol);
        protocolCheckBox = findViewById(R.id.set_pass_protocol_check);
    }
    
    /**
     * Each page setter uses replace, so the container holds at most one login fragment; the code
     * and password pages show loginInfoRoot, and the quick page hides it.
     */
    public void setCodeLoginFragmentPage(){
        loginInfoRoot.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.login_fragment_root,CodeLoginFragment.newInstance());
        transaction.commit();
       setNativeLogProtocol();
    }
    
    
    public void setPassWordLoginFragmentPage(){
        loginInfoRoot.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.login_fragment_root,PasswordLoginFragment.newInstance());
        transaction.commit();
        setNativeLogProtocol();
    }
    
    public void setQuickLoginFragmentPage(){
        // GONE removes the shared info area from the layout entirely while the quick page is
        // shown.
        loginInfoRoot.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.login_fragment_root,QuickLogInFragment.newInstance());
        transaction.commit();
        setNativeLogProtocol();
    }

    /**
     * Entry point for an XML onClick; the View argument is ignored and the call goes to the
     * no-argument version, as does onQQLogin below.
     */
    public void onWeiChartLogin(View view) {
        onWeiChartLogin();
    }

    public void onQQLogin(View view) {
        onQQLogin();
    }
    

    
    private void setQuickLogProtocol(){
    }
    
    private void setNativeLogProtocol() {
        // The text is 19 characters long: indices 7 to 13 cover 《用户协议》 and 13 to 19 cover 《隐私协议》,
        // so any change to the text means recomputing both span ranges.
        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《用户协议》《隐私协议》");
        
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this,ProtocolActivity.class);
                // The user-agreement link passes protocol_key 1 and the privacy link passes 2;
                // ProtocolActivity gets the choice only through this extra.
                intent.putExtra("protocol_key", 1);
                startActivity(intent);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links are drawn in the same blue, without the default underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#307BFE"));
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this,ProtocolActivity.class);
                intent.putExtra("protocol_key", 2);
                startActivity(intent);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#307BFE"));
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Without LinkMovementMethod the ClickableSpans would be drawn but never get taps; the
        // fully transparent highlight colour hides the background flash when a link is tapped.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setHighlightColor(Color.parseColor("#00FFFFFF"));
        protocol.setText(builder);
    }
    

    
    //使用微信登录
    public void onWeiChartLogin() {
        if (!getProtocolCheckBox().isChecked()){
            LoginToastUtil.showCenterToast(LoginActivity.this,getResources().getString(R.string.user_registration_agreement_select));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Boolean bLaunch = api.isWXAppInstalled();
        if (bLaunch) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is set from the current time, so each auth request carries a different
            // value.
            req.state =String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }
    
    
    
    //QQ登录
    public void onQQLogin(){
        if (!getProtocolCheckBox().isChecked()){
            LoginToastUtil.showCenterToast(LoginActivity.this,getResources().getString(R.string.user_registration_agreement_select));
            return;
        }
        // A new Tencent instance replaces mTencent on every tap; onActivityResult later gives it
        // the openid and token.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.login(LoginActivity.this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
            
            @Override
            public void onWarning(int i) {
                
            }
        });
    
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result goes to the QQ SDK first; the login data itself is read from the intent in
        // the REQUEST_LOGIN branch below.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        // QQ登录的请求码
        if (requestCode == Constants.REQUEST_LOGIN) {
                // The SDK's JSON result is parsed, and openid and access_token are copied into
                // mTencent before getQQUserInfo, because that call builds UserInfo from
                // mTencent.getQQToken(); expires_in becomes a string because setAccessToken takes
                // one.
                Tencent.handleResultData(data, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        ResultQQInfo resultQQInfo = GsonUtils.fromJson(response.toString(), ResultQQInfo.class);
                        mTencent.setOpenId(resultQQInfo.openid);
                        mTencent.setAccessToken(resultQQInfo.access_token,String.valueOf(resultQQInfo.expires_in));
                        getQQUserInfo(resultQQInfo.openid);
                    }
                    @Override
                    public void onError(UiError uiError) {

                    }
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onWarning(int i) {

                    }
                });

        }
        // super runs last, after the QQ handling, so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getQQUserInfo(String openId) {
        // Needs mTencent to already hold the openid and token set in onActivityResult.
        UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LoginToastUtil.showCenterToast(getApplicationContext(),"QQ授权成功");
                ResultQQUserInfo resultQQUserInfo = GsonUtils.fromJson(o.toString(), ResultQQUserInfo.class);
                LogUtil.i(resultQQUserInfo.toString());
                // The openid travels as a separate parameter alongside the parsed profile, and
                // requestQQLogin attaches it to the profile.
                requestQQLogin(resultQQUserInfo,openId);
            }

            @Override
            public void onError(UiError uiError) {
                LoginToastUtil.showCenterToast(getApplicationContext(),"QQ授权失败");
            }

            @Override
            public void onCancel() {
                
            }
            
            @Override
            public void onWarning(int i) {
                
            }
        });
    }

    private void requestQQLogin(ResultQQUserInfo resultQQUserInfo,String openId) {
        // The openid is stored on the profile so it goes with it to BindPhoneActivity; the server
        // request itself carries only the openid.
        resultQQUserInfo.openId = openId;
        LoginService loginService = RetrofitManager.getInstance().createReq(LoginService.class);
        RequestQQLogin requestQQLogin = new RequestQQLogin();
        requestQQLogin.setQqOpenId(openId);
        loginService.qqLogin(requestQQLogin)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> stringBaseResponse) {
                        if (stringBaseResponse.isSuccess()) {
                            ResultCodeLogin.DataBean dataBean = stringBaseResponse.getData();
                            // The session is stored under fixed KVUtils keys: is_login, token_key,
                            // user_id, user_phone, user_pic and user_name.
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            KVUtils.putint("user_id", dataBean.id);
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            // A null or empty nickname is replaced with a fixed default before it
                            // is stored and passed to QuestionApp.
                            if (TextUtils.isEmpty(dataBean.nickName)) {
                                dataBean.nickName = "aaaaa";
                            }
                            KVUtils.putString("user_name", dataBean.nickName);
                            QuestionApp.INSTANCE.putUserName(dataBean.nickName);
                            new LoginToJXAUtil().loginJXA(getApplicationContext());
                            // CloseLoginPageEvent closes any open login page, this one included
                            // through initRxBus, and the result and login-change events follow it.
                            CloseLoginPageEvent closeLoginPage = new CloseLoginPageEvent(true);
                            RxBus.getInstance().post(closeLoginPage);
                            LogResultEvent logResultEvent = new LogResultEvent(true);
                            RxBus.getInstance().post(logResultEvent);
                            RxBus.getInstance().post(new ChangeLoginEvent(true));
                            finish();
                            
                        }else {
                            // Code "401" opens BindPhoneActivity with the profile and this page
                            // stays open; any other failure code is dropped with no message.
                            if (stringBaseResponse.getCode().equals("401")) {
                                Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                                intent.putExtra("ResultQQUserInfo",resultQQUserInfo);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Any request or transport error shows the network-unavailable toast and
                        // leaves the page open.
                        LoginToastUtil.showCenterToast(getApplicationContext(),"当前网络不可用,请检查网络!");
                    }
                });
    
    }
    

}
