/*
 * Lets the user enter a phone number to start a password reset, then asks the server whether that
 * number is registered. init finds the prompt image, the Next button and the input field, then
 * wires the listeners. Text changes enable Next only for an 11-character entry, and a throttled
 * click sends the number to isRegister. isRegister runs LoginService.checkPhone off the main
 * thread; for a registered number it opens EnterConfirmationCodeActivity carrying the phone, and
 * otherwise it shows a toast. initView must run before initListener because the listeners use the
 * fields it fills.
 */
package com.zenlatia.postgraduate.ui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.login.ResultIsRegister;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.login.EnterConfirmationCodeActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ResetPassGetCodeActivity extends BaseActivity {

    /**
     * 手机号码提示图标
     */
    private ImageView loginPromptImage;
    /**
     * 登录下一步按钮
     */
    private Button loginNextButton;
    /**
     * 手机号输入框
     */
    private ClearableEditText clearableEditText;

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initListener() {

        clearableEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                // Clearing the field resets the prompt image to its neutral grey background.
                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });

        RxTextView.textChanges(clearableEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // A length of exactly 11 enables Next, and any shorter length, including 0,
                // disables it; longer text matches no branch, so the button keeps whatever state
                // it last had.
                if (charSequence.length() == 11) {
                    loginNextButton.setEnabled(true);
                } else if (charSequence.length() <= 11) {
                    loginNextButton.setEnabled(false);
                } else if (charSequence.length() == 0) {
                    loginNextButton.setEnabled(false);
                }
            }
        });

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap sends one checkPhone request, not two; the subscription ends when the
        // activity is destroyed.
        RxView.clicks(loginNextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        if (clearableEditText.getText() != null) {
                            isRegister(clearableEditText.getText().toString());
                        }
                    }
                });

        // Focus goes to the phone field and the window asks for the soft keyboard to stay visible,
        // so typing can start at once.
        clearableEditText.setFocusable(true);
        clearableEditText.setFocusableInTouchMode(true);
        clearableEditText.requestFocus();

        // 始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initView() {
        loginPromptImage = findViewById(R.id.reset_pass_toast_image);
        loginNextButton = findViewById(R.id.reset_pass_in_button);
        clearableEditText = findViewById(R.id.reset_pass_clear_edit);

    }

    public void onFinish(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_pass_get_code;
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInputFromWindow(View view) {
        // 获取输入法管理
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     */
    private void showSoftInputFromWindow(View view) {
        // 获取输入法管理
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 请求验证手机号注册情况
     */
    private void isRegister(String phone) {
        // The request runs on the io scheduler and its result is handled on the main thread,
        // because the callbacks touch views and start activities; binding to DESTROY drops the
        // result if the activity is gone.
        LoginService service = RetrofitManager.getInstance().createReq(LoginService.class);
        Observable<BaseResponse<ResultIsRegister.DataBean>> deviceRecord = service.checkPhone(phone);
        //设置好请求方式等参数
        deviceRecord.subscribeOn((Schedulers.io())).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseDialogSubscribe<BaseResponse<ResultIsRegister.DataBean>>(this) {
            @Override
            public void onSuccessCallBack(BaseResponse<ResultIsRegister.DataBean> response) {
                // Only a successful response with non-null data acts. An existing number opens the
                // code entry screen with typeKey 2 and the phone under user_phone, an unknown
                // number shows the not-registered toast, and any other outcome does nothing.
                if (response.isSuccess()) {
                    ResultIsRegister.DataBean dataBean = response.getData();
                    if (dataBean != null) {
                        if (dataBean.exist) {
                            Intent intent = new Intent(ResetPassGetCodeActivity.this, EnterConfirmationCodeActivity.class);
                            intent.putExtra("typeKey", 2);
                            intent.putExtra("user_phone", phone);
                            startActivity(intent);
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), getResources().getString(R.string.not_been_registered));
                        }
                    }

                }
            }

            @Override
            protected void onErrorCallBack(Throwable e) {
                // Any request failure is shown as a network-unavailable message, whatever the
                // actual error.
                LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
            }
        });
    }
}
