/*
 * Drives the password login screen hosted by LoginActivity. onViewCreated runs initView to look up
 * the widgets, then initListener to attach Rx streams and listeners to them. The submit button is
 * enabled only while both fields hold text. Tapping it checks the agreement box, the phone format
 * and the password, then calls getLoginResult. getLoginResult sends the login request, stores the
 * session fields in KVUtils on success, posts an RxBus event, and either finishes back to an
 * existing course screen or restarts HomeActivity as a fresh task.
 */
package com.zenlatia.postgraduate.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxCompoundButton;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.RequestPassWordLogin;
import com.zenlatia.postgraduate.bean.login.ResultPassWordLogin;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.me.ResetPassGetCodeActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.PhoneFormatCheckUtils;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * RxFragment supplies bindUntilEvent, which most subscriptions here use so they are disposed when
 * the fragment reaches DESTROY.
 */
public class PasswordLoginFragment extends RxFragment {

    private Button submitButton;
    private ClearableEditText phoneEditText;
    private EditText passWordEditText;
    private View rootView;
    private CheckBox hidePassWord;
    private TextView loginForgetPassWord;
    private RelativeLayout finishButton;
    private TextView changeCodeLogin;
    /**
     * The two prompt images mark field validity by background color: "#F2F2F2" is set when the
     * input passes its check and "#E62817" when the submit check fails.
     */
    private ImageView loginPhonePromptImage, loginPassWordPromptImage;

    public PasswordLoginFragment() {
    }

    /**
     * The arguments bundle is empty, and nothing in this class reads values from it.
     */
    public static PasswordLoginFragment newInstance() {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because every listener dereferences the widget
        // fields that initView assigns; reversing the calls would hit null fields.
        initView(view);
        initListener();
    }

