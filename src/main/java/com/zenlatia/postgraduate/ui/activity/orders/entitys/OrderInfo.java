/*
 * Holds one page of an order listing as a plain data tree: page counters, the orders, and for each
 * order its course lines, coupons and each course's teacher. It has no logic of its own;
 * OrderFragment fills it from a response, keeps the first page's instance and appends the orders
 * of later pages into its list.
 */
package com.zenlatia.postgraduate.ui.activity.orders.entitys;

import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;

import java.util.List;

public class OrderInfo {
    /**
     * One course line inside an order, with its price figures and teacher.
     */
    public class OrderCourse {
        public String   createdAt;
        public String   updatedAt;
        public int      courseId;
        public String   courseName;
        public int      origin; // 原价
        public int      price; // 用年卡、班级卡、课程卡、购买部分课程的拼团价格
        public int      goodsId; // 商品ID
        public int      totalPrice;// 此处这个字段指代类型分为两种：拼团活动存在为拼团活动价格，拼团活动不存在，则为渲染订单列表时，合计应付金额数组中跟随商品id对应的商品金额
        public int      deductionPrice; // 抵扣金额
        public int      id;
        public int      orderId;
        public String   courseUIType;
        public int      bookPrice;
        public int      userId; // 用户ID
        public TeachersInfo teacherInfo;

    }

    /**
     * Teacher details attached to a course line.
     */
    public class TeachersInfo{
        public String   createdAt;
        public String   updatedAt;
        public String   teacherNum;
        public String   appId;
        public String   name;
        public String   photo;
        public String   intro; // 个人简介（一条数据）
        public String   details;
        public int      id;
    }

    /**
     * One order row with its payment, state and address fields, its course lines and its coupons.
     */
    public class Order {
        public String   orderNo;

        public String   createdAt; // 下单时间
        public String   updatedAt;
        public String   channel; // 支付渠道
        public String   payId; // 支付单号
        public String   payType; // 支付类型，wxapp-微信小程序,wxh5-微信H5,alipay-支付宝H5等
        public String   phoneNumber;

        public int      payTypeId; // 支付方式ID wx-1 alipay-2 applePay-3
        public int      type; // 支付 订单类型 分为1课程卡、2班级卡、3年卡、4普通支付
        public int      userId;
        public String   groupFlag; // 订单类型 区分订单 课程订单 班级订单 等
        public int      id;
        public int      totalPrice; // 总价
        public int      isDeleted; // 是否删除
        public int      isSend; // 是否推送
        public String   status; // 后台定义的订单状态；0-待支付，1-已支付
        public String   agentPay; // 可代付时间（有此字段说明订单可分享）
        public String   nickName; // 昵称
        public long     orderCloseTime; // 订单关闭的时间戳
        public long     serverUnixTime; // 服务器时间戳
        /**
         * After an address change, OrderFragment rebuilds this text as province and detail address
         * joined directly, then phone and name, each after a "-".
         */
        public String   addressInfoStr; 
        public String   addressId;
        public String   serialOrderNo; // 流水单号
        public String   courseUIType;

        public String   cancelReason;
        public String   courseTitle;

        public List<OrderCourse> courseList;
        public List<Coupon> couponInfo;
    }

    /**
     * After a later page is appended, page, pageCount and pageSize hold the latest reply's values
     * and listCount holds the merged row count, while totalCount keeps the first page's value.
     */
    public int page;
    public int listCount;
    public int pageSize;
    public int pageCount;
    public int totalCount;

    /**
     * Becomes the adapter's data, and rows from later pages are added to it in place.
     */
    public List<Order> list;
}
