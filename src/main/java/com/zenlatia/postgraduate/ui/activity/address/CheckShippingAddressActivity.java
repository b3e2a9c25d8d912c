/*
 * Shows the user's saved shipping addresses and lets them pick, edit, delete or add one on the way
 * to confirming a course order. init sets up the views first, then the click handlers that read
 * those views, then a bus listener. The address list itself is fetched in onResume, so it reloads
 * on first show and each time the screen resumes, including on return from the add or edit
 * screens. Picking an address hands it to ConfirmOrderActivity under "AddressDataBeanKey", and
 * that screen posts a CloseCheckShippingAddressEvent that makes this one finish. Deleting calls
 * the server and then re-fetches the whole list instead of removing the row locally.
 */
package com.zenlatia.postgraduate.ui.activity.address;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.address.MyAddressAdapter2;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.bus.CloseCheckShippingAddressEvent;
import com.zenlatia.postgraduate.http.AddressService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.SlideRecyclerView;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CheckShippingAddressActivity extends BaseActivity {

    private Button button;
    private ViewStub viewStub;
    private View inflateView;
    private SlideRecyclerView recyclerView;
    private MyAddressAdapter2 myAddressAdapter;

    public static final String CourseIdsKey = "CourseIdsKey";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void init() {
        // Order matters: initListener reads button, inflateView and myAddressAdapter, which stay
        // null until initView has run.
        initView();
        initListener();
        initRxBus();
    }

    private void initRxBus() {
        // Finishes this screen when ConfirmOrderActivity posts the close event, ignoring the
        // event's contents. bindUntilEvent disposes the subscription at DESTROY.
        RxBus.getInstance().toObservable(CloseCheckShippingAddressEvent.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CloseCheckShippingAddressEvent>() {
                    @Override
                    public void accept(CloseCheckShippingAddressEvent closeCheckShippingAddressEvent) throws Throwable {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求数据
        initData();
    }

    /**
     * Deletes one address by its server id. Only a success response closes the slid-open row menu
     * and reloads the list; a non-success response leaves the list untouched.
     */
    private void deleteAddress(int addressId) {
        RetrofitManager.getInstance().createReq(AddressService.class)
                .deleteAddress(addressId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> objectBaseResponse) {
                        if (objectBaseResponse.isSuccess()) {

                            recyclerView.closeMenu();

                            initData();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // On a transport error it logs the message and shows a centered toast
                        // saying the network is unavailable.
                        LogUtil.i(e.getMessage());

                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");

                    }
                });
    }

    /**
     * Loads all addresses and replaces the adapter's list wholesale with setList, then switches
     * visibility according to whether any address came back.
     */
    private void initData() {
        RetrofitManager.getInstance().createReq(AddressService.class)
                .getMyAddresses()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<List<MyAddressResult.DataBean>>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<List<MyAddressResult.DataBean>> listBaseResponse) {
                        if (listBaseResponse.isSuccess()) {

                            myAddressAdapter.setList(listBaseResponse.getData());

                            // For example, two addresses show the list and the add button and hide
                            // the empty view. Zero addresses show only the inflated empty view,
                            // whose own button is then the only way to add one.
                            if (listBaseResponse.getData().size() > 0) {
                                inflateView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                button.setVisibility(View.VISIBLE);
                            } else {
                                inflateView.setVisibility(View.VISIBLE);

                                recyclerView.setVisibility(View.GONE);

                                button.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());

                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    private void initListener() {

        // throttleFirst lets the first tap through and drops further taps within one second, so a
        // quick double tap opens the add screen once.
        RxView.clicks(button)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(CheckShippingAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });

        // The empty-state button lives inside the view inflated from the ViewStub, so it is looked
        // up on inflateView rather than on the activity.
        RxView.clicks(inflateView.findViewById(R.id.no_address_button))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(CheckShippingAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });

        // Delete goes through the server, tapping a row passes the Serializable address on to
        // order confirmation, and the change action opens the edit screen with the same key.
        myAddressAdapter.setOnItemClickListener(new MyAddressAdapter2.OnItemClickListener() {
            @Override
            public void onDelete(int addressId) {
                deleteAddress(addressId);
            }

            @Override
            public void onItemClick(MyAddressResult.DataBean dataBean) {
                Intent intent = new Intent(CheckShippingAddressActivity.this, ConfirmOrderActivity.class);
                // This key must match the one ConfirmOrderActivity reads with
                // getSerializableExtra.
                intent.putExtra("AddressDataBeanKey", dataBean);
                startActivity(intent);
            }

            @Override
            public void onChange(MyAddressResult.DataBean dataBean) {
                Intent intent = new Intent(CheckShippingAddressActivity.this, ChangeShippingAddressActivity.class);
                intent.putExtra("AddressDataBeanKey", dataBean);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        button = findViewById(R.id.shipping_address_add);

        recyclerView = findViewById(R.id.shipping_address_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAddressAdapter = new MyAddressAdapter2();
        recyclerView.setAdapter(myAddressAdapter);
        //使用ViewStub填充无地址时显示的内容
        viewStub = findViewById(R.id.shipping_address_no_list);
        // A ViewStub can be inflated only once, so the inflated view is kept and only its
        // visibility is toggled afterwards. It starts hidden until the first fetch decides which
        // view to show.
        inflateView = viewStub.inflate();
        inflateView.setVisibility(View.GONE);
    }

    public void onFinish(View v) {
        finish();
    }

}