    private void initListener() {
        // combineLatest waits until both text streams have emitted once, and RxBinding's
        // textChanges emits the current text on subscribe, so the button state is set right away.
        // For example, phone "138" with an empty password maps to false, and the button stays
        // disabled.
        Observable.combineLatest(RxTextView.textChanges(phoneEditText),
                RxTextView.textChanges(passWordEditText),
                (CharSequence charSequence, CharSequence charSequence2) -> {
                    boolean phoneNotEmpty = charSequence.length() != 0;
                    boolean passWordNotEmpty = charSequence2.length() != 0;
                    // The non-short-circuit & gives the same result as && here, since both
                    // operands are plain booleans already computed.
                    return phoneNotEmpty & passWordNotEmpty;
                }).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(aBoolean -> {
            submitButton.setEnabled(aBoolean);
        });
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens a single reset-password screen.
        RxView.clicks(loginForgetPassWord).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(unit -> {
                    Intent intent = new Intent(getActivity(), ResetPassGetCodeActivity.class);
                    startActivity(intent);
                }
        );
        RxView.clicks(finishButton).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(unit -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        RxView.clicks(changeCodeLogin).throttleFirst(1, TimeUnit.SECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(unit -> {
            // The cast assumes the host is LoginActivity; getActivity() is null once the fragment
            // is detached, which the null check covers.
            LoginActivity activity = (LoginActivity) getActivity();
            if (activity != null) {
                activity.setCodeLoginFragmentPage();
            }
        });
        // A checked box shows the password as plain text, and an unchecked box masks it.
        RxCompoundButton.checkedChanges(hidePassWord).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    passWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is placed back after the last
                // character to let typing continue at the end.
                Editable text = passWordEditText.getText();
                if (text != null) {
                    passWordEditText.setSelection(text.length());
                }
            }
        });
        // Clearing the phone field through its remove control resets the phone prompt to the
        // neutral color.
        phoneEditText.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                loginPhonePromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 5 is handled, and only a legal number resets the prompt.
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                if (actionId == 5) {
                    Editable text = phoneEditText.getText();
                    if (text != null && PhoneFormatCheckUtils.isChinaPhoneLegal(text.toString())) {
                        loginPhonePromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    }
                }
                return false;
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the phone field loses focus, a legal number clears the prompt color. An
                // illegal one leaves the prompt as it is, because the error color is only applied
                // on submit.
                if (!hasFocus) {
                    Editable text = phoneEditText.getText();
                    if (text != null && PhoneFormatCheckUtils.isChinaPhoneLegal(text.toString())) {
                        loginPhonePromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    }
                }
            }
        });
        // Checks run in a fixed order and stop at the first failure: agreement checkbox, then
        // phone format, then a non-empty password. The request is sent only if all three pass. For
        // example, a legal phone with an empty password turns the password prompt to the error
        // color, shows a toast and sends nothing.
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                LoginActivity activity = (LoginActivity) getActivity();
                // When getActivity() returns null, the agreement check is skipped and validation
                // continues with the field checks.
                if (activity != null) {
                    hideSoftInputFromWindow(submitButton);
                    if (!activity.getProtocolCheckBox().isChecked()) {
                        LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), getResources()
                                .getString(R.string.user_registration_agreement_select));
                        return;
                    }
                }
                //登陆
                Editable text = phoneEditText.getText();
                Editable text1 = passWordEditText.getText();
                if (text != null && text1 != null) {
                    if (PhoneFormatCheckUtils.isChinaPhoneLegal(text.toString())) {
                        loginPhonePromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        if (TextUtils.isEmpty(text1.toString())) {
                            passWordEditText.requestFocus();
                            // The keyboard is hidden again after requestFocus, so the toast is not
                            // covered when focus moves to the password field.
                            hideSoftInputFromWindow(submitButton);
                            loginPassWordPromptImage.setBackgroundColor(Color.parseColor("#E62817"));
                            LoginToastUtil.showCenterToast(getActivity()
                                    .getApplicationContext(), "请输入密码！");
                            return;
                        } else {
                            loginPassWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                        }
                        getLoginResult();
                    } else {
                        // An illegal phone number returns focus to the phone field and marks only
                        // the phone prompt; the password prompt is not changed.
                        phoneEditText.requestFocus();
                        loginPhonePromptImage.setBackgroundColor(Color.parseColor("#E62817"));
                        LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), getResources().getString(R.string.wrong_phone_number));
                    }
                }
            }
        });
        // The phone field takes initial focus, so typing starts there.
        phoneEditText.requestFocus();
    }

    /**
     * The request carries the current raw text of both fields, and the "from" value is fixed to
     * "1".
     */
    private void getLoginResult() {
        RequestPassWordLogin upData = new RequestPassWordLogin();
        upData.setPhoneNumber(phoneEditText.getText().toString());
        upData.setPassword(passWordEditText.getText().toString());
        upData.setFrom("1");
        // The call runs on the io scheduler and delivers results on the main thread.
        // bindUntilEvent drops callbacks that arrive after the fragment is destroyed, so the UI
        // code in onNext does not run on a dead view.
        RetrofitManager.getInstance().createReq(LoginService.class).login(upData).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<ResultPassWordLogin.DataBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ResultPassWordLogin.DataBean> response) {
                        if (response.isSuccess()) {
                            ResultPassWordLogin.DataBean data = response.getData();
                            // On success, the login flag, token, user id, phone, avatar and
                            // nickname are written under fixed keys before any navigation starts,
                            // so they are stored by the time the next screen or event handler
                            // runs.
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", data.token);
                            KVUtils.putint("user_id", data.id.intValue());
                            KVUtils.putString("user_phone", data.phoneNumber);
                            KVUtils.putString("user_pic", data.headImage);
                            KVUtils.putString("user_name", data.nickName);
                            // If a CourseDetailsActivity is still in the back stack, a
                            // ChangeLoginEvent is posted and this activity finishes, which
                            // uncovers the existing stack.
                            if (ActivityUtils.isActivityExistsInStack(CourseDetailsActivity.class)) {
                                RxBus.getInstance().post(new ChangeLoginEvent(true));
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                // Otherwise a LogResultEvent is posted and HomeActivity is started
                                // with NEW_TASK and CLEAR_TASK. This clears the current task so
                                // home becomes its root, and back does not return to login.
                                LogResultEvent logResultEvent = new LogResultEvent(true);
                                RxBus.getInstance().post(logResultEvent);
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            // Any unsuccessful response shows the wrong username or password
                            // message, whatever the server's actual reason was.
                            LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), getResources().getString(R.string.wrong_user_name_or_password));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), "当前网络不可用,请检查网络!");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. The view only
     * supplies the window token.
     */
    private void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests the keyboard for the given view with no flags. The view should be attached and
     * focusable for the request to take effect.
     */
    private void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Binds each widget field to its layout id; every listener set up in initListener relies on
     * these assignments.
     */
    private void initView(View view) {
        loginForgetPassWord = (TextView) view.findViewById(R.id.login_forget_passWord_button);
        finishButton = (RelativeLayout) view.findViewById(R.id.pass_word_login_finish);
        changeCodeLogin = (TextView) view.findViewById(R.id.change_code_login);
        loginPhonePromptImage = (ImageView) view.findViewById(R.id.login_phone_toast_image);
        loginPassWordPromptImage = (ImageView) view.findViewById(R.id.login_passWord_toast_image);
        submitButton = view.findViewById(R.id.login_password_button);
        passWordEditText = view.findViewById(R.id.login_password_edit);
        phoneEditText = view.findViewById(R.id.login_phone_edit);
        hidePassWord = view.findViewById(R.id.login_password_show_type);
    }
}
