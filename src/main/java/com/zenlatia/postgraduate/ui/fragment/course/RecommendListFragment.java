/*
 * Shows recommended courses from CourseService.homeRecommendList in pages of ten, in the same
 * swipe-refresh and load-more layout as the category list. It takes no arguments. onViewCreated
 * builds the views and adapter, hooks listeners to them, loads the first page, and then subscribes
 * to LogResultEvent. Swipe refresh and bus events reset the shared PageInfo and reload, while
 * load-more fetches the current page. A single CompositeDisposable holds the bus subscription and
 * is cleared both when the view is destroyed and when the fragment is destroyed.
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
 * Use the {@link RecommendListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecommendListFragment extends Fragment {

    private RecyclerView footRecycleView;
    private View netWork;
    private ViewStub viewStub;
    private CustomSwipe swipeRefreshLayout;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Receives the bus subscription from initRxBus. getData does not add its requests here.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Paging cursor shared by refresh, load-more and bus reloads.
     */
    private final PageInfo pageInfo = new PageInfo();
    private HomeCourseListAdapter specificListAdapter;

    public RecommendListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RecommendListFragment.
     */
    public static RecommendListFragment newInstance() {
        // No arguments are set, since the recommended list needs no category.
        RecommendListFragment fragment = new RecommendListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @SuppressLint("NotifyDataSetChanged")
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
        getData();
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initRxBus() {
        // Each view creation subscribes again, so onDestroyView clears the previous subscription
        // first.
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The bus subscription is collected here so that onDestroyView can dispose it.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LogResultEvent logResultEvent) {
                        // Starts over at the first page so the reload replaces the list.
                        pageInfo.reset();
                        getData();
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
                // A pull-down restarts paging; the spinner is stopped in getData's callbacks.
                pageInfo.reset();
                getData();
            }
        });

        specificListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the page advanced by the last success.
                getData();
            }
        });

        specificListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position maps straight into the adapter's data list because no header is added.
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
        // Inflated once and hidden. Afterwards only netWork's visibility changes.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);

        footRecycleView = view.findViewById(R.id.course2_foot_list);
        footRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        specificListAdapter = new HomeCourseListAdapter(R.layout.new_fragment_course_list_item);
        specificListAdapter.setAnimationEnable(true);
        specificListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Auto load-more triggers at the list end, but not while the rows do not fill the screen.
        specificListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        footRecycleView.setAdapter(specificListAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getData() {
        CourseService apiService = RetrofitManager.getInstance().createReq(CourseService.class);
        // The page size of 10 here is the number the short-page check below compares against.
        apiService.homeRecommendList(10, pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> t) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (t.isSuccess()) {
                            HomeListResult.DataBean data = t.getData();
                            if (data != null) {
                                List<HomeListResult.DataBean.CourseInfoBean> specificData = data.courseInfo;
                                specificListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                if (pageInfo.isFirstPage()) {
                                    // The error view is only ever shown by a first-page failure,
                                    // so only a first-page success needs to hide it.
                                    netWork.setVisibility(View.GONE);
                                    specificListAdapter.setList(specificData);
                                } else {
                                    specificListAdapter.addData(specificData);
                                }
                                swipeRefreshLayout.setRefreshing(false);


                                // For example, fewer than 10 rows, such as 4, end load-more; a
                                // full page of 10 leaves it open for one more request, which may
                                // return none.
                                if (specificData.size() < 10) {
                                    specificListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                    }
                                } else {
                                    specificListAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // Only a page that was applied moves the cursor on, so failures
                                // retry the same page.
                                pageInfo.nextPage();
                            }
                        } else {
                            // A response without success stops load-more, and the refresh spinner
                            // has already been stopped above.
                            specificListAdapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed later page marks the footer failed and keeps the rows. A failed
                        // first page shows the error view instead.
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
        // Drops the bus subscription with the view so a recreated view does not add a second
        // listener.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing an already cleared composite disposes nothing, so this second call is harmless.
        compositeDisposable.clear();
    }

    /**
     * These overrides only forward visibility and lifecycle changes to the analytics tracking
     * helper.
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
