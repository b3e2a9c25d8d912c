/*
 * Shows a vocabulary book as a swipeable stack of word cards. Each card's details are fetched from
 * a server one word at a time, using the current word id and a direction code, and placed into a
 * list pre-sized to the total word count. When a card appears, the word's UK or US pronunciation
 * plays through one MediaPlayer; a second MediaPlayer plays a bundled success or fail clip once a
 * pronunciation has been scored. A recording sends microphone audio over a VoiceStreamConnection
 * that is opened in onStart and finished in onStop, and its callbacks post the stars and replay
 * controls back on the UI thread. ButtonStatus gates navigation and card taps while a request or
 * recording is pending, and currentIndex ties together the list, the visible card and the saved
 * state.
 */
package com.example.libwords.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.example.basecomponment.utils.ToastNewUtils;
import com.example.basecomponment.utils.ViewUtil;
import com.example.libwords.R;
import com.example.libwords.adapters.WordCardStackAdapter;
import com.example.libwords.api.IeltsService;
import com.example.libwords.dialogs.RequestPermissionDialog;
import com.example.libwords.dialogs.VoiceConDialog;
import com.example.libwords.dialogs.VoiceConnFailDialog;
import com.example.libwords.entitys.VoiceStreamResult;
import com.example.libwords.entitys.VoiceStreamResultPack;
import com.example.libwords.entitys.WordRequest;
import com.example.libwords.mvp.model.entity.IeltsWordDetailNewBean;
import com.example.libwords.ui.views.callback.ErrorCallback;
import com.example.libwords.ui.views.callback.IeltsJJAnsHisEmptyCallback;
import com.example.libwords.ui.views.callback.LoadingCallback;
import com.example.libwords.ui.views.voiceline.VolumeView;
import com.example.libwords.utils.Api;
import com.example.libwords.utils.ChangeViewSize;
import com.example.libwords.utils.KotlinNativeUtilsKt;
import com.example.libwords.utils.PermissionPageUtils;
import com.example.libwords.utils.ProgressDialogUtil;
import com.example.libwords.utils.SharedPrefrencesUtilKt;
import com.example.libwords.utils.XjEnv;
import com.example.libwords.utils.audiowav.RecorderUtil;
import com.example.libwords.utils.audiowav.VoiceStreamCallback;
import com.example.libwords.utils.audiowav.VoiceStreamConnection;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.cardstackview.CardStackLayoutManager;
import com.brarelio.cardstackview.CardStackListener;
import com.brarelio.cardstackview.CardStackView;
import com.brarelio.cardstackview.Direction;
import com.brarelio.cardstackview.RewindAnimationSetting;
import com.brarelio.cardstackview.StackFrom;
import com.brarelio.cardstackview.SwipeAnimationSetting;
import com.brarelio.cardstackview.SwipeableMethod;
import com.brarelio.cardstackview.internal.CardStackState;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.FormBody;
import okhttp3.Response;

import lanredex.AudioChunk;
import lanredex.PullTransport;
import lanredex.Recorder;

import org.json.JSONException;
import org.json.JSONObject;

public class IeltsWordCardActivity extends AppCompatActivity implements CardStackListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, ScreenAutoTracker {
    public final String TAG = this.getClass().getSimpleName();
    ImageView mImageViewBack;
    TextView mActivityTitle;
    RelativeLayout mLayoutRoot;
    LottieAnimationView animationViewUK;
    LottieAnimationView animationViewUS;
    TextView mTextViewScoreDesc;
    LinearLayout mLayoutStar;
    RelativeLayout mLayoutBottom;
    LinearLayout SymbolUS;
    LinearLayout SymbolUK;
    RelativeLayout CheckDescButton;
    RelativeLayout mLastWordButton;
    RelativeLayout mNextWordButton;
    TextView mTextViewNextWord;
    ImageView mMicButton;
    TextView mTextViewRecorderHint;
    VoiceConDialog mVoiceConDialog;
    VoiceConnFailDialog mVoiceConnFailDialog;
    RelativeLayout mLayoutRecord;
    VolumeView volumeView;
    RelativeLayout mLayoutReplay;
    ImageView mPlayButton;
    ImageView mIeltsReset;
    /**
     * Folder in the app cache for recordings, built in initData with a trailing separator; the
     * recorder always gets MicAudioPath + "temp", so every take uses the same file path.
     */
    String MicAudioPath;
    PermissionPageUtils mPermissionPageUtils;
    /**
     * Created once in initData with the stored token, connected in every onStart and finished in
     * onStop, so scoring can only happen while the screen is visible.
     */
    VoiceStreamConnection voiceStreamConnection;
    /**
     * Built lazily in startMic and dropped when a take stops, so each take gets a recorder newly
     * bound to the stream connection.
     */
    Recorder recorder;
    private CardStackLayoutManager manager;
    CardStackView mCardStackView;
    private WordCardStackAdapter mAdapter;
    /**
     * Collect icon inside the card that last appeared; onCardAppeared rebinds it, and the collect
     * handlers re-enable it and change its image.
     */
    ImageView mImageViewCollect;

    /**
     * Plays word pronunciations and the user's scored recording. It is prepared asynchronously, so
     * playback itself begins in onPrepared.
     */
    private MediaPlayer mMediaPlayer;
    private AssetManager mAssetManager;
    private AudioManager mAudioManager;
    /**
     * Separate player for the bundled result clips; it is prepared synchronously from asset
     * descriptors and reset when a clip completes.
     */
    private MediaPlayer mResultMediaPlayer;

    /**
     * Speaker icon (UK or US) that animates for the pronunciation now playing; stopAnimation
     * restores its image and clears this field.
     */
    private LottieAnimationView mAnimationView;

    /**
     * Stays 0 until something is played. startAnimation and stopAnimation branch on it, so it must
     * be set before startMediaPlayer is called.
     */
    private int playAudioType = 0; //1为单词播放类型，2为录音播放类型

    //测评语音播放地址
    private String userUrl = "";


    /**
     * Wraps the root layout. It shows loading on the first request and the error view if that
     * request fails. Retrying from the error view runs requestData(0) again.
     */
    protected LoadService mLoadService;//页面状态管理者

    /**
     * True from onConnect until a failure, a close or onStop. While it is false, startMic shows
     * the waiting dialog instead of recording.
     */
    boolean mConnectionStation = false;
    /**
     * Set in startMic and cleared in stopMic and cancelMic. Focus loss, navigation, the timeout
     * and onStop check it before tearing a take down.
     */
    boolean isMicRunning = false;

    /**
     * One-second timer from requestData that shows the progress dialog only if no response has
     * arrived by then; both result handlers dispose it.
     */
    Disposable delayTime;
    /**
     * Five-second recording limit; stopMic and cancelMic dispose it so an early stop isn't
     * followed by a second stop.
     */
    Disposable audioTime;
    int bookId = 0;//当前单词本id
    int wordId = 0;//选中的单词id
    boolean isHasLast = false;
    boolean isHasNext = true;
    boolean isCollect = false;//单词是否收藏

