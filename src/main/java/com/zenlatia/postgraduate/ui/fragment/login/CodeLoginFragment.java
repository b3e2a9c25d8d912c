/*
 * Phone-number step of code login: the next button is enabled only while the field holds exactly
 * 11 characters. A click on it checks the hosting LoginActivity's protocol checkbox and validates
 * the number with PhoneFormatCheckUtils, then opens EnterConfirmationCodeActivity with the phone
 * and a typeKey. Other clicks close the activity or ask LoginActivity to show the password-login
 * page. Each click stream keeps only the first click per second and ends at the fragment's DESTROY
 * event. initView must run before initListener, because the listeners use the views it looks up.
 */
package com.zenlatia.postgraduate.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.login.EnterConfirmationCodeActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.PhoneFormatCheckUtils;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * @file CodeLoginFragment.java
 * @brief 验证码登录页面
 */
public class CodeLoginFragment extends RxFragment {
    private RelativeLayout finishButton;
    private TextView changePassWordLogin;
    private ClearableEditText clearableEditText;
    private Button loginNextButton;
    private ImageView loginPromptImage;

    public CodeLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle; nothing is read from it.
     */
    public static CodeLoginFragment newInstance() {
        CodeLoginFragment fragment = new CodeLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_code_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    /**
     * Wires the three click streams, then focuses the phone field so typing can begin at once.
     */
    private void initListener() {
        //编写点击完成的监听事件
        RxView.clicks(finishButton)
                .throttleFirst(1, TimeUnit.SECONDS) //防止连续点击
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // getActivity() is null once the fragment is detached, so a click arriving
                        // then does nothing.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });

        //编写点击切换密码登录界面的监听事件
        RxView.clicks(changePassWordLogin)
                .throttleFirst(1, TimeUnit.SECONDS) //防止连续点击
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // The cast assumes the host is LoginActivity; any other host throws
                        // ClassCastException here.
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        if (loginActivity != null) {
                            loginActivity.setPassWordLoginFragmentPage();
                        }
                    }
                });

        //编写点击进入验证码输入页的监听事件
        RxView.clicks(loginNextButton)
            .throttleFirst(1, TimeUnit.SECONDS) //防止连续点击
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new Consumer<Unit>() {
                @Override
                public void accept(Unit unit) throws Throwable {
                    LoginActivity loginActivity = (LoginActivity) getActivity();
                    // An unchecked protocol box hides the keyboard, shows a centred toast and
                    // stops before the number is checked; if the activity is null, this check is
                    // skipped and validation continues.
                    if (loginActivity != null && !loginActivity.getProtocolCheckBox().isChecked()) {
                        hideSoftInputFromWindow(loginNextButton);
                        LoginToastUtil.showCenterToast(getActivity(),
                                getResources().getString(R.string.user_registration_agreement_select));
                        return;
                    }

                    // getText() may return null; in that case the click does nothing further.
                    Editable text = clearableEditText.getText();
                    if (text != null) {
                        String textString = text.toString();
                        // A valid number resets the prompt image to the same background the clear
                        // button sets; an invalid one shows a toast and switches the image to the
                        // error color.
                        if (PhoneFormatCheckUtils.isChinaPhoneLegal(textString)) {
                            loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), EnterConfirmationCodeActivity.class);
                                // Both extras are passed to the confirmation-code screen, which
                                // receives typeKey 1 and the validated phone string.
                                intent.putExtra("typeKey", 1);
                                intent.putExtra("user_phone", textString);
                                getActivity().startActivity(intent);
                            }
                        } else {
                            LoginToastUtil.showCenterToast(getActivity(), getResources().getString(R.string.wrong_phone_number));
                            loginPromptImage.setBackgroundColor(Color.parseColor("#E62817"));
                        }
                    }
                }
            });

        clearableEditText.requestFocus();
    }

    private void initView(View rootView) {
        finishButton = rootView.findViewById(R.id.code_login_finish);
        changePassWordLogin = rootView.findViewById(R.id.change_pass_word_login);
        clearableEditText = rootView.findViewById(R.id.log_clear_edit);
        // Clearing the field with its remove control resets the prompt image to its neutral
        // background.
        clearableEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                loginPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });
        loginPromptImage = rootView.findViewById(R.id.login_toast_image);
        loginNextButton = rootView.findViewById(R.id.log_in_button);

        //监听手机号输入框的文本变化
        RxTextView.textChanges(clearableEditText)
                .subscribe(new Consumer<CharSequence>() {
                    // RxTextView emits the current text on subscribe, so an empty field starts
                    // with the button disabled; length 11 enables it, any shorter length disables
                    // it, and a length above 11 matches no branch and leaves the button as it was.
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        //输满11位时启用下一步按钮
                        if (charSequence.length() == 11) {
                            loginNextButton.setEnabled(true);
                        } else if (charSequence.length() <= 11) {
                            loginNextButton.setEnabled(false);
                        } else if (charSequence.length() == 0){
                            loginNextButton.setEnabled(false);
                        }
                    }
                });
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard only if it was not shown explicitly; the fragment must be
     * attached, since getContext() is used directly.
     */
    private void hideSoftInputFromWindow(View view) {
        InputMethodManager if_m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (if_m != null) {
            if_m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the keyboard for the given view with flags 0.
     */
    private void showSoftInputFromWindow(View view) {
        InputMethodManager if_m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (if_m != null) {
            if_m.showSoftInput(view, 0);
        }
    }
}
