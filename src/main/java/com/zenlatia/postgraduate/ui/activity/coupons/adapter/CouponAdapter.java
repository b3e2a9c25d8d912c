/*
 * Binds each Coupon to a row of the coupon list layout, drawing its name, validity dates and a
 * yuan price with an enlarged integer part, then styling and wiring the row by the adapter-wide
 * type and style flags. Callers set type and style once after construction and before rows are
 * bound. Type 0 draws an available coupon, 1 a used one and any other value an expired one. When
 * style is true the row acts as a selector: the action button hides and, for type 0, the checkbox
 * shows and taps reach CouponActionCallback.selectCoupon; otherwise a tap on an available row
 * opens the course details screen with the coupon attached.
 */
package com.zenlatia.postgraduate.ui.activity.coupons.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.coupons.entitys.Coupon;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.MoneyUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    /**
     * Row kind shared by every item: 0 available, 1 used, any other value expired, as chosen in
     * convert.
     */
    private int type;
    /**
     * Selection mode: true hides the action button and sends row taps on available coupons to the
     * checkbox instead of the details screen.
     */
    private boolean style;
    /**
     * Receives checkbox taps on available rows; it may stay null, in which case a tap only reaches
     * the analytics helper.
     */
    private CouponActionCallback couponActionCallback;

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(boolean style) {
        this.style = style;
    }

    public void setCouponActionCallback(CouponActionCallback couponActionCallback) {
        this.couponActionCallback = couponActionCallback;
    }

    public CouponAdapter(int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Coupon coupon) {

        TextView coupon_action = baseViewHolder.itemView.findViewById(R.id.coupon_action);
        TextView coupon_price = baseViewHolder.itemView.findViewById(R.id.coupon_price);
        TextView coupon_title = baseViewHolder.itemView.findViewById(R.id.coupon_title);
        coupon_title.setText(coupon.couponName);

        final CheckBox coupon_select = baseViewHolder.itemView.findViewById(R.id.coupon_select);
        TextView valid_date = baseViewHolder.itemView.findViewById(R.id.coupon_valid_date);
        // Keeps only the text before the first space of each bound, so a value in the form
        // yyyy-MM-dd HH:mm:ss shows just its date part; a string with no space is shown whole.
        valid_date.setText(coupon.validFromDate.split(" ")[0] + " - " + coupon.validToDate.split(" ")[0]);
        ImageView coupon_label = baseViewHolder.itemView.findViewById(R.id.coupon_label);
        FrameLayout coupon_price_bg = baseViewHolder.itemView.findViewById(R.id.coupon_price_bg);

        // Cleared first because the price is built with append, and a recycled view holder still
        // carries the previous row's text.
        coupon_price.setText("");
        SpannableString spanString0 = new SpannableString("¥ ");
        spanString0.setSpan(new RelativeSizeSpan(1.0f), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        coupon_price.append(spanString0);

        // The formatted amount is split at its last three characters: for a string such as 12.50,
        // the part 12 is drawn at 1.4 times size and .50 at normal size after the ¥ sign. A string
        // shorter than three characters would make substring throw.
        String priceText = MoneyUtil.changeFenToYuan(coupon.couponPayAmt);
        String integerText = priceText.substring(0, priceText.length() - 3);
        SpannableString spanString1 = new SpannableString(integerText);
        spanString1.setSpan(new RelativeSizeSpan(1.4f), 0, integerText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        coupon_price.append(spanString1);
        String decimalText = priceText.substring(priceText.length() - 3, priceText.length());
        SpannableString spanString2 = new SpannableString(decimalText);
        spanString2.setSpan(new RelativeSizeSpan(1.0f), 0, decimalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        coupon_price.append(spanString2);

        // Visibility is set in both branches because a recycled row can keep the state of an
        // earlier bind.
        if (style) {
            coupon_action.setVisibility(View.INVISIBLE);
        } else {
            coupon_action.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            coupon_price_bg.setBackgroundResource(R.drawable.coupon_available_bg);
            coupon_label.setImageResource(R.drawable.coupon_available_label);
            if (style) {
                coupon_select.setVisibility(View.VISIBLE);
            } else {
                coupon_select.setVisibility(View.INVISIBLE);
            }
            // Checkbox taps notify the callback. The checked state itself is toggled by the
            // platform and is not recorded in the adapter.
            coupon_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponActionCallback != null) {
                        couponActionCallback.selectCoupon();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The action label reads "Go use".
            coupon_action.setText("去使用");
            coupon_action.setBackgroundResource(R.drawable.coupon_action);
            // Every branch replaces the row's click listener, so a recycled row never keeps the
            // listener of a different coupon.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode the row tap is forwarded through performClick, which
                    // toggles the checkbox and runs its listener above, so a row tap and a
                    // checkbox tap behave the same.
                    if (style) {
                        coupon_select.performClick();
                        return;
                    }
                    Intent couponDetail = new Intent(getContext(), ComposeCourseDetailsActivity.class);
                    // CVALUE always carries coupon.courseId, and cKey tells the details screen how
                    // to read it: courseType 1 sends the key name courseId, any other value sends
                    // unitePayId. The coupon id goes under COUPON as a string.
                    if (coupon.courseType == 1) {
                        couponDetail.putExtra("cKey", "courseId");
                    } else {
                        couponDetail.putExtra("cKey", "unitePayId");
                    }
                    couponDetail.putExtra("CVALUE", coupon.courseId);
                    couponDetail.putExtra("COUPON", coupon.id + "");
                    getContext().startActivity(couponDetail);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (type == 1) {
            coupon_price_bg.setBackgroundResource(R.drawable.coupon_unavailable_bg);
            coupon_label.setImageResource(R.drawable.coupon_unavailable_label);
            coupon_select.setVisibility(View.INVISIBLE);
            coupon_action.setBackgroundResource(R.drawable.coupon_unaction);
            coupon_action.setText("已使用");
            // Used rows hide the checkbox, and a tap only shows a centred toast saying the coupon
            // has already been used.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginToastUtil.showCenterToast(getContext(), "优惠券已使用");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            coupon_price_bg.setBackgroundResource(R.drawable.coupon_unavailable_bg);
            coupon_action.setBackgroundResource(R.drawable.coupon_unaction);
            coupon_label.setImageResource(R.drawable.coupon_unavailable_label);
            coupon_select.setVisibility(View.INVISIBLE);
            coupon_action.setText("已过期");
            // Any type other than 0 or 1 is drawn as expired, and a tap only shows a toast saying
            // the coupon has expired.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginToastUtil.showCenterToast(getContext(), "优惠券已过期");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Implemented by the hosting fragment to hear about checkbox taps on available coupons; the
     * method takes no arguments.
     */
    public interface CouponActionCallback {
        void selectCoupon();
    }
}
