/*
 * Shows the user's orders as four swipeable OrderFragment pages under a MagicIndicator tab strip.
 * Each page is paired with the title at the same index in courseSubList, so the two lists must
 * keep the same length and order. Tapping a title moves the ViewPager2. The pager's page-selected
 * callback then drives the indicator through a FragmentContainerHelper, so taps and swipes both
 * update the highlighted tab the same way. All wiring happens once, from init.
 */
package com.zenlatia.postgraduate.ui.activity.orders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlatia.baselibrary.R;
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.ui.activity.orders.fragments.OrderFragment;
import com.zenlatia.postgraduate.ui.activity.orders.views.GradientIndicator;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrdersActivity extends BaseActivity {

    private MagicIndicator courseMagicIndicator;
    /**
     * Tab titles, read by index in the navigator adapter; position i must match the fragment added
     * i-th in initView.
     */
    private List<String> courseSubList = Arrays.asList("全部订单", "待付款", "已付款", "已关闭");
    private ViewPager2 orderViewpager;

    @Override
    protected int getLayoutID() {
        return com.zenlatia.postgraduate.R.layout.activity_orders;
    }

    @Override
    protected void init() {

        initView();
    }

    /**
     * 返回
     *
     * @param view
     */
    public void goBack(View view) {
        finish();
    }


    /**
     * Builds the pager first and the indicator second, because the title click handlers and the
     * page callback both reference orderViewpager.
     */
    private void initView() {
        View rootView = findViewById(R.id.root_layout);
        // Pads the root's top by the value StatusBarUtils.getHeight returns, so content starts
        // below the status bar area.
        rootView.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);
        List<Fragment> ordersFragments = new ArrayList<>();
        // Pages are added in the same order as the titles, so the arguments -1, 0, 1 and 2 line up
        // with tab indices 0 to 3.
        ordersFragments.add(OrderFragment.newInstance(-1));
        ordersFragments.add(OrderFragment.newInstance(0));
        ordersFragments.add(OrderFragment.newInstance(1));
        ordersFragments.add(OrderFragment.newInstance(2));


        orderViewpager = findViewById(com.zenlatia.postgraduate.R.id.orderViewpager);
        orderViewpager.setUserInputEnabled(true);
        // With a limit of 4 and only four pages, every page stays alive next to the current one,
        // so switching tabs does not recreate fragments.
        orderViewpager.setOffscreenPageLimit(ordersFragments.size());
        orderViewpager.setAdapter(new ViewPagerFragmentStateAdapter(this, ordersFragments));


        courseMagicIndicator = findViewById(com.zenlatia.postgraduate.R.id.magic_indicator);
        // The helper is not attached to the pager itself; it moves the indicator only when
        // handlePageSelected is called from the pager callback below.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // courseSubList is set at construction and never reassigned, so the null branch
                // does not trigger and the count is 4.
                return courseSubList == null ? 0 : courseSubList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(courseSubList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#7C8190"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#4D4D4D"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only moves the pager; the indicator follows through the registered
                        // onPageSelected callback, not directly from this click.
                        orderViewpager.setCurrentItem(index);

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientIndicator generalPagerIndicator = new GradientIndicator(context);
                // The indicator line is 26dp wide and 2dp tall with 2dp rounded corners, converted
                // to pixels for the current display, and is given two colors.
                generalPagerIndicator.setLineWidth(UIUtil.dip2px(context, 26));
                generalPagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                generalPagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                generalPagerIndicator.setColor(Color.parseColor("#ff6394ff"), Color.parseColor("#ff9cc6ff"));
                return generalPagerIndicator;
            }
        });
        courseMagicIndicator.setNavigator(commonNavigator);
        // Attaching lets the helper's handlePageSelected animate this indicator.
        mFragmentContainerHelper.attachMagicIndicator(courseMagicIndicator);

        orderViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Forwards every page change, whether it came from a swipe or a tab tap, so the
                // indicator stays in step with the pager.
                mFragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

}
