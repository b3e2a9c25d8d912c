/*
 * Binds two kinds of rows from one course bean type, picking the layout by the bean's item type.
 * Type 0 is a single course with lesson count, price, a paid or study label and a teacher strip.
 * Type 1 is a bundle that lists up to three of its courses, with a total count and a bundle price.
 * Implementing LoadMoreModule lets the base adapter attach its load-more support. Both row types
 * clear and rebuild their dynamic child views on each bind because holders are recycled.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.util.MoneyUtil;

import java.util.List;

public class CourseListSub1Adapter extends BaseMultiItemQuickAdapter<HomeListResult.DataBean.CourseInfoBean, BaseViewHolder> implements LoadMoreModule {

    public CourseListSub1Adapter() {
        //设置Item类型对应关系
        addItemType(0, R.layout.item_body);
        addItemType(1, R.layout.item_body_compose);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeListResult.DataBean.CourseInfoBean courseInfoBean) {
        // The holder's view type comes from the registered layout mapping, so 0 and 1 here line up
        // with the constructor's addItemType calls.
        if (baseViewHolder.getItemViewType() == 0) {
            baseViewHolder.setText(R.id.course_list_time, "考研" + courseInfoBean.typeInfo.name);
            baseViewHolder.setText(R.id.course_list_title, courseInfoBean.title);
            baseViewHolder.setText(R.id.course_list_info, courseInfoBean.introduce);
            // Course and book prices are summed before conversion: 9900 and 1500 give 11400. A
            // null bookPrice counts as 0, which also avoids unboxing null.
            baseViewHolder.setText(R.id.course_list_price, "¥" + MoneyUtil.changeFenToYuan(courseInfoBean.price + (courseInfoBean.bookPrice == null ? 0 : courseInfoBean.bookPrice)));
            baseViewHolder.setText(R.id.course_course_count, courseInfoBean.classCount + "课节");
            LinearLayout linearLayout = baseViewHolder.findView(R.id.course_foot_list_teacher_root);
            // INVISIBLE keeps the hidden view's space so the row does not reflow; payed values
            // other than 0 and 1 leave the last visibility in place.
            if (courseInfoBean.payed == 0) {
                baseViewHolder.findView(R.id.course_list_price).setVisibility(View.VISIBLE);
                baseViewHolder.findView(R.id.course_list_study).setVisibility(View.INVISIBLE);
            } else if (courseInfoBean.payed == 1) {
                baseViewHolder.findView(R.id.course_list_price).setVisibility(View.INVISIBLE);
                baseViewHolder.findView(R.id.course_list_study).setVisibility(View.VISIBLE);
            }
            // Clears teacher views left over from the course this recycled holder showed before.
            if (linearLayout != null) {
                linearLayout.removeAllViews();
            }
            List<HomeListResult.DataBean.CourseInfoBean.TeachersBean> teachers = courseInfoBean.teachers;
            for (int i = 0; i < teachers.size(); i++) {
                HomeListResult.DataBean.CourseInfoBean.TeachersBean teachersBean = teachers.get(i);
                if (linearLayout != null) {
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
                    // Teachers after the first get a 50-pixel left margin, and the first stays
                    // flush.
                    if (i > 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(50, 0, 0, 0);
                        listRoot.setLayoutParams(layoutParams);
                    }
                }
            }
        } else if (baseViewHolder.getItemViewType() == 1) {
            baseViewHolder.setText(R.id.course_list_name, courseInfoBean.title);
            baseViewHolder.setText(R.id.course_list_title, courseInfoBean.name);
            TextView right_arrows = baseViewHolder.getView(R.id.course_more);
            // The arrow appears only when there are more courses than the three rows shown: 5
            // courses show it, and 3 do not.
            if (courseInfoBean.courses != null && courseInfoBean.courses.size() > 3) {
                right_arrows.setVisibility(View.VISIBLE);
            } else {
                right_arrows.setVisibility(View.INVISIBLE);
            }
            LinearLayout linearLayout = baseViewHolder.findView(R.id.course_list);
            if (courseInfoBean.courses != null && courseInfoBean.courses.size() > 0) {
                // Course rows left by a recycled holder are removed before up to three new ones
                // are added.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                }
                // maxCourse caps the rows at three, or fewer when the bundle is shorter: 5 courses
                // give 3 rows, and 2 give 2.
                int maxCourse = 3;

                if (courseInfoBean.courses.size() <= maxCourse) {
                    maxCourse = courseInfoBean.courses.size();
                }

                for (int i = 0; i < maxCourse; i++) {
                    HomeListResult.DataBean.CourseInfoBean infoBean = courseInfoBean.courses.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.compose_course_item, null);
                    TextView title = view.findViewById(R.id.title);
                    title.setText(infoBean.name);
                    TextView price = view.findViewById(R.id.price);
                    // Each row shows its own course price plus book price, the same sum used for
                    // type 0 rows.
                    price.setText("单独购买价格  ¥" + MoneyUtil.changeFenToYuan(infoBean.price + (infoBean.bookPrice == null ? 0 : infoBean.bookPrice)));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The top gap comes from a dimension resource in pixels, so it scales with
                    // screen density, unlike the raw 50-pixel teacher margins.
                    layoutParams.setMargins(0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5), 0, 0);
                    linearLayout.addView(view, layoutParams);
                }
                // The count uses the full course list, not the rows shown, so a 5-course bundle
                // reads 共5个课程 while listing only three.
                baseViewHolder.setText(R.id.count_courses, "共" + courseInfoBean.courses.size() + "个课程");
                baseViewHolder.setText(R.id.count_prices, "¥" + MoneyUtil.changeFenToYuan(courseInfoBean.allPrice));
            } else {
                linearLayout.removeAllViews();
                baseViewHolder.setText(R.id.count_courses,"共0个课程");
                baseViewHolder.setText(R.id.count_prices,"¥0.00" );
            }
        }
    }
}
