/*
 * Shows the member courses of one combined-enrollment package, whose id arrives as an int
 * argument, and hands the package's data, name and total price to the hosting
 * ComposeCourseActivity. onViewCreated builds the views and listeners, loads the data, then
 * subscribes to LogResultEvent bus events. Each bus event and each pull-to-refresh resets pageInfo
 * and reloads. getData fetches the whole package in one request by id; its courses list fills the
 * adapter, while pageInfo still decides replace versus append and which error view appears.
 * Tapping a course opens the course details screen.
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
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.CourseListSubAdapter;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class CourseTyleList3Fragment extends Fragment {

    /**
     * Public so that other screens can use the same key. Its value "param1" matches the extra name
     * CourseTyleList2Fragment uses when it starts ComposeCourseActivity.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    /**
     * Package id read in onCreate. It stays 0 when the fragment has no arguments.
     */
    private int unitePayId;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final PageInfo pageInfo = new PageInfo();

    private CustomSwipe swipeRefreshLayout;
    private CourseListSubAdapter specificListAdapter;
    private RecyclerView footRecycleView;
    private ViewStub viewStub;
    private View netWork;

    public CourseTyleList3Fragment() {
        // Required empty public constructor
    }

    public static CourseTyleList3Fragment newInstance(int unitePayId) {
        CourseTyleList3Fragment fragment = new CourseTyleList3Fragment();
        Bundle args = new Bundle();
        // The int is autoboxed and stored as a Serializable Integer. onCreate reads it back with
        // getInt under the same key, which returns that Integer's value, or 0 if the key is
        // absent.
        args.putSerializable(ARG_PARAM1, unitePayId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unitePayId = getArguments().getInt(ARG_PARAM1);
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
        // Views and listeners must exist before this call, because the response callbacks use
        // swipeRefreshLayout, netWork and the adapter.
        getData(unitePayId);
        initRxBus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initRxBus() {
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
                        // Resetting makes the next reply count as the first page, so the course
                        // list is replaced rather than appended.
                        pageInfo.reset();
                        getData(unitePayId);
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
                // Pull-to-refresh uses the same reset-then-load order as the bus handler.
                pageInfo.reset();
                getData(unitePayId);
            }
        });
        specificListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Here courseId, not id, identifies the course sent to the details screen,
                // together with its title and payed flag.
                HomeListResult.DataBean.CourseInfoBean courseInfoBean = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("CourseId", courseInfoBean.courseId);
                intent.putExtra("Title", courseInfoBean.title);
                intent.putExtra("course_type", courseInfoBean.payed);
                startActivity(intent);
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
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);

        footRecycleView = view.findViewById(R.id.course2_foot_list);
        footRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Paging flags are set on the adapter, but getData is only called from onViewCreated,
        // pull-to-refresh and bus events.
        specificListAdapter = new CourseListSubAdapter(R.layout.item_body);
        specificListAdapter.setAnimationEnable(true);
        specificListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        specificListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        footRecycleView.setAdapter(specificListAdapter);
    }

    /**
     * One request returns the whole package as a single CourseInfoBean, whose courses field holds
     * the rows to display.
     */
    private void getData(int id) {
        RetrofitManager.getInstance().createReq(Course1Service.class)
                .courseListClassNewDetails(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeListResult.DataBean.CourseInfoBean>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(@NonNull BaseResponse<HomeListResult.DataBean.CourseInfoBean> dataBeanBaseResponse) {
                        // The callbacks below cast getActivity() to ComposeCourseActivity.
                        // Returning early when the fragment is detached skips all view and host
                        // updates, including stopping the spinner.
                        if (getActivity() == null) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (dataBeanBaseResponse.isSuccess()) {
                            HomeListResult.DataBean.CourseInfoBean dataBean = dataBeanBaseResponse.getData();
                            // After a null check the host receives the whole package. Further
                            // down, it also gets the package name as its title and allPrice,
                            // converted by MoneyUtil.changeFenToYuan and prefixed with the yuan
                            // sign.
                            if (dataBean != null) {
                                ((ComposeCourseActivity) getActivity()).updateCourseInfoBean(dataBean);
                                List<HomeListResult.DataBean.CourseInfoBean> courseInfoBeans = dataBean.courses;
                                specificListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                netWork.setVisibility(View.GONE);
                                // The first reply after a reset replaces the list. Any later reply
                                // would be appended after the rows already shown.
                                if (pageInfo.isFirstPage()) {
                                    specificListAdapter.setList(courseInfoBeans);
                                } else {
                                    specificListAdapter.addData(courseInfoBeans);
                                }
                                ((ComposeCourseActivity) getActivity()).updateTitle(dataBean.name);
                                ((ComposeCourseActivity) getActivity()).updateAllPrice("¥" + MoneyUtil.changeFenToYuan(dataBean.allPrice.intValue()));
                                swipeRefreshLayout.setRefreshing(false);
                                //表示全部加载完成
                                if (courseInfoBeans.size() < pageInfo.rows) {
                                    // The size of the package's course list is compared with
                                    // pageInfo.rows. For example, if rows were 10, a package of 4
                                    // courses ends paging here, while 10 or more goes to
                                    // loadMoreComplete.
                                    specificListAdapter.getLoadMoreModule().loadMoreEnd();
                                    if (pageInfo.isFirstPage()) {
                                        //这是如果是第一个的话不会加载 flag和滑动也不会消失的话就一定要add一个数据集为负item的，或者给空的view
                                    }
                                } else {
                                    specificListAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                                // The page advances after every non-null success, so only a
                                // reset() before the next load returns this fragment to first-page
                                // behaviour.
                                pageInfo.nextPage();
                            }
                        } else {
                            // An unsuccessful reply ends load-more without touching the host
                            // activity's title or price.
                            specificListAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // With nothing loaded yet, the full network-error view is shown. Once a
                        // reply has advanced the page, errors only mark the load-more footer as
                        // failed and keep the current list.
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
        // The bus subscription is made again in onViewCreated when the view is recreated.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any subscription still live when the fragment itself is destroyed; clearing an
        // already-empty container has no effect.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This hook and the ones in onResume, onPause and setUserVisibleHint forward lifecycle and
        // visibility changes to the analytics tracker.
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
