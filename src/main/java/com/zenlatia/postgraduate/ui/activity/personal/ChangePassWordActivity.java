/*
 * First step of changing the password: the user must re-enter the phone number cached under
 * "user_phone". A match opens the confirmation-code screen; a mismatch shows a toast. A dialog
 * opened by the "not use" link lets the user copy a fixed account id to the clipboard and then
 * tries to open a chat app. The dialog is built in init before initListener, because the listeners
 * look up its buttons through dialog.findViewById.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cy.dialog.BaseDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.login.EnterConfirmationCodeActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangePassWordActivity extends BaseActivity {

    /*警示图标*/
    private ImageView loginPromptImage;
    private ClearableEditText clearableEditText;
    /*下一步*/
    private Button loginNextButton;
    /*弹框*/
    private BaseDialog dialog;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_pass_word;
    }

    @Override
    protected void init() {
        loginPromptImage = (ImageView) findViewById(R.id.change_pass_toast_image);
        clearableEditText = (ClearableEditText) findViewById(R.id.change_pass_clear_edit);
        loginNextButton = (Button) findViewById(R.id.change_phone_clear_button);
        // Clicking outside the dialog closes it; the two buttons inside are wired in initListener.
        dialog = new BaseDialog(this);
        dialog.contentView(R.layout.dialog_error_phone_num)
                .animType(BaseDialog.AnimInType.CENTER)
                .canceledOnTouchOutside(true);

        initListener();
    }

    private void initListener() {
        //不使用绑定手机号
        RxView.clicks(findViewById(R.id.change_pass_not_use))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Clicks are throttled to one per second and stop at DESTROY; the close
                        // and copy buttons below follow the same pattern.
                        dialog.show();
                    }
                });

        //关闭弹框
        RxView.clicks(dialog.findViewById(R.id.tv_quit))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.dismiss();
                    }
                });

        //复制微信号
        RxView.clicks(dialog.findViewById(R.id.tv_sure))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Dismisses the dialog first, so it is gone whichever way the launch below
                        // ends.
                        dialog.dismiss();
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Puts the fixed account id on the clipboard as plain text; the first
                        // argument is only the clip's label.
                        ClipData clipData = ClipData.newPlainText("weiChart", "service_account_01");
                        clipboardManager.setPrimaryClip(clipData);

                        LoginToastUtil.showCenterToast(getApplicationContext(), getResources().getString(R.string.copy_successfully));

                        // Opens the app's launcher activity by explicit component in a new task.
                        // If that package is not installed, startActivity throws
                        // ActivityNotFoundException, which is caught below.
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
                });

        // textChanges emits the current text on subscribe, so the empty field disables the button
        // at start.
        RxTextView.textChanges(clearableEditText)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        //当输入的字数为11时
                        if (charSequence.length() == 11) {
                            // Only exactly 11 characters enable Next; lengths from 0 to 10 disable
                            // it.
                            loginNextButton.setEnabled(true);
                        } else if (charSequence.length() <= 11) {
                            loginNextButton.setEnabled(false);
                        } else if (charSequence.length() == 0) {
                            loginNextButton.setEnabled(false);
                        }
                    }
                });

        RxView.clicks(loginNextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        if (clearableEditText.getText() != null) {
                            // TextUtils.equals compares the entered number with the cached one as
                            // strings; the cached value is not re-fetched here.
                            if (TextUtils.equals(clearableEditText.getText().toString(), KVUtils.getString("user_phone"))) {
                                Intent intent = new Intent(ChangePassWordActivity.this, EnterConfirmationCodeActivity.class);
                                // typeKey 3 and the entered number are handed to
                                // EnterConfirmationCodeActivity, which reads them.
                                intent.putExtra("typeKey", 3);
                                intent.putExtra("user_phone", clearableEditText.getText().toString());
                                startActivity(intent);
                            } else {
                                LoginToastUtil.showCenterToast(getApplicationContext(), "手机号验证失败");
                                // Sets the warning icon's background on a failed match; clearing
                                // the field via its remove button sets the same colour.
                                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                            }
                        }
                    }
                });

        //清除编辑框点击事件
        clearableEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });

        //自动弹出键盘
        clearableEditText.setFocusable(true);
        // Focus flags, focus request and ALWAYS_VISIBLE together show the keyboard as soon as the
        // screen opens.
        clearableEditText.setFocusableInTouchMode(true);
        clearableEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //点击返回键，关闭此activity
    public void onFinish(View view) {
        finish();
    }

}
