/*
 * Renders a strip of course categories in which one index is drawn as selected, with a larger icon
 * and a bigger, darker label. Every other item gets the smaller, lighter style. Both branches set
 * size, margins, colour and text size, so a recycled holder never keeps the look of the other
 * state. Tapping an icon records its position as the selected index.
 */
package com.zenlatia.postgraduate.adapter.course;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseHeadTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in setCourseTypeInfo; starts empty so getItemCount returns 0 before
     * any data arrives.
     */
    private List<HomeHeadResult.DataBean.CourseTypeInfoBean> courseTypeInfo = new ArrayList<>();

    /**
     * Position of the selected item; it starts at the first item and is compared against the
     * position of each bind.
     */
    private int currentIndex = 0;

    /**
     * Only stores the index and does not notify the adapter, so rows restyle when they are next
     * bound, for example after setCourseTypeInfo.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show up
     * on the next bind.
     */
    public void setCourseTypeInfo(List<HomeHeadResult.DataBean.CourseTypeInfoBean> courseTypeInfo) {
        this.courseTypeInfo = courseTypeInfo;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_type, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemViewHolder = (ViewHolder) holder;
        itemViewHolder.textView.setText(courseTypeInfo.get(position).name);
        Glide.with(holder.itemView.getContext()).load(courseTypeInfo.get(position).url).into(itemViewHolder.imageView);
        //设置活动状态的View放大
        if (currentIndex == position) {
            // Sizes are converted from dp to pixels: at a density of 3, the 68dp selected icon is
            // 204 px and the 44dp unselected one is 132 px. The 34dp and 29dp side margins are the
            // same in both states.
            LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(ConvertUtils.dp2px(68), ConvertUtils.dp2px(68));
            layoutParamsImage.leftMargin = ConvertUtils.dp2px(34);
            layoutParamsImage.rightMargin = ConvertUtils.dp2px(29);
            itemViewHolder.imageView.setLayoutParams(layoutParamsImage);
            // The text view gets fresh wrap-content params with margins of its own.
            LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText.rightMargin = ConvertUtils.dp2px(20);
            layoutParamsText.topMargin = ConvertUtils.dp2px(1);
            itemViewHolder.textView.setLayoutParams(layoutParamsText);
            itemViewHolder.textView.setTextColor(Color.parseColor("#555B6E"));
            itemViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            // Unselected items reuse the same horizontal image margins, so only the icon size and
            // label style change between states.
            LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(ConvertUtils.dp2px(44), ConvertUtils.dp2px(44));
            layoutParamsImage.leftMargin = ConvertUtils.dp2px(34);
            layoutParamsImage.rightMargin = ConvertUtils.dp2px(29);
            itemViewHolder.imageView.setLayoutParams(layoutParamsImage);
            LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText.rightMargin = ConvertUtils.dp2px(10);
            layoutParamsText.topMargin = ConvertUtils.dp2px(5);
            itemViewHolder.textView.setLayoutParams(layoutParamsText);
            itemViewHolder.textView.setTextColor(Color.parseColor("#7C8190"));
            itemViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // Only the icon takes taps. The position is captured at bind time, and the click is
        // reported to Sensors analytics after the index is stored.
        itemViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentIndex(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {

        return courseTypeInfo.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.course_item_img);
            textView = itemView.findViewById(R.id.course_item_text);
        }
    }

}
