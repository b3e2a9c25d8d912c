/*
 * Collects a new phone number and enables the next button only when the text is exactly 11
 * characters long. A throttled click then asks LoginService.checkPhone whether the number is
 * already registered. A registered number produces a toast; an unregistered one opens
 * EnterConfirmationCodeActivity with typeKey 4 and the new number. Like ChangePhoneActivity, this
 * screen has a fallback dialog that copies fixed text and tries to open another app. initView must
 * run before initListener, which subscribes to the views and dialog buttons it finds.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cy.dialog.BaseDialog;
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
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangePhoneInputActivity extends BaseActivity {

    private ImageView loginPromptImage;
    private Button loginNextButton;
    private ClearableEditText clearableEditText;
    private BaseDialog dialog;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_phone_input;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initView() {
        loginPromptImage = findViewById(R.id.change_phone_toast_image);
        loginNextButton = findViewById(R.id.change_phone_get_confirm);
        clearableEditText = findViewById(R.id.change_phone_clear_edit);
        // Built once here so that initListener can find the tv_quit and tv_sure buttons inside its
        // content view.
        dialog = new BaseDialog(ChangePhoneInputActivity.this);
        dialog.contentView(R.layout.dialog_error_phone_num)
                .animType(BaseDialog.AnimInType.CENTER)
                .canceledOnTouchOutside(true);
    }


    private void initListener() {
        RxView.clicks(dialog.findViewById(R.id.tv_quit))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Unlike ChangePhoneActivity, this only dismisses the dialog, without
                        // calling cancel first.
                        dialog.dismiss();
                    }
                });
        RxView.clicks(dialog.findViewById(R.id.tv_sure))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.dismiss();
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("weiChart", "contact_helper01");
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        // The copy is confirmed before the launch attempt, so the toast appears
                        // even when the other app is missing.
                        LoginToastUtil.showCenterToast(getApplicationContext(), getResources().getString(R.string.copy_successfully));
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            // If the target activity is absent, ActivityNotFoundException is
                            // caught below and a toast is shown instead.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
                        }
                    }
                });

        // Throttling is applied before lifecycle binding here, which keeps the same
        // one-click-per-second behaviour.
        RxView.clicks(findViewById(R.id.change_phone_not_use)).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.show();
                    }
                });

        clearableEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {

            @Override
            public void OnClickListener() {
                // Tapping the clear icon resets the prompt image to the neutral colour.
                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));

            }
        });

        RxTextView.textChanges(clearableEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                // Length 11 enables the button, and 10 or 0 disables it. A length above 11 matches
                // no branch, so the button keeps its previous state.
                if (charSequence.length() == 11) {
                    loginNextButton.setEnabled(true);
                } else if (charSequence.length() <= 11) {
                    loginNextButton.setEnabled(false);
                } else if (charSequence.length() == 0) {
                    loginNextButton.setEnabled(false);
                }
            }
        });

        RxView.clicks(loginNextButton).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // getText may return null, in which case the click does nothing.
                        if (clearableEditText.getText() != null) {
                            // The raw text is sent unchanged; the only check beforehand is the
                            // 11-character rule that enabled the button.
                            isRegister(clearableEditText.getText().toString());

                        }
                    }
                });
        // Puts focus on the number field and keeps the soft keyboard visible on entry.
        clearableEditText.setFocusable(true);
        clearableEditText.setFocusableInTouchMode(true);
        clearableEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * The lookup runs on io and its result is handled on the main thread. BaseDialogSubscribe is
     * given this activity, and the subscription ends at DESTROY.
     */
    private void isRegister(String phoneNumber) {
        RetrofitManager.getInstance().createReq(LoginService.class)
                .checkPhone(phoneNumber).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultIsRegister.DataBean>>(ChangePhoneInputActivity.this) {

                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultIsRegister.DataBean> response) {

                        // Both a success flag and non-null data are required; any other response
                        // is ignored silently.
                        if (response.isSuccess() && response.getData() != null) {
                            if (response.getData().exist) {
                                LoginToastUtil.showCenterToast(ChangePhoneInputActivity.this.getApplicationContext(), ChangePhoneInputActivity.this.getResources().getString(R.string.number_has_been_registered));
                            } else {
                                Intent intent = new Intent(ChangePhoneInputActivity.this, EnterConfirmationCodeActivity.class);
                                intent.putExtra("typeKey", 4);//更改手机号
                                // The number under "user_phone" here is the new number just typed,
                                // not the one stored locally.
                                intent.putExtra("user_phone", phoneNumber);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Every failure, of any kind, is reported with the same
                        // network-unavailable toast.
                        LoginToastUtil.showCenterToast(ChangePhoneInputActivity.this, "当前网络不可用,请检查网络!");

                    }
                });
    }

    /**
     * Public void (View) so it can be bound as a click handler; it only closes this screen.
     */
    public void onFinish(View v) {
        finish();
    }


}
