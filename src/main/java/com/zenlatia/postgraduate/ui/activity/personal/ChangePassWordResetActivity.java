/*
 * Lets the user set a new password. Two ClearableEditText fields control whether the submit button
 * is enabled, and a throttled click checks the password's format and that both entries match
 * before changePassWord sends the request. When a check fails or the server rejects the change, a
 * LoginToast is shown and message 0 is queued on ToastHandler, which dismisses it two seconds
 * later if the activity can still be reached. On success the task is cleared and rebuilt with
 * HomeActivity under PersonalCenterActivity. Every Rx subscription here is bound to the DESTROY
 * event, so it stops with the activity.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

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
import com.zenlatia.postgraduate.bean.person.RequestChangePass;
import com.zenlatia.postgraduate.http.PersonSettingService;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.zenlatia.postgraduate.util.PassWordFormatCheckUtils;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.zenlatia.postgraduate.widget.LoginToast;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangePassWordResetActivity extends BaseActivity {

    /**
     * Created with the activity. It keeps only a weak reference back to it, so pending delayed
     * messages do not hold the activity strongly.
     */
    private ToastHandler handler = new ToastHandler(this);
    private ClearableEditText passWordEdit;
    private ClearableEditText confirmPassWordEdit;
    private ImageView passWordPromptImage;
    private ImageView confirmPassWordPromptImage;
    /**
     * Public because ToastHandler reaches it through the activity to dismiss it. It is set in
     * initView.
     */
    public LoginToast toast;
    private Button loginButton;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_pass_word_reset;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initListener() {


        // textChanges emits the current text when subscribed, so combineLatest emits as soon as
        // both fields are bound and then on every edit. For example, "abc" with an empty confirm
        // field gives false and disables the button.
        Observable.combineLatest(RxTextView.textChanges(passWordEdit),
                RxTextView.textChanges(confirmPassWordEdit),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence pass, CharSequence secPass) throws Throwable {
                        boolean isPhoneEmpty = pass.length() != 0;
                        boolean isPasswordEmpty = secPass.length() != 0;
                        // True only when both lengths are non-zero. The format and equality checks
                        // are deferred to the button click.
                        return isPhoneEmpty & isPasswordEmpty;
                    }
                }
        ).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Throwable {
                loginButton.setEnabled(aBoolean);
            }
        });

        // Tapping the clear icon resets the first field's prompt image to the neutral colour,
        // undoing any earlier error highlight.
        passWordEdit.setRemoveListener(new ClearableEditText.OnClickRemoveListener() {
            @Override
            public void OnClickListener() {
                passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
            }
        });

        passWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The highlight is cleared only when the text passes the format check. Returning
                // false leaves the action unconsumed, so the keyboard's default "next" handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) { //监听输入键盘下一步
                    Editable text = passWordEdit.getText();
                    if (text != null) {
                        String strNums = text.toString();
                        boolean passWordLegal = PassWordFormatCheckUtils.checkPassWord(strNums);
                        if (passWordLegal) {
                            passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));//密码格式正确
                        }
                    }
                }
                return false;
            }
        });

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap cannot start two requests.
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Editable passText = passWordEdit.getText();
                        Editable confirmText = confirmPassWordEdit.getText();
                        if (passText != null && confirmText != null) {
                            boolean isPassWord = PassWordFormatCheckUtils.checkPassWord(passText.toString());
                            // The format is checked before equality. A bad format turns the prompt
                            // red, and the toast is dismissed 2000 ms later by handler message 0.
                            if (!isPassWord) {
                                toast.show(getResources().getString(R.string.password_format_is_wrong));
                                passWordPromptImage.setBackgroundColor(Color.parseColor("#E62817"));
                                handler.sendEmptyMessageDelayed(0, 2000);
                                return;
                            } else {
                                passWordPromptImage.setBackgroundColor(Color.parseColor("#F2F2F2"));
                            }
                            // A mismatch shows a toast but leaves the prompt image unchanged; only
                            // the first field's format drives the highlight.
                            if (!TextUtils.equals(passText.toString(), confirmText.toString())) {
                                toast.show(getResources().getString(R.string.passwords_are_inconsistent));
                                handler.sendEmptyMessageDelayed(0, 2000);
                                return;
                            }
                            // Reached only after both checks pass. The first field's text is sent
                            // as the new password.
                            changePassWord(passText.toString());
                        }
                    }

                });


        // Focuses the first field and forces the soft keyboard visible, so typing can start
        // immediately.
        passWordEdit.setFocusable(true);
        passWordEdit.setFocusableInTouchMode(true);
        passWordEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    private void changePassWord(String data) {
        // The user id is read as an int under "user_id" and sent as its string form, together with
        // the new password.
        RequestChangePass bean = new RequestChangePass();
        bean.setUserId(String.valueOf(KVUtils.getint("user_id")));
        bean.setNewPassword(data);

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views and toast can be touched. BaseDialogSubscribe receives this activity as
        // its context.
        RetrofitManager.getInstance().createReq(PersonSettingService.class)
                .changePassword(bean).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            Intent intent1 = new Intent(ChangePassWordResetActivity.this, PersonalCenterActivity.class);
                            Intent intent2 = new Intent(ChangePassWordResetActivity.this, HomeActivity.class);
                            intent2.putExtra("item", 1);
                            // These flags clear the existing task. startActivities stacks the
                            // array in order, so PersonalCenterActivity appears on top, and going
                            // back leads to HomeActivity with extra "item" set to 1.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivities(new Intent[]{intent2, intent1});
                            finish();
                        } else {
                            // The server's message is shown, and the same two-second dismissal is
                            // scheduled as for local validation errors.
                            toast.show(response.getMsg());
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Only schedules dismissal of whatever toast is currently showing.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                });
    }

    private void initView() {
        toast = new LoginToast(this);
        passWordEdit = findViewById(R.id.change_pass_pass1);
        confirmPassWordEdit = findViewById(R.id.change_pass_pass2);
        passWordPromptImage = findViewById(R.id.change_pass_first_toast_image);
        confirmPassWordPromptImage = findViewById(R.id.change_pass_second_toast_image);
        loginButton = findViewById(R.id.change_pass_login_button);
    }

    /**
     * The public void (View) signature matches what a layout onClick attribute needs; it only
     * closes this screen.
     */
    public void onFinish(View view) {
        finish();
    }

    /**
     * Static, so it holds no implicit reference to the outer activity; the WeakReference is its
     * only link.
     */
    static class ToastHandler extends Handler {

        private WeakReference<ChangePassWordResetActivity> weakReference;

        public ToastHandler(ChangePassWordResetActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangePassWordResetActivity activity = weakReference.get();
            // If the activity has already been collected, the message is dropped. Code 0 is the
            // only message this activity sends.
            if (activity != null) {
                if (msg.what == 0) {
                    activity.toast.disMiss();
                }
            }
        }
    }

}
