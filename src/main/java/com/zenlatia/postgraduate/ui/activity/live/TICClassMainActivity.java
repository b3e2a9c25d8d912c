package com.zenlatia.postgraduate.ui.activity.live;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.widget.jxa.BaseDialogUtils;
import com.zenlatia.postgraduate.widget.jxa.BottomShareDialog;
import com.zenlatia.postgraduate.widget.jxa.HomeWatcherReceiver;
import com.zenlatia.postgraduate.widget.jxa.LiveBoardContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveConfirmLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerFloat;
import com.zenlatia.postgraduate.widget.jxa.LiveControllerMask;
import com.zenlatia.postgraduate.widget.jxa.LiveEvaluateDilog;
import com.zenlatia.postgraduate.widget.jxa.LiveExitLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveLaunchLinkMicDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveLectureDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveRoomContainer;
import com.zenlatia.postgraduate.widget.jxa.LiveStopLinkDialog;
import com.zenlatia.postgraduate.widget.jxa.LiveWelfareDilog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.imsdk.TIMConversation;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of a live class.
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener,
        ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    private static final String TAG = "TICClassMainActivity";
    private static final int CROP_CHOOSE = 10;
    public static final String SOURCE = "SOURCE";
    /**
     * SOURCE_DETAIL and SOURCE_BUTTON are strings, so compare them with equals rather than ==.
     */
    public static final String SOURCE_DETAIL = "1";
    public static final String SOURCE_BUTTON = "0";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String TEACHER_NAME = "TEACHER_NAME";
    public static final String USER_ROOM = "USER_ROOM";
    public static final String USER_SIG = "USER_SIG";
    public static final String COURSEID = "COURSEID";
    public static final String STATUS = "STATUS";
    public static final String LIVE_PLACARD = "LIVE_PLACARD";
    public static final String TEACHER_AVATAR = "TEACHER_AVATAR";
    /**
     * This field is static, so its value is shared across instances. Recreating the activity does
     * not reset it; it returns to 0 only when the process restarts.
     */
    public static int LinkStatus = 0;
    //用户导师直播间头像
    public static String LiveAvatar = "";
    //用户导师单独直播间名字
    public static String LiveName = "";

    private ImageView mImgRefresh;
    private RelativeLayout mLayoutWebView;
    private ImageView mIVWebViewBack;
    private TextView mTVWebViewTitle;
    private CircleImageView mIVAvatar;
    private TextView mTextViewLiveQueue;
    LiveLectureDialog mLectureDialog;
    /**
     * 腾讯云trtc操作封装类
     */
    TRTCCloud mTrtcCloud;

    protected String mUserID;
    protected String mUserSig;
    MyBoardCallback mBoardCallback;
    /**
     * This field is static, so one board controller is shared by every instance of this activity
     * and outlives any single instance. A new instance sees whatever the previous one left here
     * until it reassigns it.
     */
    static TEduBoardController mBoard;
    /**
     * ------------------课程信息------------------
     */
    protected String mUserName = "";
    /**
     * These course and user strings start as "" rather than null, so calling methods on them does
     * not throw until something assigns null.
     */
    protected String mUserAvatar = "";
    private String announcement = "";
    private String teacher_name = "";
    private String teacher_avatar = "";
    private String course_Id = "";
    private String ai_course_Id = "";
    /**
     * This is a boxed Boolean with no initial value, so it stays null until it is assigned.
     * Unboxing it in a condition before then throws NullPointerException.
     */
    private Boolean hasEvaluateCourse;
    /**
     * The list is created with the field, so it is non-null from the start and can be added to
     * before any data arrives.
     */
    private ArrayList<String> mEvluateList = new ArrayList<>();

    /**
     * Audio, camera, front camera and speaker routing all start enabled. History sync, redo and
     * undo start false until they are set.
     */
    boolean mEnableAudio = true;
    boolean mEnableCamera = true;
    boolean mEnableFrontCamera = true;
    boolean mEnableAudioRouteSpeaker = true;
    boolean mHistroyDataSyncCompleted = false;
    boolean mCanRedo = false;
    boolean mCanUndo = false;
    boolean isLandscape = false;

    private int refreshInfoTime;

    protected int mRoomId;
    protected long XiaoJingId;

    private String shareImageUrl = "";

    private LiveRoomBean.WelfarePopHistory mWelfareBean;

    boolean isWindowBoard = false;
    private RelativeLayout.LayoutParams mLayoutParamWindowMode;
    private String shareDesc = "";
    private String shareUrl = "";
    private String shareTitle = "";

    /**
     * This starts true, unlike most flags here, which default to false.
     */
    private boolean isEquals = true;
    private EditText mEditMess;
    private int pageIndex = 0;
    private Disposable mDisposable;
    private LiveBoardContainer boardContainer;

    private int live_status;
    private String lastChatTime = "";

    private LiveRoomContainer roomContainer;
    private FrameLayout fl_root;
    private LiveControllerFloat mControllerFloat;
    private LiveControllerMask mControllerMask;
    private LiveConfirmLinkMicDialog mConfirmLinkMicDialog;
    private LiveLaunchLinkMicDialog mLinkMicDialog;
    private LiveExitLinkDialog mExitLinkDialog;
    private LiveStopLinkDialog mStopLinkDialog;
    private ArrayList<View> mViewList;
    private TXCloudVideoView mFloatVideoView, mFloatStudentVideoView;
    private ImageView mCustomFloatButton;
    private ImageView changeViewico;
    private RelativeLayout.LayoutParams mChangeViewIcoParams;
    private boolean isShowEvluate;
    /**
     * This is a boxed Long with no initial value, so it is null until set. Unboxing it for
     * arithmetic or comparison before then throws NullPointerException.
     */
    private Long courseRealStartTime;

    private TextView mTVRVHint;

    private String pushUserID;
    private String teacherVideoUserId;
    private String studentVideoUserId;
    private boolean teacherAudioAvailable;
    private boolean teacherVideoAvailable;
    private boolean studentAudioAvailable;
    private boolean studentVideoAvailable;
    private ImageView mLinkMic, mEvaluate;
    private RecyclerView mRVChat;
    private TIMConversation conversation;
    private RelativeLayout mLayoutEdit;
    private MediaPlayer mResultMediaPlayer;

    private ChatMessPortraitAdapter mChatMessPortraitAdapter;
    private String mWelfareUrl;
    private LiveWelfareDilog mWelfareDialog;
    private ImageView mIVBack, mPlacardClose;
    //链麦邀请主播
    private ImageView mAddTacher;
    private ImageView mIVLecture;
    //主播信息栏+邀请
    private RelativeLayout mLayoutLink;
    private TextView mLinkHint;
    //直播间在线人数
    private TextView mTextViewLivePeople;
    private RelativeLayout mLayoutTitle;

    private SwipeRefreshLayout mRefreshLayout;
    private LiveEvaluateDilog mLiveEvaluateDilog;
    private HomeWatcherReceiver mHomeReceiver;

    private Runnable mHideUserJoinRunnable;

    private BaseDialogUtils mAddDialog;
    private ImageView mIVShare, mIVHot;
    private RelativeLayout mRootLayout;
    private BottomShareDialog mShareDialog;
    private RelativeLayout mRLAnnouncement;

    private TIMConversation userJoinconversation;
    private TextView mTVUserJoin;

    private CountDownTimer countDownTimer;

    private int requstLinkMode = 0;
    /**
     * This message list is created with the field, so it is never null before its first use.
     */
    private ArrayList<UserMessage> mMessList = new ArrayList<>();
    private RelativeLayout midLayout;
    private TextView mTVTitle;
    private TextView mTVPlacard;
    private boolean bannedAll = false; //是否全体禁言
    /**
     * This tracks a ban on this user separately from bannedAll. Both start false, so a single
     * check of one flag does not cover the other case.
     */
    private boolean selfHasBeenBanned = false;
    private List<String> labels;
    private AssetManager mAssetManager;
    private WebView mWebView;
    private int heightPortrait = 0;
}
