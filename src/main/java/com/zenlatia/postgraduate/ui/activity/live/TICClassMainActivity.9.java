package com.zenlatia.postgraduate.ui.activity.live;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.jxa.XJEnglishEnv;
import com.zenlatia.postgraduate.util.jxa.DataUtils;
import com.zenlatia.postgraduate.util.jxa.FileUtils;
import com.zenlatia.postgraduate.util.jxa.PicUtil;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live classroom screen. It moves the teacher and student streams between the full room layout and
 * a floating window, handles sharing to WeChat and QQ, plays the link-mic music and checks
 * permissions. It also receives the TRTC room callbacks.
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener, ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    /**
     * Static, so every instance of this screen sees the same value. While it is 1 or 2,
     * onShareView shows the exit-link dialog instead of sharing.
     */
    public static int LinkStatus;
    public static String LiveName = "";
    public static String LiveAvatar = "";
    TRTCCloud mTrtcCloud;
    /**
     * Static and shared across instances. floatPause calls it whenever mTrtcCloud is set, so it
     * must already exist by then.
     */
    static TEduBoardController mBoard;
    private WebView mWebView;
    private LiveControllerFloat mControllerFloat;
    private TXCloudVideoView mFloatVideoView;
    private TXCloudVideoView mFloatStudentVideoView;
    private boolean teacherVideoAvailable;
    private String teacherVideoUserId;
    private boolean studentVideoAvailable;

    private LiveRoomContainer roomContainer;
    private boolean studentAudioAvailable;

    private String studentVideoUserId;
    private MediaPlayer mResultMediaPlayer;
    private LiveExitLinkDialog mExitLinkDialog;
    private CountDownTimer countDownTimer;
    private AssetManager mAssetManager;
    private Disposable mDisposable;
    private String shareImageUrl = "";
    private String shareDesc = "";
    private String shareUrl = "";
    private String shareTitle = "";
    private String pushUserID;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Read by both float callbacks: 4 maps to setLiving, 5 to stopLive and any other value to
     * setUnstart.
     */
    private int live_status;


    /**
     * Detaches both remote views and mutes every remote audio and video stream, so nothing is
     * received while paused. Nothing happens before mTrtcCloud exists.
     */
    @Override
    public void floatPause() {
        Log.i("tag", "dsadasd=================");
        if (mTrtcCloud != null) {
            mBoard.pauseVideo();
            mTrtcCloud.stopRemoteView(teacherVideoUserId);
            mTrtcCloud.stopRemoteView(studentVideoUserId);
            if (live_status == 4) {
                mControllerFloat.setLiving();
            } else if (live_status == 5) {
                mControllerFloat.stopLive();
            } else {
                mControllerFloat.setUnstart();
            }
            // Muting comes after the views are stopped and the controller state is set.
            // floatResume reverses it.
            mTrtcCloud.muteAllRemoteAudio(true);
            mTrtcCloud.muteAllRemoteVideoStreams(true);//不订阅远端视频流
        }
    }

    /**
     * type 3 moves the streams into the floating window and type 1 moves them back into the room
     * container. Any other type skips both branches but still unmutes the remote streams below.
     */
    @Override
    public void floatResume(int type) {
        Log.i("tag", "dsadasd===========1======");
        if (mTrtcCloud != null && mFloatVideoView != null) {

            if (type == 3) {
                Log.d("TICClassMainActivity", "直播调试====切换小窗口==live_status=" + live_status);
                //大视频切换到悬浮框
                //老师视频
                if (live_status == 4) {
                    //直播开启状态
                    mControllerFloat.setAvailable();
                    mControllerFloat.setVideo(teacherVideoAvailable);
                } else if (live_status == 5) {
                    mControllerFloat.stopLive();
                } else {
                    mControllerFloat.setUnstart();
                }

                Log.d("TICClassMainActivity", "直播调试====切换小窗口==mFloatVideo=" + studentVideoAvailable + " | " + studentAudioAvailable);
                // The user id is cleared on the big view before the teacher stream is bound to the
                // float view. Otherwise both views would claim the same user.
                roomContainer.getCloudVideoView().setUserId("");
                //老师视频状态
                if (teacherVideoAvailable) {
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, 0);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, mFloatVideoView);
                    mFloatVideoView.setUserId(teacherVideoUserId);
                }

                if (studentAudioAvailable) {
                    //有音频状态
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentMess(LiveName, LiveAvatar);
                } else {
                    mControllerFloat.setStudentLinkStatus(false);
                }
                // This runs after the audio check on purpose. A student with video is shown as
                // linked even when the audio branch just set the link status to false.
                if (studentVideoAvailable) {
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentVideo(true);
                    roomContainer.getStudentVideoView().setUserId("");
                    mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, 0);
                    mTrtcCloud.startRemoteView(studentVideoUserId, mFloatStudentVideoView);
                    mFloatStudentVideoView.setUserId(studentVideoUserId);
                } else {
                    mControllerFloat.setStudentVideo(false);
                }
            } else if (type == 1) {
                //悬浮转换为大视频
                Log.d("TICClassMainActivity", "直播调试====切换Window窗口==");
                // Set from teacherVideoAvailable even when it is false, so the container reflects
                // a teacher without video.
                roomContainer.setTeacherAvailable(teacherVideoAvailable);
                // Clears the float's claim on the teacher before the container view takes the
                // stream.
                mFloatVideoView.setUserId("");
                if (teacherVideoAvailable) {
                    TXCloudVideoView cloudVideoView = roomContainer.getCloudVideoView();
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, 0);

                    mTrtcCloud.startRemoteView(teacherVideoUserId, cloudVideoView);
                    cloudVideoView.setUserId(teacherVideoUserId);
                }
                if (studentAudioAvailable) {
                    //有音频状态
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentMess(LiveName, LiveAvatar);
                } else {
                    roomContainer.setStudentLink(false);
                }

                // As in the float branch, student video overrides the audio result and forces the
                // link state on.
                if (studentVideoAvailable) {
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentAvable(true);
                    TXCloudVideoView studentVideoView = roomContainer.getStudentVideoView();
                    // The student stream is bound only if the container has a student view.
                    // Otherwise it stays unbound, though the flags above are already set.
                    if (studentVideoView != null) {
                        if (mFloatStudentVideoView != null) {
                            mFloatStudentVideoView.setUserId("");
                        }
                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, 0);
                        mTrtcCloud.startRemoteView(studentVideoUserId, studentVideoView);
                        studentVideoView.setUserId(studentVideoUserId);
                    }
                } else {
                    roomContainer.setStudentAvable(false);
                }
            }
            // Only the return to the full layout triggers a refresh.
            if (type == 1) {
                Log.i("tag", "dsadasd===========2======" + type);


                OnRefresh();
            }

            // Order matters. Unmuting all remote audio would also unmute pushUserID, so that user
            // is muted again right after, and its main and sub views are stopped.
            mTrtcCloud.muteAllRemoteVideoStreams(false);
            mTrtcCloud.muteAllRemoteAudio(false);
            mTrtcCloud.muteRemoteAudio(pushUserID, true);

            mTrtcCloud.stopRemoteSubStreamView(pushUserID);
            mTrtcCloud.stopRemoteView(pushUserID);
        }
    }

    @Override
    public void onShareView(int type) {
        // While linked, sharing is replaced by the exit dialog. If the dialog is missing or
        // already showing, the share goes ahead.
        if (LinkStatus == 1 || LinkStatus == 2) {
            if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                mExitLinkDialog.show();
                return;
            }
        }
        if (1 == type) {
            //点击分享到微信好友
            shareToVX();
        } else if (2 == type) {
            //点击分享到QQ
            shareToQQ();
        } else if (3 == type) {
            //点击分享到微信朋友圈
            shareToFriend();
        }
    }

    @Override
    public void sendUserMess(String desc) {
        sendMess(desc);
    }

    //分享到QQ
    public void shareToQQ() {
        Tencent mTencent = GraduateApplication.mTencent;
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!mTencent.isQQInstalled(TICClassMainActivity.this)) {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装QQ");
                            return;
                        }
                        // Glide's submit().get() blocks until the image loads, so the load and the
                        // share run on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmaps = null;
                                try {
                                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bitmap;
                                // A failed or interrupted load leaves bitmaps null, and the
                                // launcher icon is used instead. The share still goes ahead.
                                if (bitmaps == null) {
                                    // 需保证资源存在
                                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                } else {
                                    bitmap = bitmaps;
                                }
                                String externalRootPath = FileUtils.getExternalRootPath();
                                String path = externalRootPath + XJEnglishEnv.SHARE_PICTURE;
                                // The file name is fixed, so each QQ share overwrites the previous
                                // image.
                                String imagePath = path + "shareQQ.jpg";
                                PicUtil.INSTANCE.saveBitmapToFile(imagePath, bitmap);//保存bitmap
                                Bundle params = new Bundle();
                                params.putString("title", shareTitle);//必填
                                params.putString("summary", shareDesc);//选填
                                params.putString("targetUrl", shareUrl);//必填
                                params.putString("imageLocalUrl", imagePath);//选填
                                params.putString("appName", "示例应用");//选填
                                params.putInt("cflag", 2);
                                // All listener callbacks are empty, so the result of the share is
                                // not reported.
                                mTencent.shareToQQ(TICClassMainActivity.this, params, new IUiListener() {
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
                            }
                        }).start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要读写外部存储权限");
                    }
                });
    }

    //分享到微信朋友
    public void shareToVX() {
        // A worker thread is needed for the blocking Glide load below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmaps = null;
                try {
                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap;

                if (bitmaps == null) {
                    // 需保证资源存在
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    bitmap = bitmaps;
                }
                // The bitmap, whether loaded or the fallback icon, is turned into thumbnail bytes
                // by PicUtil with size 30.
                byte[] thumb = PicUtil.INSTANCE.bitmapBytesBySize(bitmap, 30); //转换图片大小
                IWXAPI api = GraduateApplication.api;
                // 将该app注册到微信
                api.registerApp(getString(R.string.wechat_app_id));
                if (api.isWXAppInstalled()) {//判断是否安装了微信客户端
                    // 初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = thumb;

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A new transaction string is built for each request so each share can be told
                    // apart.
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage"); //transaction唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信朋友
                    api.sendReq(req);
                } else {//如果没有安装，则提示
                    // The toast is posted to the UI thread because this code runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    //分享到微信朋友圈
    public void shareToFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmaps = null;
                try {
                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap;

                if (bitmaps == null) {
                    // 需保证资源存在
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    bitmap = bitmaps;
                }
                byte[] thumb = PicUtil.INSTANCE.bitmapBytesBySize(bitmap, 30); //转换图片大小
                IWXAPI api = GraduateApplication.api;
                // 将该app注册到微信
                api.registerApp(getString(R.string.wechat_app_id));
                if (api.isWXAppInstalled()) {//判断是否安装了微信客户端
                    // 初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = thumb;

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage"); //transaction唯一标识一个请求
                    req.message = msg;
                    // The timeline scene is the only difference from shareToVX.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送朋友圈
                    api.sendReq(req);
                } else {//如果没有安装，则提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    //开启连麦音乐
    private void startLinkMusic() {
        try {
            AssetFileDescriptor afd = mAssetManager.openFd("music_live_linkmic.mp3");
            // Resetting first lets the same player be reused whatever state it was left in,
            // including after stopLinkMusic.
            mResultMediaPlayer.reset();//重置
            mResultMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Plays in a loop until stopLinkMusic is called.
            mResultMediaPlayer.setLooping(true);
            mResultMediaPlayer.prepare();
            mResultMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //关闭连麦音乐
    private void stopLinkMusic() {
        if (mResultMediaPlayer != null) {
            if (mResultMediaPlayer.isPlaying()) {
                mResultMediaPlayer.stop();
            }
            // Resetting returns the player to idle so startLinkMusic can set a new source.
            mResultMediaPlayer.reset();
        }
    }

    private void ShenCeConnectionApply(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionType(int type) {
        try {
            new JSONObject().put("source", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionCancel(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeCancelConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionEnd(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeEndConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionRefuse(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void ShenCeConnectionAgree(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so no runtime request is made.
     */
    protected void checkMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        boolean bCheckAudio = checkPermissionAudioRecorder();
        if (!bCheckAudio) {
            mPermissionList.add("android.permission.RECORD_AUDIO");
        }
        // Returns without a dialog when the permission is already granted.
        if (mPermissionList.size() < 1) {
            return;
        }
        String[] permissions = mPermissionList.toArray(new String[0]);//将List转为数组
        requestPermission(permissions);
    }

    /**
     * Grant and denial are both ignored, so callers must check permissions again before using the
     * mic or camera.
     */
    private void requestPermission(String[] permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Requests only the permissions among audio, camera and storage that are still missing. It
     * returns early when none are missing.
     */
    protected void checkCameraAndMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        boolean bCheckAudio = checkPermissionAudioRecorder();
        boolean bCheckCam = checkPermissionCamera();
        boolean bCheckExternal = checkPermissionStorage();
        if (!bCheckAudio) {
            mPermissionList.add("android.permission.RECORD_AUDIO");
        }
        if (!bCheckCam) {
            mPermissionList.add("android.permission.CAMERA");
        }
        if (!bCheckExternal) {
            mPermissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        }

        if (mPermissionList.size() < 1) {
            return;
        }
        String[] permissions = mPermissionList.toArray(new String[0]);//将List转为数组
        requestPermission(permissions);
    }

    private boolean checkPermissionAudioRecorder() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionCamera() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionStorage() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE");
        return status == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        Log.i("tag", "dest===============");
        super.onDestroy();
        mRefreshLayout.setRefreshing(false);
        unregisterHomeKeyReceiver(TICClassMainActivity.this);
        // TRTC is torn down before the board view is removed.
        unInitTrtc();

        removeBoardView();
        if (mWebView != null) {
            // The WebView is blanked and its history cleared before it is detached from its
            // parent.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        // The field is nulled after disposing so it is not disposed twice.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        stopLinkMusic();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onEnterRoom(long elapsed) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onEnterRoom elapsed: " + elapsed);
    }

    @Override
    public void onExitRoom(int reason) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onExitRoom :" + reason);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onError :" + errCode + "====" + errMsg);
    }

    @Override
    public void onUserEnter(String userId) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onUserEnter :" + userId);
    }

    /**
     * An exiting user's video, audio and sub-stream are all reported as unavailable, so the layout
     * can drop that user's stream state.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserExit: " + userId);
        onTICUserVideoAvailable(userId, false);
        onTICUserAudioAvailable(userId, false);
        onTICUserSubStreamAvailable(userId, false);
    }


}
