/*
 * Shows one sub-category's courses as a paged list with pull-to-refresh, automatic load-more and
 * an error view for a failed first page. The category arrives through newInstance arguments.
 * getData requests a page of 10 at pageInfo.page, replaces the list for the first page or appends
 * otherwise, then advances pageInfo. Pull-to-refresh and each LogResultEvent from RxBus reset
 * pageInfo and reload, while the adapter's load-more callback continues from the current page.
 * Tapping an item opens CourseDetailsActivity for that course.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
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
import com.zenlatia.postgraduate.adapter.course.CourseListSubAdapter;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class CourseTyleList1Fragment extends Fragment
{

    /**
     * Holds only the RxBus subscription; the page requests are subscribed without it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Next page to request. It advances only after a successful non-null response, so a failed
     * page is requested again on the next load-more.
     */
    private final PageInfo            pageInfo            = new PageInfo();
    private RecyclerView          footRecycleView;
    private CustomSwipe           swipeRefreshLayout;
    private View                  netWork;
    private ViewStub              viewStub;
    private CourseListSubAdapter specificListAdapter;
    private static final String        ARG_PARAM1 = "param1";
    private static final String        ARG_PARAM2 = "param2";
    /**
     * Set from arguments in onCreate; getData reads its id, so the fragment must be created
     * through newInstance with a non-null value.
     */
    private              CourseResult.CourseSubList courseTypeInfoBean;

    public CourseTyleList1Fragment()
    {
        // Required empty public constructor
    }

    public static CourseTyleList1Fragment newInstance(CourseResult.CourseSubList courseTypeInfoBean)
    {
        CourseTyleList1Fragment fragment = new CourseTyleList1Fragment();
        Bundle             args     = new Bundle();
        // onCreate reads the category back under this same key.
        args.putSerializable(ARG_PARAM1, courseTypeInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            courseTypeInfoBean = (CourseResult.CourseSubList) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(com.zenlatia.postgraduate.R.layout.fragment_course_tyle_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // initView must come first, because initListener attaches to the swipe layout and adapter
        // that initView creates.
        initView(view);
        initListener();
        getData(courseTypeInfoBean);
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Each LogResultEvent reloads the list from page one. The subscription lives until onDestroyView
     * clears compositeDisposable.
     */
    private void initRxBus()
    {
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LogResultEvent logResultEvent)
                    {
                        pageInfo.reset();
                        getData(courseTypeInfoBean);
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });

    }

    private void initListener()
    {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting to the first page makes the success callback replace the list instead
                // of appending to it.
                pageInfo.reset();
                getData(courseTypeInfoBean);
            }
        });

        specificListAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i)
            {
                // Adapter items are cast to CourseInfoBean; the detail screen receives the id,
                // title and payed value under these three extra keys.
                HomeListResult.DataBean.CourseInfoBean bean =
                        (HomeListResult.DataBean.CourseInfoBean) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("CourseId", bean.id);
                intent.putExtra("Title", bean.title);
                intent.putExtra("course_type",bean.payed);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void initView(View view)
    {
        swipeRefreshLayout = view.findViewById(com.zenlatia.postgraduate.R.id.course2_swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        viewStub = (ViewStub) view.findViewById(com.zenlatia.postgraduate.R.id.home_course2_net_error);
        // Inflated once and kept, because a ViewStub can be inflated only one time; it is shown
        // only when the first page fails.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);

        footRecycleView = view.findViewById(com.zenlatia.postgraduate.R.id.course2_foot_list);
        footRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        specificListAdapter = new CourseListSubAdapter(com.zenlatia.postgraduate.R.layout.item_body);
        specificListAdapter.setAnimationEnable(true);
        // Load-more fires when the list is scrolled to its end, but not while the first page is
        // too short to fill the screen.
        specificListAdapter.getLoadMoreModule()
                .setAutoLoadMore(true);
        specificListAdapter.getLoadMoreModule()
                .setEnableLoadMoreIfNotFullPage(false);
        specificListAdapter.getLoadMoreModule()
                .setOnLoadMoreListener(new OnLoadMoreListener()
                {
                    @Override
                    public void onLoadMore()
                    {
                        // No reset here, so the request uses the page advanced by the last
                        // success.
                        getData(courseTypeInfoBean);
                    }
                });

        footRecycleView.setAdapter(specificListAdapter);

    }

    private void getData(CourseResult.CourseSubList courseTypeInfoBean)
    {
        Course1Service apiService = RetrofitManager.getInstance()
                .createReq(Course1Service.class);
        // Asks for 10 items of the chosen category at pageInfo.page; the 10 matches the size check
        // below that detects the last page.
        apiService.courseList(1,
                        courseTypeInfoBean.id,
                        10,
                        pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(getContext())
                {
                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeListResult.DataBean> homeListResultBaseResponse)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        if (homeListResultBaseResponse.isSuccess())
                        {
                            HomeListResult.DataBean dataBean = homeListResultBaseResponse.getData();
                            if (dataBean != null)
                            {
                                List<HomeListResult.DataBean.CourseInfoBean> data = dataBean.courseInfo;
                                // Load-more is re-enabled on every non-null page; the size check
                                // below then ends it or marks it complete.
                                specificListAdapter.getLoadMoreModule()
                                        .setEnableLoadMore(true);
                                netWork.setVisibility(View.GONE);
                                // Checked before nextPage, so it refers to the page just fetched:
                                // page one replaces the list and later pages append to it.
                                if (pageInfo.isFirstPage())
                                {
                                    specificListAdapter.setList(data);
                                } else
                                {
                                    specificListAdapter.addData(data);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // A short page means no more data. With 10 per request, 4 items
                                // ends load-more, while exactly 10 leaves it open for another
                                // request, which may come back empty.
                                if (data.size() < 10)
                                {
                                    specificListAdapter.getLoadMoreModule()
                                            .loadMoreEnd();
                                    pageInfo.isFirstPage();
                                } else
                                {
                                    specificListAdapter.getLoadMoreModule()
                                            .loadMoreComplete();
                                }
                                // Advances after every non-null page, including the last one.
                                pageInfo.nextPage();
                            }

                        } else
                        {
                            // An unsuccessful response stops further load-more without advancing
                            // the page.
                            specificListAdapter.getLoadMoreModule()
                                    .loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failure leaves the page unchanged, so this tells whether the failed
                        // request was for the first page: later pages mark load-more as failed,
                        // while the first shows the error view.
                        if (!pageInfo.isFirstPage())
                        {
                            specificListAdapter.getLoadMoreModule()
                                    .loadMoreFail();
                        } else
                        {
                            netWork.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Repeats the clear from onDestroyView; clearing an already empty CompositeDisposable does
        // nothing.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the visibility change to the Sensors analytics auto-track helper, as onResume,
        // onPause and setUserVisibleHint do for their events.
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
