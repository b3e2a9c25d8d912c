/*
 * Collects an 11-digit phone number and forwards it, with the ResultQQUserInfo taken from the
 * launching Intent, to EnterConfirmationCodeActivity. init reads the extra, binds the views, then
 * wires the listeners. Text changes gate the next button, and its throttled clicks build the
 * Intent with typeKey 5.
 */
package com.zenlatia.postgraduate.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.login.ResultQQUserInfo;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class BindPhoneActivity extends BaseActivity {

    private ClearableEditText clearableEditText;
    private ImageView loginPromptImage;
    private Button loginNextButton;
    /**
     * Read from the launching Intent's extra and passed on unchanged; it stays null if the extra
     * is absent.
     */
    private ResultQQUserInfo resultQQUserInfo;
    @Override
    protected void init(){
        // Order matters: initListener dereferences the views that initView assigns, so swapping
        // the two calls would throw a NullPointerException.
        getPassData();
        initView();
        initListener();
    }
    private void getPassData(){
        resultQQUserInfo = (ResultQQUserInfo)getIntent().getSerializableExtra("ResultQQUserInfo");
    }
    private void initListener() {

        clearableEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                // Resets the prompt image to a light grey background when the clear control is
                // tapped.
                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });
        //输入11位手机号时才允许点击下一步
        RxTextView.textChanges(clearableEditText).subscribe(new Consumer<CharSequence>() {

            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Exactly 11 characters enables the button; shorter text, including empty,
                // disables it, so ten digits keep it off.
                if (charSequence.length() == 11) {
                    loginNextButton.setEnabled(true);
                } else if (charSequence.length() <= 11) {
                    loginNextButton.setEnabled(false);
                } else if (charSequence.length() == 0) {
                    loginNextButton.setEnabled(false);
                }
            }
        });
        // throttleFirst drops further taps within one second of an accepted tap, so a double tap
        // opens one screen; the subscription is disposed on DESTROY.
        RxView.clicks(loginNextButton).throttleFirst(1, TimeUnit.SECONDS).
                compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                if (clearableEditText.getText() != null) {
                    Intent intent = new Intent(BindPhoneActivity.this,EnterConfirmationCodeActivity.class);
                    // The value 5 travels with the ResultQQUserInfo extra.
                    intent.putExtra("typeKey",5);
                    intent.putExtra("user_phone", clearableEditText.getText().toString());
                    intent.putExtra("ResultQQUserInfo",resultQQUserInfo);
                    startActivity(intent);
                }
            }
        });
        clearableEditText.setFocusable(true);
        clearableEditText.setFocusableInTouchMode(true);
        clearableEditText.requestFocus();
        // Focus is requested and the soft keyboard forced visible so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
    private void initView(){
        loginPromptImage = (ImageView)findViewById(R.id.bind_phone_toast_image);
        loginNextButton = (Button)findViewById(R.id.bind_phone_get_confirm);
        clearableEditText = (ClearableEditText)findViewById(R.id.bind_phone_clear_edit);
    }

    /**
     * Has the public void(View) signature an XML onClick attribute needs; it closes this activity.
     */
    public void onFinish(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }
}
