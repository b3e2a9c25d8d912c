/*
 * Binds one course bean into a row of a single-layout quick adapter. Lesson count, title,
 * introduction and price go into text views, and the paid flag chooses between the price and the
 * study label. The teacher strip is rebuilt from scratch on each bind, with Glide loading each
 * avatar through one circle-crop option that all rows share.
 */
package com.zenlatia.postgraduate.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.util.MoneyUtil;

import java.util.List;

public class CourseFootListAdapter extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> {

    /**
     * Created once per adapter and reused for every teacher avatar, since the circle-crop options
     * never change between binds.
     */
    private RequestOptions options = RequestOptions.circleCropTransform();

    public CourseFootListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeListResult.DataBean.CourseInfoBean courseInfoBean) {
        baseViewHolder.setText(R.id.course_list_time,courseInfoBean.classCount + "课节");
        baseViewHolder.setText(R.id.course_list_title,courseInfoBean.title);
        baseViewHolder.setText(R.id.course_list_info,courseInfoBean.introduce);
        // Only the course price is converted here; unlike the list adapters, no book price is
        // added to it.
        baseViewHolder.setText(R.id.course_list_price,"¥"+ MoneyUtil.changeFenToYuan(courseInfoBean.price));
        LinearLayout linearLayout = baseViewHolder.findView(R.id.course_foot_list_teacher_root);
        // Only 0 and 1 are handled; any other value leaves both views as the recycled holder last
        // had them.
        if (courseInfoBean.payed == 0){
            baseViewHolder.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
            baseViewHolder.findView(R.id.course_list_study).setVisibility(View.GONE);
        } else if (courseInfoBean.payed == 1){
            baseViewHolder.findView(R.id.course_list_price).setVisibility(View.GONE);
            baseViewHolder.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
        }
        // A recycled holder still holds the previous course's teacher views, so they are cleared
        // before new ones are added; without this the strip would grow on every rebind.
        if (linearLayout != null){
            linearLayout.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teachers = courseInfoBean.teachers;
        for (int i = 0;i < teachers.size();i++){
            HomeListResult.DataBean.CourseInfoBean.TeachersBean teachersBean = teachers.get(i);
            if (linearLayout != null){
                // Inflating with a null parent drops the XML layout params of the layout's root,
                // so addView below gives it the parent's defaults.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_list_teacher_item, null);
                LinearLayout listRoot = view.findViewById(R.id.fragment_list_teacher_list_root);
                linearLayout.addView(view);
                ImageView teacherPic = view.findViewById(R.id.course_list_teacher_pic);
                TextView teacherName = view.findViewById(R.id.course_list_teacher_name);
                teacherName.setText(teachersBean.name);
                Glide.with(getContext())
                        .load(teachersBean.head)
                        .apply(options)
                        .into(teacherPic);
                // Every teacher after the first gets a 50-pixel left margin (setMargins takes raw
                // pixels); for three teachers the margins are 0, 50 and 50.
                if (i > 0){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(50, 0, 0, 0);
                    listRoot.setLayoutParams(layoutParams);
                }
            }
        }

    }

}
