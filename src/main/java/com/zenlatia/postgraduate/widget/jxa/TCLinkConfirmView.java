/*
 * Full-screen overlay that asks the student to accept a link-mic request and counts down 30
 * seconds before dismissing itself. The caller sets the mode and type with setParmas and a
 * CallBack, then shows the view. Becoming visible fills in the user's name and avatar, sets up
 * voice or video, asks for permissions, starts the camera preview for video, and starts the
 * countdown. Becoming hidden or being detached stops the preview and the countdown. Clicks hide
 * the view and report cancel or send, or switch between voice and video.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.postgraduate.R;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TCLinkConfirmView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTextViewHint;
    CircleImageView mImageViewAvatar;
    TextView mTextViewName;
    ImageView mImageViewCamera;
    TextView mTextViewCancel;
    TextView mTextViewSend;
    ImageView mImageViewBg;
    TXCloudVideoView mCloudVideoView;
    TextView mCameraDesc;
    /**
     * Set from TRTCCloud.sharedInstance only when the preview is started or stopped, so it stays
     * null until then; onDetachedFromWindow checks for null before stopping the preview.
     */
    TRTCCloud mTrtcCloud;
    private CallBack mCallBack;
    //连接哪边发起的类型
    private int LinkMode=0;     //1.学生一侧发起的连麦（老师已同意）    2.老师一侧发起的连麦邀请
    /**
     * The camera button changes this after the view is shown, and OnSend reports whatever value it
     * holds when send is clicked.
     */
    private int LinkType=2;     //1.连麦模式——语音 2.连麦模式——视频

    public TCLinkConfirmView(Context context) {
        super(context);
        init(context);
    }

    public TCLinkConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_live_linkmic_confirm_h, this);
        mCloudVideoView = findViewById(R.id.cloud_video_view);
        mTextViewHint = findViewById(R.id.tv_hint);
        mImageViewAvatar = findViewById(R.id.iv_student_avatar);
        mTextViewName =  findViewById(R.id.tv_student_name);
        mImageViewCamera = findViewById(R.id.iv_camera);
        mTextViewCancel = findViewById(R.id.tv_cancel);
        mTextViewSend = findViewById(R.id.tv_send);
        mImageViewBg =  findViewById(R.id.image_bg);
        mCameraDesc =  findViewById(R.id.tv_camera);
        mImageViewCamera.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mTextViewSend.setOnClickListener(this);
        // The root listener matches no branch in onClick, but it makes the root clickable, so
        // touches on the overlay are consumed and do not reach the views beneath it.
        findViewById(R.id.layout_root).setOnClickListener(this);
    }

    /**
     * The running countdown. It is disposed before a new one starts, when the view stops being
     * visible, and on detach, so at most one countdown drives the hint.
     */
    private Disposable mDisposable;
    /**
     * Runs on any visibility change, including one coming from an ancestor. Showing a parent while
     * this overlay is itself visible starts the countdown, and hiding a parent stops the preview.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Both checks are needed because this callback also fires for ancestors. The setup runs
        // only when the changed view became visible and this overlay is visible too; every other
        // case goes to the cleanup branch.
        if(visibility== View.VISIBLE && getVisibility() == View.VISIBLE){
            //加载头像
            String name=KVUtils.getString("user_name");
            // The same avatar URL feeds both the sharp avatar and the blurred background.
            String url=KVUtils.getString("user_pic");
            Glide.with(mContext).load(url).into(mImageViewAvatar);
            // 利用Glide从网络加载头像模糊图到背景
            Glide.with(mContext)      .load(url)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(50,3)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(mImageViewBg);

            mTextViewName.setText(name);
            //根据连麦发起方是老师还是学生，设置提示语
            if(LinkMode==1){
                mImageViewCamera.setVisibility(View.GONE);
                mCameraDesc.setVisibility(View.GONE);
                mTextViewHint.setText("老师同意了你的连麦申请，30秒后自动忽略");
            }else{
                mImageViewCamera.setVisibility(View.VISIBLE);
                mCameraDesc.setVisibility(View.VISIBLE);
                mTextViewHint.setText("老师邀请你连麦，30秒后自动忽略");
            }
            //根据LinkType初始化界面
            if(LinkType==1){        //语音模式
                mImageViewCamera.setImageResource(R.mipmap.ico_live_camera_2);
                mCameraDesc.setText("切换到视频");
                if(mCloudVideoView != null){
                    mCloudVideoView.setVisibility(INVISIBLE);
                }
                if(mCallBack != null){
                    mCallBack.OnMode(1);
                }
                //请求录音权限
                XXPermissions.with(mContext).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(mContext,"需要麦克风权限");
                    }
                });
            }else if(LinkType==2){      //视频模式
                if(mCallBack != null){
                    mCallBack.OnMode(2);
                }
                mImageViewCamera.setImageResource(R.mipmap.ico_live_camera_1);
                mCameraDesc.setText("切换到语音");

                if(mCloudVideoView != null){
                    mCloudVideoView.setVisibility(VISIBLE);
                }
                //请求录音和摄像头权限
                XXPermissions.with(mContext).permission(Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The preview starts only when every requested permission is granted. A
                        // partial grant leaves the preview off without a toast.
                        if(all){
                            //开启本地前置摄像头预览
                            mTrtcCloud = TRTCCloud.sharedInstance(mContext);
                            mTrtcCloud.setLocalViewFillMode(0);
                            mTrtcCloud.startLocalPreview(true, getCloudVideoView());
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(mContext,"需要麦克风和摄像头权限");
                    }
                });
            }

            //开启定时器
            if(mDisposable != null){
                mDisposable.dispose();
            }
            // intervalRange(0, 31, 0, 1, SECONDS) emits 0 through 30, first at once and then once
            // a second, and completes after the 31st value, about 30 seconds after showing.
            mDisposable= Flowable.intervalRange(0, 31,0,1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.d("xxxxxx", "连麦弹框倒计时: "+aLong);
                            // Remaining seconds: tick 0 shows 30, tick 25 shows 5, and the last
                            // tick, 30, shows 0.
                            int timeH=(int)(30-aLong);
                            String liveStatusDes = "";
                            if (LinkMode == 1) {
                                liveStatusDes = "老师同意了你的连麦申请，" + timeH + " 秒后自动忽略";
                            } else if (LinkMode == 2) {
                                liveStatusDes = "老师邀请你连麦，" + timeH + "秒后自动忽略";
                            }
                            mTextViewHint.setText(liveStatusDes);
                        }
                    }).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // Setting GONE here re-enters onVisibilityChanged through the cleanup branch,
                    // which stops the preview and disposes this countdown. A timeout is then
                    // reported to the host exactly like a cancel click.
                    Log.d("xxxxxx", "连麦弹框倒计时完成");
                    setVisibility(View.GONE);
                    if (mCallBack != null) {
                        mCallBack.OnCancel();
                    }
                }
            })
            .subscribe();
        }else{
            // Cleanup branch. It stops the local preview through the shared TRTCCloud instance
            // even if this view never started one.
            mTrtcCloud = TRTCCloud.sharedInstance(mContext);
            mTrtcCloud.stopLocalPreview();
            if(mDisposable != null){
                mDisposable.dispose();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mDisposable != null){
            mDisposable.dispose();
        }
        if(mTrtcCloud != null){
            mTrtcCloud.stopLocalPreview();
        }
    }

    /**
     * Must be called before the view becomes visible, since onVisibilityChanged reads both fields
     * to build the hint and mode.
     */
    public void setParmas(int LinkMode,int LinkType){
        this.LinkMode=LinkMode;
        this.LinkType=LinkType;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Hiding first triggers onVisibilityChanged cleanup (preview stopped, countdown
            // disposed) before the host hears about the choice.
            setVisibility(View.GONE);
            if (mCallBack != null) {
                mCallBack.OnCancel();
            }
        } else if (id == R.id.tv_send) {
            setVisibility(View.GONE);
            if (mCallBack != null) {
                // The host receives the current LinkType, which may differ from the value passed
                // to setParmas if the user toggled the mode.
                mCallBack.OnSend(LinkType);
            }
        } else if (id == R.id.iv_camera) {
            // Switching to voice takes effect at once: the field, the host's mode, the preview and
            // the button all change without waiting for any permission.
            if(LinkType==2){        //点击切换到语音
                LinkType=1;
                if(mCallBack != null){
                    mCallBack.OnMode(1);
                }
                mTrtcCloud = TRTCCloud.sharedInstance(mContext);
                mTrtcCloud.stopLocalPreview();
                mImageViewCamera.setImageResource(R.mipmap.ico_live_camera_2);
                mCameraDesc.setText("切换到视频");
                if(mCloudVideoView != null){
                    mCloudVideoView.setVisibility(INVISIBLE);
                }
            }else if(LinkType==1){      //点击切换到视频
                // Switching to video reports OnMode(2) before the permission result. The field,
                // the button and the preview change only if every permission is granted, so a
                // denial leaves LinkType at 1.
                if(mCallBack != null){
                    mCallBack.OnMode(2);
                }
                //请求录音和摄像头权限
                XXPermissions.with(mContext).permission(Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if(all){
                            LinkType=2;
                            mImageViewCamera.setImageResource(R.mipmap.ico_live_camera_1);
                            mCameraDesc.setText("切换到语音");
                            if(mCloudVideoView != null){
                                mCloudVideoView.setVisibility(VISIBLE);
                            }

                            //开启本地前置摄像头预览
                            mTrtcCloud = TRTCCloud.sharedInstance(mContext);
                            mTrtcCloud.setLocalViewFillMode(0);
                            mTrtcCloud.startLocalPreview(true, getCloudVideoView());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(mContext,"需要麦克风和摄像头权限");
                    }
                });
            }
        }
        // Runs for every click, including the unhandled root click, so all taps on the overlay are
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Host-side hooks. OnSend and OnCancel follow hiding the view, and OnMode is called on each
     * show and on each mode toggle.
     */
    public interface CallBack {
        //发送
        void OnSend(int type);
        //取消
        void OnCancel();
        //有连麦请求之后，请求具体哪种模式的麦连
        void OnMode(int LinkMode);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
    public TXCloudVideoView getCloudVideoView(){
        return mCloudVideoView;
    }
}
