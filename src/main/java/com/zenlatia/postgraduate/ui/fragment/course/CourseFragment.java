/*
 * Shows the course home screen: a grid of course categories on top, a course list below with a
 * swipe-to-refresh, and a live entry image. Once the view exists, initView wires views and
 * adapters, initListener attaches click and refresh handlers, and getHeadData loads the category
 * data. Only when that load succeeds with at least one category does it build the list header and
 * chain into getOtherData for the list. A bus subscription reloads the list on each login event,
 * and the live image either opens login or calls loginJXA, which stores a token and opens the live
 * list.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.course.CourseFootListAdapter;
import com.zenlatia.postgraduate.adapter.course.CourseHeadListAdapter;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.bus.LogResultEvent;
import com.zenlatia.postgraduate.bean.course.HomeHeadResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.bean.live.RequestLoginJXA;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.activity.course.CommonCourseListActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.live.LiveListActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CourseFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView headRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView footRecyclerView;
    private CourseHeadListAdapter courseHeadListAdapter;
    private CourseFootListAdapter courseFootListAdapter;
    /**
     * Holds the error layout inflated from the ViewStub in initView; afterwards it is only
     * switched between GONE and VISIBLE by getHeadData's callbacks.
     */
    private View netWork;
    private ViewStub viewStub;
    private ImageView liveImage;
    private FrameLayout recycleRoot;


    public CourseFragment() {
        // Required empty public constructor
    }

    /**
     * Collects the subscriptions made through onSubscribe in initRxBus and getOtherData so they
     * can be disposed together; clear() leaves the container usable, which matters because a
     * recreated view subscribes again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment CourseFragment.
     */
    public static CourseFragment newInstance() {
        // No arguments bundle is set here, so getArguments in onCreate returns null for instances
        // made this way.
        return new CourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView must create the adapters and find netWork, swipeRefreshLayout
        // and liveImage before initListener attaches handlers to them, and getHeadData's callbacks
        // use those same fields.
        initView(view);
        initListener();
        getHeadData();
        initRxBus();
        // Reports the view creation to the analytics auto-track helper; the lifecycle overrides
        // below forward resume, pause and visibility changes to it as well.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Listens for LogResultEvent posts on the app-wide RxBus and reloads the course list on each
     * one, so the list follows the new login state; events arrive on the main thread.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(LogResultEvent.class)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogResultEvent>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable lets onDestroyView stop this listener;
                        // without it a destroyed view would keep reacting to login events.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull LogResultEvent logResultEvent) {
                        getOtherData();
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
        // Tapping a category opens CommonCourseListActivity with the whole category bean passed as
        // a Serializable extra under the key CourseTypeInfoBean.
        courseHeadListAdapter.setOnItemClickListener(new CourseHeadListAdapter.OnItemClickListener() {
            @Override
            public void OnClick(HomeHeadResult.DataBean.CourseTypeInfoBean courseTypeInfoBean) {
                Intent intent = new Intent(getActivity(), CommonCourseListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CourseTypeInfoBean", courseTypeInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        courseFootListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter's data is the list set by getOtherData via setList, so the cast
                // relies on that list holding only CourseInfoBean entries.
                HomeListResult.DataBean.CourseInfoBean item = (HomeListResult.DataBean.CourseInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("CourseId", item.id);
                intent.putExtra("Title", item.title);
                // The payed field is passed under the course_type key, so the detail screen
                // receives it by that name.
                intent.putExtra("course_type", item.payed);
                startActivity(intent);
            }
        });
        netWork.findViewById(R.id.net_error_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only the header data; on success getHeadData chains into
                // getOtherData, so the list reloads too.
                getHeadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull-to-refresh reloads only the course list, not the category grid or the header; both
        // of getOtherData's callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOtherData();
            }
        });

        // throttleFirst lets at most one click through per second, so fast repeated taps don't
        // start several login requests or activities.
        RxView.clicks(liveImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Throwable {
                // The stored is_login flag chooses the path: when set, loginJXA requests a
                // live-service token before opening the live list; otherwise the user goes to
                // LoginActivity with an empty extras bundle.
                if (KVUtils.getBoolean("is_login")) {
                    loginJXA();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void getOtherData() {
        CourseService courseService = RetrofitManager.getInstance().createReq(CourseService.class);
        // Each call sends the same fixed arguments, so a refresh replaces the list rather than
        // appending a page; setList below swaps the adapter's whole data set.
        Observable<BaseResponse<HomeListResult.DataBean>> courseList = courseService.courseList(1, 0, 10, 1);
        courseList.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HomeListResult.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<HomeListResult.DataBean> dataBeanBaseResponse) {
                        // The refresh indicator is cleared here on any response and in onError on
                        // failure.
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed response or one with null data leaves the previous list on
                        // screen; only the spinner is stopped.
                        if (dataBeanBaseResponse.isSuccess()) {
                            HomeListResult.DataBean data = dataBeanBaseResponse.getData();
                            if (data != null) {
                                List<HomeListResult.DataBean.CourseInfoBean> courseInfo = data.courseInfo;
                                courseFootListAdapter.setList(courseInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the category grid and advertisement data through BaseDialogSubscribe, which routes
     * results to onSuccessCallBack or onErrorCallBack; any success hides the error view and any
     * failure shows it.
     */
    private void getHeadData() {
        CourseService courseService = RetrofitManager.getInstance().createReq(CourseService.class);
        Observable<BaseResponse<HomeHeadResult.DataBean>> observable = courseService.mainInfo();
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<BaseResponse<HomeHeadResult.DataBean>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<HomeHeadResult.DataBean> headResultBaseResponse) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (netWork != null) {
                            netWork.setVisibility(View.GONE);
                        }
                        if (headResultBaseResponse.isSuccess()) {
                            HomeHeadResult.DataBean dataBean = headResultBaseResponse.getData();
                            // An empty category list skips all further setup, including the header
                            // and the getOtherData call, so the course list stays as it was.
                            if (dataBean != null && dataBean.courseTypeInfo.size() > 0) {
                                LinearLayoutManager layoutManager = null;
                                // The column count equals the category count, capped at five, so a
                                // few categories fill one row evenly: 3 categories give 3 columns
                                // in a single row, while 7 give 5 columns and a second row of 2.
                                if (dataBean.courseTypeInfo.size() < 5) {
                                    layoutManager = new GridLayoutManager(getContext(), dataBean.courseTypeInfo.size());
                                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    headRecyclerView.setLayoutParams(layoutParams);
                                } else {
                                    layoutManager = new GridLayoutManager(getContext(), 5);
                                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    headRecyclerView.setLayoutParams(layoutParams);
                                }
                                headRecyclerView.setLayoutManager(layoutManager);
                                courseHeadListAdapter.setHomeHeadResult(dataBean
                                        .courseTypeInfo);
                                // A fresh header is inflated on every successful load;
                                // footRecyclerView is passed only for layout params, with attach
                                // set to false.
                                View header = getLayoutInflater().inflate(R.layout.fragment_course_middle_item, footRecyclerView, false);
                                ImageView imageView = header.findViewById(R.id.course_share_logo);
                                if (getContext() != null) {
                                    // Glide is started only while getContext is non-null, that is
                                    // while the fragment is attached; the click listener below is
                                    // set either way.
                                    Glide.with(getContext()).load(dataBean.adInfo.image).into(imageView);
                                }
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The teacher contact text is copied to the clipboard
                                        // before the app launch is attempted, so it is available
                                        // even when the launch fails.
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("weiChart", dataBean.adInfo.teacherWX);
                                        cm.setPrimaryClip(mClipData);
                                        try {
                                            Intent intent1 = new Intent(Intent.ACTION_MAIN);
                                            // Targets one fixed launcher activity by package and
                                            // class name; if that app isn't installed,
                                            // startActivity throws ActivityNotFoundException and
                                            // the catch shows an install prompt instead of the
                                            // success toast.
                                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent1.setComponent(cmp);
                                            startActivity(intent1);
                                            LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), getResources().getString(R.string.copy_successfully));
                                        } catch (ActivityNotFoundException e) {
                                            LoginToastUtil.showCenterToast(getActivity().getApplicationContext(), "请先安装微信");
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                // Removing old headers first leaves exactly one advertisement
                                // header after repeated loads such as retries.
                                courseFootListAdapter.removeAllHeaderView();
                                courseFootListAdapter.addHeaderView(header);
                                // The list is requested only after the header is in place, and
                                // only on this success path.
                                getOtherData();
                            }

                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable t) {
                        // Showing the error layout exposes its retry button, which initListener
                        // wired to call getHeadData again.
                        if (netWork != null) {
                            netWork.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Must run before initListener and getHeadData, which dereference the fields set here.
     */
    private void initView(View view) {
        headRecyclerView = view.findViewById(R.id.course_head_list);
        footRecyclerView = view.findViewById(R.id.course_foot_list);
        courseHeadListAdapter = new CourseHeadListAdapter();
        headRecyclerView.setAdapter(courseHeadListAdapter);
        viewStub = view.findViewById(R.id.home_course_net_error);
        // A ViewStub can be inflated only once, so the inflated view is kept in netWork and later
        // shown or hidden rather than inflated again; it starts hidden.
        netWork = viewStub.inflate();
        netWork.setVisibility(View.GONE);
        courseFootListAdapter = new CourseFootListAdapter(R.layout.fragment_course_list_item2);
        courseFootListAdapter.setAnimationEnable(true);
        footRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        footRecyclerView.setAdapter(courseFootListAdapter);
        //刷新
        swipeRefreshLayout = view.findViewById(R.id.course_swip_refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#307BFE"));
        liveImage = view.findViewById(R.id.course_head_live);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated subscribes again when the view is recreated.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        // Clearing an already cleared CompositeDisposable does nothing, so this call and the one
        // in onDestroyView can both run.
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


    /**
     * Sends the stored user name, phone and picture URL as multipart form parts to the live
     * service's login; the name falls back to an empty string, while phone and picture are read
     * without an explicit default.
     */
    private void loginJXA() {
        LiveService liveService = RetrofitManager.getInstance().createReq(LiveService.class);
        RequestLoginJXA jxa = new RequestLoginJXA();
        jxa.setName(KVUtils.getString("user_name", ""));
        jxa.setPhoneNumber(KVUtils.getString("user_phone"));
        jxa.setProfilePicUrl(KVUtils.getString("user_pic"));
        RequestBody name = RequestBody.create(MultipartBody.FORM, jxa.getName());
        RequestBody phone = RequestBody.create(MultipartBody.FORM, jxa.getPhoneNumber());
        RequestBody pic = RequestBody.create(MultipartBody.FORM, jxa.getProfilePicUrl());
        liveService.userLoginForKaoYan(phone, name, pic).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDialogSubscribe<ResultLoginForKaoYan>(getContext()) {
                    @Override
                    public void onSuccessCallBack(ResultLoginForKaoYan jxaLoginResult) {
                        // Only a code of exactly "200" counts as success: the token is stored
                        // under jxa_token_key, a LogForKaoYanResultEvent is posted for other bus
                        // subscribers, and then the live list opens; any other code does nothing
                        // visible.
                        if (TextUtils.equals(jxaLoginResult.code, "200")) {
                            KVUtils.putString("jxa_token_key", jxaLoginResult.token);
                            RxBus.getInstance().post(new LogForKaoYanResultEvent(true));
                            Intent intent1 = new Intent(getContext(), LiveListActivity.class);
                            startActivity(intent1);
                        }
                    }

                    @Override
                    protected void onErrorCallBack(@NonNull Throwable t) {

                    }
                });
    }
    @Override

    public void onHiddenChanged(boolean hidden) {

// 支持 fragment 的 show 和 hide 方法做$AppViewScreen

        super.onHiddenChanged(hidden);

        // Needed when the fragment is switched with show and hide rather than replaced, since no
        // resume or pause is called then.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }



    @Override

    public void onPause() {

        super.onPause();

        // Paired with trackFragmentResume in onResume; both are reported after the super call.
        FragmentTrackHelper.trackFragmentPause(this);

    }



    @Override

    public void setUserVisibleHint(boolean isVisibleToUser) {

// 支持 fragment 的 ViewPager + setUserVisible 方法做$AppViewScreen

        super.setUserVisibleHint(isVisibleToUser);

        // For hosts that drive visibility through setUserVisibleHint instead of lifecycle calls,
        // the hint is forwarded to the tracking helper after the framework has stored it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
}
