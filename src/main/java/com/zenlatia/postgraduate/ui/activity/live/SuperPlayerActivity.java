/*
 * Plays back a recorded course video for a course id taken from the launching intent, loads the
 * room from LiveService, and feeds the result to a SuperPlayerView and two tabs: a chat fragment
 * and a courseware fragment. After the room loads, announcements and comments sit in maps keyed by
 * their time from start. The player's progress callback moves each entry whose time has passed
 * into the visible views. A repeating RxJava timer refetches comments in fixed windows starting at
 * the current progress, and a seek restarts that timer. One message list is shared by the chat
 * fragment and the player, and the current orientation decides which of them is refreshed.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.GraduateApplication;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.jxa.ChatMessBean;
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean;
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean;
import com.zenlatia.postgraduate.bean.live.jxa.XJEnglishEnv;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.jxa.DataUtils;
import com.zenlatia.postgraduate.util.jxa.FileUtils;
import com.zenlatia.postgraduate.util.jxa.KotlinNativeUtilsKt;
import com.zenlatia.postgraduate.util.jxa.PicUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.zenlatia.postgraduate.widget.jxa.LiveWelfareDilog;
import com.zenlatia.postgraduate.widget.jxa.LocalBroadcastUtils;
import com.zenlatia.postgraduate.widget.jxa.smarttablayout.FontSmartTabLayout;
import com.zenlatia.postgraduate.widget.jxa.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zenlatia.postgraduate.widget.jxa.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.zenlatia.postgraduate.widget.jxa.HomeWatcherReceiver;
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver;
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the player view callbacks so the player can drive back, float, fullscreen and share
 * actions from here, and implements ScreenAutoTracker so the analytics SDK reads page properties
 * from the last two methods.
 */
public class SuperPlayerActivity extends FragmentActivity implements View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback, ScreenAutoTracker {

    private static final String TAG = "SuperPlayerActivity";

    private static final int LIST_TYPE_LIVE = 0;
    private static final int LIST_TYPE_VOD = 1;
    private SuperPlayerView mSuperPlayerView;              //视频播放控件
    private RelativeLayout mLayoutTitle;
    private ImageView mIvBack;
    private ViewPager mViewPager;
    private CircleImageView circleImageView;
    private TextView mTitle;
    private Context mContext;
    /**
     * Course being shown. It comes from a deep-link query parameter or an extra, is replaced in
     * onNewIntent only after the leave-room request for the old value has been issued, and is read
     * by comment fetches and onDestroy.
     */
    private String mCourseId;
    /**
     * When not null, getData asks for the AI room endpoint instead of the plain room. onNewIntent
     * overwrites it from every new intent, even when the course stays the same.
     */
    private String mAiCourseId;

    /**
     * Exposes the course id currently loaded to code holding a reference to this activity.
     */
    public String getCourseId() {
        return mCourseId;
    }

    /**
     * Chat tab and courseware tab, taken from the pager adapter in initView; setMess,
     * setAnnouncement and seekTo null-check them before use.
     */
    private LiveChatFragment mChatFragment;
    private LivePPTFragment mPPTFragment;
    /**
     * Overlay holding an in-page WebView. While it is visible it takes the back key first, and its
     * own back button hides it and clears the title.
     */
    private RelativeLayout mLayoutWebView;
    private ImageView mIVWebViewBack;
    private TextView mTVWebViewTitle;
    private WebView mWebView;


    private FragmentPagerItemAdapter mTabAdapter;
    private FontSmartTabLayout mTabLayout;
    private HomeWatcherReceiver mHomeReceiver;
    private ImageView mCustomFloatButton;

    /**
     * Share data filled by requestSuccess and read on worker threads by the three share methods.
     * These stay empty strings until a room request succeeds.
     */
    private String shareImageUrl = "";
    private String shareDesc = "";
    private String shareUrl = "";
    private String shareTitle = "";

    /**
     * Pop-up state taken from the first entry of the room's welfare history. popTime is compared
     * with playback progress to open the dialog automatically, and it is 0 when there is no
     * history.
     */
    private LiveWelfareDilog mWelfareDialog;
    private LiveRoomBean.WelfarePopHistory mWelfarePopHistory;
    private String mWelfareUrl;
    private int popTime;

    /**
     * Player height for the portrait layout, 9/16 of the screen width, computed in onCreate before
     * initView applies it.
     */
    private int heightPortrait = 0;

    /**
     * A single list instance shared by the chat fragment and the player, so both show the same
     * messages. setMess appends to it, seekTo clears it on backward seeks, and onNewIntent clears
     * it when the course changes.
     */
    private ArrayList<UserMessage> mMessList = new ArrayList<>();
    /**
     * Announcement text keyed by its time from start. An entry is removed once shown, so each
     * entry of a load is shown at most once.
     */
    private ArrayMap<Long, String> AnnoumtMap = new ArrayMap<>();
    /**
     * Comments from the latest fetched window, keyed by time from start. Each fetch clears and
     * refills this map, and updataChatMess drains entries as progress passes them.
     */
    private ArrayMap<Long, ChatMessBean.CommentsBean> mChatMessMap = new ArrayMap<>();
    /**
     * Handle to the repeating comment fetch, kept so it can be disposed before a new one starts
     * and in onDestroy.
     */
    private Disposable mDisposable;
    private int nowTimePosition;
    private long mProgress = 0;
    private long mDuration = 0;
    /**
     * True when the last onNewIntent carried the same course. onResume then asks a playing player
     * in mode 3 to switch to mode 1.
     */
    private boolean isEquals = true;

