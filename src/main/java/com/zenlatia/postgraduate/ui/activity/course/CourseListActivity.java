/*
 * Shows the courses under one category chosen on the previous screen. init reads the "type" key
 * and two image URLs from the launching Intent, then builds the header views and calls initDate;
 * if the type is empty it shows a toast and finishes instead. initDate runs classHomeSub on the io
 * scheduler and handles the result on the main thread. On success it builds one
 * CourseTyleList2Fragment per sub-list inside a ViewPager2, plus a MagicIndicator title row, and a
 * shared FragmentContainerHelper keeps the pager and title row in step. Every subscription goes
 * into compositeDisposable, which onDestroy clears.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.fragment.course.CourseTyleList2Fragment;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 课程展示和逻辑类
 * <p>
 * 通过FragmentStateAdapter + CourseTyleList2Fragment
 * 实现课程一个项目下的课程列表展示
 */
public class CourseListActivity extends BaseActivity {

	/**
	 * Category key sent to classHomeSub; init finishes the activity when it is null or empty.
	 */
	private String type;
	/**
	 * Image URL loaded into the title ImageView.
	 */
	private String subLeftUrlString;
	/**
	 * Header background URL; when it is empty the header is hidden instead of loaded.
	 */
	private String subRightUrlString;
	/**
	 * Collects each request's Disposable in onSubscribe so onDestroy can cancel requests still in
	 * flight, including those started by retries.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	private ImageView headBg;
	private LinearLayout rootLayout;
	private ImageView titleView;
	private MagicIndicator courseMagicIndicator;
	private ViewPager2 course2ViewPager2;
	/**
	 * Set from the response and read later by the navigator adapter's getCount and getTitleView,
	 * so it must stay in the same order as the pager's fragments.
	 */
	private List<CourseResult.CourseSubList> courseSubList;

	private View emptyCourse;
	private View netWork;
	private ViewStub viewStub;

	@Override
	protected void init() {
		// getIntentData returns true to mean the Intent data is bad.
		if (getIntentData()) {
			ToastUtils.OnlyTextToast(this, "数据错误");
			finish();
			return;
		}
		initView();
		initDate();
	}

