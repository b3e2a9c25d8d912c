/*
 * Shows a bottom confirmation dialog that asks the student to accept a teacher's mic link,
 * offering a voice/video toggle, a send button and a cancel button. setParmas and setLinkType only
 * store avatar, name, mode and link type; show() reads them to fill the views, syncs the toggle
 * and starts a 30-second countdown. The countdown cancels the dialog when it runs out. Every path
 * that closes the dialog calls cancel(), which goes through dismiss(), and dismiss() disposes the
 * countdown. Choices reach the caller through OnLinkMicChoose: OnMode on each toggle, OnSend with
 * the chosen type, and OnCancel on cancel or timeout.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LiveConfirmLinkMicDialog extends Dialog {

    private Context mContext;
    private ImageView mImageViewBg;
    private View mViewBg;

    private String avatarUrl = "";
    private String name = "";
    private int LinkMode = 0;           // 1-老师同意了连麦申请,2-老师邀请连麦
    private int LinkType = 2;           //连麦方式，1：语音，2：视频
    /**
     * Countdown subscription created in show(); dismiss() disposes it so no tick or timeout
     * callback runs after the dialog closes.
     */
    private Disposable mDisposable;
    /**
     * Receiver of the dialog's choices; every use is null-checked, so without it the buttons still
     * close the dialog.
     */
    private OnLinkMicChoose mModeChoose;
    TXCloudVideoView mCloudVideoView;           //视频连麦预览

    public LiveConfirmLinkMicDialog(Context context) {
        this(context, 0);
    }

    public LiveConfirmLinkMicDialog(Context context, int themesId) {
        super(context, R.style.dialog_bottom_full);
        mContext = context;
        // Views and click listeners are set up once per instance here, so the listeners read
        // LinkType at click time rather than capturing it.
        initLayout();
    }

    public void initLayout() {
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_confirm);
        this.setCanceledOnTouchOutside(false);
        // With outside touches and back disabled, the dialog closes only through the two buttons
        // or the countdown timeout.
        this.setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageViewBg = findViewById(R.id.image_bg);
        mViewBg = findViewById(R.id.View_bg);

        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            if (mModeChoose != null)
                mModeChoose.OnCancel();
            // The listener is told first, then the dialog is cancelled, which ends the countdown
            // through dismiss().
            LiveConfirmLinkMicDialog.this.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.tv_send).setOnClickListener(view -> {
            if (mModeChoose != null)
                mModeChoose.OnSend(LinkType);
            LiveConfirmLinkMicDialog.this.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mCloudVideoView = findViewById(R.id.cloud_video_view);
        ImageView camera = findViewById(R.id.iv_camera);
        TextView tv_camera = findViewById(R.id.tv_camera);
        camera.setOnClickListener(view -> {
            // The toggle only works when a listener is set; without one, taps change neither
            // LinkType nor the icon.
            if (mModeChoose != null) {
                // Flips between 2 (video, preview visible) and 1 (voice, preview hidden); any
                // other stored value changes nothing but is still reported through OnMode.
                if (LinkType == 2) {
                    LinkType = 1;
                    camera.setImageResource(R.mipmap.ico_live_camera_1);
                    tv_camera.setText("切换到视频");
                    if (mCloudVideoView != null)
                        mCloudVideoView.setVisibility(View.INVISIBLE);
                } else if (LinkType == 1) {
                    LinkType = 2;
                    camera.setImageResource(R.mipmap.ico_live_camera_2);
                    tv_camera.setText("切换到语音");
                    if (mCloudVideoView != null)
                        mCloudVideoView.setVisibility(View.VISIBLE);
                }
                mModeChoose.OnMode(LinkType);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    public void show() {
        super.show();
        CircleImageView iv_student_avatar = findViewById(R.id.iv_student_avatar);
        // The same URL is loaded twice: sharp into the round avatar, and blurred (radius 50,
        // sampling 3) with a cross-fade into the background image.
        Glide.with(mContext).load(avatarUrl).into(iv_student_avatar);
        Glide.with(mContext).load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50, 3)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mImageViewBg);

        TextView tv_student_name = findViewById(R.id.tv_student_name);
        TextView tv_hint = findViewById(R.id.tv_hint);
        tv_student_name.setText(name);
        ImageView iv_camera = findViewById(R.id.iv_camera);
        TextView tv_camera = findViewById(R.id.tv_camera);
        // Mode 1 hides the voice/video toggle; every other mode shows it, and the countdown below
        // gives an empty hint for modes other than 1 and 2.
        if (LinkMode == 1) {
            iv_camera.setVisibility(View.GONE);
            tv_camera.setVisibility(View.GONE);
            tv_hint.setText("老师同意了你的连麦申请，30秒后自动忽略");
        } else {
            iv_camera.setVisibility(View.VISIBLE);
            tv_camera.setVisibility(View.VISIBLE);
            tv_hint.setText("老师邀请你连麦，30秒后自动忽略");
        }


        // Brings the toggle in line with the LinkType stored before show() and reports it once
        // through OnMode, so the caller can start or stop its preview.
        if (LinkType == 1) {
            iv_camera.setImageResource(R.mipmap.ico_live_camera_2);
            tv_camera.setText("切换到视频");
            if (mCloudVideoView != null)
                mCloudVideoView.setVisibility(View.INVISIBLE);
        } else if (LinkType == 2) {
            iv_camera.setImageResource(R.mipmap.ico_live_camera_1);
            tv_camera.setText("切换到语音");
            if (mCloudVideoView != null)
                mCloudVideoView.setVisibility(View.VISIBLE);
        }
        if (mModeChoose != null)
            mModeChoose.OnMode(LinkType);
        // Emits 0 through 30 (31 values): the first immediately, then one per second, on the main
        // thread so the hint TextView can be updated.
        mDisposable = Flowable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("xxxxxx", "连麦弹框倒计时: " + aLong);
                        // Turns the emitted index into seconds left, e.g. index 0 shows 30 and the
                        // last index, 30, shows 0 just before completion.
                        int time = (int) (30 - aLong);
                        String str = "";
                        if (LinkMode == 1) {
                            str = "老师同意了你的连麦申请，" + time + " 秒后自动忽略";
                        } else if (LinkMode == 2) {
                            str = "老师邀请你连麦，" + time + "秒后自动忽略";
                        }
                        tv_hint.setText(str);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("xxxxxx", "连麦弹框倒计时完成");
                        // Timeout is treated like a tap on cancel: the listener gets OnCancel and
                        // the dialog is cancelled.
                        if (mModeChoose != null)
                            mModeChoose.OnCancel();
                        LiveConfirmLinkMicDialog.this.cancel();
                    }
                })
                .subscribe();

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Null when show() was never called; disposing also stops a countdown that is still
        // running when a button closes the dialog.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Only stores the values; the views change on the next show(), so this must be called before
     * showing.
     */
    public void setParmas(String avatarUrl, String name, int LinkMode, int LinkType) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.LinkMode = LinkMode;
        this.LinkType = LinkType;
        Log.d("TAG", "onNewMessages,setParmas=mode=" + LinkMode + "==type==" + LinkType);
    }

    /**
     * Like setParmas, read by show() and by the toggle; it does not redraw a dialog that is
     * already showing.
     */
    public void setLinkType(int type){
        LinkType = type;
    }

    /**
     * Preview surface inside the dialog, visible only while LinkType is 2.
     */
    public TXCloudVideoView getCloudVideoView() {
        return mCloudVideoView;
    }

    public void setLinkMicChoose(OnLinkMicChoose mModeChoose) {
        this.mModeChoose = mModeChoose;
    }

    //连麦弹框回调
    public interface OnLinkMicChoose {
        //连麦弹框：模式切换 1-语音,2-视频
        void OnMode(int mode);

        //发送 连麦模式
        void OnSend(int mode);

        //取消
        void OnCancel();
    }

}
