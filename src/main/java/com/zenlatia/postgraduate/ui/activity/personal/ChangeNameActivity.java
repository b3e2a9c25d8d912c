/*
 * Lets the user edit the nickname and save it. A text watcher caps input and toggles the submit
 * button and the prompt. A throttled submit click sends the name through two services. Success on
 * the MeService call caches the name under "user_name", returns RESULT_OK and closes the screen.
 * init must bind views before attaching listeners, because every listener reads those fields.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.me.RequestChangeUserInfo;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.http.MeService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.ClearableEditText;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangeNameActivity extends BaseActivity {

    /*可以被清理的编辑框*/
    private ClearableEditText clearableEditText;
    /*提示语*/
    private TextView prompt;
    /*按钮*/
    private Button submit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    /**
     * Sends the same nickname to LiveService with a null second argument. The call runs on the io
     * scheduler and is delivered on the main thread.
     */
    private void changeJXAName(String nickName) {
        RetrofitManager.getInstance().createReq(LiveService.class).setBasicInfoOfUser(nickName, null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        objectBaseResponse.isSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void initListener() {
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input disables submit and shows the character-limit prompt; 1 to 9
                // characters enable it and clear the prompt.
                if (s.length() == 0) {
                    submit.setEnabled(false);
                    prompt.setText(getResources().getString(R.string.support_up_to_characters));
                } else if (s.length() > 0 && s.length() < 10) {
                    submit.setEnabled(true);
                    prompt.setText("");
                } else if (s.length() == 11) {
                    submit.setEnabled(true);
                    prompt.setText(getResources().getString(R.string.support_up_to_characters));
                    String data = s.toString();
                    clearableEditText.setText(data.substring(0, data.length() - 1));
                    // Moves the cursor to the end of the trimmed text, since setText would
                    // otherwise leave it at the start.
                    clearableEditText.setSelection(data.substring(0, data.length() - 1).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //点击确定按钮
        RxView.clicks(submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    // throttleFirst drops clicks within one second of the last accepted one. The
                    // subscription ends on DESTROY.
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        RequestChangeName();
                        changeJXAName(clearableEditText.getText().toString());
                    }
                });

        //键盘自动弹出
        clearableEditText.setFocusable(true);
        // Both focus flags are needed before requestFocus can succeed. ALWAYS_VISIBLE then opens
        // the keyboard on entry.
        clearableEditText.setFocusableInTouchMode(true);
        clearableEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        //取缓存的用户名
        clearableEditText.setText(KVUtils.getString("user_name"));
        // The watcher was attached first, so setting the cached name runs it and sets the button
        // and prompt for that name; the cursor then goes to its end.
        clearableEditText.setSelection(clearableEditText.getText().length());
    }

    //更改昵称接口
    private void RequestChangeName() {
        RequestChangeUserInfo requestChangeUserInfo = new RequestChangeUserInfo();
        // The user id is cached as an int and sent as a string. The head image field is sent
        // empty.
        requestChangeUserInfo.setUserId(String.valueOf(KVUtils.getint("user_id")));
        requestChangeUserInfo.setHeadImage("");
        if (clearableEditText.getText() != null) {
            requestChangeUserInfo.setNickName(clearableEditText.getText().toString());
        }

        // Bound to DESTROY, so a reply arriving after the activity is gone is not delivered.
        RetrofitManager.getInstance().createReq(MeService.class).getChangeUserInfoResult(requestChangeUserInfo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> objectBaseResponse) {
                        if (objectBaseResponse.isSuccess()) {

                            // The new name is cached only after the server reports success, so the
                            // field and cache agree when the caller resumes.
                            KVUtils.putString("user_name", clearableEditText.getText().toString());

                            Intent intent = getIntent();
                            // Returns the launching intent unchanged with RESULT_OK, telling the
                            // caller the name changed.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Every error path shows the same network-unavailable toast.
                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    private void initView() {
        clearableEditText = (ClearableEditText) findViewById(R.id.change_name_edit);
        prompt = (TextView) findViewById(R.id.change_name_prompt);
        submit = (Button) findViewById(R.id.change_name_button);
    }

    //点击返回键，关闭此activity
    public void onFinish(View view) {
        finish();
    }

}
