/*
 * Shows a paged list of live courses with pull-to-refresh and automatic load-more, ten courses per
 * request. pageInfo and loadUrl are shared between the list request, the refresh handler and the
 * item click. Tapping a course first asks the server to join it, then opens LiveDetailActivity
 * with a page URL built from loadUrl. At start it also fetches the user's basic info and caches
 * the numeric user id.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.live.LiveListAdapter;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.bean.live.ResultJoinCourseImmediately;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private LiveListAdapter adapter;
    /**
     * Tracks the page to request next. It advances only after a non-empty page and is reset by
     * pull-to-refresh.
     */
    private final PageInfo pageInfo = new PageInfo();
    /**
     * Set from each successful list response and later used as the base of the detail page URL.
     */
    private String loadUrl;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void init() {
        initView();
        initListener();
        getData();
        getUserData();
    }

    /**
     * Parses the user id as a long and stores it under "jxa_user_id". A non-numeric id and a
     * request error are both ignored. Unlike the other requests, it is not bound to the activity
     * lifecycle.
     */
    private void getUserData() {
        RetrofitManager.getInstance().createReq(LiveService.class)
                .getBasicInfoOfUser()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<JXAUserInfo.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<JXAUserInfo.DataBean> dataBeanBaseResponse) {
                        if (dataBeanBaseResponse.isSuccess() && dataBeanBaseResponse.getData() != null) {
                            try {
                                KVUtils.putLong("jxa_user_id", Long.parseLong(dataBeanBaseResponse.getData().userId));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the detail page whenever the request succeeds at the transport level, because the
     * response flag is not checked. For example, loadUrl "X" and courseId 5 give
     * "X?version=251&courseId=5&webview=1&liveorigin=0&token=" followed by the stored token.
     * Errors are ignored.
     */
    private void joinCourseImmediately(LiveListBean.DataBean.CoursesBean coursesBean) {
        RetrofitManager.getInstance()
                .createReq(LiveService.class)
                .joinCourseImmediately(coursesBean.courseId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultJoinCourseImmediately.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<ResultJoinCourseImmediately.DataBean> dataBeanBaseResponse) {
                        Intent intent = new Intent(LiveListActivity.this, LiveDetailActivity.class);
                        intent.putExtra("courseId", coursesBean.courseId);
                        intent.putExtra("key_url", loadUrl + "?version=251&courseId=" + coursesBean.courseId + "&webview=1&liveorigin=0&token=" + KVUtils.getString("jxa_token_key"));
                        startActivity(intent);
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Requests page pageInfo.page with 10 items. The first page replaces the list and later pages
     * append. The page size of 10 must match the thresholds below.
     */
    private void getData() {
        RetrofitManager.getInstance().createReq(LiveService.class)
                .getCoursesList(10, pageInfo.page, 1)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<LiveListBean.DataBean>>(this) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<LiveListBean.DataBean> response) {
                        if (response.isSuccess()) {
                            // Assumes a successful response always carries data.
                            loadUrl = response.getData().selfWebviewUrl;
                            List<LiveListBean.DataBean.CoursesBean> courses = response.getData().courses;
                            // Re-enables load-more, which pull-to-refresh turns off before the
                            // request.
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            if (pageInfo.isFirstPage()) {
                                adapter.setList(courses);
                            } else {
                                adapter.addData(courses);
                            }
                            refreshLayout.setRefreshing(false);
                            // An empty page returns before nextPage, so the page number is not
                            // advanced and load-more is ended.
                            if (courses.size() == 0) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                                if (pageInfo.isFirstPage()) {
                                }
                                return;
                            } else if (courses.size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                                if (pageInfo.isFirstPage()) {
                                }
                            } else {
                                // A full page of 10 lets the next scroll trigger another request.
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        } else {
                            // A response that is not a success stops the spinner and ends
                            // load-more, so no further pages are requested until a refresh.
                            refreshLayout.setRefreshing(false);
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {
                        refreshLayout.setRefreshing(false);
                        if (!pageInfo.isFirstPage()) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    private void initListener() {
        // Clears the list and resets paging before reloading. Load-more stays disabled until
        // getData's response turns it on again.
        refreshLayout.setOnRefreshListener(() -> {
            adapter.setList(new ArrayList<>());
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            pageInfo.reset();
            getData();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> getData());
        // The lambda's adapter parameter shadows the field. The item at position is cast back to a
        // course.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LiveListBean.DataBean.CoursesBean coursesBean = (LiveListBean.DataBean.CoursesBean) adapter.getData().get(position);
            LogUtil.i("onItemChildClick" + coursesBean.recordResourseUrl + coursesBean.status);
            joinCourseImmediately(coursesBean);
        });
    }

    /**
     * Auto load-more is on. It is not triggered while the list is shorter than the screen.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.live_list_swipe);
        refreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        RecyclerView recyclerView = findViewById(R.id.live_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveListAdapter(R.layout.live_list_item);
        adapter.setAnimationEnable(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes a View so it can serve as a click handler. It closes the list.
     */
    public void onFinish(View view) {
        finish();
    }
}
