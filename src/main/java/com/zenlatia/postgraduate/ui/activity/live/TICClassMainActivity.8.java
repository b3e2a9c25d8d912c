package com.zenlatia.postgraduate.ui.activity.live;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.zenlatia.postgraduate.widget.jxa.BaseDialogUtils;
import com.zenlatia.postgraduate.widget.jxa.LiveBoardContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveEvaluateDilog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveWelfareDilog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live classroom screen that hosts the whiteboard and TRTC room containers and handles the
 * controller mask callbacks. Play mode 2 is the mode in which the activity window is made full
 * screen whenever a bottom dialog opens.
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener, ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    private RelativeLayout mRootLayout;
    private RelativeLayout mLayoutLink;
    private RelativeLayout mLayoutTitle;
    private RelativeLayout.LayoutParams mLayoutParamWindowMode;
    private RelativeLayout midLayout;
    private RelativeLayout mLayoutEdit;
    TRTCCloud mTrtcCloud;
    static TEduBoardController mBoard;
    private LiveRoomContainer roomContainer;
    private LiveBoardContainer boardContainer;
    private LiveControllerMask mControllerMask;
    private ImageView mCustomFloatButton;
    private LiveEvaluateDilog mLiveEvaluateDilog;
    /**
     * 1 is set for a mic-only link and 2 for a video link; 0 is the default before any link.
     * Because the field is static, every instance of this activity shares it, and it keeps its
     * value after an activity is gone.
     */
    static public int LinkStatus;
    protected String mUserID;
    protected String mUserSig;
    protected String mUserName = "";
    protected String mUserAvatar = "";
    private String mWelfareUrl;
    private LiveRoomBean.WelfarePopHistory mWelfareBean;
    private LiveWelfareDilog mWelfareDialog;
    private BaseDialogUtils mAddDialog;
    private List<String> labels;
    private Boolean hasEvaluateCourse;
    private String announcement = "";
    private String course_Id = "";
    private String ai_course_Id = "";
    boolean isWindowBoard = false;
    private boolean isShowEvluate;
    private ArrayList<String> mEvluateList = new ArrayList<>();
    private int live_status;
    private int pageIndex = 0;

    /**
     * The room steps run only inside the IM login success callback, so nothing joins the classroom
     * until login succeeds. The self nickname and avatar come from the cached user_name and
     * user_pic values.
     */
    @Override
    public void OnRefresh() {
        mBoard.refresh();
        TUIKit.login(mUserID, mUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TICClassMainActivity", "=====IM登录成功====");
                updataIMprofile();
                createClassroom();
                createClassroomGG();
                inRoom();
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(KVUtils.getString("user_name"));
                info.setFaceUrl(KVUtils.getString("user_pic"));
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("setSelfInfo 失败");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i("setSelfInfo 成功");
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // runOnUiThread keeps the toast on the main thread, whichever thread reports the
                // error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "房间登录失败，请退出重试");
                    }
                });
            }
        });
    }

    /**
     * Both existing bottom dialogs are closed first, so only the new welfare dialog is visible.
     * mWelfareBean must be set before this is called, because its image URLs are read right away.
     */
    public void setWelfareDialog() {
        if (this.mWelfareDialog != null && this.mWelfareDialog.isShowDialog()) {
            this.mWelfareDialog.dismissDialog();
        }

        if (this.mAddDialog != null && this.mAddDialog.isShowDialog()) {
            this.mAddDialog.dismissDialog();
        }

        this.mWelfareDialog = new LiveWelfareDilog();
        this.mWelfareDialog.setContext(this);
        String url;
        if (this.mControllerMask.getPlayMode() == 2) {
            // FLAG_FULLSCREEN (1024) on the activity window. It is cleared in the cancel listener
            // that is set after showDialog.
            this.getWindow().addFlags(1024);
            url = this.mWelfareBean.getImgLandscape();
            this.mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare_land);
        } else {
            url = this.mWelfareBean.getImgVeritical();
            this.mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare);
        }

        this.mWelfareDialog.setCancelable(false);
        this.mWelfareDialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TICClassMainActivity.this.mWelfareDialog.dismissDialog();
                TICClassMainActivity.this.askWalfareMess();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.mWelfareDialog.setOnClickListener(R.id.img_live_welfare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TICClassMainActivity.this.mWelfareDialog.dismissDialog();
                TICClassMainActivity.this.askWalfareMess();
                Log.i("tag", "mw=================" + TICClassMainActivity.this.mWelfareUrl);
                // For goods id 42, a welfare URL with no query gets
                // ?webView=1&payCate=welfare&payId=42 appended.
                TICClassMainActivity.this.startActivity((new Intent(TICClassMainActivity.this, LiveWelfareWebViewActivity.class)).putExtra(WebViewActivity.Companion.getKEY_URL(), Uri.parse(TICClassMainActivity.this.mWelfareUrl).buildUpon().appendQueryParameter("webView", "1").appendQueryParameter("payCate", "welfare").appendQueryParameter("payId", "" + TICClassMainActivity.this.mWelfareBean.getGoodsId()).toString()).putExtra("courseId", GraduateApplication.courseId).putExtra("AiCourseId", TICClassMainActivity.this.ai_course_Id));
                // After the purchase page is started, back handling leaves the live room.
                TICClassMainActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.mWelfareDialog.setUrl(url);
        this.mWelfareDialog.showDialog("dialog_type_bottom");
        // The dialog's window is reshaped after showDialog: pinned to Gravity.RIGHT (5),
        // WRAP_CONTENT wide and MATCH_PARENT tall (-2, -1), and itself full screen.
        if (this.mControllerMask.getPlayMode() == 2) {
            this.mWelfareDialog.getMShareDialog().getWindow().setGravity(5);
            this.mWelfareDialog.getMShareDialog().getWindow().setLayout(-2, -1);
            this.mWelfareDialog.getMShareDialog().getWindow().setFlags(1024, 1024);
            this.mWelfareDialog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TICClassMainActivity.this.getWindow().clearFlags(1024);
                }
            });
        }

    }

    /**
     * The dialog is built only when the adviser request succeeds. On failure only a toast is
     * shown. liveCourseId is sent as a multipart form field.
     */
    public void setAddTeacherDialog() {
        RequestBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("liveCourseId", course_Id).build();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, service -> service.getClassAdviserInfo(body), (bean) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功==4==");
            this.mAddDialog = new BaseDialogUtils();
            this.mAddDialog.setContext(this);
            if (this.mControllerMask.getPlayMode() == 2) {
                this.getWindow().addFlags(1024);
                this.mAddDialog.setLayoutId(R.layout.dialog_live_add_teacher_land);
            } else {
                this.mAddDialog.setLayoutId(R.layout.dialog_live_add_teacher);
            }
            this.mAddDialog.setCloseId(R.id.img_close);
            this.mAddDialog.showDialog("dialog_type_bottom");
            // Both add-teacher layouts must contain img_wechat and tv_title, because the cast and
            // setText rely on them.
            ImageView imgView = (ImageView) this.mAddDialog.getMShareDialog().findViewById(R.id.img_wechat);
            Glide.with(this).load(bean.getImageUrl()).into(imgView);
            TextView textView = (TextView) this.mAddDialog.getMShareDialog().findViewById(R.id.tv_title);
            textView.setText(bean.getDescInApp());
            if (this.mControllerMask.getPlayMode() == 2) {
                this.mAddDialog.getMShareDialog().getWindow().setGravity(5);
                this.mAddDialog.getMShareDialog().getWindow().setLayout(-2, -1);
                this.mAddDialog.getMShareDialog().getWindow().setFlags(1024, 1024);
                this.mAddDialog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TICClassMainActivity.this.getWindow().clearFlags(1024);
                    }
                });
            }

            // sendRequest takes Kotlin function types, so each Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }, (e) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据失败=====+getClassAdviserInfo" + e.getMessage());
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.OnlyTextToast(TICClassMainActivity.this, "请求失败");
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Evaluation opens only when isShowEvluate is true. In play mode 2, setWindow is called only
     * after showDialog, and the layout ids are set before it.
     */
    public void setEvaluateDialog() {
        if (!this.isShowEvluate) {
            LoginToastUtil.showCenterToast(this.getApplicationContext(), "暂不可评价");
        } else {
            this.mLiveEvaluateDilog = new LiveEvaluateDilog();
            this.mLiveEvaluateDilog.setContext(this);
            this.mLiveEvaluateDilog.setEvaList(this.mEvluateList);
            this.mLiveEvaluateDilog.setMEvaluateOnSelectListener(new LiveEvaluateDilog.evaluateOnSelectListener() {
                @Override
                public void onSelected(int star, String labels, String content) {
                    TICClassMainActivity.this.mLiveEvaluateDilog.dismissDialog();
                    TICClassMainActivity.this.getEvaluateData(star, labels, content);
                }
            });
            if (this.mControllerMask.getPlayMode() == 2) {
                this.getWindow().addFlags(1024);
                this.mLiveEvaluateDilog.setLayoutId(R.layout.dialog_live_land_evaluate);
                this.mLiveEvaluateDilog.setRcyLayoutId(R.layout.item_rcy_live_evaluate_land);
                this.mLiveEvaluateDilog.showDialog("dialog_type_bottom");
                this.mLiveEvaluateDilog.setWindow();
                this.mLiveEvaluateDilog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TICClassMainActivity.this.getWindow().clearFlags(1024);
                    }
                });
            } else {
                this.mLiveEvaluateDilog.setRcyLayoutId(R.layout.item_rcy_live_evaluate);
                this.mLiveEvaluateDilog.setLayoutId(R.layout.dialog_live_evaluate);
                this.mLiveEvaluateDilog.showDialog("dialog_type_bottom");
            }
        }

    }

    private void getEvaluateData(int star, String labels, String content) {
        // star is sent as its decimal string, for example 4 becomes "4". labels and content are
        // passed as received from the dialog.
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, service -> service.evaluateCourse((new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("courseId", course_Id).addFormDataPart("star", String.valueOf(star)).addFormDataPart("labels", labels).addFormDataPart("content", content).build()), (o) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功=5===");
            ToastUtils.OnlyTextToast(this, "提交成功");
            // Only a successful submit marks the course evaluated. A failure leaves
            // hasEvaluateCourse unchanged.
            this.hasEvaluateCourse = true;
            return Unit.INSTANCE;
        }, (e) -> {
            ToastUtils.OnlyTextToast(this, "提交失败");
            return Unit.INSTANCE;
        });
    }

    @Override
    public void OnClickMore() {
        goToMoreCourse();
    }

    @Override
    public void clickFloatClose() {
        try {
            JSONObject object = new JSONObject();
            object.put("source", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fullScreen(boolean isFull) {
        if (isFull) {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutLink.setVisibility(View.GONE);
        } else {
            // When leaving full screen, the edit and link bars come back only on page 0, so other
            // pages keep them hidden.
            if (this.pageIndex == 0) {
                mLayoutEdit.setVisibility(View.VISIBLE);
                mLayoutLink.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void LinkMic() {
        requestLinkMic(1);
    }

    @Override
    public void LinkVideo() {
        requestLinkMic(2);
    }

    @Override
    public void LinkVideoStopLocalPreview() {
        if (this.mTrtcCloud != null) {
            this.mTrtcCloud.stopLocalPreview();
        }

    }

    @Override
    public void setCancelLink() {
        cancelRequest();
    }

    @Override
    public void setFinishLink() {
        stopLinkMic();
        // Returns the board to the main area if the link moved it into the window.
        if (this.isWindowBoard) {
            changeWindow();
        }

    }

    @Override
    public void setLinkCancel() {
        // Local capture is stopped before the teacher's request is refused.
        if (this.mTrtcCloud != null) {
            this.mTrtcCloud.stopLocalPreview();
            this.mTrtcCloud.stopLocalAudio();
        }

        this.refuseTeacherLink();
        this.stopLinkMusic();
    }

    /**
     * Step order: stop the ring sound, switch role, start capture, then publish. Any status other
     * than 1 or 2 still switches role and publishes, but no local audio or video is started.
     * Nothing here runs, and LinkStatus stays unchanged, when mTrtcCloud is null.
     */
    @Override
    public void setLinkSend(int status) {
        this.stopLinkMusic();
        if (this.mTrtcCloud != null) {
            this.roomContainer.setStudentLink(true);
            this.mTrtcCloud.switchRole(20);
            if (status == 1) {
                this.mTrtcCloud.startLocalAudio();
                this.roomContainer.setStudentMess(this.mUserName, this.mUserAvatar);
                this.roomContainer.setStudentAvable(false);
            } else if (status == 2) {
                this.roomContainer.setStudentAvable(true);
                this.mTrtcCloud.startLocalAudio();
                // Stopping first means the preview is rebound to the student view rather than kept
                // on whatever view it used before.
                this.mTrtcCloud.stopLocalPreview();
                this.mTrtcCloud.startLocalPreview(true, this.roomContainer.getStudentVideoView());
            }

            this.mTrtcCloud.startPublishing(this.mUserID, 0);
            // While linked, the board sits in the small window so the room view can show the
            // student.
            if (!this.isWindowBoard) {
                this.changeWindow();
            }

            LinkStatus = status;
            this.setLinkSuccess();
            this.sendMyLinkMess();
        }

    }

    @Override
    public void setRefreshData() {
        this.pullChatRefresh(false);
    }

    @Override
    public void onStartFullScreenPlay() {
        Log.i("tag", "id===========2=");

        try {
            JSONObject object = new JSONObject();
            object.put("source", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mLayoutTitle.setVisibility(View.GONE);
        this.midLayout.setVisibility(View.GONE);
        this.boardContainer.initSize();
        this.roomContainer.initSize();
        // Whichever container is currently the small window gets play mode, and the other is
        // positioned for full screen.
        if (this.isWindowBoard) {
            this.roomContainer.setPlayMude(true);
            this.boardContainer.initPosition(true);
        } else {
            this.boardContainer.setPlayMude(true);
            this.roomContainer.initPosition(true);
        }

        this.roomContainer.setViewSize(false, !this.isWindowBoard);
        if (this.mRootLayout != null) {
            // The 0 ms post runs after the size and position changes above have been queued. It
            // then re-applies the same capture and publishing steps as setLinkSend for the current
            // LinkStatus, so a running link keeps the student's audio or video across the switch.
            this.mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TICClassMainActivity.this.mRootLayout.requestLayout();
                    TICClassMainActivity.this.mRootLayout.invalidate();
                    if (TICClassMainActivity.this.mTrtcCloud != null) {
                        if (LinkStatus == 1) {
                            roomContainer.setStudentLink(true);
                            mTrtcCloud.startLocalAudio();
                            roomContainer.setStudentMess(mUserName, mUserAvatar);
                            roomContainer.setStudentAvable(false);
                            mTrtcCloud.startPublishing(mUserID, 0);
                        } else if (LinkStatus == 2) {
                            roomContainer.setStudentLink(true);
                            roomContainer.setStudentAvable(true);
                            mTrtcCloud.startLocalAudio();
                            mTrtcCloud.stopLocalPreview();
                            mTrtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                            mTrtcCloud.startPublishing(mUserID, 0);
                        }
                    }

                }
            }, 0L);
        }

        if (this.mControllerMask != null) {
            this.mControllerMask.refreshData();
            this.mControllerMask.addAnnomcent(this.announcement);
        }

        // SOFT_INPUT_ADJUST_PAN (32) while full screen; onStopFullScreenPlay puts back
        // SOFT_INPUT_ADJUST_RESIZE (16).
        this.getWindow().setSoftInputMode(32);
        this.setCustomView(true);
    }

    public void setCustomView(Boolean isLand) {
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        Log.i("tag", "y===========" + this.mCustomFloatButton.getX() + "....." + width + isLand + "......" + height);
        if (isLand) {
            this.mCustomFloatButton.setImageResource(R.mipmap.img_live_welfare);
            this.mCustomFloatButton.getX();
            // The landscape target uses the display height, kept 300 px from the far edge. For
            // example, a height of 1080 gives translationX 780.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mCustomFloatButton, "translationX", new float[]{(float) (height - 300)});
            animator.setDuration(100L);
            animator.start();
            ((RelativeLayout.LayoutParams) this.mCustomFloatButton.getLayoutParams()).setMargins(0, 200, ViewUtil.dp2px(this, 20.0F), width / 5 * 3);
        } else {
            this.mCustomFloatButton.setImageResource(R.mipmap.img_live_welfare_right);
            // x is read before the animation starts, so the button slides from -x back to 0.
            float x = this.mCustomFloatButton.getX();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mCustomFloatButton, "translationX", new float[]{-x, 0.0F});
            animator.setDuration(100L);
            animator.start();
            ((RelativeLayout.LayoutParams) this.mCustomFloatButton.getLayoutParams()).setMargins(ViewUtil.dp2px(this, 20.0F), 200, 0, ViewUtil.dp2px(this, 160.0F));
        }

    }

    @Override
    public void onStopFullScreenPlay() {
        try {
            JSONObject object = new JSONObject();
            object.put("source", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mLayoutTitle.setVisibility(View.VISIBLE);
        this.midLayout.setVisibility(View.VISIBLE);
        this.boardContainer.initSize();
        this.roomContainer.initSize();
        if (this.isWindowBoard) {
            // In window-board mode the room takes back the saved window-mode layout params instead
            // of its full-screen position.
            this.roomContainer.setLayoutParams(this.mLayoutParamWindowMode);
            this.roomContainer.setPlayMude(false);
            this.boardContainer.initPosition(false);
        } else {
            this.boardContainer.setPlayMude(false);
            this.roomContainer.initPosition(false);
        }

        // The float button is repositioned before the room view is resized.
        this.setCustomView(false);
        this.roomContainer.setViewSize(true, !this.isWindowBoard);
        if (this.mRootLayout != null) {
            this.mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TICClassMainActivity.this.mRootLayout.requestLayout();
                    TICClassMainActivity.this.mRootLayout.invalidate();
                }
            }, 0L);
        }

        this.getWindow().setSoftInputMode(16);
    }

    @Override
    public void onClickFloatCloseAllBtn() {
        Log.i("tag", "shenme============");
        quitClass();
    }

    @Override
    public void onClickSmallReturnBtn() {
        // Live status 5 quits the class directly. Any other status asks the mask for play mode 3.
        if (this.live_status == 5) {
            quitClass();
        } else {
            if (this.mControllerMask != null) {
                this.mControllerMask.requestPlayMode(3, false);
            }

        }
    }

    @Override
    public void onStartFloatWindowPlay() {
        this.unregisterHomeKeyReceiver(this);
        // moveTaskToBack(true) sends the whole task to the background without finishing this
        // activity. The home-key receiver is unregistered first.
        moveTaskToBack(true);
    }

}
