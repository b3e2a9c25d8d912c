/*
 * Completes a WeChat sign-in: it reads a WeChat user profile and a mode from the launching intent
 * and, only in login mode, sends the openid and unionid to the server. Every outcome of that
 * request ends in finish(): success stores the session and posts the same login events as the QQ
 * path, code "401" passes the profile to BindPhoneWXActivity, other codes show the server's
 * message, and errors show a network toast.
 */
package com.zenlatia.postgraduate.ui.activity.login;

import android.content.Intent;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
import com.zenlatia.postgraduate.bean.bus.CloseLoginPageEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.RequestWXLogin;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.bean.login.ResultWXUserInfo;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.jxa.LoginToJXAUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WXTransitActivity extends BaseActivity {

    private ResultWXUserInfo wxUserInfo;
    
    /**
     * Intent extra key for the mode; 1 runs the login request, while 2 or the default 0 for a
     * missing extra leaves the page idle.
     */
    public static final String ResultWXUserType = "ResultWXUserType";
    public static final int ResultWXUserLoginType = 1;
    public static final int ResultWXUserBindType = 2;
    private int type;
    
    @Override
    protected int getLayoutID() {
        return R.layout.activity_w_x_transit;
    }

    @Override
    protected void init() {
        // Extras are read before the mode check; in login mode the ResultWXUserInfo extra must be
        // present, because requestWxLogin reads its fields directly.
        getPassData();
        if (type == ResultWXUserLoginType) {
            requestWxLogin(wxUserInfo);
        }
    }

    private void getPassData() {
        wxUserInfo = (ResultWXUserInfo) getIntent().getSerializableExtra("ResultWXUserInfo");
        type = getIntent().getIntExtra(ResultWXUserType,0);
    }

    private void requestWxLogin(ResultWXUserInfo resultWXUserInfo) {
        LoginService loginService = RetrofitManager.getInstance().createReq(LoginService.class);
        RequestWXLogin requestWXLogin = new RequestWXLogin();
        requestWXLogin.setWechatAppOpenId(resultWXUserInfo.openid);
        requestWXLogin.setUnionid(resultWXUserInfo.unionid);
        // Only openid and unionid are sent; results arrive on the main thread and are dropped once
        // the activity is destroyed.
        loginService.weChatLogin(requestWXLogin)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> stringBaseResponse) {
                        if (stringBaseResponse.isSuccess()) {
                            ResultCodeLogin.DataBean dataBean = stringBaseResponse.getData();
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            KVUtils.putint("user_id", dataBean.id);
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            // Unlike the QQ path, an empty nickname is stored unchanged and
                            // QuestionApp is not updated.
                            KVUtils.putString("user_name", dataBean.nickName);
                            new LoginToJXAUtil().loginJXA(getApplicationContext());
                            // Posting CloseLoginPageEvent finishes any LoginActivity still
                            // subscribed, so the login screens close along with this page.
                            CloseLoginPageEvent closeLoginPage = new CloseLoginPageEvent(true);
                            RxBus.getInstance().post(closeLoginPage);
                            LogResultEvent logResultEvent = new LogResultEvent(true);
                            RxBus.getInstance().post(logResultEvent);
                            RxBus.getInstance().post(new ChangeLoginEvent(true));
                            finish();
                            
                        }else {
                            if (stringBaseResponse.getCode().equals("401")) {
                                // The whole profile is passed as an extra, and this page finishes
                                // so that going back from the bind screen skips it.
                                Intent intent = new Intent(WXTransitActivity.this,BindPhoneWXActivity.class);
                                intent.putExtra("ResultWXUserInfo",resultWXUserInfo);
                                startActivity(intent);
                                finish();
                            } else {
                                LoginToastUtil.showCenterToast(getApplicationContext(), stringBaseResponse.getMsg());
                                finish();
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LoginToastUtil.showCenterToast(getApplicationContext(),"当前网络不可用,请检查网络!");
                        finish();
                    }
                });
    }
    
    
}
