/*
 * Shows one IELTS word in detail: spelling, UK and US phonetics, definitions, collocations,
 * example sentences, synonyms and antonyms, all loaded from IeltsService. It also plays each
 * pronunciation, toggles whether the word is collected, and can step to the previous or next word.
 * onCreate binds the views, and initData reads the intent extras, wraps the main layout in
 * LoadSir, installs the listeners and sends the first request. Responses are delivered on the main
 * thread to getWordInfoSuccess or getOnlyWordInfoSuccess, which store the word and its flags and
 * call setLayoutData to rebuild the page and auto-play the preferred accent. Playback shares one
 * MediaPlayer and the field mAnimationView: a click sets the icon, prepareAsync leads to
 * onPrepared, which starts sound and animation, and stopMediaPlayer resets the player, the icon
 * and audio focus together. Leaving the screen returns wordId and isCollect as the activity
 * result.
 */
package com.example.libwords.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.basecomponment.utils.ToastNewUtils;
import com.example.libwords.R;
import com.example.libwords.api.IeltsService;
import com.example.libwords.mvp.model.entity.IeltsShareBean;
import com.example.libwords.mvp.model.entity.IeltsTestBean;
import com.example.libwords.mvp.model.entity.IeltsWordBookBean;
import com.example.libwords.mvp.model.entity.IeltsWordChangeBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailNewBean;
import com.example.libwords.ui.views.callback.ErrorCallback;
import com.example.libwords.ui.views.callback.IeltsJJAnsHisEmptyCallback;
import com.example.libwords.ui.views.callback.LoadingCallback;
import com.example.libwords.utils.Font;
import com.example.libwords.utils.ProgressDialogUtil;
import com.example.libwords.utils.SharedPrefrencesUtilKt;
import com.example.libwords.utils.StyleUtil;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import kotlin.Unit;

import okhttp3.FormBody;

/**
 * Acts as the screen and also as the player's completion and prepared listener, so playback events
 * arrive at onCompletion and onPrepared below.
 */
public class IeltsWordsNewDetailActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * View references bound once in initView; every later method assumes they are non-null, so
     * initView must run before initData.
     */
    RelativeLayout mLayoutMain;
    ImageView mImageViewBack;
    RelativeLayout mLayoutBottomBg;
    ConstraintLayout mLayoutBottom;
    TextView mTextViewLastWord;
    TextView mTextViewNextWord;
    ImageView mImageViewCollect;
    LinearLayout mLayoutUS;
    LinearLayout mLayoutUK;
    TextView mTextViewWord;
    TextView mTextViewSymbolUk;
    LottieAnimationView mAnimationViewUK;
    TextView mTextViewSymbolUs;
    LottieAnimationView mAnimationViewUS;
    ScrollView mScrollView;
    LinearLayout mLayoutDesc;
    LinearLayout mLayoutWordLiju;

    /**
     * Word currently displayed; it is null until the first successful response, which is why the
     * pronunciation click handlers check it before playing.
     */
    IeltsWordDetailBean.CurrentWordBean wordBean;
    /**
     * Identifiers sent with requests; wordId starts from the intent and is replaced by the id of
     * each word loaded through getWordInfoSuccess, so previous/next requests are relative to the
     * word on screen.
     */
    int bookId = 0;
    int wordId = 0;
    /**
     * isAvableBottom selects whether the bottom bar is shown and which endpoint requestData uses;
     * isHasLast and isHasNext come from each response's first/last-word flags; isCollect mirrors
     * the collected state and is returned to the caller; hideLike hides the collect icon when the
     * bar is hidden.
     */
    boolean isAvableBottom = true;
    boolean isHasLast = true;
    boolean isHasNext = false;
    boolean isCollect = false;
    boolean hideLike = false;

    /**
     * Filter values forwarded to the server; a non-empty date selects the review-by-date endpoint
     * over getWordInfo.
     */
    String date;
    String firstLevelChoice;
    String secondLevelChoice;
    String wordType;

    /**
     * LoadSir wrapper around mLayoutMain that switches between the loading, error and content
     * states.
     */
    protected LoadService mLoadService;

    /**
     * One player is reused for every pronunciation: it is reset before each new source and
     * released in onDestroy. mAnimationView points at the speaker icon (UK or US) of the clip in
     * progress and is cleared when playback stops.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private LottieAnimationView mAnimationView;

    /**
     * Audio-focus listener registered by requestAudioFocusManager. Gaining focus or being asked to
     * duck leaves playback alone, while either kind of loss stops a clip that is still playing.
     */
    private AudioManager.OnAudioFocusChangeListener audioListener = (focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点时停止播放
                if (mMediaPlayer.isPlaying())
                    stopMediaPlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点时停止播放
                if (mMediaPlayer.isPlaying())
                    stopMediaPlayer();
                break;
            default:

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_words_new_detail);
        initView();
        initData(savedInstanceState);
    }

    /**
     * Binds views by id; each cast must match the view type declared in
     * activity_ielts_words_new_detail.
     */
    public void initView() {
        mLayoutMain = (RelativeLayout) findViewById(R.id.ielts_word_detail2_main);
        mImageViewBack = (ImageView) findViewById(R.id.image_back);
        mLayoutBottomBg = (RelativeLayout) findViewById(R.id.layout_bottom_bg);
        mLayoutBottom = (ConstraintLayout) findViewById(R.id.layout_bottom);
        mTextViewLastWord = (TextView) findViewById(R.id.text_last_word);
        mTextViewNextWord = (TextView) findViewById(R.id.text_next_word);
        mImageViewCollect = (ImageView) findViewById(R.id.image_collect);
        mLayoutUS = (LinearLayout) findViewById(R.id.layout_symbol_us);
        mLayoutUK = (LinearLayout) findViewById(R.id.layout_symbol_uk);
        mTextViewWord = (TextView) findViewById(R.id.ielts_word_detail2_word);
        mTextViewSymbolUk = (TextView) findViewById(R.id.text_symbol_uk);
        mAnimationViewUK = (LottieAnimationView) findViewById(R.id.image_symbol_uk);
        mTextViewSymbolUs = (TextView) findViewById(R.id.text_symbol_us);
        mAnimationViewUS = (LottieAnimationView) findViewById(R.id.image_symbol_us);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLayoutDesc = (LinearLayout) findViewById(R.id.ielts_word_detail2_word_desc);
        mLayoutWordLiju = (LinearLayout) findViewById(R.id.layout_ielts_word_liju);
    }

    public void initData(Bundle savedInstanceState) {
        // Missing extras fall back to book 2 and word 0; a word id of 0 later decides whether a
        // failed request shows the error page.
        bookId = getIntent().getIntExtra("bookId", 2);
        isAvableBottom = !getIntent().getBooleanExtra("wordList", false);
        isAvableBottom = false;
        wordId = getIntent().getIntExtra("wordId", 0);
        firstLevelChoice = getIntent().getStringExtra("firstLevelChoice");
        secondLevelChoice = getIntent().getStringExtra("secondLevelChoice");
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        hideLike = getIntent().getBooleanExtra("hideLike", false);

        // Nulls become empty strings, so the form bodies built in getWordInfo and reviewWordByDate
        // get empty values rather than null.
        if (firstLevelChoice == null) {
            firstLevelChoice = "";
        }
        if (secondLevelChoice == null) {
            secondLevelChoice = "";
        }
        if (date == null) {
            date = "";
        }
        if (wordType == null) {
            wordType = "";
        }

        // Registering puts mLayoutMain inside a LoadSir container that starts on the loading view;
        // tapping the error view reruns requestData.
        mLoadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(mLayoutMain, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        requestData();
                    }
                });

        // Listeners and the bar's first look are set before the first request. The player is
        // created afterwards, which works because results are delivered on the main thread via
        // observeOn and so run only after this method returns.
        initListener();
        initBottomStatus();
        requestData();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
    }

    private void initListener() {
        // The back icon goes through onBackPressed so the result intent with wordId and isCollect
        // is set before the screen closes.
        mImageViewBack.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Any clip in progress is stopped first, which also resets the previous speaker icon, and
        // only then is mAnimationView pointed at the UK icon; in the reverse order stopMediaPlayer
        // would clear the new icon before playback starts.
        mLayoutUK.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                stopMediaPlayer();
            }
            if (wordBean != null) {
                mAnimationView = mAnimationViewUK;
                startMediaPlayer(wordBean.getAudioUrlUK());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Same sequence as the UK handler, using the US icon and audio URL.
        mLayoutUS.setOnClickListener(v -> {
            if (mMediaPlayer.isPlaying()) {
                stopMediaPlayer();
            }
            if (wordBean != null) {
                mAnimationView = mAnimationViewUS;
                startMediaPlayer(wordBean.getAudioUrlUS());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A previous-word request is sent only while the current word is not the first one;
        // otherwise the tap does nothing beyond tracking.
        mTextViewLastWord.setOnClickListener(v -> {
            if (isHasLast) {
                requestLastData();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With a next word available this loads it. Otherwise the button acts as finish: it
        // disables itself so repeated taps cannot launch twice, then closes the screen with wordId
        // and isCollect as the result.
        mTextViewNextWord.setOnClickListener(v -> {
            if (isHasNext) {
                requestNextData();
            } else {
                v.setEnabled(false);
                // Without a review date, the share screen is opened first, with the book, titles,
                // category lists and filter choices copied from the intent that opened this
                // screen.
                if (TextUtils.isEmpty(date)) {
                    Intent intent = getIntent();
                    Intent intent2 = new Intent(this, IeltsWordsShareActivity.class);
                    intent2.putExtra("bookId", bookId);
                    intent2.putExtra("title", intent.getStringExtra("title"));
                    intent2.putExtra("type0Title", intent.getStringExtra("type0Title"));
                    intent2.putExtra("type1Title", intent.getStringExtra("type1Title"));
                    intent2.putExtra("type0List", intent.getSerializableExtra("type0List"));
                    intent2.putExtra("type1List", intent.getSerializableExtra("type1List"));
                    intent2.putExtra("firstLevelChoice", intent.getStringExtra("firstLevelChoice"));
                    intent2.putExtra("secondLevelChoice", intent.getStringExtra("secondLevelChoice"));
                    intent2.putExtra("secondLevelIndex", intent.getIntExtra("secondLevelIndex", 0));
                    startActivity(intent2);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("wordId", wordId).putExtra("isCollect", isCollect));
                    finish();
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("wordId", wordId).putExtra("isCollect", isCollect));
                    finish();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The icon stops accepting taps until setCollectWordSuccess or setCollectWordFail
        // re-enables it, so taps cannot queue up several toggle requests.
        mImageViewCollect.setOnClickListener(v -> {
            setCollectWord(wordId);
            mImageViewCollect.setClickable(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Reapplies the bottom bar and collect icon from the current flags; setLayoutData calls it on
     * every load so the bar follows each response. Example: isFirstWord true gives isHasLast false
     * and the grey previous button, and isLastWord true changes the next label to 完成啦.
     */
    private void initBottomStatus() {
        if (isAvableBottom) {
            mLayoutBottomBg.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            if (isHasLast) {
                mTextViewLastWord.setBackgroundResource(R.drawable.bg_circle_307bfe);
            } else {
                mTextViewLastWord.setBackgroundResource(R.drawable.bg_circle_cccccc);
            }

            if (isHasNext) {
                mTextViewNextWord.setText("下一词");
            } else {
                mTextViewNextWord.setText("完成啦");
            }

            // The analytics view id names the action the next tap will perform: cancel-collect
            // while the word is collected, collect otherwise.
            if (isCollect) {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
                mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_collect);
            } else {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
                mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_uncollect);
            }
        } else {
            mLayoutBottomBg.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            if (isCollect) {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
                mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_collect);
            } else {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
                mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_uncollect);
            }

            // hideLike is applied only in this branch; INVISIBLE keeps the icon's space in the
            // layout.
            if (hideLike) {
                mImageViewCollect.setVisibility(View.INVISIBLE);
            }else{
                mImageViewCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used for the initial load and for the LoadSir retry. With the bottom bar, a non-empty date
     * uses reviewWordByDate and otherwise getWordInfo, both with action 0; without the bar,
     * getOnlyWordInfo fetches the word by id alone.
     */
    private void requestData() {
        mLoadService.showCallback(LoadingCallback.class);
        if (isAvableBottom) {
            if (!TextUtils.isEmpty(date)) {
                reviewWordByDate(bookId, wordId, 0, date, wordType);
            } else {
                getWordInfo(bookId, wordId, 0, firstLevelChoice, secondLevelChoice);
            }
        } else {
            getOnlyWordInfo(wordId);
        }
    }

    /**
     * A response with isSuccess false and a transport error both end in getOnlyWordInfoFail, which
     * shows the error view.
     */
    private void getOnlyWordInfo(int wordId) {
        RetrofitManager.getInstance().createReq(IeltsService.class).getOnlyWordInfo(wordId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsWordDetailBean.CurrentWordBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsWordDetailBean.CurrentWordBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getOnlyWordInfoSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getOnlyWordInfoFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getOnlyWordInfoFail();
                    }
                });
    }

    /**
     * The type field is 0 from requestData, 1 from requestLastData and 2 from requestNextData. Ids
     * are posted as decimal strings, and results share their handlers with reviewWordByDate.
     */
    private void getWordInfo(int bookId, int wordId, int type, String firstLevelChoice, String secondLevelChoice) {
        Log.d("======", "======bookid=" + bookId + "====wordid=" + wordId + "====type=" + type);
        FormBody form = new FormBody.Builder()
                .add("userIeltsBookId", "" + bookId)
                .add("wordId", "" + wordId)
                .add("type", "" + type)
                .add("firstLevelChoice", firstLevelChoice)
                .add("secondLevelChoice", secondLevelChoice)
                .build();
        RetrofitManager.getInstance().createReq(IeltsService.class).getWordInfo(form)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsWordDetailNewBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsWordDetailNewBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordInfoSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordInfoFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getWordInfoFail();
                    }
                });
    }

    /**
     * Same contract as getWordInfo for date-based review: the word id goes in currentWordId and
     * the direction in actionType, using the same 0/1/2 values.
     */
    private void reviewWordByDate(int bookId, int wordId, int actionType, String date, String wordType) {

        FormBody form = new FormBody.Builder()
                .add("userIeltsBookId", "" + bookId)
                .add("currentWordId", "" + wordId)
                .add("actionType", "" + actionType)
                .add("date", "" + date)
                .add("wordType", "" + wordType)
                .build();
        RetrofitManager.getInstance().createReq(IeltsService.class).reviewWordByDate(form)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsWordDetailNewBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsWordDetailNewBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordInfoSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordInfoFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getWordInfoFail();
                    }
                });
    }

    /**
     * Disables the button and shows a progress dialog without dimming. getWordInfoSuccess
     * re-enables the button, and both result handlers hide the dialog.
     */
    private void requestNextData() {
        mTextViewNextWord.setEnabled(false);
        ProgressDialogUtil.INSTANCE.show(this, R.style.ProcessDialogStyleWithoutDim);
        if (!TextUtils.isEmpty(date)) {
            reviewWordByDate(bookId, wordId, 2, date, wordType);
        } else {
            getWordInfo(bookId, wordId, 2, firstLevelChoice, secondLevelChoice);
        }
    }

    /**
     * Mirror of requestNextData, using direction 1 and the previous-word button.
     */
    private void requestLastData() {
        mTextViewLastWord.setEnabled(false);
        ProgressDialogUtil.INSTANCE.show(this, R.style.ProcessDialogStyleWithoutDim);
        if (!TextUtils.isEmpty(date)) {
            reviewWordByDate(bookId, wordId, 1, date, wordType);
        } else {
            getWordInfo(bookId, wordId, 1, firstLevelChoice, secondLevelChoice);
        }
    }

    /**
     * Sends only the word id, with no desired state; on success setCollectWordSuccess flips the
     * local isCollect instead of reading a state from the response.
     */
    private void setCollectWord(int wordId) {
        FormBody form = new FormBody.Builder()
                .add("wordId", "" + wordId)
                .build();
        RetrofitManager.getInstance().createReq(IeltsService.class).setCollectWord(form)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            setCollectWordSuccess();
                        } else {
                            setCollectWordFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        setCollectWordFail();
                    }
                });
    }

    /**
     * Rebuilds the whole page for one word. Both containers are emptied first so a new word does
     * not stack onto the old one. Sections are then appended to mLayoutWordLiju in the order
     * collocations, examples, synonyms, antonyms, each only when its list is non-empty.
     */
    private void setLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        initBottomStatus();
        mTextViewWord.setText(wordBean.getWord());
        mTextViewSymbolUk.setText(wordBean.getPhoneticSymbolUK());
        mTextViewSymbolUs.setText(wordBean.getPhoneticSymbolUS());
        mLayoutDesc.removeAllViews();
        mLayoutWordLiju.removeAllViews();
        addDefinitionsLayoutData(wordBean);
        addCollocateLayoutData(wordBean);
        addExampleLayoutData(wordBean);
        addSynonymsLayoutData(wordBean);
        addAntonymsLayoutData(wordBean);
        // Auto-plays the preferred accent by simulating a tap, which runs the click handler above
        // along with its tracking. Any value other than US, in any letter case and including null,
        // plays the UK clip.
        if ("US".equalsIgnoreCase(wordBean.getFirstAudio())) {
            mLayoutUS.performClick();
        } else {
            mLayoutUK.performClick();
        }
    }

    /**
     * One row per definition, showing the part of speech and the Chinese meaning; an empty list
     * hides the definitions block with GONE.
     */
    private void addDefinitionsLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getDefinitions().size() > 0) {
            for (int i = 0; i < wordBean.getDefinitions().size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_ielts_word_desc, null);
                TextView tvCixing = inflate.findViewById(R.id.tv_cixing);
                TextView tvDesc = inflate.findViewById(R.id.tv_desc);
                tvCixing.setText(wordBean.getDefinitions().get(i).getPos());
                StyleUtil.INSTANCE.setCustomFont(tvCixing, Font.poppins_medium);

                tvDesc.setText(wordBean.getDefinitions().get(i).getChineseDefinition());
                mLayoutDesc.addView(inflate);
            }
        } else {
            mLayoutDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a titled collocations card with one English/Chinese row per item. The divider under the
     * last row is hidden: with three items, only rows 0 and 1 keep their line.
     */
    private void addCollocateLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getCollocate().size() > 0) {
            View inflate = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            TextView mTextViewWordDescTitle = (TextView) inflate.findViewById(R.id.desc_title);
            mTextViewWordDescTitle.setText("搭配");
            LinearLayout mLayoutWordDesc = (LinearLayout) inflate.findViewById(R.id.desc_desc);
            for (int j = 0; j < wordBean.getCollocate().size(); j++) {
                View inflate2 = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_desc, null);
                TextView mTextViewDescEng = (TextView) inflate2.findViewById(R.id.desc_eng);
                TextView mTextViewDescChn = (TextView) inflate2.findViewById(R.id.desc_chn);
                View mViewDescLine = (View) inflate2.findViewById(R.id.desc_view);
                mTextViewDescEng.setText(wordBean.getCollocate().get(j).getEnglish());
                StyleUtil.INSTANCE.setCustomFont(mTextViewDescEng, Font.poppins_regular);
                mTextViewDescChn.setText(wordBean.getCollocate().get(j).getChinese());
                if (j == wordBean.getCollocate().size() - 1) {
                    mViewDescLine.setVisibility(View.GONE);
                }
                mLayoutWordDesc.addView(inflate2);
            }
            mLayoutWordLiju.addView(inflate);
        }
    }

    /**
     * Same card layout as collocations, used for example sentences.
     */
    private void addExampleLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getExampleSents().size() > 0) {
            View inflate = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            TextView mTextViewWordDescTitle = (TextView) inflate.findViewById(R.id.desc_title);
            mTextViewWordDescTitle.setText("例句");
            LinearLayout mLayoutWordDesc = (LinearLayout) inflate.findViewById(R.id.desc_desc);
            for (int j = 0; j < wordBean.getExampleSents().size(); j++) {
                View inflate2 = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_desc, null);
                TextView mTextViewDescEng = (TextView) inflate2.findViewById(R.id.desc_eng);
                TextView mTextViewDescChn = (TextView) inflate2.findViewById(R.id.desc_chn);
                View mViewDescLine = (View) inflate2.findViewById(R.id.desc_view);
                // The marked English sentence is rendered as HTML so its markup shows as styling;
                // an empty or null value leaves the row's English text as the layout provides it.
                String word = wordBean.getExampleSents().get(j).getEnglishMarked();
                if (!TextUtils.isEmpty(word)) {
                    mTextViewDescEng.setText(Html.fromHtml(word));
                }
                StyleUtil.INSTANCE.setCustomFont(mTextViewDescEng, Font.poppins_regular);
                mTextViewDescChn.setText(wordBean.getExampleSents().get(j).getChinese());
                if (j == wordBean.getExampleSents().size() - 1) {
                    mViewDescLine.setVisibility(View.GONE);
                }
                mLayoutWordDesc.addView(inflate2);
            }
            mLayoutWordLiju.addView(inflate);
        }
    }

    /**
     * Synonyms go into one text view as a single string in which each word is followed by seven
     * spaces, so big and large become "big       large       ", with trailing spaces.
     */
    private void addSynonymsLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getSynonyms().size() > 0) {
            View inflate = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            TextView mTextViewWordDescTitle = (TextView) inflate.findViewById(R.id.desc_title);
            mTextViewWordDescTitle.setText("同义词");
            LinearLayout mLayoutWordDesc = (LinearLayout) inflate.findViewById(R.id.desc_desc);
            View inflate2 = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_text, null);
            TextView mTextViewDescText = (TextView) inflate2.findViewById(R.id.desc_text);
            String word = "";
            for (int j = 0; j < wordBean.getSynonyms().size(); j++) {
                word += wordBean.getSynonyms().get(j).getWord() + "       ";
            }
            mTextViewDescText.setText(word);
            StyleUtil.INSTANCE.setCustomFont(mTextViewDescText, Font.poppins_regular);
            mLayoutWordDesc.addView(inflate2);
            mLayoutWordLiju.addView(inflate);
        }
    }

    /**
     * Same as addSynonymsLayoutData, for antonyms under the 反义词 title.
     */
    private void addAntonymsLayoutData(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getAntonyms().size() > 0) {
            View inflate = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            TextView mTextViewWordDescTitle = (TextView) inflate.findViewById(R.id.desc_title);
            mTextViewWordDescTitle.setText("反义词");
            LinearLayout mLayoutWordDesc = (LinearLayout) inflate.findViewById(R.id.desc_desc);
            View inflate2 = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_text, null);
            TextView mTextViewDescText = (TextView) inflate2.findViewById(R.id.desc_text);
            String word = "";
            for (int j = 0; j < wordBean.getAntonyms().size(); j++) {
                word += wordBean.getAntonyms().get(j).getWord() + "       ";
            }
            mTextViewDescText.setText(word);
            StyleUtil.INSTANCE.setCustomFont(mTextViewDescText, Font.poppins_regular);
            mLayoutWordDesc.addView(inflate2);
            mLayoutWordLiju.addView(inflate);
        }
    }


    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("wordId", wordId).putExtra("isCollect", isCollect));
        super.onBackPressed();
    }

    /**
     * showMessage and launchActivity reject null arguments through Preconditions before delegating
     * to ArmsUtils.
     */
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    public void killMyself() {
        finish();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * These result callbacks have empty bodies and do nothing when called.
     */
    public void getWordHomeSuccess(IeltsWordBookBean ieltsWordBookBean) {

    }

    public void getWordHomeFail() {
    }

    public void getWordDetailSuccess(IeltsWordDetailBean ieltsWordDetailBean) {
    }

    public void getWordDetailFail() {
    }

    public void getWordTestSuccess(IeltsTestBean ieltsTestBean) {
    }

    public void getWordTestFail() {
    }

    public void getWordChangeSuccess(IeltsWordChangeBean ieltsWordChangeBean) {
    }

    public void getWordChangeFail() {
    }

    public void getIeltsShareSuccess(IeltsShareBean ieltsShareBean) {
    }

    public void getIeltsShareFail() {
    }

    public void getFinishTestWordSuccess(IeltsShareBean ieltsShareBean) {
    }

    public void getFinishTestWordFail() {
    }

    /**
     * Flips the local collected state, re-enables the icon, and sets the icon, analytics id and
     * toast to match. Example: isCollect false before the call becomes true, showing the collected
     * icon and 收藏成功.
     */
    public void setCollectWordSuccess() {
        isCollect = !isCollect;
        mImageViewCollect.setClickable(true);
        if (isCollect) {
            SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
            mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_collect);
            ToastNewUtils.OnlyTextToast(this, "收藏成功");
        } else {
            SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
            mImageViewCollect.setImageResource(R.drawable.ico_ielts_word_uncollect);
            ToastNewUtils.OnlyTextToast(this, "取消收藏");
        }
        // The preference flag is written as true once and then left alone; this screen never
        // clears it.
        if (!SharedPrefrencesUtilKt.getSharedPreferenceBoolean(this, "ielts_words_collection_need_update")) {
            SharedPrefrencesUtilKt.putSharedPreference(this, data -> {
                data.putBoolean("ielts_words_collection_need_update", true);
                return Unit.INSTANCE;
            });
        }
    }

    public void setCollectWordFail() {
        mImageViewCollect.setClickable(true);

    }

    /**
     * Stores the navigation flags, collected state and word from the response, and takes the
     * returned word's id as wordId so the next previous/next request starts from it; setLayoutData
     * then redraws the page.
     */
    public void getWordInfoSuccess(IeltsWordDetailNewBean ieltsWordDetailNewBean) {
        mTextViewLastWord.setEnabled(true);
        mTextViewNextWord.setEnabled(true);
        mLoadService.showSuccess();
        ProgressDialogUtil.INSTANCE.hide();
        isHasLast = !ieltsWordDetailNewBean.isFirstWord();
        isHasNext = !ieltsWordDetailNewBean.isLastWord();
        isCollect = ieltsWordDetailNewBean.isCollected();
        wordBean = ieltsWordDetailNewBean.getWordInfo();
        wordId = wordBean.getWordId();
        setLayoutData(wordBean);
    }

    /**
     * The error page replaces the content only while the word id is 0. Once a word is shown, a
     * failed previous/next step keeps it on screen and just closes the progress dialog.
     */
    public void getWordInfoFail() {
        if (wordId == 0) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ProgressDialogUtil.INSTANCE.hide();
    }

    public void getList2WordDetailSuccess(IeltsWordDetailBean.CurrentWordBean currentWordBean) {
    }

    public void getList2WordDetailFail() {
    }

    /**
     * Word-only path: the collected state is taken from the word itself, and isHasLast and
     * isHasNext keep their current values.
     */
    public void getOnlyWordInfoSuccess(IeltsWordDetailBean.CurrentWordBean currentWordBean) {
        mLoadService.showSuccess();
        wordBean = currentWordBean;
        isCollect = wordBean.isCollected();
        setLayoutData(wordBean);
    }

    /**
     * Always switches to the error view, whose tap retries through requestData.
     */
    public void getOnlyWordInfoFail() {
        mLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopMediaPlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            startAnimation();
        }
        requestAudioFocusManager(getActivity());
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }


    /**
     * reset puts the reused player back to idle so a new source can be set; preparation is
     * asynchronous, and onPrepared starts playback. An IOException from setDataSource is only
     * printed, which leaves no clip to play.
     */
    public void startMediaPlayer(String sound) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(sound);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop followed by reset returns the player to idle for the next setDataSource; the icon reset
     * and focus release run even after the player has been released.
     */
    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        stopAnimation();
        abandonAudioFocus();
    }

    /**
     * Restores the static speaker image and drops the reference, so a later startAnimation does
     * nothing until a click handler assigns a view again.
     */
    public void stopAnimation() {
        if (mAnimationView != null) {
            mAnimationView.setImageResource(R.drawable.ico_ielts_word_symbol);
            mAnimationView = null;
        }
    }

    /**
     * Loads the speaker animation from the app assets and loops it until stopAnimation replaces it
     * with the static image.
     */
    public void startAnimation() {
        if (mAnimationView != null) {
            mAnimationView.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json");
            mAnimationView.loop(true);
            mAnimationView.playAnimation();
        }
    }

    /**
     * Gets the AudioManager once and asks for transient focus on the music stream, with
     * audioListener receiving any loss; an exception is printed rather than interrupting playback.
     */
    private void requestAudioFocusManager(Context mContext) {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }
            mAudioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the focus held for audioListener; does nothing before the first focus request has
     * created mAudioManager.
     */
    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioListener);
        }
    }

}
