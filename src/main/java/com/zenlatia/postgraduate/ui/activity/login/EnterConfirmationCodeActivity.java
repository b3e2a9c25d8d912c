/*
 * Implements the screen where the user types a six-digit SMS code, which is then sent to one of
 * six server checks chosen by an int from the launching Intent. init reads the Intent, binds
 * views, starts a 60-second resend countdown whose subscription also sends the first SMS, and then
 * wires the code input. When the input reports a full code, onComplete routes it by type to login,
 * a code check before a password reset, a phone-number change, or binding a QQ or WeChat identity.
 * Every request is bound to the activity's DESTROY event, so its callbacks stop once the screen is
 * destroyed.
 */
package com.zenlatia.postgraduate.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.auth.RequestBindAuth;
import com.zenlatia.postgraduate.bean.bus.ChangeHomeItemEvent;
import com.zenlatia.postgraduate.bean.bus.ChangeLoginEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.RequestCodeLogin;
import com.zenlatia.postgraduate.bean.login.RequestSms;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.bean.login.ResultQQUserInfo;
import com.zenlatia.postgraduate.bean.login.ResultWXUserInfo;
import com.zenlatia.postgraduate.bean.person.RequestChangeTel;
import com.zenlatia.postgraduate.http.BindService;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.http.PersonSettingService;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.zenlatia.postgraduate.ui.activity.me.ResetPassWordActivity;
import com.zenlatia.postgraduate.ui.activity.personal.ChangePassWordResetActivity;
import com.zenlatia.postgraduate.ui.activity.personal.PersonalCenterActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.TelUtil;
import com.zenlatia.postgraduate.util.jxa.LoginToJXAUtil;
import com.zenlatia.postgraduate.widget.VerificationCodeView;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class EnterConfirmationCodeActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the flow number (1 to 6) that onComplete switches
     * on.
     */
    public static final String typeKey="typeKey";
    /**
     * Set only from a non-empty "user_phone" extra; it is used by the header text, the SMS request
     * and every verification request.
     */
    private String phoneNumber;
    private TextView confirmationCodeText;
    private Button confirmationCodeButton;
    private ResultQQUserInfo resultQQUserInfo;
    private ResultWXUserInfo resultWXUserInfo;
    /**
     * Flow selector read from typeKey; it defaults to 0 when the extra is absent, and 0 matches no
     * case in onComplete, so a full code then triggers nothing.
     */
    private int type;
    private VerificationCodeView verificationcodeview;
    /**
     * Countdown length in seconds; startCountdown takes MAX_COUNT_TIME + 1 ticks so the label
     * reaches 0.
     */
    final private long MAX_COUNT_TIME = 60;
    /**
     * Re-entry guard for verificationCodeLogin: true while a code-login request is outstanding. It
     * is cleared in onNext, onError and onComplete.
     */
    private boolean flag = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_enter_confirmation_code;
    }

    @Override
    protected void init() {
        // Order matters: phoneNumber and type must be read before initView formats the header and
        // before the countdown sends the SMS, and the views must be found before the countdown and
        // the listener touch them.
        getPassData();
        initView();
        startCountdown();
        initListener();
        // Keeps the soft keyboard shown, since the code input has focus as soon as the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * @Description: 这里的监听是为了验证码TextView状态的变换
     */
    private void initListener() {

        // Both callbacks come from VerificationCodeView: onTextChange on each edit and onComplete
        // once a code is entered.
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                // Any edit that leaves fewer than 6 characters resets the text to the normal blue,
                // clearing the red a failed attempt left behind.
                if (content.length() < 6) {
                    verificationcodeview.setTextColor(Color.parseColor("#307BFE"));
                }

            }

            @Override
            public void onComplete(View view, String content) {
                // 1 is code login, 2 is a check before ResetPassWordActivity, 3 is a check before
                // ChangePassWordResetActivity, 4 changes the phone number, 5 binds the QQ account
                // and 6 binds the WeChat account.
                switch (type) {
                    case 1:
                        verificationCodeLogin(content);
                        break;
                    case 2:
                        getVerificationCodeResult(content);
                        break;
                    case 3:
                        //确认验证码
                        getVerificationCodeResult3(content);
                        break;
                    case 4:
                        //切换手机号
                        changePhoneResult(content);
                        break;
                    case 5:
                        //绑定qq
                        getVerificationCodeResult5(content);
                        break;
                    case 6:
                        //绑定微信
                        getVerificationCodeResult6(content);
                        break;

                }
            }
        });
    }

    /**
     * @Description: 绑定qq
     */
    private void getVerificationCodeResult5(String content) {
        // Requires the "ResultQQUserInfo" extra to have been passed, because resultQQUserInfo is
        // dereferenced here without a check.
        RequestBindAuth requestBindAuth = new RequestBindAuth();
        requestBindAuth.setId(resultQQUserInfo.openId);
        requestBindAuth.setPhoneNumber(phoneNumber);
        requestBindAuth.setNickName(TelUtil.toUtf8(resultQQUserInfo.nickname.trim()));
        requestBindAuth.setCode(content);
        // The bind request carries the QQ openId, the trimmed nickname passed through
        // TelUtil.toUtf8, the avatar URL and the entered code, with bind type "3"; the WeChat path
        // sends "2".
        requestBindAuth.setType("3");
        requestBindAuth.setHeadimgurl(resultQQUserInfo.figureurl);

        RetrofitManager.getInstance().createReq(BindService.class)
                .bindAuthId(requestBindAuth)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> response) {
                        if (response.isSuccess()) {
                            verificationcodeview.setTextColor(Color.parseColor("#307BFE"));
                            ResultCodeLogin.DataBean dataBean = response.getData();
                            // A successful bind logs the user in. The same six session keys that
                            // code login writes are stored here, so other screens read one session
                            // format whichever path created it.
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            KVUtils.putint("user_id", dataBean.id.intValue());
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            KVUtils.putString("user_name", dataBean.nickName);

                            //登录 JXA
                            new LoginToJXAUtil().loginJXA(getApplicationContext());

                            // Tells RxBus subscribers that a login succeeded before this screen is
                            // replaced.
                            LogResultEvent event = new LogResultEvent(true);
                            RxBus.getInstance().post(event);

                            Intent intent = new Intent(EnterConfirmationCodeActivity.this, HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the current task, so
                            // HomeActivity becomes its only activity and Back cannot return to the
                            // login or bind screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any response that is not a success is shown to the user as an
                            // already-bound phone number, and the code turns red.
                            LoginToastUtil.showCenterToast(getApplicationContext(),"该手机号已被绑定");
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));

                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }
                });
    }

    /**
     * @Description: 绑定微信
     */
    private void getVerificationCodeResult6(String content) {
        RequestBindAuth requestBindAuth = new RequestBindAuth();
        // Same flow as the QQ bind, but it reads resultWXUserInfo, which must have been passed as
        // the "ResultWXUserInfo" extra when type is 6.
        requestBindAuth.setId(resultWXUserInfo.openid);
        requestBindAuth.setPhoneNumber(phoneNumber);
        requestBindAuth.setNickName(TelUtil.toUtf8(resultWXUserInfo.nickname.trim()));
        requestBindAuth.setCode(content);
        requestBindAuth.setType("2");
        requestBindAuth.setHeadimgurl(resultWXUserInfo.headimgurl);

        RetrofitManager.getInstance().createReq(BindService.class)
                .bindAuthId(requestBindAuth)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> response) {
                        if (response.isSuccess()) {
                            verificationcodeview.setTextColor(Color.parseColor("#307BFE"));
                            ResultCodeLogin.DataBean dataBean = response.getData();
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            KVUtils.putint("user_id", dataBean.id.intValue());
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            KVUtils.putString("user_name", dataBean.nickName);

                            //登录 JXA
                            new LoginToJXAUtil().loginJXA(getApplicationContext());

                            LogResultEvent event = new LogResultEvent(true);
                            RxBus.getInstance().post(event);

                            Intent intent = new Intent(EnterConfirmationCodeActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(),"该手机号已被绑定");
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }
                });
    }

    /**
     * @Description: 验证码检验接口2
     */
    private void getVerificationCodeResult3(String code) {
        // Type 3 uses the same checkCode call as type 2, but on success it opens
        // ChangePassWordResetActivity and passes it neither the code nor the phone number.
        RetrofitManager.getInstance().createReq(LoginService.class)
                .checkCode(phoneNumber, code)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            Intent intent = new Intent(EnterConfirmationCodeActivity.this, ChangePassWordResetActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // A network or parse failure is marked the same way as a rejected code:
                        // the entered digits turn red.
                        verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                    }
                });
    }

    /**
     * @Description: 切换手机号
     */
    private void changePhoneResult(String code) {
        RequestChangeTel requestChangeTel = new RequestChangeTel();
        requestChangeTel.setCode(code);
        requestChangeTel.setPhoneNumber(phoneNumber);
        // The user id comes from the stored session, so this flow expects a logged-in user whose
        // "user_id" was saved by an earlier login.
        requestChangeTel.setUserId(String.valueOf(KVUtils.getint("user_id")));
        RetrofitManager.getInstance().createReq(PersonSettingService.class)
                .changePhone(requestChangeTel)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // intent2 clears the task and opens Home on item 1; intent1 is stacked
                            // on top, so PersonalCenterActivity shows first and Back lands on
                            // Home.
                            Intent intent1 = new Intent(EnterConfirmationCodeActivity.this, PersonalCenterActivity.class);
                            Intent intent2 = new Intent(EnterConfirmationCodeActivity.this, HomeActivity.class);
                            intent2.putExtra("item",1);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivities(new Intent[]{intent2, intent1});
                            finish();
                            // Posted after the activities are started so that a Home instance
                            // already listening on RxBus also switches to item 1.
                            ChangeHomeItemEvent event = new ChangeHomeItemEvent(1);
                            RxBus.getInstance().post(event);
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), response.getMsg());
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                    }
                });
    }

    /**
     * @Description: 验证码检验接口
     */
    private void getVerificationCodeResult(String code) {
        // Type 2 only verifies the code here; the actual password change happens on the next
        // screen.
        RetrofitManager.getInstance().createReq(LoginService.class)
                .checkCode(phoneNumber, code)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            verificationcodeview.setTextColor(Color.parseColor("#307BFE"));
                            Intent intent = new Intent(EnterConfirmationCodeActivity.this, ResetPassWordActivity.class);
                            // The verified code and the phone number are forwarded so
                            // ResetPassWordActivity can submit them along with the new password.
                            intent.putExtra("VerificationCode", code);
                            intent.putExtra("user_phone",phoneNumber);
                            startActivity(intent);
                            finish();
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), response.getMsg());
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        verificationcodeview.setTextColor(Color.parseColor("#FF666C"));
                    }
                });
    }

    /**
     * @Description: 验证码登录接口
     */
    private void verificationCodeLogin(String code) {
        // Drops a second full code while a login request is still running; for example, a repeated
        // onComplete before the reply arrives sends no duplicate request.
        if (flag) {
            return;
        }
        flag = true;
        RequestCodeLogin requestCodeLogin = new RequestCodeLogin();
        requestCodeLogin.setCode(code);
        requestCodeLogin.setPhoneNumber(phoneNumber);
        // The login request carries the code, the phone number and a from value of "1".
        requestCodeLogin.setFrom("1");

        RetrofitManager.getInstance().createReq(LoginService.class)
                .codeLogin(requestCodeLogin)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<ResultCodeLogin.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ResultCodeLogin.DataBean> codeLogin) {
                        // Cleared on the first response, so a rejected code can be retried
                        // immediately.
                        flag = false;
                        if (codeLogin.isSuccess()) {
                            verificationcodeview.setTextColor(Color.parseColor("#307BFE"));
                            ResultCodeLogin.DataBean dataBean = codeLogin.getData();
                            KVUtils.putBoolean("is_login", true);
                            KVUtils.putString("token_key", dataBean.token);
                            // The id is narrowed with intValue() because the session stores the
                            // user id as an int.
                            KVUtils.putint("user_id", dataBean.id.intValue());
                            KVUtils.putString("user_phone", dataBean.phoneNumber);
                            KVUtils.putString("user_pic", dataBean.headImage);
                            KVUtils.putString("user_name", dataBean.nickName);
                            //登录 JXA
                            new LoginToJXAUtil().loginJXA(getApplicationContext());
                            //判断是从课程页面的点击重新登录，还是直接点击登录
                            //广播重新检索，之后finish两个页面
                            if (ActivityUtils.isActivityExistsInStack(CourseDetailsActivity.class)) {
                                // When CourseDetailsActivity is still in the stack, the login came
                                // from a course page. The event lets that page refresh,
                                // LoginActivity and this screen close, and the user returns to the
                                // course page below.
                                RxBus.getInstance().post(new ChangeLoginEvent(true));
                                ActivityUtils.finishActivity(LoginActivity.class, false);
                                finish();
                            } else {
                                //回到主页我的
                                ChangeHomeItemEvent event = new ChangeHomeItemEvent(1);
                                // Otherwise Home is asked to show item 1, and a fresh task is
                                // started on HomeActivity as in the bind flows.
                                RxBus.getInstance().post(event);

                                Intent intent = new Intent(EnterConfirmationCodeActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // A rejected code shows the verification_code_error string resource as
                            // a centered toast and turns the digits red.
                            LoginToastUtil.showCenterToast(getApplicationContext(),
                                    getResources().getString(R.string.verification_code_error));
                            verificationcodeview.setTextColor(Color.parseColor("#FF666C"));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reset on error too; otherwise flag stays true and every later attempt is
                        // silently ignored.
                        flag = false;
                        verificationcodeview.setTextColor(Color.parseColor("#FF666C"));

                    }

                    @Override
                    public void onComplete() {
                        flag = false;

                    }
                });
    }

    private void initView() {
        confirmationCodeText = findViewById(R.id.confirmation_code_text);
        // Inserts phoneNumber into the header line, so getPassData must already have run.
        confirmationCodeText.setText(String.format("已发送 6 位验证码至 +86 %s", phoneNumber));
        confirmationCodeButton = findViewById(R.id.confirmation_code_button);
        verificationcodeview = findViewById(R.id.confirmation_code_edit);
        // Gives the code input focus so that, with the keyboard forced visible, the user can type
        // at once.
        verificationcodeview.requestFocus();
    }

    private void getPassData() {
        Intent intent = getIntent();
        // A missing or empty "user_phone" extra leaves phoneNumber unchanged instead of
        // overwriting it.
        if (!TextUtils.isEmpty(intent.getStringExtra("user_phone"))) {
            phoneNumber = intent.getStringExtra("user_phone");
        }
        type = intent.getIntExtra(typeKey, 0);
        // The QQ and WeChat profiles are read for every flow, but only types 5 and 6 use them;
        // both are null when not passed.
        resultQQUserInfo = (ResultQQUserInfo) intent.getSerializableExtra("ResultQQUserInfo");
        resultWXUserInfo = (ResultWXUserInfo) intent.getSerializableExtra("ResultWXUserInfo");

    }

    /**
     * Public method taking a View; it closes the screen without sending any request.
     */
    public void onFinish(View view) {
        finish();
    }

    /**
     * @Description: 倒计时60秒
     */
    private void startCountdown() {
        // Emits ticks 0 to 60, one per second starting immediately, and maps each to
        // MAX_COUNT_TIME - tick. For example, tick 0 shows 60 and tick 60 shows 0, so the label
        // counts 60 down to 0 over 60 seconds before onComplete fires.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(MAX_COUNT_TIME + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long integer) throws Exception {
                        return MAX_COUNT_TIME - integer;
                    }
                })
                .subscribeOn(Schedulers.io()) //在io线程中切换
                .unsubscribeOn(Schedulers.io())//在io线程中取消订阅
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中切换
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs once when the countdown is subscribed: the resend button is
                        // disabled and greyed, and the SMS request goes out. Starting the
                        // countdown is therefore also what sends each code.
                        confirmationCodeButton.setEnabled(false);
                        confirmationCodeButton.setTextColor(Color.parseColor("#999999"));
                        //重新获取验证码
                        getConfirmationCode();
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Shows the remaining seconds inside the resend label while the button
                        // stays disabled.
                        confirmationCodeButton.setText(String.format("重新获取(%ds)", aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // After the 0 tick, the button is re-enabled in its active color and its
                        // label returns to plain resend text.
                        confirmationCodeButton.setEnabled(true);
                        confirmationCodeButton.setTextColor(Color.parseColor("#6880FE"));
                        confirmationCodeButton.setText("重新获取");
                    }
                });
    }

    /**
     * @Description: 获取短信验证码
     */

    private void getConfirmationCode() {
        // Asks the server to send an SMS code to phoneNumber with type "0".
        RequestSms requestSms = new RequestSms();
        requestSms.setPhone(phoneNumber);
        requestSms.setType("0");
        RetrofitManager.getInstance().createReq(LoginService.class)
                .sendSms(requestSms)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        // The send result is read but nothing on screen depends on it; the
                        // countdown runs whether or not the SMS request succeeded.
                        stringBaseResponse.isSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed send is only written to the log; the user sees no message.
                        LogUtil.i(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
