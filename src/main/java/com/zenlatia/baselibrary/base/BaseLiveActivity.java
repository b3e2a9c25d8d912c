/*
 * Base activity for a live class screen that combines a TRTC audio/video room, an IM group chat
 * and a whiteboard view inside a layout the subclass supplies. onCreate runs a fixed sequence:
 * window setup, content view, initTRTC, the subclass's init, then initIM. Subclasses then call
 * initBoardView, initControllerView, enterRoom, imLogin and imJoinRoom as they need. The two
 * playback controllers take turns inside one FrameLayout, and switching between them also changes
 * the board's size, the system UI flags and the orientation. Incoming group messages go to the
 * abstract onCustomMessage and onTextMessage hooks, and onDestroy releases the room, the shared
 * TRTC instance and the IM state.
 */
package com.zenlatia.baselibrary.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlatia.baselibrary.live.BoardControllerView;
import com.zenlatia.baselibrary.live.LiveVideoView;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.trtc.IMCallBack;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.livelibrary.PlayLiveScreenController;
import com.zenlatia.livelibrary.PlayLiveScreenControllerCallback;
import com.zenlatia.livelibrary.PlayLiveWindowController;
import com.zenlatia.livelibrary.PlayLiveWindowControllerCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

import java.util.List;

public abstract class BaseLiveActivity extends RxFragmentActivity {

    // 腾讯云 SDKAppID（占位值，需替换为实际应用标识）
    private static final int SDK_APP_ID = 0;

    /**
     * Set in initBoardView; both full-screen callbacks resize it, so initBoardView must run before
     * either controller can switch modes.
     */
    private BoardControllerView boardControllerView;

    /**
     * Board size in full screen: MATCH_PARENT in both directions.
     */
    private FrameLayout.LayoutParams boardFullScreenParams;

    /**
     * Board size in windowed mode: full width, with the height the board had in the layout when
     * initBoardView ran.
     */
    private FrameLayout.LayoutParams boardWindowParams;

    /**
     * Parent for the remote users' LiveVideoView children; each child is tagged with its user id
     * so it can be found again for removal.
     */
    private LinearLayout videoViewLink;

    /**
     * The subclass's controller container; it holds exactly one of the two controllers at a time.
     */
    private FrameLayout rootView;

    private PlayLiveWindowController playLiveWindowController;

    private PlayLiveScreenController playLiveScreenController;

    protected TRTCCloud trtcCloud;

    /**
     * Created on the first sendIMComment call and reused afterwards, so later calls send to the
     * group from that first call whatever roomId they pass.
     */
    private TIMConversation timConversation;

    /**
     * Kept in a field so onDestroy can remove the same listener instance it registered.
     */
    private TIMMessageListener timMessageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏 标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置可视区域
        setContentView(getLayoutID());

        // Runs after setContentView so the transparent status bar applies to the inflated layout.
        StatusBarUtils.setTransparent(this);

        // initTRTC calls getVideoViewRoot, so that view must already exist in the layout from
        // getLayoutID; the subclass's init has not run yet at this point.
        initTRTC();

        // Runs after initTRTC, so subclasses can already use trtcCloud here.
        init();

