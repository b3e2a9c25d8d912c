/*
 * Shows the coupons for one course or joint payment in two swipeable tabs, available and
 * unavailable, so the user can pick one. initView reads both ids from the launching intent and
 * builds one CourseCouponFragment per tab, passing the tab position and the ids. It then links the
 * pager to a tab strip so that taps and swipes select the same page. Both fragments share one
 * callback, which appends a count in brackets to the first or second tab title. A third count has
 * no tab here and is dropped.
 */
package com.zenlatia.postgraduate.ui.activity.coupons;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.coupons.fragments.CourseCouponFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description: 选择优惠卷
 */
public class ChooseCouponsActivity extends BaseActivity {
    /**
     * Read by the title click listeners to change page, so it must be assigned before any title is
     * tapped.
     */
    private ViewPager2 couponViewpager;
    private MagicIndicator courseMagicIndicator;//切换栏
    private TextView coupon_button_action;

    /**
     * Base tab titles. Positions 0 and 1 match the fragment order in initView and the title
     * indexes the callback rewrites, so reordering one needs the others changed too.
     */
    private List<String> courseSubList = Arrays.asList("可用优惠券", "不可用优惠券");

    private CommonNavigator commonNavigator;
    /**
     * Both ids default to 0 when the launching intent has no such extra, and are passed unchanged
     * to each fragment.
     */
    private int courseId;
    private int unitePayId;//联报支付的ID
    private TextView coupon_select_prompt;
    @Override
    protected void init() {
        initView();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_coupons;
    }

    /**
     * Matches the public void (View) signature that a layout's android:onClick needs, and simply
     * closes the screen.
     */
    public void goBack(View view) {
        finish();
    }

    private void initView() {
        coupon_button_action = findViewById(R.id.coupon_button_action);
        coupon_select_prompt = findViewById(R.id.coupon_select_prompt);
        // root_layout comes from the base library's R. Its top padding is set to the status bar
        // height so the content starts below the bar.
        View layout = findViewById(com.zenlatia.baselibrary.R.id.root_layout);
        int statusBarHeight = StatusBarUtils.getHeight(this);
        layout.setPadding(0, statusBarHeight, 0, 0);

        // The course or joint payment whose coupons are listed, under the names the coupon request uses.
        courseId = getIntent().getIntExtra("courseId", 0);
        unitePayId = getIntent().getIntExtra("unitePayId", 0);
        List<Fragment> list = new ArrayList<>();
        // The first argument is the tab position, 0 here and 1 below, lining up with
        // courseSubList.
        CourseCouponFragment courseCouponFragment1 = CourseCouponFragment.newInstance(0, courseId,unitePayId);
        // The callback field is already set at this point, because field initializers run when the
        // activity is constructed, before initView.
        courseCouponFragment1.setUpdateCouponCountCallback(updateCouponCountCallback);
        list.add(courseCouponFragment1);

        CourseCouponFragment courseCouponFragment2 =
                CourseCouponFragment.newInstance(1,courseId,unitePayId);
        courseCouponFragment2.setUpdateCouponCountCallback(updateCouponCountCallback);
        list.add(courseCouponFragment2);

        couponViewpager = findViewById(R.id.couponViewpager);
        couponViewpager.setUserInputEnabled(true);
        // A limit of 2 keeps pages within two of the current one alive, which with two pages
        // covers both fragments.
        couponViewpager.setOffscreenPageLimit(2);
        couponViewpager.setAdapter(new ViewPagerFragmentStateAdapter(this, list));
        courseMagicIndicator = findViewById(R.id.magic_indicator);
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
        commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return courseSubList == null ? 0 : courseSubList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Each title starts with the base text only. If the navigator rebuilds its title
                // views, any count shown is lost until the callback fires again.
                simplePagerTitleView.setText(courseSubList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#7C8190"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#4D4D4D"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Changing the page fires onPageSelected below, which moves the indicator,
                        // so the click does not touch the indicator itself.
                        couponViewpager.setCurrentItem(index);
                        // Reports the tap to the analytics SDK.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 26));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(Color.parseColor("#ff6394ff"));
                return linePagerIndicator;
            }
        });
        courseMagicIndicator.setNavigator(commonNavigator);
        // The helper relays page selections to the attached indicator. Without the page-change
        // callback below, a swipe would change the page but leave the tab highlight behind.
        mFragmentContainerHelper.attachMagicIndicator(courseMagicIndicator);

        couponViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mFragmentContainerHelper.handlePageSelected(position);
            }
        });

    }

    /**
     * 更新优惠卷
     */
    private CouponsActivity.UpdateCouponCountCallback updateCouponCountCallback = new CouponsActivity.UpdateCouponCountCallback() {
        @Override
        public void avliableCouponCount(int num) {
            // The navigator is null until initView runs, and getPagerTitleView gives null before
            // its title views exist. An early count is therefore ignored, not kept. A num of 3
            // turns the first title into 可用优惠券(3).
            if (commonNavigator == null)
                return;
            SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(0);
            if (simplePagerTitleView == null)
                return;
            simplePagerTitleView.setText(courseSubList.get(0) + "(" + num + ")");
        }

        @Override
        public void unavliableCouponCount(int num) {
            if (commonNavigator == null)
                return;
            SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(1);
            if (simplePagerTitleView == null)
                return;
            simplePagerTitleView.setText(courseSubList.get(1) + "(" + num + ")");
        }

        @Override
        public void invlidDateCouponCount(int num) {

        }
    };

}
