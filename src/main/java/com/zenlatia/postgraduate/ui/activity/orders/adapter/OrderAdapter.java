/*
 * Binds each OrderInfo.Order into a list row for BaseQuickAdapter: teacher photo, per-course
 * prices for a single or group order, a coupon total, the paid amount, action buttons and a status
 * badge. Button taps are forwarded to an OrderActionCallback that the host sets. A tap on the row
 * itself opens OrderDetailActivity. Because rows are recycled, convert sets visibility and text
 * explicitly in each branch. The status switch near the end runs last, so it overrides earlier
 * button visibility for the statuses it knows.
 */
package com.zenlatia.postgraduate.ui.activity.orders.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;
import com.zenlatia.postgraduate.ui.activity.orders.OrderDetailActivity;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.OrderInfo;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Implementing LoadMoreModule enables BaseQuickAdapter's load-more support for this list.
 */
public class OrderAdapter extends BaseQuickAdapter<OrderInfo.Order, BaseViewHolder> implements LoadMoreModule {
    private Gson gson = new Gson();
    /**
     * Stays null until setOrderActionCallback is called; until then, button taps only send the
     * analytics click event.
     */
    private OrderActionCallback orderActionCallback;

    public OrderAdapter(int layoutResId, List<OrderInfo.Order> data) {
        super(layoutResId, data);
    }

