package com.zenlatia.postgraduate.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.jxa.DisplayUtil;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.jxa.BasePopWindowUtil;
import com.zenlatia.postgraduate.widget.jxa.CommentHotPopWindow;
import com.zenlatia.postgraduate.widget.jxa.LiveBoardContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveConfirmLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveEvaluateDilog;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveLaunchLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveStopLinkDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 直播互动课堂界面
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener,
        ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    protected int mRoomId; // 房间号
    protected String mUserName = "";
    protected String mUserAvatar = "";
    private String teacher_name = "";
    private String teacher_avatar = "";
    private String course_Id = "";
    private RelativeLayout mRootLayout;
    private LiveExitLinkDialog mExitLinkDialog;
    TRTCCloud mTrtcCloud;
    private LiveControllerMask mControllerMask;
    private LiveControllerFloat mControllerFloat;
    private LiveBoardContainer boardContainer;
    private LiveRoomContainer roomContainer;
    private ArrayList<View> mViewList;
    boolean isWindowBoard = false;
    private ImageView changeViewico;
    private RelativeLayout.LayoutParams mChangeViewIcoParams;
    private boolean teacherVideoAvailable;//老师视频是否可用
    private Boolean hasEvaluateCourse;
    private boolean isShowEvluate;
    private int live_status;
    private TextView mLinkHint;//连麦告知
    private ImageView mLinkMic;//连麦图标
    private ImageView mIVHot;//热词展示
    private WebView mWebView;
    private EditText mEditMess;//评论
    private TextView mTextViewLiveQueue;// 连麦排队人数
    private LiveLaunchLinkMicDialog mLinkMicDialog;//连麦dialog
    private LiveConfirmLinkMicDialog mConfirmLinkMicDialog;//同意连麦dialog
    private LiveStopLinkDialog mStopLinkDialog;//停止连麦dialog
    private LiveEvaluateDilog mLiveEvaluateDilog;//评价Dilog

    /**
     * Static, so every instance of this activity, including one started by goToLiveRoom, reads and
     * writes the same value. 0 means no link, 1 audio, 2 video and 3 an application waiting for
     * the teacher.
     */
    public static int LinkStatus = 0; // 是否连麦的状态，0为没有连麦，1为音频，2为视频 ,3为申请中

    //跳转普通直播间
    public void goToSuperPlayer(String videoUrl, int id, String avatar,
                                String name) {
        // Leaving is blocked only during a live audio or video link (1 or 2). A pending
        // application (3) does not stop the navigation.
        if (LinkStatus == 1 || LinkStatus == 2) {
            if(mExitLinkDialog != null && !mExitLinkDialog.isShowing()){
                mExitLinkDialog.show();
                return;
            }
        }
        JSONObject rightSourcRemakMess = new JSONObject();
        try {
            rightSourcRemakMess.put("source", "0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The home-key receiver is unregistered before this activity finishes and hands over to
        // the player.
        unregisterHomeKeyReceiver(this);
        Intent intent = new Intent(this, SuperPlayerActivity.class);
        // The player reads the id as a string under "courseId", while goToLiveRoom passes it under
        // "COURSEID".
        intent.putExtra("courseId", String.valueOf(id));
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        intent.putExtra("videoUrl", videoUrl);
        startActivity(intent);
        finish();
    }

    //跳转到直播间
    public void goToLiveRoom(int id) {
        if (LinkStatus == 1 || LinkStatus == 2) {
            if(mExitLinkDialog != null && !mExitLinkDialog.isShowing()){
                mExitLinkDialog.show();
                return;
            }
        }
        Intent intent = new Intent(this, TICClassMainActivity.class);
        intent.putExtra("COURSEID", String.valueOf(id));
        intent.putExtra("SOURCE", "0");
        // Unlike goToSuperPlayer, this does not finish the current instance.
        startActivity(intent);
    }

    //直播开始
    private void startLive() {
        if (mControllerMask != null) {
            mControllerMask.setPlayState(4);
            mControllerMask.startLive();
            roomContainer.setVisibility(View.VISIBLE);
            roomContainer.setTeacherMess(teacher_name, teacher_avatar);
            roomContainer.setTeacherAvailable(teacherVideoAvailable);
        }
        if (mControllerFloat != null) {
            mControllerFloat.setAvailable();
            mControllerFloat.setVideo(teacherVideoAvailable);
        }
        // The button is reset only when no link or application is active. A student who is already
        // linked or applying keeps that state when the live starts.
        if (LinkStatus == 0) {
            mLinkMic.setImageResource(R.mipmap.ico_live_video);
            mLinkHint.setAlpha(1.0f);
            mLinkHint.setText("申请连麦");
            if (mControllerMask != null)
                mControllerMask.setLinkStopShenQing();
        }
    }

    private void stopLive(String stopTime) {
        // 5 marks the stopped state, matching setPlayState(5). startLive uses 4 for playing.
        live_status = 5;
        // Any link or pending application is torn down before the UI is reset. The lines below
        // then override the icon and the hint that setLinkStopShenQing sets, leaving the button
        // dimmed.
        if (LinkStatus != 0) {
            stopLinkMic();
        }
        mControllerMask.setPlayState(5);
        if (mControllerFloat != null)
            mControllerFloat.stopLive();
        if (isWindowBoard) {
            changeWindow();
        }
        if (mControllerMask.getPlayMode() == 2) {
            mControllerMask.setPlayMode(2);
        }
        if (mControllerMask != null)
            mControllerMask.stopLive(stopTime, isShowEvluate);
        roomContainer.setVisibility(View.GONE);
        // The evaluation dialog opens on its own only when evaluation is enabled and the course is
        // not yet evaluated. hasEvaluateCourse is a Boolean object, so it must be set before this
        // point, because unboxing null throws.
        if (isShowEvluate && !hasEvaluateCourse) {
            OnClickEvaluate();
        }
        // Reset here as well, because stopLinkMic leaves LinkStatus untouched when mTrtcCloud is
        // null.
        LinkStatus = 0;
        mLinkMic.setImageResource(R.mipmap.ico_live_unlive);
        mLinkHint.setAlpha(0.2f);
        mLinkHint.setText("申请连麦");
        if (mTextViewLiveQueue != null)
            mTextViewLiveQueue.setVisibility(View.GONE);
        if (mControllerMask != null) {
            mControllerMask.setHLinkQueue("0");
        }
    }

    /**
     * Publishing, audio and preview are stopped before switching back to audience. If mTrtcCloud
     * is null the whole block is skipped, and LinkStatus and the student views stay as they are.
     */
    private void stopLinkMic() {
        if (mTrtcCloud != null) {
            mTrtcCloud.stopPublishing();
            mTrtcCloud.stopLocalAudio();
            mTrtcCloud.stopLocalPreview();
            mTrtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
            roomContainer.setStudentAvable(false);
            roomContainer.setStudentLink(false);
            setLinkStopShenQing();
        }
    }

    private void setLinkShenQing() {
        // 3 marks an application waiting for the teacher's reply.
        LinkStatus = 3;
        mLinkMic.setImageResource(R.mipmap.ico_live_unvideo);
        mLinkHint.setAlpha(1.0f);
        mLinkHint.setText("取消申请");
        if (mControllerMask != null) {
            mControllerMask.setLinkShenQing();
        }
    }

    private void setLinkStopShenQing() {
        LinkStatus = 0;
        mLinkMic.setImageResource(R.mipmap.ico_live_video);
        mLinkHint.setAlpha(1.0f);
        mLinkHint.setText("申请连麦");
        if (mControllerMask != null) {
            mControllerMask.setLinkStopShenQing();
        }
    }

    /**
     * LinkStatus is not changed here, so the caller must set it to 1 or 2 itself.
     */
    private void setLinkSuccess() {
        mLinkMic.setImageResource(R.mipmap.ico_live_unvideo);
        mLinkHint.setText("结束连麦");
        if (mControllerMask != null) {
            mControllerMask.setLinkSuccess();
        }
    }

    private void setLinkTimeOut() {
        if (mControllerMask != null) {
            mControllerMask.setLinkTimeOut();
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both overloads defer to the default, so the WebView loads every URL itself. The request
        // overload is the one the system calls on API 24 and later.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void inRoom() {
        Log.i("TRTCVideoRoom", "notifyInRoom inRoom ");
        // Notifying the server is fire-and-forget: a failure is only logged and never retried.
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService -> {
            return liveService.notifyInRoom(course_Id);
        }, o -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功=2===");
            Log.i("TRTCVideoRoom", "notifyInRoom success ");
            return Unit.INSTANCE;
        }, throwable -> {
            Log.i("TRTCVideoRoom", "notifyInRoom fail " + throwable.getMessage());
            return Unit.INSTANCE;
        });
    }

    private void leaveRoom() {
        Log.i("TRTCVideoRoom", "notifyLeaveRoom inRoom +");
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, liveService1 -> {
            return liveService1.notifyLeaveRoom(course_Id);
        }, o -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功=3===");
            Log.i("TRTCVideoRoom", "notifyLeaveRoom success groupId = " + mRoomId);
            return Unit.INSTANCE;
        }, throwable -> {
            Log.i("TRTCVideoRoom", "notifyLeaveRoom fail groupId = " + mRoomId);
            return Unit.INSTANCE;
        });
    }
    /**
     * Exchanges the layout params and list slots of entries 0 and 3 in mViewList, so the list
     * order always tracks which view holds which frame. Calling it twice restores the first
     * layout.
     */
    private void changeWindow() {
        if (mViewList != null && mViewList.size() > 2) {
            View sl = mViewList.get(3);
            ViewGroup.LayoutParams slL = sl.getLayoutParams();
            View light = mViewList.get(0);
            sl.setLayoutParams(light.getLayoutParams());
            light.setLayoutParams(slL);
            mViewList.set(0, sl);
            mViewList.set(3, light);

            isWindowBoard = !isWindowBoard;
            // Each bringChildToFront puts that child on top, so the last entry in the list ends up
            // topmost and the z-order follows the list order.
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mRootLayout.bringChildToFront(view);
            }
            // The swap icon sits on the board only while the board is the small window. Otherwise
            // the room container shows its own icon.
            if (isWindowBoard) {
                boardContainer.setmMoveable(true);
                roomContainer.setmMoveable(false);
                boardContainer.addView(changeViewico, mChangeViewIcoParams);
                roomContainer.showChangeIco(false);
            } else {
                boardContainer.setmMoveable(false);
                roomContainer.setmMoveable(true);
                boardContainer.removeView(changeViewico);
                roomContainer.showChangeIco(true);
            }
            Configuration configuration = this.getResources().getConfiguration();
            boolean isPortrait = true;
            // Any orientation other than portrait, including undefined, counts as landscape.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            } else {
                isPortrait = false;
            }
            // The second argument is true when the room container holds the large view.
            roomContainer.setViewSize(isPortrait, !isWindowBoard);
        }
    }
    private void hideEdit() {
        mEditMess.setVisibility(View.GONE);
        mIVHot.setVisibility(View.GONE);
        if (mControllerMask != null) {
            mControllerMask.hideEdit();
        }
    }

    private void showEdit() {
        mEditMess.setVisibility(View.VISIBLE);
        mIVHot.setVisibility(View.VISIBLE);
        if (mControllerMask != null) {
            mControllerMask.showEdit();
        }
    }

    private void showEvalue() {
        if (mControllerMask != null) {
            mControllerMask.showEvalue();
        }
    }

    private void hideEvalue() {
        if (mControllerMask != null) {
            mControllerMask.hideEvalue();
        }
    }

    //评论模块
    private void initEdit() {
        mEditMess.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden whenever the comment field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditMess.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mEditMess.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME send action posts a comment. An empty or whitespace-only comment is
                // just logged.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    if (mEditMess.getText().toString().trim().isEmpty()) {
                        Timber.tag("TICClassMainActivity").d("===评论为空===");
                    } else {
                        Timber.tag("TICClassMainActivity").d("===点击发送评论===");
                        String szMess = mEditMess.getText().toString().trim();
                        // The limit applies after trimming and counts UTF-16 units, so 31
                        // characters are rejected. The text is cleared only on a successful send,
                        // which keeps rejected input in the field for editing.
                        if (szMess.length() > 30) {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "内容不超过30个字");
                        } else {
                            mEditMess.setText("");
                            sendMess(szMess);
                        }
                    }
                    // Turning focusable off drops focus, which makes the focus listener hide the
                    // keyboard. Turning focusable-in-touch-mode back on makes the field focusable
                    // again, so the next tap can reopen it.
                    mEditMess.setFocusable(false);
                    mEditMess.setFocusableInTouchMode(false);
                    mEditMess.setFocusableInTouchMode(true);
                }
                // Returning true consumes every editor action, including those other than send.
                return true;
            }
        });
    }

    /**
     * Each call replaces the click listener, and the popup uses the word list passed in most
     * recently.
     */
    private void initHotWord(ArrayList<String> word) {
        mIVHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject rightSourcRemakMess = new JSONObject();
                try {
                    rightSourcRemakMess.put("source", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                final CommentHotPopWindow popWindow = new CommentHotPopWindow();
                popWindow.setCommentHotList(word);
                popWindow.setContext(TICClassMainActivity.this);
                popWindow.setLayoutId(R.layout.rcy_comment_hot);
                popWindow.setSelectListener(new BasePopWindowUtil.OnSelectListener() {
                    @Override
                    public void onSelected(String content) {
                        sendMess(content);
                        popWindow.dismiss();
                    }
                });
                popWindow.showWindow();
                popWindow.showAsDropUp(mIVHot, 0,
                        0, 0 - DisplayUtil.dpToPx(mIVHot.getContext(), 10.0f));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void onlyLinkMic() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only one permission is requested, so being granted means the microphone
                        // is available.
                        mLinkMicDialog.cancel();
                        requestLinkMic(1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要麦克风权限");
                    }
                });
    }

    private void onlyLinkMicAndVideo() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // With a partial grant nothing happens, and the apply dialog stays open.
                        if (all) {
                            mLinkMicDialog.cancel();
                            requestLinkMic(2);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要麦克风和摄像头权限");
                    }
                });
    }
    /**
     * Returns the student to the no-link state: closes the confirm prompt in both dialog and mask
     * form, stops preview, audio and the ring.
     */
    private void hideTeacherConsent() {
        if (mConfirmLinkMicDialog != null && mConfirmLinkMicDialog.isShowing()) {
            mConfirmLinkMicDialog.cancel();
        }
        if (mControllerMask != null)
            mControllerMask.setConfirmHide();
        if (mTrtcCloud != null) {
            mTrtcCloud.stopLocalPreview();
            mTrtcCloud.stopLocalAudio();
        }
        stopLinkMusic();
        setLinkStopShenQing();
        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "老师取消了连麦申请");
    }

    /**
     * In play mode 2 the invitation is shown inside the controller mask. Otherwise the apply and
     * stop dialogs are closed first, so the confirm dialog is not stacked on them.
     */
    private void showTeacherConsent(int mode, int type) {
        // Local preview and audio are stopped while the student decides, so nothing is captured
        // before they accept.
        startLinkMusic();
        if (mTrtcCloud != null) {
            mTrtcCloud.stopLocalPreview();
            mTrtcCloud.stopLocalAudio();
        }
        if (mControllerMask.getPlayMode() == 2) {
            if (mControllerMask != null)
                mControllerMask.setConfirmParmas(mode, type);
        } else {
            if (mLinkMicDialog != null && mLinkMicDialog.isShowing()) {
                mLinkMicDialog.cancel();
            }
            if (mStopLinkDialog != null && mStopLinkDialog.isShowing()) {
                mStopLinkDialog.cancel();
            }
            // If the confirm dialog is already showing, it keeps its earlier mode and type instead
            // of being re-shown.
            if (mConfirmLinkMicDialog != null && !mConfirmLinkMicDialog.isShowing()) {
                mConfirmLinkMicDialog.setParmas(mUserAvatar, mUserName, mode, type);
                mConfirmLinkMicDialog.show();
            }
        }
    }
    //评价
    @Override
    public void OnClickEvaluate() {
        // A new evaluation dialog is built only when none exists or none is showing, so it never
        // opens twice.
        if (mLiveEvaluateDilog == null || !mLiveEvaluateDilog.isShowDialog()) {
            setEvaluateDialog();
        }
    }

    @Override
    public void OnClickAddTeahcer() {
        setAddTeacherDialog();
    }

}