        // The message listener is registered only after init, so any group message from before
        // that point never reaches the hooks.
        initIM();

    }

    protected void initBoardView(String userId, String userSig, int classId) {
        boardControllerView = getBoardControllerView();
        // Reads the board's layout height now, before any resizing, so the windowed params can
        // restore it exactly.
        int mBoardViewWith = boardControllerView.getLayoutParams().height;
        boardFullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        boardWindowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mBoardViewWith);
        // Starts the board with the same app id that the TRTC and IM setup use.
        boardControllerView.initBoard(BaseLiveActivity.this, SDK_APP_ID, userId, userSig, classId);
    }

    /**
     * Clears the container and builds both controllers. The title and the circle-cropped avatar
     * are loaded only into the full-screen controller, and the windowed controller is installed
     * first.
     */
    protected void initControllerView(String mTitle, String imgUr) {
        rootView = getControllerView();
        rootView.removeAllViews();
        playLiveWindowController = new PlayLiveWindowController(this);
        playLiveScreenController = new PlayLiveScreenController(this);
        playLiveScreenController.getmTitle().setText(mTitle);
        RequestOptions mRequestOptions = RequestOptions.circleCropTransform();
        Glide.with(this).load(imgUr).apply(mRequestOptions).into(playLiveScreenController.getmHead());
        rootView.addView(playLiveWindowController);
        // Both controllers are hidden right after being added, each time, so their overlays start
        // out of view.
        playLiveWindowController.hide();
        playLiveWindowController.setCallback(new PlayLiveWindowControllerCallback() {
            @Override
            public void onStartFullScreenPlay() {
                // The subclass hook runs before the views are swapped and the screen is rotated.
                BaseLiveActivity.this.onStartFullScreenPlay();
                rootView.removeAllViews();
                rootView.addView(playLiveScreenController);
                playLiveScreenController.hide();
                boardControllerView.setLayoutParams(boardFullScreenParams);
                fullScreen(true);
                // 1 requests landscape.
                rotateScreenOrientation(1);
            }
        });

        playLiveScreenController.setCallback(new PlayLiveScreenControllerCallback() {
            @Override
            public void onStopFullScreenPlay() {
                BaseLiveActivity.this.onStopFullScreenPlay();
                rootView.removeAllViews();
                rootView.addView(playLiveWindowController);
                playLiveWindowController.hide();
                boardControllerView.setLayoutParams(boardWindowParams);
                fullScreen(false);
                // 2 requests portrait. The transparent status bar is then applied again, because
                // fullScreen(false) has just reset the UI flags to visible.
                rotateScreenOrientation(2);
                StatusBarUtils.setTransparent(BaseLiveActivity.this);
            }
        });
    }

    protected void setPeopleNum(String s) {
        // Ignored until initControllerView has created the full-screen controller.
        if (playLiveScreenController != null) {
            playLiveScreenController.getmPeopleNum().setText(s);
        }
    }

    protected void startClass() {
        // Needs initControllerView to have run first; there is no null check here.
        playLiveWindowController.startClass();
    }

    private void initIM() {

        // Uses the older TIM API, with log printing on and log level 0, for receiving and sending
        // chat messages. Login and group joining use the V2 API.
        TIMSdkConfig config = new TIMSdkConfig(SDK_APP_ID)
                .enableLogPrint(true);

        config.setLogLevel(0);

        TIMManager.getInstance().init(BaseLiveActivity.this, config);

        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> timMessageList) {
                for (int i = 0; i < timMessageList.size(); i++) {
                    TIMMessage timMessage = timMessageList.get(i);
                    // Only group conversations are handled, and only each message's first element
                    // is inspected.
                    if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                        TIMElem timElem = timMessage.getElement(0);
                        TIMElemType type = timElem.getType();
                        if (type == TIMElemType.Custom) {
                            TIMCustomElem timCustomElem = (TIMCustomElem) timElem;
                            // The ext bytes become a String with the platform default charset, and
                            // the data bytes are passed on raw.
                            onCustomMessage(new String(timCustomElem.getExt()), timCustomElem.getData());
                        } else if (type == TIMElemType.Text) {
                            TIMTextElem timTextElem = (TIMTextElem) timElem;
                            // Text elements give the hook the sender's nickname and the text. Any
                            // other element type is skipped.
                            onTextMessage(timMessage.getSenderNickname(),timTextElem.getText());
                        }


                    }
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Receives a custom group message as its ext string plus its raw data bytes.
     */
    protected abstract void onCustomMessage(String s, byte[] data);

    protected abstract void onTextMessage(String senderNickname, String text);

    protected abstract void init();

    /**
     * Its children are removed and replaced by initControllerView, so it should hold nothing else.
     */
    protected abstract FrameLayout getControllerView();

    protected abstract void onStartFullScreenPlay();

    protected abstract void onStopFullScreenPlay();

    protected abstract int getLayoutID();

    protected abstract BoardControllerView getBoardControllerView();

    /**
     * Called from initTRTC during onCreate, before init, so it must return a view that exists in
     * the inflated layout.
     */
    protected abstract LinearLayout getVideoViewRoot();

    /**
     * Takes the application-wide shared TRTCCloud instance and installs a listener. Most callbacks
     * only call super; errors are logged and video availability manages the remote views.
     */
    protected void initTRTC() {
        videoViewLink = getVideoViewRoot();

        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());

        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
                LogUtil.i("TRTC --出现错误  code= " + errCode + "  desc= " + errMsg + "  附带信息= " + extraInfo);
            }

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                super.onUserAudioAvailable(userId, available);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                // Each callback with video available adds another video view to the video root; when
                // video becomes unavailable the user's views are stopped and removed. The role is
                // switched to anchor before the remote view starts.
                super.onUserVideoAvailable(userId, available);
                LogUtil.i("TRTC --onUserVideoAvailable  userID= " + userId);
                if (!available) {
                    trtcCloud.stopRemoteView(userId);
                    // Walks backwards so that removeViewAt does not shift children still to be
                    // visited. Every child tagged with this user id is removed, so views added by
                    // repeated availability callbacks also go.
                    for (int i = videoViewLink.getChildCount() - 1; i >= 0; i--) {
                        if (userId.equals(videoViewLink.getChildAt(i).getTag())) {
                            videoViewLink.removeViewAt(i);
                        }
                    }
                    return;
                }
                LiveVideoView liveVideoView = new LiveVideoView(BaseLiveActivity.this);
                TXCloudVideoView txCloudVideoView = liveVideoView.getTxCloudVideoView();
                txCloudVideoView.setUserId(userId);
                liveVideoView.setTag(userId);
                videoViewLink.addView(liveVideoView);
                trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                // 0：填充渲染模式
                trtcCloud.setRemoteViewFillMode(userId, 0);
                trtcCloud.startRemoteView(userId, txCloudVideoView);
            }

            @Override
            public void onUserEnter(String s) {
                super.onUserEnter(s);
            }
        });

        // Asks for volume evaluation every 3000 ms; no volume callback is overridden in this
        // listener.
        trtcCloud.enableAudioVolumeEvaluation(3000);
    }

    /**
     * Always joins as anchor in the live scene, using the trtcCloud set up in onCreate.
     */
    protected void enterRoom(String userID, int roomID, String usersig) {
        LogUtil.i("TRTC --准备加入房间");
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = SDK_APP_ID ;               // 应用标识
        params.userId = userID;                         // 用户标识
        params.roomId = roomID;                         // 房间标识
        params.userSig = usersig;                       // 用户签名
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    protected void imLogin(String userid, String usersig, IMCallBack callBack) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The callback receives the fixed string "onSuccess" rather than any data from the
                // SDK.
                callBack.onSuccess("onSuccess");

            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    /**
     * Pushes the nickname and avatar URL to the IM profile; the outcome is only logged.
     */
    protected void setSelfInfo(String name, String head) {
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(name);
        v2TIMUserFullInfo.setFaceUrl(head);
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("setSelfInfo 成功");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i("setSelfInfo 失败");
            }
        });
    }

    protected void imJoinRoom(String roomId) {
        // Joins with an empty request message.
        V2TIMManager.getInstance().joinGroup(roomId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("imJoinRoomonSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                // As logged, 10013 means already a member and counts as joined. 10010 and 10015
                // lead to creating an AVChatRoom with this id. Any other error code is logged.
                if (code == 10013) {
                    LogUtil.i("已经是这个群组成员了");
                } else if (code == 10010 || code == 10015) {
                    LogUtil.i("群组不存在");
                    // For example, roomId "1001" creates an AVChatRoom with id "1001" named
                    // 聊天室1001. There is no further join call after the creation.
                    createIMGroup("AVChatRoom", roomId, "聊天室" + roomId);
                } else {
                    LogUtil.i("imJoinRoom " + desc + " " + code);
                }
            }
        });
    }

    /**
     * The creation result is only logged, and the returned string is not used.
     */
    public void createIMGroup(String groupType, String groupID, String groupName) {
        V2TIMManager.getInstance().createGroup(groupType, groupID, groupName, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("createIMGrouponSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.i("createIMGroup " + desc + " " + code);
            }
        });
    }

    protected void sendIMComment(String s, String roomId, String msg, IMCallBack imCallBack) {
        if (timConversation == null) {
            timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        }
        // Builds a message with a single text element and the given sender.
        TIMMessage timMessage = new TIMMessage();
        TIMTextElem timTextElem = new TIMTextElem();
        timTextElem.setText(msg);
        timMessage.addElement(timTextElem);
        timMessage.setSender(s);
        timConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i("聊天发送失败" + i + " " + s);
                imCallBack.onError(i, s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.i("聊天发送成功");
                // Element 0 is the text element added above, so the cast matches what was sent.
                TIMTextElem intimTextElem = (TIMTextElem) timMessage.getElement(0);
                imCallBack.onSuccess(intimTextElem);
            }
        });
    }

    /**
     * On API levels above Honeycomb and below KitKat it hides the navigation and status bars. From
     * KitKat on it adds immersive sticky, so the bars hide again after the user swipes them into
     * view. On Honeycomb and lower nothing changes. Turning full screen off resets the flags to
     * visible in both ranges.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    // 1：切换为横屏，2：切换为竖屏
    private void rotateScreenOrientation(int orientation) {
        // Any other value leaves the requested orientation unchanged.
        switch (orientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room is left before the listener is cleared and the shared instance destroyed. After
        // that the trtcCloud field still refers to the destroyed instance.
        trtcCloud.exitRoom();
        trtcCloud.setListener(null);
        TRTCCloud.destroySharedInstance();
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        // The IM listener is removed before the V2 SDK is uninitialised.
        V2TIMManager.getInstance().unInitSDK();
    }
}
