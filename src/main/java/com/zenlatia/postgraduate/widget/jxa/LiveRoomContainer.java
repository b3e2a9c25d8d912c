/*
 * A RelativeLayout that shows a teacher video view and a student video view, each with a name, an
 * avatar and a loading animation, and that can be dragged when made movable. All touches go
 * through one GestureDetector. A single tap calls the listener stored by setOnClickListener. A
 * scroll moves the view by changing its RelativeLayout margins, clamped to the screen size read in
 * initView or initSize. Once attached, a posted task saves the current layout params and builds a
 * match-parent copy for setPlayMude. setStudentLink and the name setters should run before
 * setViewSize, which sizes avatars and names and truncates names only while linked.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.util.ViewUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Constructor;

public class LiveRoomContainer extends RelativeLayout {

    /**
     * Kept from initView for the dp-to-pixel conversions in setViewSize.
     */
    private Context           mContext;

    /**
     * 视频播放控件
     */
    private TXCloudVideoView  mCloudVideoView;
    /**
     * 视频播放控件
     */
    private TXCloudVideoView  mStudentVideoView;

    /**
     * 老师姓名
     */
    private TextView          mTeacherName;

    /**
     * 学生姓名
     */
    private TextView          mStudentName;

    /**
     * 老师头像
     */
    private CircleImageView   mTeacherAvatar;

    /**
     * 学生头像
     */
    private CircleImageView   mStudentAvatar;

    /**
     * 老师加载动画
     */
    private LottieAnimationView mAnimationTeacher;

    /**
     * 学生加载动画
     */
    private LottieAnimationView mAnimationStudent;

    /**
     * 学生布局
     */
    private RelativeLayout    mLayoutStudent;

    /**
     * 画中画切换图标
     */
    private ImageView         mImageViewChange;

    /**
     * 老师姓名
     */
    private String            mTeacherNameString = "";

    /**
     * 学生姓名
     */
    private String            mStudentNameString = "";

    /**
     * 是否可移动
     */
    private boolean           mMoveable;

    /**
     * 窗口模式的 LayoutParams
     */
    private ViewGroup.LayoutParams mLayoutParamWindowMode;
    /**
     * 全屏模式的 LayoutParams
     */
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;


    /**
     * 手势检测
     */
    private GestureDetector   mSimpleOnGestureListener;

    /**
     * 是否竖屏
     */
    private boolean           isPortrait;

    /**
     * 是否是窗口模式
     */
    private boolean           isWindow;

    /**
     * 是否是连麦模式
     */
    private boolean           isLink;

    /**
     * 点击事件监听
     */
    private OnClickListener   mClickListener;

    public LiveRoomContainer (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Passes a null AttributeSet, so both constructors reach init the same way.
     */
    public LiveRoomContainer (Context context) {
        this(context, null);
    }


    /**
     * initView runs first so the child views and screen bounds exist before the gesture handling
     * that uses them is set up.
     */
    private void init (Context context) {
        initView(context);

        mSimpleOnGestureListener = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown (MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp (MotionEvent e) {
                // The tap is reported with this container as the source view; the touch listener
                // consumes touches, so this is the only path that reaches the stored listener.
                if (mClickListener != null) {
                    mClickListener.onClick(LiveRoomContainer.this);
                }
                return true;
            }

            @Override
            public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When not movable, returning false leaves the scroll unhandled and the margins
                // unchanged.
                if (!mMoveable) {
                    return false;
                }

                // Margins only change when the parent gives RelativeLayout params; otherwise the
                // scroll is still reported as consumed but nothing moves.
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    // The offset runs from the down event to the current event, both in this
                    // view's own coordinates, and is added to the current margins.
                    float offsetX = e2.getX() - e1.getX();
                    float offsetY = e2.getY() - e1.getY();
                    float left = layoutParams.leftMargin + offsetX;
                    float top = layoutParams.topMargin + offsetY;

                    // Clamps left to the range 0 to screenWidht minus width: with screenWidht 1080
                    // and width 300, a left of 900 becomes 780 and a left of -20 becomes 0. This
                    // needs width to be a pixel size.
                    if (left <= 0) {
                        layoutParams.leftMargin = 0;
                    } else if (left >= (screenWidht - layoutParams.width)) {
                        layoutParams.leftMargin = screenWidht - layoutParams.width;
                    } else {
                        layoutParams.leftMargin = (int) left;
                    }

                    // Same clamp vertically: with screenHeight 1920 and height 400, topMargin is
                    // capped at 1520.
                    if (top <= 0) {
                        layoutParams.topMargin = 0;
                    } else if (top >= (screenHeight - layoutParams.height)) {
                        layoutParams.topMargin = screenHeight - layoutParams.height;
                    } else {
                        layoutParams.topMargin = (int) top;
                    }
                    // Setting the params again makes the view lay out at the new margins.
                    setLayoutParams(layoutParams);
                }
                return true;
            }
        });

        // The listener returns the detector's result, so touches it consumes never reach this
        // view's own onTouchEvent.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                return mSimpleOnGestureListener.onTouchEvent(event);
            }
        });

        // Posted because layout params are only assigned when this view is added to a parent;
        // during the constructor getLayoutParams is still null.
        post(new Runnable() {
            @Override
            public void run () {
                // Keeps the same params object the view holds, not a copy.
                mLayoutParamWindowMode = getLayoutParams();
                try {
                    // Reflection creates a new params object of the parent's params class through
                    // its (int, int) constructor, with MATCH_PARENT for both sides. If that fails,
                    // the stack trace is printed and mLayoutParamFullScreenMode stays null.
                    Constructor<?> constructor = getLayoutParams().getClass().getDeclaredConstructor(new Class[] { int.class, int.class });
                    mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(new Object[] {
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 屏幕宽高
     */
    private int screenWidht;

    private int screenHeight;


    /**
     * 初始化子控件
     * 
     * @param context
     */
    private void initView (Context context) {
        // The screen size in pixels is read once here. initSize can read it again later. These
        // bounds limit dragging and set the place chosen by initPosition.
        mContext = context;
        screenWidht = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Inflating with this as the root adds the layout's children directly to this container,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_room_txcloudview, this);
        mCloudVideoView = (TXCloudVideoView) findViewById(R.id.room_cloud_video);
        // 0xFF000000 is opaque black in ARGB.
        mCloudVideoView.setBackgroundColor(0xFF000000);

        mStudentVideoView = (TXCloudVideoView) findViewById(R.id.room_studen_video);
        mStudentVideoView.setBackgroundColor(0xFF000000);

        mTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        mStudentName = (TextView) findViewById(R.id.tv_student_name);

        mTeacherAvatar = (CircleImageView) findViewById(R.id.iv_teacher_avatar);
        mStudentAvatar = (CircleImageView) findViewById(R.id.iv_student_avatar);

        mAnimationTeacher = (LottieAnimationView) findViewById(R.id.lav_animation_teacher);
        mAnimationStudent = (LottieAnimationView) findViewById(R.id.lav_animation_student);

        mLayoutStudent = (RelativeLayout) findViewById(R.id.layout_student);

        mImageViewChange = (ImageView) findViewById(R.id.image_change);

    }


    /**
     * 获取老师视频控件
     * 
     * @return
     */
    public TXCloudVideoView getCloudVideoView () {
        return mCloudVideoView;
    }

    /**
     * 获取学生视频控件
     * 
     * @return
     */
    public TXCloudVideoView getStudentVideoView () {
        return mStudentVideoView;
    }


    /**
     * 是否显示切换图标
     * 
     * @param isShow
     */
    public void showChangeIco (boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        if (isShow) {
            mImageViewChange.setVisibility(View.VISIBLE);
        } else {
            mImageViewChange.setVisibility(View.GONE);
        }
    }


    /**
     * 设置学生视频是否可用
     * 
     * @param show
     */
    public void setStudentAvable (boolean show) {
        // An unavailable student video is removed from layout, and the student Lottie animation
        // loads from the asset file and plays instead. Making the video available stops that
        // animation.
        if (show) {
            mStudentVideoView.setVisibility(View.VISIBLE);
            mAnimationStudent.cancelAnimation();
        } else {
            mStudentVideoView.setVisibility(View.GONE);
            mAnimationStudent.setAnimation("images/ico_blue_living.json");
            mAnimationStudent.playAnimation();

        }
    }

    /**
     * 设置是否连麦
     * 
     * @param isLink
     */
    public void setStudentLink (boolean isLink) {
        // isLink is kept for setViewSize, which truncates names only in linked window mode.
        // Linking shows the whole student area and starts the same animation as
        // setStudentAvable(false); unlinking hides the area and stops the animation.
        this.isLink = isLink;
        if (isLink) {
            mLayoutStudent.setVisibility(View.VISIBLE);
            mAnimationStudent.setAnimation("images/ico_blue_living.json");
            mAnimationStudent.playAnimation();
        } else {
            mLayoutStudent.setVisibility(View.GONE);
            mAnimationStudent.cancelAnimation();
        }
    }

    /**
     * 设置学生名字和头像
     * 
     * @param name
     * @param avatar
     */
    public void setStudentMess (String name, String avatar) {
        // The full name is stored for setViewSize. Setting the TextView here shows it untruncated
        // until setViewSize runs again. Glide.with(this) ties the avatar load to this view's
        // lifecycle.
        mStudentNameString = name;
        mStudentName.setText(name);
        Glide.with(this).load(avatar).into(mStudentAvatar);

    }


    /**
     * 设置老师视频是否可用
     * 
     * @param able
     */
    public void setTeacherAvailable (boolean able) {
        // Mirrors setStudentAvable for the teacher video and animation.
        if (able) {
            mCloudVideoView.setVisibility(View.VISIBLE);
            mAnimationTeacher.cancelAnimation();
        } else {
            mCloudVideoView.setVisibility(View.GONE);
            mAnimationTeacher.setAnimation("images/ico_blue_living.json");
            mAnimationTeacher.playAnimation();
        }
    }

    /**
     * 设置老师头像和名字
     * 
     * @param name
     * @param avatar
     */
    public void setTeacherMess (String name, String avatar) {
        // The full name is stored so setViewSize can truncate or restore it; the text set here is
        // overwritten by any later setViewSize call.
        mTeacherNameString = name;
        mTeacherName.setText(name);
        Glide.with(this).load(avatar).into(mTeacherAvatar);
    }


    /**
     * 设置可移动性
     * 
     * @param moveable
     */
    public void setmMoveable (boolean moveable) {
        // onScroll reads this on every drag event, so a change takes effect even during a gesture.
        this.mMoveable = moveable;
    }


    /**
     * 设置布局大小
     * 
     * @param iHome
     * @param isWindow
     */
    public void setViewSize (boolean iHome, boolean isWindow) {
        // iHome is stored as isPortrait. Window mode uses 30dp avatars and 9sp names whatever the
        // value of iHome. Otherwise avatars are 70dp when iHome is true and 100dp when false, with
        // 14sp names. Avatar params are changed in place on the existing objects.
        isPortrait = iHome;
        this.isWindow = isWindow;
        if (iHome) {
            if (isWindow) {
                // 设置头像大小
                ViewGroup.LayoutParams params1 = mTeacherAvatar.getLayoutParams();
                params1.width = ViewUtil.dp2px(mContext, 30F);
                params1.height = ViewUtil.dp2px(mContext, 30F);
                ViewGroup.LayoutParams params2 = mStudentAvatar.getLayoutParams();
                params2.width = ViewUtil.dp2px(mContext, 30F);
                params2.height = ViewUtil.dp2px(mContext, 30F);

                if (isLink) {
                    mTeacherName.setTextSize(9F);
                    mStudentName.setTextSize(9F);
                    // Keeps the first five chars: a stored name "ABCDEFGH" shows as "ABCDE...".
                    // Names of five chars or fewer keep whatever text the view already shows.
                    if (mTeacherNameString.length() > 5) {
                        mTeacherName.setText(mTeacherNameString.substring(0, 5) + "...");
                    }

                    if (mStudentNameString.length() > 5) {
                        mStudentName.setText(mStudentNameString.substring(0, 5) + "...");
                    }
                } else {
                    // Unlinked window mode writes the full names back, undoing any earlier
                    // truncation.
                    mTeacherName.setTextSize(9F);
                    mStudentName.setTextSize(9F);
                    mTeacherName.setText(mTeacherNameString);
                    mStudentName.setText(mStudentNameString);
                }
            } else {
                ViewGroup.LayoutParams params1 = mTeacherAvatar.getLayoutParams();
                params1.width = ViewUtil.dp2px(mContext, 70F);
                params1.height = ViewUtil.dp2px(mContext, 70F);
                ViewGroup.LayoutParams params2 = mStudentAvatar.getLayoutParams();
                params2.width = ViewUtil.dp2px(mContext, 70F);
                params2.height = ViewUtil.dp2px(mContext, 70F);

                mTeacherName.setTextSize(14F);
                mStudentName.setTextSize(14F);
                mTeacherName.setText(mTeacherNameString);
                mStudentName.setText(mStudentNameString);
            }

        } else {
            // The landscape branches repeat the portrait ones, except that the non-window avatar
            // size is 100dp.
            if (isWindow) {
                // 设置头像大小
                ViewGroup.LayoutParams params1 = mTeacherAvatar.getLayoutParams();
                params1.width = ViewUtil.dp2px(mContext, 30F);
                params1.height = ViewUtil.dp2px(mContext, 30F);
                ViewGroup.LayoutParams params2 = mStudentAvatar.getLayoutParams();
                params2.width = ViewUtil.dp2px(mContext, 30F);
                params2.height = ViewUtil.dp2px(mContext, 30F);

                if (isLink) {
                    mTeacherName.setTextSize(9F);
                    mStudentName.setTextSize(9F);
                    if (mTeacherNameString.length() > 5) {
                        mTeacherName.setText(mTeacherNameString.substring(0, 5) + "...");
                    }

                    if (mStudentNameString.length() > 5) {
                        mStudentName.setText(mStudentNameString.substring(0, 5) + "...");
                    }
                } else {
                    mTeacherName.setTextSize(9F);
                    mStudentName.setTextSize(9F);
                    mTeacherName.setText(mTeacherNameString);
                    mStudentName.setText(mStudentNameString);
                }

            } else {
                ViewGroup.LayoutParams params1 = mTeacherAvatar.getLayoutParams();
                params1.width = ViewUtil.dp2px(mContext, 100F);
                params1.height = ViewUtil.dp2px(mContext, 100F);
                ViewGroup.LayoutParams params2 = mStudentAvatar.getLayoutParams();
                params2.width = ViewUtil.dp2px(mContext, 100F);
                params2.height = ViewUtil.dp2px(mContext, 100F);

                mTeacherName.setTextSize(14F);
                mStudentName.setTextSize(14F);
                mTeacherName.setText(mTeacherNameString);
                mStudentName.setText(mStudentNameString);
            }

        }
    }

    @Override
    public void setOnClickListener (OnClickListener l) {
        // Stores the listener instead of handing it to View, so only onSingleTapUp in the gesture
        // detector calls it.
        this.mClickListener = l;
    }


    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化尺寸
     */
    public void initSize () {
        // Reads the screen pixel size again on the UI thread after the messages already queued.
        // This updates the drag bounds and the bounds used by initPosition.
        post(new Runnable() {
            @Override
            public void run () {
                screenWidht = getResources().getDisplayMetrics().widthPixels;
                screenHeight = getResources().getDisplayMetrics().heightPixels;
            }
        });
    }

    /**
     * 设置播放模式 全屏还是窗口模式
     * 
     * @param isFullScreen
     */
    public void setPlayMude (boolean isFullScreen) {
        // Only the full-screen case changes anything. It uses the params built by the runnable
        // posted in init, so call it after that runnable has run.
        if (isFullScreen) {// 全屏模式
            setLayoutParams(mLayoutParamFullScreenMode);
        }
    }

    /**
     * 初始化画中画位置
     * 
     * @param lowered
     */
    public void initPosition (boolean lowered) {

        post(new Runnable() {
            @Override
            public void run () {
                // The cast needs the parent to give RelativeLayout params. The view goes flush
                // with the right edge and a fixed pixel distance above the bottom. With
                // screenWidht 1080, width 300, screenHeight 1920 and height 400, leftMargin is 780
                // and topMargin is 1220 when lowered, or 720 otherwise. A size read by an earlier
                // initSize post is already in place, since posts run in order.
                RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                if (lowered) {
                    // 是否向下移动
                    params.leftMargin = screenWidht - params.width;
                    params.topMargin = screenHeight - params.height - 300;
                } else {
                    params.leftMargin = screenWidht - params.width;
                    params.topMargin = screenHeight - params.height - 800;
                }
                setLayoutParams(params);

            }
        });

    }
}
