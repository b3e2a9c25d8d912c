/*
 * Runs a vocabulary test as a pager of one fragment per word. It loads the test from the server
 * either by book or by book and date, and builds a fragment type for each word from its type code.
 * The page-change listener, `selectRight` and `setNextPager` keep `indexPage`, the progress bar
 * and the correct-answer counter in step as the user moves through the pages. After the last word,
 * if the `showShare` extra was set, it fetches summary statistics and shows a share dialog. That
 * dialog renders an off-screen summary view into a bitmap and sends it to QQ, a WeChat chat or
 * WeChat Moments.
 */
package com.example.libwords.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.libwords.LibApp;
import com.example.libwords.R;
import com.example.libwords.adapters.IeltsWordTestShareDialog;
import com.example.libwords.adapters.IeltsWordsTestPagerAdapter;
import com.example.libwords.api.IeltsService;
import com.example.libwords.dialogs.RequestPermissionDialog;
import com.example.libwords.mvp.model.entity.IeltsShareBean;
import com.example.libwords.mvp.model.entity.IeltsTestBean;
import com.example.libwords.mvp.model.entity.IeltsWordBookBean;
import com.example.libwords.mvp.model.entity.IeltsWordChangeBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailBean;
import com.example.libwords.mvp.model.entity.IeltsWordDetailNewBean;
import com.example.libwords.ui.fragments.IeltsWordsTestFragment;
import com.example.libwords.ui.fragments.IeltsWordsTestType0Fragment;
import com.example.libwords.ui.fragments.IeltsWordsTestType2Fragment;
import com.example.libwords.ui.fragments.IeltsWordsTestType3Fragment;
import com.example.libwords.ui.views.NoScrollViewPager;
import com.example.libwords.ui.views.callback.ErrorCallback;
import com.example.libwords.ui.views.callback.IeltsJJAnsHisEmptyCallback;
import com.example.libwords.ui.views.callback.LoadingCallback;
import com.example.libwords.utils.DataUtils;
import com.example.libwords.utils.FileUtils;
import com.example.libwords.utils.Font;
import com.example.libwords.utils.KotlinNativeUtilsKt;
import com.example.libwords.utils.PermissionPageUtils;
import com.example.libwords.utils.PicUtil;
import com.example.libwords.utils.StyleUtil;
import com.example.libwords.utils.XjEnv;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsWordsTestType1Fragment;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implementing `ScreenAutoTracker` lets the analytics SDK read `getTrackProperties` and
 * `getScreenUrl` when it records this page automatically.
 */
public class IeltsWordsTestActivity extends AppCompatActivity implements ScreenAutoTracker {

    public final String TAG = getClass().getSimpleName();

    /**
     * Holds one fragment per test word in the same order as `mTestBean.getWords()`, so a pager
     * position is also an index into that word list.
     */
    List<Fragment> mList;
    IeltsWordsTestPagerAdapter mPagerAdapter;
    /**
     * Assigned only in `getWordTestSuccess`; `setNextPager` reads its word count, so paging
     * forward depends on a load having succeeded first.
     */
    IeltsTestBean mTestBean;
    /**
     * Tracks the selected pager position through `onPageSelected` and is written to the saved
     * state so it survives recreation.
     */
    int indexPage = 0;
    /**
     * Counts correct answers; `selectRight` increments it and mirrors it into the counter text.
     */
    int rightWord = 0;
    int bookId = 0;

    ImageView mImageViewBack;
    ContentLoadingProgressBar mProgressBar;
    TextView mTextViewNumber;
    NoScrollViewPager mViewPager;

    private LoadService mLoadService;

    /**
     * An empty `date` selects the book-wide test request; a non-empty one selects the date-based
     * request. The value is also passed to every word fragment.
     */
    String date;
    String wordType;

