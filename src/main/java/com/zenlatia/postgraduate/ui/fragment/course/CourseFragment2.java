/*
 * Builds a course screen whose tab strip and swipeable pages both come from one server request.
 * Once the view exists, the fragment requests head data on an IO thread and, back on the main
 * thread, turns a successful response into a page list and a matching title list, each starting
 * with a locally built recommended entry followed by one entry per course type. A MagicIndicator
 * navigator draws icon-and-text titles, and a shared FragmentContainerHelper keeps the indicator
 * in step with the ViewPager2 whether the page changes by title click or by swipe. The same
 * response fills a bottom dialog that shows a contact id and image, and whose button copies the id
 * before trying to open an external app. Lifecycle callbacks forward to an analytics helper, and
 * onDestroy cancels the pending request and dismisses the dialog.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cy.dialog.BaseDialog;
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.CourseHeadTypeAdapter;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 课程fragment
 */
public class CourseFragment2 extends Fragment {

    private CourseHeadTypeAdapter courseHeadTypeAdapter;

    /**
     * Course types from the last successful response, in server order; element i becomes both
     * title i+1 and page i+1, because position 0 is reserved for the recommended entry.
     */
    private List<HomeHeadResult.DataBean.CourseTypeInfoBean> courseTypeInfo;
    /**
     * 当前展示的tab下标
     */
    private int currentPosition;

    /**
     * ViewPager2
     */
    private ViewPager2 viewPager2;
    private MagicIndicator magicIndicator;
    /**
     * onSubscribe adds the request subscription here so that onDestroy can cancel it; clear
     * disposes what it holds but leaves the container usable.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 标签栏数据
     */
    private List<HomeHeadResult.DataBean.CourseTypeInfoBean> mDataList = new ArrayList<>();
    /**
     * 督导弹窗
     */
    private BaseDialog superintendentDialog;

    /**
     * Returns null until a successful head response has arrived and built the dialog, so callers
     * must check before showing it.
     */
    public BaseDialog getSuperintendentDialog() {
        return superintendentDialog;
    }

