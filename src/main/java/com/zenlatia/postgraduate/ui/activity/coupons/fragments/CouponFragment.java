/*
 * Shows one of the user's coupon lists, chosen by the type argument, in a swipe-to-refresh list
 * with an empty-state placeholder. After the view is created, and on each pull-to-refresh or
 * restart, getData fetches all of the user's coupons. It filters them by type and by isVlide's
 * time check into the coupons list and hands that list to a CouponAdapter built once in
 * non-selection style. The adapter keeps a reference to the same list, so later fetches clear and
 * refill it in place and then notify. After a successful response the filtered count goes to the
 * hosting activity through its count callback.
 */
package com.zenlatia.postgraduate.ui.activity.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.coupons.CouponsActivity;
import com.zenlatia.postgraduate.ui.activity.coupons.adapter.CouponAdapter;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;
import com.zenlatia.postgraduate.ui.activity.coupons.services.CouponsService;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponFragment extends RxFragment implements CouponAdapter.CouponActionCallback {
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list shared with the adapter. It is only cleared and refilled, never replaced, so
     * the adapter sees each new result.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private CouponAdapter couponAdapter;
    private CustomSwipe customswipe;

    /**
     * 0 available, 1 used, any other value expired; fixed in onCreate from the arguments.
     */
    private int type;
    private FrameLayout noOrder;
    private CouponsService couponsService;
    /**
     * Optional; when it is null, counts are not reported.
     */
    private CouponsActivity.UpdateCouponCountCallback updateCouponCountCallback;

    public void setUpdateCouponCountCallback(CouponsActivity.UpdateCouponCountCallback updateCouponCountCallback) {
        this.updateCouponCountCallback = updateCouponCountCallback;
    }

    /**
     * Arguments must come from here, because onCreate reads type from them and would fail on a
     * null arguments bundle.
     */
    public static CouponFragment newInstance(int type) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        couponsService = RetrofitManager.getInstance().createReq(CouponsService.class);
    }

    /**
     * Lets the host re-run the same fetch and filter that a pull-to-refresh triggers.
     */
    public void restart() {
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        customswipe = (CustomSwipe) view.findViewById(R.id.customswipe);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        noOrder = (FrameLayout) view.findViewById(R.id.no_order);
        TextView load_text = (TextView) noOrder.findViewById(R.id.name);
        // The placeholder text reads "No coupons yet".
        load_text.setText("暂无优惠券");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fetch starts here rather than in onCreate so the list and placeholder views exist
        // when the response arrives.
        getData();
        initListener();
    }

    private void initListener() {
        customswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops before the request starts, so it never reflects the request's
                // progress.
                customswipe.setRefreshing(false);
                getData();
            }
        });

    }


    private void getData() {
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so the
        // callbacks stop touching its views.
        couponsService.getMyCoupons()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<List<Coupon>>>(getContext()) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<List<Coupon>> data) {
                        if (data.isSuccess()) {
                            noOrder.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            // Cleared only on a successful response; on failure the previous list
                            // stays in memory while the placeholder is shown.
                            coupons.clear();
                            List<Coupon> allCoupons = data.getData();
                            if (allCoupons != null && allCoupons.size() > 0) {
                                for (int i = 0; i < allCoupons.size(); i++) {
                                    Coupon c = allCoupons.get(i);
                                    // Type 0 keeps coupons with state true, not used and inside
                                    // their time window. Type 1 keeps used ones. Any other type
                                    // keeps coupons with state false or outside the window, and
                                    // unparsable dates count as outside. A used coupon that is
                                    // also outside its window therefore appears in both the type 1
                                    // list and the expired list.
                                    if (type == 0) {
                                        if (c.state && !c.used && isVlide(c)) {
                                            coupons.add(c);
                                        }
                                    } else if (type == 1) {
                                        if (c.used) {
                                            coupons.add(c);
                                        }
                                    } else {
                                        if (!c.state || !isVlide(c)) {
                                            coupons.add(c);
                                        }
                                    }
                                }
                            }
                            // An empty result shows the placeholder without notifying an existing
                            // adapter, and the list is hidden so its stale rows stay out of sight.
                            if (coupons.size() <= 0) {
                                noOrder.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                            } else {
                                // The adapter and layout manager are built on the first non-empty
                                // result only. Style false means a tap on an available coupon
                                // opens the course details screen.
                                if (couponAdapter == null) {
                                    couponAdapter = new CouponAdapter(R.layout.coupon_item, coupons);
                                    couponAdapter.setType(type);
                                    couponAdapter.setStyle(false);
                                    couponAdapter.setCouponActionCallback(CouponFragment.this);
                                    recyclerview.setAdapter(couponAdapter);
                                    linearLayoutManager = new LinearLayoutManager(getContext());
                                    recyclerview.setLayoutManager(linearLayoutManager);
                                } else {
                                    couponAdapter.notifyDataSetChanged();
                                }
                            }

                            // The count is reported even when it is zero, but not when the
                            // response fails.
                            if (updateCouponCountCallback != null) {
                                if (type == 0) {
                                    updateCouponCountCallback.avliableCouponCount(coupons.size());
                                } else if (type == 1) {
                                    updateCouponCountCallback.unavliableCouponCount(coupons.size());
                                } else {
                                    updateCouponCountCallback.invlidDateCouponCount(coupons.size());
                                }
                            }


                        } else {
                            noOrder.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Network or parsing errors show the placeholder and leave both the list
                        // and the reported count unchanged.
                        noOrder.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }


                });
    }

    /**
     * True only when the current time lies strictly between the parsed start and end. With a start
     * at 10:00:00 and an end at 18:00:00 on the same day, 12:00:00 gives true, while exactly
     * 10:00:00 or 18:00:00 gives false.
     */
    private boolean isVlide(Coupon c) {
        Long f = getTimestamp(c.validFromDate);
        Long t = getTimestamp(c.validToDate);
        // an unparsable date counts as not valid
        if (f == null || t == null) {
            return false;
        }
        if (f < System.currentTimeMillis()) {
            if (System.currentTimeMillis() < t) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds,
     * or null when the text does not parse. A fresh formatter per call avoids sharing a
     * SimpleDateFormat, which is not thread-safe.
     */
    public Long getTimestamp(String str) {
        Long timestamp;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = null;
        }
        return timestamp;
    }

    /**
     * Checkbox taps do not reach here in practice, because style false keeps the checkbox
     * invisible and invisible views take no touches; the body is empty.
     */
    @Override
    public void selectCoupon() {

    }
}
