/*
 * Binds each address to three text views in the layout passed to the constructor.
 */
package com.zenlatia.postgraduate.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;

/**
 * 确认订单页选中的收货地址：姓名、电话和地址
 */
public class MyAddressAdapter extends BaseQuickAdapter<MyAddressResult.DataBean, BaseViewHolder> {

    public MyAddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAddressResult.DataBean item) {
        helper.setText(R.id.check_address_name, item.name);
        helper.setText(R.id.check_address_phone, item.phoneNumber);
        // The province without its dashes, then the detail address with no separator: province X-Y
        // and detail Z show as XYZ, and a null part counts as empty.
        helper.setText(R.id.check_address_detail, (item.province == null ? "" : item.province.replace("-", ""))
                + (item.detailAddress == null ? "" : item.detailAddress));
    }
}
