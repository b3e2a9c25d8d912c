/*
 * Builds a course home screen whose grid shows banners, course categories and recommended courses,
 * all held in one Entity that the adapter reads. initData starts three independent requests. Each
 * successful response writes its own part of data and sets a bit in flag, while dataFlag counts
 * responses so that, once all three have answered, updateError refreshes the adapter and stops the
 * swipe spinner. A pull-to-refresh or the retry button on the error view resets paging and flag
 * and runs initData again. initView must run before initData, because the request callbacks write
 * into data and netWork, which initView creates.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cy.dialog.BaseDialog;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.fragment.course.adapters.Course3Adapter;
import com.zenlatia.postgraduate.ui.fragment.course.divider.RecycleViewDivider;
import com.zenlatia.postgraduate.ui.fragment.course.entitys.Entity;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 课程界面
 */
public class CourseFragment3 extends Fragment
{
    /**
     * Holds every request subscription so onDestroy can cancel those still pending.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private RecyclerView   recyclerView;
    private LinearLayout   header;
    private CustomSwipe    courseSwipRefresh;
    private View           netWork;
    private Entity         data;
    private Course3Adapter mCourseAdapter;
    private BaseDialog     superintendentDialog;
    private ViewStub       viewStub;

    /**
     * Bit set of sections that received data in the current load: FLAG_BANNER is 4, FLAG_LIST is 2
     * and FLAG_RECOMMEND is 1. A full load gives 7, and 0 means nothing arrived, which updateError
     * treats as a failed page.
     */
    private int            flag = 0x0000;
    private final int FLAG_BANNER    = 0x0001 << 2;
    private final int FLAG_LIST      = 0x0001 << 1;
    private final int FLAG_RECOMMEND = 0x0001;

    /**
     * Counts onNext calls in the current load; initData resets it to 0, and COMPELETE_NETWORK (3)
     * is the value reached once all three requests have delivered a response.
     */
    private int     dataFlag           = 0x0000;
    private int     COMPELETE_NETWORK  = 0x0003;
    /**
     * Paging state for the recommend request; it is reset before each full reload.
     */
    private PageInfo pageInfo            = new PageInfo();

    public CourseFragment3()
    {
        // Required empty public constructor
    }

