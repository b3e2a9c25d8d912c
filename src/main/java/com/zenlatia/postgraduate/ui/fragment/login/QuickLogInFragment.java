/*
 * Runs one-tap phone-number login on top of the LinkAccount SDK inside LoginActivity. When the
 * view is created, the fragment binds its views, wires the buttons and registers a token listener,
 * then calls preLogin. Each success callback first shows the SDK's auth page built by
 * getPortraitActivity, then sends the returned token to the server through quickPhoneLogin. A
 * successful server reply stores the session in KVUtils, posts login events on RxBus and finishes
 * the activity. SDK failures, the switch-number entries and the close area all hand control back
 * to the activity's verification-code login page.
 */
package com.zenlatia.postgraduate.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.lkme.linkaccount.AuthUIConfig;
import cc.lkme.linkaccount.LinkAccount;
import cc.lkme.linkaccount.callback.PrivacyClickListener;
import cc.lkme.linkaccount.callback.TokenResult;
import cc.lkme.linkaccount.callback.TokenResultListener;
import cc.lkme.linkaccount.v4.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.RequestQuickLogin;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.protocol.ProtocolActivity;
import com.zenlatia.postgraduate.util.LinkAccountAuthUIUtil;
import com.zenlatia.postgraduate.util.TelUtil;
import com.zenlatia.postgraduate.util.ViewUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 一键登录
 * {@link QuickLogInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuickLogInFragment extends RxFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String gwAuth;
    private String accessToken;
    private String platform;
    private String operatorType;
    private int resultCode;

    private RelativeLayout changeView;
    private TextView phone;
    private TextView switchPhone;
    private Button login;

    /**
     * Filled in only by the result-type-1 success callback, just before quickPhoneLogin reads it,
     * so quickPhoneLogin must not run before that callback has delivered a token.
     */
    private TokenResult myTokenResult;

    public QuickLogInFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QuickLogInFragment.
     */
    public static QuickLogInFragment newInstance() {
        // The arguments Bundle is attached empty, so nothing in this fragment depends on
        // arguments.
        QuickLogInFragment fragment = new QuickLogInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quick_log_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initListener attaches click handlers to them, and listeners
        // are set before the SDK flow starts so that a fast failure can already switch pages.
        initView(view);

        initListener();

        initPermission();
    }

    @Override
    public void onDestroy() {
        // Clears the SDK's singleton listener so later token callbacks no longer reach this
        // destroyed fragment or its activity.
        LinkAccount.getInstance().setTokenResultListener(null);
        super.onDestroy();
    }

    /**
     * Only forwards to initLoginInfo; it adds no runtime permission request of its own.
     */
    private void initPermission() {
        initLoginInfo();
    }

    private void initLoginInfo() {
        // The listener is registered before preLogin is called so the first SDK result has
        // somewhere to go.
        LinkAccount.getInstance().setTokenResultListener(new TokenResultListener() {
            @Override
            public void onSuccess(int resultType, TokenResult tokenResult, String msg) {
                // Work is posted to the main thread because each branch touches the SDK's UI page,
                // views or fragment pages of the activity.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (resultType) {
                            case 0:
                                // A detached fragment has no activity to build the auth page from,
                                // so the flow stops here without showing it.
                                if (getActivity() == null) break;
                                LinkAccount.getInstance().setAuthUIConfig(
                                        getPortraitActivity(getActivity()));
                                LinkAccount.getInstance().getLoginToken(5000);
                                break;
                            case 1:
                                // The auth page is closed before the network request starts, and
                                // the token is stored first so quickPhoneLogin can read it.
                                LinkAccount.getInstance().quitAuthActivity();
                                myTokenResult = tokenResult;
                                quickPhoneLogin();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int resultType, String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any SDK failure, whatever its type or message, falls back to the
                        // verification-code page; nothing happens if the fragment is already
                        // detached.
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        if (loginActivity != null) loginActivity.setCodeLoginFragmentPage();
                    }
                });
            }
        });

        // Starts the SDK flow; its result arrives later through the listener registered above.
        LinkAccount.getInstance().preLogin(5000);
    }

    private void quickPhoneLogin() {
        LoginService service = RetrofitManager.getInstance()
                .createReq(LoginService.class);
        RequestQuickLogin requestQuickLogin = new RequestQuickLogin();
        requestQuickLogin.setFrom("1");
        requestQuickLogin.setPlatform("1");
        // The gateway auth code is sent only when the operator type maps to channel "1"; the token
        // and channel are sent in every case.
        if (TelUtil.getChannel(myTokenResult.getOperatorType()).equals("1")) {
            requestQuickLogin.setAuthCode(myTokenResult.getGwAuth());
        }
        requestQuickLogin.setToken(myTokenResult.getAccessToken());
        requestQuickLogin.setChannel(TelUtil.getChannel(myTokenResult.getOperatorType()));

        // The request runs on the IO scheduler and its result is handled on the main thread.
        // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so no callback
        // touches a dead fragment.
        service.quickLogin(requestQuickLogin)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<ResultCodeLogin.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ResultCodeLogin.DataBean> resultCodeLoginBaseResponse) {
                        // Only a response whose isSuccess() is true is treated as a login; any
                        // other reply is handled like a network error.
                        if (resultCodeLoginBaseResponse.isSuccess()) {
                            ResultCodeLogin.DataBean dataBean = resultCodeLoginBaseResponse.getData();
                            // These keys hold the session that other screens read: login flag,
                            // token, user id, phone, avatar and nickname.
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            KVUtils.putint("user_id", dataBean.id);
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            KVUtils.putString("user_name", dataBean.nickName);
                            LogResultEvent event = new LogResultEvent(true);
                            ChangeLoginEvent changeLoginEvent = new ChangeLoginEvent(true);
                            // ChangeLoginEvent is posted before LogResultEvent, so subscribers to
                            // the first see the stored session before the second arrives.
                            RxBus.getInstance().post(changeLoginEvent);
                            RxBus.getInstance().post(event);

                            // The activity is finished on success, on an unsuccessful reply and on
                            // error, so one-tap login never leaves the user on the login screen.
                            if (getActivity() != null) getActivity().finish();
                        } else {
                            ToastUtils.showLong("一键登陆失败");
                            if (getActivity() != null) getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("一键登陆失败");
                        if (getActivity() != null) getActivity().finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initListener() {
        // Every listener below needs the host activity; if the fragment has none at this point, no
        // click handler is attached.
        final LoginActivity loginActivity = ((LoginActivity) getActivity());
        if (loginActivity != null) {
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginActivity.setCodeLoginFragmentPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // throttleFirst lets the first click through and drops further clicks for one second.
            // The stream is bound to the activity's DESTROY event, not the fragment's.
            RxView.clicks(switchPhone).compose(loginActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    loginActivity.setCodeLoginFragmentPage();
                }
            });
            RxView.clicks(login).compose(loginActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // This button builds its auth page with LinkAccountAuthUIUtil, not with this
                    // fragment's getPortraitActivity, so the two pages can differ.
                    LinkAccount.getInstance().setAuthUIConfig(
                            LinkAccountAuthUIUtil.getPortraitActivity(getContext()));
                    LinkAccount.getInstance().getLoginToken(5000);
                }
            });
        }
    }

    private void initView(View view) {
        changeView = view.findViewById(R.id.quick_login_finish);
        phone = view.findViewById(R.id.quick_login_phone);
        switchPhone = view.findViewById(R.id.quick_login_switch_phone_number);
        login = view.findViewById(R.id.quick_login_button);
    }


    /**
     * Builds the SDK auth page from a base offset, dialogWeight, which is 40% of the screen height
     * in dp. For a 2000 px tall screen at density 2, dialogWeight = px2dp(800) = 400, which puts
     * the logo at 320, the number at 380, the slogan at 390, the login button at 400 and the
     * switch text at 420.
     */
    public AuthUIConfig getPortraitActivity(Activity activity) {
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        // 自定义拉起弹窗。
        int dialogWeight = ViewUtil.px2dp(activity, screenHeight * 4 / 10);
        // Offset arguments passed as null are left for the SDK to decide; only the vertical
        // offsets are given here.
        AuthUIConfig.Builder configBuilder = new AuthUIConfig.Builder()
                .setStatusBarLight(true)
                .setBackgroundColor(R.color.red)
                .setBackgroundImgDrawable(ContextCompat.getDrawable(activity, R.drawable.linkaccount_dialog_bg))
                .setNavText("")
                .setNavBackOffset(24, 24, null, null)
                .setLogoImgDrawable(ContextCompat.getDrawable(activity, R.mipmap.ico_quick_login))
                .setNavBackImgDrawable(ContextCompat.getDrawable(activity, R.mipmap.ico_close))
                .setLogoOffset(null, dialogWeight - 80, null, null)
                .setNavTransparent(true)

                .setNumberOffset(null, dialogWeight - 20, null, null)
                .setNumberTextSize(25)
                .setSloganOffset(null, dialogWeight - 10, null, null)
                .setSloganTextColor(R.color.white)
                .setLogBtnWidth(ConvertUtils.px2dp(screenWidth) - 60)
                .setLogBtnOffset(null, dialogWeight, null, null)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.linkaccount_login))
                .setLogBtnText("本机号码一键登录")
                .setSwitchOffset(null, dialogWeight + 20, null, null)
                .setSwitchTextColor(R.color.blue_307)
                .setSwitchText("切换手机号")
                .setSwitchHidden(false)
                .setAppPrivacyOneClicker(new PrivacyClickListener() {
                    @Override
                    public void onClick(View view, String s) {
                        // Both privacy links open ProtocolActivity and differ only in
                        // protocol_key: 1 for the first entry, 2 for the second.
                        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
                        intent.putExtra("protocol_key", 1);
                        startActivity(intent);
                    }
                })
                .setAppPrivacyTwoClicker(new PrivacyClickListener() {
                    @Override
                    public void onClick(View view, String s) {
                        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
                        intent.putExtra("protocol_key", 2);
                        startActivity(intent);
                    }
                })
                .setAppPrivacyOne("用户协议", "https://app.example/h5/user_serviceRule")
                .setAppPrivacyTwo("隐私协议", "https://media.example/privacy/policy.html")
                .setPrivacyOffset(60, 20, 60, 20)
                .setPrivacyDecorator("我已阅读并同意", " ", " " + " ", "");

        // A row of WeChat and QQ login buttons is added to the auth page and placed from the top
        // by a margin of the screen height minus 230 dp. For example, on a 2000 px screen at
        // density 2 that margin is 2000 − 460 = 1540 px.
        View customView1 = LayoutInflater.from(activity).inflate(R.layout.item_login_third, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, screenHeight - ConvertUtils.dp2px(230), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customView1.setLayoutParams(layoutParams);
        // The SDK page is closed before the activity starts the third-party login, so that login
        // is not hidden behind the auth page.
        customView1.findViewById(R.id.onWeiChartLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity loginActivity = (LoginActivity) getActivity();
                if (loginActivity != null) {
                    LinkAccount.getInstance().quitAuthActivity();
                    loginActivity.onWeiChartLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customView1.findViewById(R.id.onQQLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity loginActivity = (LoginActivity) getActivity();
                if (loginActivity != null) {
                    LinkAccount.getInstance().quitAuthActivity();
                    loginActivity.onQQLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The SDK also gets its own listener for the custom view; that listener only logs the
        // clicked view's tag and records the click.
        configBuilder.addCustomView(customView1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(v.getTag().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置loading效果
        ProgressBar loadingView = new ProgressBar(activity);
        // The loading indicator fills the whole auth page over a translucent background while the
        // SDK works.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadingParams);
        loadingView.setBackgroundColor(activity.getResources().getColor(R.color.translucent));
        configBuilder.setLoadingView(loadingView);
        // 复选框样式
        configBuilder.setCheckboxDrawable("login_proto_check");
        // 切换手机号：转到验证码登录
        configBuilder.setSwitchClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching numbers on the SDK page leads to the same code-login page as the
                // in-fragment switch link, but only when the fragment is still attached.
                LoginActivity loginActivity = (LoginActivity) getActivity();
                if (loginActivity != null) loginActivity.setCodeLoginFragmentPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returns a new config each call; the caller must pass it to setAuthUIConfig before
        // getLoginToken, as the result-type-0 callback does.
        return configBuilder.create();
    }
}
