/*
 * Shows a paged list of the user's orders for one order kind and lets the user refresh, load more,
 * change an order's delivery address, pay or cancel. getData sends one request per kind for the
 * current page, or two for type 2, and each successful reply goes through initData. initData
 * either builds a fresh adapter or appends rows, and it moves pageInfo on only once every reply of
 * the page has arrived. repliesLeft and pageFull are shared by those replies and are reset at the
 * start of each getData. Reloads come from pull-to-refresh, from load-more at the end of the list
 * and from UpdateOrderEvent on the RxBus, and every subscription is bound to the fragment's
 * DESTROY event.
 */
package com.zenlatia.postgraduate.ui.activity.orders.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.PageInfo;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.bus.UpdateOrderEvent;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.orders.WeiChatActivity;
import com.zenlatia.postgraduate.ui.activity.orders.adapter.OrderAdapter;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.OrderInfo;
import com.zenlatia.postgraduate.ui.activity.orders.services.OrderService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.CustomSwipe;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import okhttp3.FormBody;

public class OrderFragment extends RxFragment implements OrderAdapter.OrderActionCallback {

    /**
     * Paging position shared by all requests; it is reset before a reload and advanced by initData
     * only after the page's last reply.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Request code that ties the address screen's result back to onActivityResult.
     */
    private static final int REQUEST_CHANGE_ADDRESS = 1000;

    private RecyclerView recyclerview;

    private FrameLayout noOrder;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built on the first reply of page one, or while orderInfo is still null, and reused for
     * appended pages; it stays null until then, which the error handlers check.
     */
    private OrderAdapter orderAdapter;
    /**
     * Order kind this list shows: -1 loads through allOrder, any other value loads through
     * otherKindOrder, and 2 also loads kind 3.
     */
    private int type;

    private OrderService orderService;

    /**
     * Response of the first page; the orders of later pages are appended into its list.
     */
    private OrderInfo orderInfo;

    /**
     * Order whose address screen was opened last; it is patched in place once the server accepts
     * the new address.
     */
    private OrderInfo.Order currentOrder;

    private CustomSwipe customswipe;

    /** Replies still awaited for the page asked (type 2 asks types 2 and 3), and whether one of them was full. */
    private int repliesLeft;
    private boolean pageFull;