    //卡片集合
    private ArrayList<IeltsWordDetailNewBean> mList;

    /**
     * Position in mList of the card on screen. The first response sets it from the server's index;
     * each next or previous result then moves it by exactly one.
     */
    int currentIndex = 0;//当前单词索引位置
    /**
     * Total word count from the first response. mList is filled with this many empty beans so the
     * stack has its full length before later words are fetched.
     */
    int CardNumb = 0;//卡片个数，根据总量

    /**
     * Mirrors ButtonStatus; while false, taps on a card's collect, audio and details controls are
     * ignored.
     */
    boolean cardChildItemClickEnabled = true;

    RequestPermissionDialog mPermissionDialog;

    //日期复习（idle页面跳转）
    String date;
    String wordType;
    //一二级分类参数(wordpage页面跳转)
    String firstLevelChoice;
    String secondLevelChoice;

    /**
     * 焦点监听器
     */
    private AudioManager.OnAudioFocusChangeListener audioListener = focusChange -> {
        // Playback focus listener, registered in onPrepared. A permanent or transient loss stops
        // the word player; a ducking loss is only logged and playback goes on.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e(TAG, "重新获得焦点");
                //重新获得焦点 ,可做恢复播放动作
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mMediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
                Log.e(TAG, "永久丢失焦点，如被其他播放器抢占");
                //永久丢失焦点，如被其他播放器抢占
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                }
                //短暂丢失焦点，如来电
                Log.e(TAG, "短暂丢失焦点，如来电");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //瞬间丢失焦点，如通知
                Log.e(TAG, "瞬间丢失焦点，如通知");
                break;
        }
    };

    /**
     * 焦点监听器
     */
    private AudioManager.OnAudioFocusChangeListener audioListener1 = focusChange -> {
        // Recording focus listener, registered in startMic. A permanent or transient loss cancels
        // the take so nothing is submitted for scoring; a ducking loss leaves it running.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e(TAG, "重新获得焦点");
                //重新获得焦点 ,可做恢复播放动作
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isMicRunning) {
                    cancelMic();//录音焦点放开
                }
                Log.e(TAG, "永久丢失焦点，如被其他播放器抢占");
                //永久丢失焦点，如被其他播放器抢占
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //短暂丢失焦点，如来电
                if (isMicRunning) {
                    cancelMic();//录音焦点放开
                }
                Log.e(TAG, "短暂丢失焦点，如来电");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //瞬间丢失焦点，如通知
                Log.e(TAG, "瞬间丢失焦点，如通知");
                break;
        }
    };

    /**
     * Binds the screen-level views only. The collect icon, speaker icons and score area live
     * inside each card, so onCardAppeared binds them.
     */
    public void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mActivityTitle = findViewById(R.id.tv_activity_title);
        mLayoutRoot = findViewById(R.id.root_layout);
        mCardStackView = findViewById(R.id.card_stack_view);
        mLayoutBottom = findViewById(R.id.rl_bottom);
        mLastWordButton = findViewById(R.id.rl_button_last_word);
        mNextWordButton = findViewById(R.id.rl_button_next_word);
        mTextViewNextWord = findViewById(R.id.tv_button_next_word);
        mLayoutRecord = findViewById(R.id.record_layout);
        volumeView = findViewById(R.id.voicLine);
        mMicButton = findViewById(R.id.mic_button);
        mTextViewRecorderHint = findViewById(R.id.recorder_text_hint);
        mLayoutReplay = findViewById(R.id.replay_layout);
        mPlayButton = findViewById(R.id.play_button);
        mIeltsReset = findViewById(R.id.ielts_reset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_word_card);
        // Views must be bound first, because initData sets listeners on them and attaches the card
        // stack to mCardStackView.
        initView();
        initData(savedInstanceState);
    }

    @Override
    public String getScreenUrl() {
        return "jingxiaoai://page/IeltsWordsCardMain";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "词汇_单词卡片页");
        return properties;
    }


    /**
     * Reads the launch extras and builds the load-state wrapper, card stack, players, dialogs and
     * click handlers. It then either requests the first word or, after recreation, shows the
     * restored card without a first-load request.
     */
    public void initData(Bundle savedInstanceState) {

        // Missing extras fall back to book 2 and word id 0.
        bookId = getIntent().getIntExtra("bookId", 2);
        wordId = getIntent().getIntExtra("wordId", 0);//第一次进来传0
        MicAudioPath = getCacheDir().getAbsolutePath() + File.separatorChar +
                XjEnv.Companion.getCOURSE_PART_MIC() + "ieltswordcard" + "/";
        //日期
        firstLevelChoice = getIntent().getStringExtra("firstLevelChoice");
        secondLevelChoice = getIntent().getStringExtra("secondLevelChoice");
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        // Null extras become empty strings so they can be sent as form fields, and so that
        // TextUtils.isEmpty(date) alone decides between date review and study mode.
        if (firstLevelChoice == null) firstLevelChoice = "";
        if (secondLevelChoice == null) secondLevelChoice = "";
        if (date == null) date = "";
        if (wordType == null) wordType = "";

        //加载视图
        mLoadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(mLayoutRoot, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // A retry from the error view always sends a first-load request with the
                        // current wordId.
                        requestData(0);
                    }
                });
        // The stack and adapter are built before any request so DataNotNull holds when the
        // response arrives; after recreation this also rebuilds mList from the bundle.
        initCard(savedInstanceState);//初始化卡片
        // 点击上一个按钮
        mLastWordButton.setOnClickListener(view -> {
            // Playing pronunciation audio and any running take are stopped before moving, so audio
            // and scoring never belong to the wrong card.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                stopMediaPlayer();
            }
            if (isMicRunning) {
                cancelMic();
            }
            if (DataNotNull()) {
                // Previous only acts above index 0. The id sent is that of the card on screen, not
                // the target; getWordInfoSuccess then decrements currentIndex.
                if (currentIndex > 0) {
                    wordId = mList.get(currentIndex).getWordInfo().getWordId();
                    requestData(1);
                    // Buttons and card taps stay disabled until getWordInfoSuccess or
                    // getWordInfoFail re-enables them, so a double tap can't move currentIndex
                    // twice.
                    ButtonStatus(false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 点击下一个按钮
        mNextWordButton.setOnClickListener(view -> {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                stopMediaPlayer();
            }
            if (isMicRunning) {
                cancelMic();
            }
            //未到最后一个则请求下一个单词，否则学习完成跳转测试或结束复习
            if (DataNotNull() && currentIndex < mList.size() - 1) {
                wordId = mList.get(currentIndex).getWordInfo().getWordId();
                requestData(2);
                ButtonStatus(false);
            } else {
                ButtonStatus(false);
                // In study mode (no date) the session ends by opening the word test for this book;
                // in date review mode the screen just closes.
                if (TextUtils.isEmpty(date)) {
                    Intent intent = new Intent(this, IeltsWordsTestActivity.class);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("showShare", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mImageViewBack.setOnClickListener(view -> {
            killMyself();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mActivityTitle.setText(getIntent().getStringExtra("title"));
        //单词播放器
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        //asset目录下文件
        mAssetManager = getResources().getAssets();
        //语音测评器
        mResultMediaPlayer = new MediaPlayer();
        // Resetting after each clip lets the next score load a different clip.
        mResultMediaPlayer.setOnCompletionListener(mp -> stopResultMediaPlay());
        //请求数据
        if (savedInstanceState == null) {
            requestData(0);
        } else {
            mLoadService.showSuccess();
        }
        //测评等待连接对话框
        mVoiceConDialog = new VoiceConDialog(this);
        //测评连接失败对话框
        mVoiceConnFailDialog = new VoiceConnFailDialog(this);
        //测评连接
        voiceStreamConnection = new VoiceStreamConnection(KVUtils.getString("token_key"));
        //连接失败对话框
        mVoiceConnFailDialog.setListener(new VoiceConnFailDialog.DialogClickListener() {
            @Override
            public void ClickNo() {
                // Declining a reconnect closes the screen.
                if (mVoiceConnFailDialog.isShowing()) {
                    mVoiceConnFailDialog.cancel();
                    killMyself();
                }
            }

            @Override
            public void ClickYes() {
                // A reconnect uses the same server as onStart; onConnect or onConnectFail then
                // update mConnectionStation again.
                if (mVoiceConnFailDialog.isShowing()) {
                    mVoiceConnFailDialog.cancel();
                    voiceStreamConnection.reconnect(Api.IELTS_WORD_CARD_SERVER);
                }

            }
        });

        // 开始录音按钮
        mMicButton.setOnClickListener(view -> {
            //判断权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without microphone permission the tap only asks for it. If the request is
                // granted, nothing else happens here, so recording starts on the next tap.
                XXPermissions.with(this)

                        .permission(Manifest.permission.RECORD_AUDIO)

                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Only a permanent denial of RECORD_AUDIO opens the dialog that
                                // leads to system settings; an ordinary denial does nothing.
                                if (never) {
                                    for (String permission : permissions) {
                                        if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                                            mPermissionDialog.setType(2);
                                            mPermissionDialog.show();
                                            return;
                                        }
                                    }
                                }

                            }
                        });
            } else {
                if (DataNotNull()) {
                    File file = new File(MicAudioPath);
                    // Makes sure the recording folder exists before the recorder is given a file
                    // inside it.
                    if (!file.exists() || !file.isDirectory()) file.mkdirs();
                    // A -1 word id marks an entry with no real word, the same value
                    // getWordInfoSuccess treats as nothing to study, so recording is refused for
                    // it.
                    if (mList.get(currentIndex).getWordInfo().getWordId() == -1) {
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The word text goes to startMic, which opens the scoring session for it.
                    startMic(MicAudioPath + "temp", mList.get(currentIndex).getWordInfo().getWord()); //开始录音 将当前单词传参
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //录音波纹
        volumeView.setOnClickListener(view -> {
            if (isMicRunning) {
                // Tapping the waveform ends the take early and submits it, because stopMic(true)
                // calls recordFinish.
                stopMic(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //回放
        mPlayButton.setOnClickListener(view -> {
            // Replay needs the audio URL that comes with the last score; until a score arrives the
            // URL is empty and the tap is ignored.
            if ("".equals(userUrl)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (mMediaPlayer.isPlaying()) {
                stopMediaPlayer();
            }
            // Type 2 makes the animation methods switch the play button image instead of a speaker
            // icon.
            playAudioType = 2;
            startMediaPlayer(userUrl);//播放测评录音
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //重置
        mIeltsReset.setOnClickListener(view -> {
            // Re-records the current word the same way as the mic button, but skips the permission
            // check and the -1 id check.
            if (DataNotNull()) {
                File file = new File(MicAudioPath);
                if (!file.exists() || !file.isDirectory()) file.mkdirs();
                startMic(MicAudioPath + "temp", mList.get(currentIndex).getWordInfo().getWord()); //开始录音 将当前单词传参
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // After recreation no first-load response will arrive, so the stack is moved to the saved
        // card and the bottom bar is shown here.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            mCardStackView.scrollToPosition(position);
            mLayoutBottom.setVisibility(View.VISIBLE);
            initViewButton();
        }

        //调到android系统设置去申请权限
        mPermissionPageUtils = new PermissionPageUtils(this);

        //权限申请提示弹框
        mPermissionDialog = new RequestPermissionDialog(this);
        mPermissionDialog.setDialogListener(new RequestPermissionDialog.OnPermissionListeren() {
            @Override
            public void OnCancel() {
                if (mPermissionDialog.isShowing()) {
                    mPermissionDialog.dismiss();
                }
            }

            @Override
            public void OnSetting() {
                if (mPermissionDialog.isShowing()) {
                    mPermissionDialog.dismiss();
                }
                // Opens the system permission page so that a permanently denied microphone
                // permission can be switched on by hand.
                mPermissionPageUtils.jumpPermissionPage();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opened on every start to match finishStream in onStop. Each callback first checks that
        // the activity is still usable, then does its UI work through runOnUiThread.
        voiceStreamConnection.connect(new VoiceStreamCallback() {
            @Override
            public void onConnect(String connectId) {
                // Marks the stream usable and closes the waiting dialog that startMic shows when
                // recording was attempted before connecting.
                mConnectionStation = true;
                Log.d("onConnect", connectId);
                if (mVoiceConDialog.isShowing()) {
                    mVoiceConDialog.cancel();
                }
            }

            @Override
            public void onConnectFail(int errorCode, Throwable error, Response response) {
                // A failed connect drops any take without submitting it, restores the idle
                // controls and offers a reconnect. Error code -1 selects dialog type 1; any other
                // code selects type 2.
                mConnectionStation = false;
                if (!ViewUtil.isActivityAvailable(getActivity())) return;
                runOnUiThread(() -> {
                    stopMic(false);
                    initViewButton();
                    if (!mVoiceConnFailDialog.isShowing()) {
                        if (errorCode == -1) {
                            mVoiceConnFailDialog.setType(1);
                        } else {
                            mVoiceConnFailDialog.setType(2);
                        }

                        mVoiceConnFailDialog.show();
                    }
                });
            }

            @Override
            public void onClosing(String reason) {
            }

            @Override
            public void onClosed(int code, String reason) {
                // A closed stream only resets the controls if a take was in progress.
                mConnectionStation = false;
                if (!ViewUtil.isActivityAvailable(getActivity())) return;
                runOnUiThread(() -> {
                    if (isMicRunning) {
                        stopMic(false);
                        initViewButton();
                    }
                });
            }

            @Override
            public void onFail(String reason) {
                // A scoring failure shows the reason and re-enables navigation and card taps.
                if (!ViewUtil.isActivityAvailable(getActivity())) return;
                runOnUiThread(() -> {
                    ArmsUtils.makeText(getActivity(), reason);
                    initViewButton();
                    ButtonStatus(true);
                });
            }

            @Override
            public void onSuccess(VoiceStreamResultPack resultPack) {
                Log.d("onSuccess", resultPack.toString());
                if (!ViewUtil.isActivityAvailable(getActivity())) return;
                runOnUiThread(() -> {
                    ButtonStatus(true);
                    VoiceStreamResult result = resultPack.getResult();
                    // The audio URL from the result enables replay; the overall score, parsed from
                    // its string form, selects the success or fail clip.
                    userUrl = result.getAudioUrl();
                    float overall = Float.valueOf(result.getOverall());
                    startResultMediaPlay(overall);  // 测评声音
                    // The score is converted to a number of stars out of 5. Filled icons come
                    // first, then unfilled icons for the remainder.
                    float voiceScore = KotlinNativeUtilsKt.scoreToStar(overall);
                    float unVoiceScore = 5.0F - voiceScore;
                    //更新语音结果星级和文字
                    if (mTextViewScoreDesc != null && mLayoutStar != null) {
                        mLayoutStar.removeAllViews();
                        ImageView image;
                        LinearLayout.LayoutParams par;
                        // Both loops count while i is below a float, so fractions round up. For
                        // example, 3.5 stars gives 4 filled icons (i = 0 to 3) and 1.5 unfilled
                        // gives 2 icons, six in all.
                        for (int i = 0; i < voiceScore; i++) {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setImageResource(R.drawable.ico_ielts_word_card_star);
                            // Each star is 30dp square with 3dp side margins, converted to pixels
                            // for the screen density.
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ArmsUtils.dip2px(getActivity(), 30), ArmsUtils.dip2px(getActivity(), 30));
                            parms.setMargins(ArmsUtils.dip2px(getActivity(), 3), 0, ArmsUtils.dip2px(getActivity(), 3), 0);
                            imageView.setLayoutParams(parms);
                            mLayoutStar.addView(imageView);
                        }

                        for (int i = 0; i < unVoiceScore; i++) {
                            image = new ImageView(getActivity());
                            image.setImageResource(R.drawable.ico_ielts_word_card_unstar);
                            par = new LinearLayout.LayoutParams(ArmsUtils.dip2px(getActivity(), 30), ArmsUtils.dip2px(getActivity(), 30));
                            par.setMargins(ArmsUtils.dip2px(getActivity(), 3), 0, ArmsUtils.dip2px(getActivity(), 3), 0);
                            image.setLayoutParams(par);
                            mLayoutStar.addView(image);
                        }
                        //显示评语
                        mTextViewScoreDesc.setText(ChangeViewSize.randomDesc((int) voiceScore));
                    }
                    // After a score the recording panel gives way to the replay panel, and
                    // previous stays hidden on the first card.
                    mLastWordButton.setVisibility(View.VISIBLE);
                    if (DataNotNull() && currentIndex == 0)
                        mLastWordButton.setVisibility(View.INVISIBLE);
                    mNextWordButton.setVisibility(View.VISIBLE);
                    mLayoutRecord.setVisibility(View.INVISIBLE);
                    mLayoutReplay.setVisibility(View.VISIBLE);
                });
            }
        }, Api.IELTS_WORD_CARD_SERVER);
    }


    /**
     * 卡片初始化
     */
    private void initCard(Bundle savedInstanceState) {
        //初始化卡片管理者，设置滑动方向
        manager = new CardStackLayoutManager(this, this);
        // Cards stack from the right with three visible; each card behind is offset by 10 and
        // scaled by 0.95. A drag past a 0.3 threshold counts as a swipe, horizontal only.
        manager.setStackFrom(StackFrom.Right);
        manager.setVisibleCount(3);
        manager.setTranslationInterval(10.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(20.0f);
        manager.setDirections(Direction.HORIZONTAL);
        manager.setSwipeableMethod(SwipeableMethod.Automatic);
        manager.setCanScrollHorizontal(true);
        //设置滑动速率
        final SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        // Programmatic swipes and rewinds both go left over 300 ms; swipes accelerate and rewinds
        // decelerate.
        final RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        manager.setSwipeAnimationSetting(swipeAnimationSetting);
        manager.setRewindAnimationSetting(rewindAnimationSetting);
        mCardStackView.setLayoutManager(manager);
        //设置数据
        if (savedInstanceState == null) {
            // On a fresh start mList stays empty until the first response sets its size.
            mList = new ArrayList<>();
        } else {
            // Recreation rebuilds mList as CardNumb empty beans and puts back only the saved
            // card's bean. With 20 cards and position 7, slot 7 holds the word and the other 19
            // are placeholders.
            CardNumb = savedInstanceState.getInt("CardNumb", 0);
            if (CardNumb == 0) {
                mList = new ArrayList<>();
                // Nothing was saved, so the list starts empty and a first-load request is made.
                requestData(0);
            } else {
                mList = new ArrayList<>();
                for (int i = 0; i < CardNumb; i++) {
                    mList.add(new IeltsWordDetailNewBean());
                }
                IeltsWordDetailNewBean wordDetailBean = (IeltsWordDetailNewBean) savedInstanceState.getSerializable("mWordList");
                currentIndex = savedInstanceState.getInt("position");
                mList.set(currentIndex, wordDetailBean);
            }
        }

        // Later changes to mList are shown through notifyDataSetChanged or notifyItemChanged on
        // this adapter.
        mAdapter = new WordCardStackAdapter(this, mList);
        mCardStackView.setAdapter(mAdapter);
        mCardStackView.scrollToPosition(currentIndex);

        // Collect and audio taps use the adapter position of the tapped card, while the details
        // button uses currentIndex.
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (manager == null || mAdapter == null || !cardChildItemClickEnabled) return;
            //点击音频、声音、详解
            int id = view.getId();
            if (id == R.id.image_word_like) {
                //点击收藏按钮
                if (DataNotNull() && mImageViewCollect != null) {
                    // The icon stays disabled until the collect request returns, so repeated taps
                    // can't send overlapping toggles.
                    mImageViewCollect.setEnabled(false);
                    collectWord(mList.get(position).getWordInfo().getWordId());
                }
            } else if (id == R.id.ll_us_symbol) {
                if (DataNotNull() && animationViewUS != null) {
                    if (mMediaPlayer.isPlaying()) {
                        stopMediaPlayer();
                    }
                    IeltsWordDetailNewBean bean = mList.get(position);
                    // An empty audio URL shows an error toast instead of preparing the player.
                    if ("".equals(bean.getWordInfo().getAudioUrlUS())) {
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The icon to animate is chosen before playback so that startAnimation in
                    // onPrepared targets the tapped accent.
                    mAnimationView = animationViewUS;
                    playAudioType = 1;
                    startMediaPlayer(bean.getWordInfo().getAudioUrlUS());//美音
                }
            } else if (id == R.id.ll_uk_symbol) {
                if (DataNotNull() && animationViewUK != null) {
                    if (mMediaPlayer.isPlaying()) {
                        stopMediaPlayer();
                    }
                    IeltsWordDetailNewBean bean = mList.get(position);
                    if ("".equals(bean.getWordInfo().getAudioUrlUK())) {
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mAnimationView = animationViewUK;
                    playAudioType = 1;
                    startMediaPlayer(bean.getWordInfo().getAudioUrlUK());//英音
                }
            } else if (id == R.id.rl_button_check_all) {
                if (mList == null || manager == null || mList.size() <= currentIndex || mList.get(currentIndex) == null)
                    return;
                wordId = mList.get(currentIndex).getWordInfo().getWordId();
                if (wordId < 0) {
                    Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                // Request code 1000 lets onActivityResult pick up any change to the collect state
                // made on the details screen.
                startActivityForResult(new Intent(this, IeltsWordsNewDetailActivity.class).putExtra("wordId", wordId), 1000);
            }
        });
    }

    /**
     * Arms a one-second progress-dialog timer, then sends the request by mode: a non-empty date
     * means review by date, otherwise study with the level filters. The type is passed both to the
     * server and to getWordInfoSuccess.
     */
    private void requestData(int type) {
        delayTime = Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Reached only if neither result handler disposed the timer within one second.
                ProgressDialogUtil.INSTANCE.show(getActivity());

            }
        });
        if (type == 0) mLoadService.showCallback(LoadingCallback.class);//如果是第一次请求数据，进行加载视图
            /*
            type 0, 第一次进来
            type 1, 上一个
            type 2, 下一个
             */
        if (wordId < 0) {
            // Negative ids are rejected before any request is sent.
            Log.e("CardView", "requestData wordId: " + wordId);
            Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
            return;
        }

        if (!TextUtils.isEmpty(date)) {//idle页面跳转，日期复习
            reviewWordByDate(bookId, wordId, type, date, wordType);
        } else {//wordpage页面跳转，带有一二级分类
            getWordInfo(bookId, wordId, type, firstLevelChoice, secondLevelChoice);
        }
    }

    /**
     * 获取单词基础信息（学习）
     * 需要在获取到单词信息后再刷新 ButtonStatus 按钮状态变更，不让滑动和点击无效
     */
    private void getWordInfo(int bookId, int wordId, int type, String first, String second) {
        // Sends the book, the current word, the direction type and both level filters as form
        // fields; the result goes to the same success and fail handlers as review mode.
        FormBody body = new FormBody.Builder()
                .add("userIeltsBookId", bookId + "")
                .add("wordId", wordId + "")
                .add("type", type + "")
                .add("firstLevelChoice", first)
                .add("secondLevelChoice", second)
                .build();

        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the handlers can touch views.
        RetrofitManager.getInstance().createReq(IeltsService.class)
                .getWordInfo(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsWordDetailNewBean>>(this) {
                    @Override
                    protected void onErrorCallBack(Throwable error) {
                        getWordInfoFail(type);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsWordDetailNewBean> ieltsTestBeanBaseJson) {
                        // A response flagged unsuccessful is handled exactly like a transport
                        // error.
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordInfoSuccess(type, ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordInfoFail(type);
                        }
                    }
                });
    }

    /**
     * 获取单词基础信息 -- 复习 response
     */
    private void reviewWordByDate(int bookId, int wordId, int type, String date, String wordType) {
        // Review uses different field names (currentWordId, actionType) but the same type codes
        // and response handling as study mode.
        FormBody body = new FormBody.Builder()
                .add("userIeltsBookId", bookId + "")
                .add("currentWordId", wordId + "")
                .add("actionType", type + "")
                .add("date", date + "")
                .add("wordType", wordType + "")
                .build();

        RetrofitManager.getInstance().createReq(IeltsService.class)
                .reviewWordByDate(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsWordDetailNewBean>>(this) {
                    @Override
                    protected void onErrorCallBack(Throwable error) {
                        getWordInfoFail(type);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsWordDetailNewBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordInfoSuccess(type, ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordInfoFail(type);
                        }
                    }
                });
    }

    /**
     * 从当前位置向前查找有效单词位置，-3 越界，-2 未找到
     */
    private int getPerviousListPosition() {

        // Walks down from currentIndex to 1 and returns the first index whose word id isn't -1.
        // Index 0 is never checked. With currentIndex 5 and slots 5 and 4 at -1, it returns 3.
        if (DataNotNull()) {
            for (int i = currentIndex; i > 0; i--) {
                if (i >= mList.size()) {
                    //数据为空
                    return -3;
                } else if (mList.get(i).getWordInfo().getWordId() != -1) {
                    return i;
                }
            }
            return -2;
        }
        return -2;
    }

    /**
     * 从当前位置向后查找有效单词位置，-3 越界，-2 未找到
     */
    private int getNextListPosition() {
        // Walks up from currentIndex and returns the first index whose word id isn't -1, stopping
        // before the last slot. With 10 cards the loop checks at most index 8.
        if (DataNotNull()) {
            for (int i = currentIndex; i < mList.size() - 1; i++) {
                if (i >= mList.size()) {
                    return -3;
                } else if (mList.get(i).getWordInfo().getWordId() != -1) {
                    return i;
                }
            }
            return -2;
        } else {
            return -2;
        }
    }

    /**
     * 点击收藏
     * id单词id
     */
    private void collectWord(int id) {
        // Negative ids only show an error toast. The icon disabled by the tap handler is not
        // re-enabled on this path.
        if (id < 0) {
            Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
        } else {
            setCollectWord(id);
        }
    }

    /**
     * 设置收藏
     */
    private void setCollectWord(int id) {
        // Only the id is sent. On success the local collected flag is flipped; on any failure the
        // icon is just re-enabled.
        FormBody body = new FormBody.Builder()
                .add("wordId", id + "")
                .build();
        RetrofitManager.getInstance().createReq(IeltsService.class)
                .setCollectWord(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse>(this) {
                    @Override
                    protected void onErrorCallBack(Throwable error) {
                        setCollectWordFail();
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            setCollectWordSuccess(id);
                        } else {
                            setCollectWordFail();
                        }
                    }
                });
    }

    /**
     * 上一个下一个按钮状态修改
     */
    private void ButtonStatus(boolean enable_status) {
        // Single switch for navigation and card taps: false while a word request is pending, true
        // once it or a recording step settles.
        if (mLastWordButton != null)
            mLastWordButton.setEnabled(enable_status);
        if (mNextWordButton != null)
            mNextWordButton.setEnabled(enable_status);
        cardChildItemClickEnabled = enable_status;
    }

    /**
     * 改变底部按钮的显示状态
     *
     * @param position 页面位置
     */
    private void setPagerButtonStatus(int position) {
        // Previous is removed from the layout on the first card. On the final slot, next is
        // relabelled as finish and loses its arrow.
        if (position == 0) {
            mLastWordButton.setVisibility(View.GONE);
        } else {
            mLastWordButton.setVisibility(View.VISIBLE);
        }
        // The last card is the final index of the adapter's data, for example index 19 of 20.
        if (mAdapter != null && position == mAdapter.getData().size() - 1) {
            mTextViewNextWord.setText("完成");
            mTextViewNextWord.setCompoundDrawables(null, null, null, null);
        } else {
            mTextViewNextWord.setText("下一词");
            // Bounds must be set before setCompoundDrawables, which draws the drawable at its own
            // bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.ielts_practise_page_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextViewNextWord.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 判断数据是否为空
     */
    private boolean DataNotNull() {
        // Only checks that the list, layout manager and adapter exist; it doesn't check that
        // currentIndex is in range or that the slot holds a real word.
        return !(mList == null || manager == null || mAdapter == null);
    }

    /**
     * 开始录音
     */
    private void startMic(String FilePath, String voiceWord) {
        // Navigation is re-enabled first. If the stream isn't connected, the waiting dialog
        // appears and nothing is recorded.
        ButtonStatus(true);
        if (!mConnectionStation) {
            if (!mVoiceConDialog.isShowing()) {
                mVoiceConDialog.show();
            }
            return;
        }
        // Focus is taken with the recording listener, so losing focus cancels the take.
        requestAudioFocusManager(getActivity(), audioListener1);
        // A recorder is built only when none exists; it is wired to the stream connection and
        // given FilePath.
        if (recorder == null) {
            recorder = new RecorderUtil().streamWriteAction(voiceStreamConnection).onAudioChunkPulled(new PullTransport.OnAudioChunkPulledListener() {
                @Override
                public void onAudioChunkPulled(AudioChunk audioChunk) {
                    // Turns chunk amplitude into bar height and cubes it. A max amplitude of 63
                    // gives 0.57, then about 0.185; anything at or below 0.4 is held at 0.064.
                    double value = audioChunk.maxAmplitude() / 90.0 - 0.13;
                    if (volumeView != null) {
                        if (value > 0.4) {
                            volumeView.setAmplitude(value * value * value);//添加动画条
                        } else {
                            volumeView.setAmplitude(0.4 * 0.4 * 0.4);
                        }
                    }
                }
            }).get(FilePath);
        }
        // The scoring session for this word is opened before the recorder resumes.
        voiceStreamConnection.recordBegin("ieltsword", new WordRequest(voiceWord));
        isMicRunning = true;
        recorder.resumeRecording();//开始录音
        // While recording, navigation is hidden and the mic button gives way to the waveform,
        // which is the stop control.
        mLastWordButton.setVisibility(View.GONE);
        mNextWordButton.setVisibility(View.GONE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.INVISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        volumeView.startDraw();
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("点击波纹结束录音");

        //5秒后若仍在录音，自动结束录音并提交测评
        audioTime = Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Auto-stop after five seconds submits the take, the same as tapping the waveform;
                // a take that has already stopped is left alone.
                if (isMicRunning) {
                    stopMic(true);
                }
            }
        });

    }

    /**
     * 停止录音
     */
    private void stopMic(boolean flag) {
        // Stops the timer, the waveform and the recorder. Nothing is sent to the stream when no
        // recorder exists.
        ButtonStatus(true);
        if (audioTime != null) {
            audioTime.dispose();
        }
        volumeView.stopDraw();
        abandonAudioFocus();
        if (recorder != null) {
            if (isMicRunning) {
                recorder.pauseRecording();
                recorder.stopRecording();
                recorder = null;
            }

            // true submits the take for scoring through recordFinish; false discards it through
            // recordCancel.
            if (flag) {
                voiceStreamConnection.recordFinish();
            } else {
                voiceStreamConnection.recordCancel();
            }
            recorder = null;
        }
        isMicRunning = false;
        volumeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the bottom bar to idle: navigation shown with previous hidden on the first card, mic
     * ready, waveform and replay hidden.
     */
    private void initViewButton() {
        mLastWordButton.setVisibility(View.VISIBLE);
        if (DataNotNull() && currentIndex == 0)
            mLastWordButton.setVisibility(View.INVISIBLE);
        mNextWordButton.setVisibility(View.VISIBLE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.INVISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("点击跟读");
    }

    /**
     * Discards the current take and restores the idle controls. Unlike stopMic, it always sends
     * recordCancel, even when no recorder exists.
     */
    private void cancelMic() {
        ButtonStatus(true);
        if (audioTime != null) {
            audioTime.dispose();
        }
        abandonAudioFocus();
        volumeView.stopDraw();
        // Any exception from stopping is caught and printed, so the cleanup below still runs.
        try {
            if (isMicRunning) {
                recorder.stopRecording();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isMicRunning = false;
        voiceStreamConnection.recordCancel();

        mLayoutRecord.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.INVISIBLE);
        mLastWordButton.setVisibility(View.VISIBLE);
        if (DataNotNull() && currentIndex == 0)
            mLastWordButton.setVisibility(View.INVISIBLE);
        mNextWordButton.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("点击跟读");
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops audio, discards a running take and closes the stream; onStart
        // connects again on return.
        super.onStop();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopMediaPlayer();
        }
        if (isMicRunning) {
            cancelMic();
        }
        if (voiceStreamConnection != null) {
            voiceStreamConnection.finishStream();
        }
        mConnectionStation = false;
    }

    @Override
    protected void onDestroy() {
        // Gives up playback focus and releases both players, setting the fields to null.
        super.onDestroy();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioListener);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mResultMediaPlayer != null) {
            mResultMediaPlayer.release();
            mResultMediaPlayer = null;
        }
    }


    public void showMessage(String message) {
        // A null message is rejected by Preconditions.checkNotNull before the snackbar is shown.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    public void launchActivity(Intent intent) {
        // A null intent is rejected by Preconditions.checkNotNull before the launch.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    public Activity getActivity() {
        // Lets the anonymous callbacks reach the activity as a Context or Activity.
        return this;
    }

    public void killMyself() {
        finish();
    }

    //CardStackView ITEM 展示
    @Override
    public void onCardAppeared(View view, int position) {
        // Runs when the stack shows a card. It rebinds the views inside that card, clears the old
        // score and autoplays the word's pronunciation.
        if (view == null) {
            Log.e("CardView", "view == null! , position:" + position);
            return;
        }
        if (!ViewUtil.isActivityAvailable(this)) return;
        // currentIndex decides which card is shown. The stack is driven back to it, and binding
        // waits for that card's own appearance.
        if (position != currentIndex) {
            // 往前一个快速连续滑动，会导致显示异常，此处是为了切换处理
            scrollToPage(currentIndex);
            return;
        }
        if (mTextViewScoreDesc != null) {
            mTextViewScoreDesc.setText("");
        }
        if (mLayoutStar != null) {
            mLayoutStar.removeAllViews();
        }
        //设置收藏按钮和音频控制
        mImageViewCollect = view.findViewById(R.id.image_word_like);
        animationViewUS = view.findViewById(R.id.image_symbol_us);
        animationViewUK = view.findViewById(R.id.image_symbol_uk);
        mTextViewScoreDesc = view.findViewById(R.id.tv_prompt);
        mLayoutStar = view.findViewById(R.id.rl_score_star);
        mTextViewScoreDesc.setText("");
        mLayoutStar.removeAllViews();

        if (volumeView != null) {
            volumeView.setVisibility(View.INVISIBLE);
        }
        mNextWordButton.setVisibility(View.VISIBLE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("点击跟读");

        if (DataNotNull()) {
            // On the first visit the guide flag is written false at once, then a guide dialog is
            // shown and the pronunciation plays when that dialog is tapped or cancelled.
            boolean mGuideState = SharedPrefrencesUtilKt.getSharedPreferenceBoolean(getActivity(), "ieltsWordCard", true);
            if (mGuideState) {
                SharedPrefrencesUtilKt.putSharedPreferenceCommit(getActivity(), editor -> {
                    editor.putBoolean("ieltsWordCard", false);
                    return null;
                });
                Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_Transparent)
                        .setView(R.layout.dialog_ielts_word_guide)
                        .create();
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog takes its width from the activity window's layout attributes.
                params.width = getActivity().getWindow().getAttributes().width;
                window.setAttributes(params);
                View layoutGuide = dialog.findViewById(R.id.layout_guide);
                layoutGuide.setOnClickListener(v -> {
                    dialog.cancel();
                    IeltsWordDetailNewBean bean = mList.get(position);
                    // The accent follows the bean's first-audio value, matched to "UK"
                    // case-insensitively; any other value, including null, plays US.
                    if ("UK".equalsIgnoreCase(bean.getFirstAudio())) {
                        mAnimationView = animationViewUK;
                        playAudioType = 1;
                        startMediaPlayer(bean.getWordInfo().getAudioUrlUK());//英音
                    } else {
                        mAnimationView = animationViewUS;
                        playAudioType = 1;
                        startMediaPlayer(bean.getWordInfo().getAudioUrlUS());//美音语音
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                dialog.setOnCancelListener(dialog1 -> {
                    IeltsWordDetailNewBean bean = mList.get(position);
                    if ("UK".equalsIgnoreCase(bean.getFirstAudio())) {
                        mAnimationView = animationViewUK;
                        playAudioType = 1;
                        startMediaPlayer(bean.getWordInfo().getAudioUrlUK());//英音
                    } else {
                        mAnimationView = animationViewUS;
                        playAudioType = 1;
                        startMediaPlayer(bean.getWordInfo().getAudioUrlUS());//美音语音
                    }
                });
            } else {
                //单词音频自动播放
                IeltsWordDetailNewBean bean = mList.get(position);
                if ("UK".equalsIgnoreCase(bean.getFirstAudio())) {
                    mAnimationView = animationViewUK;
                    playAudioType = 1;
                    startMediaPlayer(bean.getWordInfo().getAudioUrlUK());//英音
                } else {
                    mAnimationView = animationViewUS;
                    playAudioType = 1;
                    startMediaPlayer(bean.getWordInfo().getAudioUrlUS());//美音语音
                }
            }
        }

    }

    @Override
    public void onCardCanceled() {
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        // 滑走后音频停止播放
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopMediaPlayer();
        }
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
    }

    @Override
    public void onCardRewound() {
    }

    @Override
    public void onCardSwiped(Direction direction) {
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Only the card on screen is saved in full, plus the count and index; initCard rebuilds
        // the rest as placeholders. If mList is empty nothing is saved, and initCard then makes a
        // fresh request.
        super.onSaveInstanceState(bundle);
        if (mList.size() > 0) {
            bundle.putInt("CardNumb", CardNumb);
            bundle.putSerializable("mWordList", mList.get(currentIndex));//解析，重要
            if (manager != null) {
                bundle.putInt("position", currentIndex);
            }
        }

    }

    /**
     * The local flag is flipped only if the collected word is still the one on screen. The shared
     * flag that asks the collection list to refresh is set on every successful toggle.
     */
    public void setCollectWordSuccess(int wordId) {
        if (mImageViewCollect != null) {
            mImageViewCollect.setEnabled(true);
            if (DataNotNull() && wordId == mList.get(currentIndex).getWordInfo().getWordId()) {
                mList.get(currentIndex).setCollected(!mList.get(currentIndex).isCollected());
                if (mList.get(currentIndex).isCollected()) {//收藏成功
                    mImageViewCollect.setBackgroundResource(R.drawable.ico_ielts_word_collect);
                    ToastNewUtils.OnlyTextToast(this, "收藏成功");
                } else {
                    mImageViewCollect.setBackgroundResource(R.drawable.ico_ielts_word_uncollect);
                    ToastNewUtils.OnlyTextToast(this, "取消收藏");
                }
            }
            //我的收藏单词需要刷新
            if (!SharedPrefrencesUtilKt.getSharedPreferenceBoolean(this, "ielts_words_collection_need_update")) {
                SharedPrefrencesUtilKt.putSharedPreference(this, editor -> {
                    editor.putBoolean("ielts_words_collection_need_update", true);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    public void setCollectWordFail() {
        if (mImageViewCollect != null) {
            mImageViewCollect.setEnabled(true);
        }
    }

    public void getWordInfoSuccess(int type, IeltsWordDetailNewBean bean) {
        // The slow-response timer is cancelled first, so the progress dialog can't appear after
        // the data has arrived.
        if (delayTime != null) {
            delayTime.dispose();
        }
        ProgressDialogUtil.INSTANCE.hide();

        mLayoutBottom.setVisibility(View.VISIBLE);
        // A -1 id or an empty word means there is nothing left to study or review; the toast
        // wording depends on the mode, and the screen closes.
        if (bean.getWordInfo().getWordId() == -1 || TextUtils.isEmpty(bean.getWordInfo().getWord())) {
            Toast.makeText(this, TextUtils.isEmpty(date) ? "无要学习的单词" : "无要复习的单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (mList == null || mAdapter == null || manager == null) {
            ButtonStatus(true);
            return;
        }
        /*
         * type==0 第一次进入
         * mList需要初始化
         */
        if (type == 0) {
            // First load fills the list with totalCount placeholders and places the word at the
            // server's index, or at 0 when that is out of range. With 20 words and index 25, it
            // goes to 0.
            mLoadService.showSuccess();//如果是第一次进来，显示对应的内容页页面
            CardNumb = bean.getTotalCount();
            for (int i = 0; i < CardNumb; i++) {
                mList.add(new IeltsWordDetailNewBean());
            }
            if ((currentIndex = bean.getTempIdx()) >= mList.size())
                currentIndex = 0;
            mList.set(currentIndex, bean);
            mAdapter.notifyDataSetChanged();
            setPagerButtonStatus(currentIndex);
            mCardStackView.scrollToPosition(currentIndex);
        } else if (type == 2) {//向后
            // currentIndex moves before the slot is filled, so the new word lands next to the old
            // one. For previous, the scroll is posted to run after the item change is handled.
            mList.set(++currentIndex, bean);
            mAdapter.notifyItemChanged(currentIndex);
            setPagerButtonStatus(currentIndex);
            scrollToPage(currentIndex);
        } else if (type == 1) {//向前
            mList.set(--currentIndex, bean);
            mAdapter.notifyItemChanged(currentIndex);
            setPagerButtonStatus(currentIndex);
            mCardStackView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPage(currentIndex);
                }
            });
        }
        // Reached on every handled type, ending the lock that the navigation buttons set.
        ButtonStatus(true);
    }

    /**
     * 停止当前滚动后平滑滚动到指定的页面
     *
     * @param page
     */
    private void scrollToPage(int page) {
        // Stops any running scroll and forces the layout manager's state to Idle before smoothly
        // scrolling to the target card.
        if (mCardStackView != null) {
            mCardStackView.stopScroll();
            manager.getCardStackState().status = CardStackState.Status.Idle;

            mCardStackView.smoothScrollToPosition(page);
        }
    }

    /**
     * A first-load failure switches to the error view, whose retry calls requestData(0); a failure
     * while navigating keeps the current card and shows a toast.
     */
    public void getWordInfoFail(int type) {
        if (delayTime != null) {
            delayTime.dispose();
        }
        ProgressDialogUtil.INSTANCE.hide();
        ButtonStatus(true);
        if (type == 0) {
            mLoadService.showCallback(ErrorCallback.class);
        } else {
            ArmsUtils.makeText(this, "单词请求失败，请重试");
        }
    }


    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops both pronunciation and result clips; a take is left to onStop.
        stopMediaPlayer();
        stopResultMediaPlay();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion uses the same stop path, restoring the icon or play button.
        stopMediaPlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts only after asynchronous preparation finishes; the animation follows
        // playAudioType, and focus is requested after playback starts.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            startAnimation();
        }
        requestAudioFocusManager(getActivity(), audioListener);

    }

    //获取音频内容
    public void startMediaPlayer(String Url) {
        try {
            // reset clears any previous source so setDataSource is allowed; an IOException is only
            // printed, leaving the player without a source.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(Url);
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            // stop then reset puts the player back to idle, so the next startMediaPlayer can set a
            // new source.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        stopAnimation();
        //播放完毕失去焦点
        abandonAudioFocus();
    }


    public void stopAnimation() {
        // The speaker icon returns to its static image and is forgotten; for replay, the play
        // button image comes back.
        if (playAudioType == 1) {
            if (mAnimationView != null) {
                mAnimationView.setImageResource(R.drawable.ico_ielts_word_symbol);
                mAnimationView = null;
            }
        } else if (playAudioType == 2) {
            mPlayButton.setImageResource(R.drawable.ielts_practise_play);
        }
    }

    public void startAnimation() {
        if (playAudioType == 1) {
            if (mAnimationView != null) {
                // Loads the speaking animation from assets by path and loops it until
                // stopAnimation.
                mAnimationView.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json");
                mAnimationView.loop(true);
                mAnimationView.playAnimation();
            }
        } else if (playAudioType == 2) {
            mPlayButton.setImageResource(R.drawable.ielts_practise_stop);
        }

    }

    public void abandonAudioFocus() {
    }

    /**
     * 申请声音焦点
     *
     * @param mContext
     * @param audioFocusChangeListener
     */
    private void requestAudioFocusManager(Context mContext, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        try {
            // The AudioManager is fetched once and cached; onDestroy uses it to give up playback
            // focus.
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }

            // 请求获得焦点
            int state = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                    // 使用媒体音频流
                    AudioManager.STREAM_MUSIC,
                    // 请求获得焦点
                    AudioManager.AUDIOFOCUS_GAIN);
            // The result is only logged; playback or recording goes ahead either way.
            if (state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                //音频焦点被允许
                Log.e(TAG, "initAudioManager: 声音请求准许");
            } else {
                Log.e(TAG, "initAudioManager: 声音请求失败");
                //音频请求失败
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //语音测评成功后音频播放，根据分数进行语音区分。
    public void startResultMediaPlay(float score) {
        // Stops any take without submitting it and any word playback, then plays a bundled clip:
        // an overall score of 2.5 or higher picks success, so 2.4 picks fail.
        if (isMicRunning) {
            stopMic(false);//自动结束录音
        }

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopMediaPlayer();//单词播放器
        }

        double scoreNumber = score;
        try {
            AssetFileDescriptor file;
            if (scoreNumber >= 2.5) {
                //恭喜通过
                file = mAssetManager.openFd("void_mic_success.mp3");
            } else {
                //再接再厉哦
                file = mAssetManager.openFd("void_mic_fail.mp3");
            }
            // The clip is read from a slice of the asset file and prepared synchronously; the
            // descriptor is closed once setDataSource has taken the slice.
            mResultMediaPlayer.reset();
            mResultMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mResultMediaPlayer.prepare();
            //语音播放
            mResultMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //停止录音评测声音播放
    public void stopResultMediaPlay() {
        // Resets even when nothing is playing, so the player is always ready for the next clip.
        if (mResultMediaPlayer != null) {
            if (mResultMediaPlayer.isPlaying()) {
                mResultMediaPlayer.stop();
            }
            mResultMediaPlayer.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理结果
        super.onActivityResult(requestCode, resultCode, data);
        //判断返回码是否是我们上面定义的1000
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The details screen may change the collect state. It is applied only when both extras
            // exist and the returned id matches the card on screen.
            if (data != null && data.hasExtra("isCollect") && data.hasExtra("wordId")) {
                boolean isCollect = data.getBooleanExtra("isCollect", false);
                int wordId = data.getIntExtra("wordId", 0);
                if (!DataNotNull() || mImageViewCollect == null)
                    return;
                if (wordId == mList.get(currentIndex).getWordInfo().getWordId()) {
                    mList.get(currentIndex).setCollected(isCollect);
                    if (isCollect) {
                        mImageViewCollect.setBackgroundResource(R.drawable.ico_ielts_word_collect);
                    } else {
                        mImageViewCollect.setBackgroundResource(R.drawable.ico_ielts_word_uncollect);
                    }
                }
            }
        }
    }

}
