package com.zenlatia.postgraduate.ui.activity.coupons.entitys;

/**
 * Plain response model. The fragments parse both validity dates as yyyy-MM-dd HH:mm:ss, and the
 * adapter reads couponPayAmt as fen.
 */
public class Coupon {
    public int id;// 优惠券id
    public String couponName;//优惠券名称
    public String productId;//商品id
    public String courseId;//课程id
    public int courseType;//课程类型
    public float payAmt;//支付金额
    public long couponPayAmt;//优惠支付金额
    public String validFromDate;//有效期开始时间
    public String validToDate;//有效期结束时间
    public String userId;//用户id
    public String userNickName;//用户昵称
    public String userMobile;//用户手机号
    public boolean state;//是否有效
    public boolean used;//是否使用
    public String useDate;//使用时间
    public String createTime;//创建时间

}