    public static CourseFragment3 newInstance()
    {
        return new CourseFragment3();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Start, stop and destroy-view are forwarded to the adapter so it can follow the
        // fragment's lifecycle; the null checks cover the adapter not yet being created.
        if (mCourseAdapter != null)
        {
            mCourseAdapter.onStart();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (mCourseAdapter != null)
        {
            mCourseAdapter.onStop();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (mCourseAdapter != null)
        {
            mCourseAdapter.onDestroy();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(com.zenlatia.postgraduate.R.layout.fragment_course3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the views, data and adapter that initData's callbacks
        // and initListener use.
        initView(view);
        initData();
        initListener();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initListener()
    {
        courseSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull clears paging and the flag bits so the reload is judged as a fresh load,
                // then reruns all three requests.
                pageInfo.reset();
                flag = 0x0000;
                initData();
            }
        });
    }

    /**
     * 任何一个接口错误直接更新整个页面
     */
    public void updateError()
    {
        // Only when no request has delivered data in this load is the error view shown and every
        // section cleared. With partial data, for example flag 4 after only the banner arrived,
        // the page keeps what it has.
        if (flag == 0x0000)
        {
            netWork.setVisibility(View.VISIBLE);
            data.clear();
        }

        // Reached both from errors and from the completion path in updateComplete, so this is
        // where new data is pushed to the screen and the spinner stops.
        if (mCourseAdapter != null)
        {
            mCourseAdapter.notifyDataSetChanged();
        }

        if (courseSwipRefresh != null)
        {
            courseSwipRefresh.setRefreshing(false);
        }
    }

    public void updateComplete()
    {
        // All callbacks run on the main thread. The first onComplete that runs after the third
        // onNext sees 3, resets the counter so later onComplete calls do nothing, and redraws
        // through updateError.
        if (dataFlag == COMPELETE_NETWORK)
        {
            dataFlag = 0x0000;
            updateError();
        }
    }

    private void initData()
    {
        // A new load counts responses from zero; callers reset flag, not this method.
        dataFlag = 0x0000;
        Course1Service apiService = RetrofitManager.getInstance().createReq(Course1Service.class);
        // Banner request: on success it fills data1 and marks FLAG_BANNER.
        apiService.bannerList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<List<CourseResult.HeadBannerResult>>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<List<CourseResult.HeadBannerResult>> listBaseResponse)
                    {
                        // Counted even when isSuccess is false, so updateComplete still fires for
                        // a request that answers without success.
                        dataFlag++;
                        if (listBaseResponse.isSuccess())
                        {
                            // Any successful response hides an error view left by an earlier
                            // failed load.
                            if(netWork != null){
                                netWork.setVisibility(View.GONE);
                            }
                            if (listBaseResponse.getData() != null)
                            {
                                if ((flag & FLAG_BANNER) != FLAG_BANNER)
                                {
                                    flag |= FLAG_BANNER;
                                }

                                // The list is replaced rather than appended, so reloads do not
                                // duplicate items; a null payload empties the section.
                                data.data1.clear();
                                data.data1.addAll(listBaseResponse.getData());
                            } else
                            {
                                data.data1.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // An error skips onNext and onComplete, so the counter for this load
                        // cannot reach 3; the page is redrawn here instead.
                        updateError();
                    }

                    @Override
                    public void onComplete()
                    {
                        updateComplete();
                    }
                });

        // Category request that fills data2; its size sets how many grid cells the span lookup in
        // initRecyclerView makes one column wide.
        apiService.classHome()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<List<CourseResult.CourseKindResult>>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<List<CourseResult.CourseKindResult>> listBaseResponse)
                    {
                        dataFlag++;
                        if (listBaseResponse.isSuccess())
                        {
                            if(netWork != null){
                                netWork.setVisibility(View.GONE);
                            }
                            if (listBaseResponse.getData() != null)
                            {
                                if ((flag & FLAG_LIST) != FLAG_LIST)
                                {
                                    flag |= FLAG_LIST;
                                }

                                data.data2.clear();
                                data.data2.addAll(listBaseResponse.getData());
                            } else
                            {
                                data.data2.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        updateError();
                    }

                    @Override
                    public void onComplete()
                    {
                        updateComplete();
                    }
                });

        // Recommend request for the page currently held in pageInfo.
        apiService.homeRecommendList(10,pageInfo.page,0)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<com.zenlatia.postgraduate.bean.course.HomeListResult.DataBean>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<HomeListResult.DataBean> dataBeanBaseResponse)
                    {
                        dataFlag++;
                        if (dataBeanBaseResponse.isSuccess())
                        {
                            // Unlike the other two sections, this bit is set even when the payload
                            // is null.
                            if ((flag & FLAG_RECOMMEND) != FLAG_RECOMMEND)
                            {
                                flag |= FLAG_RECOMMEND;
                            }

                            // The recommend section's title is set to a fixed text on each
                            // successful response.
                            data.data.title = "精选课程";
                            // The first response is stored as is. Later ones refill the existing
                            // courseInfo list in place when both it and the new payload exist;
                            // otherwise the stored object is replaced by the new payload.
                            if (data.data.data == null)
                            {
                                data.data.data = dataBeanBaseResponse.getData();
                            } else if (data.data.data.courseInfo != null && dataBeanBaseResponse.getData() != null){
                                data.data.data.courseInfo.clear();
                                data.data.data.courseInfo.addAll(dataBeanBaseResponse.getData().courseInfo);
                            } else
                            {
                                data.data.data = dataBeanBaseResponse.getData();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        updateError();
                    }

                    @Override
                    public void onComplete()
                    {
                        updateComplete();
                    }
                });

    }

    private void initView(View view)
    {
        header = (LinearLayout) view.findViewById(com.zenlatia.postgraduate.R.id.header);
        // Pads the header by the status bar height so its content starts below the status bar.
        header.setPadding(0, StatusBarUtils.getHeight(getContext()), 0, 0);

        courseSwipRefresh = view.findViewById(com.zenlatia.postgraduate.R.id.course1_swipe_refresh);
        courseSwipRefresh.setColorSchemeColors(Color.parseColor("#307BFE"));
        recyclerView = view.findViewById(com.example.libquestionbank.R.id.recycler_view);
        viewStub = (ViewStub) view.findViewById(com.zenlatia.postgraduate.R.id.home_course_net_error);

        // The stub is inflated once and the result kept, because a ViewStub can be inflated only
        // one time; the view starts hidden.
        netWork = viewStub.inflate();
        netWork.findViewById(com.zenlatia.postgraduate.R.id.net_error_try_again).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same reset and reload as pull-to-refresh.
                pageInfo.reset();
                flag = 0x0000;
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        netWork.setVisibility(View.GONE);
        initRecyclerView();
    }

    private void initRecyclerView()
    {
        // Each created view gets a fresh Entity and adapter, so the request callbacks always write
        // into the data shown by the current view.
        data = new Entity();
        mCourseAdapter = new Course3Adapter(getActivity(), data);

        // Five-column grid: positions 1 through data2.size() are category cells one column wide,
        // and all others span the full row. With 8 categories, position 0 and positions 9 and up
        // take the full width, and the categories fill one row of 5 and one of 3.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (position >= 1 && position < data.data2.size() + 1)
                {
                    return 1;
                } else
                {
                    return 5;
                }
            }
        });

        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(mCourseAdapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext()));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Disposing pending requests here means their callbacks no longer run once the fragment is
        // destroyed.
        compositeDisposable.clear();
    }

    public BaseDialog getSuperintendentDialog()
    {
        return superintendentDialog;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the visibility change to the Sensors analytics auto-track helper; the overrides
        // below do the same for pause, resume and the user-visible hint.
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