    /**
     * Length of each comment fetch window and also the timer period; requestSuccess resets it to
     * 300000 on every load.
     */
    private long mEndTime = 300000;
    /**
     * Text of the latest announcement shown, sent again on each fullscreen switch and cleared when
     * the course changes.
     */
    private String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setColor(this, Color.parseColor("#1C2433"));

        setContentView(R.layout.activity_supervod_player);

        // Sends the close-all type on the live broadcast action through LocalBroadcastUtils before
        // anything plays here.
        Intent intent = new Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE);
        intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All);
        LocalBroadcastUtils.send(this, intent);

        mContext = this;
        // A deep-link launch, whose action equals the action_package string, carries the course id
        // as a query parameter of the data Uri. Any other launch carries it as a string extra.
        if (getResources().getString(R.string.action_package).equals(getIntent().getAction())) {
            mCourseId = getIntent().getData().getQueryParameter("courseId");
        } else {
            mCourseId = getIntent().getStringExtra("courseId");
        }

        mAiCourseId = getIntent().getStringExtra("AiCourseId");
        // Publishes this page's state in application-wide statics. onNewIntent sets the same three
        // values again for the new course.
        GraduateApplication.onBackActivityType = 2;
        GraduateApplication.courseId = mCourseId;
        GraduateApplication.mBackActivityStatus = false;

        // Keeps the screen on while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives 1080 * 0.5625 = 607.5, truncated to 607 px for the
        // portrait player height.
        heightPortrait = (int) (dm.widthPixels * 0.5625f);

        // Order matters. initView needs heightPortrait and mCourseId, initWebView needs the
        // WebView that initView finds, and getData needs the fragments and player created there.
        checkPermission();
        initView();
        initData();
        initWebView();

        getData(mCourseId, mAiCourseId);

        // Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. Its callback marks the app as sent
        // to the background and unregisters the receiver after the first home press.
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeWatcherReceiver();
            mHomeReceiver.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d(TAG, "Home键广播====OnClickHome");
                    GraduateApplication.mBackActivityStatus = true;
                    unregisterHomeKeyReceiver(SuperPlayerActivity.this);
                }
            });

            IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mHomeReceiver, mHomeFilter);
        }

    }

    /**
     * Unregisters at most once: the field is nulled, so later calls from the back, float,
     * live-room and onDestroy paths do nothing.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.d(TAG, "Home键广播====unregisterHomeKeyReceiver");
        if (null != mHomeReceiver) {
            context.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    /**
     * Handles a new intent delivered to this instance. For the same course it only refreshes the
     * statics and isEquals. For a different course it clears the chat, reports leaving the old
     * room, closes the float player and reloads after a short delay.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String newCourseId = "";
        Log.d(TAG, "====之前存在的CourseId=" + mCourseId);
        Log.d(TAG, "====现在新的的CourseId=" + intent.getStringExtra("courseId"));
        // getIntent is not updated here, so the new course id is read only from the intent passed
        // in.
        if (getResources().getString(R.string.action_package).equals(intent.getAction())) {
            newCourseId = intent.getData().getQueryParameter("courseId");
        } else {
            newCourseId = intent.getStringExtra("courseId");
        }
        // Messages from the previous course are dropped, and the fragment receives the emptied
        // shared list.
        if (!mCourseId.equals(newCourseId)) {
            mMessList.clear();
            mChatFragment.setMessList(mMessList);
        }
        mAiCourseId = intent.getStringExtra("AiCourseId");

        GraduateApplication.onBackActivityType = 2;
        GraduateApplication.courseId = newCourseId;
        GraduateApplication.mBackActivityStatus = false;

        // The home receiver may have unregistered itself after a home press, so it is created and
        // registered again here.
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeWatcherReceiver();
            mHomeReceiver.setChange(new HomeWatcherReceiver.OnStatusChange() {
                @Override
                public void OnClickHome() {
                    Log.d(TAG, "Home键广播====OnClickHome");
                    GraduateApplication.mBackActivityStatus = true;
                    unregisterHomeKeyReceiver(SuperPlayerActivity.this);
                }
            });

            IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mHomeReceiver, mHomeFilter);
        }

        if (mCourseId.equals(newCourseId)) {
            isEquals = true;
            mCourseId = newCourseId;
        } else {
            desc = "";
            isEquals = false;
            // Reports leaving the room of the previous course; both the response and any error are
            // ignored.
            KotlinNativeUtilsKt.sendRequest(
                    getApplication(),
                    LiveService.class,
                    (LiveService liveService) -> liveService.notifyLeaveRoomSuperPlayer(mCourseId,"1"),
                    (Object response) -> Unit.INSTANCE,
                    (Throwable t) -> {
                        return Unit.INSTANCE;
                    }
            );
            mCourseId = newCourseId;

            //先彻底关闭小窗播放器
            Intent intentCloseFloat = new Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE);
            intentCloseFloat.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close);
            LocalBroadcastUtils.send(this, intentCloseFloat);


            // The id is copied into a final local so the delayed Runnable sees the new course. The
            // reload runs 100 ms later on the main thread through mTitle's handler, after the
            // float close broadcast has been sent.
            final String courseId = newCourseId;
            mTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mSuperPlayerView) {
                        mSuperPlayerView.setModeWindow();
                        mSuperPlayerView.setCourseId(courseId);
                    }
                    getData(courseId, mAiCourseId);
                }
            }, 100);

        }
    }

    /**
     * Loads the room for courseId. On success it reports entering the room, applies the response
     * through requestSuccess and sets up the welfare button; on failure it shows a toast.
     */
    private void getData(final String courseId, String aiCourseId) {
        // The announcement view is hidden first, so text from an earlier load is not left on
        // screen during the request.
        if (mChatFragment != null) {
            mChatFragment.hideAnnounCement();
        }

        KotlinNativeUtilsKt.sendRequest(
                this,
                LiveService.class,
                (LiveService liveService) -> {
                    // A non-null AI course id selects getAiLiveRoom; null falls back to
                    // getLiveRoom.
                    if (aiCourseId != null) {
                        return liveService.getAiLiveRoom(courseId, aiCourseId);
                    } else {
                        return liveService.getLiveRoom(courseId);
                    }
                },
                (LiveRoomBean response) -> {
                    Log.d(TAG, "=====请求直播间数据成功====");

                    // The enter-room request is sent only after the room has loaded, and its
                    // result and errors are ignored.
                    KotlinNativeUtilsKt.sendRequest(
                            this,
                            LiveService.class,
                            (LiveService liveService) -> liveService.notifyInRoomSuperPlayer(courseId,"1"),
                            (Object bean) -> Unit.INSTANCE,
                            (Throwable t) -> {
                                return Unit.INSTANCE;
                            }
                    );

                    requestSuccess(response);
                    // Only the first history entry is used. An empty history hides the button and
                    // sets popTime to 0, which never passes the pop-up check, because popTime -
                    // progress > 0 would then need a negative progress.
                    if (!response.getWelfarePopHistory().isEmpty()) {
                        mCustomFloatButton.setVisibility(View.VISIBLE);
                        mWelfarePopHistory = response.getWelfarePopHistory().get(0);
                        mWelfareUrl = response.getWelfareUrl();
                        popTime = response.getWelfarePopHistory().get(0).getPopUpTime();
                    } else {
                        mCustomFloatButton.setVisibility(View.GONE);
                        popTime = 0;
                    }
                    return Unit.INSTANCE;
                },
                (Throwable e) -> {
                    Log.d(TAG, "=====请求直播间数据失败=====");
                    // Posted with runOnUiThread so the toast runs on the main thread, whatever
                    // thread invokes this error lambda.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(SuperPlayerActivity.this, "数据请求失败，请退出重试");
                        }
                    });

                    return Unit.INSTANCE;
                });
    }

    /**
     * On API 23 and later, asks for MANAGE_EXTERNAL_STORAGE when it is not yet granted. Only
     * onGranted is overridden, and it just logs.
     */
    private void checkPermission() {
        // 检查版本是否大于M
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() != 0) {
                XXPermissions.with(this)
                        .permission(permissionList)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Log.e("permission", "统一权限");
                            }
                        });
            }
        }
    }

    /**
     * Finds the views, sizes the player and builds the two-tab pager. It must run before getData,
     * which feeds the fragments and player set up here.
     */
    private void initView() {

        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        circleImageView = (CircleImageView) findViewById(R.id.iv_avatar);
        mTitle = (TextView) findViewById(R.id.et_url);

        mLayoutWebView = (RelativeLayout) findViewById(R.id.layout_webview);
        mIVWebViewBack = (ImageView) findViewById(R.id.iv_webview_back);
        mTVWebViewTitle = (TextView) findViewById(R.id.tv_webview_title);
        mWebView = (WebView) findViewById(R.id.webview_ppt);
        mIVWebViewBack.setOnClickListener((v) -> {
            mLayoutWebView.setVisibility(View.GONE);
            mTVWebViewTitle.setText("");

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mCustomFloatButton = findViewById(R.id.custom_float_button);


        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        mSuperPlayerView.setPlayerViewCallback(this);

        mTabLayout = (FontSmartTabLayout) findViewById(R.id.view_pager_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mSuperPlayerView.setCourseId(mCourseId);

        // Writes the 16:9 height from onCreate into the player's existing LayoutParams.
        mSuperPlayerView.getLayoutParams().height = heightPortrait;

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        creator.add("讨论", LiveChatFragment.class);
        creator.add("讲义", LivePPTFragment.class);
        mTabAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());

        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The fragments are taken from the adapter by position, matching the order they were
        // added: 0 is the chat tab and 1 the courseware tab.
        mChatFragment = (LiveChatFragment) mTabAdapter.getItem(0);
        mPPTFragment = (LivePPTFragment) mTabAdapter.getItem(1);
        if (mChatFragment != null) {
            // The same ArrayList is handed to both views, so appends in setMess reach both and
            // each only needs a refresh.
            mChatFragment.setMessList(mMessList);
        }

        if (mSuperPlayerView != null) {
            mSuperPlayerView.setMessList(mMessList);
        }

        //回放横版分享埋点
        View shareView = mSuperPlayerView.getShareView();
        // Tags the player's share view with an analytics view id, but only when the player exposes
        // one.
        if (shareView != null) {
            SensorsDataAPI.sharedInstance().setViewID(shareView, "回放横版_分享");
        }

        mCustomFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWelfareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Builds a new welfare dialog on each call, dismissing any showing one first, so repeated
     * triggers from the progress callback leave a single dialog. Layout, image and window setup
     * depend on the current orientation.
     */
    public void setWelfareDialog() {

        if (mWelfareDialog != null && mWelfareDialog.isShowDialog())
            mWelfareDialog.dismissDialog();

        mWelfareDialog = new LiveWelfareDilog();
        mWelfareDialog.setContext(this);

        // In landscape the activity window goes fullscreen while the dialog shows. Closing through
        // the close image or cancelling clears that flag again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare_land);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mWelfareDialog.setCancelable(false);
            mWelfareDialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWelfareDialog.dismissDialog();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            mWelfareDialog.setOnClickListener(R.id.img_live_welfare, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Landscape order: back is pressed first, then the dialog is dismissed and the
                    // welfare page opens.
                    onBackPressed();
                    mWelfareDialog.dismissDialog();
                    // Example: a welfare url with no query becomes
                    // url?webView=1&payCate=welfare&payId=<goodsId>. When the url already has a
                    // query, buildUpon appends these parameters after an ampersand instead.
                    startActivity(new Intent(SuperPlayerActivity.this, LiveWelfareWebViewActivity.class)
                            .putExtra(WebViewActivity.Companion.getKEY_URL(), Uri.parse(mWelfareUrl).buildUpon()
                                    .appendQueryParameter("webView", "1")
                                    .appendQueryParameter("payCate", "welfare")
                                    .appendQueryParameter("payId", mWelfarePopHistory.getGoodsId() + "")
                                    .toString())
                            .putExtra("courseId", GraduateApplication.courseId)
                            .putExtra("type", true));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            mWelfareDialog.setUrl(mWelfarePopHistory.getImgLandscape());
            mWelfareDialog.showDialog("dialog_type_bottom");
            // After showDialog, the landscape dialog window is pinned to the right edge with
            // wrap-content width, full height and the fullscreen flag.
            mWelfareDialog.getMShareDialog().getWindow().setGravity(Gravity.RIGHT);
            mWelfareDialog.getMShareDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            mWelfareDialog.getMShareDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mWelfareDialog.getMShareDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        } else {
            mWelfareDialog.setLayoutId(R.layout.dialog_live_welfare);
            mWelfareDialog.setCancelable(false);
            mWelfareDialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWelfareDialog.dismissDialog();

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            mWelfareDialog.setOnClickListener(R.id.img_live_welfare, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Portrait order is reversed: the dialog is dismissed and the welfare page
                    // started before back is pressed.
                    mWelfareDialog.dismissDialog();
                    startActivity(new Intent(SuperPlayerActivity.this, LiveWelfareWebViewActivity.class)
                            .putExtra(WebViewActivity.Companion.getKEY_URL(), Uri.parse(mWelfareUrl).buildUpon()
                                    .appendQueryParameter("webView", "1")
                                    .appendQueryParameter("payCate", "welfare")
                                    .appendQueryParameter("payId", mWelfarePopHistory.getGoodsId() + "")
                                    .toString())
                            .putExtra("courseId", GraduateApplication.courseId)
                            .putExtra("type", true));
                    onBackPressed();

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            mWelfareDialog.setUrl(mWelfarePopHistory.getImgVeritical());
            mWelfareDialog.showDialog("dialog_type_bottom");
        }


    }

    private void initData() {
        initSuperVodGlobalSetting();
    }

    /**
     * Applies one room response. It resets progress tracking, stores the share data, starts the
     * video, rebuilds the announcements, feeds the courseware tab, installs the progress callback
     * and restarts the comment poller.
     */
    private void requestSuccess(LiveRoomBean response) {
        mProgress = 0;
        mEndTime = 300000;
        // Example: a share url ending in /share and course 12 give /share?courseId=12; the query
        // is added by plain concatenation.
        shareUrl = response.getShareUrl() + "?courseId=" + mCourseId;
        shareImageUrl = response.getCourse().getShareSetting().getImg();
        shareDesc = response.getCourse().getShareSetting().getDesc();
        shareTitle = response.getCourse().getShareSetting().getTitle();

        String tutorAvatar = "";
        String tutorName = "";
        //请求成功后设置headImg
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> teahers = response.getCourse().getTeacherSetting().getTeahers();
        // The first teacher, when present, supplies the header title and avatar; otherwise both
        // stay empty.
        if (teahers != null && teahers.size() > 0) {
            if (teahers.get(0) != null) {
                tutorName = teahers.get(0).getName();
                tutorAvatar = teahers.get(0).getProfilePicUrl();
            }
        }

        //视频模式切换
        playVideoModel(tutorName, tutorAvatar, response.getCourse().getRecordResourseUrl());
        // The loop stores each announcement, including the first one with a negative time, and
        // then stops there, so entries after it are not loaded. A repeated time keeps the later
        // content.
        AnnoumtMap.clear();
        for (LiveRoomBean.AnnouncementsBean announcementsBean : response.getAnnouncements()) {
            AnnoumtMap.put(announcementsBean.getTimeFromStart(), announcementsBean.getContent());
            if (announcementsBean.getTimeFromStart() < 0) {
                break;
            }
        }
        String mainTeacherName = "";
        String mainTeacherAvatar = "";
        // The first teacher flagged as main is passed to the courseware tab; when none is flagged,
        // empty strings are passed.
        List<LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean> mainTeachers = response.getCourse().getTeacherSetting().getTeahers();
        for (int i = 0; i < mainTeachers.size(); i++) {
            LiveRoomBean.CourseBean.TeacherSettingBean.TeahersBean teahersBean = mainTeachers.get(i);
            if (teahersBean.isIsMain()) {
                mainTeacherName = teahersBean.getName();
                mainTeacherAvatar = teahersBean.getProfilePicUrl();
                break;
            }
        }
        if (mPPTFragment != null) {
            mPPTFragment.setData(response.getCourse().getCourseSetting().getCoursewareInfos(),
                    response.getAdvertisements(),
                    response.getCoursesRecommend(),
                    response.getShareUrl(),
                    response.getSelfWebviewUrl(), mainTeacherAvatar, mainTeacherName);
        }
        //回放播放器时间回调
        mSuperPlayerView.setOnSuperPlayerProgress(new SuperPlayerView.OnSuperPlayerProgress() {
            // On each progress report the latest values are stored, one announcement and all due
            // comments are pushed, and the welfare pop-up opens when popTime is ahead of progress
            // by less than 550.
            @Override
            public void OnVideoProgress(long progress, long duration) {
                Log.d(TAG, "====播放器时间回调-" + "progress=" + progress + "--duration=" + duration + "....." + popTime);

                mProgress = progress;
                mDuration = duration;
                updataAnnounment();
                updataChatMess();
                // Example: with popTime 60000 the dialog opens at progress 59500 (difference 500),
                // but not at 59400 (660) or at 60000 (0). Several reports inside that gap each
                // rebuild the dialog.
                if (popTime - progress < 550 && popTime - progress > 0) {
                    setWelfareDialog();
                }
            }

            @Override
            public void seekTo(int position) {
                Log.d(TAG, "====播放器时间回调-" + "position=" + position);
                // The position is multiplied by 1000 to compare with progress values; for example,
                // seeking to 30 gives 30000.
                long changeProgress = position * 1000;

                // Only a backward seek clears the shared messages, and then the view for the
                // current orientation is refreshed; a forward seek keeps them.
                if (changeProgress < mProgress) {
                    //清除数据
                    mMessList.clear();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (mChatFragment != null) {
                            mChatFragment.dataChanged();
                        }

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (mSuperPlayerView != null) {
                            mSuperPlayerView.refreshData();
                        }

                    }
                }

                mProgress = changeProgress;
                //请求数据
                if (mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                    mDisposable = Flowable.interval(0, mEndTime, TimeUnit.MILLISECONDS)
                            .subscribeWith(new DisposableSubscriber<Long>() {

                                @Override
                                public void onNext(Long aLong) {
                                    getChatMess(mProgress, mProgress + mEndTime);
                                }

                                @Override
                                public void onError(Throwable t) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }


            }
        });

        // A poller left from a previous load is disposed before the new one is created, so each
        // load leaves one timer running.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // By default, interval emits on RxJava's computation scheduler, so getChatMess is called
        // off the main thread. The first tick has delay 0 and later ticks come every mEndTime.
        mDisposable = Flowable.interval(0, mEndTime, TimeUnit.MILLISECONDS)
                .subscribeWith(new DisposableSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick requests a fixed span of mEndTime from the current progress,
                        // for example 0 to 300000 and 300000 to 600000.
                        getChatMess(mProgress, mProgress + mEndTime);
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
     * Shows at most one announcement per call. The first entry in map order whose time is below
     * progress is shown, saved in desc and removed. Example: if entries at 5000 and 20000 have
     * both passed, one is shown now and the other on the next progress report.
     */
    private void updataAnnounment() {
        Iterator<Map.Entry<Long, String>> t = AnnoumtMap.entrySet().iterator();
        while (t.hasNext()) {
            Map.Entry<Long, String> t_temp = t.next();
            if (t_temp.getKey() < mProgress) {
                setAnnouncement(t_temp.getValue());
                desc = t_temp.getValue();
                t.remove();
                break;
            }

        }

    }

    /**
     * Fetches comments between progress and endTime as a multipart form and replaces mChatMessMap
     * with the result. Errors are ignored and leave the old map in place.
     */
    private void getChatMess(long progress, long endTime) {

        Log.d(TAG, "====播放器请求评论时间-" + "progress=" + progress + "--endTime=" + endTime);
        KotlinNativeUtilsKt.sendRequest(
                this,
                LiveService.class,
                (LiveService liveService) -> liveService.getChatMess(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("courseId", mCourseId)
                        .addFormDataPart("startPoint", String.valueOf(progress))
                        .addFormDataPart("endPoint", String.valueOf(endTime))
                        .build()),
                (ChatMessBean response) -> {
                    // Comments still waiting from the previous window are dropped when the new
                    // window arrives.
                    mChatMessMap.clear();
                    for (ChatMessBean.CommentsBean comment : response.getComments()) {

                        // Example: the first such comment in an empty map gets key -100, and with
                        // three entries already stored the next one gets -103. Positive times that
                        // share a value overwrite each other.
                        if (comment.getTimelongFromStart() <= 0) {
                            // comments without a positive time get unique negative keys so they are shown first
                            mChatMessMap.put(-(long) mChatMessMap.size() - 100L, comment);
                        } else {
                            mChatMessMap.put(comment.getTimelongFromStart(), comment);
                        }
                    }
                    Log.d(TAG, "====播放器时间回调-" + "mChatMessMap=" + mChatMessMap.size());
                    return Unit.INSTANCE;
                },
                (Throwable t) -> Unit.INSTANCE
        );
    }

    /**
     * Unlike updataAnnounment, this pushes every entry below progress in one call and removes each
     * through the iterator so the loop can continue. Negative keys are below any non-negative
     * progress, so those comments go out on the first report.
     */
    private void updataChatMess() {
        Iterator<Map.Entry<Long, ChatMessBean.CommentsBean>> t = mChatMessMap.entrySet().iterator();
        while (t.hasNext()) {
            Map.Entry<Long, ChatMessBean.CommentsBean> t_temp = t.next();

            if (t_temp.getKey() < mProgress) {
                Log.d(TAG, "====播放器时间回调-" + "updataChatMess--content=" + t_temp.getValue().getContent());
                setMess(t_temp.getValue().getUserName(), t_temp.getValue().getContent());
                t.remove();
            }


        }
    }

    /**
     * Writes the player library's global singleton: a float window enabled at the top-left corner,
     * 160 x 120 dp converted to pixels, and a cache of one item. These values apply to every
     * player that reads this config.
     */
    private void initSuperVodGlobalSetting() {
        //设置底层公共参数
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = ViewUtil.dp2px(this, 160);
        rect.height = ViewUtil.dp2px(this, 120);

        SuperPlayerGlobalConfig TPlayerConfig = SuperPlayerGlobalConfig.getInstance();
        // 开启悬浮窗播放
        TPlayerConfig.enableFloatWindow = true;
        // 设置悬浮窗位置、宽高
        TPlayerConfig.floatViewRect = rect;
        TPlayerConfig.maxCacheItem = 1;
    }

    /**
     * Configures the overlay WebView used by startWebView: JavaScript and file access on, zoom
     * off, default caching, UTF-8 text, and mixed content allowed from API 21.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置可以支持缩放
        webSettings.setSupportZoom(false);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //是否可以访问本地文件WebView
        webSettings.setAllowFileAccess(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both overrides log the url and return the default result, so navigation stays inside
        // this WebView.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.tag(TAG).w("====WebView=URL==" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Timber.tag(TAG).w("====WebView===" + request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Ignores null or empty urls. Otherwise it loads the page, reports the load to the analytics
     * hook, sets the title and shows the overlay, which the back key then hides.
     */
    public void startWebView(String url, String title) {
        if (url == null || "".equals(url)) return;
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView, url);
        mTVWebViewTitle.setText(title);
        mLayoutWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Before leaving, playback in mode 1 is switched to float, and the detail url is built by
     * concatenation. Example: type 2 and course 7 give
     * ?version=251&courseId=7&webview=1&liveorigin=$2, with the dollar sign kept literally.
     */
    public void goToH5Detail(LiveLectureBean bean, String type) {
        if (mSuperPlayerView.getPlayMode() == 1) {
            mSuperPlayerView.playModeFloat();
        }
        Intent intent = new Intent(SuperPlayerActivity.this, LiveDetailActivity.class);
        intent.putExtra("title", bean.getCourse_name());
        intent.putExtra("courseId", bean.getCourse_courseId());
        intent.putExtra("source", type);
        intent.putExtra("shareurl", bean.getCourse_shareUrl());

        intent.putExtra(WebViewActivity.Companion.getKEY_URL(), bean.getCourse_myselfUrl()
                + "?version=251&courseId="
                + bean.getCourse_courseId()
                + "&webview=1&liveorigin=$"
                + type);
        startActivity(intent);
    }

    /**
     * Applies the same float switch as goToH5Detail, then opens a WebView page that shows its
     * title.
     */
    public void goToWebView(String url) {
        if (mSuperPlayerView.getPlayMode() == 1) {
            mSuperPlayerView.playModeFloat();
        }
        Intent intent = new Intent(SuperPlayerActivity.this, WebViewActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_show_web_title", true);
        startActivity(intent);
    }

    /**
     * Starts this activity class again with the course id as a string extra. If the intent reaches
     * this instance, onNewIntent compares the ids and reloads when they differ.
     */
    public void goToSuperPlayer(String url, int courseId, String avatar, String name) {
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("source", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(SuperPlayerActivity.this, SuperPlayerActivity.class);
        intent.putExtra("courseId", String.valueOf(courseId));
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        intent.putExtra("videoUrl", url);
        startActivity(intent);
    }

    /**
     * Leaving for the live classroom unregisters the home receiver first, passes the id under the
     * upper-case COURSEID key and finishes this page.
     */
    public void goToLiveRoom(int courseId) {
        unregisterHomeKeyReceiver(this);
        Intent intent = new Intent(SuperPlayerActivity.this, TICClassMainActivity.class);
        intent.putExtra("COURSEID", String.valueOf(courseId));
        intent.putExtra("SOURCE", "0");
        startActivity(intent);
        finish();
    }

    public void goToMoreCourse() {
        if (mSuperPlayerView.getPlayMode() == 1) {
            mSuperPlayerView.playModeFloat();
        }
    }

    /**
     * Back is handled in steps. A visible WebView overlay closes first. Otherwise mode 2 calls
     * playModeWindow and mode 1 calls playModeFloat. Only other modes unregister the home receiver
     * and leave the page.
     */
    @Override
    public void onBackPressed() {
        if (mLayoutWebView.getVisibility() == View.VISIBLE) {
            mLayoutWebView.setVisibility(View.GONE);
            mTVWebViewTitle.setText("");
        } else {
            if (mSuperPlayerView.getPlayMode() == 2) {
                mSuperPlayerView.playModeWindow();
            } else if (mSuperPlayerView.getPlayMode() == 1) {
                mSuperPlayerView.playModeFloat();
            } else {
                unregisterHomeKeyReceiver(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Resumes the player only when its state is 1. Only then does it switch from mode 3 to mode 1,
     * and only when onNewIntent did not change the course.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSuperPlayerView.getPlayState() == 1) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3 && isEquals){
                mSuperPlayerView.requestPlayMode(1);
            }
        }
        // In mode 2 the system bars are hidden again on every resume. API 19 and up also gets
        // immersive sticky, while API 12 to 18 uses the two basic flags.
        if (mSuperPlayerView.getPlayMode() == 2) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                // A null decor view returns early, which also skips the WebView resume below.
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) { // lower api
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Playback in mode 3 is left running while the activity is paused; other modes pause the
     * player. The WebView always pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayState());
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Sends the leave-room request for the current course, releases the player, unregisters the
     * receiver and stops the comment poller. The player is reset unless it is in mode 3.
     */
    @Override
    protected void onDestroy() {
        KotlinNativeUtilsKt.sendRequest(
                getApplication(),
                LiveService.class,
                (LiveService liveService) -> liveService.notifyLeaveRoomSuperPlayer(mCourseId,"1"),
                (Object response) -> Unit.INSTANCE,
                (Throwable t) -> {
                    return Unit.INSTANCE;
                }
        );
        super.onDestroy();
        mSuperPlayerView.release();
        unregisterHomeKeyReceiver(this);

        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy, which expects a view removed from the hierarchy.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(mWebView, null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }


    /**
     * A null name becomes empty for both the header and the model title. The avatar goes to the
     * header image and to the player, and playback then starts from playUrl.
     */
    private void playVideoModel(String tutorName, String tutorUrl, String playUrl) {
        if(tutorName == null)
            tutorName = "";
        mTitle.setText(tutorName);
        Glide.with(circleImageView).load(tutorUrl).into(circleImageView);
        mSuperPlayerView.setAvatarUrl(tutorUrl);
        SuperPlayerModel model = new SuperPlayerModel();
        model.title = tutorName;
        model.url = playUrl;
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Hides the header, sends the last announcement again so the player overlay has it, refreshes
     * the player's messages and animates the welfare button into its landscape position.
     */
    @Override
    public void onStartFullScreenPlay() {
        mLayoutTitle.setVisibility(View.GONE);
        if(!desc.isEmpty()){
            setAnnouncement(desc);
        }

        if (mSuperPlayerView != null) {
            mSuperPlayerView.refreshData();
        }

        setCustomView(true);
    }

    /**
     * Shows the header again and sends the last announcement again; setAnnouncement routes it
     * according to the current orientation.
     */
    @Override
    public void onStopFullScreenPlay() {
        mLayoutTitle.setVisibility(View.VISIBLE);
        if(!desc.isEmpty()){
            setAnnouncement(desc);
        }
    }

    /**
     * Animates the welfare button over 100 ms from an offset back to translation 0. Landscape
     * starts y at minus the current y, and portrait at plus it; both start x at minus the current
     * x. Example: in landscape a button at y 400 moves from -400 to 0. Margins of 200 top and 300
     * bottom are then set on its layout params.
     */
    public void setCustomView(Boolean isLand) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        Log.i("tag", "y===========" + mCustomFloatButton.getY() + "....." + isLand);
        if (isLand) {

            //横屏
            //动态改变VIew
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCustomFloatButton, "translationY", -mCustomFloatButton.getY(), 0.0f);
            objectAnimator.setDuration(100);
            objectAnimator.start();

            //动态改变VIew
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mCustomFloatButton, "translationX", -mCustomFloatButton.getX(), 0.0f);
            objectAnimatorX.setDuration(100);
            objectAnimatorX.start();

        } else {

            //竖屏
            //动态改变VIew
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCustomFloatButton, "translationY", mCustomFloatButton.getY(), 0.0f);
            objectAnimator.setDuration(100);
            objectAnimator.start();

            //动态改变VIew
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mCustomFloatButton, "translationX", -mCustomFloatButton.getX(), 0.0f);
            objectAnimatorX.setDuration(100);
            objectAnimatorX.start();
        }
        ((RelativeLayout.LayoutParams) mCustomFloatButton.getLayoutParams()).setMargins(0, 200, 0, 300);

    }

    /**
     * Path of the small-return button. With state 1 the player is asked for mode 3; otherwise the
     * player is reset and the page closes. The home receiver is unregistered in both cases.
     */
    private void showFloatWindow() {
        unregisterHomeKeyReceiver(this);
        if (mSuperPlayerView.getPlayState() == 1) {
            mSuperPlayerView.requestPlayMode(3);
        } else {
            mSuperPlayerView.resetPlayer();
            finish();
        }
    }


    /**
     * Portrait sends the text to both the chat tab and the player. Landscape sends it to the
     * player only, and any other orientation value does nothing.
     */
    public void setAnnouncement(String content) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mChatFragment != null) {
                mChatFragment.addAnnounCement(content);
            }

            if (mSuperPlayerView != null) {
                mSuperPlayerView.addAnnouncement(content);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSuperPlayerView != null) {
                mSuperPlayerView.addAnnouncement(content);
            }
            if (mSuperPlayerView != null) {
                mSuperPlayerView.addAnnouncement(content);
            }
        }
    }

    /**
     * Appends to the shared list and refreshes the view for the current orientation. When the list
     * reaches 150 the oldest entry is removed, so it holds at most 149 after each call. Example:
     * with 149 items, adding one gives 150, and removing index 0 brings it back to 149.
     */
    public void setMess(String name, String mess) {
        UserMessage userMessage = new UserMessage();
        userMessage.setMess(mess);
        userMessage.setName(name);
        mMessList.add(userMessage);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mChatFragment != null) {
                mChatFragment.dataChanged();
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSuperPlayerView != null) {
                mSuperPlayerView.refreshData();
            }

        }

        if (mMessList.size() >= 150) {
            mMessList.remove(0);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mChatFragment != null) {
                    mChatFragment.dataChanged();
                }

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mSuperPlayerView != null) {
                    mSuperPlayerView.refreshData();
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            if (TextUtils.isEmpty(data.getExtras().getString("result"))) return;
            String result = data.getExtras().getString("result");
        }
    }

    /**
     * Float close only resets the player and keeps the activity; close-all also unregisters the
     * home receiver and finishes.
     */
    @Override
    public void onClickFloatCloseBtn() {
        mSuperPlayerView.resetPlayer();
    }

    @Override
    public void onClickFloatCloseAllBtn() {
        mSuperPlayerView.resetPlayer();
        unregisterHomeKeyReceiver(this);
        finish();
    }

    @Override
    public void onClickSmallReturnBtn() {
        showFloatWindow();
    }


    /**
     * Moves the whole task behind other tasks instead of finishing, so this activity and its
     * player stay alive.
     */
    @Override
    public void onStartFloatWindowPlay() {
        moveTaskToBack(true);
    }

    /**
     * Type 1 shares to a WeChat chat, 2 to QQ and 3 to the WeChat timeline; other values do
     * nothing.
     */
    @Override
    public void onShareView(int type) {
        if (type == 1) {
            shareToVX();
        } else if (type == 2) {
            shareToQQ();
        } else if (type == 3) {
            shareToFriend();
        }
    }

    @Override
    public void setRate(float rate) {
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("source", String.valueOf(rate));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFloatPause() {
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("source", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFloatResume() {
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("source", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickFloatClose() {
        JSONObject customParams = new JSONObject();
        try {
            customParams.put("source", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests storage permission first. When all permissions are granted and QQ is installed, it
     * loads the share image on a worker thread, saves it to a fixed file and hands that path to
     * the QQ SDK. Every SDK result is ignored, and a denial shows a toast.
     */
    private void shareToQQ() {
        Tencent mTencent = GraduateApplication.mTencent;
        XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (!mTencent.isQQInstalled(SuperPlayerActivity.this)) {
                                ToastUtils.OnlyTextToast(SuperPlayerActivity.this, "未安装QQ");
                                return;
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap shareBitmap = null;
                                    // submit().get() blocks until Glide finishes, which is why
                                    // this runs on its own thread. A failed load leaves the bitmap
                                    // null and falls back to the launcher icon.
                                    try {
                                        shareBitmap = Glide.with(SuperPlayerActivity.this)
                                                .asBitmap()
                                                .load(shareImageUrl)
                                                .submit()
                                                .get();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                    if (shareBitmap == null) {
                                        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                    }
                                    // Every QQ share writes to the same shareQQ.jpg path,
                                    // overwriting the previous image.
                                    String bitmapPath = FileUtils.getExternalRootPath() + XJEnglishEnv.SHARE_PICTURE + "shareQQ.jpg";
                                    PicUtil.INSTANCE.saveBitmapToFile(bitmapPath, shareBitmap);

                                    Bundle params = new Bundle();
                                    params.putString("title", shareTitle);
                                    params.putString("summary", shareDesc);
                                    params.putString("targetUrl", shareUrl);
                                    params.putString("imageLocalUrl", bitmapPath);
                                    params.putString("appName", "示例应用");
                                    params.putInt("cflag", 2);
                                    mTencent.shareToQQ(SuperPlayerActivity.this, params, new IUiListener() {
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
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.OnlyTextToast(SuperPlayerActivity.this, "需要读写外部存储权限");
                    }
                });

    }


    /**
     * Loads the image the same way as shareToQQ but without a permission request. It turns the
     * bitmap into thumbnail bytes with a size argument of 30, registers the app with the WeChat
     * API on each share, and sends a web page message to the chat scene.
     */
    private void shareToVX() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap = null;
                try {
                    shareBitmap = Glide.with(SuperPlayerActivity.this)
                            .asBitmap()
                            .load(shareImageUrl)
                            .submit()
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (shareBitmap == null) {
                    shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                byte[] bytes = PicUtil.INSTANCE.bitmapBytesBySize(shareBitmap, 30);

                IWXAPI api = GraduateApplication.api;
                api.registerApp(getString(R.string.wechat_app_id));

                if (api.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = bytes;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } else {
                    // The toast is posted to the main thread because this code runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(SuperPlayerActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Identical to shareToVX, except that the request targets the timeline scene.
     */
    private void shareToFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap shareBitmap = null;
                try {
                    shareBitmap = Glide.with(SuperPlayerActivity.this)
                            .asBitmap()
                            .load(shareImageUrl)
                            .submit()
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (shareBitmap == null) {
                    shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                byte[] bytes = PicUtil.INSTANCE.bitmapBytesBySize(shareBitmap, 30);
                IWXAPI api = GraduateApplication.api;
                api.registerApp(getString(R.string.wechat_app_id));
                if (api.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject(shareUrl);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDesc;
                    msg.thumbData = bytes;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = DataUtils.INSTANCE.buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.OnlyTextToast(SuperPlayerActivity.this, "未安装微信");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Supplies the page title property that the analytics SDK attaches to this screen's view
     * events.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "回放页");
        return properties;
    }

    /**
     * Fixed screen url reported to the analytics SDK for this page.
     */
    @Override
    public String getScreenUrl() {
        return "demoapp://page/live_playback";
    }
}
