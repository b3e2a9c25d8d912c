package com.zenlatia.postgraduate.ui.activity.live;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlatia.baselibrary.trtc.TRTCCloudListenerImpl;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.bean.jxa.LiveChatMessBean;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.jxa.LiveBoardContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import io.reactivex.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class TICClassMainActivity extends FragmentActivity
    implements TRTCCloudManagerListener, TICEventListener, ScreenAutoTracker,
    LiveControllerMask.OnLiveControllerMaskCallback {

    protected int mRoomId;


    /**
     * Static and shared by every instance. Values 1 and 2 block Back in portrait, and 0, 1 and 2
     * hide the waiting queue.
     */
    public static int LinkStatus;
    //白板大小屏标识
    boolean isWindowBoard = false;

    //IMSDK会话
    private TIMConversation conversation;
    private TIMConversation userJoinconversation;

    //在线消息定时器
    private Disposable mDisposable;
    //刷新人数等信息间隔
    private int refreshInfoTime;

    private LiveBoardContainer boardContainer;

    //白板模块-START
    TRTCCloud mTrtcCloud;                                   // TRTCCloud的单例类
    MyBoardCallback mBoardCallback;
    /**
     * Static, so the controller outlives this activity. initTEdu only builds one when none exists,
     * so a later instance reuses it.
     */
    static TEduBoardController mBoard;
    //小窗口白板图标
    private ImageView changeViewico;
    private RelativeLayout.LayoutParams mChangeViewIcoParams;    // 切换视图按钮的布局参数
    boolean mHistroyDataSyncCompleted = false;
    //白板模块-END

    private ArrayList<UserMessage> mMessList = new ArrayList<>();
    //聊天列表
    private RecyclerView mRVChat;
    private ChatMessPortraitAdapter mChatMessPortraitAdapter;
    //聊天用户名
    protected String mUserName = "";
    protected String mUserID;
    protected String mUserSig;


    private TextView mTextViewLivePeople;

    private TextView mTextViewLiveQueue;

    //上下拉刷新聊天列表
    private SwipeRefreshLayout mRefreshLayout;

    //课程ID
    private String course_Id = "";

    //全员禁言
    private boolean bannedAll = false;

    //单独禁言
    private boolean selfHasBeenBanned = false;

    //数据最后时间-拉取历史消息
    private String lastChatTime = "";

    //悬浮界面
    private LiveControllerMask mControllerMask;

    private RelativeLayout mLayoutWebView;
    private TextView mTVWebViewTitle;

    private int live_status;

    //退出连麦弹窗
    private LiveExitLinkDialog mExitLinkDialog;


    //===============方法==========
    //腾讯云trtc初始化
    private void initTrtc() {
        // A new shared instance is fetched only after a quit path has set mTrtcCloud to null.
        if (mTrtcCloud == null) {
            mTrtcCloud = TRTCCloud.sharedInstance(this);
            mTrtcCloud.setListener(new TRTCCloudListenerImpl(this));
        }
    }


    private void initTEdu() {
        if (mBoard == null) {
            mBoard = new TEduBoardController(this);
        }
    }

    //添加画板
    void addBoardView() {
        //不显示白板悬浮按钮
        mBoard.showVideoControl(false);
        //获取白板view
        View boardView = mBoard.getBoardRenderView();
        boardView.setBackgroundColor(Color.parseColor("#000000"));
        //添加
        FrameLayout.LayoutParams mLayoutParamsBoard = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Clearing first means a repeated call re-adds the same render view instead of adding it a
        // second time to this container.
        boardContainer.removeAllViews();
        boardContainer.addView(boardView, mLayoutParamsBoard);
        //不可进入白板画画状态
        mBoard.setDrawEnable(false);
        //白板状态 不可自动与视频状态同步
        mBoard.setSyncVideoStatusEnable(false);
        if (isWindowBoard) {
            // Removing and re-adding puts the icon after the board view, so it is drawn on top.
            boardContainer.removeView(changeViewico);
            boardContainer.addView(changeViewico, mChangeViewIcoParams);
        }
    }

    //移除白板
    private void removeBoardView() {
        if (mBoard != null) {
            View boardRenderView = mBoard.getBoardRenderView();
            if (boardContainer != null && boardRenderView != null) {
                boardContainer.removeView(boardRenderView);
            }
        }
    }

    private void onTEBHistroyDataSyncCompleted() {
        mHistroyDataSyncCompleted = true;
    }


    /**
     * super is never called, so Back never closes the activity by itself. It only closes the
     * overlay, shows the exit-link dialog, or switches the play mode.
     */
    @Override
    public void onBackPressed() {

        Log.i("tag", "back===============back");

        //悬浮窗口打开时
        if (mLayoutWebView.getVisibility() == View.VISIBLE) {
            mLayoutWebView.setVisibility(View.GONE);
            mTVWebViewTitle.setText("");
            return;
        }

        //竖屏时
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("tag", "back==========1=====back");
            //正在连麦,禁止退回到直播间
            if (LinkStatus == 1 || LinkStatus == 2) {
                // If the dialog is already showing, this falls through to setPlayMode(1) instead
                // of returning.
                if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                    mExitLinkDialog.show();
                    return;
                }
            }
            if (mControllerMask != null) {
                mControllerMask.setPlayMode(1);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("tag", "back==========2=====back");
            if (mControllerMask != null) {
                mControllerMask.setPlayMode(2);
            }
        }

    }

    public String getCourseId() {
        return course_Id;
    }


    private void createClassroomGG() {
        final String groupName = mRoomId + "_gg";
        final String groupId = mRoomId + "_gg";

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // Codes 10025 and 10021 are handled like success and go on to join. Any other
                // error stops here, so the "_gg" group is never joined.
                if (code == 10025) {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom 10025 onSuccess:" + groupId);
                    joinClassGG();
                } else if (code == 10021) {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom 10021 onSuccess:" + groupId);
                    joinClassGG();
                } else {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom onError:" + code + " msg:" + desc);

                }
            }

            @Override
            public void onSuccess(String s) {
                TXCLog.i("TICClassMainActivity", "TICManager: createClassroom onSuccess:" + groupId + " msg:" + s);

                joinClassGG();
            }
        });
    }

    private void createClassroom() {
        final String groupName = mRoomId + "";
        final String groupId = mRoomId + "";

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // Same rule as the "_gg" group: 10025 and 10021 continue to joinClass, and other
                // errors end the flow.
                if (code == 10025) {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom 10025 onSuccess:" + groupId);

                    joinClass();
                } else if (code == 10021) {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom 10021 onSuccess:" + groupId);

                    joinClass();
                } else {
                    TXCLog.i("TICClassMainActivity", "TICManager: createClassroom onError:" + code + " msg:" + desc);

                }
            }

            @Override
            public void onSuccess(String s) {
                TXCLog.i("TICClassMainActivity", "TICManager: createClassroom onSuccess:" + groupId + " msg:" + s);

                joinClass();
            }
        });
    }

    private void joinClassGG() {
        // mBoardCallback is created here, before the join result arrives. enterRoomTRTC later
        // passes it to mBoard.addCallback, so this has to run first or a null callback is
        // registered.
        mBoardCallback = new MyBoardCallback(this);

        TIMGroupManager.getInstance().applyJoinGroup(mRoomId + "_gg", "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "applyJoinGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i("TRTCVideoRoom", "applyJoinGroup success groupId " + mRoomId + "_gg");
            }
        });
    }

    private void joinClass() {

        TIMGroupManager.getInstance().applyJoinGroup(mRoomId + "", "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "applyJoinGroup 聊天室 err code = " + code + ", desc = " + desc);
                // Error 10013 is handled like success and runs the same entry sequence. Any other
                // error leaves the TRTC room, board and chat listener untouched.
                if (code == 10013) {
                    enterRoomTRTC();
                    //发送进入消息 true-在线消息,用于统计在线人数
                    sendJoinMess(false);
                    //发送上线消息
                    sendOnline();
                    //询问当前连麦状态
                    askLinkMess();
                    //发送刷新消息统计人数
                    sendRefreshMess();
                }
            }

            @Override
            public void onSuccess() {
                Log.i("TRTCVideoRoom", "applyJoinGroup 聊天室 success groupId " + mRoomId);
                // enterRoomTRTC runs first because it assigns both conversations and registers the
                // board and IM callbacks before any join, online or link message is sent.
                enterRoomTRTC();
                //发送进入消息 true-在线消息,用于统计在线人数
                sendJoinMess(false);
                //发送上线消息
                sendOnline();
                //询问当前连麦状态
                askLinkMess();
                //发送刷新消息统计人数
                sendRefreshMess();
            }
        });
    }

    private void enterRoomTRTC() {
        // Room 1234 gives chat group "1234_gg" for conversation and group "1234" for
        // userJoinconversation.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(mRoomId + "_gg"));

        userJoinconversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(mRoomId));

        // mBoard is not created here. initTEdu must already have run, or init at the board step
        // fails on null.
        initTrtc();

        //进房参数
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // SDKAppID占位
        params.userId = mUserID;
        params.roomId = mRoomId;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        params.userSig = mUserSig;

        //进入房间,监听 onEnterRoom, onError 错误
        mTrtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);

        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(0 /* SDKAppID占位 */, mUserID, mUserSig);
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        // Board data is synced through the IM channel.
        initParam.timSync = true;
        mBoard.init(authParam, mRoomId, initParam);

        mBoard.addCallback(mBoardCallback);
        // 聊天室
        TUIKit.addIMEventListener(mIMEventListener);
    }

    //退出直播间
    private void quitTempClass() {

        if (boardContainer != null) {
            boardContainer.removeAllViews();
        }

        if (mMessList != null && mMessList.size() > 0) {
            mMessList.clear();
        }


        //通知离开房间，聊天室
        leaveRoom();

        if (mTrtcCloud != null) {
            //退出房间
            mTrtcCloud.exitRoom();
            //清楚缓存数据
            mTrtcCloud.setListener(null);
            // Runs after exitRoom and clearing the listener, so no callback reaches this activity
            // once the instance is destroyed.
            TRTCCloud.destroySharedInstance();

        }

        if (mBoard != null) {
            //清楚画板缓存
            mBoard.removeCallback(mBoardCallback);
        }

        //清空播放器
        if (mTrtcCloud != null) {
            // Clearing the reference lets initTrtc fetch a fresh shared instance on the next
            // entry.
            mTrtcCloud = null;
        }

        TUIKit.removeIMEventListener(mIMEventListener);

        TIMGroupManager.getInstance().quitGroup(mRoomId + "_gg", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });
    }

    //结束直播间
    private void quitClass() {
        //通知离开房间，聊天室
        leaveRoom();
        if (mTrtcCloud != null) {
            //退出房间
            mTrtcCloud.exitRoom();
            //清除缓存数据
            mTrtcCloud.setListener(null);
            TRTCCloud.destroySharedInstance();
        }
        //清楚缓存数据
        if (mBoard != null) {
            mBoard.removeCallback(mBoardCallback);
        }
        TUIKit.removeIMEventListener(mIMEventListener);
        TIMGroupManager.getInstance().quitGroup(mRoomId + "_gg", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });

        // Only quitClass leaves the plain room group. quitTempClass leaves just the "_gg" group.
        TIMGroupManager.getInstance().quitGroup(mRoomId + "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "quitGroup err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TRTCVideoRoom", "quit group succ groupId");
            }
        });

        unregisterHomeKeyReceiver(this);
        this.finish();

    }

    //直播间点击结束直播按钮
    public void onQuitClsssroomClick(View view) {
        quitClass();
    }

    private void sendOnline() {
        // A zero or negative interval falls back to 30 seconds.
        if (refreshInfoTime <= 0) {
            refreshInfoTime = 30;
        }
        // Emits once right away and then every refreshInfoTime seconds, so an online message goes
        // out as soon as the room is entered. The subscription is kept in mDisposable and keeps
        // running until that handle is disposed.
        mDisposable = Flowable.interval(0, refreshInfoTime, TimeUnit.SECONDS).subscribeWith(new DisposableSubscriber<Long>() {

            //每调用一次执行的代码
            @Override
            public void onNext(Long i) {
                //发送上线消息 true-在线消息,用于统计在线人数
                sendJoinMess(true);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    public void sendMess(final String mess) {
        // The ban checks run before any network call, so a banned user sends nothing.
        if (bannedAll) {
            ToastUtils.OnlyTextToast(this, "老师已开启了全员禁言");
            return;
        }

        if (selfHasBeenBanned) {
            ToastUtils.OnlyTextToast(this, "你已被禁言");
            return;
        }

        // Covers sending before enterRoomTRTC has assigned the conversation.
        if (conversation == null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(mRoomId + "_gg"));
        }

        TIMMessage message = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(mess);
        //将elem添加到消息
        message.addElement(elem);
        message.setSender(mUserID);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // Only 10016 shows a toast (the sensitive-word notice). Other send failures are
                // ignored.
                if (i == 10016) {
                    ToastUtils.OnlyTextToast(TICClassMainActivity.this, "你发送的评论中包含敏感词，请调整后再发～");
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Timber.tag("TICClassMainActivity").d("===发送成功===");
                // The local echo is added only after the server accepts the message.
                addMessToView(mUserName, mess, true);
            }
        });
    }

    /**
     * @param loadFirstPage true-聊天列表下拉刷新, false-悬浮界面刷新
     */
    public void pullChatRefresh(boolean loadFirstPage) {
        // Both indicators are reset before the early return, so a refresh with nothing to load
        // never stays spinning.
        mRefreshLayout.setRefreshing(false);
        if (mControllerMask != null) {
            mControllerMask.setRefreshStatus(false);
        }
        // An empty lastChatTime means no older page. It starts empty and is set to empty again
        // when a page comes back with no comments.
        if (lastChatTime == null || "".equals(lastChatTime)) {
            return;
        }
        if (loadFirstPage) {
            mRefreshLayout.setRefreshing(true);
        } else {
            if (mControllerMask != null) {
                mControllerMask.setRefreshStatus(true);
            }
        }
        RequestBody requestBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("courseId", course_Id)
            .addFormDataPart("endTime", lastChatTime)
            .addFormDataPart("limit", "25")
            .build();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, it -> it.getComment(requestBody), bean -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功==1==");
            mRefreshLayout.setRefreshing(false);
            if (mControllerMask != null) {
                mControllerMask.setRefreshStatus(false);
            }
            //老数据
            if (bean.getComments().size() > 0) {
                List<LiveChatMessBean.CommentsBean> mDataGetMess = bean.getComments();
                // The time of element 0 becomes the next endTime cursor.
                lastChatTime = mDataGetMess.get(0).getTime();
                List<UserMessage> mMessListTemp = new ArrayList<>();
                for (int i = 0; i < mDataGetMess.size(); i++) {
                    UserMessage userMessage = new UserMessage();
                    userMessage.setMess(mDataGetMess.get(i).getContent());
                    userMessage.setName(mDataGetMess.get(i).getUserName());
                    // Role 1 is a student. Every other role is shown as not a student.
                    if (mDataGetMess.get(i).getRole() == 1) {
                        userMessage.setStudent(true);
                    } else {
                        userMessage.setStudent(false);
                    }
                    mMessListTemp.add(userMessage);
                }
                // Older comments are put at the head so the list stays in time order.
                mMessList.addAll(0, mMessListTemp);
                mChatMessPortraitAdapter.notifyDataSetChanged();
                if (loadFirstPage) {
                    //刷新时,重新定位在自己位置
                    if (bean.getComments().size() + 5 < mMessList.size()) {
                        mRVChat.scrollToPosition(bean.getComments().size() + 5);
                    } else {
                        mRVChat.scrollToPosition(bean.getComments().size());
                    }
                    if (mControllerMask != null) {
                        mControllerMask.refreshFullScreenData();
                    }
                } else {
                    // Overlay refreshes jump to the newest message.
                    mRVChat.scrollToPosition(mMessList.size() - 1);
                    if (mControllerMask != null) {
                        mControllerMask.refreshSuccess(bean.getComments().size());
                    }
                }
            } else {
                lastChatTime = "";
            }

            return Unit.INSTANCE;
        }, throwable -> {
            mRefreshLayout.setRefreshing(false);
            if (mControllerMask != null) {
                mControllerMask.setRefreshStatus(false);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * 刷新直播间人数
     */

    private void refreshOnLineNum(String mess) {
        if (mTextViewLivePeople != null) {
            mTextViewLivePeople.setText(mess + "人观看");
        }

        if (mControllerMask != null) {
            mControllerMask.setHLivePeople(mess);
        }

    }

    /**
     * 刷新直播间连麦等待人数
     */

    private void refreshLinkNum(final String mess) {
        // Queue counts are applied only when live_status is 4. setLoadNumber at the end is skipped
        // as well.
        if (live_status != 4) {
            return;
        }
        //当前正在上麦
        if (LinkStatus == 1 || LinkStatus == 2 || LinkStatus == 0) {
            if (mTextViewLiveQueue != null) {
                mTextViewLiveQueue.setVisibility(View.GONE);
            }
            if (mControllerMask != null) {
                mControllerMask.setHLinkQueue("0");
            }
        } else {

            if (mTextViewLiveQueue != null) {
                // Compared as a string. Only an exact "0" hides the queue label.
                if (!"0".equals(mess)) {

                    mTextViewLiveQueue.setText(mess + "人在等");
                    mTextViewLiveQueue.setVisibility(View.VISIBLE);
                } else {
                    mTextViewLiveQueue.setVisibility(View.GONE);
                }

            }


            if (mControllerMask != null) {
                mControllerMask.setHLinkQueue(mess);
            }
        }
        if (mControllerMask != null) {
            mControllerMask.setLoadNumber(mess);
        }
    }
}
