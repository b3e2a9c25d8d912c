/*
 * Screen for a combined course package whose id arrives as the int extra "param1". The screen
 * closes with a toast when that extra is missing. A CourseTyleList3Fragment built from that id
 * fills the container. The public update methods set the title, total price and current package
 * bean. The pay button checks that bean: it shows a toast if any course in it is already paid,
 * opens login if the user is not logged in, and otherwise opens ComposeCourseDetailsActivity with
 * the package's group id.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.fragment.course.CourseTyleList3Fragment;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ComposeCourseActivity extends BaseActivity {

    private CourseTyleList3Fragment fragment;
    private LinearLayout root;
    private TextView titleTv, allprice, imPay;
    private HomeListResult.DataBean.CourseInfoBean courseInfoBean;

    @Override
    protected void init() {
        // -1 is the default only when the extra is absent, so any supplied value, including 0,
        // continues. The return skips all view setup.
        int id = getIntent().getIntExtra("param1", -1);
        if (id == -1) {
            ToastUtils.OnlyTextToast(this, "联报id不能为空！！！");
            finish();
            return;
        }
        titleTv = findViewById(R.id.title);
        root = findViewById(R.id.root);
        // Pads the root's top by the value StatusBarUtils.getHeight returns.
        root.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);
        allprice = findViewById(R.id.allprice);
        imPay = findViewById(R.id.imPay);
        imPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a bean with at least one course has been passed to updateCourseInfoBean, a
                // tap does nothing beyond click tracking.
                if (null != courseInfoBean && null != courseInfoBean.courses && courseInfoBean.courses.size() > 0) {
                    //判断列表中有没有购买过的
                    boolean isPayed = false;
                    HomeListResult.DataBean.CourseInfoBean bean = null;
                    // Stops at the first course with payed equal to 1, leaving bean pointing at
                    // that course for the toast.
                    for (int i = 0; i < courseInfoBean.courses.size(); i++) {
                        bean = courseInfoBean.courses.get(i);
                        if (bean.payed == 1) {
                            isPayed = true;
                            break;
                        }
                    }
                    if (!isPayed) {
                        boolean isLogin = KVUtils.getBoolean("is_login");
                        if (!isLogin) {
                            startActivity(new Intent(ComposeCourseActivity.this, LoginActivity.class));
                            // Tracking is called before the early return so login-path clicks are
                            // recorded. Other paths reach the call at the end.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        Intent intent = new Intent(ComposeCourseActivity.this, ComposeCourseDetailsActivity.class);
                        // Uses the first course's id. The group id goes out twice, as int "pay_id"
                        // and as the string value for key "payGroupId" (12 becomes "12").
                        intent.putExtra("CourseId", courseInfoBean.courses.get(0).courseId);
                        intent.putExtra("Title", courseInfoBean.title);
                        intent.putExtra("pay_id", courseInfoBean.payGroupId);
                        intent.putExtra("group", 1);
                        intent.putExtra("cKey", "payGroupId");
                        intent.putExtra("CVALUE", courseInfoBean.payGroupId + "");
                        startActivity(intent);
                    } else if (null != bean) {
                        ToastUtils.OnlyTextToast(ComposeCourseActivity.this, "您已购买过" + bean.title + "，请单独购买其他课程");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        fragment = CourseTyleList3Fragment.newInstance(id);
        // Adds the fragment into the container whose id comes from the base library's resources.
        manager.beginTransaction().add(com.zenlatia.baselibrary.R.id.root_layout, fragment).commit();
    }

    public void updateTitle(String title) {
        // Guards the case where init returned early before the views were looked up.
        if (null != titleTv) {
            titleTv.setText(title);
        }
    }

    public void updateCourseInfoBean(HomeListResult.DataBean.CourseInfoBean courseInfoBean) {
        // Null arguments are ignored, so the last bean that was set stays in use for the pay
        // button.
        if (null != courseInfoBean) {
            this.courseInfoBean = courseInfoBean;
        }
    }

    public void updateAllPrice(String allPriceStr) {
        if (null != allprice) {
            allprice.setText(allPriceStr);
        }
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_compose_course;
    }
}
