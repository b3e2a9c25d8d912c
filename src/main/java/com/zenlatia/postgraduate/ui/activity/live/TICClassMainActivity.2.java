package com.zenlatia.postgraduate.ui.activity.live;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.jxa.HomeWatcherReceiver;
import com.zenlatia.postgraduate.widget.jxa.LiveConfirmLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveEvaluateDilog;
import com.zenlatia.postgraduate.widget.jxa.LocalBroadcastUtils;
import com.zenlatia.postgraduate.widget.jxa.SuperPlayerBroadcastReceiver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.demo.im.base.IMEventListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 直播课堂页面：处理老师端发来的群消息与指令，并在创建时初始化房间
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener,TICEventListener,
        ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    public static int LinkStatus;
    public static String LiveAvatar = "";
    public static String LiveName = "";
    protected long XiaoJingId;
    private CountDownTimer countDownTimer;
    private Long courseRealStartTime;
    private int live_status;
    private ImageView mAddTacher;
    private LiveConfirmLinkMicDialog mConfirmLinkMicDialog;
    private LiveControllerMask mControllerMask;
    private ImageView mCustomFloatButton;
    private ImageView mEvaluate;
    private HomeWatcherReceiver mHomeReceiver;
    private ImageView mImgRefresh;
    private LiveEvaluateDilog mLiveEvaluateDilog;
    protected String mUserID;

    protected int mRoomId;

    private ArrayList<View> mViewList;
    private LiveRoomBean.WelfarePopHistory mWelfareBean;
    private int heightPortrait = 0;
    private String announcement = "";
    private String course_Id = "";
    private String ai_course_Id = "";

    /** 是否开启了全员禁言*///单个用户禁言
    private boolean bannedAll = false, selfHasBeenBanned = false;
    private String lastChatTime = "";

    //私有IM回调 群组和自定义消息
    private IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onNewMessages(List<TIMMessage> list) {
            super.onNewMessages(list);
            Log.d("TICClassMainActivity","onNewMessages,收到一条消息"+list.size());
            for (int i = 0; i < list.size(); i++) {
                TIMMessage timMessage = list.get(i);
                TIMConversationType type = timMessage.getConversation().getType();
                Log.d("TICClassMainActivity","onNewMessages,消息的type="+type);
                if (type==TIMConversationType.Group){
                    String id = timMessage.getConversation().getPeer();
                    Log.d("TICClassMainActivity","onNewMessages,群组消息，群ID"+id);
                    //非教师群接收处理
                    if (id.equals(mRoomId+"_gg")){
                        TIMElem timElem = timMessage.getElement(0);
                        TIMElemType elemType = timElem.getType();
                        if (elemType==TIMElemType.Text){
                            timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.d("TICClassMainActivity","onNewMessages, 还是获取不到昵称 code="+i+"  desc="+s);
                                    TIMTextElem textElem = (TIMTextElem) timElem;
                                    addMessToView("未知神秘用户",textElem.getText(),true);
                                }
                                @Override
                                public void onSuccess(TIMUserProfile timUserProfile) {
                                    Log.d("TICClassMainActivity","onNewMessages,获取到昵称 ="+timUserProfile.getNickName());
                                    String indentify = timUserProfile.getIdentifier();
                                    TIMTextElem textElem = (TIMTextElem) timElem;
                                    if ("".equals(timUserProfile.getNickName())){
                                        if (indentify.contains("teacher")){
                                            addMessToView("未知神秘用户",textElem.getText(),false);
                                        }else{
                                            addMessToView("未知神秘用户",textElem.getText(),true);
                                        }
                                    }else{
                                        if (indentify.contains("teacher")){
                                            addMessToView(timUserProfile.getNickName(),textElem.getText(),false);
                                        }else{
                                            addMessToView(timUserProfile.getNickName(),textElem.getText(),true);
                                        }
                                    }

                                }
                            });
                        }else if (elemType==TIMElemType.Custom){
                            TIMCustomElem customElem = (TIMCustomElem) timElem;
                            String ext = new String(customElem.getExt());
                            //公告
                            if ("announcement".equals(ext)){
                                announcement = new String(customElem.getData());
                                    updataPlacard(announcement);

                            }
                        }
                        //教师上课群接收处理
                    }else if (id.equals(String.valueOf(mRoomId))){
                        //自定义消息接收
                        TIMElem timElem = timMessage.getElement(0);
                        if (timElem.getType()==TIMElemType.Custom){
                            TIMCustomElem customElem = (TIMCustomElem) timElem;
                            Log.d("TICClassMainActivity","onNewMessages,自定义消息的ext="+new String(customElem.getExt())+"...."+new Gson().toJson(customElem));
                            Log.d("TICClassMainActivity","onNewMessages,自定义消息的extdata="+new String(customElem.getData()));
                            //上课指令
                            if ("classbegins".equals(new String(customElem.getExt()))) {
                                live_status=4;
                                courseRealStartTime = System.currentTimeMillis();
                                setAnimator();
                                startLive();
                                //下课指令
                            } else if ("classover".equals(new String(customElem.getExt()))) {
                                //收到结束指令后，自动关闭答疑窗口
                                if (mConfirmLinkMicDialog != null && mConfirmLinkMicDialog.isShowing()) {
                                    hideTeacherConsent();
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (mLiveEvaluateDilog!=null&&mLiveEvaluateDilog.isShowDialog()){
                                    mLiveEvaluateDilog.dismissDialog();
                                }
                                live_status=5;
                                //奖状view隐藏
                                mCustomFloatButton.setVisibility(View.GONE);
                                stopLive(new String(customElem.getData()));
                                //新用户进入
                            } else if ("newuser".equals(new String(customElem.getExt()))) {
                                if ("".equals(timMessage.getSenderNickname())) {
                                    Log.d("TICClassMainActivity","onNewMessages,获取不到昵称");
                                    timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                        @Override
                                        public void onError(int i, String s) {
                                            Log.d("TICClassMainActivity","onNewMessages, 还是获取不到昵称 code="+i+"  desc="+s);
                                            addUserJoin("未知神秘用户");
                                        }

                                        @Override
                                        public void onSuccess(TIMUserProfile timUserProfile) {
                                            Log.d("TICClassMainActivity","onNewMessages,获取到昵称 ="+timUserProfile.getNickName());
                                            if ("".equals(timUserProfile.getNickName())){
                                                addUserJoin("未知神秘用户");
                                            }else {
                                                addUserJoin(timUserProfile.getNickName());
                                                
                                            }

                                        }
                                    });
                                } else {
                                    addUserJoin(timMessage.getSenderNickname());
                                }
                                //禁言处理
                            } else if ("banned".equals(new String(customElem.getExt()))) {
                                Log.d("TICClassMainActivity","onNewMessages,收到禁言通知");
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String type = jsonObject.getString("type");
                                    if ("all".equals(type)) {//全员禁言
                                        Log.d("TICClassMainActivity","onNewMessages,全员禁言");
                                        boolean status = jsonObject.getBoolean("status");
                                        bannedAll = status;
                                    } else if ("single".equals(type)) {//单个禁言

                                        Log.d("TICClassMainActivity","onNewMessages,单人禁言");
                                        String userId = jsonObject.getString("userId");
                                        if (mUserID.equals(userId)) {
                                            Log.d("TICClassMainActivity","onNewMessages,你被禁言");
                                            boolean status = jsonObject.getBoolean("status");
                                            selfHasBeenBanned = status;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //刷新在线状态
                            } else if ("refresh".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("come")) {
                                        int come = jsonObject.getInt("come");
                                        if (1 == come) {
                                            Log.d("TICClassMainActivity","onNewMessages,收到刷新在线状态");
                                            sendUserStatus();
                                        }
                                    }

                                    if (jsonObject.has("onlineNum")) {
                                        //在线人数 不用处理
                                    }

                                    if (jsonObject.has("applyNum")) {
                                        //举手人数
                                        refreshLinkNum(String.valueOf(jsonObject.getInt("applyNum")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //强制结束连麦
                            } else if ("forceFinishLive".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        if (userId.equals(String.valueOf(XiaoJingId))) {
                                            if (LinkStatus == 1 || LinkStatus == 2) {
                                                stopLinkMic();
                                                ToastUtils.OnlyTextToast(TICClassMainActivity.this,
                                                        "老师已结束了连麦");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //需要建议时提醒答疑
                            } else if ("tell_tea_suggest_call".equals(new String(customElem.getExt()))) {
                                //播放模式为2时关闭评价弹框
                                int mode = mControllerMask.getPlayMode();
                                if (mode==2){
                                    if (mLiveEvaluateDilog!=null&&mLiveEvaluateDilog.isShowDialog()){
                                        mLiveEvaluateDilog.dismissDialog();
                                    }
                                }
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        if (userId.equals(String.valueOf(XiaoJingId))) {
                                            if (LinkStatus == 0 || LinkStatus == 3) {
                                                showTeacherConsent(2, 2);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //取消需要建议
                            } else if ("tell_tea_cancel_suggest_call".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        if (userId.equals(String.valueOf(XiaoJingId))) {
                                            //隐藏连麦窗口
                                            hideTeacherConsent();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //老师拒绝申请
                            } else if ("tell_tea_refuse_apply_call".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        if (userId.equals(String.valueOf(XiaoJingId))) {
                                            refuseStudentLinkMic();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //同意了的举手的连麦申请
                            } else if ("tell_tea_agree_apply_call".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        if (userId.equals(String.valueOf(XiaoJingId))) {
                                            if (jsonObject.has("tellType")) {
                                                String type = jsonObject.getString("tellType");

                                                if (type.equals("audio")) {
                                                    //语音
                                                    showTeacherConsent(1, 1);
                                                } else if (type.equals("video")) {
                                                    //视频
                                                    showTeacherConsent(1, 2);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //老师问同学的信息
                            } else if ("tell_stu_ask_user_info".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("askUserId")) {
                                        String askUserId = jsonObject.getString("askUserId");
                                        //过滤自己的ID
                                        if (!askUserId.equals(String.valueOf(XiaoJingId))) {
                                            if (LinkStatus == 1 || LinkStatus == 2) {
                                                sendMyLinkMess();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //同学答复
                            } else if ("tell_stu_reply_user_info".equals(new String(customElem.getExt()))) {
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("userId")) {
                                        String userId = jsonObject.getString("userId");
                                        //自己发送的自己不接收
                                        if (!userId.equals(String.valueOf(XiaoJingId))) {
                                            if (jsonObject.has("name")) {
                                                LiveName = jsonObject.getString("name");
                                            }
                                            if (jsonObject.has("headUrl")) {
                                                LiveAvatar = jsonObject.getString("headUrl");
                                            }
                                            refreshLiveUser();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //隐藏老师的消息
                            } else if ("tell_all_delete_teacher_message".equals(new String(customElem.getExt()))) {
                                hideTeacherMess();
                            }else  if ("adminBroadcast".equals(new String(customElem.getExt()))){
                                String data = new String(customElem.getData());
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    if (jsonObject.has("type")){
                                        String type = jsonObject.getString("type");
                                        //在线人数
                                        if ("groupOnlineCount".equals(type)){
                                            if (jsonObject.has("count")){
                                                int count = jsonObject.getInt("count");
                                                refreshOnLineNum(String.valueOf(count));
                                            }
                                            //弹出福利弹框
                                        }else  if ("welfarePopUp".equals(type)){
                                            String uid = jsonObject.getString("userId");
                                            //uid空，说明是发给所有人的，uid与我有关，说明是我的
                                            if (uid.isEmpty()||uid.equals(String.valueOf(XiaoJingId))){
                                                mCustomFloatButton.setVisibility(View.VISIBLE);
                                                mWelfareBean = new Gson().fromJson(jsonObject.getString("info"),
                                                        LiveRoomBean.WelfarePopHistory.class);
                                                setWelfareDialog();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if ("tell_all_delete_teacher_message".equals(new String(customElem.getExt()))){
                                hideTeacherMess();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onForceOffline() {
           
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置状态栏颜色
        StatusBarUtils.setColor(this, Color.parseColor("#1C2433"));
        setContentView(R.layout.activity_ticclass_main);
        //软键盘弹起时调整布局，不遮挡
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lastChatTime = "";
        heightPortrait = (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.5625f);
        //关闭悬浮窗
        Intent closeIntent = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        closeIntent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE,
                SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All);
        LocalBroadcastUtils.send(this, closeIntent);
       
        if (getResources().getString(R.string.action_package).equals(getIntent().getAction())) {
            Uri liveUrl = getIntent().getData();
            course_Id = liveUrl.getQueryParameter("courseId");
        } else {
            course_Id = getIntent().getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========" + course_Id);

        ai_course_Id = getIntent().getStringExtra("AiCourseId");

        mViewList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", getIntent().getStringExtra("SOURCE"));

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        //设置退出标记
        GraduateApplication.onBackActivityType = 1;
        GraduateApplication.courseId = course_Id;
        GraduateApplication.mBackActivityStatus = false;
        initView();
        initWebView();
        initPostiton();
        initEdit();
        getData(course_Id, ai_course_Id);
        //监听Home键
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeWatcherReceiver();
            mHomeReceiver.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d("TICClassMainActivity", "Home键广播====OnClickHome");
                    GraduateApplication.mBackActivityStatus = true;
                    unregisterHomeKeyReceiver(TICClassMainActivity.this);
                    //按Home键离开时结束连麦
                    if (LinkStatus == 1 || LinkStatus == 2) {
                        stopLinkMic();
                    }
                }
            });
            IntentFilter intent = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(mHomeReceiver, intent);
        }
        //评价弹框
        mEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEvaluateDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //添加老师弹框
        mAddTacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddTeacherDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //奖状弹框
        mCustomFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWelfareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击刷新
        mImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getUserData();
    }
}
