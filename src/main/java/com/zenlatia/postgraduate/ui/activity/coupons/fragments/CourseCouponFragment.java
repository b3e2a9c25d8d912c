/*
 * Shows coupons for the courseId and unitePayId passed to newInstance, filtered by the type
 * argument, in selection style so that available coupons show a checkbox. Each fetch, on view
 * creation or pull-to-refresh, calls getCourseCoupons with those two ids. It keeps the coupons
 * that pass the type filter and isVlide's time check in a list shared with a CouponAdapter built
 * once, and reports the filtered count to the hosting activity. Checkbox taps call back into
 * selectCoupon, which has an empty body.
 */
package com.zenlatia.postgraduate.ui.activity.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class CourseCouponFragment extends RxFragment implements CouponAdapter.CouponActionCallback {
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list held by the adapter as well. It is cleared and refilled in place so that
     * notifyDataSetChanged shows the new result.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private CouponAdapter couponAdapter;
    private CustomSwipe customswipe;
    /**
     * Both ids are sent to the service as they are; Bundle.getInt yields 0 when an argument was
     * not supplied.
     */
    private int courseId;
    private int unitePayId;
    /**
     * 0 available, 1 state false or outside the time window, any other value used. The same number
     * is passed to the adapter, which picks row drawables and label text by it.
     */
    private int type;
    private FrameLayout noOrder;
    private CouponsService couponsService;
    /**
     * Optional; when it is null, no count is reported.
     */
    private CouponsActivity.UpdateCouponCountCallback updateCouponCountCallback;

    public void setUpdateCouponCountCallback(CouponsActivity.UpdateCouponCountCallback updateCouponCountCallback) {
        this.updateCouponCountCallback = updateCouponCountCallback;
    }

    /**
     * Arguments must be set here, since onCreate reads all three values from the bundle and would
     * fail if it were null.
     */
    public static CourseCouponFragment newInstance(int type, int courseId, int unitePayId) {
        CourseCouponFragment fragment = new CourseCouponFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("courseId", courseId);
        args.putInt("unitePayId", unitePayId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getInt("courseId");
        unitePayId = getArguments().getInt("unitePayId");
        type = getArguments().getInt("type");
        couponsService = RetrofitManager.getInstance().createReq(CouponsService.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        customswipe = (CustomSwipe) view.findViewById(R.id.customswipe);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        noOrder = (FrameLayout) view.findViewById(R.id.no_order);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The refresh listener is attached before the first fetch; both rely on the views bound in
        // onCreateView.
        initListener();
        getData();
    }

    private void initListener() {
        customswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off straight away, so it does not track the request that
                // follows.
                customswipe.setRefreshing(false);
                getData();
            }
        });

    }

    private void getData() {
        // The request runs on the IO scheduler with results on the main thread, and it is cut off
        // at DESTROY so callbacks never reach a destroyed fragment's views.
        couponsService.getCourseCoupons(courseId, unitePayId)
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
                            // Only a successful response clears the list; an error or unsuccessful
                            // response keeps the old entries behind the placeholder.
                            coupons.clear();

                            List<Coupon> allCoupons = data.getData();
                            if (allCoupons != null && allCoupons.size() > 0) {
                                for (int i = 0; i < allCoupons.size(); i++) {
                                    Coupon c = allCoupons.get(i);
                                    // Type 0 keeps coupons with state true, not used and inside
                                    // the window. Type 1 keeps those with state false or outside
                                    // the window, unparsable dates included. Any other type keeps
                                    // used ones, so a coupon can fall into more than one list.
                                    if (type == 0) {
                                        if (c.state && !c.used && isVlide(c)) {
                                            coupons.add(c);
                                        }
                                    } else if (type == 1) {
                                        if (!c.state || !isVlide(c)) {
                                            coupons.add(c);
                                        }
                                    } else {
                                        if (c.used) {
                                            coupons.add(c);
                                        }

                                    }
                                }
                            }

                            // With nothing left after filtering, the list is hidden and the
                            // placeholder shown; an existing adapter is not notified.
                            if (coupons.size() <= 0) {
                                noOrder.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                            } else {
                                // Built on the first non-empty result only. Style true hides the
                                // action button, shows the checkbox for type 0, and turns a row
                                // tap into a checkbox tap.
                                if (couponAdapter == null) {
                                    couponAdapter = new CouponAdapter(R.layout.coupon_item, coupons);
                                    couponAdapter.setType(type);
                                    couponAdapter.setStyle(true);
                                    couponAdapter.setCouponActionCallback(CourseCouponFragment.this);
                                    recyclerview.setAdapter(couponAdapter);
                                    linearLayoutManager = new LinearLayoutManager(getContext());
                                    recyclerview.setLayoutManager(linearLayoutManager);
                                } else {
                                    couponAdapter.notifyDataSetChanged();
                                }
                            }

                            // Type 1 reports through unavliableCouponCount and every other
                            // non-zero type through invlidDateCouponCount. Zero counts are
                            // reported too.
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
                        // Errors show the placeholder and skip the count callback.
                        noOrder.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }


                });
    }

    /**
     * Needs both bounds parsed and now strictly inside them. For a window from 09:00:00 to
     * 09:30:00, a check at 09:15:00 passes, one at 09:30:00 fails, and a null from either parse
     * fails at once.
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
     * Returns epoch milliseconds for a yyyy-MM-dd HH:mm:ss string read in the default time zone,
     * or null on ParseException. Text after a matching prefix is ignored, because DateFormat.parse
     * does not need the whole string.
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
     * Runs on each checkbox tap or forwarded row tap of an available coupon. It does nothing, so
     * the selection exists only as the checkbox's checked state.
     */
    @Override
    public void selectCoupon() {

    }
}