    /**
     * Takes no arguments; everything the screen shows is fetched later in getHeadData.
     */
    public static CourseFragment2 newInstance() {
        return new CourseFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_course2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before getHeadData, since the response callback writes into the
        // viewPager2 and magicIndicator fields that initView assigns.
        initView(view);
        initListener();
        getHeadData();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * @describe 获取头部标题数据
     */
    private void getHeadData() {
        // The request is subscribed on the IO scheduler and observed on the main thread, so onNext
        // may touch views and build dialogs directly.
        CourseService courseService = RetrofitManager.getInstance().createReq(CourseService.class);
        courseService.mainInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HomeHeadResult.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<HomeHeadResult.DataBean> response) {
                        // Unsuccessful responses are ignored: the tabs, pages and dialog stay
                        // unbuilt, and getSuperintendentDialog keeps returning null.
                        if (response.isSuccess()) {
                            courseTypeInfo = response.getData().courseTypeInfo;

                            List<Fragment> list = new ArrayList<>();
                            list.add(RecommendListFragment.newInstance());

                            // Synthetic first title paired with the RecommendListFragment page;
                            // its url is empty because its icon is a local resource chosen by
                            // index in getTitleView.
                            HomeHeadResult.DataBean.CourseTypeInfoBean courseInfo = new HomeHeadResult.DataBean.CourseTypeInfoBean();
                            courseInfo.name = "精选课程";
                            courseInfo.type = 0;
                            courseInfo.url = "";
                            // Clearing first keeps titles from piling up if this callback runs
                            // again on the same fragment.
                            mDataList.clear();
                            mDataList.add(courseInfo);

                            // Titles and pages are appended in the same loop so both lists stay
                            // aligned; with 3 course types each ends with 4 entries, index 0 being
                            // the recommended one.
                            for (int i = 0; i < courseTypeInfo.size(); i++) {
                                mDataList.add(courseTypeInfo.get(i));
                                list.add(CourseTyleListFragment.newInstance(courseTypeInfo.get(i)));
                            }

                            // The limit equals the total page count, course types plus the
                            // recommended page, so for 3 types a limit of 4 keeps every page alive
                            // while swiping.
                            viewPager2.setOffscreenPageLimit(courseTypeInfo.size() + 1);
                            if (getActivity() != null) {
                                viewPager2.setAdapter(new ViewPagerFragmentStateAdapter(CourseFragment2.this, list));
                            }

                            // One helper is shared by the title click listener and the page
                            // callback below, so the indicator follows both ways of changing page.
                            FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
                            CommonNavigator navigator = new CommonNavigator(getContext());
                            //设置adapter
                            navigator.setAdapter(new CommonNavigatorAdapter() {
                                @Override
                                public int getCount() {
                                    return mDataList == null ? 0 : mDataList.size();
                                }

                                @Override
                                public IPagerTitleView getTitleView(Context context, final int index) {
                                    // Each call builds a fresh title view from a layout holding an
                                    // icon and a text, so titles share no view state.
                                    CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);//自定义普通的标题栏，里面没有绘画过程
                                    //设置内容
                                    pagerTitleView.setContentView(R.layout.view_cource_pager_title_layout);
                                    //在这里设置图标
                                    ImageView titleImg = pagerTitleView.findViewById(R.id.pager_title_iv);//图标
                                    // A placeholder shows until Glide finishes; index 0 loads a
                                    // local drawable, while other indexes load the url of the
                                    // course type at the same position.
                                    titleImg.setImageResource(R.mipmap.ic_launcher);
                                    if (index == 0) {
                                        Glide.with(titleImg)
                                                .load(R.mipmap.cource_pager_title_recommend)
                                                .into(titleImg);
                                    } else {
                                        Glide.with(titleImg)
                                                .load(mDataList.get(index).url)
                                                .into(titleImg);
                                    }
                                    TextView titleText = pagerTitleView.findViewById(R.id.pager_title_tv);
                                    // The index of a title equals the index of its page in the
                                    // ViewPager2, which the click listener below relies on.
                                    titleText.setText(mDataList.get(index).name);
                                    //切换监听的部分
                                    pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                                        @Override
                                        public void onSelected(int index, int totalCount) {
                                            // Selected titles use the darker color at 16dp in
                                            // bold; onDeselected restores the lighter color at
                                            // 14dp in normal weight, keeping the current typeface
                                            // family in both cases.
                                            titleText.setTextColor(Color.parseColor("#4D4D4D"));
                                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
                                        }

                                        @Override
                                        public void onDeselected(int index, int totalCount) {
                                            titleText.setTextColor(Color.parseColor("#7C8190"));
                                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                            titleText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
                                        }

                                        @Override
                                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                                            // The icon shrinks linearly from 1.3 to 0.8 as its
                                            // title is left: at leavePercent 0.4 the scale is 1.3
                                            // - 0.2 = 1.1, and at 1.0 it reaches 0.8.
                                            titleImg.setScaleX(1.3f + -0.49999994f * (leavePercent));
                                            titleImg.setScaleY(1.3f + -0.49999994f * (leavePercent));
                                        }

                                        @Override
                                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                                            // The mirror of onLeave: the icon grows from 0.8 to
                                            // 1.3, so at enterPercent 0.6 the scale is 0.8 + 0.3 =
                                            // 1.1, and a fully entered title ends at 1.3.
                                            titleImg.setScaleX(0.8f + 0.49999994f * (enterPercent));
                                            titleImg.setScaleY(0.8f + 0.49999994f * (enterPercent));
                                        }
                                    });
                                    //点击监听事件
                                    pagerTitleView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Jumps without smooth scrolling, then moves the
                                            // indicator at once; the pager also reports the new
                                            // page to onPageSelected, so the helper receives the
                                            // same position again.
                                            viewPager2.setCurrentItem(index, false);
                                            mFragmentContainerHelper.handlePageSelected(index);
                                            // Reports the click to the analytics library after the
                                            // page switch.
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    return pagerTitleView;
                                }

