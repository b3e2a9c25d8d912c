/*
 * Coupon center that lists the user's coupons in three swipeable tabs: usable, used and expired.
 * initView builds one CouponFragment per tab position from 0 to 2, keeps them in fragments, and
 * links the pager to a tab strip so taps and swipes select the same page. All three fragments
 * share one callback, which appends a count to the matching tab title. Each time the activity
 * restarts, every fragment's restart() is called. UpdateCouponCountCallback is declared here and
 * is also the type that ChooseCouponsActivity hands to its fragments.
 */
package com.zenlatia.postgraduate.ui.activity.coupons;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlatia.baselibrary.R;
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.ui.activity.coupons.fragments.CouponFragment;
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

/**
 * Description: 优惠卷中心
 */
public class CouponsActivity extends BaseActivity {


    private ViewPager2 couponViewpager;
    private MagicIndicator courseMagicIndicator;//切换栏

    /**
     * Base titles for usable, used and expired. Positions 0 to 2 must match the fragment arguments
     * in initView and the title indexes in the callback.
     */
    private List<String> courseSubList = Arrays.asList("可使用", "已使用","已过期");

    private CommonNavigator commonNavigator;

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected int getLayoutID() {
        // The imported R is the base library's, so this app's layout and view ids are written with
        // the full package name.
        return com.zenlatia.postgraduate.R.layout.activity_coupons;
    }


    public void goBack(View view) {
        finish();
    }
    /**
     * Kept as a field so onRestart reaches the same fragment instances the adapter shows. initView
     * clears it first, so a second call would not leave six entries.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    @Override
    protected void onRestart() {
        // onRestart runs when the activity returns from being stopped, such as coming back from
        // another screen, and not on first launch. The cast holds because initView adds only
        // CouponFragment instances.
        super.onRestart();
        if(fragments!=null)
        {
            for (int i = 0; i < fragments.size(); i++) {
                CouponFragment couponFragment= (CouponFragment) fragments.get(i);
                couponFragment.restart();
            }
        }

    }

    private void initView() {
        fragments.clear();
        // This is the base library's root_layout, padded at the top by the status bar height so
        // the content starts below the bar.
        View layout = findViewById(R.id.root_layout);
        int statusBarHeight = StatusBarUtils.getHeight(this);
        layout.setPadding(0, statusBarHeight, 0, 0);
        // The argument is the tab position and lines up with courseSubList, so index 0 is the
        // usable tab.
        CouponFragment fragment = CouponFragment.newInstance(0);//可使用
        fragment.setUpdateCouponCountCallback(updateCouponCountCallback);
        fragments.add(fragment);
        CouponFragment fragment2 = CouponFragment.newInstance(1);//已使用
        fragment2.setUpdateCouponCountCallback(updateCouponCountCallback);
        fragments.add(fragment2);
        CouponFragment fragment3 = CouponFragment.newInstance(2);//已过期
        fragment3.setUpdateCouponCountCallback(updateCouponCountCallback);
        fragments.add(fragment3);

        couponViewpager = findViewById(com.zenlatia.postgraduate.R.id.couponViewpager);
        couponViewpager.setUserInputEnabled(true);
        // With three pages, a limit of 2 keeps pages within two of the current one alive. From any
        // tab that covers all three, so no fragment is dropped while swiping.
        couponViewpager.setOffscreenPageLimit(2);
        couponViewpager.setAdapter(new ViewPagerFragmentStateAdapter(this, fragments));
        courseMagicIndicator = findViewById(com.zenlatia.postgraduate.R.id.magic_indicator);
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
        commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the three titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // Changing the page fires onPageSelected below, which updates the
                        // indicator.
                        couponViewpager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Uses GradientIndicator from the orders views package and gives it two colors,
                // where ChooseCouponsActivity uses a single-color LinePagerIndicator.
                GradientIndicator linePagerIndicator = new GradientIndicator(context);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 26));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColor(Color.parseColor("#ff6394ff"), Color.parseColor("#ff9cc6ff"));
                return linePagerIndicator;
            }
        });
        courseMagicIndicator.setNavigator(commonNavigator);
        // Without this attachment and the page-change callback below, a swipe would change the
        // page but leave the tab highlight behind.
        mFragmentContainerHelper.attachMagicIndicator(courseMagicIndicator);

        couponViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Passes the new position to the indicator so it highlights the matching title.
                mFragmentContainerHelper.handlePageSelected(position);
            }
        });

    }
    /**
     * 更新优惠卷
     */
    private UpdateCouponCountCallback updateCouponCountCallback = new UpdateCouponCountCallback() {
        @Override
        public void avliableCouponCount(int num) {
            // A count that arrives before initView, or before the navigator has created its title
            // views, is ignored rather than stored.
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
            if (commonNavigator == null)
                return;
            SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(2);
            if (simplePagerTitleView == null)
                return;
            simplePagerTitleView.setText(courseSubList.get(2) + "(" + num + ")");
        }
    };


    /**
     * 回调优惠卷个数
     */
    public interface UpdateCouponCountCallback {
        /**
         * Each method carries a count for one tab position, 0, 1 and 2 in declaration order, and
         * implementers show it in brackets after that tab's title.
         */
        void avliableCouponCount(int num);

        void unavliableCouponCount(int num);

        /**
         * ChooseCouponsActivity has no third tab, so its version of this method does nothing.
         */
        void invlidDateCouponCount(int num);
    }

}
