/*
 * Reuses the add-address screen for editing. The address passed in the intent under
 * "AddressDataBeanKey" fills the form, and saving builds a change request that carries that
 * address's id. That request goes through the update call instead of the add call.
 */
package com.zenlatia.postgraduate.ui.activity.address;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.address.RequestAddAddress;
import com.zenlatia.postgraduate.bean.address.RequestChangeAddress;
import com.zenlatia.postgraduate.http.AddressService;

import io.reactivex.rxjava3.core.Observable;

/**
 * 修改收货地址：表单填入 "AddressDataBeanKey" 传来的地址，保存时提交修改
 */
public class ChangeShippingAddressActivity extends AddShippingAddressActivity {
    /**
     * The address being edited, read once in init; request() takes only its id from it.
     */
    private MyAddressResult.DataBean dataBean;

    @Override
    protected void init() {
        super.init();
        ((android.widget.TextView) findViewById(R.id.add_address_title)).setText(R.string.address_change_title);
        dataBean = (MyAddressResult.DataBean) getIntent().getSerializableExtra("AddressDataBeanKey");
        if (dataBean != null) {
            name.setText(dataBean.name);
            phone.setText(dataBean.phoneNumber);
            province.setText(dataBean.province);
            detail.setText(dataBean.detailAddress);
            // The null check keeps an absent flag from being unboxed. Only the value 1 ticks the
            // box, so 0 or null leave it clear.
            isDefault.setChecked(dataBean.isdefault != null && dataBean.isdefault == 1);
        }
    }

    @Override
    protected RequestAddAddress request() {
        RequestChangeAddress request = fill(new RequestChangeAddress());
        // Without the extra, the id stays null.
        request.setId(dataBean == null ? null : dataBean.id);
        return request;
    }

    @Override
    protected Observable<? extends BaseResponse<?>> submit(RequestAddAddress request) {
        return RetrofitManager.getInstance().createReq(AddressService.class).updateAddress((RequestChangeAddress) request);
    }
}