    /**
     * Must run after `setContentView`, because `findViewById` only finds these views once the
     * layout is inflated.
     */
    public void initView() {
        mImageViewBack = findViewById(R.id.image_back);
        mProgressBar = findViewById(R.id.progress_test);
        mTextViewNumber = findViewById(R.id.text_words_number);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_words_test);
        initView();
        // Runs after `initView` because it attaches listeners and fonts to the views found there.
        initData(savedInstanceState);
    }


    public void initData(Bundle savedInstanceState) {

        // LoadSir wraps this activity's content with loading, error and empty states. The lambda
        // re-runs `requestData` when the user taps a state view, for example to retry after the
        // error state. This is built before `requestData` runs, since that method immediately
        // calls `showCallback` on it.
        mLoadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .build()
                .register(this, view -> requestData());

        // Missing extras fall back to `bookId` 0, null strings and `showShare` false.
        bookId = getIntent().getIntExtra("bookId", 0);
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        showShare = getIntent().getBooleanExtra("showShare",false);
        // On recreation, the page index, correct count and book id come from the saved bundle,
        // while `date` and `wordType` are read from the intent again.
        if (savedInstanceState != null) {
            indexPage = savedInstanceState.getInt("indexPage", indexPage);
            rightWord = savedInstanceState.getInt("rightWord", rightWord);
            bookId = savedInstanceState.getInt("bookId", bookId);
            date = getIntent().getStringExtra("date");
            wordType = getIntent().getStringExtra("wordType");
        }

        // Turns absent extras into empty strings so that `requestData` treats them as no date and
        // the form fields receive a string.
        if (date == null){
            date = "";
        }
        if (wordType == null){
            wordType = "";
        }
        mImageViewBack.setOnClickListener(v -> {
            finish();

            // Reports the click to the analytics SDK after the activity has been asked to finish.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        StyleUtil.INSTANCE.setCustomFont(mTextViewNumber, Font.poppins_medium);



        // Created before `requestData` so that the success callback can clear and refill it.
        mList = new ArrayList<>();
        requestData();
        // Keeps only the neighbouring page on each side alive, so word fragments further away can
        // be destroyed and rebuilt from their arguments.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stores the new position and shows it one-based. For example, page 0 of 10 shows
                // progress 1 and the last page, 9, shows 10, which equals the max set in
                // `getWordTestSuccess`.
                indexPage = i;
                mProgressBar.setProgress(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Creates the QQ and WeChat SDK clients once; they are used only later by the share
        // methods. The WeChat app is registered before any `sendReq` call.
        mTencent = Tencent.createInstance(LibApp.qq_app_id, this);
        api = WXAPIFactory.createWXAPI(this, LibApp.wechat_app_id, true);
        api.registerApp(LibApp.wechat_app_id);
        mShareUiListener = new ShareUiListener();
        mPermissionDialog = new RequestPermissionDialog(this);
        // Both buttons dismiss the dialog only if it is showing. The settings button then opens
        // the system permission page through `mPermissionPageUtils`, which is assigned below; that
        // works because the listener only runs after a tap.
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
                mPermissionPageUtils.jumpPermissionPage();
            }
        });
        mPermissionPageUtils = new PermissionPageUtils(this);
    }

    /**
     * Shows the loading state, then picks the endpoint. An empty date fetches the book's test by
     * id, and any other date posts book, date and word type.
     */
    private void requestData() {

        mLoadService.showCallback(LoadingCallback.class);
        if (TextUtils.isEmpty(date)){
            getWordTest(bookId);
        }else {
            testWordByDate(bookId,date,wordType);
        }
    }

    /**
     * Posts the book id, date and word type as a form on the IO scheduler and handles the reply on
     * the main thread. A response that is not a success and a transport error both go to
     * `getWordTestFail`, which shows the error state whose retry calls `requestData` again.
     */
    private void testWordByDate(int bookId, String date,String wordType) {
        RetrofitManager
                .getInstance()
                .createReq(IeltsService.class)
                .testWordByDate(new FormBody.Builder()
                        .add("userIeltsBookId", Integer.toString(bookId))
                        .add("date",date)
                        .add("wordType",wordType)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsTestBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsTestBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordTestSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordTestFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getWordTestFail();
                    }
                });
    }

    /**
     * Fetches the test for the whole book by id; the outcome is handled exactly as in
     * `testWordByDate`.
     */
    private void getWordTest(int bookId) {
        RetrofitManager
                .getInstance()
                .createReq(IeltsService.class)
                .getWordTest(bookId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsTestBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsTestBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getWordTestSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getWordTestFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getWordTestFail();
                    }
                });
    }

    /**
     * Increments the correct-answer count and shows it as plain text, for example `"3"` after the
     * third correct word.
     */
    public void selectRight() {
        rightWord++;
        mTextViewNumber.setText(rightWord + "");
    }

    /**
     * Advances while another word remains. With 10 words, index 8 moves to 9; at index 9 the test
     * ends, either fetching the share statistics when `showShare` is set or closing the activity.
     */
    public void setNextPager() {
        if (indexPage < mTestBean.getWords().size() - 1) {
            mViewPager.setCurrentItem(indexPage + 1);
        } else {
            if (showShare){
                getFinishTestWord(bookId);
            }else {
                finish();
            }
        }
    }

    /**
     * Only reached after the last word when `showShare` is true. On success it opens the share
     * dialog. The failure handler does nothing, so the user stays on the last page.
     */
    private void getFinishTestWord(int bookId) {

        RetrofitManager
                .getInstance()
                .createReq(IeltsService.class)
                .getFinishTestWord(new FormBody.Builder()
                        .add("userIeltsBookId", Integer.toString(bookId))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<IeltsShareBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<IeltsShareBean> ieltsTestBeanBaseJson) {
                        if (ieltsTestBeanBaseJson.isSuccess()) {
                            getFinishTestWordSuccess(ieltsTestBeanBaseJson.getData());
                        } else {
                            getFinishTestWordFail();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        getFinishTestWordFail();
                    }
                });

    }



    /**
     * Posts one answer with every value turned into a string, for example `isCorrect` becomes
     * `"true"` or `"false"`. Both the success and error handlers are empty, so the result of the
     * call is ignored.
     */
    public void setWordAnswer(int userIeltsBookId, int wordId, boolean isCorrect,String date){
        RetrofitManager
                .getInstance()
                .createReq(IeltsService.class)
                .setWordAnswer(new FormBody.Builder()
                        .add("userIeltsBookId", userIeltsBookId + "")
                        .add("wordId", wordId + "")
                        .add("isCorrect", isCorrect + "")
                        .add("date",date + "")
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse baseResponse) {

                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }
                });
    }

    /**
     * Saves the page index, correct count, book id and date for recreation; `initData` reads back
     * the first three from this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("indexPage", indexPage);
        outState.putInt("rightWord", rightWord);
        outState.putInt("bookId", bookId);
        outState.putString("date",date);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    /**
     * `checkNotNull` throws on a null message before the snackbar is shown.
     */
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Rejects a null intent before starting it through the framework helper.
     */
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    public void killMyself() {
        finish();
    }

    public void getWordHomeSuccess(IeltsWordBookBean ieltsWordBookBean) {

    }

    public void getWordHomeFail() {

    }

    public void getWordChangeSuccess(IeltsWordChangeBean ieltsWordChangeBean) {

    }

    public void getWordDetailSuccess(IeltsWordDetailBean ieltsWordDetailBean) {
    }

    public void getWordDetailFail() {

    }

    public void getWordInfoSuccess(IeltsWordDetailNewBean ieltsWordDetailNewBean) {

    }

    public void setCollectWordSuccess() {

    }

    public void setCollectWordFail() {

    }

    public void getWordInfoFail() {

    }

    public void getOnlyWordInfoSuccess(IeltsWordDetailBean.CurrentWordBean wordBean) {

    }

    public void getOnlyWordInfoFail() {

    }

    public void getWordChangeFail() {

    }

    /**
     * Hides the loading state, stores the test and rebuilds the pager. Each call replaces the
     * previous fragment list and adapter, so a retry starts from a fresh set of pages.
     */
    public void getWordTestSuccess(IeltsTestBean ieltsTestBean) {
        mLoadService.showSuccess();
        mTestBean = ieltsTestBean;
        // When the list is null or empty, a toast says there are no words to test for that day and
        // the activity closes before the progress bar or pager is touched.
        if (mTestBean.getWords() == null || mTestBean.getWords().size() < 1) {
            Toast.makeText(this, "当天无可测试的单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Sets the progress max to the word count and starts at 1, because the first page is shown
        // before any page-change event fires.
        mProgressBar.setMax(mTestBean.getWords().size());
        mProgressBar.setProgress(1);
        mList.clear();

        IeltsWordsTestFragment fragment;
        for (int i = 0; i < mTestBean.getWords().size(); i++) {

            // Chooses the fragment class from the word's type code: 1, 2 and 3 map to their own
            // fragments, and any other value, including 0, falls back to the type-0 fragment.
            switch (mTestBean.getWords().get(i).getType()){
                case 1:
                    fragment = new IeltsWordsTestType1Fragment();
                    break;
                case 2:
                    fragment = new IeltsWordsTestType2Fragment();
                    break;
                case 3:
                    fragment = new IeltsWordsTestType3Fragment();
                    break;
                default:
                    fragment = new IeltsWordsTestType0Fragment();
                    break;
            }

            // Each fragment gets its word bean under `"testBean"` and the test date. The cast
            // requires the word bean to be `Serializable`, otherwise it throws
            // `ClassCastException`.
            Bundle bundle = new Bundle();
            bundle.putSerializable("testBean", (Serializable) mTestBean.getWords().get(i));
            bundle.putString("date",date);
            fragment.setArguments(bundle);

            mList.add(fragment);
        }
        mPagerAdapter = new IeltsWordsTestPagerAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(mPagerAdapter);

    }

    /**
     * Switches to the error state; tapping it re-runs `requestData` through the LoadSir callback.
     */
    public void getWordTestFail() {
        mLoadService.showCallback(ErrorCallback.class);
    }

    /**
     * Returns this activity itself.
     */
    public Activity getActivity() {
        return this;
    }

    public void getList2WordDetailSuccess(IeltsWordDetailBean.CurrentWordBean currentWordBean) {

    }

    public void getList2WordDetailFail() {

    }

    /**
     * Hands the statistics returned after the last word to the share dialog.
     */
    public void getFinishTestWordSuccess(IeltsShareBean ieltsShareBean) {
        showShareDialog(ieltsShareBean);
    }

    public void getFinishTestWordFail() {

    }

    public void getIeltsShareSuccess(IeltsShareBean ieltsShareBean) {

    }

    public void getIeltsShareFail() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Supplies the page title property that the analytics SDK attaches to this screen's
     * auto-tracked events.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "词汇_测试页");

        return properties;
    }

    IeltsWordTestShareDialog shareDialog;
    /**
     * Comes from the `showShare` intent extra. It decides whether finishing the last word requests
     * share statistics or just closes the activity.
     */
    boolean showShare = false;

    /**
     * Cancelling the dialog closes the activity. The QQ, WeChat and Moments buttons map to share
     * types 1, 2 and 3 in `shareType`, and the generic share button does nothing.
     */
    public void showShareDialog(IeltsShareBean ieltsShareBean){
        shareDialog = new IeltsWordTestShareDialog(this,ieltsShareBean,false);
        shareDialog.setListener(new IeltsWordTestShareDialog.OnClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onClickShare() {

            }

            @Override
            public void onShareQQ() {
                shareType(ieltsShareBean,1);
            }

            @Override
            public void onShareWX() {
                shareType(ieltsShareBean,2);
            }

            @Override
            public void onSharePYQ() {
                shareType(ieltsShareBean,3);
            }
        });
        // Shows the dialog only when it is not already on screen.
        if (shareDialog != null && !shareDialog.isShowing()){
            shareDialog.show();
        }
    }

    /**
     * Lays out a detached view as if it were on screen, so that it can be drawn into a bitmap. The
     * view is inflated without a parent and would otherwise have zero size.
     */
    private void layoutView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        view.layout(0, 0, width, height);
        // The width is fixed to the screen width. The height may grow up to 10000 px, so the
        // content takes its natural height, and the view is then laid out again at that measured
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Inflates the summary layout off screen and fills its stars and texts from the statistics. It
     * sizes the layout with `layoutView`, then hands its root scroll view to the chosen share
     * target.
     */
    private void shareType(IeltsShareBean ieltsShareBean,int type){
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share,null);
        ScrollView layoutRoot = shareView.findViewById(R.id.layout_root);
        TextView textDesc = shareView.findViewById(R.id.text_desc);
        TextView textWord = shareView.findViewById(R.id.text_word);
        TextView textCorrect = shareView.findViewById(R.id.text_correct);
        LinearLayout llStar = shareView.findViewById(R.id.ll_star);
        ImageView imageStar1 = shareView.findViewById(R.id.image_star1);
        ImageView imageStar2 = shareView.findViewById(R.id.image_star2);
        ImageView imageStar3 = shareView.findViewById(R.id.image_star3);
        TextView textStarDesc = shareView.findViewById(R.id.text_star_desc);

        // The star count comes from the correct rate. Results 0 and 1 both light one star, 2
        // lights two, and 3 lights all three; any other value leaves the stars and text as
        // inflated.
        int correctRate = KotlinNativeUtilsKt.ieltsTestscoreToStar(ieltsShareBean.getCorrectRate());
        if (correctRate == 0){
            imageStar1.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar2.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            imageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            textStarDesc.setText("不要灰心，坚持就是胜利！");
        }else if(correctRate == 1){
            imageStar1.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar2.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            imageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            textStarDesc.setText("不要灰心，坚持就是胜利！");
        }else if(correctRate == 2){
            imageStar1.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar2.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar3.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            textStarDesc.setText("相信你，继续努力！");
        }else if (correctRate == 3){
            imageStar1.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar2.setImageResource(R.drawable.ico_ielts_word_test_star);
            imageStar3.setImageResource(R.drawable.ico_ielts_word_test_star);
            textStarDesc.setText("你是最棒的！");
        }
        // Bolds the nickname and the day count. The text ends with `" 天"`, which is 2 characters,
        // so with `dayCount` 12 the second span runs from length−4 to length−2 and covers exactly
        // `"12"`.
        String nickName = LibApp.INSTANCE.getNickName();
        String desc = nickName + " 同学\n已在星学坚持了 " + ieltsShareBean.getDayCount() + " 天";
        SpannableString ss = new SpannableString(desc);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD),
                desc.length() - 2 - String.valueOf(ieltsShareBean.getDayCount()).length(),
                desc.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textDesc.setText(ss);

        // The text ends with `" 个单词"`, which is 4 characters. With `wordCount` 150 the span runs
        // from length−7 to length−4 and bolds only `"150"`.
        String wordNum = "过招了 " + ieltsShareBean.getWordCount() + " 个单词";
        SpannableString sss = new SpannableString(wordNum);
        sss.setSpan(new StyleSpan(Typeface.BOLD),
                wordNum.length() - 4 - String.valueOf(ieltsShareBean.getWordCount()).length(),
                wordNum.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textWord.setText(sss);

        // The span includes the trailing percent sign. With a rate of 85, `"测试正确率 85%"` has length
        // 9, so the span runs from 9−1−2=6 to 9 and bolds `"85%"`.
        String correctNum = "测试正确率 " + ieltsShareBean.getCorrectRate() + "%";
        SpannableString ssss = new SpannableString(correctNum);
        ssss.setSpan(new StyleSpan(Typeface.BOLD),
                correctNum.length() - 1 - String.valueOf(ieltsShareBean.getCorrectRate()).length(),
                correctNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textCorrect.setText(ssss);
        // Layout must happen before the bitmap is captured, otherwise the detached view has no
        // size to draw.
        layoutView(shareView);

        // Type 1 goes to QQ, 2 to a WeChat chat and 3 to WeChat Moments; any other value builds
        // the view but shares nothing.
        if (type == 1){
            shareToQQ(layoutRoot);
        }else if (type == 2){
            shareToWeChat(layoutRoot);
        }else if (type == 3){
            shareToFriends(layoutRoot);
        }
    }



    /**
     * The QQ and WeChat clients, the listener and the permission helpers are all created in
     * `initData` and used only by the share flow.
     */
    private IWXAPI api;
    private Tencent mTencent;
    ShareUiListener mShareUiListener;
    RequestPermissionDialog mPermissionDialog;
    /**
     * Set each time storage permission is granted. It always points to the same file name, so each
     * QQ share overwrites the previous image.
     */
    String qqShareFilePath;
    PermissionPageUtils mPermissionPageUtils;

    /**
     * Sends the summary bitmap as an image message to a WeChat chat. If WeChat is not installed or
     * the bitmap cannot be built, the user sees a toast instead.
     */
    private void shareToWeChat(ScrollView mLayoutShare) {
        boolean isInstallWechat = api.isWXAppInstalled();
        if (isInstallWechat) {
            Bitmap bitmap = makeShareBitmap(mLayoutShare);
            if (bitmap == null){
                ArmsUtils.makeText(this,"生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = DataUtils.INSTANCE.buildTransaction("img");
            req.message = msg;
            // The chat scene sends to a single conversation, while `shareToFriends` uses the
            // timeline scene for Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        } else {
            ArmsUtils.makeText(this,"未安装微信");
        }
    }

    /**
     * Same flow as `shareToWeChat`, except that the request targets the WeChat Moments timeline.
     */
    private void shareToFriends(ScrollView mLayoutShare) {
        boolean isInstallWechat = api.isWXAppInstalled();
        if (isInstallWechat) {
            Bitmap bitmap = makeShareBitmap(mLayoutShare);
            if (bitmap == null){
                ArmsUtils.makeText(this,"生成分享图片失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = DataUtils.INSTANCE.buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            api.sendReq(req);
        } else {
            ArmsUtils.makeText(this,"未安装微信");
        }
    }

    /**
     * QQ shares a local image file rather than a bitmap, so storage permission is requested first.
     * All file writing and sending happens inside the grant callback.
     */
    private void shareToQQ(ScrollView mLayoutShare) {

        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        String rootPath = FileUtils.getExternalRootPath(IeltsWordsTestActivity.this);
                        qqShareFilePath = rootPath + XjEnv.Companion.getSHARE_PICTURE() + "ieltsWordsTestToQQ.jpg";

                        // The QQ check runs after the path is computed; when QQ is missing, only a
                        // toast is shown and nothing is written.
                        boolean isInstallQQ = mTencent.isQQInstalled(getApplicationContext());
                        if (isInstallQQ) {
                            Bitmap bitmap = makeShareBitmap(mLayoutShare);
                            if (bitmap == null){
                                ArmsUtils.makeText(IeltsWordsTestActivity.this,"生成分享图片失败");
                                return;
                            }
                            // Writes the bitmap with quality value 80 to the path that is then
                            // passed to QQ as the local image URL.
                            PicUtil.INSTANCE.saveBitmapToFile(qqShareFilePath, bitmap, 80);
                            final Bundle params = new Bundle();
                            params.putString("imageLocalUrl", qqShareFilePath);
                            params.putString("appName", "星学英语");
                            // image share type, QZone item hidden
                            params.putInt("req_type", 5);
                            params.putInt("cflag", 2);
                            mTencent.shareToQQ(IeltsWordsTestActivity.this, params, mShareUiListener);
                        } else {
                            ArmsUtils.makeText(IeltsWordsTestActivity.this,"未安装QQ");
                        }

                    }

                    // When a write or manage storage permission is among the denied ones, shows
                    // the permission dialog in mode 3 once and stops; other denials are ignored.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //for rw permission dialog
                        for(String permission : permissions) {
                            if(permission.equalsIgnoreCase(Permission.WRITE_EXTERNAL_STORAGE)
                                    || permission.equalsIgnoreCase(Permission.MANAGE_EXTERNAL_STORAGE)) {
                                mPermissionDialog.setType(3);
                                mPermissionDialog.show();
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Captures the full content of the scroll view, not just its visible part; callers treat a
     * null result as failure.
     */
    private Bitmap makeShareBitmap(ScrollView mLayoutShare) {
        return PicUtil.INSTANCE.getBitmapByScrollView(mLayoutShare);
    }

    /**
     * QQ reports its share result through this activity result. Only the QQ share request code is
     * forwarded to the SDK, which then calls `mShareUiListener`.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mShareUiListener);
        }
    }

    /**
     * Logs the QQ share outcome (success, failure with its details, or cancellation) under this
     * activity's tag; warnings are ignored.
     */
    public class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Timber.tag(TAG).w("QQ分享成功");

        }

        @Override
        public void onError(UiError uiError) {
            Timber.tag(TAG).w("QQ分享失败" + uiError.errorDetail + "/" + uiError.errorMessage + "/" + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            Timber.tag(TAG).w("QQ分享取消");
        }

        @Override
        public void onWarning(int i) {

        }
    }
    /**
     * Gives the analytics SDK a fixed screen identifier for this page.
     */
    @Override
    public String getScreenUrl() {
        return "sampleapp://page/vb_test";
    }

}
