/*
 * Shows and edits the signed-in user's profile. Cached KVUtils values fill the views at once in
 * initView. getUserData then fetches fresh data, overwrites the views and writes the values back
 * to the cache. Each row's click stream opens an editor screen, starts QQ or WeChat authorization,
 * or opens the shared UnBindAuthDialog2, whose confirm handler routes by type to account deletion
 * or unbinding. Binding and password state are read back from label text, so the labels set in
 * getUserData, unBindAuth and the bind callbacks also serve as state. An avatar change runs
 * picker, Luban compression, upload and profile update in that order.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.auth.RequestBindId;
import com.zenlatia.postgraduate.bean.auth.RequestUnBindAuth;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.login.ResultCodeLogin;
import com.zenlatia.postgraduate.bean.login.ResultQQInfo;
import com.zenlatia.postgraduate.bean.login.ResultQQUserInfo;
import com.zenlatia.postgraduate.bean.login.ResultWXUserInfo;
import com.zenlatia.postgraduate.bean.me.RequestChangeUserInfo;
import com.zenlatia.postgraduate.http.BindService;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.http.LoginService;
import com.zenlatia.postgraduate.http.MeService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.TelUtil;
import com.zenlatia.postgraduate.widget.UnBindAuthDialog2;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {
    /**
     * Circular avatar view; every load into it uses CropCircleWithBorderTransformation with border
     * size 5 and white colour, so cached, fetched and uploaded images look the same.
     */
    private ImageView headPic;
    //头像地址
    private String picURl;
    /**
     * Nickname label; after ChangeNameActivity returns RESULT_OK it is refreshed from the
     * user_name cache key, not from the server.
     */
    private TextView name;
    /**
     * Phone label; its text always passes through TelUtil.subTel, both from the cache and from the
     * server response.
     */
    private TextView phone;
    /**
     * Holds either the bound QQ nickname or the R.string.unbound text; the QQ row's click handler
     * compares this text with that string to choose between starting authorization and asking to
     * unbind.
     */
    private TextView qq;
    /**
     * Holds either the bound WeChat name or the R.string.unbound text, and the WeChat row's click
     * handler branches on that text the same way as for QQ.
     */
    private TextView weiChart;
    /**
     * Holds to_modify or not_set from getUserData; the password row opens the reset screen only
     * when the text equals not_set.
     */
    private TextView passWord;
    /**
     * Request code for ChangeNameActivity; it must stay different from 21, used for the picture
     * picker, and from Constants.REQUEST_LOGIN, so the branches in onActivityResult never overlap.
     */
    private static final int REQUEST_CHANGE_NAME = 1;
    /**
     * One dialog shared by account deletion (type 4), WeChat unbinding (type 2) and QQ unbinding
     * (type 3); setType is called right before each show so the confirm handler reads the matching
     * type. Nulled in onDestroy.
     */
    private UnBindAuthDialog2 unBindAuthDialog;
    /**
     * QQ SDK instance created in initView; login, storing the openid and token after
     * authorization, building the user-info token and logout after unbinding all go through it.
     */
    private Tencent mTencent;


    /**
     * Accepts a WeChat user info delivered in a new intent. Only extra type 2 together with a
     * non-null user info starts binding; a missing type defaults to 0 and is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResultWXUserInfo resultWXUserInfo = (ResultWXUserInfo) intent.getSerializableExtra("ResultWXUserInfo");
        int type = intent.getIntExtra("ResultWXUserType", 0);
        // Example: type 2 with user info present calls requestWXLogin; type 1, or type 2 with a
        // null extra, does nothing.
        if (type == 2 && resultWXUserInfo != null) {
            requestWXLogin(resultWXUserInfo);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personal_center;
    }

    /**
     * Order matters: initView creates the dialog and finds the views that initListener and
     * getUserData use, and initListener sets a listener on the dialog, so calling it before
     * initView would hit a null field.
     */
    @Override
    protected void init() {
        initView();
        initListener();
        getUserData();
    }

    /**
     * Fetches the current user on an IO thread and delivers the result on the main thread. The
     * subscription is disposed on DESTROY, so the callbacks never touch views of a destroyed
     * activity.
     */
    private void getUserData() {
        RetrofitManager.getInstance().createReq(LoginService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<ResultCodeLogin.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ResultCodeLogin.DataBean> response) {
                        // A failed response or null data leaves the cached values from initView on
                        // screen unchanged.
                        if (response.isSuccess() && response.getData() != null) {
                            name.setText(response.getData().nickName);
                            phone.setText(TelUtil.subTel(response.getData().phoneNumber));
                            CropCircleWithBorderTransformation c = new CropCircleWithBorderTransformation(5, Color.WHITE);
                            Glide.with(PersonalCenterActivity.this)
                                    .load(response.getData().headImage)
                                    .apply(RequestOptions.bitmapTransform(c))
                                    .into(headPic);
                            // Writes the fresh values back so the next initView shows them,
                            // upLoadFile reads user_id and the bind requests read user_phone.
                            KVUtils.putint("user_id", response.getData().id);
                            KVUtils.putString("user_phone", response.getData().phoneNumber);
                            KVUtils.putString("user_pic", response.getData().headImage);
                            KVUtils.putString("user_name", response.getData().nickName);
                            // The label text set here is what the password row's click handler
                            // compares against not_set.
                            if (response.getData().hasPassword) {
                                passWord.setText(getResources().getString(R.string.to_modify));
                            } else {
                                passWord.setText(getResources().getString(R.string.not_set));
                            }
                            // An empty or null wechatName counts as unbound; the label then reads
                            // unbound, which makes the WeChat row start authorization on the next
                            // click.
                            if (TextUtils.isEmpty(response.getData().wechatName)) {
                                weiChart.setText(getResources().getString(R.string.unbound));
                            } else {
                                weiChart.setText(response.getData().wechatName);
                            }
                            // Same rule for QQ: an empty or null qqName shows unbound, so the QQ
                            // row starts authorization instead of opening the dialog.
                            if (TextUtils.isEmpty(response.getData().qqName)) {
                                qq.setText(getResources().getString(R.string.unbound));
                            } else {
                                qq.setText(response.getData().qqName);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, whatever its cause, shows the same network toast and leaves
                        // the cached values on screen.
                        LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "当前网络不可用,请检查网络!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each row's click stream uses throttleFirst: the first click in each one-second window passes
     * and later ones are dropped, so taps at 0 ms and 400 ms open one screen while a tap at 1200
     * ms opens another. Each stream ends on DESTROY.
     */
    private void initListener() {
        RxView.clicks(findViewById(R.id.me_personal_center_sign_out))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        signOut();
                    }
                });
        RxView.clicks(findViewById(R.id.personal_center_change_pic))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // 从相册选择头像，结果在 onActivityResult 的请求码 21 中处理
                        PictureSelector.create(PersonalCenterActivity.this, 21).selectPicture();
                    }
                });
        RxView.clicks(findViewById(R.id.personal_center_change_name))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // A RESULT_OK from this screen makes onActivityResult reload the nickname
                        // from the cache.
                        Intent intent = new Intent(PersonalCenterActivity.this, ChangeNameActivity.class);
                        startActivityForResult(intent, REQUEST_CHANGE_NAME);
                    }
                });
        RxView.clicks(findViewById(R.id.personal_change_pass))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Branches on label text rather than a flag: not_set opens the reset
                        // screen, any other text, such as to_modify, opens the change-password
                        // screen.
                        if (TextUtils.equals(passWord.getText(), getResources().getString(R.string.not_set))) {
                            Intent intent = new Intent(PersonalCenterActivity.this, ChangePassWordResetActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PersonalCenterActivity.this, ChangePassWordActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        RxView.clicks(findViewById(R.id.personal_change_tel))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(PersonalCenterActivity.this, ChangePhoneActivity.class);
                        startActivity(intent);
                    }
                });
        RxView.clicks(findViewById(R.id.destroy_account))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Type 4 tells the shared dialog's confirm handler to delete the account
                        // instead of unbinding.
                        unBindAuthDialog.setType(4);
                        unBindAuthDialog.show();
                    }
                });
        RxView.clicks(findViewById(R.id.personal_change_unbind_qq))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        //未绑定则发起授权,已绑定则弹窗确认解绑
                        if (TextUtils.equals(getResources().getString(R.string.unbound), qq.getText())) {
                            startQQAuth();
                        } else {
                            // Type 3 is later sent to the server as the unbind type and matched in
                            // unBindAuth's success branch to reset the QQ label.
                            unBindAuthDialog.setType(3);
                            unBindAuthDialog.show();
                        }
                    }
                });
        RxView.clicks(findViewById(R.id.personal_change_unbind_wei_chart))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        //未绑定则发起授权,已绑定则弹窗确认解绑
                        if (TextUtils.equals(getResources().getString(R.string.unbound), weiChart.getText())) {
                            startWeiChartAuth();
                        } else {
                            // Type 2 is later sent to the server as the unbind type and matched in
                            // unBindAuth's success branch to reset the WeChat label.
                            unBindAuthDialog.setType(2);
                            unBindAuthDialog.show();
                        }
                    }
                });
        // Confirm handler for all three uses of the dialog: after dismissing it, type 4 deletes
        // the account and any other type goes to unBindAuth as text, so type 3 becomes "3".
        unBindAuthDialog.setOnItemClickListener(new UnBindAuthDialog2.OnItemClickListener() {
            @Override
            public void onItemClick() {
                unBindAuthDialog.dismiss();
                if (unBindAuthDialog.getType() == 4) {
                    destroyAccount();
                } else {
                    unBindAuth(String.valueOf(unBindAuthDialog.getType()));
                }
            }
        });
    }

    /**
     * Fills the views from cache before the network returns. It also creates the QQ SDK instance
     * and the shared dialog that later methods rely on, so it has to run first.
     */
    private void initView() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        unBindAuthDialog = new UnBindAuthDialog2(this, R.style.dialog_bottom_full);
        name = findViewById(R.id.personal_center_name);
        name.setText(KVUtils.getString("user_name"));
        headPic = findViewById(R.id.personal_center_pic);
        passWord = findViewById(R.id.personal_change_pass_info);
        weiChart = findViewById(R.id.personal_change_wei_chart);
        qq = findViewById(R.id.personal_change_qq);
        CropCircleWithBorderTransformation c = new CropCircleWithBorderTransformation(5, Color.WHITE);
        // Loads the cached avatar URL with the same bordered circle crop used after a fetch or an
        // upload.
        Glide.with(this)
                .load(KVUtils.getString("user_pic"))
                .apply(RequestOptions.bitmapTransform(c))
                .into(headPic);
        phone = findViewById(R.id.personal_center_phone);
        // The cached phone goes through TelUtil.subTel exactly as the server value does in
        // getUserData.
        phone.setText(TelUtil.subTel(KVUtils.getString("user_phone")));
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * requires; it just closes the screen.
     */
    public void onFinish(View view) {
        finish();
    }

    /**
     * Only a successful server logout clears local state: KVUtils.clearAll removes every cached
     * key, a LogResultEvent(false) is posted on RxBus for other subscribers, and the activity
     * finishes. A non-success response changes nothing on screen.
     */
    private void signOut() {
        RetrofitManager.getInstance().createReq(LoginService.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            KVUtils.clearAll();
                            RxBus.getInstance().post(new LogResultEvent(false));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(e.getMessage());
                        LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "当前网络不可用,请检查网络!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles three request codes: 21 for the picked avatar, REQUEST_CHANGE_NAME for the name
     * editor and Constants.REQUEST_LOGIN for QQ authorization. The first onActivityResultData
     * call, with empty callbacks, runs for every result before these checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
        //来自相册的图片
        if (requestCode == 21 && data != null) {
            // The picker returns its result under the picture_result key; a null bean skips
            // compression and upload.
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            if (pictureBean != null) {
                File oldFile = new File(pictureBean.getPath());
                // Luban compresses the picked file and passes the compressed file to upLoadFile; a
                // compression error is left unhandled, so the avatar stays as it was.
                Luban.with(this)
                        .load(oldFile)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                upLoadFile(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            }
        }
        // The new nickname is read from the cache, so the name screen must have written user_name
        // before returning RESULT_OK.
        if (requestCode == REQUEST_CHANGE_NAME && resultCode == Activity.RESULT_OK) {
            name.setText(KVUtils.getString("user_name"));
        }
        // QQ authorization arrives here after startQQAuth; the callbacks below only toast on error
        // or cancel.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "QQ授权成功");
                    // Parses the authorization JSON and stores the openid and the token with its
                    // expiry on mTencent; getQQUserInfo needs them because it builds its UserInfo
                    // from mTencent.getQQToken().
                    ResultQQInfo resultQQInfo = GsonUtils.fromJson(response.toString(), ResultQQInfo.class);
                    mTencent.setOpenId(resultQQInfo.openid);
                    mTencent.setAccessToken(resultQQInfo.access_token, String.valueOf(resultQQInfo.expires_in));
                    //需要请求QQ的用户信息
                    getQQUserInfo(resultQQInfo.openid);
                }

                @Override
                public void onError(UiError uiError) {
                    LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "QQ授权失败");
                }

                @Override
                public void onCancel() {
                    LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "QQ授权取消");
                }

                @Override
                public void onWarning(int i) {

                }

            });
        }
        // The superclass handler runs last, after every branch above has used the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 同步修改直播服务中的用户头像
     *
     * @param picURL 新头像地址
     */
    private void changeJXAPic(String picURL) {
        // Passes null as the first argument and only the new picture URL; the response is not
        // acted on in any case, so a failure here does not change the avatar shown on this screen.
        RetrofitManager.getInstance().createReq(LiveService.class)
                .setBasicInfoOfUser(null, picURL)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        if (baseResponse.isSuccess()) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传图片并修改个人信息
     */
    private void upLoadFile(final File file) {
        // Sends the compressed file as a multipart form part named file with a generic
        // octet-stream media type.
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // user_id comes from the cache written by getUserData and is read once, before the
        // asynchronous chain starts.
        final String userId = String.valueOf(KVUtils.getint("user_id"));
        // When the file no longer exists, the whole upload is skipped without any message.
        if (file.exists()) {
            RequestBody requestFile = RequestBody.create(mediaType, file);
            MultipartBody.Part body3 = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            final MeService meService = RetrofitManager.getInstance().createReq(MeService.class);
            // Chains two requests with flatMap: the upload returns the image URL, and the profile
            // update runs only if the upload succeeded; a failed upload becomes an error, so
            // onErrorCallBack shows the failure toast.
            meService.getPicURL(body3)
                    .flatMap(new Function<BaseResponse<String>, ObservableSource<BaseResponse<Object>>>() {
                        @Override
                        public ObservableSource<BaseResponse<Object>> apply(BaseResponse<String> stringBaseResponse) throws Exception {
                            if (stringBaseResponse.isSuccess()) {
                                RequestChangeUserInfo requestChangeUserInfo = new RequestChangeUserInfo();
                                requestChangeUserInfo.setUserId(userId);
                                requestChangeUserInfo.setHeadImage(stringBaseResponse.getData());
                                requestChangeUserInfo.setNickName("");
                                // The URL is kept in the field because the final success callback
                                // loads it into headPic; changeJXAPic starts its own separate
                                // request from here.
                                picURl = stringBaseResponse.getData();
                                changeJXAPic(picURl);
                                return meService.getChangeUserInfoResult(requestChangeUserInfo);
                            } else {
                                return Observable.error(new RuntimeException("图片上传失败"));
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                        @Override
                        protected void onErrorCallBack(Throwable e) {
                            LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "修改头像失败");
                        }

                        @Override
                        public void onSuccessCallBack(BaseResponse<Object> baseResponse) {
                            // Only a successful profile update reloads the avatar from picURl and
                            // shows the success toast; a non-success response shows nothing.
                            if (baseResponse.isSuccess()) {
                                CropCircleWithBorderTransformation c = new CropCircleWithBorderTransformation(5, Color.WHITE);
                                Glide.with(PersonalCenterActivity.this)
                                        .load(picURl)
                                        .apply(RequestOptions.bitmapTransform(c))
                                        .into(headPic);
                                LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "修改头像成功");
                            }
                        }
                    });
        }
    }

    /**
     * After a successful server call it does the same local teardown as signOut: cache cleared,
     * logged-out event posted, activity finished.
     */
    private void destroyAccount() {
        RetrofitManager.getInstance().createReq(BindService.class)
                .destroyAccount()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<String> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            KVUtils.clearAll();
                            RxBus.getInstance().post(new LogResultEvent(false));
                            finish();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    /**
     * type is the dialog type as text, "2" for WeChat or "3" for QQ. On success only the matching
     * label resets to unbound, and for QQ mTencent.logout is also called; any other type changes
     * no label.
     */
    private void unBindAuth(final String type) {
        RequestUnBindAuth requestUnBindAuth = new RequestUnBindAuth();
        requestUnBindAuth.setType(type);
        RetrofitManager.getInstance().createReq(BindService.class)
                .unBindAuthId(requestUnBindAuth)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<String> stringBaseResponse) {
                        if (stringBaseResponse.isSuccess()) {
                            if (TextUtils.equals(type, "2")) {
                                weiChart.setText(getResources().getString(R.string.unbound));
                            } else if (TextUtils.equals(type, "3")) {
                                qq.setText(getResources().getString(R.string.unbound));
                                mTencent.logout(getApplicationContext());
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Any error shows the network toast and leaves the label showing the bound
                        // name.
                        LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    /**
     * Dismisses the dialog so it does not outlive the activity window, then drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unBindAuthDialog != null) {
            unBindAuthDialog.dismiss();
            unBindAuthDialog = null;
        }
    }

    /**
     * qq登陆授权
     */
    private void startQQAuth() {
        // The listener here is empty; this activity reads the authorization result in
        // onActivityResult under Constants.REQUEST_LOGIN.
        mTencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Uses the token set on mTencent in onActivityResult. On success the parsed nickname and
     * avatar, plus the openId captured earlier, go to requestQQLogin with type "3"; an error shows
     * the failure toast and a cancel does nothing.
     */
    private void getQQUserInfo(final String openId) {
        UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ResultQQUserInfo resultQQUserInfo = GsonUtils.fromJson(o.toString(), ResultQQUserInfo.class);
                LogUtil.i(resultQQUserInfo.toString());
                requestQQLogin(resultQQUserInfo, openId, "3");
            }

            @Override
            public void onError(UiError uiError) {
                LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), "QQ授权失败");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Binds the QQ account to the cached phone number. The nickname is trimmed and passed through
     * TelUtil.toUtf8 for the request, while the label shows the untrimmed nickname on success. A
     * server rejection shows the server's message, and the error callback shows nothing.
     */
    private void requestQQLogin(final ResultQQUserInfo resultQQUserInfo, String openId, String type) {
        RequestBindId requestBindId = new RequestBindId();
        requestBindId.setId(openId);
        requestBindId.setPhoneNumber(KVUtils.getString("user_phone"));
        requestBindId.setNickName(TelUtil.toUtf8(resultQQUserInfo.nickname.trim()));
        requestBindId.setType(type);
        requestBindId.setHeadimgurl(resultQQUserInfo.figureurl);
        RetrofitManager.getInstance().createReq(BindService.class)
                .bindId(requestBindId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> resultCodeLoginBaseResponse) {
                        if (resultCodeLoginBaseResponse.isSuccess()) {
                            qq.setText(resultQQUserInfo.nickname);
                        } else {
                            LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), resultCodeLoginBaseResponse.getMsg());
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }
                });
    }

    /**
     * Same bind request as the QQ path, with type fixed to "2" and WeChat's openid and headimgurl;
     * here the nickname is passed to TelUtil.toUtf8 without trimming.
     */
    private void requestWXLogin(final ResultWXUserInfo resultWXUserInfo) {
        RequestBindId requestBindId = new RequestBindId();
        requestBindId.setId(resultWXUserInfo.openid);
        requestBindId.setPhoneNumber(KVUtils.getString("user_phone"));
        requestBindId.setNickName(TelUtil.toUtf8(resultWXUserInfo.nickname));
        requestBindId.setType("2");
        requestBindId.setHeadimgurl(resultWXUserInfo.headimgurl);
        RetrofitManager.getInstance().createReq(BindService.class)
                .bindId(requestBindId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultCodeLogin.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultCodeLogin.DataBean> resultCodeLoginBaseResponse) {
                        // On success the label shows the WeChat nickname, so the next click on
                        // this row opens the unbind dialog instead of authorizing.
                        if (resultCodeLoginBaseResponse.isSuccess()) {
                            weiChart.setText(resultWXUserInfo.nickname);
                        } else {
                            LoginToastUtil.showCenterToast(PersonalCenterActivity.this.getApplicationContext(), resultCodeLoginBaseResponse.getMsg());
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }
                });
    }

    private void startWeiChartAuth() {
        String appId = "YOUR_WECHAT_APP_ID";
        // Registers the app id with the WeChat SDK before sending, so the request below is sent
        // under that registration.
        IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(), appId, true);
        // 将应用的appId注册到微信
        api.registerApp(appId);
        // Without the WeChat app installed, only a toast is shown and no authorization request is
        // sent.
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state field carries the current time in milliseconds as text; onNewIntent is
            // where this activity accepts the resulting user info with type 2.
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
        } else {
            LoginToastUtil.showCenterToast(this.getApplicationContext(), "请先安装微信");
        }
    }
}
