/*
 * Screen that creates a shipping address. init binds the form views and the save button. save
 * builds a request from the trimmed fields and checks them in order, showing a toast for the first
 * problem it finds. Only when every check passes does it send the request on an IO thread and
 * handle the reply on the main thread. A successful reply closes the screen, a failed reply shows
 * the server's message, and an error shows a generic retry toast. request, fill and submit are
 * protected, so a subclass can add fields and call another endpoint while keeping the checks and
 * the reply handling.
 */
package com.zenlatia.postgraduate.ui.activity.address;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.RequestAddAddress;
import com.zenlatia.postgraduate.http.AddressService;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 新建收货地址：填写收货人、手机号、所在地区、详细地址，保存后返回地址列表
 */
public class AddShippingAddressActivity extends BaseActivity {
    /**
     * These views are set in init and are null before it runs, so fill cannot be called earlier.
     */
    protected EditText name;
    protected EditText phone;
    protected EditText province;
    protected EditText detail;
    protected CheckBox isDefault;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_shipping_address;
    }

    @Override
    protected void init() {
        name = findViewById(R.id.add_address_name);
        phone = findViewById(R.id.add_address_phone);
        province = findViewById(R.id.add_address_province);
        detail = findViewById(R.id.add_address_detail);
        isDefault = findViewById(R.id.add_address_default);
        // The form is read when the button is clicked, not here.
        findViewById(R.id.add_address_save).setOnClickListener(v -> save());
    }

    /**
     * Public with a single View argument, the signature an XML android:onClick attribute needs.
     */
    public void goBack(View view) {
        finish();
    }

    private void save() {
        RequestAddAddress request = request();
        // The checks run in this order and stop at the first failure, so an empty name is reported
        // even when every other field is empty as well.
        if (TextUtils.isEmpty(request.getName())) {
            ToastUtils.OnlyTextToast(this, "请输入收货人");
        } else if (request.getPhoneNumber() == null || !request.getPhoneNumber().matches("1\\d{10}")) {
            ToastUtils.OnlyTextToast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(request.getProvince())) {
            ToastUtils.OnlyTextToast(this, "请输入所在地区");
        } else if (TextUtils.isEmpty(request.getDetailAddress())) {
            ToastUtils.OnlyTextToast(this, "请输入详细地址");
        } else {
            // The request runs on Schedulers.io and the reply is observed on the main thread, so
            // toasts and finish run on the UI thread.
            submit(request)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseResponse<?>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            finish();
                        } else {
                            ToastUtils.OnlyTextToast(this, response.getMsg());
                        }
                    }, e -> ToastUtils.OnlyTextToast(this, "保存失败，请重试"));
        }
    }

    /**
     * 表单内容，修改页在此基础上带上地址 id
     */
    protected RequestAddAddress request() {
        // A fresh object is built for each save, so no request is kept between clicks.
        return fill(new RequestAddAddress());
    }

    /**
     * Generic, so a subclass can pass in a RequestChangeAddress and get it back with its own type.
     * Trimming means input of only spaces counts as empty in the checks. The default flag becomes
     * 1 when checked and 0 otherwise.
     */
    protected <T extends RequestAddAddress> T fill(T request) {
        request.setName(name.getText().toString().trim());
        request.setPhoneNumber(phone.getText().toString().trim());
        request.setProvince(province.getText().toString().trim());
        request.setDetailAddress(detail.getText().toString().trim());
        request.setIsdefault(isDefault.isChecked() ? 1 : 0);
        return request;
    }

    protected Observable<? extends BaseResponse<?>> submit(RequestAddAddress request) {
        // Sends through AddressService.createAddress; a subclass overrides this method to call
        // another endpoint.
        return RetrofitManager.getInstance().createReq(AddressService.class).createAddress(request);
    }
}