    public void setOrderActionCallback(OrderActionCallback orderActionCallback) {
        this.orderActionCallback = orderActionCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo.Order item) {
        // A null item returns before any view is touched, so the row keeps whatever it last
        // showed.
        if (item == null) {
            return;
        }

        // The photo is loaded only when the first course has a teacher with a non-empty photo;
        // otherwise courseBg is left as it was.
        if (item.courseList != null && item.courseList.size() > 0 && item.courseList.get(0).teacherInfo != null
                && !TextUtils.isEmpty(item.courseList.get(0).teacherInfo.photo)) {
            ImageView courseBg = helper.itemView.findViewById(R.id.imageview);
            Glide.with(getContext()).load(item.courseList.get(0).teacherInfo.photo).into(courseBg);
        }

        //多课程和单课程 UI
        LinearLayout doubleCourse = helper.itemView.findViewById(R.id.double_course);
        TextView singleCourse = helper.itemView.findViewById(R.id.single_course);
        TextView lianbaoFavourablePrompt = helper.itemView.findViewById(R.id.lianbao_favourable_prompt);

        ((TextView) helper.itemView.findViewById(R.id.course_name)).setText(item.courseTitle);
        //0：单课程 1：联报
        if ("0".equals(item.groupFlag)) {
            // Only the string "0" selects the single-course layout; any other value, including
            // null, falls to the group branch. The price uses totalPrice when it is positive, else
            // bookPrice plus price: totalPrice 0, bookPrice 500 and price 2000 pass 2500 to
            // changeFenToYuan.
            doubleCourse.setVisibility(View.GONE);
            lianbaoFavourablePrompt.setVisibility(View.GONE);
            singleCourse.setVisibility(View.VISIBLE);
            if (item.courseList != null && item.courseList.size() > 0) {
                singleCourse.setText("课程价格:¥" + MoneyUtil.changeFenToYuan(item.courseList.get(0).totalPrice > 0 ? item.courseList.get(0).totalPrice : item.courseList.get(0).bookPrice + item.courseList.get(0).price));
            }
        } else {
            lianbaoFavourablePrompt.setVisibility(View.VISIBLE);
            doubleCourse.setVisibility(View.VISIBLE);
            singleCourse.setVisibility(View.GONE);
            // Clearing first keeps a recycled row from piling up course views left over from a
            // previous order.
            doubleCourse.removeAllViews();
            int order_group_discount_amount = 0;
            if (item.courseList != null && item.courseList.size() > 0) {
                for (int i = 0; i < item.courseList.size(); i++) {
                    OrderInfo.OrderCourse courseItem = item.courseList.get(i);
                    View courseItemView = LayoutInflater.from(getContext()).inflate(R.layout.order_lianbao_item, doubleCourse, false);
                    doubleCourse.addView(courseItemView);
                    // Same fallback as the single-course price, applied to each course on its own
                    // line.
                    int spacingAmount = courseItem.totalPrice > 0 ? courseItem.totalPrice : courseItem.bookPrice + courseItem.price;
                    TextView courseName = courseItemView.findViewById(R.id.course_price);
                    // Group discounts add up across courses: deductions of 300 and 200 give 500,
                    // shown as a negative amount.
                    order_group_discount_amount += courseItem.deductionPrice;
                    courseName.setText("单独购买价：¥" + MoneyUtil.changeFenToYuan(spacingAmount));
                }
            }

            // A zero total is shown as a literal "¥0" with no minus sign; a nonzero total gets a
            // "-¥" prefix.
            if (order_group_discount_amount == 0) {
                lianbaoFavourablePrompt.setText("联报优惠：¥0");
            } else {
                lianbaoFavourablePrompt.setText("联报优惠：-¥" + MoneyUtil.changeFenToYuan(order_group_discount_amount));
            }
        }

        //优惠券信息
        TextView couponInfo = helper.itemView.findViewById(R.id.favourable_prompt);
        // Sums couponPayAmt over all coupons (1000 and 500 give 1500); a null or empty list hides
        // the coupon line.
        List<Coupon> couponInfoList = item.couponInfo;
        int totalPrice = 0;
        if (couponInfoList != null && couponInfoList.size() > 0) {
            couponInfo.setVisibility(View.VISIBLE);
            for (int i = 0; i < couponInfoList.size(); i++) {
                Coupon coupon = couponInfoList.get(i);
                totalPrice += coupon.couponPayAmt;
            }
            if (totalPrice == 0) {
                couponInfo.setText("优惠劵优惠：-¥0");
            } else {
                couponInfo.setText("优惠劵优惠：-¥" + MoneyUtil.changeFenToYuan(totalPrice));
            }
        } else {
            couponInfo.setVisibility(View.GONE);
        }


        //标题
        if (item.courseList != null && item.courseList.size() > 0) {
            ((TextView) helper.itemView.findViewById(R.id.course_name)).setText(item.courseList.get(0).courseName);
        }
        //订单支付价格
        ((TextView) helper.itemView.findViewById(R.id.order_pay_price)).setText("¥" + MoneyUtil.changeFenToYuan(item.totalPrice));
        //取消订单
        TextView cancelOrder = helper.itemView.findViewById(R.id.cancel_order);
        // By this point the title set from courseTitle has been replaced by the first course's
        // courseName whenever courseList is non-empty. Cancel forwards only the order id.
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderActionCallback != null) {
                    orderActionCallback.cancelOrder(item.id);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //修改地址
        TextView modifyAddress = helper.itemView.findViewById(R.id.modify_address);
        // Initial rule: show only when not yet sent and an address id exists. The status switch
        // below overrides this, and status "0" forces the button visible regardless.
        if (item.isSend == 0 && !TextUtils.isEmpty(item.addressId)) {
            modifyAddress.setVisibility(View.VISIBLE);
        } else {
            modifyAddress.setVisibility(View.GONE);
        }
        modifyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderActionCallback != null) {
                    orderActionCallback.modifyAddress(item);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The pay action reads courseList.get(0), so it expects the order to have at least one
        // course when tapped.
        TextView goPayOrder = helper.itemView.findViewById(R.id.go_pay_order);
        goPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderActionCallback != null) {
                    orderActionCallback.goPayOrder(item.groupFlag, item.payTypeId, item.courseList.get(0).courseId, item.serialOrderNo, item.couponInfo);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //订单状态
        TextView orderStatus = helper.itemView.findViewById(R.id.order_status);
        // Statuses "2" and "3" both render as closed. Any other value leaves the buttons as set
        // above and the badge as the recycled row had it.
        if (orderStatus != null) {
            switch (item.status) {
                //待付款
                case "0":
                    cancelOrder.setVisibility(View.VISIBLE);
                    modifyAddress.setVisibility(View.VISIBLE);
                    goPayOrder.setVisibility(View.VISIBLE);
                    orderStatus.setText("待付款");
                    orderStatus.setTextColor(Color.parseColor("#709DEC"));
                    orderStatus.setBackgroundResource(R.drawable.order_state_waitpay);
                    break;
                //已付款
                case "1":
                    cancelOrder.setVisibility(View.VISIBLE);
                    modifyAddress.setVisibility(View.GONE);
                    goPayOrder.setVisibility(View.GONE);
                    orderStatus.setText("已付款");
                    orderStatus.setTextColor(Color.parseColor("#00CC73"));
                    orderStatus.setBackgroundResource(R.drawable.order_state_payed);
                    break;
                //已关闭
                case "2":
                case "3":
                    cancelOrder.setVisibility(View.GONE);
                    modifyAddress.setVisibility(View.GONE);
                    goPayOrder.setVisibility(View.GONE);
                    orderStatus.setText("已关闭");
                    orderStatus.setTextColor(Color.parseColor("#A6B2C8"));
                    orderStatus.setBackgroundResource(R.drawable.order_state_close);
                    break;
            }

        }

        //跳转到订单详情
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the order id under the "orderId" extra; the activity is started from the
                // adapter's context.
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("orderId", item.id);
                getContext().startActivity(intent);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Implemented by the host screen, which performs cancel, address change and payment; the
     * adapter only collects the arguments from the bound order.
     */
    public interface OrderActionCallback {
        void cancelOrder(int orderId);

        void modifyAddress(OrderInfo.Order order);

        void goPayOrder(String groupFlag, int payTypeId, int courseId, String serialOrderNo, List<Coupon> couponInfo);
    }
}