	/**
	 * Returns true only when an Intent exists and its "type" extra is null or empty. A null Intent
	 * returns false, so init carries on.
	 */
	private boolean getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			subLeftUrlString = intent.getStringExtra("subLeftUrl");
			subRightUrlString = intent.getStringExtra("subRightUrl");
//			跳转过来的课程类型错误
			return TextUtils.isEmpty(type);
		}
		return false;
	}

	public void goBack(View view) {
		finish();
	}

	private void initView() {
		headBg = findViewById(R.id.head_bg);
		// Edits the existing layout params in place: full width, with height one third of the app
		// screen width (a 1080 px wide screen gives 360 px).
		FrameLayout.LayoutParams Layout = (FrameLayout.LayoutParams) headBg.getLayoutParams();
		Layout.width = FrameLayout.LayoutParams.MATCH_PARENT;
		Layout.height = ScreenUtils.getAppScreenWidth() / 3;

		if (!TextUtils.isEmpty(subRightUrlString)) {
			Glide.with(this).load(subRightUrlString).into(headBg);
			headBg.setVisibility(View.VISIBLE);
		} else {
			headBg.setVisibility(View.GONE);
		}

		rootLayout = findViewById(com.zenlatia.baselibrary.R.id.root_layout);
		titleView = findViewById(R.id.title);
//		左侧标题图片
		Glide.with(this).load(subLeftUrlString).into(titleView);
		// Pushes the content down by the status bar height so it starts below the status bar.
		rootLayout.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);

		courseMagicIndicator = findViewById(R.id.course_magic_indicator);

		course2ViewPager2 = findViewById(R.id.course2_view_pager2);

		course2ViewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// When the pager's first child is its inner RecyclerView, over-scroll is turned off there
		// too, because setting it on the ViewPager2 alone does not reach the scrolling child.
		View v = course2ViewPager2.getChildAt(0);
		if (v instanceof RecyclerView) {
			((RecyclerView) v).setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
//开启滑动
		course2ViewPager2.setUserInputEnabled(true);

//		网络错误
		viewStub = (ViewStub) findViewById(R.id.home_course_net_error);
		// A ViewStub can be inflated only once, so the error view is inflated here a single time
		// and afterwards only shown or hidden.
		netWork = viewStub.inflate();
		netWork.setVisibility(View.GONE);

		// Retry runs the whole request again; the new subscription is added to compositeDisposable
		// like the first one.
		netWork.findViewById(R.id.net_error_try_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initDate();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
//		课程为空
		emptyCourse = ((ViewStub) findViewById(R.id.course_list_empty)).inflate();
		emptyCourse.setVisibility(View.GONE);
	}

//	请求课程分类并创建标题栏和页面
	private void initDate() {
		RetrofitManager.getInstance().createReq(Course1Service.class).classHomeSub(type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<List<CourseResult.CourseSubList>>>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						compositeDisposable.add(disposable);
					}

					@Override
					public void onNext(BaseResponse<List<CourseResult.CourseSubList>> response) {
						// A response that is not a success changes no view, and no pages are
						// built.
						if (response.isSuccess()) {
							if (netWork != null) {
								netWork.setVisibility(View.GONE);
							}
							courseSubList = response.getData();
							// A null or empty list shows the empty view and returns before any
							// fragment or title is created.
							if (courseSubList == null || (courseSubList != null && courseSubList.size() <= 0)) {
								netWork.setVisibility(View.GONE);
								emptyCourse.setVisibility(View.VISIBLE);
								return;
							}
//							创建viewpager+fragment
							List<Fragment> fragments = new ArrayList<>();
							for (int i = 0; i < courseSubList.size(); i++) {
								fragments.add(CourseTyleList2Fragment.newInstance(courseSubList.get(i)));
							}
							//预加载
							course2ViewPager2.setOffscreenPageLimit(courseSubList.size() + 1);
							// Fragment i is built from courseSubList.get(i), so a pager position,
							// a title index and a list index all point to the same sub-list.
							ViewPagerFragmentStateAdapter viewPagerFragmentStateAdapter = new ViewPagerFragmentStateAdapter(CourseListActivity.this, fragments);
							course2ViewPager2.setAdapter(viewPagerFragmentStateAdapter);
//							动画逻辑
							final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
							CommonNavigator commonNavigator = new CommonNavigator(CourseListActivity.this);
							commonNavigator.setAdapter(new CommonNavigatorAdapter() {
								@Override
								public int getCount() {
									return courseSubList == null ? 0 : courseSubList.size();
								}

								@Override
								public IPagerTitleView getTitleView(Context context, final int index) {
									CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
									commonPagerTitleView.setContentView(R.layout.view_cource_pager_title_layout1);
									TextView titleTv = commonPagerTitleView.findViewById(R.id.pager_title_tv);
									titleTv.setText(courseSubList.get(index).name);
									commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
										@Override
										public void onSelected(int index, int totalCount) {
											// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size
											// is 14dp. Both states use the same size, and only the
											// colour and background mark the selection.
											titleTv.setTextSize(1, 14);
											titleTv.setTextColor(Color.parseColor("#FFFFFF"));
											titleTv.setBackgroundResource(R.drawable.course_head_item_select_bg);
										}

										@Override
										public void onDeselected(int index, int totalCount) {
											titleTv.setTextSize(1, 14);
											titleTv.setTextColor(Color.parseColor("#7C8190"));
											titleTv.setBackgroundResource(R.drawable.course_head_item_bg);
										}

										@Override
										public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
										}

										@Override
										public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
										}
									});
//								点击标题切换到对应的fragment
									commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Jumps to the page without smooth scrolling and tells
											// the helper straight away, so the title row updates
											// on the tap itself.
											course2ViewPager2.setCurrentItem(index, false);
											mFragmentContainerHelper.handlePageSelected(index);
											SensorsDataAutoTrackHelper.trackViewOnClick(view);
										}
									});
									return commonPagerTitleView;
								}

//						不使用指示器
								@Override
								public IPagerIndicator getIndicator(Context context) {
									// Returning null means no indicator is drawn under the titles;
									// selection shows only through the title backgrounds.
									return null;
								}
							});
							courseMagicIndicator.setNavigator(commonNavigator);
							mFragmentContainerHelper.attachMagicIndicator(courseMagicIndicator);

							course2ViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
								@Override
								public void onPageSelected(int position) {
									super.onPageSelected(position);
//								切换viewpager页面时同步标题栏
									mFragmentContainerHelper.handlePageSelected(position);
								}
							});
						}
					}

					@Override
					public void onError(Throwable throwable) {
						throwable.printStackTrace();
						if (netWork != null) {
							netWork.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear disposes every collected subscription, so no callback touches views after the
		// activity is destroyed.
		compositeDisposable.clear();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_course_list;
	}
}
