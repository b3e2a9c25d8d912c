/*
 * Shows a paged, pull-to-refresh list of live courses, and opens a course's detail page after
 * joining it. onViewCreated wires the views first, then sends the first request, then hooks up
 * refresh, load-more, item clicks and a login event from RxBus. getData, the refresh handler, the
 * retry button and the login event all work through the shared pageInfo, which decides whether a
 * response replaces or extends the list. List and join requests are held in compositeDisposable,
 * which is cleared in onDestroy; the bus subscription is held in busDisposable, which is cleared
 * in onDestroyView.
 */
package com.zenlatia.postgraduate.ui.fragment.coursetype;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.live.LiveListAdapter;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.bean.live.ResultJoinCourseImmediately;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.activity.live.LiveDetailActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用课程的页面
 */
public class CommonCourseFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveListAdapter adapter;
    private ViewStub viewStub;
    private View netWork;
    /**
     * Shared paging cursor: getData reads its page, each non-empty success advances it, and
     * refresh and retry reset it; isFirstPage decides between replacing and appending.
     */
    private final PageInfo pageInfo = new PageInfo();
    /**
     * Holds the list and join requests so that onDestroy can dispose any that are still in flight.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds only the login-event subscription, which is tied to the view's lifetime rather than
     * the fragment's.
     */
    private final CompositeDisposable busDisposable = new CompositeDisposable();
    /**
     * Base address of the detail web page, taken from the latest successful list response and
     * reused by joinCourseImmediately.
     */
    private String loadUrl;

    public CommonCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment CommonCourseFragment.
     */
    public static CommonCourseFragment newInstance() {
        return new CommonCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_common_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: getData and initListener use refreshLayout and adapter, and
        // getData touches them synchronously when no token is stored.
        initView(view);
        getData();
        initListener();
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Without a token no request is made and the refresh and load-more states are ended. Each request asks
     * for 10 items of page pageInfo.page.
     */
    private void getData() {
        String token = KVUtils.getString("jxa_token_key");
        // Ending the spinner and marking load-more as failed keeps the UI from waiting on a
        // request that is never sent; a login event can trigger the request later.
        if (TextUtils.isEmpty(token)) {
            refreshLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            return;
        }
        LiveService liveService = RetrofitManager.getInstance().createReq(LiveService.class);
        Observable<BaseResponse<LiveListBean.DataBean>> observable = liveService.getCoursesList(10,
                pageInfo.page, 1);
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // where the adapter and views can be touched.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<LiveListBean.DataBean>>(getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<LiveListBean.DataBean> dataBeanBaseResponse) {
                        if (dataBeanBaseResponse.isSuccess()) {
                            if (netWork != null) {
                                netWork.setVisibility(View.GONE);
                            }
                            // Stored on every success, so the join flow builds its detail URL from
                            // the latest server value.
                            loadUrl = dataBeanBaseResponse.getData().selfWebviewUrl;
                            List<LiveListBean.DataBean.CoursesBean> coursesBeans = dataBeanBaseResponse.getData().courses;
                            // Refresh and retry turn load-more off while the list is emptied and
                            // reloaded; a page that arrives turns it back on.
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            // The first page replaces the adapter contents so that no stale rows
                            // survive a refresh; later pages are appended.
                            if (pageInfo.isFirstPage()) {
                                adapter.setList(coursesBeans);
                            } else {
                                adapter.addData(coursesBeans);
                            }
                            refreshLayout.setRefreshing(false);
                            // With 10 items per request: 0 items ends loading and returns without
                            // advancing the page; 7 items ends loading but still advances; exactly
                            // 10 marks the load complete so that scrolling can fetch the next
                            // page.
                            if (coursesBeans.size() == 0) {
                                pageInfo.isFirstPage();
                                adapter.getLoadMoreModule().loadMoreEnd();
                                return;
                            } else if (coursesBeans.size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                                pageInfo.isFirstPage();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            pageInfo.nextPage();
                        } else {
                            // A reply marked unsuccessful stops paging and, unlike a failed
                            // request, leaves the network error view as it is.
                            refreshLayout.setRefreshing(false);
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // loadMoreFail applies only to appending; when the first page fails, the
                        // error view below and the stopped spinner are the only feedback.
                        if (!pageInfo.isFirstPage()) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (netWork != null) {
                            netWork.setVisibility(View.VISIBLE);
                            // Retry mirrors the pull-to-refresh handler: empty the list, disable
                            // load-more, reset paging and request again.
                            netWork.findViewById(R.id.net_error_try_again).setOnClickListener(view -> {
                                adapter.setList(new ArrayList<>());
                                adapter.getLoadMoreModule().setEnableLoadMore(false);
                                pageInfo.reset();
                                getData();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                        }
                    }
                });
    }

    private void initRxBus() {
        // Events are delivered on the main thread because getData may update the spinner and the
        // adapter directly.
        RxBus.getInstance().toObservable(LogForKaoYanResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogForKaoYanResultEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        busDisposable.add(d);
                    }

                    @Override
                    public void onNext(LogForKaoYanResultEvent logResultEvent) {
                        // Logging in supplies the token whose absence made getData return early,
                        // so the list is requested now; pageInfo is not reset, so the page number
                        // is whatever the last success left.
                        if (logResultEvent.isLogin()) {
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

    private void initListener() {
        refreshLayout.setOnRefreshListener(() -> {
            adapter.setList(new ArrayList<>());
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            pageInfo.reset();
            getData();
        });
        // Load-more reuses getData; the page it fetches comes from pageInfo, which the previous
        // success already advanced.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::getData);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter holds only the CoursesBean items that getData passed to setList and
            // addData, so this cast matches its contents.
            LiveListBean.DataBean.CoursesBean coursesBean = (LiveListBean.DataBean.CoursesBean) adapter.getData().get(position);
            // Login is judged here by the stored is_login flag, while getData checks the stored
            // token instead.
            if (KVUtils.getBoolean("is_login")) {
                //已经登陆，加入课程
                joinCourseImmediately(coursesBean);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void joinCourseImmediately(LiveListBean.DataBean.CoursesBean coursesBean) {
        LiveService liveService = RetrofitManager.getInstance().createReq(LiveService.class);
        // Joins the course on the server first; the detail screen opens only from the success
        // callback.
        Observable<BaseResponse<ResultJoinCourseImmediately.DataBean>> observable = liveService.joinCourseImmediately(coursesBean.courseId);
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultJoinCourseImmediately.DataBean>>(getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultJoinCourseImmediately.DataBean> dataBeanBaseResponse) {
                        Intent intent = new Intent(getContext(), LiveDetailActivity.class);
                        intent.putExtra("courseId", coursesBean.courseId);
                        // The URL is loadUrl plus a query of fixed version, webview and liveorigin
                        // values, the course id, and the token read at click time, e.g.
                        // base?version=251&courseId=42&webview=1&liveorigin=0&token=<stored
                        // token>.
                        intent.putExtra("key_url", loadUrl + "?version=251"
                                + "&courseId=" + coursesBean.courseId
                                + "&webview=1"
                                + "&liveorigin=0"
                                + "&token=" + KVUtils.getString("jxa_token_key"));
                        startActivity(intent);
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }
                });
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.common_course_swipe);
        refreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        recyclerView = view.findViewById(R.id.common_course_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter renders each course with live_list_item, and its load-more module drives the
        // paging in getData.
        adapter = new LiveListAdapter(R.layout.live_list_item);
        adapter.setAnimationEnable(true);
        // Auto load-more fetches the next page as the user nears the end, but not while the rows
        // fail to fill the screen, so a short first page does not trigger extra requests.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setAdapter(adapter);

        viewStub = view.findViewById(R.id.home_course_net_error);
        // The stub is inflated at once and hidden, so netWork is ready for getData to show on
        // error; a ViewStub can be inflated only once.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The RxBus subscription is made again in onViewCreated when the view is recreated.
        busDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the requests, but leaves the container usable.
        compositeDisposable.clear();
    }

    /**
     * The remaining overrides only forward lifecycle and visibility changes to the analytics
     * FragmentTrackHelper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
