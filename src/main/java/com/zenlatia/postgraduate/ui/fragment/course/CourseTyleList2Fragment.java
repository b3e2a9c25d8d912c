/*
 * Shows a pull-to-refresh, paged list of courses for one course sub-category passed in through the
 * fragment arguments. onCreate reads the category. onViewCreated builds the views and listeners,
 * loads the first page, then subscribes to LogResultEvent bus events. getData fetches one page and
 * either replaces or appends the adapter rows, depending on the shared pageInfo cursor.
 * Pull-to-refresh and each bus event reset pageInfo before reloading, while the adapter's
 * load-more callback asks for the next page without a reset. Tapping a row opens either the course
 * details screen or the combined-enrollment screen, depending on the row's view type.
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
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.CourseListSub1Adapter;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseTyleList2Fragment extends Fragment {

    /**
     * Besides keying the category argument, this key is reused as the extra name that carries a
     * package id to ComposeCourseActivity in the item click handler.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set only in onCreate from the arguments; its id chooses which sub-category every getData
     * call requests.
     */
    private CourseResult.CourseSubList courseTypeInfoBean;

    /**
     * Holds the bus subscription added in onSubscribe; cleared in both onDestroyView and
     * onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Paging cursor shared by refresh, load-more, the bus and getData: reset() precedes full
     * reloads, nextPage() follows each non-null successful reply, and isFirstPage() decides
     * replace versus append and which error view appears.
     */
    private final PageInfo pageInfo = new PageInfo();

    private CustomSwipe swipeRefreshLayout;
    private CourseListSub1Adapter specificListAdapter;
    private RecyclerView footRecycleView;
    private ViewStub viewStub;
    private View netWork;

    public CourseTyleList2Fragment() {
        // Required empty public constructor
    }

    /**
     * The category must be Serializable because it travels in the arguments Bundle, which the
     * framework restores when it recreates the fragment through the empty constructor.
     */
    public static CourseTyleList2Fragment newInstance(
            CourseResult.CourseSubList courseTypeInfoBean) {
        CourseTyleList2Fragment fragment = new CourseTyleList2Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, courseTypeInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseTypeInfoBean = (CourseResult.CourseSubList) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_tyle_list, container, false);
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // initView and initListener must run first, because getData's callbacks use
        // swipeRefreshLayout, netWork and specificListAdapter, which are assigned there.
        getData(courseTypeInfoBean);
        // Subscribed once per view creation. The disposable goes into compositeDisposable, which
        // is cleared in onDestroyView.
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initRxBus() {
        // Events are delivered on the main thread, so the reload in onNext touches views safely
        // from the UI thread.
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull LogResultEvent logResultEvent) {
                        // Resetting first makes the reply count as the first page, so setList
                        // replaces the old rows instead of appending to them.
                        pageInfo.reset();
                        getData(courseTypeInfoBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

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
                // Same reset-then-load order as the bus handler, so a refresh discards everything
                // already shown.
                pageInfo.reset();
                getData(courseTypeInfoBean);
            }
        });
        specificListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // View type 0 is a single course and opens its details with id, title and the
                // payed flag as course_type. Any other type is treated as a combined package,
                // whose nested courses decide the next screen.
                if (adapter.getItemViewType(position) == 0) {
                    HomeListResult.DataBean.CourseInfoBean courseInfoBean = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("CourseId", courseInfoBean.id);
                    intent.putExtra("Title", courseInfoBean.title);
                    intent.putExtra("course_type", courseInfoBean.payed);
                    startActivity(intent);
                } else {
                    HomeListResult.DataBean.CourseInfoBean courseInfoBean = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                    if (courseInfoBean != null) {
                        ArrayList<HomeListResult.DataBean.CourseInfoBean> courses = (ArrayList<HomeListResult.DataBean.CourseInfoBean>) courseInfoBean.courses;
                        // An empty or null nested list shows a toast instead of opening
                        // ComposeCourseActivity, so the package screen only opens with at least
                        // one course.
                        if (courses != null && courses.size() > 0) {
                            //联报列表
                            Intent intent = new Intent(getActivity(), ComposeCourseActivity.class);
                            intent.putExtra(ARG_PARAM1, courseInfoBean.id);
                            startActivity(intent);
                        } else {
                            ToastUtils.OnlyTextToast(getContext(), "联报中课程数量为空，敬请期待！！！");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.course2_swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));

        viewStub = view.findViewById(R.id.home_course2_net_error);
        // The error view is inflated up front and hidden, so getData can toggle netWork's
        // visibility without checking whether the stub was inflated.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);

        footRecycleView = view.findViewById(R.id.course2_foot_list);
        footRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        specificListAdapter = new CourseListSub1Adapter();
        specificListAdapter.setAnimationEnable(true);
        // Auto load-more calls onLoadMore when the user scrolls to the end. Turning off load-more
        // for pages that do not fill the screen keeps a short first page from starting another
        // request on its own.
        specificListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        specificListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        specificListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here: pageInfo.page already points past the last page that loaded,
                // because each successful reply calls nextPage().
                getData(courseTypeInfoBean);
            }
        });
        footRecycleView.setAdapter(specificListAdapter);
    }

    private void getData(CourseResult.CourseSubList courseTypeInfoBean) {
        // Requests one page for the category id, with the fixed arguments 2 and 10 plus the
        // current page number from pageInfo.
        RetrofitManager.getInstance().createReq(Course1Service.class)
                .courseListNew(2, courseTypeInfoBean.id, 10, pageInfo.page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<HomeListResult.DataBean> dataBeanBaseResponse) {
                        // The spinner is stopped before any branch, so a failed, empty or
                        // null-data reply still ends the refresh animation.
                        swipeRefreshLayout.setRefreshing(false);
                        // A reply that is not a success calls loadMoreEnd and does not advance the
                        // page, so the footer stops asking for more.
                        if (dataBeanBaseResponse.isSuccess()) {
                            HomeListResult.DataBean dataBean = dataBeanBaseResponse.getData();
                            if (dataBean != null) {
                                netWork.setVisibility(View.GONE);
                                List<HomeListResult.DataBean.CourseInfoBean> courseInfoBeans = dataBean.courseInfo;
                                specificListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // The first page replaces the adapter data, so a refresh never
                                // mixes old and new rows. Later pages are appended.
                                if (pageInfo.isFirstPage()) {
                                    specificListAdapter.setList(courseInfoBeans);
                                } else {
                                    specificListAdapter.addData(courseInfoBeans);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                //表示全部加载完成
                                if (courseInfoBeans.size() < pageInfo.rows) {
                                    // A page shorter than pageInfo.rows means the server has no
                                    // more rows. For example, if rows were 10, a reply of 7 items
                                    // ends paging here, while 10 items goes to loadMoreComplete so
                                    // the next scroll fetches again.
                                    specificListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                        //这是如果是第一个的话不会加载 flag和滑动也不会消失的话就一定要add一个数据集为负item的，或者给空的view
                                    }
                                } else {
                                    specificListAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // The page advances after full and short pages alike, which is why
                                // every full reload must call reset() first.
                                pageInfo.nextPage();
                            }
                        } else {
                            specificListAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On the first page there is nothing to fall back to, so the whole
                        // network-error view is shown. On later pages the rows already loaded stay
                        // visible and only the load-more footer is marked failed.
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
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing again is harmless if onDestroyView already cleared the container; this catches
        // a subscription that is still live when the fragment itself is destroyed.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This hook and the ones in onResume, onPause and setUserVisibleHint forward lifecycle and
        // visibility changes to the analytics tracker, which uses them to count page views.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * 在设置viewpage的fragment中需要添加setUserVisibleHint，否则无法统计
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
