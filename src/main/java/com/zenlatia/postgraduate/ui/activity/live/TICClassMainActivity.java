/*
 * Runs a student's view of a live class. It loads the room description from the course service,
 * logs into instant messaging, joins a chat group named "<roomId>_gg" and a control group named
 * "<roomId>", enters the real-time audio/video room as audience, and attaches the shared
 * whiteboard. Custom messages on the control group drive class start and end, mic-link requests,
 * bans, online counts and welfare pop-ups. The static LinkStatus (0 idle, 1 audio link, 2 video
 * link, 3 applying) decides which of those messages apply and which dialogs Back and sharing
 * raise. Remote availability callbacks route teacher and linked-student video into the page
 * containers or the floating window, and changeWindow swaps the board and video between the large
 * and small slots. getData must finish first, because requestSuccess fills the user id, signature
 * and room number that every later IM and room step uses; quitClass and quitTempClass undo that
 * sequence.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.im.TUIKit;
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.im.base.IMEventListener;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.zenlatia.baselibrary.BuildConfig;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.trtc.TRTCCloudListenerImpl;
import com.zenlatia.baselibrary.trtc.TRTCCloudManagerListener;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.jxa.LiveChatMessBean;
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.bean.live.jxa.XJEnglishEnv;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.jxa.DataUtils;
import com.zenlatia.postgraduate.util.jxa.DisplayUtil;
import com.zenlatia.postgraduate.util.jxa.FileUtils;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.PicUtil;
import com.zenlatia.postgraduate.util.jxa.TICEventListener;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.zenlatia.postgraduate.widget.jxa.BaseDialogUtils;
import com.zenlatia.postgraduate.widget.jxa.BasePopWindowUtil;
import com.zenlatia.postgraduate.widget.jxa.BottomShareDialog;
import com.zenlatia.postgraduate.widget.jxa.CommentHotPopWindow;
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
import com.zenlatia.postgraduate.widget.jxa.LocalBroadcastUtils;
import com.zenlatia.postgraduate.widget.jxa.SuperPlayerBroadcastReceiver;
import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.Flowable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Main screen of a live class.
 */
