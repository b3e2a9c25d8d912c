/*
 * Binds one course entry to each list row: it fills the lesson count, title, introduction and
 * price, shows either the price label or the study label depending on the paid flag, and rebuilds
 * the row's teacher strip with circular avatars. BaseQuickAdapter calls convert for every row it
 * binds, and LoadMoreModule lets the list append further pages through the library's load-more
 * support.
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

public class CourseSpecificListAdapter extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * layoutResId is the row layout the base class inflates for every item, and convert expects it
     * to contain each view ID it looks up.
     */
    public CourseSpecificListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListResult.DataBean.CourseInfoBean item) {
        helper.setText(R.id.course_list_time, item.classCount + "课节");
        helper.setText(R.id.course_list_title, item.title);
        helper.setText(R.id.course_list_info, item.introduce);
        // The price is run through MoneyUtil.changeFenToYuan before the currency sign is prefixed.
        // It is filled in even when the paid branch below hides it.
        helper.setText(R.id.course_list_price, "¥" + MoneyUtil.changeFenToYuan(item.price));

        LinearLayout courseTeacherRoot = helper.findView(R.id.course_foot_list_teacher_root);

        // Only payed values 0 and 1 change visibility. Any other value leaves both labels as the
        // recycled row last had them.
        if(item.payed==0){
            helper.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
            helper.findView(R.id.course_list_study).setVisibility(View.GONE);
        }
        else if(item.payed==1){
            helper.findView(R.id.course_list_price).setVisibility(View.GONE);
            helper.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
        }


        // Rows are recycled, so teacher views from an earlier bind are removed first. Without
        // this, each rebind would append the same teachers again.
        if (courseTeacherRoot != null) {
            courseTeacherRoot.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teacherInfos = item.teachers;
        for (int i = 0; i < teacherInfos.size(); i++) {
            HomeListResult.DataBean.CourseInfoBean.TeachersBean info = teacherInfos.get(i);

            if (courseTeacherRoot != null) {
                // The view is inflated with no parent, so the XML layout params of its root are
                // not applied and addView gives it default ones.
                View teacherRoot = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_list_teacher_item, null);
                LinearLayout teacherListRoot = teacherRoot.findViewById(R.id.fragment_list_teacher_list_root);
                courseTeacherRoot.addView(teacherRoot);

                ImageView teacherAvatar = teacherRoot.findViewById(R.id.course_list_teacher_pic);
                TextView teacherName = teacherRoot.findViewById(R.id.course_list_teacher_name);

                teacherName.setText(info.name);

                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(getContext())
                        .load(info.head)
                        .apply(requestOptions)
                        .into(teacherAvatar);

                // Each teacher after the first gets a 50 px left margin on its inner list root.
                // For example, with three teachers the first sits flush and the second and third
                // are each pushed 50 px from the one before.
                if (i > 0) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(50, 0, 0, 0);
                    teacherListRoot.setLayoutParams(linearParams);
                }
            }
        }
    }
}
