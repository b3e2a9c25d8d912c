/*
 * Binds single-course rows from one layout passed in by the caller. It fills in the category,
 * title, introduction, combined price and lesson count, and switches between the price and study
 * labels by paid status. The teacher strip is rebuilt on each bind with circle-cropped Glide
 * avatars. Implementing LoadMoreModule lets the base adapter attach its load-more support.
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
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.util.MoneyUtil;

import java.util.List;

public class CourseListSubAdapter extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {

    public CourseListSubAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeListResult.DataBean.CourseInfoBean courseInfoBean) {
        // The category label is the bean's type name prefixed with 考研, so typeInfo must be set on
        // every bean.
        baseViewHolder.setText(R.id.course_list_time, "考研" + courseInfoBean.typeInfo.name);
        baseViewHolder.setText(R.id.course_list_title, courseInfoBean.title);
        baseViewHolder.setText(R.id.course_list_info, courseInfoBean.introduce);
        // A null bookPrice is treated as 0 before it is added to price, so a course priced 4900
        // with no book price converts 4900.
        baseViewHolder.setText(R.id.course_list_price, "¥" + MoneyUtil.changeFenToYuan(courseInfoBean.price + (courseInfoBean.bookPrice == null ? 0 : courseInfoBean.bookPrice)));
        baseViewHolder.setText(R.id.course_course_count, courseInfoBean.classCount + "课节");
        LinearLayout linearLayout = baseViewHolder.findView(R.id.course_foot_list_teacher_root);
        // Hidden views use INVISIBLE so the row keeps its width either way; other payed values
        // leave the visibility the recycled holder already had.
        if (courseInfoBean.payed == 0) {
            baseViewHolder.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
            baseViewHolder.findView(R.id.course_list_study).setVisibility(View.INVISIBLE);
        } else if (courseInfoBean.payed == 1) {
            baseViewHolder.findView(R.id.course_list_price).setVisibility(View.INVISIBLE);
            baseViewHolder.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
        }
        // Removing the old teacher views first keeps a recycled row from also showing the previous
        // course's teachers.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teachers = courseInfoBean.teachers;
        for (int i = 0; i < teachers.size(); i++) {
            HomeListResult.DataBean.CourseInfoBean.TeachersBean teachersBean = teachers.get(i);
            if (linearLayout != null) {
                // Each teacher gets a freshly inflated item. With a null parent, the XML params of
                // its root are dropped and addView supplies defaults.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_list_teacher_item, null);
                LinearLayout listRoot = view.findViewById(R.id.fragment_list_teacher_list_root);
                linearLayout.addView(view);
                ImageView teacherPic = view.findViewById(R.id.course_list_teacher_pic);
                TextView teacherName = view.findViewById(R.id.course_list_teacher_name);
                teacherName.setText(teachersBean.name);
                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(teachersBean.head)
                        .apply(options)
                        .into(teacherPic);
                // Only teachers after the first get the 50-pixel left margin, so two teachers have
                // margins of 0 and 50.
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(50, 0, 0, 0);
                    listRoot.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
