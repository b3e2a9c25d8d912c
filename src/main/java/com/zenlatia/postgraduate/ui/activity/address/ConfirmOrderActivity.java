/*
 * Confirms a course order by showing the address chosen on the previous screen together with the
 * user's courses, then binding that address to all listed courses on the server. init must read
 * the passed address before initView, because initView adds it to the address list straight away.
 * getData fills the course list and, in the same pass, collects the course ids that commitData
 * later sends along with the address id. Pressing confirm first posts the event that closes
 * CheckShippingAddressActivity and then starts the bind request. This screen closes itself only
 * when the server reports success.
 */
package com.zenlatia.postgraduate.ui.activity.address;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.address.ConfirmOrderAdapter;
import com.zenlatia.postgraduate.adapter.address.MyAddressAdapter;
import com.zenlatia.postgraduate.bean.address.CheckMyCourseResult;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.address.RequestBindAddress;
import com.zenlatia.postgraduate.bean.bus.CloseCheckShippingAddressEvent;
import com.zenlatia.postgraduate.http.AddressService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ConfirmOrderActivity extends BaseActivity {

    private Button button;
    private RecyclerView recyclerView;
    private ConfirmOrderAdapter confirmOrderAdapter;
    private RecyclerView address;
    private MyAddressAdapter myAddressAdapter;
    /**
     * The address passed in under "AddressDataBeanKey"; its id is what the bind request sends as
     * the address.
     */
    private MyAddressResult.DataBean dataBean;
    /**
     * One entry per course returned by getData, in list order. It stays null until a successful
     * fetch fills it.
     */
    int[] netemUserCourseIds;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void init() {
        getPassData();
        initView();
        initListener();

        getData();
    }

    private void getPassData() {
        // Cast from Serializable; the key matches the one CheckShippingAddressActivity puts on its
        // intent.
        dataBean = (MyAddressResult.DataBean) getIntent().getSerializableExtra("AddressDataBeanKey");
    }

    private void getData() {
        RetrofitManager.getInstance().createReq(AddressService.class)
                .checkMyCourse()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<List<CheckMyCourseResult.DataBean>>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<List<CheckMyCourseResult.DataBean>> listBaseResponse) {
                        if (listBaseResponse.isSuccess()) {
                            confirmOrderAdapter.setList(listBaseResponse.getData());

                            // Sized to the course count and then filled in order. For example,
                            // three courses with netemUserCourseId 4, 9 and 11 give [4, 9, 11].
                            netemUserCourseIds = new int[listBaseResponse.getData().size()];

                            for (int i = 0; i < listBaseResponse.getData().size(); i++) {
                                netemUserCourseIds[i] = listBaseResponse.getData().get(i).netemUserCourseId;
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                    }
                });
    }

    private void initListener() {
        // Taps within one second of the first are dropped, so a double tap posts the event and
        // sends the bind request once.
        RxView.clicks(button)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        CloseCheckShippingAddressEvent closeCheckShippingAddressEvent =
                                new CloseCheckShippingAddressEvent(true);
                        // Posted before the request is made, so the address-picking screen closes
                        // whether or not the bind later succeeds.
                        RxBus.getInstance().post(closeCheckShippingAddressEvent);

                        commitData();
                    }
                });
    }

    /**
     * Builds the request from dataBean and netemUserCourseIds as they stand when the button is
     * pressed.
     */
    private void commitData() {
        RequestBindAddress requestBindAddress = new RequestBindAddress();
        requestBindAddress.setAddressId(dataBean.id);
        requestBindAddress.setNetemUserCourseIds(netemUserCourseIds);

        RetrofitManager.getInstance().createReq(AddressService.class)
                .bindAddress(requestBindAddress)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> objectBaseResponse) {
                        // A non-success response keeps the screen open and shows a "binding the
                        // address failed" toast. A transport error logs the message and then shows
                        // the same toast.
                        if (objectBaseResponse.isSuccess()) {
                            //绑定收获地址成功

                            finish();
                        } else {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败");
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());

                        LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败");
                    }
                });
    }

    private void initView() {
        button = findViewById(R.id.confirm_shipping_address);

        recyclerView = findViewById(R.id.confirm_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        confirmOrderAdapter = new ConfirmOrderAdapter(R.layout.check_course_list_item);
        recyclerView.setAdapter(confirmOrderAdapter);


        address = findViewById(R.id.address);
        address.setLayoutManager(new LinearLayoutManager(this));
        // Uses a different adapter from the picking screen and holds only the single passed-in
        // address, added directly instead of fetched.
        myAddressAdapter = new MyAddressAdapter(R.layout.check_my_address_item);
        address.setAdapter(myAddressAdapter);

        myAddressAdapter.addData(dataBean);

    }

    public void onFinish(View v) {
        finish();
    }

}
