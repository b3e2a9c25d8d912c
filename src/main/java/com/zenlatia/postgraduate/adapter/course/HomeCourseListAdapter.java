/*
 * Binds course entries for the home list. Each row shows a fixed Chinese prefix before the course
 * type name, the title, the introduction, a combined course-and-book price, the lesson count, a
 * paid or unpaid label and a rebuilt teacher strip. BaseQuickAdapter calls convert for each bound
 * row, and LoadMoreModule enables paged appending.
 */
package com.zenlatia.postgraduate.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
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

public class HomeCourseListAdapter extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * layoutResId names the row layout that the base class inflates, and every ID used in convert
     * is looked up inside it.
     */
    public HomeCourseListAdapter(int layoutResId) {
        super(layoutResId);


    }



    @Override
    protected void convert(BaseViewHolder helper, HomeListResult.DataBean.CourseInfoBean item) {

        // The text is built from typeInfo.name, so the course type must be present for each item
        // bound here.
        helper.setText(R.id.course_list_time, "考研"+item.typeInfo.name);
        helper.setText(R.id.course_list_title, item.title);
        helper.setText(R.id.course_list_info, item.introduce);
        // bookPrice is boxed and may be null, in which case it counts as 0. For example, price
        // 9900 with bookPrice null passes 9900 to changeFenToYuan, and with bookPrice 1000 it
        // passes 10900.
        helper.setText(R.id.course_list_price, "¥"+MoneyUtil.changeFenToYuan(item.price+(item.bookPrice==null?0:item.bookPrice)));
        helper.setText(R.id.course_course_count,item.classCount+"课节");
        LinearLayout courseTeacherRoot = helper.findView(R.id.course_foot_list_teacher_root);

        // Only payed values 0 and 1 toggle the two labels. Other values keep whatever visibility
        // the recycled view had.
        if(item.payed==0){
            helper.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
            helper.findView(R.id.course_list_study).setVisibility(View.GONE);
        }
        else if(item.payed==1){
            helper.findView(R.id.course_list_price).setVisibility(View.GONE);
            helper.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
        }


        // Clears teachers left over from the previous item bound to this recycled row, so the
        // strip shows only the current item's list.
        if (courseTeacherRoot != null) {
            courseTeacherRoot.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teacherInfos = item.teachers;
        // An empty list adds nothing. When the row lacks a teacher root, the loop still iterates
        // but skips every view.
        for (int i = 0; i < teacherInfos.size(); i++) {
            HomeListResult.DataBean.CourseInfoBean.TeachersBean info = teacherInfos.get(i);

            if (courseTeacherRoot != null) {
                View teacherRoot = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_list_teacher_item, null);
                LinearLayout teacherListRoot = teacherRoot.findViewById(R.id.fragment_list_teacher_list_root);
                courseTeacherRoot.addView(teacherRoot);

                ImageView teacherAvatar = teacherRoot.findViewById(R.id.course_list_teacher_pic);
                TextView teacherName = teacherRoot.findViewById(R.id.course_list_teacher_name);

                teacherName.setText(info.name);
                // Glide loads each avatar asynchronously with a circle crop into this row's image
                // view.
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(info.head)
                        .apply(requestOptions)
                        .into(teacherAvatar);

                // Skipping index 0 keeps the first teacher flush, while every later one gets a 50
                // px left margin on its inner list root.
                if (i > 0) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(50, 0, 0, 0);
                    teacherListRoot.setLayoutParams(linearParams);
                }
            }
        }

    }
}