                                @Override
                                public IPagerIndicator getIndicator(Context context) {
                                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                                    // MODE_EXACTLY draws the line at the fixed 15dp width set next
                                    // rather than at the width of the title.
                                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                    indicator.setLineWidth(UIUtil.dip2px(context, 15d));
                                    indicator.setColors(Color.parseColor("#307BFE"));
                                    return indicator;
                                }
                            });


                            magicIndicator.setNavigator(navigator);
                            // Attaching lets every handlePageSelected call on the helper move this
                            // indicator.
                            mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
                            // Swipes reach the indicator only through this callback; without it
                            // the indicator would follow title clicks alone.
                            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                @Override
                                public void onPageSelected(int position) {
                                    super.onPageSelected(position);
                                    mFragmentContainerHelper.handlePageSelected(position);
                                }
                            });

                            //督导 微信号 弹窗
                            superintendentDialog = new BaseDialog(getContext())
                                    .contentView(R.layout.home_wei_chart_dialog)
                                    .cancelable(true)//设置点击返回键是否消失
                                    .canceledOnTouchOutside(true)//设置点击屏幕外是否消失
                                    .gravity(Gravity.BOTTOM)
                                    .layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                    .animType(BaseDialog.AnimInType.BOTTOM);
                            // The dialog is built from its layout at this point, so its child
                            // views can be looked up right away.
                            TextView weiChartNumber = superintendentDialog.findViewById(R.id.copy_wei_chart_number);

                            // When adInfo is absent, the id text and image keep whatever the
                            // layout defines, and the copy button below copies nothing.
                            if (response.getData().adInfo != null) {
                                weiChartNumber.setText(String.format("微信号：%s", response.getData().adInfo.teacherWX));

                                ImageView weiChartImg = superintendentDialog.findViewById(R.id.copy_wei_chart_pic);
                                Glide.with(getContext())
                                        .load(response.getData().adInfo.image2)
                                        .into(weiChartImg);
                            }


                            Button copyWeiChartBtn = superintendentDialog.findViewById(R.id.copy_wei_chart_button);
                            copyWeiChartBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The clipboard is written before the launch attempt, so the
                                    // id stays copied even if the app cannot be opened.
                                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (response.getData().adInfo != null) {
                                        cmb.setPrimaryClip(ClipData.newPlainText("weiChart", response.getData().adInfo.teacherWX));
                                    }
                                    // Starts the launcher activity of the package named in the
                                    // ComponentName in a new task; if that app is not installed,
                                    // startActivity throws ActivityNotFoundException and the catch
                                    // shows the install prompt instead of the success toast.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(cmp);
                                        startActivity(intent);
                                        LoginToastUtil.showCenterToast(getContext().getApplicationContext(), getResources().getString(R.string.copy_successfully2));
                                    } catch (ActivityNotFoundException e) {
                                        LoginToastUtil.showCenterToast(getContext().getApplicationContext(), "请先安装微信");
                                    }
                                    // The dialog is dismissed in both outcomes, after the toast
                                    // has been shown.
                                    superintendentDialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 页面初始化
     */
    private void initView(View view) {
        // The head list scrolls horizontally through its LinearLayoutManager.
        RecyclerView headTypeRv = view.findViewById(R.id.course2_head_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        headTypeRv.setLayoutManager(linearLayoutManager);
        headTypeRv.setAdapter(courseHeadTypeAdapter = new CourseHeadTypeAdapter());

        viewPager2 = view.findViewById(R.id.course2_view_pager2);
        viewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // ViewPager2 hosts its pages in an inner RecyclerView at child 0, so the over-scroll
        // setting is also applied there; the instanceof check skips any other child type.
        View recyclerView = viewPager2.getChildAt(0);
        if (recyclerView instanceof RecyclerView) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Swiping stays enabled, so pages change by gesture as well as by title click.
        viewPager2.setUserInputEnabled(true);

        magicIndicator = view.findViewById(R.id.course_magic_indicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the head request keeps a late response from building views or a dialog on a
        // destroyed fragment.
        compositeDisposable.clear();
        // The dialog exists only after a successful response, hence the null check before
        // dismissing.
        if (superintendentDialog != null) {
            superintendentDialog.dismiss();
        }
    }

    /**
     * 监听事件
     */
    private void initListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override below only forwards its event to the analytics fragment tracker
        // after calling super.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause events are reported so the tracker can end its page view.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume events are reported so the tracker can start a page view.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
