/*
 * Shows a full-screen result dialog after a word test. It draws star icons for the correct rate,
 * shows bold summaries of the words and days studied, and sets up three buttons: calendar, share
 * and close. The share button opens a second dialog anchored to the bottom, and each choice in it
 * is passed on to the OnClickListener given through setListener. The click handlers are only set
 * in onCreate, which runs when the dialog is first shown; the listener can be set at any time,
 * because every callback checks it for null when it fires.
 */
package com.example.libwords.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.libwords.LibApp;
import com.example.libwords.R;
import com.example.libwords.dialogs.IeltsWordShareDialog;
import com.example.libwords.mvp.model.entity.IeltsShareBean;
import com.example.libwords.ui.activitys.IeltsCalendarActivity;
import com.example.libwords.utils.KotlinNativeUtilsKt;
import com.jess.arms.utils.ArmsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class IeltsWordTestShareDialog extends Dialog {
    /**
     * 我的日历
     */
    TextView textViewCalendar;
    /**
     * 学习描述
     */
    TextView textViewDesc;
    /**
     * 正确率
     */
    TextView textViewPercentage;
    /**
     * 学习时间
     */
    TextView textViewDay;
    /**
     * 分享
     */
    TextView textViewShare;
    /**
     * 关闭
     */
    ImageView imageViewClose;
    /**
     * 星星
     */
    LinearLayout mLayoutStar;
    /**
     * 星星提示语
     */
    TextView textViewStarDesc;
    /**
     * 是否是日历
     */
    boolean isCalendar;
    /**
     * 分享弹窗
     */
    IeltsWordShareDialog mShareDialog;

    /**
     * Supplies the correct rate, book name, level choices, word count and day count that onCreate
     * reads; it must be non-null before the dialog is shown.
     */
    IeltsShareBean shareBean;
    Context context;

    public interface OnClickListener {
        void onCancel();

        void onClickShare();

        void onShareWX();

        void onSharePYQ();

        void onShareQQ();

    }

    /**
     * Optional; when null, clicks still close the dialog or open sharing, but nothing is reported.
     */
    public OnClickListener mListener;

    /**
     * Pass isCalendar true when the dialog is opened from the calendar, so the link back to it is
     * hidden.
     */
    public IeltsWordTestShareDialog(Context context, IeltsShareBean shareBean,boolean isCalendar) {
        super(context, R.style.Dialog_CloseFragment);
        this.context = context;
        this.shareBean = shareBean;
        this.isCalendar=isCalendar;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ielts_word_test_share);
        // Touches outside are ignored, but the back key still closes the dialog because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        textViewCalendar = findViewById(R.id.text_calendar);
        SensorsDataAPI.sharedInstance().setViewID(textViewCalendar,"测试完成页面—点击日历");
        mLayoutStar = findViewById(R.id.ll_star);
        textViewDesc = findViewById(R.id.text_desc);
        textViewPercentage = findViewById(R.id.text_correct);
        textViewDay = findViewById(R.id.text_day);
        textViewShare = findViewById(R.id.button_shared);
        imageViewClose = findViewById(R.id.image_close);
        textViewStarDesc = findViewById(R.id.text_star_desc_desc);

        if (isCalendar){
            //从日历进入该页面，不需要跳转到日历
            textViewCalendar.setVisibility(View.GONE);
        }
        // The handler is set even when the calendar link is hidden; a GONE view cannot be tapped,
        // so it does no harm.
        clickCalendar();
        int starNum = KotlinNativeUtilsKt.ieltsTestscoreToStar(shareBean.getCorrectRate());
        // Filled and empty icons add up to three, e.g. starNum 2 gives two filled stars and one
        // empty star; if starNum is above 3, the empty-star loop does not run.
        int unStarNum = 3 - starNum;
        // 0 or 1 stars gets the first message, 2 stars the second, and 3 or more the third.
        if (starNum <= 1) {
            textViewStarDesc.setText("不要灰心，坚持就是胜利！");
        } else if (starNum <= 2) {
            textViewStarDesc.setText("相信你，继续努力！");
        } else {
            textViewStarDesc.setText("你是最棒的！");
        }
        // Each 50dp star gets a 7dp margin on all four sides.
        int margin = ArmsUtils.dip2px(context, 7);
        for (int i = 0; i < starNum; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ico_ielts_word_test_star);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ArmsUtils.dip2px(context, 50), ArmsUtils.dip2px(context, 50));
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            mLayoutStar.addView(imageView);
        }
        for (int j = 0; j < unStarNum; j++) {
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(R.drawable.ico_ielts_word_test_unstar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ArmsUtils.dip2px(context, 50), ArmsUtils.dip2px(context, 50));
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            mLayoutStar.addView(imageView);
        }
        String nickName=LibApp.INSTANCE.getNickName();
        String itemDesc = "";


        // With no first-level choice, the text leaves out the section part and names only the
        // book.
        if (shareBean.getFirstLevelChoice().isEmpty()) {
            itemDesc =nickName  + " 同学\n"  + "本次在《" + shareBean.getBookName() + "》中学习了 " + shareBean.getWordCount() + " 个单词";
        }else {
            itemDesc =nickName  + " 同学\n"  + "本次在《" + shareBean.getBookName() + "》的" + shareBean.getFirstLevelChoice() + shareBean.getSecondLevelChoice() +  "中学习了 " + shareBean.getWordCount() + " 个单词";

        }

        SpannableString spannableStringDesc = new SpannableString(itemDesc);
        //加粗
        spannableStringDesc.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text always ends with " 个单词" (4 chars), so the count sits right before it; e.g.
        // wordCount 25 bolds the 2 chars from length-6 to length-4.
        spannableStringDesc.setSpan(new StyleSpan(Typeface.BOLD), itemDesc.length() - 4 - String.valueOf(shareBean.getWordCount()).length(), itemDesc.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewDesc.setText(spannableStringDesc);

        textViewPercentage.setText(shareBean.getCorrectRate() + "%");
        String itemDay = "累计学习了 " + shareBean.getDayCount() + " 天";
        SpannableString spannableStringDay = new SpannableString(itemDay);
        // Same approach with the 2-char suffix " 天": dayCount 12 bolds the chars from length-4 to
        // length-2.
        spannableStringDay.setSpan(new StyleSpan(Typeface.BOLD), itemDay.length() - 2 - String.valueOf(shareBean.getDayCount()).length(), itemDay.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewDay.setText(spannableStringDay);
        clickShare();
        clickClose();

    }

    /**
     * 进入雅思日历
     */
    public void clickCalendar() {
        textViewCalendar.setOnClickListener(view -> {
            Intent intent = new Intent(context, IeltsCalendarActivity.class);
            // The day count is sent as a String extra under "dayCount".
            intent.putExtra("dayCount",shareBean.getDayCount()+"");
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void clickShare() {
        textViewShare.setOnClickListener(view -> {
            // A new share dialog is built on every tap and replaces the previous reference.
            mShareDialog = new IeltsWordShareDialog(context);
            mShareDialog.setListener(new IeltsWordShareDialog.OnClickListener() {
                @Override
                public void onShareQQ() {
                    if (mListener != null) {
                        mListener.onShareQQ();
                    }
                }

                @Override
                public void onShareWX() {
                    if (mListener != null) {
                        mListener.onShareWX();
                    }
                }

                @Override
                public void onSharePYQ() {
                    if (mListener != null) {
                        mListener.onSharePYQ();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            // The share dialog is shown first, then its window is matched to this dialog's width,
            // pinned to the bottom and animated; any exception here leaves its default placement.
            if (mShareDialog != null) {
                mShareDialog.show();
                try {
                    Window win = mShareDialog.getWindow();
                    WindowManager.LayoutParams params = win.getAttributes();
                    params.width = getWindow().getAttributes().width;
                    win.setGravity(Gravity.BOTTOM);
                    win.setAttributes(params);
                    win.setWindowAnimations(R.style.ielts_pact);
                } catch (Exception e) {
                }

            }
            // onClickShare fires after the share dialog is already on screen.
            if (mListener != null) {
                mListener.onClickShare();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    public void clickClose() {
        imageViewClose.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            // Here the listener hears onCancel before the dialog closes; on a back press the order
            // is reversed.
            cancel();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling cancels the cancelable dialog first, and onCancel is
        // reported afterwards.
        super.onBackPressed();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void show() {
        super.show();

    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
