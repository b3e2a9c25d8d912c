/*
 * Shows one course category's list of courses, fetched from CourseService.courseList in pages of
 * ten and shown in a swipe-refreshable RecyclerView that loads more at its end. onViewCreated must
 * call initView first, because it creates the swipe layout and the adapter that initListener
 * attaches to; getData then fetches the first page. Swipe refresh, a LogResultEvent from the bus,
 * and load-more all share one PageInfo. Refresh and bus events reset it, and each applied page
 * advances it. isFirstPage decides whether rows replace or append, and whether a failure shows the
 * error view or fails the load-more footer.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.annotation.SuppressLint;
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
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.HomeCourseListAdapter;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CourseTyleListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseTyleListFragment extends Fragment {

    private RecyclerView footRecycleView;
    private View netWork;
    private ViewStub viewStub;
    private CustomSwipe swipeRefreshLayout;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the course requests through doOnSubscribe so that onDestroy can cancel them. This lets
     * them outlive a destroyed view but not the fragment.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Kept apart from compositeDisposable so the bus subscription can be dropped with each view
     * while requests stay tied to the fragment.
     */
    private final CompositeDisposable busDisposable = new CompositeDisposable();
    /**
     * Shared paging cursor. getData reads page from it, and success, refresh and bus events move
     * it.
     */
    private final PageInfo pageInfo = new PageInfo();
    /**
     * Category read back from the arguments; its type field selects which courses the request
     * returns.
     */
    private HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean;
    private HomeCourseListAdapter specificListAdapter;

    public CourseTyleListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CourseTyleListFragment.
     */
    public static CourseTyleListFragment newInstance(HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean) {
        // The bean goes into the arguments Bundle, not a field, so the framework restores it when
        // it recreates the fragment. putSerializable requires the bean to be Serializable.
        CourseTyleListFragment fragment = new CourseTyleListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, courseTypeInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the bean stays null, and getData dereferences it.
        if (getArguments() != null) {
            courseTypeInfoBean = (HomeHeadResult.DataBean.CourseTypeInfoBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_tyle_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        getData(courseTypeInfoBean);
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initRxBus() {
        // A new subscription is made on every view creation, which is why onDestroyView must clear
        // busDisposable.
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the bus subscription here lets onDestroyView dispose it. The network
                        // calls in getData go to compositeDisposable, which onDestroy disposes.
                        busDisposable.add(d);
                    }

                    @Override
                    public void onNext(LogResultEvent logResultEvent) {
                        // Resetting before the reload makes getData fetch the first page, so the
                        // list is replaced rather than appended to.
                        pageInfo.reset();
                        getData(courseTypeInfoBean);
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
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from the first page; the spinner is stopped by either
                // getData callback.
                pageInfo.reset();
                getData(courseTypeInfoBean);
            }
        });

        specificListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not reset, so it requests whatever page the last success advanced
                // to.
                getData(courseTypeInfoBean);
            }
        });

        specificListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's data list directly, since initView adds no
                // header.
                HomeListResult.DataBean.CourseInfoBean dataBean = specificListAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("CourseId", dataBean.id);
                intent.putExtra("Title", dataBean.title);
                intent.putExtra("course_type", dataBean.payed);
                startActivity(intent);
            }
        });
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.course2_swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));

        viewStub = view.findViewById(R.id.home_course2_net_error);
        // The stub is inflated once, up front, and hidden. Later failures only toggle the
        // visibility of netWork, which now stands where the stub was.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);

        footRecycleView = view.findViewById(R.id.course2_foot_list);
        footRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        specificListAdapter = new HomeCourseListAdapter(R.layout.new_fragment_course_list_item);
        specificListAdapter.setAnimationEnable(true);
        // Load-more fires when the list scrolls to its end, but not while the rows do not fill the
        // screen.
        specificListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        specificListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        footRecycleView.setAdapter(specificListAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getData(HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean) {
        CourseService apiService = RetrofitManager.getInstance().createReq(CourseService.class);
        // The page size of 10 passed here must match the size check in onSuccessCallBack, or the
        // end of the list is detected wrongly.
        apiService.courseList(1, courseTypeInfoBean.type, 10, pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> t) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (t.isSuccess()) {
                            HomeListResult.DataBean data = t.getData();
                            if (data != null) {
                                List<HomeListResult.DataBean.CourseInfoBean> specificData = data.courseInfo;
                                // Load-more is turned on again for every applied page; a short
                                // page then marks the end below.
                                specificListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // The first page replaces all rows, dropping pages from before a
                                // refresh, while later pages are appended.
                                if (pageInfo.isFirstPage()) {
                                    specificListAdapter.setList(specificData);
                                } else {
                                    specificListAdapter.addData(specificData);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                netWork.setVisibility(View.GONE);


                                // A page shorter than the request means no more data. For example,
                                // 7 rows end load-more, while exactly 10 completes it and allows
                                // another request. With 20 courses in total, the third request
                                // returns 0 rows and ends it.
                                if (specificData.size() < 10) {
                                    specificListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                    }
                                } else {
                                    specificListAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // Advanced only after a page is applied. A failed or empty-bodied
                                // response leaves the page number alone, so the next attempt
                                // fetches the same page.
                                pageInfo.nextPage();
                            }
                        } else {
                            // A response that reports no success stops further load-more attempts.
                            // The refresh spinner was already stopped above.
                            specificListAdapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A later page's failure keeps the loaded rows and marks the footer
                        // failed. A first-page failure has nothing to keep, so the full error view
                        // is shown instead.
                        if (!pageInfo.isFirstPage()) {
                            specificListAdapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            netWork.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose leaves the composite usable for the next initRxBus. Without
        // clearing, each view recreation would add another subscriber, and one event would trigger
        // several reloads.
        busDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This disposes any course request in flight.
        compositeDisposable.clear();
    }

    /**
     * These overrides only forward fragment visibility changes to the analytics tracking helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
