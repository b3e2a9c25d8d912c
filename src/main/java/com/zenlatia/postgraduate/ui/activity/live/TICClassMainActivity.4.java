package com.zenlatia.postgraduate.ui.activity.live;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.zenlatia.postgraduate.widget.jxa.BottomShareDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveBoardContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveConfirmLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveLaunchLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveLectureDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveStopLinkDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播主界面
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener, ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    //bar
    protected String mUserID;
    protected String mUserName = "";
    protected String mUserAvatar = "";
    private ImageView mIVBack;//返回按钮
    /**
     * The link button only reacts while this equals 4. Any other value only records the click.
     */
    private int live_status ;//直播状态，4为直播中
    private int heightPortrait = 0;
    private String course_Id = "";
    private RelativeLayout mLayoutTitle;
    private TextView mTVTitle;//白板地址
    private CircleImageView mIVAvatar;//主讲头像

    //body

    //直播视频&PPT窗口
    private LiveBoardContainer boardContainer;
    private LiveControllerMask mControllerMask;
    private LiveControllerFloat mControllerFloat;
    private TXCloudVideoView mFloatVideoView, mFloatStudentVideoView;
    private TextView mTextViewLiveQueue;//直播排队人数
    private TextView mTextViewLivePeople;//直播人数
    private WebView mWebView;
    private ImageView mIVWebViewBack;//网页返回
    private TextView mTVWebViewTitle;//网页标题

    //日志信息
    private RecyclerView mRVChat;//聊天信息
    private EditText mEditMess;//输入框
    private RelativeLayout midLayout;//中间聊天区域
    private LiveRoomContainer roomContainer;
    private RelativeLayout.LayoutParams mLayoutParamWindowMode;//窗口模式下布局PPT播放视频图层params
    private RelativeLayout.LayoutParams mChangeViewIcoParams;
    private ImageView changeViewico;
    private SwipeRefreshLayout mRefreshLayout;

    //权限迭代 上麦请求弹窗
    //TRTCCloud为TRTC的Android SDK核心类，
    // 用于实现基本功能，包括进入或退出音视频房间、发布和取消发布音视频流、音视频通话相等
    TRTCCloud mTrtcCloud;
    private int requstLinkMode = 0;//上麦请求类型
    private LiveLaunchLinkMicDialog mLinkMicDialog;//发起上麦申请弹窗
    private LiveStopLinkDialog mStopLinkDialog;//结束连麦的弹窗
    private LiveConfirmLinkMicDialog mConfirmLinkMicDialog; //连麦确认弹窗 老师发起上麦 学生可选择上麦
    private LiveExitLinkDialog mExitLinkDialog;//退出直播
    private FrameLayout fl_root;
    private RelativeLayout mRootLayout;
    private ImageView mCustomFloatButton;

    //上麦处理
    boolean isWindowBoard = false;

    //右侧处理
    private RelativeLayout mLayoutLink;
    private TextView mLinkHint;
    private ImageView mLinkMic;


    //点赞播放资源
    private MediaPlayer mResultMediaPlayer;

    //公告
    private RelativeLayout mRLAnnouncement;
    private TextView mTVPlacard;
    private ImageView mPlacardClose;

    //聊天相关
    private TextView mTVRVHint;
    private TextView mTVUserJoin;
    private ArrayList<UserMessage> mMessList = new ArrayList<>();
    private ChatMessPortraitAdapter mChatMessPortraitAdapter;
    private Runnable mHideUserJoinRunnable;

    private ImageView mAddTacher, mEvaluate, mImgRefresh;
    private AssetManager mAssetManager;

    private ArrayList<View> mViewList;
    private RelativeLayout mLayoutWebView;
    private RelativeLayout mLayoutEdit;
    private ImageView mIVHot;
    private ImageView mIVShare;//分享
    private ImageView mIVLecture;//PPT
    LiveLectureDialog mLectureDialog;
    private BottomShareDialog mShareDialog;

    //当前连麦状态：0 未连麦，1 语音连麦，2 音视频连麦，3 申请中
    public static int LinkStatus = 0;

    /**
     * Binds every view and wires all listeners. It must run after the content view is set, after
     * mViewList has been created, and after heightPortrait and course_Id hold their final values,
     * because all of these are read here.
     */
    private void initView() {
        //根布局
        mRootLayout = (RelativeLayout) findViewById(R.id.root_view);
        //bar
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mIVBack = (ImageView) findViewById(R.id.iv_back);
        mTVTitle = (TextView) findViewById(R.id.et_url);
        mIVAvatar = (CircleImageView) findViewById(R.id.iv_avatar);

        //直播视频窗口和直播状态窗口
        boardContainer = (LiveBoardContainer) findViewById(R.id.boadr_live_container);//直播PPT
        mControllerMask = (LiveControllerMask) findViewById(R.id.mask_live_controller);//直播状态
        mControllerFloat = mControllerMask.getControllerFloat();

        mFloatVideoView = mControllerFloat.getFloatVideoView();//直播小窗口
        mFloatStudentVideoView = mControllerFloat.getFloatStudentVideoView();//切换后小窗口视频页面
        midLayout = (RelativeLayout) findViewById(R.id.mid_mess_layout);//上麦和 聊天信息 的图屏组件
        roomContainer = (LiveRoomContainer) findViewById(R.id.cloudVideo_live_container);//直播老师学生视频播放的组件
        mLayoutWebView = (RelativeLayout) findViewById(R.id.layout_webview);//WebView
        mIVWebViewBack = (ImageView) findViewById(R.id.iv_webview_back);
        mTVWebViewTitle = (TextView) findViewById(R.id.tv_webview_title);

        mLayoutEdit = (RelativeLayout) findViewById(R.id.bottom_live_layout);
        mWebView = (WebView) findViewById(R.id.webview_ppt);//WebView
        mEditMess = (EditText) findViewById(R.id.edit_live_chat_comment);
        mIVHot = (ImageView) findViewById(R.id.image_comment_hot);
        mIVShare = (ImageView) findViewById(R.id.image_live_chat_share);
        mLayoutLink = (RelativeLayout) findViewById(R.id.layout_live_link);//申请连麦
        mLinkMic = (ImageView) findViewById(R.id.image_live_link);//连麦按钮
        mLinkHint = (TextView) findViewById(R.id.tv_live_link);//连麦提示文字
        mIVLecture = (ImageView) findViewById(R.id.image_live_lecture);
        mTextViewLiveQueue = (TextView) findViewById(R.id.tv_live_queue);
        mTextViewLivePeople = (TextView) findViewById(R.id.tv_live_people);

        mRLAnnouncement = (RelativeLayout) findViewById(R.id.rl_announcement);
        // These ids resolve through a different R class than the rest, so they must be present in
        // the layout that is inflated.
        mPlacardClose = (ImageView) findViewById(com.example.libwords.R.id.image_live_placard_close);
        mTVPlacard = (TextView) findViewById(com.example.libwords.R.id.text_placard_desc);
        //聊天列表
        mRVChat = (RecyclerView) findViewById(R.id.single_chat_history_list);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mTVUserJoin = (TextView) findViewById(R.id.introducer_chat_user_join_msg);
        mTVRVHint = (TextView) findViewById(com.example.libwords.R.id.tv_recycler_hit);
        //自定义浮点按钮
        mCustomFloatButton = (ImageView) findViewById(R.id.custom_float_button);
        fl_root = (FrameLayout) findViewById(R.id.fl_root);
        mAddTacher = (ImageView) findViewById(R.id.img_add_teacher);
        mEvaluate = (ImageView) findViewById(R.id.img_evaluate);
        mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
        //初始化list
        mControllerMask.setCourseId(course_Id);
        // Every view that is shown or hidden as a group during layout changes is registered here.
        mViewList.add(boardContainer);
        mViewList.add(mControllerMask);
        mViewList.add(midLayout);
        mViewList.add(roomContainer);
        mViewList.add(mLayoutEdit);
        mViewList.add(mLayoutWebView);
        mViewList.add(mCustomFloatButton);
        //初始化视频窗口及角色
        roomContainer.setVisibility(View.GONE);
        boardContainer.setmMoveable(false);
        roomContainer.setmMoveable(true);
        roomContainer.setViewSize(true, true);//设置窗口运行和支持移动
        // The board and the controller mask share one height, so the mask always covers the video
        // exactly.
        boardContainer.getLayoutParams().height = heightPortrait;
        mControllerMask.getLayoutParams().height = heightPortrait;
        // This is read after the height is set, so it already carries heightPortrait.
        mLayoutParamWindowMode = (RelativeLayout.LayoutParams) boardContainer.getLayoutParams();
        // The chat area starts 44dp below the video. For example, with a 600px video and a density
        // of 3, the top margin is 600 + 132 = 732px.
        int midHeight = heightPortrait + ViewUtil.dp2px(this, 44);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
        param.topMargin = midHeight;

        //返回
        mIVBack.setOnClickListener(v -> {
            TICClassMainActivity.this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //webView返回
        mIVWebViewBack.setOnClickListener(v -> {
            mLayoutWebView.setVisibility(View.GONE);
            mTVWebViewTitle.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //全屏窗口交换
        boardContainer.setOnClickListener(v -> {
            if (isWindowBoard) {
                TICClassMainActivity.this.changeWindow();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        roomContainer.setOnClickListener(v -> {
            if (!isWindowBoard) {
                TICClassMainActivity.this.changeWindow();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //顶部区域
        mControllerMask.setMaskCallback(TICClassMainActivity.this);
        if (mControllerMask != null) {
            mControllerMask.setMessList(mMessList);
        }
        mLectureDialog = new LiveLectureDialog(this);
        mShareDialog = new BottomShareDialog(this);
        mShareDialog.setBackgrountDraw(R.drawable.bg_radius242400_283959);
        mShareDialog.setTitleText("分享给好友一起学习~", "#E6E6E6");
        mShareDialog.setIcoTextColor("#CCCCCC");
        mShareDialog.setViewColor("#1B2C4D");
        mShareDialog.setCancelText("取消", "#E6E6E6");
        mShareDialog.setListener(new BottomShareDialog.OnClickListener() {
            @Override
            public void onShareQQ() {
                //退出房间
                if (LinkStatus == 1 || LinkStatus == 2) {
                    if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                        mExitLinkDialog.show();
                        return;
                    }
                }
                shareToQQ();
            }

            @Override
            public void onShareWX() {
                //退出房间
                if (LinkStatus == 1 || LinkStatus == 2) {
                    if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                        mExitLinkDialog.show();
                        return;
                    }
                }
                shareToVX();
            }

            @Override
            public void onSharePYQ() {
                //退出房间
                if (LinkStatus == 1 || LinkStatus == 2) {
                    if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                        mExitLinkDialog.show();
                        return;
                    }
                }
                shareToFriend();
            }

            @Override
            public void onCancel() {

            }
        });

        //连麦申请组件
        mLinkMicDialog = new LiveLaunchLinkMicDialog(this);
        mLinkMicDialog.setModeChoose(new LiveLaunchLinkMicDialog.OnModeChoose() {
            @Override
            public void OnMic() {
                ShenCeConnectionType(0);
                onlyLinkMic();
            }

            @Override
            public void OnVideo() {
                ShenCeConnectionType(1);
                onlyLinkMicAndVideo();
            }
        });
        mStopLinkDialog = new LiveStopLinkDialog(this);
        //结束连麦
        mStopLinkDialog.setStopListener(new LiveStopLinkDialog.OnLinkStopListener() {
            @Override
            public void OnStopLink(int status) {
                //status 0 结束连麦，1 取消申请
                Log.d("TICClassMainActivity", "结束的弹框：status " + status);
                // Status 0 ends a live link and status 1 withdraws a pending request, the same
                // codes the link button passes to setStatus.
                if (status == 0) {
                    // Ending when no link exists does nothing, so a repeated confirm is harmless.
                    if (LinkStatus == 0) return;
                    ShenCeEndConfirm(0);
                    //切换角色，并断开连麦
                    if (mTrtcCloud != null) {
                        stopLinkMic();
                        if (isWindowBoard) {
                            TICClassMainActivity.this.changeWindow();
                        }
                    }
                } else if (status == 1) {
                    cancelRequest();
                    ShenCeCancelConfirm(0);
                }
            }

            @Override
            public void OnCancel() {

            }
        });
        //学生被要求连麦
        mConfirmLinkMicDialog = new LiveConfirmLinkMicDialog(this);
        mConfirmLinkMicDialog.setLinkMicChoose(new LiveConfirmLinkMicDialog.OnLinkMicChoose() {
            @Override
            public void OnCancel() {
                // This undoes the preview and audio that OnMode may have started for the dialog
                // before the student declined.
                if (mTrtcCloud != null) {
                    mTrtcCloud.stopLocalPreview();
                    mTrtcCloud.stopLocalAudio();
                }

                ShenCeConnectionRefuse(0);
                refuseTeacherLink();
                stopLinkMusic();
            }

            @Override
            public void OnSend(int mode) {
                //接受连麦
                Log.d("TICClassMainActivity", "连麦的弹框：status " + mode);
                requstLinkMode = mode;
                ShenCeConnectionAgree(1);
                // Both microphone and camera are required even for a voice-only link. A partial
                // grant leaves the state unchanged.
                XXPermissions.with(TICClassMainActivity.this)
                        .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    stopLinkMusic();
                                    if (mTrtcCloud != null) {
                                        // 设置主播角色，插麦
                                        roomContainer.setStudentLink(true);
                                        mTrtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                                        if (mode == 1) {
                                            // 语音连麦
                                            mTrtcCloud.startLocalAudio();
                                            roomContainer.setStudentMess(mUserName, mUserAvatar);
                                            roomContainer.setStudentAvable(false);
                                        } else if (mode == 2) {
                                            //视频通话，插麦
                                            roomContainer.setStudentAvable(true);
                                            mTrtcCloud.startLocalAudio();
                                            // The preview is stopped first because OnMode may have
                                            // started it inside the dialog's view. It is then
                                            // restarted in the student window.
                                            mTrtcCloud.stopLocalPreview();
                                            mTrtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                                        }
                                        //要求推流
                                        mTrtcCloud.startPublishing(mUserID, 0);
                                        // After a link the room window becomes the large one. The
                                        // swap runs only if that is not already the case.
                                        if (!isWindowBoard) {
                                            TICClassMainActivity.this.changeWindow();
                                        }
                                        // LinkStatus is set only after capture and publishing have
                                        // started, so the link button shows end rather than apply.
                                        LinkStatus = mode;
                                        //连麦成功
                                        setLinkSuccess();
                                        // The dialog is closed only on success. A refusal or a
                                        // missing TRTC instance leaves it open.
                                        mConfirmLinkMicDialog.cancel();
                                        sendMyLinkMess();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                            }
                        });
            }

            @Override
            public void OnMode(int type) {
                //type 1语音连麦 2音视频连麦
                //音视频连麦 设置占位view
                if (type == 1) {
                    ShenCeConnectionType(0);

                } else if (type == 2) {
                    ShenCeConnectionType(1);
                }
                XXPermissions.with(TICClassMainActivity.this)
                        .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // This is preview only; nothing is published until OnSend.
                                    // Voice mode turns the camera preview off in case video was
                                    // chosen before.
                                    Log.d("TAG", "onNewMessages,OnMode==type==" + type);
                                    // 启用视频采集和渲染
                                    if (type == 2) {
                                        if (mTrtcCloud != null) {
                                            mTrtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                                            mTrtcCloud.startLocalPreview(true, mConfirmLinkMicDialog.getCloudVideoView());
                                        }

                                    } else {
                                        if (mTrtcCloud != null)
                                            mTrtcCloud.stopLocalPreview();
                                    }

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                            }
                        });

            }
        });

        //直播中退出
        mExitLinkDialog = new LiveExitLinkDialog(this);
        mExitLinkDialog.setCallBack(new LiveExitLinkDialog.CallBack() {
            @Override
            public void OnExit() {
                // The link is torn down before leaving, so the exit never happens while still on
                // the mic.
                stopLinkMic();
                onBackPressed();
            }

            @Override
            public void OnCancel() {
            }
        });

        //底部区域 分享
        mIVShare.setOnClickListener(v -> {
            if (mShareDialog != null && !mShareDialog.isShowing()) {
                mShareDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //连麦 行为的反馈
        mLinkMic.setOnClickListener(v -> {
            if (live_status != 4) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 0 opens the apply dialog, 3 offers to cancel the pending request (status 1), and 1
            // or 2 offers to end the link (status 0).
            if (LinkStatus == 0) {
                //显示连麦弹窗
                if (mLinkMicDialog != null && !mLinkMicDialog.isShowing()) {
                    mLinkMicDialog.show();
                }
                ShenCeConnectionApply(0);
                ShenCeConnectionApply(0);
            } else {
                if (LinkStatus == 3) {
                    //弹窗取消连麦
                    if (mStopLinkDialog != null && !mStopLinkDialog.isShowing()) {
                        // The status must be set before show so the dialog opens in the right mode
                        // and OnStopLink receives the matching code.
                        mStopLinkDialog.setStatus(1);
                        mStopLinkDialog.show();
                    }
                    ShenCeConnectionCancel(0);
                } else {
                    //结束连麦弹窗
                    if (mStopLinkDialog != null && !mStopLinkDialog.isShowing()) {
                        mStopLinkDialog.setStatus(0);
                        mStopLinkDialog.show();
                    }
                    ShenCeConnectionEnd(0);
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //关闭公告
        mPlacardClose.setOnClickListener(v -> {
            mRLAnnouncement.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //讲义
        mIVLecture.setOnClickListener(v -> {
            if (mLectureDialog != null && !mLectureDialog.isShowing()) {
                mLectureDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //点赞 音频
        mAssetManager = getResources().getAssets();
        mResultMediaPlayer = new MediaPlayer();
        mResultMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        //聊天 倒计时
        mHideUserJoinRunnable = new Runnable() {
            @Override
            public void run() {
                mTVUserJoin.setVisibility(View.GONE);
            }
        };
        mChatMessPortraitAdapter = new ChatMessPortraitAdapter(mMessList);
        mRVChat.setLayoutManager(new LinearLayoutManager(this));
        mRVChat.setAdapter(mChatMessPortraitAdapter);
        mTVRVHint.setOnClickListener(v -> {
            mTVRVHint.setVisibility(View.GONE);
            mChatMessPortraitAdapter.notifyDataSetChanged();
            // The guard is needed because an empty list would give position -1.
            if (mChatMessPortraitAdapter.getItemCount() > 0) {
                mRVChat.smoothScrollToPosition(mChatMessPortraitAdapter.getItemCount() - 1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //聊天
        mRVChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Once the list can no longer scroll down, the newest message is on screen, so the
                // new-message hint is no longer needed.
                if (!mRVChat.canScrollVertically(1)) {
                    mTVRVHint.setVisibility(View.GONE);
                }
            }
        });
        //窗口交互icoview
        changeViewico = new ImageView(this);
        changeViewico.setImageResource(R.mipmap.ico_live_change);
        // This builds a 30dp icon anchored 5dp in from the bottom-right corner. It is not attached
        // to any parent here.
        mChangeViewIcoParams = new RelativeLayout.LayoutParams(ViewUtil.dp2px(this, 30), ViewUtil.dp2px(this, 30));
        mChangeViewIcoParams.setMargins(0, 0, ViewUtil.dp2px(this, 5), ViewUtil.dp2px(this, 5));
        mChangeViewIcoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mChangeViewIcoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //下拉刷新
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setOnRefreshListener(() -> {
            pullChatRefresh(true);
        });
    }

}
