/*
 * Binds each live-course entry to a recycled list row, and supports paging through the
 * LoadMoreModule interface. convert fills in the title, the first teacher's round avatar and name,
 * and the start time. It then rebuilds the row's label chips from the course's label list. Finally
 * it picks one of three button states: replay when status is 5, enter-room when
 * studentCanInRoomNow is true, and otherwise a grey not-started badge.
 */
package com.zenlatia.postgraduate.adapter.live;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.live.LiveListBean;

import java.util.List;

/**
 * 描  述： 直播课程适配器
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveListBean.DataBean.CoursesBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * layoutResId is the row layout, and it must contain every view id that convert looks up.
     */
    public LiveListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveListBean.DataBean.CoursesBean item) {
        // Called for every row that is shown; the holder may be reused from another course, so
        // every view it changes is set again here.
        holder.setText(R.id.live_list_title, item.name);

        //头像圆形裁剪
        RequestOptions options = RequestOptions.circleCropTransform();
        ImageView imageView = holder.findView(R.id.live_list_head);
        if (imageView != null) {
            // Both the avatar and the teacher name come from the first entry of teacherSetting
            // only.
            Glide.with(getContext()).load(item.teacherSetting.get(0).profilePicUrl).apply(options).into(imageView);
        }
        holder.setText(R.id.live_list_name, item.teacherSetting.get(0).name);
        // The start time string from the bean is shown after a fixed Chinese prefix, with no
        // formatting.
        holder.setText(R.id.live_list_time, "开课时间：" + item.fromTime);

        //添加标签
        List<String> liveCourseLabel = item.liveCourseLabel;
        LinearLayout linearLayout = holder.findView(R.id.live_list_labels);
        if (linearLayout != null) {
            // The row may be recycled, so its old chips must be removed first or labels from
            // earlier courses would pile up.
            linearLayout.removeAllViews();
        }
        // One LayoutParams object is shared by all chips and gives each a 10dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ConvertUtils.dp2px(10), 0, 0, 0);
        // One TextView chip is built per label, in list order; an empty list leaves the container
        // empty.
        for (int index = 0; index < liveCourseLabel.size(); index++) {
            TextView textView = new TextView(getContext());
            textView.setText(liveCourseLabel.get(index));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_9_ebf2fd);
            // The text size is given in sp, so it follows the user's font scale; padding and
            // margin are converted from dp to pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(Color.parseColor("#709DEC"));
            textView.setPadding(ConvertUtils.dp2px(7), ConvertUtils.dp2px(1), ConvertUtils.dp2px(7), ConvertUtils.dp2px(1));
            textView.setLayoutParams(layoutParams);
            if (linearLayout != null) {
                linearLayout.addView(textView);
            }
        }


        // Each branch sets both the live view and the replay view, because a recycled row keeps
        // whatever state the previous course left.
        if (item.status == 5){//回放
            holder.setGone(R.id.live_list_live,true);
            holder.setVisible(R.id.live_list_play_back,true);
            holder.setBackgroundResource(R.id.live_list_play_back,R.drawable.bg_307bfe);
            holder.setTextColor(R.id.live_list_play_back, Color.parseColor("#1F6FFF"));
            holder.setText(R.id.live_list_play_back,holder.itemView.getContext().getResources().getString(R.string.view_replay));
        }else if (item.studentCanInRoomNow){//可进直播间
            holder.setVisible(R.id.live_list_live,true);
            holder.setGone(R.id.live_list_play_back,true);
        }else {//暂未开始
            holder.setGone(R.id.live_list_live,true);
            holder.setVisible(R.id.live_list_play_back,true);
            holder.setBackgroundResource(R.id.live_list_play_back,R.drawable.bg_7c8190);
            holder.setTextColor(R.id.live_list_play_back, Color.parseColor("#7C8190"));
            holder.setText(R.id.live_list_play_back,"暂未开始");
        }
    }
}
