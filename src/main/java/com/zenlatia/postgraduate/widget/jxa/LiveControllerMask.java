/*
 * Hosts the live-player control overlays and moves them between three presentations: an inline
 * window, a landscape full-screen layout and a system overlay float window. The controller views
 * are inflated once, detached from their inflated root, and re-added to this layout as the mode
 * changes; the float controller goes to the WindowManager instead. Every controller reports user
 * actions through the single LiveControllerCallback instance, which performs mode switches itself
 * and forwards everything else to the OnLiveControllerMaskCallback the host sets. mCurrentPlayMode
 * records the active mode, and the live state from setPlayState decides what leaving window mode
 * does.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlatia.postgraduate.R;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's NewApi check is suppressed for the whole class; several version-specific calls here are
 * guarded by explicit SDK_INT checks instead.
 */
@SuppressLint("NewApi")
public class LiveControllerMask extends RelativeLayout {

    public static final String TAG = "LiveControllerMask";

    /**
     * Arguments for rotateScreenOrientation only; any other value is ignored there.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Mode codes used both as the target of onSwitchPlayMode and as the mode being exited in
     * onBackPressed; PLAYMODE_FLOAT_ALL is handled only by onBackPressed here.
     */
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;
    public static final int PLAYMODE_FLOAT_ALL = 4;
    private Context mContext;


    /**
     * Inflated only to reach the controller views it contains; within this class the root itself
     * is never added to this layout.
     */
    private ViewGroup mRootView;
    /**
     * Both are MATCH_PARENT and are applied to the controllers and the status view whenever they
     * are re-added after a mode switch.
     */
    private RelativeLayout.LayoutParams mVodControllerWindowParams;
    private RelativeLayout.LayoutParams mVodControllerFullScreenParams;
    /**
     * Captured in the posted runnable of initView with the 16:9 height applied, and restored when
     * leaving full screen; while it is still null, a switch from full screen back to window
     * returns early.
     */
    private ViewGroup.LayoutParams mLayoutParamWindowMode;
    /**
     * A MATCH_PARENT instance of the parent's own LayoutParams class, built by reflection; it
     * stays null if that fails, which makes every switch to full screen return early.
     */
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;
    private LiveControllerWindow mControllerWindow;
    private LiveControllerStatus mControllerStatus;
    private LiveControllerFullScreen mControllerFullScreen;
    private LiveControllerFloat mControllerFloat;
    /**
     * Updated only at the end of onSwitchPlayMode, so a switch that returns early leaves the
     * previous mode recorded.
     */
    private int mCurrentPlayMode = PLAYMODE_WINDOW;
    /**
     * Compared with 4 and 5 in onBackPressed; the default 0 falls into the last branch there.
     */
    private int mCurrentPlayState;
    /**
     * Created in the float branch of onSwitchPlayMode; onFloatPositionChange and the float
     * removals rely on that branch having run first.
     */
    private WindowManager.LayoutParams mWindowParams;//悬浮窗属性
    private WindowManager mWindowManager;//悬浮窗管理器
    private OnLiveControllerMaskCallback mMaskCallback;
    // >>AppOpsManager.OP_SYSTEM_ALERT_WINDOW
    private final int OP_SYSTEM_ALERT_WINDOW = 24;
    /**
     * Sent as the "COURSEID" extra when the hosting activity is reopened from float mode.
     */
    private String courseId;
    /**
     * Field initializers run before the constructor body, so this listener and mControllerCallback
     * are already set when initView wires them up.
     */
    private LiveControllerStatus.buttonListener mButtonListener = new LiveControllerStatus.buttonListener() {
        @Override
        public void onEvaluate() {
            if (mMaskCallback != null)
                mMaskCallback.OnClickEvaluate();
        }

        @Override
        public void onCourseMore() {
            if (mMaskCallback != null)
                mMaskCallback.OnClickMore();
        }
    };

    /**
     * Implemented by the host. Most methods are forwarded one-to-one from controller events, while
     * fullScreen, onStartFullScreenPlay, onStopFullScreenPlay, floatPause, floatResume,
     * setFloatView and setChangeView are called during mode switches.
     */
    public interface OnLiveControllerMaskCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onStartFloatWindowPlay();

        void onClickSmallReturnBtn();

        void fullScreen(boolean isFull);

        void OnClickEvaluate();

        void OnRefresh();

