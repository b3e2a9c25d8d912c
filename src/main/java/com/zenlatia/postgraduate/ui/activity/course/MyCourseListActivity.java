/*
 * Paged list of the user's own courses, with pull-to-refresh and load-more. getData asks for 10
 * courses at pageInfo.page and is bound to the activity until DESTROY. The first page replaces the
 * adapter data and later pages are appended, and the page number moves forward only after a
 * non-empty page. Refresh clears the list, resets pageInfo and loads again, while the load-more
 * module calls getData when the list is scrolled to its end. A tapped item opens
 * CourseDetailsActivity, and the empty view's button posts ChangeHomeItemEvent(0) and closes this
 * screen.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.MyCourseListAdapter;
import com.zenlatia.postgraduate.bean.bus.ChangeHomeItemEvent;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 我的课程列表展示和逻辑类
 */
public class MyCourseListActivity extends BaseActivity {

	private MyCourseListAdapter myCourseListAdapter;
	/**
	 * Page cursor shared by getData and the refresh listener. It is only reset on refresh and only
	 * advanced after a successful, non-empty page.
	 */
	private final PageInfo pageInfo = new PageInfo();
	private SwipeRefreshLayout swipeRefreshLayout;

	private View emptyCourse;
	private View netWork;

	@Override
	protected void init() {
		// The order matters: initListener uses the adapter and the inflated stub views that
		// initView creates.
		initView();
		initListener();
		getData();
	}

	private void initListener() {

		myCourseListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getData();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				myCourseListAdapter.setList(new ArrayList<>());
				// Load-more is turned off while the list is cleared and pageInfo is reset, so
				// scrolling cannot start a second request; onSuccessCallBack turns it back on.
				myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(false);
				pageInfo.reset();
				getData();
			}
		});

		// throttleFirst lets only the first tap in any one second through, and bindUntilEvent
		// drops the subscription on DESTROY. The retry keeps the current page and only shows the
		// refresh spinner.
		RxView.clicks(netWork.findViewById(R.id.net_error_try_again))
				.throttleFirst(1, TimeUnit.SECONDS)
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit unit) throws Throwable {
						swipeRefreshLayout.setRefreshing(true);
						getData();
					}
				});

		RxView.clicks(emptyCourse.findViewById(R.id.course_list_try_again))
				.throttleFirst(1, TimeUnit.SECONDS)
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Consumer<Unit>() {
					@Override
					public void accept(Unit unit) throws Throwable {
						// Posts index 0 on the RxBus for whichever screen listens for
						// ChangeHomeItemEvent, then closes this list.
						RxBus.getInstance().post(new ChangeHomeItemEvent(0));
						finish();
					}
				});

		myCourseListAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

				// Items are HomeListResult.DataBean.CourseInfoBean; the id, title and payed flag
				// are passed under the keys "CourseId", "Title" and "course_type".
				HomeListResult.DataBean.CourseInfoBean item = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
				Intent intent = new Intent(MyCourseListActivity.this, CourseDetailsActivity.class);
				intent.putExtra("CourseId", item.id);
				intent.putExtra("Title", item.title);
				intent.putExtra("course_type", item.payed);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		netWork = ((ViewStub) findViewById(R.id.my_course_net_error)).inflate();
		netWork.setVisibility(View.GONE);
		emptyCourse = ((ViewStub) findViewById(R.id.my_course_list_empty)).inflate();
		emptyCourse.setVisibility(View.GONE);

		swipeRefreshLayout = findViewById(R.id.me_course_list_swipe);
		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));

		myCourseListAdapter = new MyCourseListAdapter(R.layout.fragment_course_list_item2);

		myCourseListAdapter.setAnimationEnable(true);
		myCourseListAdapter.getLoadMoreModule().setAutoLoadMore(true);
		// Load-more fires automatically at the end of the list, but not when the first page does
		// not fill the screen.
		myCourseListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

		RecyclerView recyclerView = findViewById(R.id.my_course_list_recycle);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		recyclerView.setAdapter(myCourseListAdapter);
	}

	private void getData() {
		// Page size 10 here must match the threshold of 10 below that decides whether more pages
		// exist.
		RetrofitManager.getInstance().createReq(CourseService.class).myCourseListLimit(10, pageInfo.page).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(this) {
					@Override
					public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> response) {
						if (netWork != null) {
							netWork.setVisibility(View.GONE);
						}
						if (response.isSuccess()) {
							HomeListResult.DataBean data = response.getData();
							if (data != null) {
//								本页的数据项
								List<HomeListResult.DataBean.CourseInfoBean> courseInfo = data.courseInfo;

								myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(true);
								// isFirstPage is checked before nextPage runs, so the page just
								// loaded decides between replacing the data and appending to it.
								if (pageInfo.isFirstPage()) {
									emptyCourse.setVisibility(View.GONE);
									myCourseListAdapter.setList(courseInfo);
								} else {
									myCourseListAdapter.addData(courseInfo);
								}

								swipeRefreshLayout.setRefreshing(false);

								// An empty page ends loading and, on the first page, shows the
								// empty view. It returns before nextPage, so the cursor stays
								// where it is.
								if (courseInfo.size() == 0) {
//								           没有课程了
									myCourseListAdapter.getLoadMoreModule().loadMoreEnd();
									if (pageInfo.isFirstPage()) {
										netWork.setVisibility(View.GONE);
										emptyCourse.setVisibility(View.VISIBLE);
									}
									return;
								}
								// Fewer than 10 items means this was the last page; for example, 7
								// items call loadMoreEnd. Exactly 10 calls loadMoreComplete, so
								// the next scroll to the end asks for the following page.
								if (courseInfo.size() < 10) {
									myCourseListAdapter.getLoadMoreModule().loadMoreEnd();
									if (pageInfo.isFirstPage()) {
										netWork.setVisibility(View.GONE);
									}
								} else {
									myCourseListAdapter.getLoadMoreModule().loadMoreComplete();
								}
								pageInfo.nextPage();
							}
						} else {
							swipeRefreshLayout.setRefreshing(false);
							// The server message is shown as a toast. If it matches the "no
							// courses" text on the first page, the empty view is shown instead of
							// only ending the list.
							LoginToastUtil.showCenterToast(getApplicationContext(), response.getMsg());
							myCourseListAdapter.getLoadMoreModule().loadMoreEnd();
							if (response.getMsg().equals("暂无课程,快去选课吧~") && pageInfo.isFirstPage()) {
								netWork.setVisibility(View.GONE);
								emptyCourse.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					protected void onErrorCallBack(Throwable throwable) {
						swipeRefreshLayout.setRefreshing(false);
						// A failure on a later page marks load-more as failed and keeps the items
						// already shown; a failure on the first page shows the error view.
						if (!pageInfo.isFirstPage()) {
//							加载更多失败
							myCourseListAdapter.getLoadMoreModule().loadMoreFail();
						} else {
//							请求列表失败
							netWork.setVisibility(View.VISIBLE);
							emptyCourse.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Takes a View parameter so it can be used as a click handler to close the screen.
	 */
	public void onFinish(View view) {
		finish();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_my_course_list;
	}

}
