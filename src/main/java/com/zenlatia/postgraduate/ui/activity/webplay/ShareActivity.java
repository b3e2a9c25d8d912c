/*
 * Fetches a course's share details and sends them to a WeChat chat, WeChat Moments or QQ. getData
 * requests the course on an IO thread and, back on the main thread, fills the protected shareInfo
 * field. The three share methods return silently while that field is null, so a subclass must call
 * getData and let it succeed before sharing works. The WeChat paths load a cover bitmap with Glide
 * and send a webpage message with it as thumbnail; if loading fails they send a message using a
 * bundled icon instead. The WeChat handle is created in onCreate, and onDestroy clears the pending
 * request.
 */
package com.zenlatia.postgraduate.ui.activity.webplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.bean.share.ShareInfo;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.util.AppInfoUtil;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trello.rxlifecycle4.components.RxActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 分享的功能
 */
public class ShareActivity extends RxActivity {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Holds the course-detail subscription so onDestroy can dispose it and a late response cannot
     * write shareInfo after the screen is gone.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Null until getData gets a successful, non-null course; each call that succeeds replaces it
     * with a fresh object rather than updating the old one.
     */
    protected ShareInfo shareInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both WeChat share methods call this handle, so they only work after onCreate has run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * Builds shareInfo from the course: share title and description, the first teacher's head
     * image, the course URL as the banner, and a web link carrying the course id. Failed responses
     * and errors leave any earlier shareInfo untouched.
     */
    protected void getData(String courseId) {
        //网络请求课程详情
        RetrofitManager.getInstance().createReq(CourseService.class)
                .courseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HomeListResult.DataBean.CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering here lets compositeDisposable.clear() in onDestroy cancel
                        // the request if it is still running.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<HomeListResult.DataBean.CourseInfoBean> result) {
                        // A response that is not successful is ignored, so the share methods stay
                        // disabled if this was the first request.
                        if (result.isSuccess()) {
                            HomeListResult.DataBean.CourseInfoBean response = result.getData();
                            if (response != null) {
                                shareInfo = new ShareInfo();
                                shareInfo.des = response.shareInfo.des;
                                shareInfo.title = response.shareInfo.title;

                                // With an empty or missing teacher list, image stays null, and the
                                // Moments and QQ shares then have no image URL.
                                if (response != null && response.teachers != null && response.teachers.size() > 0) {
                                    shareInfo.image = response.teachers.get(0).head;
                                }
                                shareInfo.banner = response.courseUrl;
                                // The course id is appended as the query value, so courseId "42"
                                // makes the link end in courseId=42.
                                shareInfo.webpageUrl = "https://kaoyan.example/h5/course/freeCourse?courseId=" + courseId;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only logged; nothing is retried and no message is shown.
                        Log.e("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shares to a single WeChat chat, using the course banner as the cover image.
     */
    protected void onWeiChartShare() {
        if (shareInfo == null) {
            return;
        }
        //判断是否安装微信
        if (api.isWXAppInstalled()) {
            // Glide decodes the banner asynchronously; which callback runs decides whether a
            // webpage message or the fallback message is sent.
            Glide.with(this).asBitmap().load(shareInfo.banner).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    LogUtil.i("onResourceReady");
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    if (shareInfo.title != null) msg.title = shareInfo.title;
                    if (shareInfo.des != null) msg.description = shareInfo.des;

                    // Lowers quality until the bytes fit in 12800; a null result leaves thumbData
                    // unset, so the message goes without a thumbnail.
                    byte[] thumb = ImageUtils.compressByQuality(resource, 12800L);
                    if (thumb != null) {
                        msg.thumbData = thumb;
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time makes each request's transaction id distinct, so responses
                    // can be matched to requests.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession targets a chat, unlike the Moments share below, which uses
                    // WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.i("onLoadFailed");

                    // When the banner cannot be loaded, the chat share sends a mini program card
                    // instead of a web page, with userName and path taken from shareInfo.
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = shareInfo.webpageUrl; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = shareInfo.userName;     // 小程序原始id
                    miniProgramObj.path = shareInfo.path;            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = shareInfo.title;                    // 小程序消息title
                    msg.description = shareInfo.des;               // 小程序消息desc
                    // 小程序消息封面图片
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_quick_login);
                    // The icon bytes are not run through the 12800-byte compression used when the
                    // banner loads.
                    byte[] thumb = ConvertUtils.bitmap2Bytes(bmp);
                    if (thumb != null) {
                        msg.thumbData = thumb;
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                    // Safe to recycle here because the bytes were already copied into thumbData
                    // before sending.
                    bmp.recycle();
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    /**
     * Same flow as the chat share, but the teacher image is the cover and the message goes to
     * Moments.
     */
    protected void onWeiChartFriendsShare() {
        if (shareInfo == null) return;
        //判断是否安装微信
        if (api.isWXAppInstalled()) {
            Glide.with(this).asBitmap().load(shareInfo.image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    if (shareInfo.title != null) msg.title = shareInfo.title;
                    if (shareInfo.des != null) msg.description = shareInfo.des;
                    byte[] thumb = ImageUtils.compressByQuality(resource, 12800L);
                    if (thumb != null) {
                        msg.thumbData = thumb;
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Unlike the chat share, the fallback here still sends a webpage message, only
                    // swapping in the bundled icon as thumbnail.
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareInfo.webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    if (shareInfo.title != null) msg.title = shareInfo.title;
                    if (shareInfo.des != null) msg.description = shareInfo.des;
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_quick_login);
                    byte[] thumb = ConvertUtils.bitmap2Bytes(bmp);
                    if (thumb != null) {
                        msg.thumbData = thumb;
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    //调用api接口，发送数据到微信
                    api.sendReq(req);
                    bmp.recycle();
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
        }
    }

    /**
     * QQ gets the image as a URL and loads it itself, so no bitmap is loaded here first.
     */
    protected void onQQShare() {
        if (shareInfo == null) {
            return;
        }
        if (AppInfoUtil.isQQClientAvailable(this)) {
            // A new Tencent instance is created on every call rather than kept in a field.
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            // 标题
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareInfo.title);
            // 摘要
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfo.des);
            // targetUrl是点击后跳转的地址
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.webpageUrl);
            // Uses the teacher head image, which is null when the course had no teachers.
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.image);
            // 应用名称
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, AppUtils.getAppName());
            // The listener only logs results; cancelling does nothing and nothing is reported to
            // the user.
            tencent.shareToQQ(this, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    LogUtil.i(o.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtil.i(uiError.errorDetail);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {
                    LogUtil.i(i + " ");
                }
            });
        } else {
            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装qq");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending course request, so onNext cannot run after destruction;
        // the composite stays usable afterwards.
        compositeDisposable.clear();
    }
}
