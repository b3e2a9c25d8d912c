/*
 * BaseQuickAdapter binding each course of the order to two text views in the layout passed to the
 * constructor.
 */
package com.zenlatia.postgraduate.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.CheckMyCourseResult;

/**
 * 确认订单页的课程列表：课程名称和课节数
 */
public class ConfirmOrderAdapter extends BaseQuickAdapter<CheckMyCourseResult.DataBean, BaseViewHolder> {

    public ConfirmOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckMyCourseResult.DataBean item) {
        helper.setText(R.id.check_course_title, item.title);
        // The count is joined with the unit text, so a classCount of 12 shows as 12课节.
        helper.setText(R.id.check_course_time, item.classCount + "课节");
    }
}