public class TICClassMainActivity extends FragmentActivity implements TRTCCloudManagerListener, TICEventListener,
        ScreenAutoTracker, LiveControllerMask.OnLiveControllerMaskCallback {
    private static final String TAG = "TICClassMainActivity";
    private static final int CROP_CHOOSE = 10;
    /**
     * Intent extra keys and source values for callers of this screen. onCreate and onNewIntent
     * read the course id and source through the literal strings "COURSEID" and "SOURCE", which
     * equal COURSEID and SOURCE here, and goToLiveRoom sends "0", the same value as SOURCE_BUTTON.
     */
    public static final String SOURCE = "SOURCE";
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
     * Mic-link state, kept in a static: 0 none, 1 audio link live, 2 video link live, 3 request
     * sent and waiting. setLinkShenQing sets 3, setLinkStopShenQing and stopLive set 0, and the
     * accept paths copy the chosen mode 1 or 2. A static outlives the activity instance, and
     * requestSuccess resets it to 0 each time a room loads.
     */
    public static int LinkStatus = 0;
    //用户导师直播间头像
    public static String LiveAvatar = "";
    //用户导师单独直播间名字
    public static String LiveName = "";

    private ImageView mImgRefresh;
    /**
     * In-page web layer opened by startWebView; onBackPressed closes it before anything else and
     * returns.
     */
    private RelativeLayout mLayoutWebView;
    private ImageView mIVWebViewBack;
    private TextView mTVWebViewTitle;
    private CircleImageView mIVAvatar;
    private TextView mTextViewLiveQueue;
    /**
     * Created in initView and filled by requestSuccess with courseware, advertisements,
     * recommended courses, the share URL and a web page URL.
     */
    LiveLectureDialog mLectureDialog;
    /**
     * 腾讯云trtc操作封装类
     */
    TRTCCloud mTrtcCloud;

    /**
     * IM user id from the room response. It is the IM login, the real-time room userId, the
     * whiteboard auth user, the sender of every outgoing message and the stream id passed to
     * startPublishing.
     */
    protected String mUserID;
    /**
     * IM signature from the room response, used for IM login, room entry and whiteboard auth
     * together with mUserID.
     */
    protected String mUserSig;
    /**
     * Created in joinClassGG and registered with mBoard in enterRoomTRTC; quitClass and
     * quitTempClass remove it again.
     */
    MyBoardCallback mBoardCallback;
    /**
     * Static, so every instance of this activity shares one whiteboard controller. initTEdu
     * creates it only while null, and MyBoardCallback reaches it directly through this field
     * rather than through the weak activity reference.
     */
    static TEduBoardController mBoard;
    /**
     * ------------------课程信息------------------
     */
    protected String mUserName = "";
    /**
     * Display name and avatar of the current user, read from local storage in requestSuccess. They
     * label this user's own chat lines, join banner and student tile, and go into the link reply
     * payload.
     */
    protected String mUserAvatar = "";
    /**
     * Latest announcement text. getData clears it, requestSuccess takes the first server
     * announcement, an "announcement" custom message replaces it, and onStartFullScreenPlay hands
     * it to the mask.
     */
    private String announcement = "";
    private String teacher_name = "";
    private String teacher_avatar = "";
    /**
     * Current course id. onNewIntent compares an incoming id with it to choose between keeping the
     * room and reloading, and the server calls for comments, evaluation, adviser info and room
     * presence send it.
     */
    private String course_Id = "";
    /**
     * Optional second id. When it is non-null getData asks getAiLiveRoom instead of getLiveRoom,
     * and the welfare page receives it as the AiCourseId extra.
     */
    private String ai_course_Id = "";
    /**
     * Boxed flag from the room response. stopLive opens the evaluation only while it is false, and
     * a successful submission in getEvaluateData sets it true.
     */
    private Boolean hasEvaluateCourse;
    /**
     * Evaluation labels handed to each new evaluation dialog; requestSuccess replaces the list
     * whenever evaluation is open.
     */
    private ArrayList<String> mEvluateList = new ArrayList<>();

    boolean mEnableAudio = true;
    boolean mEnableCamera = true;
    boolean mEnableFrontCamera = true;
    boolean mEnableAudioRouteSpeaker = true;
    /**
     * Set by the whiteboard callback when its history sync completes.
     */
    boolean mHistroyDataSyncCompleted = false;
    /**
     * Mirror the whiteboard's undo and redo availability callbacks.
     */
    boolean mCanRedo = false;
    boolean mCanUndo = false;
    boolean isLandscape = false;

    /**
     * Seconds between presence heartbeats, from the room response; sendOnline substitutes 30 when
     * it is zero or negative.
     */
    private int refreshInfoTime;

    /**
     * Room number from the response. It is the real-time room id, the control group id, the
     * whiteboard room, and with the "_gg" suffix the chat group id.
     */
    protected int mRoomId;
    /**
     * Numeric user id carried in every link and status payload and compared with the userId fields
     * of incoming control commands. requestSuccess reads it from local storage and getUserData
     * overwrites it from the server, so whichever of the two finishes later decides the value.
     */
    protected long XiaoJingId;

    /**
     * Share image, loaded by the three share methods; when loading fails they fall back to the
     * launcher icon.
     */
    private String shareImageUrl = "";

    /**
     * Welfare pop-up data, taken from the first history entry of the room response or from a
     * "welfarePopUp" broadcast. setWelfareDialog reads its landscape and portrait images and its
     * goods id.
     */
    private LiveRoomBean.WelfarePopHistory mWelfareBean;

    /**
     * True while changeWindow has moved the board into the small movable slot and the video
     * container into the large one; each changeWindow call flips it.
     */
    boolean isWindowBoard = false;
    /**
     * The board container's own layout params object captured in initView at portrait size. When
     * the board is small, onStopFullScreenPlay gives this object to roomContainer so the large
     * slot gets its portrait size back.
     */
    private RelativeLayout.LayoutParams mLayoutParamWindowMode;
    /**
     * Share description, URL and title from the room response; the URL is the base share URL plus
     * "?courseId=" and the course id.
     */
    private String shareDesc = "";
    private String shareUrl = "";
    private String shareTitle = "";

    /**
     * Records whether the last onNewIntent carried the same course id.
     */
    private boolean isEquals = true;
    private EditText mEditMess;
    /**
     * fullScreen restores the bottom edit and link bars only while this is 0.
     */
    private int pageIndex = 0;
    /**
     * Heartbeat subscription from sendOnline, disposed in onDestroy.
     */
    private Disposable mDisposable;
    private LiveBoardContainer boardContainer;

    /**
     * Course status from the response and from commands: 4 while class runs, 5 once it is over;
     * any other value is handled as not yet started.
     */
    private int live_status;
    /**
     * Paging cursor for older comments: the time of the first comment loaded so far. Empty means
     * there is nothing older to load, and pullChatRefresh then returns without a request.
     */
    private String lastChatTime = "";

    private LiveRoomContainer roomContainer;
    private FrameLayout fl_root;
    private LiveControllerFloat mControllerFloat;
    private LiveControllerMask mControllerMask;
    private LiveConfirmLinkMicDialog mConfirmLinkMicDialog;
    private LiveLaunchLinkMicDialog mLinkMicDialog;
    private LiveExitLinkDialog mExitLinkDialog;
    private LiveStopLinkDialog mStopLinkDialog;
    /**
     * Seven views in stacking order, filled in initView. changeWindow swaps entries 0 and 3 and
     * then brings every entry to the front in list order, so later entries end on top.
     */
    private ArrayList<View> mViewList;
    /**
     * Floating-window render targets for the teacher and for a linked student, both taken from
     * mControllerFloat.
     */
    private TXCloudVideoView mFloatVideoView, mFloatStudentVideoView;
    private ImageView mCustomFloatButton;
    /**
     * Swap icon and its params; the icon sits in the board's bottom-right corner while the board
     * is in the small slot.
     */
    private ImageView changeViewico;
    private RelativeLayout.LayoutParams mChangeViewIcoParams;
    /**
     * Whether the course has evaluation open; set in requestSuccess and read by stopLive and
     * setEvaluateDialog.
     */
    private boolean isShowEvluate;
    /**
     * Class start in epoch milliseconds, from the response's start time or from the moment a
     * "classbegins" command arrives; setAnimator measures the 50-minute evaluation delay from it.
     */
    private Long courseRealStartTime;

    /**
     * Hint shown over the portrait chat list when new messages arrive while the user has scrolled
     * up.
     */
    private TextView mTVRVHint;

    /**
     * Last remote user whose id contains neither "teacher" nor "student". onTICUserAudioAvailable
     * mutes it and floatResume keeps it muted and stops its views.
     */
    private String pushUserID;
    /**
     * Remote id of the teacher; set by both the audio and the video availability callbacks and
     * used to start and stop the teacher's remote view.
     */
    private String teacherVideoUserId;
    /**
     * Remote id of the linked student, set the same way and used for the student's remote view.
     */
    private String studentVideoUserId;
    /**
     * Latest availability reported for the teacher and the linked student. floatResume uses all
     * four to rebuild views after a play-mode change.
     */
    private boolean teacherAudioAvailable;
    private boolean teacherVideoAvailable;
    private boolean studentAudioAvailable;
    private boolean studentVideoAvailable;
    private ImageView mLinkMic, mEvaluate;
    private RecyclerView mRVChat;
    /**
     * Chat group conversation; enterRoomTRTC fetches it and sendMess fetches it if still null.
     */
    private TIMConversation conversation;
    private RelativeLayout mLayoutEdit;
    /**
     * Player for the looping ring while a link prompt is shown; startLinkMusic loads it and
     * stopLinkMusic resets it.
     */
    private MediaPlayer mResultMediaPlayer;

    private ChatMessPortraitAdapter mChatMessPortraitAdapter;
    private String mWelfareUrl;
    /**
     * Current welfare dialog; setWelfareDialog dismisses it and builds a new one on each call.
     */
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
    /**
     * Title bar hidden in full screen and shown again when full screen ends.
     */
    private RelativeLayout mLayoutTitle;

    /**
     * Pull-to-refresh around the portrait chat list; its spinner is cleared in getData,
     * pullChatRefresh, on request results and in onDestroy.
     */
    private SwipeRefreshLayout mRefreshLayout;
    private LiveEvaluateDilog mLiveEvaluateDilog;
    /**
     * Home-key receiver. Registered in onCreate or onNewIntent and unregistered by its own first
     * Home press, by leaving for the float or another player, by quitClass and in onDestroy.
     */
    private HomeWatcherReceiver mHomeReceiver;

    /**
     * Hides the join banner; addUserJoin reschedules it 2 s after each join notice.
     */
    private Runnable mHideUserJoinRunnable;

    /**
     * Adviser dialog built anew by setAddTeacherDialog; setWelfareDialog dismisses it before
     * showing the welfare dialog.
     */
    private BaseDialogUtils mAddDialog;
    private ImageView mIVShare, mIVHot;
    private RelativeLayout mRootLayout;
    private BottomShareDialog mShareDialog;
    private RelativeLayout mRLAnnouncement;

    /**
     * Control group conversation. Every sender of a custom student message fetches it first if
     * still null, so message order does not depend on enterRoomTRTC having run.
     */
    private TIMConversation userJoinconversation;
    /**
     * Banner showing "<name>...加入学习" in portrait.
     */
    private TextView mTVUserJoin;

    /**
     * Single timer that reveals the evaluation entry 50 minutes after class start; created once
     * per activity and cancelled on "classover" and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Mode of the pending or accepted link, 1 audio or 2 video. sendUserStatus reports it while
     * applying, and onNewIntent resets it to 0.
     */
    private int requstLinkMode = 0;
    /**
     * Chat list shared by the portrait adapter and the mask's full-screen list; every change to it
     * is followed by a notify or a mask refresh.
     */
    private ArrayList<UserMessage> mMessList = new ArrayList<>();
    /**
     * Middle section under the board holding the chat and link bar; initView sets its top margin
     * below the board.
     */
    private RelativeLayout midLayout;
    private TextView mTVTitle;
    private TextView mTVPlacard;
    private boolean bannedAll = false; //是否全体禁言
    /**
     * Personal ban, set from the room response and from "banned" commands that name this IM user;
     * either ban flag makes sendMess refuse.
     */
    private boolean selfHasBeenBanned = false;
    private List<String> labels;
    /**
     * Asset source for the ring played by startLinkMusic.
     */
    private AssetManager mAssetManager;
    private WebView mWebView;
    /**
     * Board and mask height in portrait: screen width times 0.5625, a 16:9 box. A 1080 px wide
     * screen gives 607 px after the int cast.
     */
    private int heightPortrait = 0;

    //私有IM回调 群组和自定义消息
    private IMEventListener mIMEventListener = new IMEventListener() {
        // Handles each incoming batch. Only group messages are read and only element 0 of each.
        // Messages from "<roomId>_gg" carry chat text or announcements; messages from "<roomId>"
        // carry custom commands whose ext bytes name the command and whose data bytes hold a JSON
        // payload. A command whose JSON fails to parse is printed and skipped; unknown ext names
        // are ignored.
        @Override
        public void onNewMessages(List<TIMMessage> list) {
            super.onNewMessages(list);
            Log.d("TICClassMainActivity","onNewMessages,收到一条消息"+list.size());
            for (int i = 0; i < list.size(); i++) {
                TIMMessage timMessage = list.get(i);
                TIMConversationType conversationType = timMessage.getConversation().getType();
                Log.d("TICClassMainActivity","onNewMessages,消息的type="+conversationType);
                // Messages from non-group conversations fall through with no effect.
                if (conversationType==TIMConversationType.Group){
                    String id = timMessage.getConversation().getPeer();
                    Log.d("TICClassMainActivity","onNewMessages,群组消息，群ID"+id);
                    //非教师群接收处理
                    if (id.equals(mRoomId+"_gg")){
                        // Only the first element is inspected; any further elements in the message
                        // are not shown.
                        TIMElem timElem = timMessage.getElement(0);
                        TIMElemType elemType = timElem.getType();
                        if (elemType==TIMElemType.Text){
                            // Nickname comes from an asynchronous profile lookup. Identifiers
                            // containing "teacher" are added as non-student lines, all others as
                            // student lines, and a failed lookup or empty nickname uses the
                            // placeholder name as a student line.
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
                            // ext bytes name the custom type; in the chat group only
                            // "announcement" is handled, and its data becomes the banner text.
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
                        // Non-custom elements in the control group are ignored; each custom
                        // command is matched by comparing the ext string.
                        if (timElem.getType()==TIMElemType.Custom){
                            TIMCustomElem customElem = (TIMCustomElem) timElem;
                            Log.d("TICClassMainActivity","onNewMessages,自定义消息的ext="+new String(customElem.getExt())+"...."+new Gson().toJson(customElem));
                            Log.d("TICClassMainActivity","onNewMessages,自定义消息的extdata="+new String(customElem.getData()));
                            //上课指令
                            if ("classbegins".equals(new String(customElem.getExt()))) {
                                // Class starts now: status 4, start time reset to this moment,
                                // then the live UI. setAnimator keeps any timer it already made,
                                // so only its immediate 50-minute check sees the new start time.
                                live_status=4;
                                courseRealStartTime = System.currentTimeMillis();
                                setAnimator();
                                startLive();
                                //下课指令
                            } else if ("classover".equals(new String(customElem.getExt()))) {
                                //收到结束指令后，自动关闭答疑窗口
                                if (mConfirmLinkMicDialog != null && mConfirmLinkMicDialog.isShowing()) {
                                    // An open consent prompt is closed, which also stops the ring
                                    // and resets the link state.
                                    hideTeacherConsent();
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // Any open evaluation dialog is closed before stopLive decides
                                // whether to open one.
                                if (mLiveEvaluateDilog!=null&&mLiveEvaluateDilog.isShowDialog()){
                                    mLiveEvaluateDilog.dismissDialog();
                                }
                                // Status is set to 5 before stopLive, which sets it again and ends
                                // any link.
                                live_status=5;
                                //奖状view隐藏
                                mCustomFloatButton.setVisibility(View.GONE);
                                // Data carries the stop time, passed through to the mask.
                                stopLive(new String(customElem.getData()));
                                //新用户进入
                            } else if ("newuser".equals(new String(customElem.getExt()))) {
                                // The sender nickname on the message is used when present;
                                // otherwise the profile is fetched, falling back to the
                                // placeholder on failure or an empty name.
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
                                // Payload {type, status, userId}. "all" sets the room-wide ban
                                // from status. "single" applies only when userId equals the IM id
                                // mUserID, while other commands compare XiaoJingId.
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
                                // come 1 makes this client answer with its own status after a
                                // random delay; applyNum updates the waiting count; onlineNum is
                                // read elsewhere from adminBroadcast.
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
                                // Ends the local link only when the payload names this user and a
                                // link is live (1 or 2).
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
                                // In full-screen mode an open evaluation dialog is closed first.
                                // The consent prompt then opens in suggest form (2, 2) only when
                                // this user is named and idle or applying.
                                if (mode==LiveControllerMask.PLAYMODE_FULLSCREEN){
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
                                // hideTeacherConsent resets to idle and toasts whenever the
                                // payload names this user, whatever the current state.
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
                                // A refused request resets this user to idle with a toast.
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
                                // tellType "audio" opens consent as (1, 1) and "video" as (1, 2);
                                // other values and payloads without tellType do nothing.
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
                                // Another client is asking who is on mic. A linked client answers
                                // with its name and avatar; the asker's own request is skipped by
                                // the id filter.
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
                                // Another linked client's name and avatar go into the static
                                // LiveName and LiveAvatar, which the room and float views show for
                                // the linked student.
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
                                // Removes announcements and every non-student chat line.
                                hideTeacherMess();
                            }else  if ("adminBroadcast".equals(new String(customElem.getExt()))){
                                // type "groupOnlineCount" with count updates the viewer number.
                                // type "welfarePopUp" with an empty userId targets everyone,
                                // otherwise only the matching XiaoJingId. getString throws when
                                // userId is absent, so such a payload ends in the catch and shows
                                // nothing.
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
                                                // info is a JSON string parsed into the welfare bean
                                                // that the float button and dialog then show.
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

    /**
     * Builds the page: window flags, layout, course id from a deep link or extras, app-wide
     * statics, then initView, the web view, player settings and the comment box, in that order,
     * before getData starts loading the room. A Home receiver and the click handlers for
     * evaluation, adviser, welfare and refresh are attached last, and getUserData runs alongside
     * getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置状态栏颜色
        StatusBarUtils.setColor(this, Color.parseColor("#1C2433"));
        setContentView(R.layout.activity_ticclass_main);
        //软键盘弹起时调整布局，不遮挡
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lastChatTime = "";
        // Computed before initView, which sizes the board and mask with it.
        heightPortrait = (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.5625f);
        //关闭悬浮窗
        Intent closeIntent = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
        closeIntent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE,
                SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All);
        LocalBroadcastUtils.send(this, closeIntent);
       
        // A deep link whose action equals action_package carries the course id in the courseId
        // query parameter; any other launch carries it in the COURSEID extra.
        if (getResources().getString(R.string.action_package).equals(getIntent().getAction())) {
            Uri liveUrl = getIntent().getData();
            course_Id = liveUrl.getQueryParameter("courseId");
        } else {
            course_Id = getIntent().getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========" + course_Id);

        // AiCourseId may be absent; null selects the ordinary room request in getData.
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
        // App-wide statics mark this page and course as current; the Home receiver sets
        // mBackActivityStatus when the user leaves.
        GraduateApplication.courseId = course_Id;
        GraduateApplication.mBackActivityStatus = false;
        // initView must run first: it fills mViewList and binds the widgets that the later init
        // calls and getData touch.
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
        // Runs alongside getData; see XiaoJingId for how their two writes interact.
        getUserData();
    }

    /**
     * Asks the user-info service on the io scheduler and, on a successful response with data,
     * replaces XiaoJingId with the parsed userId. A non-numeric id, an unsuccessful response or a
     * network error leaves the current value unchanged.
     */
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
                        if (data.isSuccess() && data.getData() != null) {
                            try {
                                XiaoJingId = Long.parseLong(data.getData().userId);
                            } catch (NumberFormatException ignored) {
                            }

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
     * Null-checks and then nulls the field, so the Home press, float start, player switch,
     * quitClass and onDestroy can each call it without unregistering twice.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.d("TICClassMainActivity", "Home键广播====unregisterHomeKeyReceiver");
        if (null != mHomeReceiver) {
            context.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    /**
     * Handles a new launch delivered to this instance. The same course only returns to window play
     * mode. A different course tears down the current room with quitTempClass, resets chat, link,
     * evaluation and float state, and reloads after 100 ms.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String courseId = "";
        if (getResources().getString(R.string.action_package).equals(intent.getAction())) {
            courseId = intent.getData().getQueryParameter("courseId");
        } else {
            courseId = intent.getStringExtra("COURSEID");
        }
        Log.i("tag", "course===========new====" + courseId);
        // ai_course_Id is overwritten even when the course stays the same.
        ai_course_Id = intent.getStringExtra("AiCourseId");
        GraduateApplication.onBackActivityType = 1;
        GraduateApplication.courseId = courseId;
        GraduateApplication.mBackActivityStatus = false;
        // Re-registers the Home receiver if an earlier Home press or float start removed it;
        // unlike the onCreate version, this one does not end a live link.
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
            IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(mHomeReceiver, intentFilter);
        }
        // Compared without case; for the same course the room, chat and link stay as they are.
        if (course_Id.equalsIgnoreCase(courseId)) {
            Log.d("TICClassMainActivity", "====直播间:进入的是同一个==" + course_Id);
            isEquals = true;
            if (mControllerMask != null) {
                mControllerMask.requestPlayMode(LiveControllerMask.PLAYMODE_WINDOW, false);
            }


        } else {
            Log.d("TICClassMainActivity", "====直播间:进入的是不同的==" + courseId);
            // Chat is cleared in the shared list, and the mask is handed the same list again
            // before the portrait adapter is notified.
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
            // quitTempClass leaves the chat group and the real-time room but keeps the control
            // group and the activity.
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
            // The board is put back into the large slot so the new room starts from the default
            // layout.
            if (isWindowBoard) {
                changeWindow();
            }
            Intent liveRoomFloatClose = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
            liveRoomFloatClose.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close);
            LocalBroadcastUtils.send(this, liveRoomFloatClose);
            final String newCourseId = courseId;
            // The reload waits 100 ms after teardown. course_Id is reassigned at the end of this
            // method before that, so requestSuccess builds the share URL and later calls with the
            // new id.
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

    /**
     * Refreshes the recommended courses on every resume; a null bean is skipped, the view update
     * is posted to the UI thread, and errors are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class,
                service -> service.getCoureRecommend(course_Id),
                bean -> {
                    Log.d("TICClassMainActivity", "=====请求直播间数据成功6====");
                    if (bean != null) {
                        runOnUiThread(new UpdateCoursesRunnable(this, bean));
                    }
                    return Unit.INSTANCE;
                },
                e -> {

                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * Configures the shared player settings: floating window enabled, a 160 by 120 dp window at
     * the top-left corner, and one cached item.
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

    /**
     * Clears the announcement and welfare button, then loads the room. On success TRTC and the
     * whiteboard are created before requestSuccess, because the IM login it starts leads to room
     * entry, which needs both. Any failure finishes the activity on the UI thread.
     */
    private void getData(final String courseId, String aicourseid) {
        mCustomFloatButton.setVisibility(View.GONE);
        announcement = "";
        mRLAnnouncement.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class,
                service -> {
                    if (aicourseid != null) {
                        return service.getAiLiveRoom(courseId, aicourseid);
                    } else {
                        return service.getLiveRoom(courseId);
                    }

                },
                bean -> {
                    Log.d("TICClassMainActivity", "=====请求直播间数据成功====");
                    // Both init calls create only when null. quitTempClass nulls mTrtcCloud, so a
                    // reload for a new course gets a fresh TRTC instance, while the static board
                    // is reused.
                    initTrtc();
                    initTEdu();
                    requestSuccess(bean);
                    hasEvaluateCourse = bean.getHasEvaluateCourse();
                    mWelfareUrl = bean.getWelfareUrl();
                    // Only the first history entry is kept; a non-empty history shows the welfare
                    // button at once.
                    if (!bean.getWelfarePopHistory().isEmpty()) {
                        mCustomFloatButton.setVisibility(View.VISIBLE);
                        mWelfareBean = bean.getWelfarePopHistory().get(0);
                    } else {
                        mCustomFloatButton.setVisibility(View.GONE);
                    }
                    // A non-empty start time in "yyyy-MM-dd HH:mm:ss", parsed in the device's
                    // default time zone, starts the evaluation timing; a parse failure leaves the
                    // previous start value.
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
                    Log.d("TICClassMainActivity", "=====请求直播间数据失败=====" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        finish();
                    });
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Shows the evaluation entry now if more than 50 whole minutes have passed since start, and
     * schedules it for the 50-minute mark (3,000,000 ms) otherwise. Example: a start 20 minutes
     * ago gives timeDiff 1,200,000, min 20, and a 1,800,000 ms timer. Past 50 minutes the timer
     * length is zero or negative, so it finishes at once and shows the entry a second time. Only
     * the first call creates the timer.
     */
    private void setAnimator() {
        Long timeDiff = System.currentTimeMillis() - courseRealStartTime;
        Long min = timeDiff / 1000 / 60;
        if (min > 50) {
            mEvaluate.setVisibility(View.VISIBLE);
            showEvalue();
        }
        if (countDownTimer == null) {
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

    /**
     * Copies the room response into fields and views, sets the link button for the course status,
     * logs into IM, and on success updates the profile, creates both groups and reports entry. It
     * then shows the announcement and last comments and configures commenting, hot words, lecture
     * data and evaluation.
     */
    private void requestSuccess(LiveRoomBean bean) {
        // A newly loaded room starts without a link.
        LinkStatus = 0;
        mUserName = KVUtils.getString("user_name");
        mUserAvatar = KVUtils.getString("user_pic");
        // See XiaoJingId: the stored value may later be replaced by getUserData.
        XiaoJingId = KVUtils.getLong("jxa_user_id");
        refreshInfoTime = bean.getRefreshInfoTime();
        mUserID = bean.getUserIdForIm();
        mUserSig = bean.getUserSigForIm();
        mRoomId = bean.getCourse().getRoomId();
        live_status = bean.getCourse().getStatus();
        List<LiveRoomBean.AnnouncementsBean> announcements = bean.getAnnouncements();
        // Only the first announcement is used.
        if (announcements.size() > 0) {
            announcement = announcements.get(0).getContent();
        }
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> teahers =
                bean.getCourse().getTeacherSetting().getTeahers();
        // Only the first listed teacher names the room; with no usable teacher the earlier name
        // and avatar stay.
        if(teahers != null && teahers.size() > 0 && teahers.get(0) != null){
            teacher_name = teahers.get(0).getName();
            teacher_avatar = teahers.get(0).getProfilePicUrl();
        }
        // Share URL is the base plus "?courseId=" and the id: a base S and course 12 give
        // S?courseId=12.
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
        // Before class or after it the link button is dimmed and the video container hidden;
        // during class startLive shows both.
        if (live_status != 4) {
            mLinkMic.setImageResource(R.mipmap.ico_live_unlive);
            mLinkHint.setAlpha(0.2f);
            mLinkHint.setText("申请连麦");
            roomContainer.setVisibility(View.GONE);
        } else {
            startLive();
        }

        // IM login must succeed before any group can be created or joined; a failure only toasts
        // and leaves the page without chat or live video.
        TUIKit.login(mUserID, mUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TICClassMainActivity", "=====IM登录成功====");
                updataIMprofile();
                // Both groups are created at once; each create callback falls through to its join.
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
        // The first listed comment's time becomes the paging cursor for pullChatRefresh.
        if (commentsLast.size() > 0) {
            lastChatTime = commentsLast.get(0).getTime();
        }
        for (LiveRoomBean.CommentsLast data : commentsLast) {
            // Role 1 marks a student line; any other role is shown as a teacher-side line.
            if (data.getRole() == 1) {
                addMessToView(data.getUserName(), data.getContent(), true);
            } else {
                addMessToView(data.getUserName(), data.getContent(), false);

            }
        }

        // The comment box is shown only when commentSupport is exactly 1.
        if (bean.getCourse().getCommentSupport() != 1) {
            hideEdit();
        } else {
            showEdit();
        }
        // Hot words configure both the portrait popup and the mask's own list.
        if (bean.getCourse().getStudentHotWords().size() > 0) {
            initHotWord(bean.getCourse().getStudentHotWords());
            mControllerMask.initHotWord(bean.getCourse().getStudentHotWords());
        }

        if (mLectureDialog != null) {
            mLectureDialog.setData(bean.getCourse().getCourseSetting().getCoursewareInfos(),
                    bean.getAdvertisements(), bean.getCoursesRecommend(), bean.getShareUrl(), bean.getSelfWebviewUrl());
        }

        // Evaluation is offered only when the setting exists and open is 1; the label list is
        // replaced, not appended.
        if (bean.getCourse().getEvaluationSetting() != null && bean.getCourse().getEvaluationSetting().getOpen() == 1) {
            isShowEvluate = true;
            mEvluateList = new ArrayList<>();
            mEvluateList.addAll(bean.getCourse().getEvaluationSetting().getLabel());
        } else {
            isShowEvluate = false;
        }
    }

    /**
     * Sets the IM nickname to the stored user name, which other clients' profile lookups in
     * onNewMessages read; errors are only logged.
     */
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

    /**
     * Empty or null text is ignored; otherwise both the portrait banner and the full-screen mask
     * show it.
     */
    private void updataPlacard(String mess) {
        if (!"".equals(mess) && mess != null) {
            addAnnounCement(mess);
            mControllerMask.addAnnomcent(mess);
        }
    }

    /**
     * Binds the views, fills mViewList, sizes the board and mask to heightPortrait, builds the
     * share, link, stop, consent and exit dialogs with their callbacks, and wires the chat list,
     * swap icon and pull-to-refresh. Needs mViewList to exist already, as onCreate creates it
     * first.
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
        // The float controller and its two video views belong to the mask.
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
        // Announcement and chat-hint views come from another module's resources.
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
        // Order fixes the slots changeWindow uses: 0 board, 1 mask, 2 middle section, 3 video
        // container, then edit bar, web layer and welfare button, brought to the front in this
        // order.
        mViewList.add(boardContainer);
        mViewList.add(mControllerMask);
        mViewList.add(midLayout);
        mViewList.add(roomContainer);
        mViewList.add(mLayoutEdit);
        mViewList.add(mLayoutWebView);
        mViewList.add(mCustomFloatButton);
        //初始化视频窗口及角色
        roomContainer.setVisibility(View.GONE);
        // At start the video container is the small movable view and the board is fixed.
        boardContainer.setmMoveable(false);
        roomContainer.setmMoveable(true);
        roomContainer.setViewSize(true, true);//设置窗口运行和支持移动
        boardContainer.getLayoutParams().height = heightPortrait;
        mControllerMask.getLayoutParams().height = heightPortrait;
        // The board's own params object, kept for onStopFullScreenPlay.
        mLayoutParamWindowMode = (RelativeLayout.LayoutParams) boardContainer.getLayoutParams();
        // The middle section starts under the board plus 44 dp; with heightPortrait 607 and 132 px
        // for 44 dp the top margin is 739 px.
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
        // Each share target first checks for a live link: while linked and the exit dialog is not
        // already open, that dialog shows and sharing stops; if it is already open the share goes
        // ahead.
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
        // Audio needs only the microphone, video needs microphone and camera; both paths end in
        // requestLinkMic.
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
                if (status == 0) {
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
        // Consent dialog shown when the teacher agrees or suggests. Cancel refuses and releases
        // local capture and the ring; send accepts in the chosen mode once both permissions are
        // granted.
        mConfirmLinkMicDialog.setLinkMicChoose(new LiveConfirmLinkMicDialog.OnLinkMicChoose() {
            @Override
            public void OnCancel() {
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
                // The mode is stored before the permission prompt so sendUserStatus can report it.
                requstLinkMode = mode;
                ShenCeConnectionAgree(1);
                XXPermissions.with(TICClassMainActivity.this)
                        .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // A partial grant does nothing and the dialog stays open.
                                if (all) {
                                    stopLinkMusic();
                                    if (mTrtcCloud != null) {
                                        // 设置主播角色，插麦
                                        roomContainer.setStudentLink(true);
                                        // Anchor role is needed before this client can publish
                                        // into the room.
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
                                            // Any preview the dialog started into its own view is
                                            // stopped before previewing into the room container's
                                            // student view.
                                            mTrtcCloud.stopLocalPreview();
                                            mTrtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                                        }
                                        //要求推流
                                        mTrtcCloud.startPublishing(mUserID, 0);
                                        // While linked, the video container holds the large slot
                                        // and the board the small one.
                                        if (!isWindowBoard) {
                                            TICClassMainActivity.this.changeWindow();
                                        }
                                        // LinkStatus changes only after audio, preview and
                                        // publishing have started.
                                        LinkStatus = mode;
                                        //连麦成功
                                        setLinkSuccess();
                                        mConfirmLinkMicDialog.cancel();
                                        // Announces this user as the linked student to the room.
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

            // Toggles preview while the consent dialog is open: type 2 previews the front camera
            // into the dialog's view, type 1 stops the preview.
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
        // Leaving ends the link and then runs onBackPressed, where LinkStatus is normally 0 so the
        // exit dialog is not raised again.
        mExitLinkDialog.setCallBack(new LiveExitLinkDialog.CallBack() {
            @Override
            public void OnExit() {
                stopLinkMic();
                onBackPressed();
            }

            @Override
            public void OnCancel() {
            }
        });

        //底部区域 分享
        mIVShare.setOnClickListener(v -> {
            // Shown only when not already open.
            if (mShareDialog != null && !mShareDialog.isShowing()) {
                mShareDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //连麦 行为的反馈
        mLinkMic.setOnClickListener(v -> {
            // Before or after class (status not 4) the button does nothing but report the click.
            if (live_status != 4) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Idle opens the mode chooser; applying (3) opens the stop dialog in withdraw mode;
            // linked (1 or 2) opens it in end mode.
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
        // The player is loaded later by startLinkMusic; the completion listener is empty and the
        // ring loops.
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
        // The adapter reads mMessList directly, so every change to the list is followed by a
        // notify.
        mChatMessPortraitAdapter = new ChatMessPortraitAdapter(mMessList);
        mRVChat.setLayoutManager(new LinearLayoutManager(this));
        mRVChat.setAdapter(mChatMessPortraitAdapter);
        // Tapping the new-message hint hides it and scrolls to the newest line.
        mTVRVHint.setOnClickListener(v -> {
            mTVRVHint.setVisibility(View.GONE);
            mChatMessPortraitAdapter.notifyDataSetChanged();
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

                // Reaching the bottom of the list hides the hint.
                if (!mRVChat.canScrollVertically(1)) {
                    mTVRVHint.setVisibility(View.GONE);
                }
            }
        });
        //窗口交互icoview
        changeViewico = new ImageView(this);
        changeViewico.setImageResource(R.mipmap.ico_live_change);
        mChangeViewIcoParams = new RelativeLayout.LayoutParams(ViewUtil.dp2px(this, 30), ViewUtil.dp2px(this, 30));
        mChangeViewIcoParams.setMargins(0, 0, ViewUtil.dp2px(this, 5), ViewUtil.dp2px(this, 5));
        mChangeViewIcoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mChangeViewIcoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //下拉刷新
        mRefreshLayout.setRefreshing(false);
        // Pull-down loads an older page of comments.
        mRefreshLayout.setOnRefreshListener(() -> {
            pullChatRefresh(true);
        });
    }

    //===============方法==========
    //腾讯云trtc初始化
    private void initTrtc() {
        // sharedInstance returns the process-wide TRTC object, and the listener routes room events
        // back to this activity. Created only while null; quitTempClass nulls the field so the
        // next call gets a fresh instance.
        if (mTrtcCloud == null) {
            mTrtcCloud = TRTCCloud.sharedInstance(this);
            mTrtcCloud.setListener(new TRTCCloudListenerImpl(this));
        }
    }

    /**
     * Creates a controller only while the static field is empty, so a later instance reuses the
     * existing one.
     */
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
        // The board is shown without its video controls, with drawing disabled and video sync off,
        // filling the container on a black background.
        boardView.setBackgroundColor(Color.parseColor("#000000"));
        //添加
        FrameLayout.LayoutParams mLayoutParamsBoard = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Removing all children also removes the swap icon.
        boardContainer.removeAllViews();
        boardContainer.addView(boardView, mLayoutParamsBoard);
        //不可进入白板画画状态
        mBoard.setDrawEnable(false);
        //白板状态 不可自动与视频状态同步
        mBoard.setSyncVideoStatusEnable(false);
        // The swap icon is re-added when the board is in the small slot; removeView first keeps it
        // from being added twice.
        if (isWindowBoard) {
            boardContainer.removeView(changeViewico);
            boardContainer.addView(changeViewico, mChangeViewIcoParams);
        }
    }

    //移除白板
    private void removeBoardView() {
        // Detaches the static board's render view from the container.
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
     * Never calls super, so Back does not finish the activity here. A visible web layer is closed
     * first. In portrait a live link raises the exit dialog unless it is already open, and
     * otherwise the mask is set to window mode; in landscape it is set to full-screen mode.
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
                if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                    mExitLinkDialog.show();
                    return;
                }
            }
            if (mControllerMask != null) {
                mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_WINDOW);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("tag", "back==========2=====back");
            if (mControllerMask != null) {
                mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_FULLSCREEN);
            }
        }

    }

    public String getCourseId() {
        return course_Id;
    }

    /**
     * Tries to create the chat group "<roomId>_gg" as a ChatRoom anyone may join. On success, or
     * on error 10025 or 10021, it joins the group; other errors end the chain here.
     */
    private void createClassroomGG() {
        final String groupName = mRoomId + "_gg";
        final String groupId = mRoomId + "_gg";

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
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

    /**
     * Same create-then-join flow for the control group "<roomId>"; joinClass is what starts room
     * entry and the presence messages.
     */
    private void createClassroom() {
        final String groupName = mRoomId + "";
        final String groupId = mRoomId + "";

        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("ChatRoom", groupName);
        param.setGroupId(groupId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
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

    /**
     * mBoardCallback is created here, not in enterRoomTRTC; the board callback registered there is
     * whatever this has set by then.
     */
    private void joinClassGG() {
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

    /**
     * A successful join and error 10013 run the same entry sequence: real-time room, one "newuser"
     * notice, the heartbeat, a query for linked users, and a status refresh request. Other errors
     * leave the room unentered.
     */
    private void joinClass() {

        TIMGroupManager.getInstance().applyJoinGroup(mRoomId + "", "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TRTCVideoRoom", "applyJoinGroup 聊天室 err code = " + code + ", desc = " + desc);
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

    /**
     * Fetches both group conversations, enters the real-time room as audience in live scene,
     * initialises the whiteboard for the same room with IM sync, and registers the board callback
     * and the IM listener that feeds onNewMessages.
     */
    private void enterRoomTRTC() {
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(mRoomId + "_gg"));

        userJoinconversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(mRoomId));

        initTrtc();

        //进房参数
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = BuildConfig.SDK_APP_ID;
        params.userId = mUserID;
        params.roomId = mRoomId;
        // Audience role only receives; switchRole to anchor is needed before publishing.
        params.role = TRTCCloudDef.TRTCRoleAudience;
        params.userSig = mUserSig;

        //进入房间,监听 onEnterRoom, onError 错误
        mTrtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);

        TEduBoardController.TEduBoardAuthParam authParam = new TEduBoardController.TEduBoardAuthParam(0 /* SDKAppID占位 */, mUserID, mUserSig);
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        initParam.timSync = true;
        // Board init reports back through onTEBInit, which adds the board view.
        mBoard.init(authParam, mRoomId, initParam);

        mBoard.addCallback(mBoardCallback);
        // 聊天室
        TUIKit.addIMEventListener(mIMEventListener);
    }

    //退出直播间
    private void quitTempClass() {

        // Used when switching course: clears the board and chat, reports leaving to the server,
        // exits and destroys the shared TRTC instance, nulls mTrtcCloud so initTrtc creates a new
        // one, removes the board and IM listeners, and leaves only the chat group. The activity
        // stays open.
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
            // The listener is cleared before the shared instance is destroyed, so no further room
            // callbacks reach this activity.
            TRTCCloud.destroySharedInstance();

        }

        if (mBoard != null) {
            //清楚画板缓存
            mBoard.removeCallback(mBoardCallback);
        }

        //清空播放器
        if (mTrtcCloud != null) {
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
        // Full exit: the same teardown as quitTempClass, plus leaving the control group,
        // unregistering the Home receiver and finishing. Board and chat are not cleared here, and
        // mTrtcCloud keeps its reference.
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
        // Ends the room and finishes the activity.
        quitClass();
    }

    /**
     * Starts the presence heartbeat: interval emits immediately and then every refreshInfoTime
     * seconds on RxJava's computation scheduler, each tick sending a "refresh" message. Example:
     * refreshInfoTime 0 becomes 30, giving ticks at 0, 30 and 60 s.
     */
    private void sendOnline() {
        if (refreshInfoTime <= 0) {
            refreshInfoTime = 30;
        }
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

    /**
     * Sends chat text to the chat group unless a room-wide or personal ban is set. This user's
     * line is added locally only after the send succeeds. Error 10016 is shown as a sensitive-word
     * rejection; other errors are silent.
     */
    public void sendMess(final String mess) {
        if (bannedAll) {
            ToastUtils.OnlyTextToast(this, "老师已开启了全员禁言");
            return;
        }

        if (selfHasBeenBanned) {
            ToastUtils.OnlyTextToast(this, "你已被禁言");
            return;
        }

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
                if (i == 10016) {
                    ToastUtils.OnlyTextToast(TICClassMainActivity.this, "你发送的评论中包含敏感词，请调整后再发～");
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Timber.tag("TICClassMainActivity").d("===发送成功===");
                addMessToView(mUserName, mess, true);
            }
        });
    }

    /**
     * Loads up to 25 comments older than lastChatTime and puts them in front of the list.
     * loadFirstPage true (portrait pull) drives the swipe spinner, false (mask request) the mask's
     * indicator. An empty cursor returns at once after clearing both; an empty page empties the
     * cursor so later pulls stop.
     */
    public void pullChatRefresh(boolean loadFirstPage) {
        mRefreshLayout.setRefreshing(false);
        if (mControllerMask != null) {
            mControllerMask.setRefreshStatus(false);
        }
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
                lastChatTime = mDataGetMess.get(0).getTime();
                List<UserMessage> mMessListTemp = new ArrayList<>();
                for (int i = 0; i < mDataGetMess.size(); i++) {
                    UserMessage userMessage = new UserMessage();
                    userMessage.setMess(mDataGetMess.get(i).getContent());
                    userMessage.setName(mDataGetMess.get(i).getUserName());
                    if (mDataGetMess.get(i).getRole() == 1) {
                        userMessage.setStudent(true);
                    } else {
                        userMessage.setStudent(false);
                    }
                    mMessListTemp.add(userMessage);
                }
                // Inserting at 0 shifts every existing item down by the page size.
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
                    // On the mask path the portrait list jumps to its end and the mask is told how
                    // many lines were added.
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
     * Shows the count as "<n>人观看" in portrait and passes it to the mask.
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
     * Works only while class runs. Idle or linked users see no queue and the mask gets "0";
     * applying users see "<n>人在等" unless n is "0". The mask always receives the raw number through
     * setLoadNumber.
     */
    private void refreshLinkNum(final String mess) {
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

	/**
	 * Resets to idle and tells the user the teacher refused.
	 */
	private void refuseStudentLinkMic() {
		setLinkStopShenQing();//设置取消连麦
		ToastUtils.OnlyTextToast(TICClassMainActivity.this, "老师拒绝了你的连麦");
	}

	/**
	 * Pushes the linked student's stored name and avatar into both the room and the float views.
	 */
	private void refreshLiveUser() {
		roomContainer.setStudentMess(LiveName, LiveAvatar);
		mControllerFloat.setStudentMess(LiveName, LiveAvatar);
	}

	/**
	 * Sends "tell_stu_reply_user_info" to the control group. The JSON with userId, name and
	 * headUrl is attached only while linked; otherwise the element carries the ext only. Send
	 * results are ignored.
	 */
	private void sendMyLinkMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_reply_user_info".getBytes());
		if (LinkStatus == 1 || LinkStatus == 2) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("name", mUserName);
				userJson.put("headUrl", mUserAvatar);
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * Sends "tell_stu_apply_call" with tellType audio (1) or video (2); the state becomes applying
	 * (3) only after the send succeeds. Any other status sends an element with no data.
	 */
	private void requestLinkMic(int status) {
		requstLinkMode = status;
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_apply_call".getBytes());
		if (status == 1) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("tellType", "audio");
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (status == 2) {
			try {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", String.valueOf(XiaoJingId));
				userJson.put("tellType", "video");
				elem.setData(userJson.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				ToastUtils.OnlyTextToast(TICClassMainActivity.this, "申请连麦失败");
			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				ToastUtils.OnlyTextToast(TICClassMainActivity.this, "连麦申请已发送，等待老师同意");
				setLinkShenQing();
			}
		});
	}

	/**
	 * Sends the withdraw message and resets to idle right away, without waiting for the send
	 * result.
	 */
	private void cancelRequest() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_cancel_apply_call".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
		setLinkStopShenQing();
	}

	/**
	 * Tells the teacher this user declined the suggested link and resets to idle right away.
	 */
	private void refuseTeacherLink() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_refuse_suggest_call".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {

			}
		});
		setLinkStopShenQing();
	}

	/**
	 * Asks every client for its status: come 1 makes each receiver run sendUserStatus.
	 */
	private void sendRefreshMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("refresh".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("userId", String.valueOf(XiaoJingId));
			userJson.put("roleName", "学生");
			userJson.put("support", "tellphone");
			userJson.put("come", 1);
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * Sent when the welfare dialog is closed or its image tapped.
	 */
	private void askWalfareMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_manager_closeWalfarePop".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("askUserId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				Log.i("tag", "dsad=====");
			}
		});
	}

	/**
	 * Asks linked clients to announce themselves; their "tell_stu_reply_user_info" replies fill
	 * LiveName and LiveAvatar.
	 */
	private void askLinkMess() {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setExt("tell_stu_ask_user_info".getBytes());
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("askUserId", String.valueOf(XiaoJingId));
			elem.setData(userJson.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.addElement(elem);
		message.setSender(mUserID);
		userJoinconversation.sendMessage(message,
				new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess(TIMMessage timMessage) {

					}
				});
	}

	/**
	 * true sends a "refresh" heartbeat; false sends "newuser" once on joining and, after success,
	 * shows this user's own join banner. Payloads are built by string concatenation, e.g.
	 * {"userName":"Ann","idInIm":"s1","userId":"42"}.
	 */
	private void sendJoinMess(final boolean isRefresObeh) {
		if (userJoinconversation == null) userJoinconversation = TIMManager
				.getInstance()
				.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
		final TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		if (isRefresObeh) {
			elem.setExt("refresh".getBytes());
			String mess = "{\"userId\":\"" + XiaoJingId + "\",\"idInIm\":\"" + mUserID + "\",\"roleName\":\"学生\",\"support\":\"tellphone\"}";
			elem.setData(mess.getBytes());
			message.addElement(elem);
			message.setSender(mUserID);
		} else {
			elem.setExt("newuser".getBytes());
			String mess = "{\"userName\":\"" + mUserName + "\",\"idInIm\":\"" + mUserID + "\",\"userId\":\"" + XiaoJingId + "\"}";
			elem.setData(mess.getBytes());
			message.addElement(elem);
			message.setSender(mUserID);
		}
		userJoinconversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				if (!isRefresObeh) {
					addUserJoin(mUserName);
				}
			}
		});
	}

	/**
	 * Replies to a refresh request after a random 0–1999 ms delay, which spreads replies from
	 * clients that got the same request. The payload always has userId, roleName and support;
	 * linked users add tellInfo living with audio or video, applying users tellInfo applying with
	 * the requested type.
	 */
	private void sendUserStatus() {
		//添加延时刷新
		Random random = new Random();
		int t = random.nextInt(2000);
		mRootLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fields are read when the delayed task runs, so the reported state is the one
				// after the delay.
				if (mRootLayout == null) return;
				if (userJoinconversation == null) userJoinconversation = TIMManager
						.getInstance()
						.getConversation(TIMConversationType.Group, String.valueOf(mRoomId));
				final TIMMessage message = new TIMMessage();
				TIMCustomElem elem = new TIMCustomElem();
				elem.setExt("refresh".getBytes());
				if (LinkStatus == 1) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "living");//查看在线状态值
						tellInfo.put("tellType", "audio");

						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 2) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "living");//查看在线状态值
						tellInfo.put("tellType", "video");

						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 3) {
					try {
						JSONObject tellInfo = new JSONObject();
						tellInfo.put("tellStatus", "applying");//查看在线状态值
						if (requstLinkMode == 1) {
							tellInfo.put("tellType", "audio");
						} else if (requstLinkMode == 2) {
							tellInfo.put("tellType", "video");
						}
						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						userJson.put("tellInfo", tellInfo);
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (LinkStatus == 0) {
					try {
						JSONObject userJson = new JSONObject();
						userJson.put("userId", String.valueOf(XiaoJingId));
						userJson.put("roleName", "学生");
						userJson.put("support", "tellphone");
						elem.setData(userJson.toString().getBytes());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				message.addElement(elem);
				message.setSender(mUserID);
				userJoinconversation.sendMessage(message,
						new TIMValueCallBack<TIMMessage>() {
							@Override
							public void onError(int i, String s) {

							}

							@Override
							public void onSuccess(TIMMessage timMessage) {

							}
						});
			}
		}, t);
	}

	public void setFullScreenName(String teachername) {
		if (mControllerMask != null) {
			mControllerMask.setTeacherName(teachername);
		}
	}

	public void setFullScreenAvatar(String teacherAvatar) {
		if (mControllerMask != null) {
			mControllerMask.setTeacherAvatar(teacherAvatar);
		}
	}

	/**
	 * Shows a join notice with the name cut to 4 characters: "Alexander" becomes "Alex...加入学习" and
	 * "Bo" becomes "Bo...加入学习". Portrait uses the banner, with each new notice restarting the 2 s
	 * hide; landscape forwards to the mask.
	 */
	public void addUserJoin(String name) {
		if (name == null)
			return;
		final String userName;
		if (name.length() > 4) {
			name = name.substring(0, 4);
			userName = name + "...加入学习";
		} else {
			userName = name + "...加入学习";
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mTVUserJoin.setVisibility(View.VISIBLE);
			mTVUserJoin.setText(userName);
			if (mHideUserJoinRunnable != null) {
				mTVUserJoin.getHandler().removeCallbacks(mHideUserJoinRunnable);
				mTVUserJoin.getHandler().postDelayed(mHideUserJoinRunnable, 2000);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mControllerMask != null) {
				mControllerMask.addUserJoin(userName);
			}
		}
	}

	/**
	 * Shows the banner and makes its text a single-line marquee that repeats without end (-1);
	 * selecting the TextView is what lets a marquee scroll.
	 */
	public void addAnnounCement(String string) {
		mRLAnnouncement.setVisibility(View.VISIBLE);
		mTVPlacard.setText(string);
		//可滚动
		mTVPlacard.setSelected(true);
		mTVPlacard.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mTVPlacard.setMarqueeRepeatLimit(-1);
		mTVPlacard.setSingleLine(true);
	}

	/**
	 * Appends one line and refreshes only the list that matches the current orientation.
	 */
	private void addMessToView(String sendName, String message, boolean isStudent) {
		UserMessage userMessage = new UserMessage();
		userMessage.setMess(message);
		userMessage.setName(sendName);
		userMessage.setStudent(isStudent);
		mMessList.add(userMessage);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			chatDataChanged();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mControllerMask != null) {
				mControllerMask.refreshData();
			}
		}
	}

	/**
	 * Hides announcements and removes every non-student line through the iterator, refreshing both
	 * lists after each removal. Any exception is swallowed.
	 */
	private void hideTeacherMess() {
		try {
			mRLAnnouncement.setVisibility(View.GONE);
			if (mControllerMask != null) {
				mControllerMask.hideAnnomcent();
			}
			Iterator<UserMessage> iterator = mMessList.iterator();
			while (iterator.hasNext()) {
				if (!iterator.next().isStudent()) {
					iterator.remove();
					chatDataChanged();
					if (mControllerMask != null) {
						mControllerMask.refreshData();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If the user has scrolled up (the list can still scroll down), shows the new-message hint and
	 * keeps the position; otherwise hides the hint and scrolls smoothly to the newest line. Does
	 * nothing while the list is empty.
	 */
	private void chatDataChanged() {
		if (mChatMessPortraitAdapter != null && mMessList != null && mMessList.size() > 0) {
			if (mRVChat.canScrollVertically(1)) {
				//还能向下滑动时只显示新消息提示，不滚动到底部
				mTVRVHint.setVisibility(View.VISIBLE);
				mChatMessPortraitAdapter.notifyDataSetChanged();
			} else {
				mTVRVHint.setVisibility(View.GONE);
				mChatMessPortraitAdapter.notifyDataSetChanged();
				if (mChatMessPortraitAdapter.getItemCount() > 0) {
					mRVChat.smoothScrollToPosition(mChatMessPortraitAdapter.getItemCount() - 1);
				}
			}
		}
	}

	/**
	 * Loads a non-empty URL in the in-page web layer and shows it; JSHookAop.loadUrl passes the
	 * same URL to the analytics hook.
	 */
	public void startWebView(String webUrl, String title) {
		if (webUrl != null && !"".equals(webUrl)) {
			mWebView.loadUrl(webUrl);
			JSHookAop.loadUrl(mWebView, webUrl);
			mTVWebViewTitle.setText(title);
			mLayoutWebView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A live link raises the exit dialog first; otherwise the mask is put in window mode when it
	 * already is.
	 */
	public void goToMoreCourse() {
		if (LinkStatus == 1 || LinkStatus == 2) {
			if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
				mExitLinkDialog.show();
				return;
			}
		}
		if (mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_WINDOW) {
			mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_WINDOW);
		}
	}

	/**
	 * Opens the URL in WebViewActivity with its title bar shown.
	 */
	public void goToWebView(String Url) {
		if (mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_WINDOW) {
			mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_WINDOW);
		}
		Intent intent = new Intent(TICClassMainActivity.this, WebViewActivity.class);
		intent.putExtra("key_url", Url);
		intent.putExtra("key_show_web_title", true);
		startActivity(intent);
	}

	/**
	 * Blocked by the exit dialog while linked. The page URL is myselfUrl plus
	 * "?version=251&courseId=<id>&webview=1&liveorigin=$<source>"; id 7 and source "0" give
	 * "...?version=251&courseId=7&webview=1&liveorigin=$0".
	 */
	public void goToH5Detail(LiveLectureBean lectureBean, String source) {
		if (LinkStatus == 1 || LinkStatus == 2) {
			if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
				mExitLinkDialog.show();
				return;
			}
		}
		if (mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_WINDOW) {
			mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_WINDOW);
		}
		Intent intent = new Intent(TICClassMainActivity.this, LiveDetailActivity.class);
		intent.putExtra("title", lectureBean.getCourse_name());
		intent.putExtra("courseId", lectureBean.getCourse_courseId());
		intent.putExtra("source", source);
		intent.putExtra("shareurl", lectureBean.getCourse_shareUrl());
		intent.putExtra(WebViewActivity.Companion.getKEY_URL(), lectureBean.getCourse_myselfUrl() + "?version=251&courseId=" + lectureBean.getCourse_courseId() + "&webview=1&liveorigin=" + "$" + source);
		startActivity(intent);
	}

    //跳转普通直播间
    public void goToSuperPlayer(String videoUrl, int id, String avatar,
                                String name) {
        // Switching to the plain player unregisters the Home receiver and finishes this page; a
        // live link first raises the exit dialog.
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
        unregisterHomeKeyReceiver(this);
        Intent intent = new Intent(this, SuperPlayerActivity.class);
        intent.putExtra("courseId", String.valueOf(id));
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        intent.putExtra("videoUrl", videoUrl);
        startActivity(intent);
        finish();
    }

    //跳转到直播间
    public void goToLiveRoom(int id) {
        // Starts this activity again with COURSEID and SOURCE "0"; when the system delivers it to
        // this instance, onNewIntent handles the course change.
        if (LinkStatus == 1 || LinkStatus == 2) {
            if(mExitLinkDialog != null && !mExitLinkDialog.isShowing()){
                mExitLinkDialog.show();
                return;
            }
        }
        Intent intent = new Intent(this, TICClassMainActivity.class);
        intent.putExtra("COURSEID", String.valueOf(id));
        intent.putExtra("SOURCE", "0");
        startActivity(intent);
    }

    //直播开始
    private void startLive() {
        // Switches the mask, room container and float controller to live and shows the teacher's
        // name and avatar; the link button becomes active only when idle.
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
        if (LinkStatus == 0) {
            mLinkMic.setImageResource(R.mipmap.ico_live_video);
            mLinkHint.setAlpha(1.0f);
            mLinkHint.setText("申请连麦");
            if (mControllerMask != null)
                mControllerMask.setLinkStopShenQing();
        }
    }

    /**
     * Ends any link, moves the board back to the large slot, passes the stop time to the mask,
     * hides the video container, opens the evaluation if it is enabled and not yet submitted, and
     * leaves the link button dimmed with the queue hidden.
     */
    private void stopLive(String stopTime) {
        live_status = 5;
        if (LinkStatus != 0) {
            stopLinkMic();
        }
        mControllerMask.setPlayState(5);
        if (mControllerFloat != null)
            mControllerFloat.stopLive();
        if (isWindowBoard) {
            changeWindow();
        }
        if (mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
            mControllerMask.setPlayMode(LiveControllerMask.PLAYMODE_FULLSCREEN);
        }
        if (mControllerMask != null)
            mControllerMask.stopLive(stopTime, isShowEvluate);
        roomContainer.setVisibility(View.GONE);
        if (isShowEvluate && !hasEvaluateCourse) {
            OnClickEvaluate();
        }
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
     * Stops publishing and local capture, drops back to audience and clears the student tile. All
     * of it, including the reset to idle, is skipped when TRTC is absent.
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

    /**
     * Applying state: the button offers to cancel the request.
     */
    private void setLinkShenQing() {
        LinkStatus = 3;
        mLinkMic.setImageResource(R.mipmap.ico_live_unvideo);
        mLinkHint.setAlpha(1.0f);
        mLinkHint.setText("取消申请");
        if (mControllerMask != null) {
            mControllerMask.setLinkShenQing();
        }
    }

    /**
     * Idle state: the button offers to apply again.
     */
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
     * Leaves LinkStatus alone; callers set it to the mode before calling.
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

    /**
     * Enables JavaScript, file access and, on API 21 and later, mixed content. Both overrides
     * return the default result, so links open inside this WebView.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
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

    /**
     * Reports entry to the server; results are only logged.
     */
    private void inRoom() {
        Log.i("TRTCVideoRoom", "notifyInRoom inRoom ");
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

    /**
     * Reports leaving to the server; results are only logged.
     */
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
     * Swaps board and video container between the large and small slots by exchanging the layout
     * params of mViewList entries 0 and 3 and the entries themselves, then restacks every view.
     * Each call flips isWindowBoard, gives the swap icon and movability to the new small view, and
     * resizes the video container for the current orientation.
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
            for (int i = 0; i < mViewList.size(); i++) {
                View view = mViewList.get(i);
                mRootLayout.bringChildToFront(view);
            }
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
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            } else {
                isPortrait = false;
            }
            // Second argument is true when the video container is the small view.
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
        // Losing focus hides the keyboard.
        mEditMess.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditMess.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mEditMess.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the send action: blank input is ignored, more than 30 characters after
                // trimming is refused with a toast, otherwise the box clears and the text is sent.
                // Toggling focusable drops focus, which triggers the listener above and hides the
                // keyboard. Returning true consumes every editor action.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    if (mEditMess.getText().toString().trim().isEmpty()) {
                        Timber.tag("TICClassMainActivity").d("===评论为空===");
                    } else {
                        Timber.tag("TICClassMainActivity").d("===点击发送评论===");
                        String szMess = mEditMess.getText().toString().trim();
                        if (szMess.length() > 30) {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "内容不超过30个字");
                        } else {
                            mEditMess.setText("");
                            sendMess(szMess);
                        }
                    }
                    mEditMess.setFocusable(false);
                    mEditMess.setFocusableInTouchMode(false);
                    mEditMess.setFocusableInTouchMode(true);
                }
                return true;
            }
        });
    }

    /**
     * Tapping the hot-word icon opens a popup 10 dp above it listing the given words; picking one
     * sends it through sendMess with the same ban checks.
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

    /**
     * After microphone permission, closes the chooser and sends an audio request.
     */
    private void onlyLinkMic() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mLinkMicDialog.cancel();
                        requestLinkMic(1);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要麦克风权限");
                    }
                });
    }

    /**
     * Needs both permissions; a partial grant neither closes the chooser nor sends a request.
     */
    private void onlyLinkMicAndVideo() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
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
     * Closes the consent prompt in either UI, stops local capture and the ring, returns to idle
     * and toasts.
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
     * Rings and stops local capture, then shows the prompt: the mask's own version in full-screen
     * mode, otherwise the dialog after closing the chooser and stop dialogs. mode is 1 after the
     * teacher agrees to a request and 2 when the teacher suggests a link; type is 1 for audio and
     * 2 for video in the agree commands.
     */
    private void showTeacherConsent(int mode, int type) {
        startLinkMusic();
        if (mTrtcCloud != null) {
            mTrtcCloud.stopLocalPreview();
            mTrtcCloud.stopLocalAudio();
        }
        if (mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
            if (mControllerMask != null)
                mControllerMask.setConfirmParmas(mode, type);
        } else {
            if (mLinkMicDialog != null && mLinkMicDialog.isShowing()) {
                mLinkMicDialog.cancel();
            }
            if (mStopLinkDialog != null && mStopLinkDialog.isShowing()) {
                mStopLinkDialog.cancel();
            }
            if (mConfirmLinkMicDialog != null && !mConfirmLinkMicDialog.isShowing()) {
                mConfirmLinkMicDialog.setParmas(mUserAvatar, mUserName, mode, type);
                mConfirmLinkMicDialog.show();
            }
        }
    }

    //评价
    @Override
    public void OnClickEvaluate() {
        // Opens a dialog only when none is showing.
        if (mLiveEvaluateDilog == null || !mLiveEvaluateDilog.isShowDialog()) {
            setEvaluateDialog();
        }
    }

    @Override
    public void OnClickAddTeahcer() {
        setAddTeacherDialog();
    }

    /**
     * Refreshes the board and repeats the IM login sequence (profile, both groups, entry report),
     * also setting the V2 nickname and avatar from storage. Uses mBoard, so getData must have
     * created it.
     */
    @Override
    public void OnRefresh() {
        mBoard.refresh();
        TUIKit.login(mUserID, mUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TICClassMainActivity", "=====IM登录成功====");
                updataIMprofile();
                createClassroom();
                createClassroomGG();
                inRoom();
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(KVUtils.getString("user_name"));
                info.setFaceUrl(KVUtils.getString("user_pic"));
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.i("setSelfInfo 失败");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i("setSelfInfo 成功");
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "房间登录失败，请退出重试");
                    }
                });
            }
        });
    }

    /**
     * Closes any open welfare or adviser dialog and builds a fresh one from mWelfareBean, choosing
     * the landscape or portrait image and layout by play mode. Closing or tapping the image both
     * send the close notice; the image also opens the welfare page with webView=1, payCate=welfare
     * and payId=<goodsId>, then runs onBackPressed.
     */
    public void setWelfareDialog() {
        if (this.mWelfareDialog != null && this.mWelfareDialog.isShowDialog()) {
            this.mWelfareDialog.dismissDialog();
        }

        if (this.mAddDialog != null && this.mAddDialog.isShowDialog()) {
            this.mAddDialog.dismissDialog();
        }

        this.mWelfareDialog = new LiveWelfareDilog();
        this.mWelfareDialog.setContext(this);
        String url;
        if (this.mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
            // In full screen a window flag is added here and cleared again when the dialog is
            // cancelled.
            this.getWindow().addFlags(1024);
            url = this.mWelfareBean.getImgLandscape();
            this.mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare_land);
        } else {
            url = this.mWelfareBean.getImgVeritical();
            this.mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare);
        }

        this.mWelfareDialog.setCancelable(false);
        this.mWelfareDialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TICClassMainActivity.this.mWelfareDialog.dismissDialog();
                TICClassMainActivity.this.askWalfareMess();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.mWelfareDialog.setOnClickListener(R.id.img_live_welfare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TICClassMainActivity.this.mWelfareDialog.dismissDialog();
                TICClassMainActivity.this.askWalfareMess();
                Log.i("tag", "mw=================" + TICClassMainActivity.this.mWelfareUrl);
                TICClassMainActivity.this.startActivity((new Intent(TICClassMainActivity.this, LiveWelfareWebViewActivity.class)).putExtra(WebViewActivity.Companion.getKEY_URL(), Uri.parse(TICClassMainActivity.this.mWelfareUrl).buildUpon().appendQueryParameter("webView", "1").appendQueryParameter("payCate", "welfare").appendQueryParameter("payId", "" + TICClassMainActivity.this.mWelfareBean.getGoodsId()).toString()).putExtra("courseId", GraduateApplication.courseId).putExtra("AiCourseId", TICClassMainActivity.this.ai_course_Id));
                TICClassMainActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.mWelfareDialog.setUrl(url);
        this.mWelfareDialog.showDialog("dialog_type_bottom");
        if (this.mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
            // Gravity, size and flags of the dialog window are set after showDialog, once that
            // window exists.
            this.mWelfareDialog.getMShareDialog().getWindow().setGravity(5);
            this.mWelfareDialog.getMShareDialog().getWindow().setLayout(-2, -1);
            this.mWelfareDialog.getMShareDialog().getWindow().setFlags(1024, 1024);
            this.mWelfareDialog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TICClassMainActivity.this.getWindow().clearFlags(1024);
                }
            });
        }

    }

    /**
     * Fetches the class adviser info for the course, then shows a dialog with its image and
     * description in a layout chosen by play mode; a failure toasts on the UI thread.
     */
    public void setAddTeacherDialog() {
        RequestBody body = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("liveCourseId", course_Id).build();
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, service -> service.getClassAdviserInfo(body), (bean) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功==4==");
            this.mAddDialog = new BaseDialogUtils();
            this.mAddDialog.setContext(this);
            if (this.mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
                this.getWindow().addFlags(1024);
                this.mAddDialog.setLayoutId(R.layout.dialog_live_add_teacher_land);
            } else {
                this.mAddDialog.setLayoutId(R.layout.dialog_live_add_teacher);
            }
            this.mAddDialog.setCloseId(R.id.img_close);
            this.mAddDialog.showDialog("dialog_type_bottom");
            ImageView imgView = (ImageView) this.mAddDialog.getMShareDialog().findViewById(R.id.img_wechat);
            Glide.with(this).load(bean.getImageUrl()).into(imgView);
            TextView textView = (TextView) this.mAddDialog.getMShareDialog().findViewById(R.id.tv_title);
            textView.setText(bean.getDescInApp());
            if (this.mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
                this.mAddDialog.getMShareDialog().getWindow().setGravity(5);
                this.mAddDialog.getMShareDialog().getWindow().setLayout(-2, -1);
                this.mAddDialog.getMShareDialog().getWindow().setFlags(1024, 1024);
                this.mAddDialog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TICClassMainActivity.this.getWindow().clearFlags(1024);
                    }
                });
            }

            return Unit.INSTANCE;
        }, (e) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据失败=====+getClassAdviserInfo" + e.getMessage());
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.OnlyTextToast(TICClassMainActivity.this, "请求失败");
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Refused with a toast while evaluation is closed. Each call creates a new dialog with the
     * current labels; a selection closes it and submits the star count, labels and text.
     */
    public void setEvaluateDialog() {
        if (!this.isShowEvluate) {
            LoginToastUtil.showCenterToast(this.getApplicationContext(), "暂不可评价");
        } else {
            this.mLiveEvaluateDilog = new LiveEvaluateDilog();
            this.mLiveEvaluateDilog.setContext(this);
            this.mLiveEvaluateDilog.setEvaList(this.mEvluateList);
            this.mLiveEvaluateDilog.setMEvaluateOnSelectListener(new LiveEvaluateDilog.evaluateOnSelectListener() {
                @Override
                public void onSelected(int star, String labels, String content) {
                    TICClassMainActivity.this.mLiveEvaluateDilog.dismissDialog();
                    TICClassMainActivity.this.getEvaluateData(star, labels, content);
                }
            });
            if (this.mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FULLSCREEN) {
                this.getWindow().addFlags(1024);
                this.mLiveEvaluateDilog.setLayoutId(R.layout.dialog_live_land_evaluate);
                this.mLiveEvaluateDilog.setRcyLayoutId(R.layout.item_rcy_live_evaluate_land);
                this.mLiveEvaluateDilog.showDialog("dialog_type_bottom");
                // setWindow runs after showDialog, when the dialog window exists.
                this.mLiveEvaluateDilog.setWindow();
                this.mLiveEvaluateDilog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        TICClassMainActivity.this.getWindow().clearFlags(1024);
                    }
                });
            } else {
                this.mLiveEvaluateDilog.setRcyLayoutId(R.layout.item_rcy_live_evaluate);
                this.mLiveEvaluateDilog.setLayoutId(R.layout.dialog_live_evaluate);
                this.mLiveEvaluateDilog.showDialog("dialog_type_bottom");
            }
        }

    }

    /**
     * Posts star, labels and content as a form; success sets hasEvaluateCourse, so stopLive does
     * not open the dialog again.
     */
    private void getEvaluateData(int star, String labels, String content) {
        KotlinNativeUtilsKt.sendRequest(this, LiveService.class, service -> service.evaluateCourse((new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("courseId", course_Id).addFormDataPart("star", String.valueOf(star)).addFormDataPart("labels", labels).addFormDataPart("content", content).build()), (o) -> {
            Log.d("TICClassMainActivity", "=====请求直播间数据成功=5===");
            ToastUtils.OnlyTextToast(this, "提交成功");
            this.hasEvaluateCourse = true;
            return Unit.INSTANCE;
        }, (e) -> {
            ToastUtils.OnlyTextToast(this, "提交失败");
            return Unit.INSTANCE;
        });
    }

    @Override
    public void OnClickMore() {
        goToMoreCourse();
    }

    @Override
    public void clickFloatClose() {
        try {
            JSONObject object = new JSONObject();
            object.put("source", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fullScreen(boolean isFull) {
        // Full screen hides the edit and link bars; leaving full screen shows them only while
        // pageIndex is 0.
        if (isFull) {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutLink.setVisibility(View.GONE);
        } else {
            if (this.pageIndex == 0) {
                mLayoutEdit.setVisibility(View.VISIBLE);
                mLayoutLink.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mask entry points for an audio (1) or video (2) request; no permission is asked on this
     * path.
     */
    @Override
    public void LinkMic() {
        requestLinkMic(1);
    }

    @Override
    public void LinkVideo() {
        requestLinkMic(2);
    }

    /**
     * Stops local preview when the mask asks.
     */
    @Override
    public void LinkVideoStopLocalPreview() {
        if (this.mTrtcCloud != null) {
            this.mTrtcCloud.stopLocalPreview();
        }

    }

    /**
     * Withdraws the pending request from the mask.
     */
    @Override
    public void setCancelLink() {
        cancelRequest();
    }

    /**
     * Ends the link and returns the board to the large slot.
     */
    @Override
    public void setFinishLink() {
        stopLinkMic();
        if (this.isWindowBoard) {
            changeWindow();
        }

    }

    /**
     * Mask counterpart of the consent dialog's cancel: stops local capture, declines the teacher's
     * request and stops the ring.
     */
    @Override
    public void setLinkCancel() {
        if (this.mTrtcCloud != null) {
            this.mTrtcCloud.stopLocalPreview();
            this.mTrtcCloud.stopLocalAudio();
        }

        this.refuseTeacherLink();
        this.stopLinkMusic();
    }

    /**
     * Mask counterpart of the consent dialog's accept, without the permission check or dialog
     * dismissal; status becomes LinkStatus.
     */
    @Override
    public void setLinkSend(int status) {
        this.stopLinkMusic();
        if (this.mTrtcCloud != null) {
            this.roomContainer.setStudentLink(true);
            this.mTrtcCloud.switchRole(20);
            if (status == 1) {
                this.mTrtcCloud.startLocalAudio();
                this.roomContainer.setStudentMess(this.mUserName, this.mUserAvatar);
                this.roomContainer.setStudentAvable(false);
            } else if (status == 2) {
                this.roomContainer.setStudentAvable(true);
                this.mTrtcCloud.startLocalAudio();
                this.mTrtcCloud.stopLocalPreview();
                this.mTrtcCloud.startLocalPreview(true, this.roomContainer.getStudentVideoView());
            }

            this.mTrtcCloud.startPublishing(this.mUserID, 0);
            if (!this.isWindowBoard) {
                this.changeWindow();
            }

            LinkStatus = status;
            this.setLinkSuccess();
            this.sendMyLinkMess();
        }

    }

    /**
     * The mask asks for an older page; false routes the spinner to the mask.
     */
    @Override
    public void setRefreshData() {
        this.pullChatRefresh(false);
    }

    /**
     * Enters full screen: hides the title and middle sections, resets both containers and places
     * the one in the large slot, then on the next frame relayouts and restarts local audio,
     * preview and publishing for a live link. The mask gets the chat and current announcement, and
     * the welfare button moves to its landscape spot.
     */
    @Override
    public void onStartFullScreenPlay() {
        Log.i("tag", "id===========2=");

        try {
            JSONObject object = new JSONObject();
            object.put("source", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mLayoutTitle.setVisibility(View.GONE);
        this.midLayout.setVisibility(View.GONE);
        this.boardContainer.initSize();
        this.roomContainer.initSize();
        if (this.isWindowBoard) {
            this.roomContainer.setPlayMude(true);
            this.boardContainer.initPosition(true);
        } else {
            this.boardContainer.setPlayMude(true);
            this.roomContainer.initPosition(true);
        }

        this.roomContainer.setViewSize(false, !this.isWindowBoard);
        if (this.mRootLayout != null) {
            this.mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TICClassMainActivity.this.mRootLayout.requestLayout();
                    TICClassMainActivity.this.mRootLayout.invalidate();
                    // Re-runs the capture steps for LinkStatus 1 or 2 against the resized student
                    // view.
                    if (TICClassMainActivity.this.mTrtcCloud != null) {
                        if (LinkStatus == 1) {
                            roomContainer.setStudentLink(true);
                            mTrtcCloud.startLocalAudio();
                            roomContainer.setStudentMess(mUserName, mUserAvatar);
                            roomContainer.setStudentAvable(false);
                            mTrtcCloud.startPublishing(mUserID, 0);
                        } else if (LinkStatus == 2) {
                            roomContainer.setStudentLink(true);
                            roomContainer.setStudentAvable(true);
                            mTrtcCloud.startLocalAudio();
                            mTrtcCloud.stopLocalPreview();
                            mTrtcCloud.startLocalPreview(true, roomContainer.getStudentVideoView());
                            mTrtcCloud.startPublishing(mUserID, 0);
                        }
                    }

                }
            }, 0L);
        }

        if (this.mControllerMask != null) {
            this.mControllerMask.refreshData();
            this.mControllerMask.addAnnomcent(this.announcement);
        }

        // Soft input mode changes while in full screen; onStopFullScreenPlay sets another value.
        this.getWindow().setSoftInputMode(32);
        this.setCustomView(true);
    }

    /**
     * Moves the welfare button. In landscape it slides to translationX height minus 300 px (1080
     * px high gives 780) with a bottom margin of 3/5 of the width (2340 px wide gives 1404); in
     * portrait it animates from -x back to 0. Each animation lasts 100 ms.
     */
    public void setCustomView(Boolean isLand) {
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        Log.i("tag", "y===========" + this.mCustomFloatButton.getX() + "....." + width + isLand + "......" + height);
        if (isLand) {
            this.mCustomFloatButton.setImageResource(R.mipmap.img_live_welfare);
            this.mCustomFloatButton.getX();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mCustomFloatButton, "translationX", new float[]{(float) (height - 300)});
            animator.setDuration(100L);
            animator.start();
            ((RelativeLayout.LayoutParams) this.mCustomFloatButton.getLayoutParams()).setMargins(0, 200, ViewUtil.dp2px(this, 20.0F), width / 5 * 3);
        } else {
            this.mCustomFloatButton.setImageResource(R.mipmap.img_live_welfare_right);
            float x = this.mCustomFloatButton.getX();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mCustomFloatButton, "translationX", new float[]{-x, 0.0F});
            animator.setDuration(100L);
            animator.start();
            ((RelativeLayout.LayoutParams) this.mCustomFloatButton.getLayoutParams()).setMargins(ViewUtil.dp2px(this, 20.0F), 200, 0, ViewUtil.dp2px(this, 160.0F));
        }

    }

    /**
     * Leaves full screen: shows the title and middle sections and restores sizes; when the board
     * is small, the video container takes the board's original window params.
     */
    @Override
    public void onStopFullScreenPlay() {
        try {
            JSONObject object = new JSONObject();
            object.put("source", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mLayoutTitle.setVisibility(View.VISIBLE);
        this.midLayout.setVisibility(View.VISIBLE);
        this.boardContainer.initSize();
        this.roomContainer.initSize();
        if (this.isWindowBoard) {
            this.roomContainer.setLayoutParams(this.mLayoutParamWindowMode);
            this.roomContainer.setPlayMude(false);
            this.boardContainer.initPosition(false);
        } else {
            this.boardContainer.setPlayMude(false);
            this.roomContainer.initPosition(false);
        }

        this.setCustomView(false);
        this.roomContainer.setViewSize(true, !this.isWindowBoard);
        if (this.mRootLayout != null) {
            this.mRootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TICClassMainActivity.this.mRootLayout.requestLayout();
                    TICClassMainActivity.this.mRootLayout.invalidate();
                }
            }, 0L);
        }

        this.getWindow().setSoftInputMode(16);
    }

    /**
     * Closing the float window ends the room and finishes.
     */
    @Override
    public void onClickFloatCloseAllBtn() {
        Log.i("tag", "shenme============");
        quitClass();
    }

    /**
     * After class (5) the small return button quits; otherwise it asks the mask for float mode.
     */
    @Override
    public void onClickSmallReturnBtn() {
        if (this.live_status == 5) {
            quitClass();
        } else {
            if (this.mControllerMask != null) {
                this.mControllerMask.requestPlayMode(LiveControllerMask.PLAYMODE_FLOAT, false);
            }

        }
    }

    /**
     * Unregisters the Home receiver and moves the whole task to the back, leaving this activity
     * alive.
     */
    @Override
    public void onStartFloatWindowPlay() {
        this.unregisterHomeKeyReceiver(this);
        moveTaskToBack(true);
    }

    /**
     * Pauses board video, stops both remote views, sets the float controller for the current
     * status and mutes all remote audio and video. Skipped when TRTC is absent.
     */
    @Override
    public void floatPause() {
        Log.i("tag", "dsadasd=================");
        if (mTrtcCloud != null) {
            mBoard.pauseVideo();
            mTrtcCloud.stopRemoteView(teacherVideoUserId);
            mTrtcCloud.stopRemoteView(studentVideoUserId);
            if (live_status == 4) {
                mControllerFloat.setLiving();
            } else if (live_status == 5) {
                mControllerFloat.stopLive();
            } else {
                mControllerFloat.setUnstart();
            }
            mTrtcCloud.muteAllRemoteAudio(true);
            mTrtcCloud.muteAllRemoteVideoStreams(true);//不订阅远端视频流
        }
    }

    /**
     * Re-routes remote video after a play-mode change. For PLAYMODE_FLOAT the teacher and any
     * linked student render into the float views; for type 1 they render back into the room
     * container and OnRefresh repeats the IM sequence. Afterwards all remote streams are unmuted
     * except pushUserID, whose audio stays muted and whose views are stopped.
     */
    @Override
    public void floatResume(int type) {
        Log.i("tag", "dsadasd===========1======");
        if (mTrtcCloud != null && mFloatVideoView != null) {

            if (type == LiveControllerMask.PLAYMODE_FLOAT) {
                Log.d("TICClassMainActivity", "直播调试====切换小窗口==live_status=" + live_status);
                //大视频切换到悬浮框
                //老师视频
                if (live_status == 4) {
                    //直播开启状态
                    mControllerFloat.setAvailable();
                    mControllerFloat.setVideo(teacherVideoAvailable);
                } else if (live_status == 5) {
                    mControllerFloat.stopLive();
                } else {
                    mControllerFloat.setUnstart();
                }

                Log.d("TICClassMainActivity", "直播调试====切换小窗口==mFloatVideo=" + studentVideoAvailable + " | " + studentAudioAvailable);
                // The room view's user id is cleared before the teacher starts rendering in the
                // float view.
                roomContainer.getCloudVideoView().setUserId("");
                //老师视频状态
                if (teacherVideoAvailable) {
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, 0);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, mFloatVideoView);
                    mFloatVideoView.setUserId(teacherVideoUserId);
                }

                if (studentAudioAvailable) {
                    //有音频状态
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentMess(LiveName, LiveAvatar);
                } else {
                    mControllerFloat.setStudentLinkStatus(false);
                }
                if (studentVideoAvailable) {
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentVideo(true);
                    roomContainer.getStudentVideoView().setUserId("");
                    mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, 0);
                    mTrtcCloud.startRemoteView(studentVideoUserId, mFloatStudentVideoView);
                    mFloatStudentVideoView.setUserId(studentVideoUserId);
                } else {
                    mControllerFloat.setStudentVideo(false);
                }
            } else if (type == 1) {
                //悬浮转换为大视频
                Log.d("TICClassMainActivity", "直播调试====切换Window窗口==");
                roomContainer.setTeacherAvailable(teacherVideoAvailable);
                mFloatVideoView.setUserId("");
                if (teacherVideoAvailable) {
                    TXCloudVideoView cloudVideoView = roomContainer.getCloudVideoView();
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, 0);

                    mTrtcCloud.startRemoteView(teacherVideoUserId, cloudVideoView);
                    cloudVideoView.setUserId(teacherVideoUserId);
                }
                if (studentAudioAvailable) {
                    //有音频状态
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentMess(LiveName, LiveAvatar);
                } else {
                    roomContainer.setStudentLink(false);
                }

                if (studentVideoAvailable) {
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentAvable(true);
                    TXCloudVideoView studentVideoView = roomContainer.getStudentVideoView();
                    if (studentVideoView != null) {
                        if (mFloatStudentVideoView != null) {
                            mFloatStudentVideoView.setUserId("");
                        }
                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, 0);
                        mTrtcCloud.startRemoteView(studentVideoUserId, studentVideoView);
                        studentVideoView.setUserId(studentVideoUserId);
                    }
                } else {
                    roomContainer.setStudentAvable(false);
                }
            }
            if (type == 1) {
                Log.i("tag", "dsadasd===========2======" + type);


                OnRefresh();
            }

            mTrtcCloud.muteAllRemoteVideoStreams(false);
            mTrtcCloud.muteAllRemoteAudio(false);
            mTrtcCloud.muteRemoteAudio(pushUserID, true);

            mTrtcCloud.stopRemoteSubStreamView(pushUserID);
            mTrtcCloud.stopRemoteView(pushUserID);
        }
    }

    /**
     * Mask share: 1 WeChat friend, 2 QQ, 3 WeChat moments, after the same live-link check as the
     * share dialog.
     */
    @Override
    public void onShareView(int type) {
        if (LinkStatus == 1 || LinkStatus == 2) {
            if (mExitLinkDialog != null && !mExitLinkDialog.isShowing()) {
                mExitLinkDialog.show();
                return;
            }
        }
        if (1 == type) {
            //点击分享到微信好友
            shareToVX();
        } else if (2 == type) {
            //点击分享到QQ
            shareToQQ();
        } else if (3 == type) {
            //点击分享到微信朋友圈
            shareToFriend();
        }
    }

    @Override
    public void sendUserMess(String desc) {
        sendMess(desc);
    }

    //分享到QQ
    public void shareToQQ() {
        // After storage permission, and only with QQ installed, a worker thread loads the share
        // image (Glide's blocking get runs off the main thread), falls back to the launcher icon,
        // saves it as shareQQ.jpg under the share folder, and shares title, summary, link and that
        // local image.
        Tencent mTencent = GraduateApplication.mTencent;
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!mTencent.isQQInstalled(TICClassMainActivity.this)) {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装QQ");
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmaps = null;
                                try {
                                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bitmap;
                                if (bitmaps == null) {
                                    // 需保证资源存在
                                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                } else {
                                    bitmap = bitmaps;
                                }
                                String externalRootPath = FileUtils.getExternalRootPath();
                                String path = externalRootPath + XJEnglishEnv.SHARE_PICTURE;
                                String imagePath = path + "shareQQ.jpg";
                                PicUtil.INSTANCE.saveBitmapToFile(imagePath, bitmap);//保存bitmap
                                Bundle params = new Bundle();
                                params.putString("title", shareTitle);//必填
                                params.putString("summary", shareDesc);//选填
                                params.putString("targetUrl", shareUrl);//必填
                                params.putString("imageLocalUrl", imagePath);//选填
                                params.putString("appName", "示例应用");//选填
                                params.putInt("cflag", 2);
                                mTencent.shareToQQ(TICClassMainActivity.this, params, new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onWarning(int i) {
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(TICClassMainActivity.this, "需要读写外部存储权限");
                    }
                });
    }

    //分享到微信朋友
    public void shareToVX() {
        // On a worker thread: loads the share image, falls back to the launcher icon, turns it
        // into thumbnail bytes with bitmapBytesBySize(bitmap, 30), registers the app id and sends
        // a webpage message to a chat session. Without WeChat it toasts on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmaps = null;
                try {
                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap;

                if (bitmaps == null) {
                    // 需保证资源存在
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    bitmap = bitmaps;
                }
                byte[] thumb = PicUtil.INSTANCE.bitmapBytesBySize(bitmap, 30); //转换图片大小
                IWXAPI api = GraduateApplication.api;
                // 将该app注册到微信
                api.registerApp(getString(R.string.wechat_app_id));
                if (api.isWXAppInstalled()) {//判断是否安装了微信客户端
                    // 初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = thumb;

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage"); //transaction唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信朋友
                    api.sendReq(req);
                } else {//如果没有安装，则提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    //分享到微信朋友圈
    public void shareToFriend() {
        // Same as shareToVX, but the scene is the timeline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmaps = null;
                try {
                    bitmaps = Glide.with(TICClassMainActivity.this).asBitmap().load(shareImageUrl).submit().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap;

                if (bitmaps == null) {
                    // 需保证资源存在
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    bitmap = bitmaps;
                }
                byte[] thumb = PicUtil.INSTANCE.bitmapBytesBySize(bitmap, 30); //转换图片大小
                IWXAPI api = GraduateApplication.api;
                // 将该app注册到微信
                api.registerApp(getString(R.string.wechat_app_id));
                if (api.isWXAppInstalled()) {//判断是否安装了微信客户端
                    // 初始化一个WXWebpageObject对象，填写分享的网页地址
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = thumb;

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage"); //transaction唯一标识一个请求
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送朋友圈
                    api.sendReq(req);
                } else {//如果没有安装，则提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(TICClassMainActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();
    }

    //开启连麦音乐
    private void startLinkMusic() {
        // Resets the player, loads the ring asset and plays it looping until stopLinkMusic; a
        // failed open is printed and nothing plays.
        try {
            AssetFileDescriptor afd = mAssetManager.openFd("music_live_linkmic.mp3");
            mResultMediaPlayer.reset();//重置
            mResultMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mResultMediaPlayer.setLooping(true);
            mResultMediaPlayer.prepare();
            mResultMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //关闭连麦音乐
    private void stopLinkMusic() {
        // Stops only if playing, then resets so startLinkMusic can set a new data source.
        if (mResultMediaPlayer != null) {
            if (mResultMediaPlayer.isPlaying()) {
                mResultMediaPlayer.stop();
            }
            mResultMediaPlayer.reset();
        }
    }

    private void ShenCeConnectionApply(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionType(int type) {
        try {
            new JSONObject().put("source", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionCancel(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeCancelConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionEnd(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeEndConfirm(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionRefuse(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShenCeConnectionAgree(int source) {
        try {
            new JSONObject().put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 runtime permissions do not apply, so nothing is asked; otherwise the microphone
     * is requested only when missing.
     */
    protected void checkMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        boolean bCheckAudio = checkPermissionAudioRecorder();
        if (!bCheckAudio) {
            mPermissionList.add("android.permission.RECORD_AUDIO");
        }
        if (mPermissionList.size() < 1) {
            return;
        }
        String[] permissions = mPermissionList.toArray(new String[0]);//将List转为数组
        requestPermission(permissions);
    }

    /**
     * Both result callbacks are empty, so callers learn nothing of the outcome.
     */
    private void requestPermission(String[] permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Collects whichever of microphone, camera and MANAGE_EXTERNAL_STORAGE are missing and
     * requests them together.
     */
    protected void checkCameraAndMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        boolean bCheckAudio = checkPermissionAudioRecorder();
        boolean bCheckCam = checkPermissionCamera();
        boolean bCheckExternal = checkPermissionStorage();
        if (!bCheckAudio) {
            mPermissionList.add("android.permission.RECORD_AUDIO");
        }
        if (!bCheckCam) {
            mPermissionList.add("android.permission.CAMERA");
        }
        if (!bCheckExternal) {
            mPermissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        }

        if (mPermissionList.size() < 1) {
            return;
        }
        String[] permissions = mPermissionList.toArray(new String[0]);//将List转为数组
        requestPermission(permissions);
    }

    private boolean checkPermissionAudioRecorder() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionCamera() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionStorage() {
        int status = ContextCompat.checkSelfPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Releases what the page holds: the refresh spinner, the Home receiver, the board view, the
     * WebView, the heartbeat, the ring and the evaluation timer.
     */
    @Override
    protected void onDestroy() {
        Log.i("tag", "dest===============");
        super.onDestroy();
        mRefreshLayout.setRefreshing(false);
        unregisterHomeKeyReceiver(TICClassMainActivity.this);
        unInitTrtc();

        removeBoardView();
        if (mWebView != null) {
            // The WebView is blanked and its history cleared before it is detached from its
            // parent and destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        stopLinkMusic();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onEnterRoom(long elapsed) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onEnterRoom elapsed: " + elapsed);
    }

    @Override
    public void onExitRoom(int reason) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onExitRoom :" + reason);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onError :" + errCode + "====" + errMsg);
    }

    @Override
    public void onUserEnter(String userId) {
        TXCLog.i("TICClassMainActivity", "TICManager: TRTC onUserEnter :" + userId);
    }

    /**
     * A leaving user is marked without video, audio and sub-stream, which reroutes or hides their
     * views.
     */
    @Override
    public void onUserExit(String userId, int reason) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserExit: " + userId);
        onTICUserVideoAvailable(userId, false);
        onTICUserAudioAvailable(userId, false);
        onTICUserSubStreamAvailable(userId, false);
    }

    /**
     * Page title reported to the analytics tracker.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("$title", "直播页");
        return json;
    }

    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/live_live";
    }

    @Override
    public void setChangeView() {
    }

    @Override
    public void setFloatView(TXCloudVideoView mFloatVideoView) {
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    /****TRTC****/
    @Override
    public void onDisConnectOtherRoom(int err, String errMsg) {
    }

    @Override
    public void onConnectOtherRoom(String userID, int err, String errMsg) {
    }

    @Override
    public void onStatistics(TRTCStatistics statics) {
        
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
    
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserVideoAvailable->render userId: " + userId + ", available:" + available);
        onTICUserVideoAvailable(userId, available);
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserSubStreamAvailable :" + userId + "|" + available);
        onTICUserSubStreamAvailable(userId, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        TXCLog.i("TICClassMainActivity", "TICManager: onUserAudioAvailable :" + userId + "|" + available);
        onTICUserAudioAvailable(userId, available);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        TXCLog.i("TICClassMainActivity", "TICManager: onFirstVideoFrame :" + userId + "|" + streamType);
    }

    /**
     * Whiteboard callbacks holding the activity only weakly, so the static controller cannot keep
     * a destroyed activity reachable through them. Most callbacks only log.
     */
    private static class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<TICClassMainActivity> mActivityRef;
        
        MyBoardCallback(TICClassMainActivity activityEx) {
            mActivityRef = new WeakReference<>(activityEx);
        }
    
        /**
         * Board init finished, so its render view can now be added.
         */
        @Override
        public void onTEBInit() {
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }
    
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }
        
        @Override
        public void onTEBError(int code, String msg) {
    
        }
        
        @Override
        public void onTEBWarning(int code, String msg) {
    
        }
        
        @Override
        public void onTEBAddBoard(List<String> boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBAddBoard:" + fileId);
        }
        
        @Override
        public void onTEBDeleteBoard(List<String> boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress8:");
        }
        
        /**
         * Switching boards pauses any playing board video.
         */
        @Override
        public void onTEBGotoBoard(String boardId, final String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress7:");
            mBoard.pauseVideo();
        }
        
        @Override
        public void onTEBGotoStep(int currentStep, int totalStep) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress6:");
        }
        
        @Override
        public void onTEBAddImageElement(final String url) {
            Log.i("TICClassMainActivity", "onTEBAddImageElement:" + url);
        }
        
        @Override
        public void onTEBRectSelected() {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress5:");
        }
        
        @Override
        public void onTEBRefresh() {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress4:");
        }
        
        @Override
        public void onTEBAddElement(String id, String type) {

        }

        @Override
        public void onTEBSetBackgroundImage(final String url) {
            Log.i("TICClassMainActivity", "onTEBSetBackgroundImage:" + url);
        }
        
        @Override
        public void onTEBSwitchFile(String boardId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress3:");
        }
        
        @Override
        public void onTEBDeleteFile(String boardId) {
        
        }
        
        @Override
        public void onTEBAddTranscodeFile(String fileId) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress9:");
        }
        
        @Override
        public void onTEBAddImagesFile(String fileId) {
        
        }
        
        /**
         * Undo and redo availability are mirrored into the activity.
         */
        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress10:");
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanUndo = canUndo;
            }
        }
        
        @Override
        public void onTEBRedoStatusChanged(boolean canredo) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgres11:");
            TICClassMainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = canredo;
            }
        }
        
        @Override
        public void onTEBFileTranscodeProgress(String errorMsg, String oldFileId, String newFileId,
                                               TEduBoardController.TEduBoardTranscodeFileResult transcodeFileResult) {
        
        }
        
        @Override
        public void onTEBFileUploadProgress(final String id, int totalBytes, int uploadBytes, int requestId, float percentage) {
            Log.i("TICClassMainActivity", "onTEBFileUploadProgress:" + id + " percent:" + percentage);
        }
        
        @Override
        public void onTEBFileUploadStatus(final String id, int status, int requestId, String msg) {
            Log.i("TICClassMainActivity", "onTEBFileUploadStatus:" + id + " status:" + status);
        }
        
        @Override
        public void onTEBAudioStatusChanged(String id, int action, float timestamp, float total) {
        
        }
        
        /**
         * Each video status change stops board video status sync.
         */
        @Override
        public void onTEBVideoStatusChanged(String id, int action, float timestamp, float total) {
            Log.i("TICClassMainActivity", "onTEBVideoStatusChanged1:" + id + " =status:" + action + "=progress:" + timestamp);
            mBoard.stopSyncVideoStatus();
        }
        
        @Override
        public void onTEBH5FileStatusChanged(String fileId, int status) {
        
        }
        
        @Override
        public void onTEBH5PPTStatusChanged(int errorCode, String errorMsg, String url) {
        
        }
        
        @Override
        public void onTEBBackgroundH5StatusChanged(String host, String bakUrl, int status) {
            Log.i("TICClassMainActivity", "onTEBBackgroundH5StatusChanged:" + host + " url:" + bakUrl + " status:" + status);
        }
        
        @Override
        public void onTEBSnapshot(String boardId, int result, String boardInfo) {
        
        }
        
        @Override
        public void onTEBImageStatusChanged(String oldId, String newId, int status) {
        
        }
        
        @Override
        public void onTEBSyncData(String data) {

        }

    }

    /**
     * Routes remote video by id: ids containing "teacher" or "student" update that role's id and
     * flag, and any other id is a pusher whose view is stopped. Teacher video goes to the float
     * view in float mode and to the room container otherwise. While this client is not linked,
     * student video takes the large slot and renders; its loss stops the view and, if the student
     * also has no audio, hides the tile and swaps back.
     */
    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        Log.i("TICClassMainActivity", "onTICUserVideoAvailable:" + userId + "|" + available);

        // Substring match checks "teacher" first, so an id containing both words counts as
        // teacher.
        if(userId.contains("teacher")){
            teacherVideoUserId = userId;
            teacherVideoAvailable = available;
        }else if(userId.contains("student")){
            studentVideoUserId = userId;
            studentVideoAvailable = available;
        }else{
            //推流者
            mTrtcCloud.stopRemoteView(userId);
            return;
        }
        // When teacher video is gone its view is stopped before the float controller is told.
        if (mControllerFloat != null) {
            if(!teacherVideoAvailable){
                mTrtcCloud.stopRemoteView(teacherVideoUserId);
            }
            mControllerFloat.setVideo(teacherVideoAvailable);
        }
        if(teacherVideoAvailable ){   //老师的视频

            // 播放模式 3：浮窗播放
            if(mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FLOAT){
                Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                if(mFloatVideoView != null){
                    roomContainer.getCloudVideoView().setUserId("");
                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, mFloatVideoView);
                    mFloatVideoView.setUserId(teacherVideoUserId);
                }
            }else{
                Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                roomContainer.setTeacherAvailable(true);
                TXCloudVideoView teachView = roomContainer.getCloudVideoView();
                if(teachView != null){
                    if(mFloatVideoView != null)
                        mFloatVideoView.setUserId("");

                    mTrtcCloud.setRemoteViewFillMode(teacherVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    mTrtcCloud.startRemoteView(teacherVideoUserId, teachView);
                    teachView.setUserId(teacherVideoUserId);

                }
            }

        }else{
            roomContainer.setTeacherAvailable(false);
        }

        // A linked client shows its own local preview, so remote student video is handled only
        // while LinkStatus is neither 1 nor 2.
        if( LinkStatus != 1
                && LinkStatus != 2){
            //不在连麦状态
            if(studentVideoAvailable ){

                if(!isWindowBoard){
                    //学生的视频这边切换为 window 交互模式
                    changeWindow();
                }

                if(mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FLOAT){
                    Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                    if(mFloatStudentVideoView != null){
                        roomContainer.getStudentVideoView().setUserId("");

                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        mTrtcCloud.startRemoteView(studentVideoUserId, mFloatStudentVideoView);
                        mFloatStudentVideoView.setUserId(studentVideoUserId);
                    }
                }else{
                    Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                    roomContainer.setStudentLink(true);
                    roomContainer.setStudentAvable(true);
                    TXCloudVideoView studentView = roomContainer.getStudentVideoView();
                    if(studentView != null){
                        if(mFloatStudentVideoView != null)
                            mFloatStudentVideoView.setUserId("");
                        mTrtcCloud.setRemoteViewFillMode(studentVideoUserId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                        mTrtcCloud.startRemoteView(studentVideoUserId, studentView);
                        studentView.setUserId(studentVideoUserId);
                    }
                }

            }else{

                roomContainer.setStudentAvable(false);

                mTrtcCloud.stopRemoteView(studentVideoUserId);

                //没有音视频证明没有连麦
                if(!studentAudioAvailable){
                    //关闭学生视频区域
                    roomContainer.setStudentLink(false);

                    //关闭窗口切换
                    if(isWindowBoard){
                        changeWindow();
                    }

                    mControllerFloat.setStudentLinkStatus(false);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                    mControllerFloat.setStudentVideo(studentVideoAvailable);
                }
            }
        }
    }

    /**
     * Same id routing for audio. Teacher and student ids are stored in the video id fields, so
     * audio events also update the ids used for video. Other users go into pushUserID and are
     * muted. While not linked, student audio shows the tile with LiveName and LiveAvatar and moves
     * the video container to the large slot; losing both audio and video hides the tile and swaps
     * back.
     */
    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        Log.i("TICClassMainActivity", "onTICUserAudioAvailable:" + userId + "|" + available);

        if(userId.contains("teacher")){
            teacherVideoUserId = userId;
            teacherAudioAvailable = available;
        }else if(userId.contains("student")){
            studentVideoUserId = userId;
            studentAudioAvailable = available;
        }else{
            //推流者
            pushUserID = userId;
            //静音
            mTrtcCloud.muteRemoteAudio(userId, true);
            return;
        }

        if( LinkStatus != 1
                && LinkStatus != 2){
            //不在连麦状态
            if(studentAudioAvailable){

                if(!isWindowBoard){
                    //窗口切换
                    changeWindow();
                }

                if(mControllerMask.getPlayMode() == LiveControllerMask.PLAYMODE_FLOAT){
                    Log.d("TICClassMainActivity","直播调试====Float窗口推流==");
                    mControllerFloat.setStudentLinkStatus(true);
                    mControllerFloat.setStudentMess(LiveName,LiveAvatar);

                }else{
                    Log.d("TICClassMainActivity","直播调试====Window窗口推流==");
                    roomContainer.setStudentMess(LiveName,LiveAvatar);
                    roomContainer.setStudentLink(true);
                }

            }else if(!studentVideoAvailable){
                //关闭该学生的界面

                roomContainer.setStudentLink(false);

                //关闭窗口切换
                if(isWindowBoard){
                    changeWindow();
                }

                mControllerFloat.setStudentLinkStatus(false);
                mControllerFloat.setStudentVideo(studentVideoAvailable);

            }
        }

    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {
    
    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
    
    }

    @Override
    public void onTICClassroomDestroy() {
    
    }

    @Override
    public void onTICMemberJoin(List<String> userIdList) {
    
    }

    @Override
    public void onTICMemberQuit(List<String> userIdList) {
    
    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
        
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
    
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
    
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void unInitTrtc() {
        
    }

    @Override
    public void LinkVideoLocalPreview(){
    }
}