        void onClickFloatCloseBtn();

        void onClickFloatCloseAllBtn();

        void onShareView(int type);

        void sendUserMess(String msg);

        void clickFloatClose();

        void floatPause();

        void floatResume(int playMode);

        void setFloatView(TXCloudVideoView view);

        void setChangeView();

        void LinkMic();

        void LinkVideo();

        void LinkVideoStopLocalPreview();

        void LinkVideoLocalPreview();

        void OnClickAddTeahcer();

        void setCancelLink();

        void setFinishLink();

        void setLinkCancel();

        void setLinkSend(int type);

        void setRefreshData();

        void OnClickMore();
    }

    /**
     * Delegates to the two-argument constructor, so both construction paths run init.
     */
    public LiveControllerMask(Context context) {
        this(context, null);
    }

    public LiveControllerMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    /**
     * Sets up the views synchronously and defers the layout-parameter capture to a posted
     * runnable, because this view's own LayoutParams are not assigned until it has been added to a
     * parent.
     */
    private void initView(Context context) {
        mContext = context;
        mRootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.live_controller_mask, null);

        mControllerWindow = (LiveControllerWindow) mRootView.findViewById(R.id.live_controller_window);
        mControllerFullScreen = (LiveControllerFullScreen) mRootView.findViewById(R.id.live_controller_fullscreen);
        mControllerStatus = (LiveControllerStatus) mRootView.findViewById(R.id.live_controller_status);
        mControllerFloat = (LiveControllerFloat) mRootView.findViewById(R.id.live_controller_float);
        // setOnClickListener makes the view clickable even with a null listener, so the status
        // overlay consumes taps instead of letting them reach views below it.
        mControllerStatus.setOnClickListener(null);

        mVodControllerWindowParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mVodControllerFullScreenParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // The window, full-screen and float controllers share one callback, so any of them can
        // trigger a mode switch.
        mControllerWindow.setCallback(mControllerCallback);
        mControllerFullScreen.setCallback(mControllerCallback);
        mControllerFloat.setCallback(mControllerCallback);
        mControllerStatus.setListener(mButtonListener);

        // Clears any children this layout already holds, so only the controllers added below
        // remain.
        removeAllViews();

        // addView throws when a child already has a parent, so each controller must be detached
        // from the inflated root before it can be added here.
        mRootView.removeView(mControllerWindow);
        mRootView.removeView(mControllerFullScreen);
        mRootView.removeView(mControllerStatus);
        mRootView.removeView(mControllerFloat);

        // The status view is added after the window controller so it draws on top; the window
        // controls start hidden.
        if (mCurrentPlayMode == PLAYMODE_WINDOW) {
            addView(mControllerWindow);
            addView(mControllerStatus);
            mControllerWindow.hide();
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPlayMode == PLAYMODE_WINDOW) {
                    // Height is width × 9/16, giving a 16:9 box; for example a 1080 px wide screen
                    // gives 1080 × 0.5625 = 607.5, truncated to 607 px.
                    int h = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625f);
                    getLayoutParams().height = h;
                    // Keeps a reference to the same params object, so the adjusted height is what
                    // gets restored when returning from full screen.
                    mLayoutParamWindowMode = getLayoutParams();
                }
                try {
                    // Looking up the (int, int) constructor of the runtime class produces params
                    // of whatever type the actual parent expects, so setLayoutParams in full
                    // screen matches the parent.
                    Constructor<?> constructor = getLayoutParams().getClass()
                            .getDeclaredConstructor(int.class, int.class);
                    mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    // On failure the full-screen params stay null, and later requests for full
                    // screen do nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public LiveControllerFloat getControllerFloat() {
        return mControllerFloat;
    }

    /**
     * These setters forward to the full-screen controller and are no-ops only if initView did not
     * find it.
     */
    public void setRefreshStatus(boolean status) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setRefreshStatus(status);
    }

    public void refreshFullScreenData() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.refreshData();
    }

    public void refreshSuccess(int mode) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.refreshSuccess(mode);
    }

    public void refreshBottom() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.refreshBottom();
    }

    /**
     * Toggles immersive system UI on the hosting Activity's decor view; it does nothing when the
     * context is not an Activity or the SDK level is 11 or lower.
     */
    private void fullScreen(boolean enable) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (enable) {
                View decor = activity.getWindow().getDecorView();
                if (decor == null) {
                    return;
                }
                // API 12 to 18 get only the fullscreen and hide-navigation flags; API 19 and above
                // add layout-stable, layout-fullscreen, layout-hide-navigation and immersive so
                // content lays out under the hidden bars.
                if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            } else {
                View decor = activity.getWindow().getDecorView();
                if (decor == null) {
                    return;
                }
                if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
                    // View.VISIBLE is 0, so passing it clears every system UI flag set above; the
                    // two branches have the same effect.
                    decor.setSystemUiVisibility(View.VISIBLE);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    decor.setSystemUiVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setMaskCallback(OnLiveControllerMaskCallback callback) {
        mMaskCallback = callback;
    }

    public void setModeWindow() {
        mCurrentPlayMode = PLAYMODE_WINDOW;
    }

    public void setLinkShenQing() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLinkShenQing();
    }

    public void setLinkStopShenQing() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLinkStopShenQing();
    }

    public void setLinkSuccess() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLinkSuccess();
    }

    public void setLinkTimeOut() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLinkTimeOut();
    }

    /**
     * Sets the countdown time and type first, so the confirm view shows with the new values.
     */
    public void setConfirmParmas(int time, int type) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.setConfirmViewParmas(time, type);
            mControllerFullScreen.showComfirmView();
        }
    }

    public void setConfirmHide() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.hideComfirmView();
    }

    public void setHLivePeople(String number) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLivePeople(number);
    }

    public void setHLinkQueue(String number) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLoadingPeople(number);
    }

    public void setLoadNumber(String type) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.setLoadNumber(type);
    }

    /**
     * The mode is treated as the mode being exited, as in onBackPressed: FULLSCREEN returns to
     * window, WINDOW shrinks to float and FLOAT closes it; leaving full screen also hides the
     * full-screen link views.
     */
    public void setPlayMode(int mode) {
        LiveControllerCallback callback = mControllerCallback;
        if (callback != null) {
            callback.onBackPressed(mode);
            if (mode == PLAYMODE_FULLSCREEN)
                mControllerFullScreen.hideAllLinkView();
        }
    }

    public void initHotWord(List<String> hotword) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.initHotWord(hotword);
    }

    public void addAnnomcent(String anno) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.addAnnomCent(anno);
    }


    public void hideAnnomcent() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.hideAnnomCent();
    }

    public void addUserJoin(String mes) {
        if (mControllerFullScreen != null)
            mControllerFullScreen.addUserJoin(mes);
    }


    /**
     * Updates both full-screen and float controllers so the float window shows the same teacher as
     * the full-screen view.
     */
    public void setTeacherName(String name) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.setName(name);
        }
        if (mControllerFloat != null) {
            mControllerFloat.setTeacherName(name);
        }
    }

    public void setTeacherAvatar(String avatar) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.setAvatar(avatar);
        }
        if (mControllerFloat != null) {
            mControllerFloat.setTeacherAvatar(avatar);
        }
    }

    /**
     * Only the full-screen controller shows the message list; refreshData tells it that the list
     * contents changed.
     */
    public void setMessList(ArrayList<UserMessage> list) {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.setMessList(list);
        }
    }

    public void refreshData() {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.dataChange();
        }
    }

    /**
     * startLive, stopLive and unStart drive only the status overlay, not the recorded play state
     * used by onBackPressed.
     */
    public void startLive() {
        if (mControllerStatus != null) {
            mControllerStatus.startLive();
        }
    }

    public void stopLive(String startDate, boolean needFeedback) {
        if (mControllerStatus != null) {
            mControllerStatus.stopLive(startDate, needFeedback);
        }
    }

    public void unStart() {
        if (mControllerStatus != null) {
            mControllerStatus.unStart();
        }
    }

    public void hideEdit() {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.hideEdit();
        }
    }

    public void showEdit() {
        if (mControllerFullScreen != null) {
            mControllerFullScreen.showEdit();
        }
    }

    public void showEvalue() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.showEvalue();
    }

    public void hideEvalue() {
        if (mControllerFullScreen != null)
            mControllerFullScreen.hideEvalue();
    }

    /**
     * Only WINDOW and FLOAT are accepted; other modes are ignored. A float request notifies the
     * host before switching and never opens a new activity.
     */
    public void requestPlayMode(int mode, boolean newActivity) {
        if (mode == PLAYMODE_WINDOW) {
            if (mControllerCallback != null) {
                mControllerCallback.onSwitchPlayMode(PLAYMODE_WINDOW, newActivity);
            }
        } else if (mode == PLAYMODE_FLOAT) {
            if (mMaskCallback != null) {
                mMaskCallback.onStartFloatWindowPlay();
            }
            if (mControllerCallback != null) {
                mControllerCallback.onSwitchPlayMode(PLAYMODE_FLOAT, false);
            }
        }
    }

    /**
     * Central handler for every controller event: the mode-switch methods change layout, window
     * and orientation, and the rest forward to mMaskCallback when it is set.
     */
    private LiveControllerCallback mControllerCallback = new LiveControllerCallback() {
        @Override
        public void onSwitchPlayMode(int playMode, boolean newActivity) {
            // Requesting the current mode does nothing, including the host notifications below.
            if (mCurrentPlayMode == playMode) return;

            // The host is told about full screen before the layout changes; any other target,
            // float included, reports false.
            if (playMode == PLAYMODE_FULLSCREEN) {
                if (mMaskCallback != null) {
                    mMaskCallback.fullScreen(true);
                }
            } else {
                if (mMaskCallback != null) {
                    mMaskCallback.fullScreen(false);
                }
            }
            // These two run for every target mode before the branch, so the full-screen controls
            // are made visible and the window controls hidden even when moving to window or float.
            mControllerFullScreen.show();
            mControllerWindow.hide();
            if (playMode == PLAYMODE_FULLSCREEN) {
                // Without the reflected params the switch stops here, and mCurrentPlayMode keeps
                // its old value.
                if (mLayoutParamFullScreenMode == null) return;
                removeView(mControllerWindow);
                removeView(mControllerStatus);
                // Status is re-added after the full-screen controller so it stays on top.
                addView(mControllerFullScreen, mVodControllerFullScreenParams);
                addView(mControllerStatus, mVodControllerFullScreenParams);
                setLayoutParams(mLayoutParamFullScreenMode);
                rotateScreenOrientation(ORIENTATION_LANDSCAPE);
                if (mMaskCallback != null) {
                    mMaskCallback.onStartFullScreenPlay();
                }
                // The bottom bar refresh runs only after the layout and orientation have changed.
                if (mControllerFullScreen != null)
                    mControllerFullScreen.refreshBottom();
            } else if (playMode == PLAYMODE_WINDOW) {
                // Only a switch from full screen or from float does work here; window requested
                // from any other mode just records the mode.
                if (mCurrentPlayMode == PLAYMODE_FULLSCREEN) {
                    if (mLayoutParamWindowMode == null) return;
                    removeView(mControllerFullScreen);
                    removeView(mControllerStatus);
                    addView(mControllerWindow, mVodControllerWindowParams);
                    addView(mControllerStatus, mVodControllerWindowParams);
                    // Restores the saved window params with their 16:9 height, then forces
                    // portrait.
                    setLayoutParams(mLayoutParamWindowMode);
                    rotateScreenOrientation(ORIENTATION_PORTRAIT);
                    if (mMaskCallback != null) {
                        mMaskCallback.onStopFullScreenPlay();
                    }
                } else if (mCurrentPlayMode == PLAYMODE_FLOAT) {
                    try {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            // Targets the hosting Activity's own class, so the same screen is
                            // reopened for the stored course id.
                            Intent intentt = new Intent(getContext(), context.getClass());
                            intentt.putExtra("COURSEID", courseId);
                            // A new task is started only when newActivity is true; otherwise no
                            // activity is launched, and only the float is torn down and playback
                            // moved back.
                            if (newActivity) {
                                intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.getApplicationContext().startActivity(intentt);
                            }
                            if (mMaskCallback != null) {
                                mMaskCallback.floatPause();
                            }
                            // Returning here leaves the float window attached and the mode
                            // recorded as float.
                            if (mLayoutParamWindowMode == null) return;
                            mWindowManager.removeView(mControllerFloat);
                            if (mMaskCallback != null) {
                                // The host is told to move the video back and resume window
                                // playback only after the float view is removed.
                                mMaskCallback.setChangeView();
                                mMaskCallback.floatResume(PLAYMODE_WINDOW);
                            }
                        } else {
                            // A non-Activity context aborts the switch without recording the new
                            // mode.
                            Toast.makeText(context, "悬浮播放失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        // An exception here is logged and the method still falls through to record
                        // WINDOW as the current mode.
                        e.printStackTrace();
                    }

                }
            } else if (playMode == PLAYMODE_FLOAT) {
                SuperPlayerGlobalConfig config = SuperPlayerGlobalConfig.getInstance();
                // If the global config disables float playback, the request is dropped and the
                // mode stays unchanged.
                if (!config.enableFloatWindow)
                    return;
                // On API 23 and above, a missing overlay permission opens the system settings page
                // for this package and abandons the switch; the user must request float again
                // after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(mContext)) {
                        Toast.makeText(mContext, "请开启悬浮窗权限,实现小窗口播放", Toast.LENGTH_SHORT).show();
                        Intent inten = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        inten.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(inten);
                        return;
                    }
                } else {
                    // Below API 23, checkOp decides; a refusal shows a toast and abandons the
                    // switch.
                    if (!checkOp(mContext, OP_SYSTEM_ALERT_WINDOW)) {
                        Toast.makeText(mContext, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Playback is paused before the video view is moved into the overlay window.
                if (mMaskCallback != null) {
                    mMaskCallback.floatPause();
                }
                // The application context's WindowManager is used, so the overlay is not bound to
                // the current activity's window.
                mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mWindowParams = new WindowManager.LayoutParams();
                // TYPE_APPLICATION_OVERLAY is required from API 26; older levels use
                // TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
                    mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                // NOT_FOCUSABLE leaves key input with the windows behind, and NOT_TOUCH_MODAL lets
                // touches outside the float reach them.
                mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mWindowParams.format = PixelFormat.TRANSLUCENT;
                // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner;
                // for example a rect at x 50, y 200 puts the float 50 px from the left and 200 px
                // from the top.
                mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
                SuperPlayerGlobalConfig.TXRect rect = config.floatViewRect;
                mWindowParams.x = rect.x;
                mWindowParams.y = rect.y;
                mWindowParams.width = rect.width;
                mWindowParams.height = rect.height;
                try {
                    // If adding the overlay fails, a toast is shown and the mode is not updated.
                    mControllerFloat.initIco();
                    mWindowManager.addView(mControllerFloat, mWindowParams);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "悬浮播放失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The float's video view is handed to the host and playback resumes only when both
                // the view and the host callback exist; otherwise the float stays paused.
                TXCloudVideoView videoView = mControllerFloat.getFloatVideoView();
                if (videoView != null && mMaskCallback != null) {
                    mMaskCallback.setFloatView(videoView);
                    mMaskCallback.floatResume(PLAYMODE_FLOAT);
                }
            }
            mCurrentPlayMode = playMode;
        }

        @Override
        public void onBackPressed(int mode) {
            switch (mode) {
                case PLAYMODE_FULLSCREEN:
                    // Leaving full screen always goes back to the inline window.
                    onSwitchPlayMode(PLAYMODE_WINDOW, false);
                    break;
                case PLAYMODE_WINDOW:
                    if (mMaskCallback != null) {
                        mMaskCallback.onClickSmallReturnBtn();
                    }
                    // After notifying the host, live state 5 does nothing more; states 4 and
                    // others prepare the float controller differently before shrinking to float.
                    if (mCurrentPlayState == 5) {//销毁
                    } else if (mCurrentPlayState == 4) {//进行中
                        mControllerFloat.setAvailable();
                        onSwitchPlayMode(LiveControllerMask.PLAYMODE_FLOAT, false);
                    } else {//未开始
                        mControllerFloat.setUnstart();
                        onSwitchPlayMode(LiveControllerMask.PLAYMODE_FLOAT, false);
                    }
                    break;
                case PLAYMODE_FLOAT:
                    // Requires that a float window was added earlier, since mWindowManager is set
                    // only in the float branch of onSwitchPlayMode.
                    mWindowManager.removeView(mControllerFloat);
                    if (mMaskCallback != null) {
                        mMaskCallback.onClickFloatCloseBtn();
                    }
                    break;
                case PLAYMODE_FLOAT_ALL:
                    mWindowManager.removeView(mControllerFloat);
                    if (mMaskCallback != null) {
                        mMaskCallback.onClickFloatCloseAllBtn();
                    }
                    break;
            }
        }

        @Override
        public void onFloatPositionChange(int x, int y) {
            Log.d(TAG, "====手指滑动+X=" + x + "==Y=" + y);
            mWindowParams.x = x;
            mWindowParams.y = y;
            mWindowManager.updateViewLayout(mControllerFloat, mWindowParams);
        }

        @Override
        public void onPause() {
            if (mMaskCallback != null) {
                mMaskCallback.floatPause();
            }
        }

        @Override
        public void onResume() {
            if (mMaskCallback != null) {
                mMaskCallback.floatResume(PLAYMODE_FLOAT);
            }
        }

        // This forwarder and the ones below pass each controller action to the host unchanged,
        // dropping it when no host callback is set.
        @Override
        public void onClickShare(int flag) {
            if (mMaskCallback != null) {
                mMaskCallback.onShareView(flag);
            }
        }

        @Override
        public void sendMess(String mm) {
            if (mMaskCallback != null) {
                mMaskCallback.sendUserMess(mm);
            }
        }

        @Override
        public void clickFloatClose() {
            if (mMaskCallback != null) {
                mMaskCallback.clickFloatClose();
            }
        }

        @Override
        public void LinkMic() {
            if (mMaskCallback != null) {
                mMaskCallback.LinkMic();
            }
        }

        @Override
        public void LinkVideo() {
            if (mMaskCallback != null) {
                mMaskCallback.LinkVideo();
            }
        }

        @Override
        public void LinkVideoLocalPreview() {
            if (mMaskCallback != null) {
                mMaskCallback.LinkVideoLocalPreview();
            }
        }

        @Override
        public void LinkVideoStopLocalPreview() {
            if (mMaskCallback != null) {
                mMaskCallback.LinkVideoStopLocalPreview();
            }
        }

        @Override
        public void setCancelLink() {
            if (mMaskCallback != null) {
                mMaskCallback.setCancelLink();
            }
        }

        @Override
        public void setFinishLink() {
            if (mMaskCallback != null) {
                mMaskCallback.setFinishLink();
            }
        }

        @Override
        public void setLinkCancel() {
            if (mMaskCallback != null) {
                mMaskCallback.setLinkCancel();
            }
        }

        @Override
        public void setLinkSend(int second) {
            if (mMaskCallback != null) {
                mMaskCallback.setLinkSend(second);
            }
        }

        @Override
        public void setRefreshData() {
            if (mMaskCallback != null) {
                mMaskCallback.setRefreshData();
            }
        }

        // The landscape evaluate button reports through the same host method as the status view's
        // evaluate button.
        @Override
        public void OnClickEvaluateLand() {
            if (mMaskCallback != null) {
                mMaskCallback.OnClickEvaluate();
            }
        }

        @Override
        public void OnRefresh() {
            if (mMaskCallback != null) {
                mMaskCallback.OnRefresh();
            }
        }

        @Override
        public void OnClickAddTeahcer() {
            if (mMaskCallback != null) {
                mMaskCallback.OnClickAddTeahcer();
            }
        }

    };


    /**
     * 获取当前是承载模式（Window小屏、Fullscreen全屏 还是Float悬浮窗）
     *
     * @return
     */
    public int getPlayMode() {
        // Reflects only switches that reached the end of onSwitchPlayMode; aborted switches leave
        // the previous value.
        return mCurrentPlayMode;
    }

    /**
     * 强制转屏的方向
     * #ORIENTATION_LANDSCAPE 强制横屏
     * #ORIENTATION_PORTRAIT 强制竖屏
     *
     * @param nOrientation
     */
    private void rotateScreenOrientation(int nOrientation) {
        // Casts mContext to Activity, so it must only be reached from an Activity-hosted view.
        switch (nOrientation) {
            case ORIENTATION_LANDSCAPE:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ORIENTATION_PORTRAIT:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 判断是否开启了悬浮窗权限
     *
     * @param context
     * @param op
     * @return
     */
    private boolean checkOp(Context context, int op) {
        // Reports whether the overlay op is permitted for this package; at API 19 and above it
        // asks AppOpsManager, and below that it answers true.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is called through reflection, so a missing method
                // surfaces as an exception handled below.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                Integer property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts as granted; any other mode returns false.
                if (AppOpsManager.MODE_ALLOWED == property) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                // When the reflective call fails, the error is logged and the check answers true,
                // so the float attempt proceeds.
                return true;
            }
        } else {
            return true;
        }
    }

}
