package com.zenlatia.postgraduate.ui.activity.live;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.zenlatia.postgraduate.widget.jxa.HomeWatcherReceiver;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveLectureDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.zenlatia.postgraduate.widget.jxa.LocalBroadcastUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener,
        ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {


    //老师和学生所需要打开的功能
    private boolean teacherVideoAvailable;
    private boolean teacherAudioAvailable;
    private boolean studentVideoAvailable;
    private boolean studentAudioAvailable;

    public static int LinkStatus;

    private int requstLinkMode = 0;

    boolean isWindowBoard = false;

    private boolean isShowEvluate;
    private String mWelfareUrl;
    private Boolean hasEvaluateCourse;
    private LiveRoomBean.WelfarePopHistory mWelfareBean;
    private ImageView mCustomFloatButton;
    private RelativeLayout mRLAnnouncement;
    private TextView mTVTitle;
    private TextView mLinkHint;
    private CircleImageView mIVAvatar;
    private ImageView mLinkMic;

    private ImageView mEvaluate;
    private TextView mTextViewLiveQueue;

    private int live_status;
    private SwipeRefreshLayout mRefreshLayout;
    private LiveRoomContainer roomContainer;

    private HomeWatcherReceiver mHomeReceiver;
    private LiveControllerMask mControllerMask;

    LiveLectureDialog mLectureDialog;
    private ChatMessPortraitAdapter mChatMessPortraitAdapter;

    private ArrayList<String> mEvluateList = new ArrayList<>();
    private ArrayList<UserMessage> mMessList = new ArrayList<>();

    protected int mRoomId;
    protected String mUserID;
    protected String mUserSig;
    protected String mUserName = "";


    protected String mUserAvatar = "";
    private String announcement = "";
    private String teacher_name = "";
    private String teacher_avatar = "";
    private String course_Id = "";
    private String ai_course_Id = "";
    private String shareImageUrl = "";
    private String shareDesc = "";
    private String shareUrl = "";
    private String shareTitle = "";
    //是否全部禁言
    private boolean bannedAll = false;
    //自己是否被禁言
    private boolean selfHasBeenBanned = false;
    private boolean isEquals = true;

    protected long XiaoJingId;

    private int refreshInfoTime;
    private String lastChatTime = "";


    private CountDownTimer countDownTimer;
    private Long courseRealStartTime;


    private void getUserData() {
        RetrofitManager.getInstance().createReq(LiveService.class).getBasicInfoOfUser()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<JXAUserInfo.DataBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<JXAUserInfo.DataBean> data) {
                        // XiaoJingId is set only for a successful response that has data. Errors
                        // leave it unchanged.
                        if (data.isSuccess() && data.getData() != null) {
                            XiaoJingId = Long.parseLong(data.getData().userId);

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
     * home键广播注销
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.d("TICClassMainActivity", "Home键广播====unregisterHomeKeyReceiver");
        // Setting the field to null after unregistering keeps a second call from unregistering the
        // same receiver twice, which would throw.
        if (null != mHomeReceiver) {
            context.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String courseId = "";
        // A deep link whose action matches action_package carries the id as the "courseId" query
        // parameter. Other intents carry it as the "COURSEID" extra.
        if (getResources().getString(R.string.action_package).equals(intent.getAction())) {
            courseId = intent.getData().getQueryParameter("courseId");
        } else {
            courseId = intent.getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========new====" + courseId);
        // Null when the extra is absent. getData then picks the plain live-room request instead of
        // the AI one.
        ai_course_Id = intent.getStringExtra("AiCourseId");
        GraduateApplication.onBackActivityType = 1;
        GraduateApplication.courseId = courseId;
        GraduateApplication.mBackActivityStatus = false;
        // Register the home-key watcher only once. Pressing home unregisters it and sets the field
        // to null, so the next new intent registers it again.
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeWatcherReceiver();
            mHomeReceiver.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d("TICClassMainActivity", "Home键广播====OnClickHome");
                    GraduateApplication.mBackActivityStatus = true;
                    unregisterHomeKeyReceiver(TICClassMainActivity.this);
                }
            });
            // The system sends CLOSE_SYSTEM_DIALOGS when the home key is pressed, which is the
            // signal this receiver watches for.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(mHomeReceiver, intentFilter);
        }
        // course_Id still holds the previous course here, because it is only overwritten at the
        // end of this method. The match ignores case. A match keeps the current room and only asks
        // the mask to restore its play mode.
        if (course_Id.equalsIgnoreCase(courseId)) {
            Log.d("TICClassMainActivity", "====直播间:进入的是同一个==" + course_Id);
            isEquals = true;
            if (mControllerMask != null) {
                mControllerMask.requestPlayMode(1, false);
            }


        } else {
            Log.d("TICClassMainActivity", "====直播间:进入的是不同的==" + courseId);
            // Switching courses clears chat, evaluation, welfare, link-mic and window state before
            // the new room loads, so nothing from the old course shows in the new one.
            mMessList.clear();
            mControllerMask.setMessList(mMessList);
            mChatMessPortraitAdapter.notifyDataSetChanged();
            hasEvaluateCourse = false;
            courseRealStartTime = 0L;
            mCustomFloatButton.setVisibility(View.GONE);
            mEvaluate.setVisibility(View.GONE);
            mTextViewLiveQueue.setVisibility(View.GONE);
            hideEvalue();
            lastChatTime = "";
            isEquals = false;
            quitTempClass();
            roomContainer.setStudentAvable(false);
            roomContainer.setStudentLink(false);
            teacherVideoAvailable = false;
            teacherAudioAvailable = false;
            studentVideoAvailable = false;
            studentAudioAvailable = false;
            requstLinkMode = 0;
            if (mControllerMask != null) {
                mControllerMask.unStart();
            }
            // Leave window-board mode before reloading, so the new room starts in the default
            // layout.
            if (isWindowBoard) {
                changeWindow();
            }
            // Broadcast locally to close any floating player still showing the previous room.
            Intent liveRoomFloatClose = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
            liveRoomFloatClose.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close);
            LocalBroadcastUtils.send(this, liveRoomFloatClose);
            final String newCourseId = courseId;
            // The reload runs 100 ms later, after the resets above. course_Id is assigned
            // synchronously below, so getData and requestSuccess already see the new id when they
            // build shareUrl.
            mTVTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mControllerMask != null) {
                        //状态重置
                        mControllerMask.setModeWindow();
                        mControllerMask.setCourseId(newCourseId);
                    }
                    getData(newCourseId, ai_course_Id);
                }
            }, 100);

            try {
                JSONObject event = new JSONObject();
                event.put("source", intent.getStringExtra("SOURCE"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        course_Id = courseId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class,
                service -> service.getCoureRecommend(course_Id),
                bean -> {
                    Log.d("TICClassMainActivity", "=====请求直播间数据成功6====");
                    // View and room-container changes are posted to the UI thread.
                    runOnUiThread(() -> {
                        if (bean != null && roomContainer != null && bean.getLive_status() == 4 && bean.getCourseTeacherSetting() != null && bean.getCourseTeacherSetting().getRoomAvble() == 1) {
                            // Only when the course is live (status 4) and the room setting is 1
                            // does this claim the "$main" slot for the local user. If that slot is
                            // held by this user but carries no video, it is released and the
                            // student link flags are cleared.
                            TRTCVideoLayout selfVideoLayout = roomContainer.initLinkModel(SELF_USERID + "$main", SELF_USERID, true, 2000);
                            if (selfVideoLayout != null && selfVideoLayout.isInSelfUsed() && !selfVideoLayout.isVideoAvailable()) {
                                roomContainer.unInitLinkModel(SELF_USERID + "$main", SELF_USERID);
                                roomContainer.setStudentAvable(false);
                                roomContainer.setStudentLink(false);
                            }
                        }
                    });
                    return Unit.INSTANCE;
                },
                e -> {

                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * The floating player is 160x120 dp at the top-left corner and caches at most one item.
     */
    private void initPostiton() {
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 开启悬浮窗播放
        prefs.enableFloatWindow = true;
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = ViewUtil.dp2px(this, 160);
        rect.height = ViewUtil.dp2px(this, 120);
        prefs.floatViewRect = rect;
        prefs.maxCacheItem = 1;
    }

    private void getData(final String courseId, String aicourseid) {
        mCustomFloatButton.setVisibility(View.GONE);
        announcement = "";
        mRLAnnouncement.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class,
                service -> {
                    // A non-null AI course id selects the AI live-room endpoint. Otherwise the
                    // plain live-room endpoint is used.
                    if (aicourseid != null) {
                        return service.getAiLiveRoom(courseId, aicourseid);
                    } else {
                        return service.getLiveRoom(courseId);
                    }

                },
                bean -> {
                    Log.d("TICClassMainActivity", "=====请求直播间数据成功====");
                    // TRTC and the classroom SDK are set up before requestSuccess, which may start
                    // the live stream right away.
                    initTrtc();
                    initTEdu();
                    requestSuccess(bean);
                    hasEvaluateCourse = bean.getHasEvaluateCourse();
                    mWelfareUrl = bean.getWelfareUrl();
                    if (!bean.getWelfarePopHistory().isEmpty()) {
                        mCustomFloatButton.setVisibility(View.VISIBLE);
                        mWelfareBean = bean.getWelfarePopHistory().get(0);
                    } else {
                        mCustomFloatButton.setVisibility(View.GONE);
                    }
                    // The start time must match "yyyy-MM-dd HH:mm:ss". If parsing fails,
                    // courseRealStartTime and the evaluation timer are left as they were.
                    if (!bean.courseRealStartTime.isEmpty()) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            courseRealStartTime = df.parse(bean.courseRealStartTime).getTime();
                            setAnimator();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    return Unit.INSTANCE;
                },
                e -> {
                    // A failed room load closes the activity instead of leaving an empty room on
                    // screen.
                    Log.d("TICClassMainActivity", "=====请求直播间数据失败=====" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        finish();
                    });
                    return Unit.INSTANCE;
                }
        );
    }

    private void setAnimator() {
        // The evaluation prompt is tied to 50 minutes after the course's real start. Integer
        // division truncates, so 50 min 59 s gives min = 50, which does not pass the "> 50" check
        // and leaves it to the timer.
        Long timeDiff = System.currentTimeMillis() - courseRealStartTime;
        Long min = timeDiff / 1000 / 60;
        if (min > 50) {
            mEvaluate.setVisibility(View.VISIBLE);
            showEvalue();
        }
        if (countDownTimer == null) {
            // 3000000 ms is 50 minutes, so the timer fires at the 50-minute mark. For example, a
            // start 20 minutes ago gives timeDiff = 1200000 and a run of 1800000 ms. The timer is
            // created only while countDownTimer is null, so later calls do not restart it.
            countDownTimer = new CountDownTimer(3000000 - timeDiff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mEvaluate.setVisibility(View.VISIBLE);
                    showEvalue();
                }
            }.start();
        }

    }

    private void requestSuccess(LiveRoomBean bean) {
        // LinkStatus is static, so it is shared by every instance. It is reset to 0 on each room
        // load.
        LinkStatus = 0;
        mUserName = KVUtils.getString("user_name");
        mUserAvatar = KVUtils.getString("user_pic");
        // This overwrites any id that getUserData set, using the cached value.
        XiaoJingId = KVUtils.getLong("jxa_user_id");
        refreshInfoTime = bean.getRefreshInfoTime();
        mUserID = bean.getUserIdForIm();
        mUserSig = bean.getUserSigForIm();
        mRoomId = bean.getCourse().getRoomId();
        live_status = bean.getCourse().getStatus();
        List<LiveRoomBean.AnnouncementsBean> announcements = bean.getAnnouncements();
        if (announcements.size() > 0) {
            announcement = announcements.get(0).getContent();
        }
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> teahers =
                bean.getCourse().getTeacherSetting().getTeahers();
        if(teahers != null && teahers.size() > 0 && teahers.get(0) != null){
            teacher_name = teahers.get(0).getName();
            teacher_avatar = teahers.get(0).getProfilePicUrl();
        }
        shareUrl = bean.getShareUrl() + "?courseId=" + course_Id;
        shareImageUrl = bean.getCourse().getShareSetting().getImg();
        shareDesc = bean.getCourse().getShareSetting().getDesc();
        shareTitle = bean.getCourse().getShareSetting().getTitle();
        bannedAll = bean.getCourse().isBannedAll();
        selfHasBeenBanned = bean.getCourse().isSelfHasBeenBanned();
        mControllerMask.setPlayState(live_status);
        mTVTitle.setText(teacher_name);
        if(teacher_avatar != null && !"".equals(teacher_avatar)){
            Glide.with(mIVAvatar).load(teacher_avatar).into(mIVAvatar);
        }
        setFullScreenName(teacher_name);
        setFullScreenAvatar(teacher_avatar);
        // Any status other than 4 disables link-mic, dims its hint and hides the video container.
        // Only status 4 starts the live stream.
        if (live_status != 4) {
            mLinkMic.setImageResource(R.mipmap.ico_live_unlive);
            mLinkHint.setAlpha(0.2f);
            mLinkHint.setText("申请连麦");
            roomContainer.setVisibility(View.GONE);
        } else {
            startLive();
        }

        // Profile update, classroom creation and entering the room all happen only after IM login
        // succeeds. A failed login shows a toast and does not enter the room.
        TUIKit.login(mUserID, mUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TICClassMainActivity", "=====IM登录成功====");
                updataIMprofile();
                createClassroom();
                createClassroomGG();
                inRoom();

            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(errCode + " " + errMsg);
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "房间登录失败，请退出重试");
                    }
                });
            }
        });

        if (!"".equals(announcement) && announcement != null) {
            addAnnounCement(announcement);
        }
        List<LiveRoomBean.CommentsLast> commentsLast = bean.getCommentsLast();
        // The first comment's time becomes lastChatTime. The list is assumed non-null.
        if (commentsLast.size() > 0) {
            lastChatTime = commentsLast.get(0).getTime();
        }
        for (LiveRoomBean.CommentsLast data : commentsLast) {
            // Role 1 marks the message with the flag set to true. Every other role is added with
            // false.
            if (data.getRole() == 1) {
                addMessToView(data.getUserName(), data.getContent(), true);
            } else {
                addMessToView(data.getUserName(), data.getContent(), false);

            }
        }

        // Commenting is enabled only when commentSupport is exactly 1.
        if (bean.getCourse().getCommentSupport() != 1) {
            hideEdit();
        } else {
            showEdit();
        }
        if (bean.getCourse().getStudentHotWords().size() > 0) {
            initHotWord(bean.getCourse().getStudentHotWords());
            mControllerMask.initHotWord(bean.getCourse().getStudentHotWords());
        }

        if (mLectureDialog != null) {
            mLectureDialog.setData(bean.getCourse().getCourseSetting().getCoursewareInfos(),
                    bean.getAdvertisements(), bean.getCoursesRecommend(), bean.getShareUrl(), bean.getSelfWebviewUrl());
        }

        if (bean.getCourse().getEvaluationSetting() != null && bean.getCourse().getEvaluationSetting().getOpen() == 1) {
            isShowEvluate = true;
            // A fresh list is used on each load so labels from an earlier course do not pile up.
            mEvluateList = new ArrayList<>();
            mEvluateList.addAll(bean.getCourse().getEvaluationSetting().getLabel());
        } else {
            isShowEvluate = false;
        }
    }


    private void updataIMprofile() {
        HashMap<String, Object> profileParam = new HashMap<String, Object>();
        profileParam.put("Tag_Profile_IM_Nick", mUserName);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileParam, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TICClassMainActivity", "modifySelfProfile failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TICClassMainActivity", "modifySelfProfile success");
            }
        });
    }

    private void updataPlacard(String mess) {
        // "".equals(null) is false, so a null message also reaches the null check and is skipped.
        if (!"".equals(mess) && mess != null) {
            addAnnounCement(mess);
            mControllerMask.addAnnomcent(mess);
        }
    }

}
