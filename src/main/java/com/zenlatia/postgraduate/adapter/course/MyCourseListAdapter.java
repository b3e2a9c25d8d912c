/*
 * Fills a course list row with the lesson count, title, introduction and price. It picks between
 * the price and study labels from the paid flag and regenerates a teacher strip with
 * circle-cropped avatars. BaseQuickAdapter invokes convert per bound row, and LoadMoreModule lets
 * the list request and append more pages.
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

public class MyCourseListAdapter extends BaseQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * The base class inflates layoutResId for each item, and convert relies on that layout holding
     * every ID it looks up.
     */
    public MyCourseListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListResult.DataBean.CourseInfoBean item) {

        helper.setText(R.id.course_list_time, item.classCount + "课节");
        helper.setText(R.id.course_list_title, item.title);
        helper.setText(R.id.course_list_info, item.introduce);
        // The raw price goes through MoneyUtil.changeFenToYuan and gets a currency sign prefix.
        // The text is set regardless of whether the label ends up visible.
        helper.setText(R.id.course_list_price, "¥" + MoneyUtil.changeFenToYuan(item.price));

        LinearLayout courseTeacherRoot = helper.findView(R.id.course_foot_list_teacher_root);

        // Visibility changes only for payed 0 (price shown) and payed 1 (study shown). Any other
        // value inherits the recycled row's state.
        if (item.payed == 0) {
            helper.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
            helper.findView(R.id.course_list_study).setVisibility(View.GONE);
        } else if (item.payed == 1) {
            helper.findView(R.id.course_list_price).setVisibility(View.GONE);
            helper.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
        }


        // Recycled rows still hold the teacher views of their last item, so they are removed
        // before the current list is added.
        if (courseTeacherRoot != null) {
            courseTeacherRoot.removeAllViews();
        }
        List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teacherInfos = item.teachers;
        for (int i = 0; i < teacherInfos.size(); i++) {
            HomeListResult.DataBean.CourseInfoBean.TeachersBean info = teacherInfos.get(i);

            if (courseTeacherRoot != null) {
                // With a null parent, the XML root layout params of the teacher item are ignored
                // and the container assigns default ones on addView.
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

                // Teachers at index 1 and up receive a 50 px left margin, so three teachers render
                // as flush, then +50, then +50.
                if (i > 0) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(50, 0, 0, 0);
                    teacherListRoot.setLayoutParams(linearParams);
                }
            }
        }
    }
}
