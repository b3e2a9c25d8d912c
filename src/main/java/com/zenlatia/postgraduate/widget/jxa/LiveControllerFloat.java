/*
 * Floating mini live-player overlay: it shows the teacher's video or avatar and, during a mic
 * link, a second student slot with its own video view or animated avatar. The host drives its look
 * through setUnstart/setLiving/stopLive/setVideo/setStudent* and the video view getters. The
 * overlay reports user actions back through LiveControllerCallback: close, pause/resume, a tap to
 * return to window mode, and drag positions. Dragging computes a new top-left corner, writes it
 * into SuperPlayerGlobalConfig's shared float rect and passes it to the callback; the view does
 * not move itself. While attached to a window it listens for local broadcasts that show, hide or
 * close it.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class LiveControllerFloat extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "LiveControllerFloat";
    private LiveControllerCallback mControllerCallback;
    private LiveBroadcastReceiver mBroadcastReceiver;
    private Context mContext;

    /**
     * True while paused; flipped by the pause button only when a callback is set, and reset by
     * initIco.
     */
    private boolean isStop = false;


    //教师视频
    private TXCloudVideoView floatVideoView;

    //学生视频
    private TXCloudVideoView floatStudentVideoView;
    /**
     * Last value given to setVideo; setAvailable uses it to decide whether to restart the
     * teacher's avatar animation.
     */
    private boolean isVideo = false;

    private String teacherAvatar = "";
    private String teacherName = "";
    private String studentAvatar = "";
    private String studentName = "";

    private RelativeLayout mLayoutStudent;
    private CircleImageView mTeacherAvatar, mStudentAvatar;
    private TextView mTeacherName, mStudentName;
    private LottieAnimationView mAnimationTeacher, mAnimationStudent;//直播
    private RelativeLayout mLayoutMask;
    private TextView mTVUnstart;
    /**
     * 移动相关
     */
    private float xInView;
    /**
     * Touch offset inside the view at ACTION_DOWN, plus down and current screen coordinates; the
     * screen y values are measured below the status bar.
     */
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    /**
     * Cached lazily; 0 means not yet resolved, and a failed lookup stays 0 and is tried again on
     * the next call.
     */
    private int statusBarHeight; // 状态栏高度(需要去掉状态栏高度)

    public LiveControllerFloat(Context context) {
        super(context);
        initView(context);
    }

    public LiveControllerFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveControllerFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflates into this layout; every findViewById below relies on the ids in
        // live_controller_float.
        LayoutInflater.from(context).inflate(R.layout.live_controller_float, this);
        floatVideoView = this.findViewById(R.id.float_cloud_video_view);
        floatStudentVideoView = this.findViewById(R.id.float_studen_video);
        ((ImageView) this.findViewById(R.id.iv_close)).setOnClickListener(this); //小窗口关闭直播
        ((ImageView) this.findViewById(R.id.iv_stop)).setOnClickListener(this); //小窗口暂停播放

        mLayoutMask = findViewById(R.id.rl_mask_float);
        mTVUnstart = findViewById(R.id.text_live_float_unstart);
        mLayoutStudent = findViewById(R.id.layout_student);
        mTeacherAvatar = findViewById(R.id.iv_teacher_avatar);
        mStudentAvatar = findViewById(R.id.iv_student_avatar);
        mTeacherName = findViewById(R.id.tv_teacher_name);
        mStudentName = findViewById(R.id.tv_student_name);
        mAnimationTeacher = findViewById(R.id.lav_animation_teacher);
        mAnimationStudent = findViewById(R.id.lav_animation_student);
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        // Names longer than five chars are cut to five plus "...", e.g. "ABCDEFG" becomes
        // "ABCDE..."; the truncated text is stored, and a null name throws here.
        if (this.teacherName.length() > 5) {
            this.teacherName = this.teacherName.substring(0, 5) + "...";
        }
        mTeacherName.setText(this.teacherName);
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
        Glide.with(this).load(this.teacherAvatar).into(mTeacherAvatar);
    }

    public void setUnstart() {
        // Covers the player with the "not started" mask and hides the student slot.
        mLayoutMask.setVisibility(View.VISIBLE);
        mTVUnstart.setVisibility(View.VISIBLE);
        mTVUnstart.setText("直播未开始");
        mLayoutStudent.setVisibility(View.GONE);
    }


    /**
     * Clears the mask and loops the living animation on the teacher avatar from the app's assets.
     */
    public void setLiving() {
        mLayoutMask.setVisibility(View.GONE);
        mTVUnstart.setVisibility(View.GONE);
        mAnimationTeacher.setAnimation("images/ico_living.json");
        mAnimationTeacher.playAnimation();
    }

    public void setAvailable() {
        // In video mode only the mask is removed; otherwise the avatar/animation state is restored
        // through setLiving.
        if (isVideo) {
            mLayoutMask.setVisibility(View.GONE);
        } else {
            setLiving();
        }
    }

    public void stopLive() {
        mLayoutMask.setVisibility(View.VISIBLE);
        mTVUnstart.setVisibility(View.VISIBLE);
        mTVUnstart.setText("直播已结束");
        mLayoutStudent.setVisibility(View.GONE);
    }


    /**
     * 是否在视频连麦
     */
    public void setVideo(boolean isVideo) {
        Log.d(TAG, "直播调试====切换小窗口==setVideo=" + isVideo);

        this.isVideo = isVideo;
        // Video mode shows the teacher video view and stops the avatar animation; leaving it hides
        // the video and restarts the animation.
        if (isVideo) {
            mLayoutMask.setVisibility(GONE);
            mAnimationTeacher.cancelAnimation();
            floatVideoView.setVisibility(View.VISIBLE);
        } else {
            floatVideoView.setVisibility(View.GONE);
            setLiving();
        }
    }

    /**
     * 设置学生信息
     *
     * @param name   学生名
     * @param avatar 学生头像
     */
    public void setStudentMess(String name, String avatar) {
        // Stores the full student name; setStudentLinkStatus truncates only the displayed text.
        this.studentName = name;
        this.studentAvatar = avatar;
        mStudentName.setText(name);
        Glide.with(mContext).load(studentAvatar).into(mStudentAvatar);
    }


    /**
     * 设置连麦状态
     */
    public void setStudentLinkStatus(boolean isLink) {
        // Linking shows the student slot with its animation and shortens both displayed names to
        // five chars; unlinking hides the slot and restores the stored teacher name.
        if (isLink) {
            mLayoutStudent.setVisibility(VISIBLE);
            mAnimationStudent.setAnimation("images/ico_living.json");
            mAnimationStudent.playAnimation();
            if (teacherName.length() > 5) {
                mTeacherName.setText(teacherName.substring(0, 5) + "...");
            }
            if (studentName.length() > 5) {
                mStudentName.setText(studentName.substring(0, 5) + "...");
            }
        } else {
            mLayoutStudent.setVisibility(GONE);
            mTeacherName.setText(teacherName);
            mAnimationStudent.cancelAnimation();
        }
    }


    /**
     * 显示视频窗口
     */
    public void setStudentVideo(boolean isVideo) {
        // Switches the student slot between its video view and its animated avatar.
        if (isVideo) {
            floatStudentVideoView.setVisibility(VISIBLE);
            mAnimationStudent.cancelAnimation();
        } else {
            floatStudentVideoView.setVisibility(GONE);
            mAnimationStudent.playAnimation();
        }
    }


    /**
     * 教师视频
     */
    public TXCloudVideoView getFloatVideoView() {
        return this.floatVideoView;
    }

    /**
     * 学生视频
     */
    public TXCloudVideoView getFloatStudentVideoView() {
        return this.floatStudentVideoView;
    }

    @Override

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) { //关闭
            if (mControllerCallback != null) {
                // Closing reports PLAYMODE_FLOAT_ALL and then clickFloatClose, the same mode the
                // close-all broadcast sends.
                mControllerCallback.onBackPressed(LiveControllerMask.PLAYMODE_FLOAT_ALL);
                mControllerCallback.clickFloatClose();
            }
        } else if (id == R.id.iv_stop) { //播放按钮
            if (mControllerCallback != null) {
                // isStop records the state before the tap, so paused resumes and shows the pause
                // icon, and playing pauses and shows the play icon.
                if (isStop) {
                    mControllerCallback.onResume();
                    ((ImageView) this.findViewById(R.id.iv_stop)).setImageResource((R.drawable.ic_vod_pause_normal));
                    JSONObject data = new JSONObject();
                    try {
                        data.put("source", "1");  //"1" 表示开始
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mControllerCallback.onPause();
                    ((ImageView) this.findViewById(R.id.iv_stop)).setImageResource((R.drawable.ic_vod_play_normal));
                    JSONObject data = new JSONObject();
                    try {
                        data.put("source", "0"); //"0" 表示暂停
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The flip happens only inside the callback check, so without a callback the icon
                // and state stay as they are.
                isStop = !isStop;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 离开小窗口初始化图标
     */
    public void initIco() {
        // Returns the pause button to the playing state so the overlay opens unpaused next time.
        isStop = false;
        ((ImageView) this.findViewById(R.id.iv_stop)).setImageResource((R.drawable.ic_vod_pause_normal));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the MOVE and UP events of the gesture it
        // accepted.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // The status bar height is subtracted so every stored y value uses the same origin
                // as the positions reported while dragging.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 未移动视为点击，切换回窗口模式
                if (xDownInScreen == xInScreen &&  yDownInScreen== yInScreen) {
                    if (mControllerCallback != null) {
                        mControllerCallback.onSwitchPlayMode(LiveControllerMask.PLAYMODE_WINDOW,true);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimen id by reflection and converts it
        // to pixels; any exception is printed and leaves 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 更新小窗口X和Y坐标位置
     */
    private void updateViewPosition() {
        // The top-left corner is the finger position minus the in-view offset, e.g. finger at
        // (300, 500) with a press at (40, 20) inside the view gives (260, 480).
        int X = (int) (xInScreen - xInView);
        int Y = (int) (yInScreen - yInView);
        SuperPlayerGlobalConfig.TXRect rect = SuperPlayerGlobalConfig.getInstance().floatViewRect;
        // The shared float rect may be null, in which case only the callback gets the new
        // position.
        if(rect != null){
            rect.x = X;
            rect.y = Y;
        }

        Log.d(TAG, "====手指滑动+X=" + X + "==Y=" + Y);

        if (mControllerCallback != null) {
            mControllerCallback.onFloatPositionChange(X, Y);

        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check registers the receiver once per attachment; detaching unregisters it and
        // clears the field, so reattaching registers a new one.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new LiveBroadcastReceiver();
            mBroadcastReceiver.setmOnStatusChange(new LiveBroadcastReceiver.OnStatusChange() {
                @Override
                public void OnCloseVode() { //浮动窗口关闭
                    if (mControllerCallback != null) {
                        // A single-window close reports PLAYMODE_FLOAT, while close-all and the
                        // close button report PLAYMODE_FLOAT_ALL.
                        mControllerCallback.onBackPressed(LiveControllerMask.PLAYMODE_FLOAT);
                    }
                }

                @Override
                public void OnShowVode() { //显示窗口
                    LiveControllerFloat.this.setVisibility(VISIBLE);
                }

                @Override
                public void OnHideVode() {//隐藏窗口
                    LiveControllerFloat.this.setVisibility(GONE);
                }

                @Override
                public void OnCloseAllVode() {//关闭所有窗口
                    if (mControllerCallback != null) {
                        mControllerCallback.onBackPressed(LiveControllerMask.PLAYMODE_FLOAT_ALL);
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
            // Registered with LocalBroadcastManager and filtered to LiveBroadcastReceiver's
            // action, so only in-app broadcasts of that action arrive here.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Every callback use is null-checked; without a callback, clicks and drags only update local
     * state and the shared rect.
     */
    public void setCallback(LiveControllerCallback mCallback) {
        this.mControllerCallback = mCallback;
    }
}
