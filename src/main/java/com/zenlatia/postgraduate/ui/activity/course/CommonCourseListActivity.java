/*
 * Shows a paged list of courses for one course type passed in through the intent, requesting ten
 * items at a time and feeding them to the adapter's load-more module. init keeps a fixed order:
 * getPassData stores the type that getData reads, and initView creates the views and adapter that
 * initListener attaches to, before getData loads the first page. Load-more, pull-to-refresh and
 * the retry button all lead back to getData, which uses the shared pageInfo to choose between
 * replacing and appending rows. Errors on the first page show the network-error view, while errors
 * on later pages go to the load-more footer. Tapping a row opens CourseDetailsActivity with that
 * course's id and title.
 */
package com.zenlatia.postgraduate.ui.activity.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.CourseSpecificListAdapter;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.CourseService;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 普通题型
 */
public class CommonCourseListActivity extends BaseActivity {

    /**
     * Extras key whose value getPassData casts to CourseTypeInfoBean.
     */
    public static final String COURSE_KEY = "CourseTypeInfoBean";
    private ViewStub viewStub;
    private View netWork;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CourseSpecificListAdapter specificListAdapter;
    /**
     * 题型
     */
    private HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean;
    /**
     * Shared by the load-more, refresh and response callbacks. It is advanced only in the success
     * path of getData.
     */
    private final PageInfo pageInfo = new PageInfo();

    @Override
    protected void init() {
        getPassData();
        initView();
        initListener();
        getData();
    }

    private void initListener() {
        specificListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list and turns load-more off before resetting the page, so
                // the footer cannot start a second request during the reload. It is switched back
                // on when data arrives.
                specificListAdapter.setList(new ArrayList<>());
                specificListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                pageInfo.reset();
                getData();
            }
        });
        // throttleFirst drops any further taps within one second of the first, so fast double taps
        // start one request. bindUntilEvent ends the subscription when the activity is destroyed.
        RxView.clicks(netWork.findViewById(R.id.net_error_try_again))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Throwable {
                        // Hides the error view and shows the refresh spinner while the retried
                        // request runs.
                        netWork.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(true);
                        getData();
                    }
                });

        specificListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast holds because the adapter is only filled from courseInfo lists in
                // getData.
                HomeListResult.DataBean.CourseInfoBean courseInfoBean = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(CommonCourseListActivity.this, CourseDetailsActivity.class);
                intent.putExtra("CourseId", courseInfoBean.id);
                intent.putExtra("Title", courseInfoBean.title);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        CourseService courseService = RetrofitManager.getInstance().createReq(CourseService.class);
        // The first argument is always 1, and the 10 here is the same count that the size check
        // below compares against.
        courseService.courseList(1, courseTypeInfoBean.type, 10, pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> dataBeanBaseResponse) {
                        if (dataBeanBaseResponse.isSuccess()) {
                            HomeListResult.DataBean data = dataBeanBaseResponse.getData();
                            if (data != null) {
                                List<HomeListResult.DataBean.CourseInfoBean> courseInfoBeans = data.courseInfo;

                                // Load-more is enabled again after a refresh turned it off.
                                specificListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // A first-page response replaces the list and a later one appends
                                // to it, so a refresh does not stack onto old rows.
                                if (pageInfo.isFirstPage()) {
                                    specificListAdapter.setList(courseInfoBeans);
                                } else {
                                    specificListAdapter.addData(courseInfoBeans);
                                }
                                swipeRefreshLayout.setRefreshing(false);

                                // A short page means the server has no more rows. For example, 7
                                // items calls loadMoreEnd and stops paging, while exactly 10 calls
                                // loadMoreComplete so the next scroll asks for another page.
                                if (courseInfoBeans.size() < 10) {
                                    specificListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                    }
                                } else {
                                    specificListAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // Reached only on success with data, so failed or rejected
                                // requests leave pageInfo unchanged and a retry asks for the same
                                // page again.
                                pageInfo.nextPage();
                            } else {
                                // A success flag with no data is treated like a failed request.
                                onErrorCallBack(null);
                            }
                        } else {
                            // The server reported failure. The first page shows the retry view,
                            // while later pages end paging instead of offering a retry.
                            swipeRefreshLayout.setRefreshing(false);
                            if (pageInfo.isFirstPage()) {
                                netWork.setVisibility(View.VISIBLE);
                            } else {
                                specificListAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            // loadMoreFail leaves the footer in a failed state rather than ending
                            // the list, unlike the rejected-response path above.
                            specificListAdapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            netWork.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void getPassData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the intent carries no extras.
            courseTypeInfoBean = (HomeHeadResult.DataBean.CourseTypeInfoBean) bundle.get(COURSE_KEY);
        }
    }

    private void initView() {
        viewStub = findViewById(R.id.course_net_error);
        // The stub is inflated at once and hidden, so the retry button can be looked up in
        // initListener and the view shown later on error.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.course_list_swipe);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        specificListAdapter = new CourseSpecificListAdapter(R.layout.fragment_course_list_item2);
        specificListAdapter.setAnimationEnable(true);
        //自动加载更多
        specificListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //是否开启当内容不满一页时是否触发上拉加载更多回调。
        specificListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        RecyclerView courseList = findViewById(R.id.course_list_recycle);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseList.setAdapter(specificListAdapter);

        TextView textView = findViewById(R.id.course_list_title);
        // The title is changed only when a non-empty name came in. For example, the name "X"
        // becomes "考研X".
        if (courseTypeInfoBean != null && !TextUtils.isEmpty(courseTypeInfoBean.name)) {
            String string = String.format("考研%s", courseTypeInfoBean.name);
            textView.setText(string);
        }
    }

    public void onFinish(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_common_course_list;
    }

}
