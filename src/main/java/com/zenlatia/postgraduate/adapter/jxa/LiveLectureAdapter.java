/*
 * Binds a mixed live-lecture list in which each item's getItemType picks one of four layouts
 * registered in the constructor: handout files (1), a section title (2), a live course card (3)
 * and an advertisement image (4). BaseMultiItemQuickAdapter inflates the layout for each type and
 * calls convert, which casts every item to LiveLectureBean and fills the views for that type. A
 * course card shows the name, up to two labels, the avatar, the start time and a status badge. The
 * badge depends on course status, purchase status and whether students can enter the room now.
 * Because rows are recycled, the badge code resets background, icon, texts and their visibility on
 * every bind.
 */
package com.zenlatia.postgraduate.adapter.jxa;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean;
import com.zenlatia.postgraduate.util.jxa.DateFormat;
import com.zenlatia.postgraduate.util.jxa.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.jetbrains.annotations.NotNull;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LiveLectureAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Maps each item type number to its layout: 1 handout, 2 title, 3 course card, 4 ad.
     */
    public LiveLectureAdapter(ArrayList<MultiItemEntity> liveLectureBeanArrayList) {
        super(liveLectureBeanArrayList);
        addItemType(1, R.layout.item_live_lecture_ppt);
        addItemType(2, R.layout.item_live_lecture_title);
        addItemType(3, R.layout.item_rcy_live_ppt);
        addItemType(4, R.layout.item_rcy_live_ad);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        // Every item must be a LiveLectureBean whatever its type; any other MultiItemEntity throws
        // ClassCastException here.
        final LiveLectureBean liveLectureBean = ((LiveLectureBean) multiItemEntity);
        int type = liveLectureBean.getItemType();
        // Types are checked in the order 1, 2, 4, 3. Title rows (2) bind nothing, and any other
        // type binds nothing either.
        if (type == 1) {
                /*
                 * 神策埋点
                 */
            SensorsDataAPI.sharedInstance().setViewID(baseViewHolder.getView(R.id.rl_live_ppt_item), "直播中_讲义");
            TextView tv = (TextView) baseViewHolder.getView(R.id.tv_live_ppt_name);
            tv.setText(liveLectureBean.getPpt_name());
            ImageView image = baseViewHolder.getView(R.id.image_lecture_type);

            // The file type is compared case-insensitively, so PDF and pdf pick the same icon.
            // getPpt_type must not be null, and a type other than pdf, word, mp4 or ppt leaves the
            // icon as the layout or an earlier bind set it.
            if (liveLectureBean.getPpt_type().equalsIgnoreCase("pdf")) {
                image.setImageResource(R.mipmap.ico_live_lecture_pdf);
            } else if (liveLectureBean.getPpt_type().equalsIgnoreCase("word")) {
                image.setImageResource(R.mipmap.ico_live_lecture_doc);
            } else if (liveLectureBean.getPpt_type().equalsIgnoreCase("mp4")) {
                image.setImageResource(R.mipmap.ico_live_lecture_mp4);
            } else if (liveLectureBean.getPpt_type().equalsIgnoreCase("ppt")) {
                image.setImageResource(R.mipmap.ico_live_lecture_ppt);
            }
        } else if (type == 2) {

        } else if (type == 4) {
            // The ad row's own layout params are set to zero width and height, so it takes no
            // space in the list, while its image is still requested below.
            ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            ImageView adImage = baseViewHolder.getView(R.id.image_live_ad);
            // The placeholder image shows while the ad image URL loads.
            Glide.with(adImage)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.mipmap.bg_live_ad_placeholder))
                    .load(liveLectureBean.getAd_imgUrl())
                    .into(adImage);
        } else if (type == 3) {
            final CircleImageView avatarImageView = baseViewHolder.getView(R.id.iv_avatar);
            //直播标题
            final TextView titleTextView = baseViewHolder.getView(R.id.text_title);
            //直播标签
            final LinearLayout labelLinearLayout = baseViewHolder.getView(R.id.ll_label);
            //时间
            final TextView timeTextView = baseViewHolder.getView(R.id.text_time);
            //直播状态背景
            final RelativeLayout statusRelativeLayout = baseViewHolder.getView(R.id.rl_status);
            //直播状态图标
            final LottieAnimationView statusLottieAnimationView = baseViewHolder.getView(R.id.image_status);
            //直播状态文字
            final TextView statusTextView = baseViewHolder.getView(R.id.text_living);
            // Separate text for the replay and booking states; statusTextView is only shown
            // together with the live animation.
            final TextView liveStatusTextView = baseViewHolder.getView(R.id.text_live_status);

            titleTextView.setText(liveLectureBean.getCourse_name());
            // The label list must not be null and each shown element must be a String.
            // removeAllViews runs first because a recycled row still holds the labels of its
            // earlier item. At most the first two labels are shown.
            if (liveLectureBean.getCourse_liveCourseLabel().size() > 0) {
                labelLinearLayout.setVisibility(View.VISIBLE);
                labelLinearLayout.removeAllViews();
                // Each label is a TextView built in code: 10sp white text on the rectangle
                // background, 5dp side and 2dp top and bottom padding, and margins of 4dp left,
                // 10dp top and 2dp right, all converted with ViewUtil.dp2px.
                TextView textView = new TextView(labelLinearLayout.getContext());
                textView.setText(liveLectureBean.getCourse_liveCourseLabel().get(0));
                textView.setTextSize(10.0f);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackgroundResource(R.drawable.bg_rectangle_307bfe_43d1ff_50);
                textView.setPadding(ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 5), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 5), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 4), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 10), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2), 0);
                textView.setLayoutParams(layoutParams);
                labelLinearLayout.addView(textView);

                // The second label repeats the first one's styling; labels after index 1 are
                // ignored.
                if (liveLectureBean.getCourse_liveCourseLabel().size() > 1) {
                    final TextView textView1 = new TextView(labelLinearLayout.getContext());
                    textView1.setText(liveLectureBean.getCourse_liveCourseLabel().get(1));
                    textView1.setTextSize(10.0f);
                    textView1.setTextColor(Color.parseColor("#FFFFFF"));
                    textView1.setBackgroundResource(R.drawable.bg_rectangle_307bfe_43d1ff_50);
                    textView1.setPadding(ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 5), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 5), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2));
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 4), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 10), ViewUtil.dp2px(baseViewHolder.itemView.getContext(), 2), 0);
                    textView1.setLayoutParams(layoutParams1);
                    labelLinearLayout.addView(textView1);
                }
            } else {
                // Old label views stay in the layout but are hidden along with it.
                labelLinearLayout.setVisibility(View.GONE);
            }

            Glide.with(avatarImageView).load(liveLectureBean.getCourse_avatar()).into(avatarImageView);
            // The start time is shown as month, day, hour and minute; how course_fromTime is read
            // is up to DateFormat.dateFormat.
            timeTextView.setText(DateFormat.dateFormat(liveLectureBean.getCourse_fromTime(), "MM月dd日 HH:mm"));
            // The badge turns grey and shows only the replay text; no other status value is told
            // apart here.
            if (liveLectureBean.getCourse_status() == 5) {//直播已经结束
                statusRelativeLayout.setBackgroundResource(R.drawable.bg_stroke100_b3b3b3);
                statusLottieAnimationView.setVisibility(View.GONE);
                statusTextView.setVisibility(View.GONE);
                liveStatusTextView.setText("观看回放");
                liveStatusTextView.setTextColor(Color.parseColor("#B3B3B3"));
                liveStatusTextView.setVisibility(View.VISIBLE);
            } else {//直播还未结束
                // Purchase status 0 shows the red booking prompt; any other value shows the grey
                // booked text.
                if (liveLectureBean.getCourse_purchaseStatus() == 0) {
                    statusRelativeLayout.setBackgroundResource(R.drawable.bg_stroke100_ff666c);
                    statusLottieAnimationView.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.GONE);
                    liveStatusTextView.setText("立即预约");
                    liveStatusTextView.setTextColor(Color.parseColor("#ff666c"));
                    liveStatusTextView.setVisibility(View.VISIBLE);
                } else {
                    statusRelativeLayout.setBackgroundResource(R.drawable.bg_stroke100_b3b3b3);
                    statusLottieAnimationView.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.GONE);
                    liveStatusTextView.setText("已预约");
                    liveStatusTextView.setTextColor(Color.parseColor("#B3B3B3"));
                    liveStatusTextView.setVisibility(View.VISIBLE);
                }
                // This is checked after the purchase branch, so whenever students can enter the
                // room, the green live badge with the playing animation replaces either booking
                // state; statusTextView is shown and liveStatusTextView hidden.
                if (liveLectureBean.isCourse_studentCanInRoomNow()) {
                    statusRelativeLayout.setBackgroundResource(R.drawable.bg_stroke100_0cccbd);
                    statusLottieAnimationView.setVisibility(View.VISIBLE);
                    statusTextView.setText("直播中");
                    liveStatusTextView.setTextColor(Color.parseColor("#0CCCBD"));
                    statusTextView.setVisibility(View.VISIBLE);
                    liveStatusTextView.setVisibility(View.GONE);
                    // setAnimation with a string loads the Lottie JSON from the app's assets, and
                    // playAnimation starts it again on each bind.
                    statusLottieAnimationView.setAnimation("images/ico_green_living.json");
                    statusLottieAnimationView.playAnimation();
                }
            }
        }
    }
}
