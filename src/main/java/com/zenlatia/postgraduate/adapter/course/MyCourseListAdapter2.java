/*
 * Binds enrolled courses into list rows that show the course type after a fixed prefix, the title,
 * the introduction, a watched-over-total lesson label, a teacher strip and a progress bar. It uses
 * no price or paid-flag handling. BaseQuickAdapter calls convert for each bound row, and
 * LoadMoreModule allows paging more items in.
 */
package com.zenlatia.postgraduate.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;

import java.util.List;

public class MyCourseListAdapter2 extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * layoutResId is the row layout inflated by the base class, and it must include the progress
     * bar, because that view is used without a null check.
     */
    public MyCourseListAdapter2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListResult.DataBean.CourseInfoBean item) {
        helper.setText(R.id.course_list_type, "考研" + item.typeInfo.name);
        helper.setText(R.id.course_list_title, item.title);
        helper.setText(R.id.course_list_info, item.introduce);
        // The label shows seeCount over classCount. For example, 3 watched of 10 lessons reads
        // "3/10".
        helper.setText(R.id.course_list_sign_count, item.seeCount + "/" + item.classCount);

        LinearLayout courseTeacherRoot = helper.findView(R.id.course_foot_list_teacher_root);
        // Previous teacher views are dropped because rows are reused. Otherwise each rebind would
        // stack another copy of the list.
        if (courseTeacherRoot != null) {
            courseTeacherRoot.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teacherInfos = item.teachers;
        for (int i = 0; i < teacherInfos.size(); i++) {
            HomeListResult.DataBean.CourseInfoBean.TeachersBean info = teacherInfos.get(i);
            if (courseTeacherRoot != null) {
                // The view is inflated without a parent, so the root's XML layout params are not
                // applied before addView.
                View teacherRoot = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_list_teacher_item, null);
                LinearLayout teacherListRoot = teacherRoot.findViewById(R.id.fragment_list_teacher_list_root);
                courseTeacherRoot.addView(teacherRoot);
                ImageView teacherAvatar = teacherRoot.findViewById(R.id.course_list_teacher_pic);
                TextView teacherName = teacherRoot.findViewById(R.id.course_list_teacher_name);
                teacherName.setText(info.name);
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(getContext()).load(info.head).apply(requestOptions).into(teacherAvatar);
                // Only teachers after the first get the 50 px left margin, which spaces
                // consecutive entries.
                if (i > 0) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(50, 0, 0, 0);
                    teacherListRoot.setLayoutParams(linearParams);
                }
            }
        }

        ProgressBar progressBar = helper.findView(R.id.course_list_progress_bar);
        // The maximum is set before the progress so the bar scales to the item's lesson count. For
        // example, max 10 with progress 3 fills 30 percent.
        progressBar.setMax(item.classCount);
        progressBar.setProgress(item.seeCount);
    }
}
