/*
 * Builds a course home screen from three network requests fired together: a banner list, a
 * per-year class list and a paged recommended list. Each response is written into one shared
 * Entity that CourseAdapter renders in a vertical RecyclerView. Each observer also sets its bit in
 * flag and adds one to dataFlag; once three results are counted, the adapter is notified and the
 * pull-to-refresh spinner stops. A two-option popup under the year button toggles isTwoThree,
 * which is persisted through KVUtils. That choice picks which year entry fills the class list and
 * which type value the recommended request sends, then reloads everything. onViewCreated must run
 * initView before initData, because the observers write into recyclerView and the Entity.
 */
package com.zenlatia.postgraduate.ui.fragment.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cy.dialog.BaseDialog;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.course.CourseResult;
import com.zenlatia.postgraduate.bean.course.HomeListResult;
import com.zenlatia.postgraduate.http.Course1Service;
import com.zenlatia.postgraduate.ui.fragment.course.adapters.CourseAdapter;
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
 * desc：课程页面
 */
public class CourseFragment1 extends Fragment {

    /**
     * Holds every subscription made in initData; cleared in onDestroy so responses still in flight
     * are disposed and never reach the observers.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Bitmask of the requests that have answered in the current round: FLAG_RECOMMEND is 1,
     * FLAG_LIST is 2 and FLAG_BANNER is 4, so 7 means all three answered. Zero means nothing has
     * answered yet, which is the only state in which updateError shows the error view.
     */
    private int flag = 0;
    private final int FLAG_BANNER = 4;

    private TextView twoThree;
    private TextView twoFour;

    /**
     * True selects year entry 0 and recommend type 1; false selects entry 1 and type 2. initView
     * reloads it from KVUtils, defaulting to true.
     */
    private boolean isTwoThree = true;
    /**
     * Last list returned by yearClassHome; stays null until one arrives. It supplies the labels
     * for the year button and the popup options.
     */
    private List<CourseResult.KaoYanKind> courseListOfYear = null;

