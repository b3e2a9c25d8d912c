/*
 * Shows one order's details, fetched by the integer id passed in the launching Intent, and offers
 * the actions that fit its status. `init` reads the id, builds the Retrofit `OrderService` and
 * wires every view through `initView`, which also creates the "more" popup, the
 * delete-confirmation dialog and the RxBus listener. It then calls `getData`, which fills the
 * shared `order` field and hands off to `initData` to render the prices, address, dates and a
 * status-dependent set of buttons. All button taps go through the single `onClick` switch. Address
 * edits go out to `CourseDetailAddressActivity` and come back through `onActivityResult` into
 * `updateAddress`, which patches both the views and `order` in place.
 */
package com.zenlatia.postgraduate.ui.activity.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cy.dialog.BaseDialog;
import com.google.gson.Gson;
import com.zenlatia.postgraduate.R;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.bus.UpdateOrderEvent;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.CourseUIBean;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.OrderInfo;
import com.zenlatia.postgraduate.ui.activity.orders.services.OrderService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    /**
     * Built once in `createPopup` and shown or hidden from the "more" button. It holds the
     * question and delete entries.
     */
    private PopupWindow popupWindow;
    private View dialogView, view;
    /**
     * Confirmation dialog for deleting an order, built from `dialogView`. The popup's delete entry
     * and the on-page delete button both open it.
     */
    private BaseDialog superintendentDialog;
    private ImageView orderProductDetailUpOrDrop;
    private ImageView orderDetailUpOrDown;
    private OrderService orderService;
    private TextView sureDelete, think;
    private TextView orderAddressTitle;
    private TextView orderAddress;
    private TextView orderNoTitle;
    private TextView orderNo;
    private TextView orderUsernameTitle;
    private TextView orderUsername;
    private TextView orderTransactionFlowTitle;
    private TextView orderTransactionFlow;
    private TextView createDateTitle;
    private TextView createDate;
    private TextView orderCancelOrder;
    private TextView orderAddressModify;
    private TextView orderDeleteOrder;
    private TextView orderGoPay;
    private TextView orderGoLearn;
    private TextView orderStatus;
    private ImageView orderIvStatus;
    private TextView orderTvStatus;
    private TextView orderAddressUsername;
    private TextView orderAddressPhone;
    private TextView orderAddressAddress;
    private ImageView orderCourseLogo;
    private TextView orderCourseTitle;
    private TextView orderCoursePrice;
    /**
     * Order id from the launching Intent. -1 means the extra was absent. It is sent as-is in the
     * delete and address-update form bodies.
     */
    private int orderId;
    private View orderLine;
    private TextView orderDelete, orderNoCopy, orderQuestion;
    private TextView orderTitle;
    private LinearLayout orderDetail;
    private TextView orderRealPrice;
    private TextView orderListCoursePrice;
    private TextView orderListCourseFavourable;
    private TextView orderListCourseCoupon;
    private TextView orderPrice;
    private CardView orderPayed;
    private LinearLayout orderActions;
    private TextView orderMore;
    private CardView orderAddressDetail;
    private CardView orderAddAddress;
    private LinearLayout doubleCourse;
    private LinearLayout productPrice;
    /**
     * Null until `findOrder` succeeds. Click handlers that read it return early while it is still
     * null, so taps before loading do nothing.
     */
    private OrderInfo.Order order;
    private TextView closeDate;
    private LinearLayout closeDateLayout;
    private TextView closeDateTitle;
    private LinearLayout orderAddressRoot;
    private TextView orderLabel;
    private TextView orderModifyAddress;
    private Gson gson = new Gson();
    /**
     * Request code that ties the address picker's result back to this page in `onActivityResult`.
     */
    private int REQUEST_CHANGE_ADDRESS = 1000;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init() {
        // -1 is the sentinel for a missing extra. The page then toasts, closes and returns before
        // any view or network setup.
        orderId = getIntent().getIntExtra("orderId", -1);
        if (orderId == -1) {
            ToastUtils.OnlyTextToast(this, "订单信息为空！");
            finish();
            return;
        }
        // Shared by the fetch and delete calls. It must be created before `getData` runs.
        orderService = RetrofitManager.getInstance().createReq(OrderService.class);

        // Views must be bound before `getData`, because the success callback writes straight into
        // them through `initData`.
        initView();
        getData();
    }

    /**
     * Closes the page. It takes a View so its signature matches a click handler.
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * Binds every view and attaches listeners. It also builds the popup, the dialog and the bus
     * subscription, so it runs once per activity.
     */
    private void initView() {
        View root = findViewById(com.zenlatia.baselibrary.R.id.root_layout);
        // Pushes content below the status bar by the bar's measured height.
        root.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);

        doubleCourse = findViewById(R.id.double_course);
        orderPayed = findViewById(R.id.order_payed);
        orderTitle = findViewById(R.id.order_title);
        orderActions = findViewById(R.id.order_actions);
        orderMore = findViewById(R.id.order_more);
        orderMore.setOnClickListener(this);
        // Must run before `initData`, which sets visibility on `orderQuestion`, `orderLine` and
        // `orderDelete`; those views exist only inside the popup content this call inflates.
        createPopup();
        orderCancelOrder = findViewById(R.id.order_cancel_order);
        orderModifyAddress = findViewById(R.id.order_modify_address);
        orderGoPay = findViewById(R.id.order_go_pay);
        closeDateLayout = findViewById(R.id.close_date_layout);
        closeDateTitle = findViewById(R.id.close_date_title);
        closeDate = findViewById(R.id.close_date);
        productPrice = findViewById(R.id.product_price);
        orderDetail = findViewById(R.id.order_detail);
        orderProductDetailUpOrDrop = findViewById(R.id.order_product_detail_up_or_drop);
        orderProductDetailUpOrDrop.setOnClickListener(this);

        orderDetailUpOrDown = findViewById(R.id.order_detail_up_or_down);
        orderDetailUpOrDown.setOnClickListener(this);
        orderAddressTitle = findViewById(R.id.order_address_title);
        orderAddressRoot = findViewById(R.id.order_address_root);
        orderAddress = findViewById(R.id.order_address);
        orderNoTitle = findViewById(R.id.order_no_title);
        orderNo = findViewById(R.id.order_no);
        orderNoCopy = findViewById(R.id.order_no_copy);
        orderNoCopy.setOnClickListener(this);
        orderUsernameTitle = findViewById(R.id.order_username_title);
        orderUsername = findViewById(R.id.order_username);
        orderTransactionFlowTitle = findViewById(R.id.order_transaction_flow_title);
        orderTransactionFlow = findViewById(R.id.order_transaction_flow);
        createDateTitle = findViewById(R.id.create_date_title);
        createDate = findViewById(R.id.create_date);
        // Runs after layout, when the transaction-flow label has a real width. That width is
        // copied to the other detail labels so the value column lines up; before layout every
        // width would be 0.
        orderTransactionFlowTitle.post(new Runnable() {
            @Override
            public void run() {
                orderAddressTitle.setWidth(orderTransactionFlowTitle.getWidth());
                orderNoTitle.setWidth(orderTransactionFlowTitle.getWidth());
                orderUsernameTitle.setWidth(orderTransactionFlowTitle.getWidth());
                createDateTitle.setWidth(orderTransactionFlowTitle.getWidth());
                closeDateTitle.setWidth(orderTransactionFlowTitle.getWidth());
            }
        });
        rootLayout = findViewById(com.zenlatia.baselibrary.R.id.root_layout);
        orderStatus = findViewById(R.id.order_status);
        orderIvStatus = findViewById(R.id.order_iv_status);
        orderTvStatus = findViewById(R.id.order_tv_status);
        orderAddressDetail = findViewById(R.id.order_address_detail);
        orderAddressUsername = findViewById(R.id.order_address_username);
        orderAddressPhone = findViewById(R.id.order_address_phone);
        orderAddressModify = findViewById(R.id.order_address_modify);
        orderAddressAddress = findViewById(R.id.order_address_address);
        orderAddAddress = findViewById(R.id.order_add_address);
        orderCourseLogo = findViewById(R.id.order_course_logo);
        orderCourseTitle = findViewById(R.id.order_course_title);
        orderCoursePrice = findViewById(R.id.order_course_price);
        orderRealPrice = findViewById(R.id.order_real_price);
        orderListCoursePrice = findViewById(R.id.order_list_course_price);
        orderListCourseFavourable = findViewById(R.id.order_list_course_favourable);
        orderListCourseCoupon = findViewById(R.id.order_list_course_coupon);
        orderPrice = findViewById(R.id.order_price);
        orderLabel = findViewById(R.id.order_label);

        orderDeleteOrder = findViewById(R.id.order_delete_order);
        orderGoLearn = findViewById(R.id.order_go_learn);
        // Inflated with no parent because it becomes the content of `superintendentDialog`. Its
        // two buttons route back into `onClick` through this activity as listener.
        dialogView = LayoutInflater.from(this).inflate(R.layout.order_cancel_dialog_layout, null);
        sureDelete = dialogView.findViewById(R.id.sure_delete);
        sureDelete.setOnClickListener(this);
        think = dialogView.findViewById(R.id.think);
        think.setOnClickListener(this);
        // Centered and wrap-sized. It can be dismissed with back or an outside tap as well as the
        // "think" button.
        superintendentDialog = new BaseDialog(this).contentView(dialogView).cancelable(true).
                canceledOnTouchOutside(true).gravity(Gravity.CENTER).layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT)).animType(BaseDialog.AnimInType.BOTTOM);
        orderCancelOrder.setOnClickListener(this);
        orderDeleteOrder.setOnClickListener(this);
        orderModifyAddress.setOnClickListener(this);
        orderGoPay.setOnClickListener(this);
        orderGoLearn.setOnClickListener(this);
        // The subscription lives until DESTROY, so a delete made elsewhere can close this page.
        initRxBus();
    }

    /**
     * Renders `order` into the views: address, course header, price breakdown, order numbers,
     * creation time, then one branch per status. It does nothing while `order` is null.
     */
    private void initData() {
        if (order == null) return;
        // The add-address card is always hidden here; an order with no address simply hides the
        // address sections in the branch below.
        orderAddAddress.setVisibility(View.GONE);
        // An empty `addressInfoStr` hides both address blocks instead of showing blank rows.
        if (TextUtils.isEmpty(order.addressInfoStr)) {// 为空隐藏,兼容线上老版本问题
            orderAddressDetail.setVisibility(View.GONE);
            orderAddressRoot.setVisibility(View.GONE);
        } else {
            orderAddressRoot.setVisibility(View.VISIBLE);
            orderAddressDetail.setVisibility(View.VISIBLE);
            // The string is parsed as parts joined by "-", with the name last and the phone second
            // to last. For "P-D-phone-name" the parts are [P, D, phone, name]: the name field gets
            // "name", the phone field gets "phone", and the detail is P+D = "PD".
            String[] address = order.addressInfoStr.split("-");
            // The last part always goes to the name field, even when there are only one or two
            // parts.
            orderAddressUsername.setText(address[address.length - 1]);
            String addressDetail = "";
            // The phone and detail are filled only when there are at least three parts. With
            // "addr-phone" the detail stays empty and the phone field keeps whatever text it had.
            if (address.length > 2) { //只有地址,地址-手机号,地址-手机号-姓名 ==>这种情况没有也算详细地址
                orderAddressPhone.setText(address[address.length - 2]);
                for (int i = 0; i < address.length - 2; i++) {
                    addressDetail += address[i];
                }
            }
            orderAddressAddress.setText(addressDetail);
            // Summary line of name, phone and detail. With one part the middle slot is "", since
            // index length-2 would be -1.
            orderAddress.setText(address[address.length - 1] + "," + (address.length > 1 ? address[address.length - 2] : "") + "," + addressDetail);

        }
        orderAddressModify.setOnClickListener(this);
        // The header (teacher photo and course name) always shows the first course, even for
        // combined orders.
        if (order.courseList != null && order.courseList.size() > 0) {
            Glide.with(this).load(order.courseList.get(0).teacherInfo.photo).into(orderCourseLogo);
            orderCourseTitle.setText(order.courseList.get(0).courseName);
        }
        // A `groupFlag` of "0" is a single-course purchase. Any other value, including null, takes
        // the combined-purchase branch.
        if ("0".equals(order.groupFlag)) {
            doubleCourse.setVisibility(View.GONE); // 单独购买
            if (order.courseList != null && order.courseList.size() > 0) {
                OrderInfo.OrderCourse orderCourse = order.courseList.get(0);
                // Amounts are in fen. A positive `totalPrice` wins; otherwise it is
                // price+bookPrice, e.g. 19900+3000 = 22900 fen, which MoneyUtil converts to yuan.
                int pay = orderCourse.totalPrice > 0 ? orderCourse.totalPrice : orderCourse.bookPrice + orderCourse.price; // 课程价格
                orderCoursePrice.setText("课程价格:" + "¥" + MoneyUtil.changeFenToYuan(pay));
                orderCoursePrice.setTextColor(Color.parseColor("#808080"));
                int real = orderCourse.totalPrice > 0 ? orderCourse.totalPrice : orderCourse.bookPrice + orderCourse.price; //实付款
                orderRealPrice.setText("¥" + MoneyUtil.changeFenToYuan(real));
            }
        } else { // 联报
            // Rows are cleared before inflating so a repeat call does not stack duplicates.
            doubleCourse.setVisibility(View.VISIBLE);
            doubleCourse.removeAllViews();
            if (order.courseList != null && order.courseList.size() > 0) {
                for (int i = 0; i < order.courseList.size(); i++) {
                    OrderInfo.OrderCourse orderCourse = order.courseList.get(i);
                    // With attachToRoot true each row is appended to `doubleCourse`, one per
                    // course.
                    View inflate = LayoutInflater.from(this).inflate(R.layout.order_lianbao_item, doubleCourse, true);
                    TextView courseName = inflate.findViewById(R.id.course_name); // 课程名称
                    courseName.setText(orderCourse.courseName);
                    TextView coursePrice = inflate.findViewById(R.id.course_price);
                    int price = orderCourse.totalPrice > 0 ? orderCourse.totalPrice : orderCourse.bookPrice + orderCourse.price;
                    coursePrice.setText("单独购买价：" + "¥" + MoneyUtil.changeFenToYuan(price)); // 课程价格
                }
                // The combined discount is the sum of each course's `deductionPrice`. The gross
                // total is the sum of price+bookPrice, and `totalPrice` is ignored here.
                int favourable = 0;  // 联报优惠;
                int pay = 0; //课程总价格;
                for (int i = 0; i < order.courseList.size(); i++) {
                    OrderInfo.OrderCourse orderCourse = order.courseList.get(i);
                    pay += orderCourse.price + orderCourse.bookPrice;
                    favourable += orderCourse.deductionPrice;
                }
                orderCoursePrice.setText("联报优惠：" + "¥" + MoneyUtil.changeFenToYuan(favourable));
                orderCoursePrice.setTextColor(Color.parseColor("#FF5757"));
                // Example with two courses of (price 10000, book 0, deduction 1000) and (8000,
                // 2000, 500): pay = 20000, favourable = 1500, real = 18500 fen.
                int real = pay - favourable;
                orderRealPrice.setText("¥" + MoneyUtil.changeFenToYuan(real));
            }

        }

        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_4); // 角落的半径，单位：像素

        // `courseUIType` is a JSON string describing the label. A null result leaves the label
        // with its layout defaults, and each property is applied only when non-empty.
        CourseUIBean mDefinitionReader = new Gson().fromJson(order.courseUIType, CourseUIBean.class);
        if (mDefinitionReader != null) {
            if (!TextUtils.isEmpty(mDefinitionReader.nameTag)) {// 标签文字
                orderLabel.setText(mDefinitionReader.nameTag);
            }
            if (!TextUtils.isEmpty(mDefinitionReader.titleColor)) {// 标签文字颜色
                orderLabel.setTextColor(Color.parseColor(mDefinitionReader.titleColor));
            }
            if (!TextUtils.isEmpty(mDefinitionReader.bgColor)) {// 标签背景色
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor(mDefinitionReader.bgColor));
                // Corner pairs run top-left, top-right, bottom-right, bottom-left. This rounds
                // only the top-right and bottom-left corners by dp_4.
                shape.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius});
                shape.setShape(GradientDrawable.RECTANGLE);
                orderLabel.setBackground(shape);
            }
        }
        // Recomputed for the breakdown card the same way as the combined total. For a single
        // course it is price+bookPrice, so it can differ from the `totalPrice` shown above.
        int pay = 0;
        int favourable = 0; //优惠的钱
        for (int i = 0; i < order.courseList.size(); i++) {
            OrderInfo.OrderCourse orderCourse = order.courseList.get(i);
            pay += orderCourse.price + orderCourse.bookPrice;
            favourable += orderCourse.deductionPrice; // 每一门课程的优惠的钱
        }
        orderListCoursePrice.setText("¥" + MoneyUtil.changeFenToYuan(pay)); // 课程金额(单独购买课程的原价   联报是课程原价的合计)
        orderListCourseFavourable.setText("¥" + MoneyUtil.changeFenToYuan(favourable)); // 优惠(联报有   例如 联报优惠价x)
        // The coupon amount is the sum of `couponPayAmt` over every coupon. A null or empty list
        // gives 0.
        List<Coupon> couponInfo = order.couponInfo;
        int amt = 0;
        if (couponInfo != null && couponInfo.size() > 0) {
            for (int i = 0; i < couponInfo.size(); i++) {
                amt += couponInfo.get(i).couponPayAmt;
            }
        }
        orderListCourseCoupon.setText("¥" + MoneyUtil.changeFenToYuan(amt)); // 优惠券(用了优惠券就有 优惠券金额xx)
        // Amount due = gross − discounts − coupons. E.g. 20000 − 1500 − 3000 = 15500 fen.
        String priceStr = "需付款：" + "¥" + MoneyUtil.changeFenToYuan(pay - favourable - amt);
        SpannableString spannableString;
        spannableString = new SpannableString(priceStr);
        // The first 4 characters are the "需付款：" prefix, coloured dark grey; the amount from index
        // 4 to the end is red.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5757")), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orderPrice.setText(spannableString); // 需支付  4 开始文字颜色改为留色
        orderNo.setText(order.orderNo);
        orderUsername.setText(order.nickName);
        orderTransactionFlow.setText(order.serialOrderNo); // 交易流水
        // `createdAt` is parsed as epoch milliseconds. A non-numeric or null value throws, is
        // swallowed, and leaves the date view unchanged.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str = simpleDateFormat.format(new Date(Long.parseLong(order.createdAt)));
            createDate.setText(str); // 创建日期
        } catch (Exception e) {

        }
        // The status string picks which cards and buttons show. Values other than "0"–"3" leave
        // the layout's defaults, and a null status throws because a switch on a String
        // dereferences it.
        switch (order.status) {
            case "0":// 待付款
                try {
                    // `orderCloseTime` is in seconds and is added to the creation time in ms to
                    // get the deadline.
                    long clearTime = Long.parseLong(order.createdAt) + order.orderCloseTime * 1000L;// 订单关闭时间
                    orderTitle.setText("待付款");
                    // The remaining time is measured against `serverUnixTime`, treated as ms like
                    // `createdAt`, so the device clock plays no part.
                    long difference = clearTime - order.serverUnixTime;//// 记得减去现在的系统时间
                    // Example: difference 5,400,000 ms gives hour = 1 and min = 1,800,000/60,000 +
                    // 1 = 31, shown as 剩1小时31分. Under an hour only the minutes appear, and the +1
                    // means a partial minute counts as a full one.
                    int hour = (int) (difference / (1000 * 60 * 60));// 总时长  小时
                    int min = (int) (difference % (1000 * 60 * 60) / (1000 * 60)) + 1;// 总时长  min
                    if (hour > 0)
                        orderStatus.setText("剩" + hour + "小时" + min + "分自动关闭");
                    else orderStatus.setText("剩" + min + "分自动关闭");
                } catch (Exception e) {

                }
                orderStatus.setVisibility(View.VISIBLE);
                orderPayed.setVisibility(View.GONE); // 已付款卡片
                orderCancelOrder.setVisibility(View.VISIBLE);
                orderDeleteOrder.setVisibility(View.GONE);
                orderModifyAddress.setVisibility(View.VISIBLE);
                orderGoPay.setVisibility(View.VISIBLE);
                orderGoLearn.setVisibility(View.GONE);
                productPrice.setVisibility(View.GONE);
                orderDetail.setVisibility(View.GONE);
                orderDetailUpOrDown.setImageResource(R.drawable.order_open_down_drop);
                orderProductDetailUpOrDrop.setImageResource(R.drawable.order_open_down_drop);
                orderQuestion.setVisibility(View.VISIBLE);
                orderLine.setVisibility(View.VISIBLE);
                orderDelete.setVisibility(View.VISIBLE);

                closeDateLayout.setVisibility(View.GONE);
                orderAddressModify.setVisibility(View.VISIBLE); // 待付款没有地址 可以修改地址
                break;
            case "1":// 已付款(已完成)
                orderTitle.setText("已付款");
                orderStatus.setText("");
                orderStatus.setVisibility(View.GONE);
                orderPayed.setVisibility(View.VISIBLE); // 已付款卡片
                orderIvStatus.setImageResource(R.drawable.order_payed);
                orderTvStatus.setText("恭喜你已购买本课程，快去学习吧！");
                orderCancelOrder.setVisibility(View.VISIBLE); //订单取消

                orderDeleteOrder.setVisibility(View.GONE);
                orderModifyAddress.setVisibility(View.VISIBLE);
                orderGoPay.setVisibility(View.GONE);
                closeDateLayout.setVisibility(View.GONE);
                orderGoLearn.setVisibility(View.VISIBLE);
                productPrice.setVisibility(View.VISIBLE); // 课程信息展示
                orderDetail.setVisibility(View.VISIBLE);
                orderQuestion.setVisibility(View.VISIBLE);
                orderLine.setVisibility(View.VISIBLE);
                orderDelete.setVisibility(View.VISIBLE);
                // `isSend` 0 hides address editing for paid orders; any other value keeps it
                // visible.
                if (order.isSend == 0) { // 已付款没有地址
                    orderAddressModify.setVisibility(View.GONE); // 不能修改地址
                } else {
                    orderAddressModify.setVisibility(View.VISIBLE);
                }
                break;
            // Manual close: the fallback text applies only when the server sends no
            // `cancelReason`.
            case "2":// 手动已关闭
                orderTitle.setText("已关闭");
                if (TextUtils.isEmpty(order.cancelReason)) {
                    orderStatus.setText("取消关闭");
                } else {
                    orderStatus.setText(order.cancelReason);
                }
                orderStatus.setVisibility(View.VISIBLE);
                orderPayed.setVisibility(View.VISIBLE); // 已付款卡片
                orderIvStatus.setImageResource(R.drawable.order_closed);
                orderTvStatus.setText("订单已关闭，去看看其它课程吧！");
                orderCancelOrder.setVisibility(View.GONE);
                orderDeleteOrder.setVisibility(View.VISIBLE); //删除订单
                orderModifyAddress.setVisibility(View.GONE);
                orderGoPay.setVisibility(View.GONE);
                orderGoLearn.setVisibility(View.GONE);
                orderQuestion.setVisibility(View.VISIBLE);
                orderLine.setVisibility(View.GONE);
                orderDelete.setVisibility(View.GONE);
                closeDateLayout.setVisibility(View.VISIBLE);
                try {
                    // The shown close time is creation time plus `orderCloseTime` seconds,
                    // formatted the same way as the creation date. Parse failures leave it
                    // unchanged.
                    long closeDateMs = Long.parseLong(order.createdAt) + order.orderCloseTime * 1000L;// 订单关闭时间
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String str = simpleDateFormat.format(new Date(closeDateMs));
                    closeDate.setText(str); // 关闭日期
                } catch (Exception e) {

                }
                productPrice.setVisibility(View.GONE);
                orderDetail.setVisibility(View.GONE);
                orderDetailUpOrDown.setImageResource(R.drawable.order_close_down_drop);
                orderProductDetailUpOrDrop.setImageResource(R.drawable.order_close_down_drop);
                orderAddressModify.setVisibility(View.GONE); // 关闭就不能修改地址

                break;
            // Timeout close differs from status "2" only in its fallback text and in using the
            // open-arrow icons.
            case "3":// 超时关闭
                orderTitle.setText("已关闭");
                if (TextUtils.isEmpty(order.cancelReason)) {
                    orderStatus.setText("超时关闭");
                } else {
                    orderStatus.setText(order.cancelReason);
                }
                orderStatus.setVisibility(View.VISIBLE);
                orderPayed.setVisibility(View.VISIBLE); // 已付款卡片
                orderIvStatus.setImageResource(R.drawable.order_closed);
                orderTvStatus.setText("订单已关闭，去看看其它课程吧！");

                orderCancelOrder.setVisibility(View.GONE);
                orderDeleteOrder.setVisibility(View.VISIBLE);
                orderModifyAddress.setVisibility(View.GONE);
                orderGoPay.setVisibility(View.GONE);
                orderGoLearn.setVisibility(View.GONE);
                productPrice.setVisibility(View.GONE);
                orderDetail.setVisibility(View.GONE);
                orderDetailUpOrDown.setImageResource(R.drawable.order_open_down_drop);
                orderProductDetailUpOrDrop.setImageResource(R.drawable.order_open_down_drop);
                closeDateLayout.setVisibility(View.VISIBLE);
                try {
                    long closeDateMs = Long.parseLong(order.createdAt) + order.orderCloseTime * 1000L;// 订单关闭时间
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String str = simpleDateFormat.format(new Date(closeDateMs));
                    closeDate.setText(str); // 关闭日期
                } catch (Exception e) {

                }
                orderQuestion.setVisibility(View.VISIBLE);
                orderLine.setVisibility(View.GONE);
                orderDelete.setVisibility(View.GONE);
                orderAddressModify.setVisibility(View.GONE); // 关闭就不能修改地址
                break;
        }

    }

    /**
     * Loads the order on an IO thread and delivers it on the main thread. It is bound to DESTROY
     * so a late reply after the page closes is dropped.
     */
    private void getData() {
        orderService.findOrder(orderId).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose
                (bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new BaseDialogSubscribe<BaseResponse<OrderInfo.Order>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<OrderInfo.Order> courseInforBaseResponse) {
                        // A response that is not successful leaves `order` null and the views
                        // untouched.
                        if (courseInforBaseResponse.isSuccess()) {
                            OrderInfo.Order data = courseInforBaseResponse.getData();
                            order = data;
                            initData();// 更新数据
                        }
                    }

                    // Failures are only logged, so the page stays on its layout defaults.
                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        Log.e("TAG", "onErrorCallBack: " + e.getMessage());
                    }
                });
    }

    /**
     * Inflates the popup content and keeps references to its entries so `initData` can toggle them
     * per status. The popup size follows its content.
     */
    private void createPopup() {
        popupWindow = new PopupWindow(this);
        view = LayoutInflater.from(this).inflate(R.layout.more_layout, null);
        orderQuestion = view.findViewById(R.id.order_question);
        orderQuestion.setOnClickListener(this);
        orderLine = view.findViewById(R.id.order_line);
        orderDelete = view.findViewById(R.id.order_delete);
        orderDelete.setOnClickListener(this);
        popupWindow.setContentView(view);
        // A focusable popup takes key and touch focus, so it closes on back as well as through the
        // "more" button.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));  // 白色背景
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Listens for `UpdateOrderEvent` until DESTROY. Only type -1 closes this page; the type 2 this
     * page posts after its own delete is ignored here.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(UpdateOrderEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<UpdateOrderEvent>() {
            @Override
            public void accept(UpdateOrderEvent updateOrderEvent) throws Throwable {
                if (updateOrderEvent.getType() == -1) {// 删除订单
                    finish();
                }
            }
        });
    }

    /**
     * Cached top offset of the popup. 0 means it has not been measured yet.
     */
    private int popupY; // 便宜y的高度

    @Override
    public void onClick(View v) {
        // Every tap is routed here by view id. Most branches break to the tracking call at the
        // end.
        switch (v.getId()) {
            case R.id.order_question: // 订单问题
                goWeiChat();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // No break: after closing the popup, control falls through to open the
            // delete-confirmation dialog.
            case R.id.order_delete: // 删除订单
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss(); //删除订单
                    }
                }
            // Shows the dialog only if it is not already showing, so repeated taps do not stack
            // it.
            case R.id.order_delete_order: // 没创建pop
                if (superintendentDialog != null) {
                    if (!superintendentDialog.isShowing()) {
                        superintendentDialog.show();
                    }
                }
                break;
            case R.id.sure_delete: //确认删除订单订单
                // The order id goes as a form field. On success this page posts event type 2 and
                // closes.
                FormBody build = new FormBody.Builder().add("orderId", "" + orderId).build();
                orderService.deleteOrderById(build).subscribeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose
                        (bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> courseInforBaseResponse) {
                        if (courseInforBaseResponse.isSuccess()) {
                            // Type 2 tells other subscribers the order was deleted. This page's
                            // own listener reacts only to -1.
                            RxBus.getInstance().post(new UpdateOrderEvent(2));//删除订单
                            finish();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {

                    }
                }); // 删除订单
                break;
            // Just closes the confirmation dialog without deleting.
            case R.id.think:// 还是关闭
                if (superintendentDialog != null && superintendentDialog.isShowing()) {
                    superintendentDialog.dismiss();
                }
                break;
            // Each arrow toggles its section and swaps between the open and close icons to match.
            case R.id.order_product_detail_up_or_drop:
                if (productPrice.getVisibility() == View.VISIBLE) {
                    productPrice.setVisibility(View.GONE);
                    orderProductDetailUpOrDrop.setImageResource(R.drawable.order_open_down_drop);
                } else {
                    productPrice.setVisibility(View.VISIBLE);
                    orderProductDetailUpOrDrop.setImageResource(R.drawable.order_close_down_drop);
                }
                break;
            case R.id.order_detail_up_or_down: //底部内容
                if (orderDetail.getVisibility() == View.VISIBLE) {
                    orderDetail.setVisibility(View.GONE);
                    orderDetailUpOrDown.setImageResource(R.drawable.order_open_down_drop);
                } else {
                    orderDetail.setVisibility(View.VISIBLE);
                    orderDetailUpOrDown.setImageResource(R.drawable.order_close_down_drop);
                }
                break;
            // Both edit-address buttons open the picker with the current `addressId`. The result
            // comes back in `onActivityResult` under `REQUEST_CHANGE_ADDRESS`.
            case R.id.order_address_modify: //编辑地址
            case R.id.order_modify_address: //修改地址
                if (order == null) break;
                Intent intentODA = new Intent(this, CourseDetailAddressActivity.class);
                intentODA.putExtra("index", order.addressId);
                startActivityForResult(intentODA, REQUEST_CHANGE_ADDRESS);
                break;

            // Always opens the first course of the order.
            case R.id.order_go_learn: // 去学习
                if (order == null) break;
                Intent intentCD = new Intent(this, CourseDetailsActivity.class);
                intentCD.putExtra("CourseId", order.courseList.get(0).courseId);
                intentCD.putExtra("Title", order.courseList.get(0).courseName);
                startActivity(intentCD);
                break;
            // Puts the order number on the system clipboard as plain text and confirms with a
            // toast.
            case R.id.order_no_copy: // 复制订单号
                if (order == null) break;
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("weiChart", order.orderNo);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                LoginToastUtil.showCenterToast(this, "复制成功");
                break;
            // Toggles the popup. It is pinned at dp_16 from the left edge, just above the "more"
            // button.
            case R.id.order_more:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // After the first showing, the cached offset is reused without measuring
                        // again.
                        if (popupY > 0) {
                            popupWindow.showAtLocation(orderMore, Gravity.START | Gravity.TOP,  // 坐标系为左上角
                                    getResources().getDimensionPixelOffset(R.dimen.dp_16), popupY);
                        } else {
                            int[] ints = new int[2];
                            orderMore.getLocationOnScreen(ints);
                            // Measuring with spec 0 (UNSPECIFIED) gives the popup content's
                            // natural height before it has ever been shown.
                            view.measure(0, 0);
                            // Places the popup's bottom dp_6 above the button. E.g. button top
                            // 1800, content height 300, dp_6 of 18 gives popupY 1482.
                            popupY = ints[1] - (view.getMeasuredHeight()) - getResources().getDimensionPixelOffset(R.dimen.dp_6);
                            popupWindow.showAtLocation(orderMore, Gravity.START | Gravity.TOP,  // 坐标系为左上角
                                    getResources().getDimensionPixelOffset(R.dimen.dp_16), popupY);
                        }
                    }
                }
                break;
            // Cancelling is not done here; it opens the same `WeiChatActivity` screen as the
            // order-question entry.
            case R.id.order_cancel_order:
                goWeiChat();
                break;
            case R.id.order_go_pay: // 去支付
                // Payment re-enters the purchase screen with this order's serial number instead of
                // paying from this page.
                if (order == null) break;
                //判断用户是否登陆
                if (!KVUtils.getBoolean("is_login")) {
                    // Logged-out users go to login. The return skips the tracking call at the end,
                    // so tracking is done here instead.
                    Intent intentLogin = new Intent(OrderDetailActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intentODC = new Intent(this, ComposeCourseDetailsActivity.class);
                // A single purchase passes the first course's id under key "courseId"; a combined
                // purchase passes `payTypeId` as "payGroupId". Both values are sent as strings.
                if ("0".equals(order.groupFlag)) {  // 单独购买
                    intentODC.putExtra("cKey", "courseId");
                    intentODC.putExtra("CVALUE", "" + order.courseList.get(0).courseId);
                } else {
                    intentODC.putExtra("cKey", "payGroupId");
                    intentODC.putExtra("CVALUE", "" + order.payTypeId); // 联报 Id
                }
                intentODC.putExtra("serialNumber", order.serialOrderNo);
                // Only the first coupon's id is forwarded.
                if (order.couponInfo != null && order.couponInfo.size() > 0) {
                    Coupon couponBean = order.couponInfo.get(0);
                    if (couponBean != null) {
                        intentODC.putExtra("COUPON", "" + couponBean.id);
                    }
                }
                startActivity(intentODC);
                break;
        }
        // Records the click for analytics after every branch that breaks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == RESULT_OK) {
            MyAddressResult.DataBean dataBean = null;
            try {
                if (data != null) {
                    // The picker returns a Serializable address under "AddressDataBeanKey". If it
                    // is missing or of another type, nothing is updated, and the cast failure is
                    // caught and printed.
                    dataBean = (MyAddressResult.DataBean) data.getSerializableExtra("AddressDataBeanKey");
                }
                if (dataBean != null) {
                    updateAddress(dataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the chosen address to this order on the server. On success it updates the views and
     * `order` directly without fetching the order again.
     */
    private void updateAddress(MyAddressResult.DataBean dataBean) {
        FormBody requestBody = new FormBody.Builder().
                add("orderId", "" + orderId).
                add("addressId", "" + dataBean.id).build();
        RetrofitManager.getInstance().createReq(OrderService.class)
                .updateAddress(requestBody).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose
                (bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> baseResponse) {
                        // A failed result shows the server message in a toast and keeps the old
                        // address.
                        if (baseResponse.isSuccess()) { // 绑定成功
                            orderAddressUsername.setText(dataBean.name);
                            orderAddressPhone.setText(dataBean.phoneNumber);
                            // Dashes in `province` are removed for display, so the detail reads as
                            // one run of text.
                            orderAddressAddress.setText(dataBean.province.replace("-", "") + dataBean.detailAddress);
                            order.addressId = "" + dataBean.id;
                            // Rebuilt as address-phone-name, the same order `initData` expects
                            // when it splits on "-".
                            order.addressInfoStr = dataBean.province + dataBean.detailAddress + "-" + dataBean.phoneNumber + "-" + dataBean.name;
                            orderAddress.setText(dataBean.name + "," + dataBean.phoneNumber + "," + dataBean.province.replace("-", "") + dataBean.detailAddress);
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败" + baseResponse.getMsg());
                        }
                    }

                    // Network errors are logged and shown as a generic binding-failed toast.
                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());
                        LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败");
                    }
                });
    }

    /**
     * Shared by the order-question entry and the cancel button. It opens the `WeiChatActivity`
     * screen.
     */
    private void goWeiChat() {
        Intent intent = new Intent(this, WeiChatActivity.class);
        startActivity(intent);
    }
}
