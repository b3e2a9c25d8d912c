/*
 * Sets a new password for a phone number using a verification code, then logs the user in with it.
 * The code and phone arrive as intent extras and are read before the views and listeners are set
 * up. The two password fields together enable the Finish button. A throttled click checks the
 * password format and that both entries match, then requestForgetPassWord chains the
 * change-password request into a login request. A successful login stores the session values in
 * KVUtils and restarts the app at HomeActivity; every error message goes to the shared LoginToast,
 * which ToastHandler dismisses two seconds later.
 */
package com.zenlatia.postgraduate.ui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.login.RequestForgetPassword;
import com.zenlatia.postgraduate.bean.login.RequestPassWordLogin;
import com.zenlatia.postgraduate.bean.login.ResultPassWordLogin;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.zenlatia.postgraduate.util.PassWordFormatCheckUtils;
import com.zenlatia.postgraduate.util.jxa.LoginToJXAUtil;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.zenlatia.postgraduate.widget.LoginToast;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 修改密码页面
 */
public class ResetPassWordActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the verification code; the phone is read from
     * the user_phone extra instead.
     */
    public static final String VerificationCode = "VerificationCode";

    /**
     * 第一次输入密码的图标提示
     */
    private ImageView passWordPromptImage;
    /**
     * 第二次输入密码的图标提示
     */
    private ImageView confirmPassWordPromptImage;
    /**
     * 完成按钮
     */
    private Button loginButton;
    /**
     * 密码输入框
     */
    private ClearableEditText passWordEdit;
    /**
     * 密码确认框
     */
    private ClearableEditText confirmPassWordEdit;

    public LoginToast toast;
    private String code;
    /**
     * Created with the activity; each delayed message 0 it receives closes the toast.
     */
    private final ToastHandler handler = new ToastHandler(this);
    private String phone;

    @Override
    protected void init() {
        // Extras are read first so that code and phone are set before any click can start a
        // request.
        getPassData();
        initView();
        initListener();
    }

    private void initListener() {
        // combineLatest emits once both fields have emitted, then again on every change to either.
        // Because textChanges emits the current text on subscribe, the button state is set right
        // away. Finish is enabled only when both fields are non-empty, so "abc" and "" gives
        // false.
        Observable.combineLatest(RxTextView.textChanges(passWordEdit), RxTextView.textChanges(confirmPassWordEdit), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2) throws Throwable {
                return charSequence.length() != 0 & charSequence2.length() != 0;
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Throwable {
                loginButton.setEnabled(aBoolean);
            }
        });

        passWordEdit.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });

        passWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the keyboard's Next action is pressed on the first field, a password that
                // passes the format check clears any red warning, and an invalid one is left as
                // is. Returning false lets the default Next handling move focus on.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Editable editable = passWordEdit.getText();
                    if (editable != null) {
                        String editPhone = editable.toString();
                        if (PassWordFormatCheckUtils.checkPassWord(editPhone)) {
                            passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        }
                    }
                }
                return false;
            }
        });

        // Only the first click per second is handled. The format check runs before the match
        // check, so a badly formed password is reported with a red prompt image even when the two
        // entries differ; only a well-formed, matching pair reaches the request.
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                Editable passWordEdit1 = passWordEdit.getText();
                Editable confirmPassWordEdit1 = confirmPassWordEdit.getText();
                if (passWordEdit1 != null && confirmPassWordEdit1 != null) {
                    if (!PassWordFormatCheckUtils.checkPassWord(passWordEdit1.toString())) {
                        toast.show(getResources().getString(R.string.password_format_is_wrong));
                        passWordPromptImage.setBackgroundColor(Color.parseColor("#E62817"));
                        // Each message shown on the toast is paired with a delayed message 0, so
                        // the toast closes two seconds after it appears.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        //密码确认判断
                        if (!TextUtils.equals(passWordEdit1.toString(), confirmPassWordEdit1.toString())) {
                            toast.show(getResources().getString(R.string.passwords_are_inconsistent));
                            handler.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            requestForgetPassWord(passWordEdit1.toString());
                        }
                    }
                }
            }
        });

        passWordEdit.setFocusable(true);
        passWordEdit.setFocusableInTouchMode(true);
        passWordEdit.requestFocus();

        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 请求修改密码接口，成功后登录
     */
    private void requestForgetPassWord(String pass) {
        // The change request carries the code and phone taken from the intent, together with the
        // new password.
        RequestForgetPassword param = new RequestForgetPassword();
        param.setCode(code);
        param.setNewPassword(pass);
        param.setPhoneNumber(phone);
        LoginService service = RetrofitManager.getInstance().createReq(LoginService.class);
        // flatMap makes the login depend on the change. A successful change issues a login with
        // the same phone and the new password, while a failed one becomes an error carrying the
        // server message, which ends in onErrorCallBack and is shown on the toast.
        service.changePasswordWithCode(param).flatMap(new Function<BaseResponse<Object>, ObservableSource<BaseResponse<ResultPassWordLogin.DataBean>>>() {
            @Override
            public ObservableSource<BaseResponse<ResultPassWordLogin.DataBean>> apply(BaseResponse<Object> result) throws Throwable {
                ObservableSource<BaseResponse<ResultPassWordLogin.DataBean>> result1;
                if (result.isSuccess()) {
                    RequestPassWordLogin param = new RequestPassWordLogin();
                    param.setPhoneNumber(phone);
                    param.setFrom("1");
                    param.setPassword(pass);
                    result1 = service.login(param);
                } else {
                    result1 = Observable.error(new RuntimeException(result.getMsg()));
                }
                return result1;
            }
        }).subscribeOn((Schedulers.io())).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseDialogSubscribe<BaseResponse<ResultPassWordLogin.DataBean>>(this) {
            @Override
            public void onSuccessCallBack(BaseResponse<ResultPassWordLogin.DataBean> response) {
                //请求成功
                if (response.isSuccess()) {
                    // The login result fills the stored session (login flag, token, user id,
                    // phone, avatar and nickname), after which loginJXA is called with the
                    // application context.
                    ResultPassWordLogin.DataBean dateBean = response.getData();
                    KVUtils.putBoolean("is_login", true);
                    KVUtils.putString("token_key", dateBean.token);
                    KVUtils.putint("user_id", dateBean.id.intValue());
                    KVUtils.putString("user_phone", dateBean.phoneNumber);
                    KVUtils.putString("user_pic", dateBean.headImage);
                    KVUtils.putString("user_name", dateBean.nickName);
                    new LoginToJXAUtil().loginJXA(getApplicationContext());
                    //启动新页面,关闭所有页面
                    Intent intent = new Intent(ResetPassWordActivity.this, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the current task, so HomeActivity becomes
                    // its root and Back cannot return to the reset screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    //请求失败弹出相关提示
                    toast.show(response.getMsg());
                    // A login response that is not successful shows its message instead of leaving
                    // the screen.
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }

            @Override
            protected void onErrorCallBack(Throwable e) {
                toast.show(e.getMessage());
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    private void initView() {
        // The toast is created here, before initListener runs, because the click and request
        // callbacks use it.
        toast = new LoginToast(this);
        passWordEdit = findViewById(R.id.set_new_pass_pass1);
        confirmPassWordEdit = findViewById(R.id.set_new_pass_pass2);
        passWordPromptImage = findViewById(R.id.set_new_pass_first_toast_image);
        confirmPassWordPromptImage = findViewById(R.id.set_new_pass_second_toast_image);
        loginButton = findViewById(R.id.set_new_pass_login_button);
    }

    private void getPassData() {
        code = getIntent().getStringExtra(VerificationCode);
        phone = getIntent().getStringExtra("user_phone");
    }

    public void onFinish(View view) {
        finish();
    }

    /**
     * Static, and holding the activity only through a WeakReference, so a pending delayed message
     * does not keep a finished activity alive; if the activity has been collected, the message is
     * ignored.
     */
    static class ToastHandler extends Handler {
        private WeakReference<ResetPassWordActivity> weakReference;

        public ToastHandler(ResetPassWordActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResetPassWordActivity activity = weakReference.get();
            if (activity != null) {
                // Only message 0 is handled, and it closes the toast.
                if (msg.what == 0) {
                    activity.toast.disMiss();
                }
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_pass_word;
    }
}