    public static CourseFragment1 newInstance() {
        return new CourseFragment1();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is null until initView runs, so each lifecycle forward is guarded.
        if (mCourseAdapter != null) {
            mCourseAdapter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCourseAdapter != null) {
            mCourseAdapter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCourseAdapter != null) {
            mCourseAdapter.onDestroy();
        }
        // The popup is anchored to views that are being destroyed, so it is closed here rather
        // than left showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private LinearLayout switchYearLayout;
    private TextView switchYearBtn;
    private View mask;
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course1, container, false);
    }

    /**
     * Builds the year-choice popup once, full width and the given height, and wires its two
     * options and the mask. Called from the runnable posted in initView.
     */
    private void createPopup(int height) {
        popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.switch_year, null);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Color 0 is fully transparent, so only the inflated switch_year layout, including its
        // mask, is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(height);
        twoThree = view.findViewById(R.id.two_three);
        twoFour = view.findViewById(R.id.two_four);

        // The initial highlight mirrors the current isTwoThree: the chosen option gets
        // choose_on_bg and white text, and the other gets choose_off_bg and grey text.
        if (isTwoThree) {
            twoThree.setBackgroundResource(R.drawable.choose_on_bg);
            twoFour.setBackgroundResource(R.drawable.choose_off_bg);
            twoThree.setTextColor(Color.parseColor("#ffffffff"));
            twoFour.setTextColor(Color.parseColor("#ff555b6e"));
        } else {
            twoFour.setBackgroundResource(R.drawable.choose_on_bg);
            twoThree.setBackgroundResource(R.drawable.choose_off_bg);
            twoFour.setTextColor(Color.parseColor("#ffffffff"));
            twoThree.setTextColor(Color.parseColor("#ff555b6e"));
        }

        twoThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the selection actually changes; tapping the option that is
                // already chosen just closes the popup. The choice is persisted first, then the
                // label and styling change, and initData reloads all three requests with the new
                // value.
                if (!isTwoThree) {
                    isTwoThree = true;

                    KVUtils.putBoolean("isTwoThree", isTwoThree);
                    // The label falls back to an empty string when the year list has not arrived
                    // or is empty.
                    switchYearBtn.setText(courseListOfYear != null && courseListOfYear.size() > 0 ? courseListOfYear.get(0).name : "");
                    twoThree.setBackgroundResource(R.drawable.choose_on_bg);
                    twoFour.setBackgroundResource(R.drawable.choose_off_bg);
                    twoThree.setTextColor(Color.parseColor("#ffffffff"));
                    twoFour.setTextColor(Color.parseColor("#ff555b6e"));
                    initData();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        twoFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTwoThree) {
                    isTwoThree = false;

                    KVUtils.putBoolean("isTwoThree", isTwoThree);
                    // The second option needs at least two year entries; otherwise the button
                    // label is emptied.
                    switchYearBtn.setText(courseListOfYear != null && courseListOfYear.size() > 1 ? courseListOfYear.get(1).name : "");
                    twoFour.setBackgroundResource(R.drawable.choose_on_bg);
                    twoThree.setBackgroundResource(R.drawable.choose_off_bg);
                    twoFour.setTextColor(Color.parseColor("#ffffffff"));
                    twoThree.setTextColor(Color.parseColor("#ff555b6e"));
                    initData();
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the mask area of the popup closes it without changing the selection.
        mask = view.findViewById(R.id.mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the Entity are created first, because the observers started by initData write
        // into them.
        initView(view);
        initData();
        initListener();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initListener() {
        // 下拉刷新
        courseSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and the answered-bits so this round starts fresh; with flag back
                // at 0, the first failure will again show the error view.
                pageInfo.reset();
                flag = 0;
                initData();
            }
        });
    }


    private LinearLayout header;
    private View netWork;
    private View netErrorTryAgain;
    private RecyclerView recyclerView;

    /**
     * Serves two roles. Called from an onError while flag is still 0, it shows the error view,
     * hides the list and clears the Entity. Called from updateComplete after all three answers,
     * flag is non-zero, so it only notifies the adapter and stops the spinner. Example: the banner
     * request fails first, so flag is 0 and the error view appears; FLAG_BANNER is then set, so a
     * later failure in the same round does not clear the data again.
     */
    public void updateError() {
        if (flag == 0) {
            netWork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            data.clear();
        }

        if (mCourseAdapter != null) {
            mCourseAdapter.notifyDataSetChanged();
        }
        if (courseSwipRefresh != null) {
            courseSwipRefresh.setRefreshing(false);
        }
    }

    /**
     * Runs after every onComplete and onError but acts only when dataFlag has reached
     * COMPELETE_NETWORK (3). Example: banner onNext makes 1, list onNext makes 2, recommend
     * onError makes 3; that onError's call resets dataFlag to 0 and calls updateError to refresh
     * the list. The earlier onComplete calls found 1 or 2 and did nothing.
     */
    public void updateComplete() {
        if (dataFlag == COMPELETE_NETWORK) {
            dataFlag = 0;
            updateError();
        }

    }

    /**
     * Counts answers across the three requests, one per onNext or onError, and returns to 0 only
     * when it reaches COMPELETE_NETWORK.
     */
    private int dataFlag = 0;
    private int COMPELETE_NETWORK = 3;

    /* 网络请求 */
    private void initData() {
        // The three requests below run on the io scheduler and deliver on the main thread, so the
        // observers can touch views directly. Their completion order is not fixed.
        Course1Service mCourse1Service = RetrofitManager.getInstance().createReq(Course1Service.class);
        // 获取banner
        mCourse1Service.bannerList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<List<CourseResult.HeadBannerResult>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull BaseResponse<List<CourseResult.HeadBannerResult>> listBaseResponse) {
                // Counted before the payload is handled, so a response that carries an error still
                // counts toward the three answers.
                dataFlag++;
                if ((flag & FLAG_BANNER) == 0) flag = flag | FLAG_BANNER;
                // A response that is not successful only empties the banner data; it does not show
                // the error view. The error view comes only from onError while flag is 0.
                if (listBaseResponse.isSuccess()) {
                    if (netWork != null)
                        netWork.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (listBaseResponse.getData() != null) {
                        data.data1.clear();
                        data.data1.addAll(listBaseResponse.getData());
                    } else {
                        data.data1.clear();
                    }
                } else {
                    if (data != null && data.data1 != null)
                        data.data1.clear();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dataFlag++;

                updateError();
                // The bit is set after updateError, so a failure that arrives before any other
                // answer in the round still sees flag at 0 and shows the error view.
                if ((flag & FLAG_BANNER) == 0) flag = flag | FLAG_BANNER;
                updateComplete();
            }

            @Override
            public void onComplete() {
                updateComplete();
            }
        });


        //获取课程
        mCourse1Service.yearClassHome()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<List<CourseResult.KaoYanKind>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull BaseResponse<List<CourseResult.KaoYanKind>> listBaseResponse) {
                dataFlag++;
                if ((flag & FLAG_LIST) == 0) flag = flag | FLAG_LIST;
                if (listBaseResponse.isSuccess()) {
                    if (netWork != null)
                        netWork.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (listBaseResponse.getData() != null) {
                        data.data2.clear();
                        // Stored before setYearBtn so the button labels read the new list.
                        courseListOfYear = listBaseResponse.getData();
                        setYearBtn();
                        if (courseListOfYear.size() > 1) {
                            // Fills the class list from entry 1 when isTwoThree is false,
                            // otherwise from entry 0, and only when at least two entries arrive.
                            // Example: with entries [A, B] and isTwoThree false, B's homeClassList
                            // is shown; with a single entry, data2 stays empty.
                            data.data2.addAll(courseListOfYear.get(!isTwoThree && courseListOfYear.size() > 1 ? 1 : 0).homeClassList);

                        }

                    } else {
                        data.data2.clear();
                    }
                } else {
                    if (data != null && data.data2 != null)
                        data.data2.clear();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dataFlag++;
                updateError();
                if ((flag & FLAG_LIST) == 0) flag = flag | FLAG_LIST;
                updateComplete();
            }

            @Override
            public void onComplete() {
                updateComplete();
            }
        });


        //精选
        mCourse1Service
                .homeRecommendList(10, pageInfo.page, isTwoThree ? 1 : 2)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HomeListResult.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<HomeListResult.DataBean> dataBeanBaseResponse) {
                        dataFlag++;
                        if ((flag & FLAG_RECOMMEND) == 0) flag = flag | FLAG_RECOMMEND;

                        if (dataBeanBaseResponse.isSuccess()) {
                            data.data.title = "精选课程";
                            // On the first success the response object is adopted whole. After
                            // that, courseInfo is refilled in place so the adapter's reference
                            // stays valid, and the bundles (unitePays) are the new response's.
                            if (data.data.data == null) {
                                data.data.data = dataBeanBaseResponse.getData();
                            } else {
                                if (data.data.data.courseInfo != null && dataBeanBaseResponse.getData() != null) {
                                    data.data.data.courseInfo.clear();
                                    data.data.data.courseInfo.addAll(dataBeanBaseResponse.getData().courseInfo);
                                    data.data.data.unitePays = dataBeanBaseResponse.getData().unitePays;
                                } else {
                                    // When the old course list or the new data is missing, the
                                    // whole object is replaced, which may set it to null.
                                    data.data.data = dataBeanBaseResponse.getData();
                                }
                            }
                        } else {
                            // A failed response empties the course list and clears the bundles in
                            // place. The null chain guards the case where no earlier success ever
                            // set data.data.data.
                            if (data != null && data.data != null &&
                                    data.data.data != null && data.data.data.courseInfo != null) {
                                data.data.data.courseInfo.clear();
                                data.data.data.unitePays = null;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dataFlag++;
                        updateError();
                        if ((flag & FLAG_RECOMMEND) == 0) flag = flag | FLAG_RECOMMEND;
                        updateComplete();
                    }

                    @Override
                    public void onComplete() {
                        updateComplete();
                    }
                });
    }

    private Entity data;
    private CourseAdapter mCourseAdapter;
    private CustomSwipe courseSwipRefresh;


    //获取当前屏幕高度
    private int getScreenHeight() {
        // Returns the default display's height in pixels. It needs an attached fragment, because
        // getContext is dereferenced.
        return ((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Labels come from entries 0 and 1, or are empty when an entry is missing. The option texts
     * are set only once the popup has been built, and the main button shows whichever option
     * isTwoThree selects.
     */
    private void setYearBtn() {
        String twoThree = (courseListOfYear != null && courseListOfYear.size() > 0) ? courseListOfYear.get(0).name : "";
        String twoFour = (courseListOfYear != null && courseListOfYear.size() > 1) ? courseListOfYear.get(1).name : "";
        if (this.twoFour != null)
            this.twoFour.setText(twoFour);
        if (this.twoThree != null)
            this.twoThree.setText(twoThree);
        if (isTwoThree) {
            switchYearBtn.setText(twoThree);
        } else {
            switchYearBtn.setText(twoFour);
        }
    }

    private void initView(@NonNull View view) {
        isTwoThree = KVUtils.getBoolean("isTwoThree", true);
        switchYearLayout = view.findViewById(R.id.switch_year_layout);
        switchYearBtn = view.findViewById(R.id.switch_year_btn);

        // Posting defers this until after layout, so getLocationOnScreen returns the button's real
        // position. Example: screen height 2340 with the button top at y 180 gives a popup height
        // of 2160, which reaches the bottom of the screen.
        switchYearBtn.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                switchYearBtn.getLocationOnScreen(location);
                int height = getScreenHeight() - location[1];
                createPopup(height);
            }
        });

        // Toggles the popup below switchYearLayout. Until the posted runnable has built it,
        // popupWindow is null and a tap only records the click.
        switchYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(switchYearLayout, 0, 0, Gravity.CENTER_VERTICAL);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        header = view.findViewById(R.id.header);
        // The top padding is one and a half times the status bar height, using integer math with
        // the multiply first. Example: a 75 px status bar gives 225 / 2 = 112 px.
        switchYearLayout.setPadding(0, StatusBarUtils.getHeight(getContext()) * 3 / 2, 0, 0);
        courseSwipRefresh = view.findViewById(R.id.course1_swipe_refresh);
        courseSwipRefresh.setColorSchemeColors(Color.parseColor("#307BFE"));
        recyclerView = view.findViewById(com.example.libquestionbank.R.id.recycler_view);
        netWork = view.findViewById(R.id.home_course_net_error);
        // Both the whole error view and its try-again button reset paging and flag, then reload,
        // exactly as a pull-to-refresh does.
        netWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageInfo.reset();
                flag = 0;
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        netErrorTryAgain = netWork.findViewById(R.id.net_error_try_again);
        netErrorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageInfo.reset();
                flag = 0;
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The list starts visible; only updateError switches to the error view.
        netWork.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        initRecyclerView();

    }

    private PageInfo pageInfo = new PageInfo();

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // The Entity is created before the adapter and passed to it. The observers later mutate
        // this same instance, and notifyDataSetChanged then redraws it.
        data = new Entity();
        mCourseAdapter = new CourseAdapter(getActivity(), data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(mCourseAdapter);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every request subscription that is still active, so no observer writes to views
        // after the fragment is destroyed.
        compositeDisposable.clear();
    }

    private BaseDialog superintendentDialog;

    /**
     * Returns the field as stored, which is null unless it was assigned.
     */
    public BaseDialog getSuperintendentDialog() {
        return superintendentDialog;
    }

    /**
     * Bit marking that the year class list request has answered in the current round.
     */
    private final int FLAG_LIST = 2;


    /**
     * Bit marking that the recommended list request has answered in the current round.
     */
    private final int FLAG_RECOMMEND = 1;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);//自动埋点
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);//自动埋点
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);//自动埋点
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to the analytics helper, as the other lifecycle overrides
        // do.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
