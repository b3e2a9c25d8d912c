/*
 * Shows two course tabs, common and paid, in a ViewPager2 with swiping turned off, and switches
 * between them from a MagicIndicator title strip. On every resume with the stored "is_login" flag
 * set, it sends the stored name, phone and picture URL as form parts to the live-service login. A
 * "200" reply stores the returned token, posts a LogForKaoYanResultEvent on RxBus and then
 * requests the user's basic info, whose userId is saved as a long. Both request subscriptions go
 * into one CompositeDisposable that onDestroy clears. Each lifecycle callback also forwards to
 * FragmentTrackHelper for analytics.
 */
package com.zenlatia.postgraduate.ui.fragment.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlatia.baselibrary.adapter.ViewPagerFragmentStateAdapter;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.bus.LogForKaoYanResultEvent;
import com.zenlatia.postgraduate.bean.live.JXAUserInfo;
import com.zenlatia.postgraduate.bean.live.RequestLoginJXA;
import com.zenlatia.postgraduate.bean.live.ResultLoginForKaoYan;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.ui.fragment.coursetype.CommonCourseFragment;
import com.zenlatia.postgraduate.ui.fragment.coursetype.PaidCourseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @file LiveFragment.java
 * @brief 程序主界面-直播课程
 */
public class LiveFragment extends Fragment {
    /**
     * Holds the subscriptions of both the login and user-info requests; clear() in onDestroy
     * disposes any still in flight but leaves the container usable for later adds.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Assigned in initView; the tab title click listeners read it only when clicked, so it is set
     * by the time any tab can be tapped.
     */
    private ViewPager2 viewPager2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from arguments in onCreate, but newInstance attaches no arguments, so on that path
     * both stay null.
     */
    private String mParam1;
    private String mParam2;

    public LiveFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with no argument Bundle.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment comes from newInstance, so the reads are guarded.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab strip and pager are built before the analytics helper is told the view exists.
        initView(view);
        FragmentTrackHelper.onFragmentViewCreated(LiveFragment.this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this fragment repeats the login and, on success,
        // the user-info request.
        if (KVUtils.getBoolean("is_login")) {
            loginJXA();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Reads the cached profile from KVUtils, wraps each value as a multipart form part and sends
     * it; only a success reply leads on to getData.
     */
    private void loginJXA() {
        LiveService service = RetrofitManager.getInstance().createReq(LiveService.class);
        RequestLoginJXA requestLoginJXA = new RequestLoginJXA();
        requestLoginJXA.setName(KVUtils.getString("user_name"));
        requestLoginJXA.setPhoneNumber(KVUtils.getString("user_phone"));
        requestLoginJXA.setProfilePicUrl(KVUtils.getString("user_pic"));
        // An empty or missing stored name is replaced by a fixed placeholder, so the name part is
        // never built from an empty value.
        String name = TextUtils.isEmpty(requestLoginJXA.getName()) ? "aaa" : requestLoginJXA.getName();
        // MultipartBody.FORM sets each part's media type to multipart/form-data.
        RequestBody phoneNumber = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getPhoneNumber());
        RequestBody requestName = RequestBody.create(MultipartBody.FORM, name);
        RequestBody profilePicUrl = RequestBody.create(MultipartBody.FORM, requestLoginJXA.getProfilePicUrl());

        // The request runs on the IO scheduler, and results come back on the main thread, where
        // the callbacks write KV values and post the bus event.
        service.userLoginForKaoYan(phoneNumber, requestName, profilePicUrl)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResultLoginForKaoYan>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Registering here lets onDestroy cancel a request that is still pending.
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(@NonNull ResultLoginForKaoYan resultLoginForKaoYan) {
                    // Only the string code "200" counts as success; any other code, and any error
                    // (onError is empty), leaves the stored token unchanged and posts no event.
                    if (TextUtils.equals(resultLoginForKaoYan.code, "200")) {
                        KVUtils.putString("jxa_token_key", resultLoginForKaoYan.token);
                        // The event is posted and the token is stored before getData starts, so
                        // the user-info request is only made after a token has been written.
                        RxBus.getInstance().post(new LogForKaoYanResultEvent(true));
                        getData();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Fetches the user's basic info and keeps only the numeric user id; it is called only from the
     * login success branch.
     */
    private void getData() {
        LiveService service = RetrofitManager.getInstance().createReq(LiveService.class);
        service.getBasicInfoOfUser()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<JXAUserInfo.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<JXAUserInfo.DataBean> baseResponse) {
                        // Requires both the success flag and a non-null data object before reading
                        // userId.
                        if (baseResponse.isSuccess() && baseResponse.getData() != null) {
                            try {
                                // Long.parseLong throws NumberFormatException for a null or
                                // non-numeric id; that is caught, so the previously stored
                                // "jxa_user_id" stays as it was.
                                KVUtils.putLong("jxa_user_id", Long.parseLong(baseResponse.getData().userId));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pairs the titles from R.array.class_type with pages by index: title 0 opens the first
     * fragment added below, title 1 the second.
     */
    private void initView(View view) {
        List<String> mDataList = Arrays.asList(getResources().getStringArray(R.array.class_type));
        MagicIndicator magicIndicator = view.findViewById(R.id.live_magic_indicator);
        // The pager is never linked to the indicator through a page callback, so this helper moves
        // the indicator only when a title is clicked; with swiping off, clicks are the only way
        // the page changes.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the string array's length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#7C8190"));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4D4D4D"));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false makes the pager jump straight to the page without a scroll
                        // animation.
                        viewPager2.setCurrentItem(index, false);
                        // Keeps the indicator line in step with the page that was just selected.
                        mFragmentContainerHelper.handlePageSelected(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the line at this fixed width, converted from 15dp to pixels,
                // whatever the title's width.
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setColors(Color.parseColor("#307BFE"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Lets the helper above drive the indicator's selected position.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);

        viewPager2 = view.findViewById(R.id.live_viewpager2);
        // The order of adds sets the page index each title click selects.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(CommonCourseFragment.newInstance());
        mFragments.add(PaidCourseFragment.newInstance());

        //使其禁止滑动
        viewPager2.setUserInputEnabled(false);

        //预加载两页
        viewPager2.setOffscreenPageLimit(2);
        // Hosted by this fragment, so the course pages are child fragments that follow this
        // fragment's lifecycle.
        ViewPagerFragmentStateAdapter mFragmentStateAdapter = new ViewPagerFragmentStateAdapter(this, mFragments);
        viewPager2.setAdapter(mFragmentStateAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the network subscriptions that are still running.
        compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(LiveFragment.this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Forwards the visibility hint to the analytics helper along with the normal handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
