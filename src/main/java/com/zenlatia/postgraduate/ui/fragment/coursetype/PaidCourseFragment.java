/*
 * Displays the user's course list, fetched ten at a time from CourseService.myCourseListLimit,
 * with pull-to-refresh, scroll-triggered load-more, a network-error view and an empty-list view.
 * onViewCreated builds the views, wires the listeners, sends the first request and then subscribes
 * to login events. Every reload path (swipe, login event, error retry) runs the same sequence:
 * clear the adapter, disable load-more, reset pageInfo, hide both overlays, call getData. The
 * adapter, pageInfo and the two overlay views are shared by all these paths. Login state is read
 * from the "is_login" flag in KVUtils.
 */
package com.zenlatia.postgraduate.ui.fragment.coursetype;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.MyCourseListAdapter2;
import com.zenlatia.postgraduate.bean.bus.ChangeHomeItemEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PaidCourseFragment extends Fragment {
    private MyCourseListAdapter2 myCourseListAdapter;
    /**
     * Holds every list request's subscription until onDestroy; busDisposable holds only the
     * login-event subscription and is cleared earlier, in onDestroyView.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CompositeDisposable busDisposable = new CompositeDisposable();
    /**
     * Page cursor sent with each request; it advances only after a non-empty successful page and
     * is reset before every full reload.
     */
    private final PageInfo pageInfo = new PageInfo();
    private View netWork;
    private View emptyCourse;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Subscription of the most recent getData call; callbacks compare their own subscription
     * against it to ignore superseded replies.
     */
    private Disposable dataDisposable;

    public static PaidCourseFragment newInstance() {
        return new PaidCourseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paid_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        getData();
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Reloads the list from the first page whenever a login event reports success, so data fetched
     * under the previous state is discarded.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        busDisposable.add(d);
                    }

                    @Override
                    public void onNext(LogResultEvent logResultEvent) {
                        if (logResultEvent.isLogin()) {
                            // Load-more is turned off before the list is emptied so the empty list
                            // cannot trigger a page request alongside the reload;
                            // onSuccessCallBack turns it back on.
                            myCourseListAdapter.setList(new ArrayList<>());
                            myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            pageInfo.reset();
                            netWork.setVisibility(View.GONE);
                            emptyCourse.setVisibility(View.GONE);
                            getData();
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

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user sees the empty view on every resume, whatever was loaded before;
        // pageInfo is left as it was.
        if (!KVUtils.getBoolean("is_login")) {
            myCourseListAdapter.setList(new ArrayList<>());
            netWork.setVisibility(View.GONE);
            emptyCourse.setVisibility(View.VISIBLE);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void initListener() {
        // With auto load-more on, this fires as the user scrolls near the end of the list and
        // requests the page pageInfo currently points to.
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
                myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                pageInfo.reset();
                netWork.setVisibility(View.GONE);
                emptyCourse.setVisibility(View.GONE);
                getData();
            }
        });
        myCourseListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                // The cast relies on the adapter holding only CourseInfoBean items, which is all
                // getData ever passes to setList or addData.
                HomeListResult.DataBean.CourseInfoBean courseInfoBean =
                        (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                intent.putExtra("CourseId", courseInfoBean.id);
                intent.putExtra("Title", courseInfoBean.title);
                // course_type is always 1 from this list.
                intent.putExtra("course_type", 1);
                startActivity(intent);
            }
        });
        emptyCourse.findViewById(R.id.course_list_try_again)
                .setOnClickListener(v -> {
                    // The same button either sends a logged-out user to the login screen (with an
                    // empty extras bundle) or, when logged in, posts ChangeHomeItemEvent(0) on the
                    // bus for another subscriber to handle.
                    boolean login = KVUtils.getBoolean("is_login");
                    if (!login) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        RxBus.getInstance().post(new ChangeHomeItemEvent(0));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void initView(View view) {
        // Each ViewStub is inflated once here and hidden straight away, so netWork and emptyCourse
        // are non-null for the rest of the view's life.
        ViewStub viewStub = view.findViewById(R.id.paid_course_net_error);
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
        viewStub = view.findViewById(R.id.paid_course_list_empty);
        emptyCourse = viewStub.inflate();
        emptyCourse.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.paid_course_list_swipe);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        myCourseListAdapter = new MyCourseListAdapter2(R.layout.fragment_course_list_item3);
        myCourseListAdapter.setAnimationEnable(true);
        myCourseListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not offered when the loaded items do not fill the screen, which pairs with
        // the short-page check in getData.
        myCourseListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        RecyclerView recyclerView = view.findViewById(R.id.paid_course_list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(myCourseListAdapter);
    }

    /**
     * Requests a page of 10 at pageInfo.page and applies the reply on the main thread. Paging
     * example: page one returns 10 items, so loadMoreComplete keeps load-more open and the page
     * advances; page two returns 4, which is appended and loadMoreEnd stops further requests. A
     * reply with 0 items ends loading and returns before nextPage, so the cursor does not move.
     */
    private void getData() {
        CourseService service = RetrofitManager.getInstance()
                .createReq(CourseService.class);
        service.myCourseListLimit(10, pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(getContext()) {
                    // Set in onSubscribe before any callback can run, so it identifies which
                    // getData call this subscriber belongs to.
                    private Disposable own;

                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> t) {
                        // A reply to a request that a later getData replaced is dropped.
                        if (own != dataDisposable) return;
                        if (netWork != null)
                            netWork.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (t.isSuccess()) {
                            HomeListResult.DataBean data = t.getData();
                            if (data != null) {
                                List<HomeListResult.DataBean.CourseInfoBean> courseInfo = data.courseInfo;
                                // Re-enables the load-more that the reload paths turned off.
                                myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // isFirstPage is checked before nextPage runs, so the first page
                                // replaces the list and later pages append to it.
                                if (pageInfo.isFirstPage()) {
                                    myCourseListAdapter.setList(courseInfo);
                                } else {
                                    myCourseListAdapter.addData(courseInfo);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // An empty first page shows the empty view; an empty later page
                                // only ends loading and keeps the items already shown.
                                if (courseInfo.size() == 0) {
                                    myCourseListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                        netWork.setVisibility(View.GONE);
                                        emptyCourse.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                                // Fewer than 10 items means the server has no further page, so
                                // load-more is ended rather than completed.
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
                            // Any unsuccessful reply ends load-more; the empty view appears only
                            // for this message and only on the first page, otherwise the list
                            // stays as it was.
                            myCourseListAdapter.getLoadMoreModule().loadMoreEnd();
                            // the server reports an empty course list through this message
                            if (t.getMsg().equals("暂无课程,快去选课吧~")) {
                                if (pageInfo.isFirstPage()) {
                                    netWork.setVisibility(View.GONE);
                                    emptyCourse.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Discards errors from superseded requests, matching the check in
                        // onSuccessCallBack.
                        if (own != dataDisposable) return;
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed later page keeps the list and lets the adapter offer its own
                        // retry; a failed first page shows the network-error view instead.
                        if (!pageInfo.isFirstPage()) {
                            myCourseListAdapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            netWork.setVisibility(View.VISIBLE);
                            // The retry listener is attached again on each first-page error,
                            // replacing the previous one, and reruns the standard reset-and-reload
                            // sequence.
                            netWork.findViewById(R.id.net_error_try_again)
                                    .setOnClickListener(v -> {
                                        myCourseListAdapter.setList(new ArrayList<>());
                                        myCourseListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                                        pageInfo.reset();
                                        netWork.setVisibility(View.GONE);
                                        emptyCourse.setVisibility(View.GONE);
                                        getData();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    });
                            // Hidden so the error view is not shown together with the empty view.
                            emptyCourse.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        own = d;
                        // Recording the subscription here marks this request as the newest, so
                        // replies to any earlier getData call are ignored from now on.
                        dataDisposable = d;
                        compositeDisposable.add(d);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The login handler touches views, so its subscription ends with the view rather than with
        // the fragment.
        busDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any pending request, so no callback reaches this fragment after destruction.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the other FragmentTrackHelper calls only report lifecycle and visibility
        // changes to the analytics tracker and do not affect the list.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