    /**
     * onCreate reads the "type" argument through getArguments() with no null check, so the
     * fragment has to be built here.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        orderService = RetrofitManager.getInstance().createReq(OrderService.class);
        // The subscription is bound to DESTROY, so it lives across view recreation, unlike the
        // view fields it ends up using.
        initRxBus();
    }

    /**
     * 初始化RxBus
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(UpdateOrderEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<UpdateOrderEvent>() {
                    @Override
                    public void accept(UpdateOrderEvent updateOrderEvent) throws Throwable {
                        // 判断刷新条件，i.e.，将要刷新的列表不为全部时，更新接受了更新通知的列表对应的type类型
                        if (updateOrderEvent.getType() == type ^ type == -1) {
                            pageInfo.reset();
                            getData();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        customswipe = view.findViewById(R.id.customswipe);
        recyclerview = view.findViewById(R.id.recyclerview);
        noOrder = view.findViewById(R.id.no_order);
        TextView name = noOrder.findViewById(R.id.name);
        name.setText("暂无订单");
        // The empty view starts hidden; only a failed load or one with no rows shows it.
        noOrder.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initListener();
        getData();
    }

    private void initListener() {
        customswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the pull spinner at once rather than waiting for the reply.
                customswipe.setRefreshing(false);
                pageInfo.reset();
                getData();
            }
        });
    }

    private void getData() {
        // Set before any request goes out, so every reply of this page starts counting from the
        // same value.
        repliesLeft = type == 2 ? 2 : 1;
        pageFull = false;
        if (type == -1) {
            // The page size of 10 matches the 10-row threshold initData uses to tell whether a
            // page is full.
            orderService.allOrder(10, pageInfo.page)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseDialogSubscribe<BaseResponse<OrderInfo>>(getContext()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onSuccessCallBack(BaseResponse<OrderInfo> data) {
                            // Only successful network replies reach initData, so a failed request
                            // never lowers repliesLeft.
                            initData(data);
                        }

                        @Override
                        protected void onErrorCallBack(Throwable e) {
                            // A failure while loading a later page marks load-more as failed and
                            // keeps the list. Otherwise the empty view replaces the list.
                            if (orderAdapter != null && pageInfo.page > 1) {
                                orderAdapter.getLoadMoreModule().loadMoreFail();
                                return;
                            }
                            noOrder.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Same subscriber as the all-orders request, sent for this fragment's own kind.
            orderService.otherKindOrder(type, 10, pageInfo.page)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseDialogSubscribe<BaseResponse<OrderInfo>>(getContext()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onSuccessCallBack(BaseResponse<OrderInfo> data) {
                            initData(data);
                        }

                        @Override
                        protected void onErrorCallBack(Throwable e) {
                            // Same split as the all-orders handler: a failure on a later page
                            // marks load-more as failed, and otherwise the empty view is shown.
                            if (orderAdapter != null && pageInfo.page > 1) {
                                orderAdapter.getLoadMoreModule().loadMoreFail();
                                return;
                            }
                            noOrder.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    });


            // Type 2 also requests type 3 for the same page, and both results pass through
            // initData, so both kinds appear in one list. Their order depends on which response
            // arrives first; the page moves on once both have arrived.
            if (type == 2) {
                orderService.otherKindOrder(3, 10, pageInfo.page)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new BaseDialogSubscribe<BaseResponse<OrderInfo>>(getContext()) {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            public void onSuccessCallBack(BaseResponse<OrderInfo> data) {
                                initData(data);
                            }

                            @Override
                            protected void onErrorCallBack(Throwable e) {
                                if (orderAdapter != null && pageInfo.page > 1) {
                                    orderAdapter.getLoadMoreModule().loadMoreFail();
                                    return;
                                }
                                noOrder.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    private void initData(BaseResponse<OrderInfo> data) {
        // Checked before the decrement, so it is true only for the page's first reply, while
        // repliesLeft still holds its start value of 2 for type 2 and 1 for any other type.
        boolean firstReply = repliesLeft == (type == 2 ? 2 : 1);
        repliesLeft--;
        if (data.isSuccess()) {
            noOrder.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            OrderInfo response = data.getData();
            // A page-one reload replaces the whole list and builds a new adapter. The second
            // page-one reply for type 2 and every reply of a later page take the append branch.
            // When the reply carries no list, no adapter is built.
            if (orderInfo == null || (pageInfo.page == 1 && firstReply)) {
                orderInfo = response;
                if (orderInfo != null && orderInfo.list != null) {
                    orderAdapter = new OrderAdapter(R.layout.order_item, orderInfo.list);
                    orderAdapter.setOrderActionCallback(this);
                    orderAdapter.setAnimationEnable(true);
                    // Auto load-more calls onLoadMore once the end of the list scrolls into view,
                    // and with enableLoadMoreIfNotFullPage off it stays idle while the rows do not
                    // fill the screen.
                    orderAdapter.getLoadMoreModule().setAutoLoadMore(true);
                    orderAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                    orderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Asks for pageInfo's current page, which initData has already moved
                            // past the pages shown.
                            getData();
                        }
                    });
                    // A new adapter and a new LinearLayoutManager together start the reloaded list
                    // at its first row.
                    recyclerview.setAdapter(orderAdapter);
                    linearLayoutManager = new LinearLayoutManager(getContext());
                    recyclerview.setLayoutManager(linearLayoutManager);
                }
            } else if (response != null && response.list != null) {
                // Appends into orderInfo.list and redraws with notifyDataSetChanged; only the
                // paging fields copied below follow the new reply.
                orderInfo.list.addAll(response.list);
                orderInfo.listCount = orderInfo.list.size();
                orderInfo.page = response.page;
                orderInfo.pageCount = response.pageCount;
                orderInfo.pageSize = response.pageSize;
                orderAdapter.notifyDataSetChanged();
            }
            // The flag is ORed over the page's replies. For type 2, 10 rows of kind 2 and 4 of
            // kind 3 still count as a full page and loading goes on, while 6 and 4 end it.
            pageFull |= response != null && response.list != null && response.list.size() >= 10;
            if (orderInfo != null && orderInfo.list != null && orderInfo.list.size() > 0) {
                // Fewer than 10 rows in every reply of the page marks the last page. With 23
                // orders the pages hold 10, 10 and 3, and the third ends loading. With exactly 20,
                // a third request returns nothing and ends it.
                if (repliesLeft > 0) {
                    // Until the page's other reply comes, the list does not ask for more
                    if (!orderAdapter.getLoadMoreModule().isLoading()) {
                        orderAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    return;
                } else if (!pageFull) {
                    orderAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    // Marks this load as done, so the next scroll to the end calls onLoadMore
                    // again.
                    orderAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // Advanced only after the page's last reply, so both type-2 requests of a page use
                // the same page number.
                pageInfo.nextPage();
            } else {
                // A successful reply that leaves the merged list with no rows shows the empty
                // view.
                noOrder.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

        } else {
            // A reply that reports failure also shows the empty view, whatever page it belongs to.
            noOrder.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelOrder(int orderId) {
        // The cancel action opens WeiChatActivity with no extras.
        startActivity(new Intent(getContext(), WeiChatActivity.class));
    }

    @Override
    public void modifyAddress(OrderInfo.Order order) {
        // Kept so the reply to updateAddress can patch this order's row.
        currentOrder = order;
        Intent intent = new Intent(getActivity(), CourseDetailAddressActivity.class);
        // Passes the current address id as "index" and the order id as text; onActivityResult
        // expects that order id back under "orderId".
        intent.putExtra("index", order.addressId);
        intent.putExtra("orderId", "" + order.id);
        startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request code that carries a DataBean under AddressDataBeanKey
        // and a non-empty orderId leads to an update; anything else is ignored.
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == Activity.RESULT_OK) {
            MyAddressResult.DataBean dataBean = null;
            if (data != null) {
                dataBean = (MyAddressResult.DataBean) data.getSerializableExtra("AddressDataBeanKey");
            }
            if (dataBean != null) {
                String orderId = data.getStringExtra("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    updateAddress(orderId, dataBean);
                }
            }
        }
    }

    private void updateAddress(String orderId, MyAddressResult.DataBean dataBean) {
        // Sent as a form body, with both ids turned into text.
        FormBody formBody = new FormBody.Builder()
                .add("orderId", "" + orderId)
                .add("addressId", "" + dataBean.id)
                .build();
        RetrofitManager.getInstance().createReq(OrderService.class)
                .updateAddress(formBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(getContext()) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // The row patched is chosen by currentOrder, the order whose address
                            // screen was opened last, not by the orderId sent.
                            if (currentOrder != null) {
                                currentOrder.addressId = "" + dataBean.id;
                                // For example, province "P", detailAddress "Q 5", phoneNumber
                                // "123" and name "N" give "PQ 5-123-N"; province and detail
                                // address are joined with no separator.
                                currentOrder.addressInfoStr = dataBean.province + dataBean.detailAddress + "-"
                                        + dataBean.phoneNumber + "-" + dataBean.name;
                                orderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A rejected update leaves the row unchanged and shows the server's
                            // message after the fixed text.
                            LoginToastUtil.showCenterToast(getContext(), "绑定地址失败" + response.getMsg());
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());
                        LoginToastUtil.showCenterToast(getContext(), "绑定地址失败");
                    }
                });

    }

    @Override
    public void goPayOrder(String groupId, int payGroupId, int courseId, String serialOrderNo, List<Coupon> couponList) {
        // A logged-out user is sent to LoginActivity and nothing else happens.
        if (!KVUtils.getBoolean("is_login")) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Intent intent = new Intent(getContext(), ComposeCourseDetailsActivity.class);
        // groupId "0" opens the course by courseId; any other value, null included, opens it by
        // payGroupId. cKey names which id is used and CVALUE holds that id as text.
        if ("0".equals(groupId)) {
            intent.putExtra("cKey", "courseId");
            intent.putExtra("CVALUE", "" + courseId);
        } else {
            intent.putExtra("cKey", "payGroupId");
            intent.putExtra("CVALUE", "" + payGroupId);
        }
        intent.putExtra("serialNumber", serialOrderNo);
        // Only the first coupon's id is passed on; an empty or null list, or a null first entry,
        // passes none.
        if (couponList != null && couponList.size() > 0) {
            Coupon coupon = couponList.get(0);
            if (coupon != null) {
                intent.putExtra("COUPON", "" + coupon.id);
            }
        }
        startActivity(intent);
    }
}
