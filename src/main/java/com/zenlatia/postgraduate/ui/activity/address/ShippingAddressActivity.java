/*
 * Shows the user's shipping addresses in a swipeable list, or an empty-state view when there are
 * none, and lets the user add, edit or delete entries. init finds the views, inflates the
 * empty-state stub and wires the click listeners once. onResume reloads the list every time the
 * screen returns, so changes made in the add or change screens appear when those screens close. A
 * delete calls the server and, on success, closes the open swipe menu and reloads. Each request
 * runs on the io scheduler, delivers on the main thread and is bound to the activity's DESTROY
 * event.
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
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.adapter.address.MyAddressAdapter2;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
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

/**
 * 收货地址
 */
public class ShippingAddressActivity extends BaseActivity {

    private Button button;

    private SlideRecyclerView recyclerView;

    private MyAddressAdapter2 myAddressAdapter;
    private ViewStub viewStub;
    /**
     * The inflated empty-state layout. A ViewStub inflates only once and is then replaced in the
     * view tree, so all later visibility changes and lookups go through this reference.
     */
    private View inflateView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    /**
     * The list is reloaded on every resume, including the first one right after init. By then the
     * views, adapter and listeners already exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The id comes from the adapter's onDelete callback.
     */
    private void deleteAddress(int id) {
        RetrofitManager.getInstance().createReq(AddressService.class).deleteAddress(id)
                .subscribeOn(Schedulers.io())//在子线程中进行联网操作
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程中更新UI
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<Object>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<Object> response) {
                        // A non-success response leaves the list and the open menu unchanged.
                        if (response.isSuccess()) {
                            // The swiped row's menu is closed before the reload, so the row is not
                            // left open once the list is replaced.
                            recyclerView.closeMenu();
                            initData();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable throwable) {
                        LogUtil.i(throwable.getMessage());//请求失败的时候给出提示
                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    private void initData() {
        RetrofitManager.getInstance().createReq(AddressService.class).getMyAddresses()
                .subscribeOn(Schedulers.io())//在子线程中进行联网操作
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程中更新UI
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<List<MyAddressResult.DataBean>>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<List<MyAddressResult.DataBean>> response) {
                        if (response.isSuccess()) {
                            myAddressAdapter.setList(response.getData());
                            // Example: with 3 addresses, the list and the add button are shown and
                            // the empty view is hidden. With 0 addresses it is the reverse, and
                            // the empty view's own button becomes the only way to add an address.
                            if (response.getData().size() > 0) {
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
                    protected void onErrorCallBack(Throwable throwable) {
                        LogUtil.i(throwable.getMessage());//请求失败的时候给出提示
                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }
                });
    }

    private void initListener() {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a double tap opens the add screen only once.
        RxView.clicks(button)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(ShippingAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });
        // This lookup relies on initView having already inflated the stub, which is why init calls
        // initView before initListener.
        RxView.clicks(inflateView.findViewById(R.id.no_address_button))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(ShippingAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });

        // Tapping a row and its change action both open the change screen with the same DataBean
        // under "AddressDataBeanKey". Passing it through putExtra requires the bean to be
        // Serializable or Parcelable.
        myAddressAdapter.setOnItemClickListener(new MyAddressAdapter2.OnItemClickListener() {
            @Override
            public void onDelete(int id) {
                deleteAddress(id);
            }

            @Override
            public void onItemClick(MyAddressResult.DataBean data) {
                Intent intent = new Intent(ShippingAddressActivity.this, ChangeShippingAddressActivity.class);
                intent.putExtra("AddressDataBeanKey", data);
                startActivity(intent);
            }

            @Override
            public void onChange(MyAddressResult.DataBean data) {
                Intent intent = new Intent(ShippingAddressActivity.this, ChangeShippingAddressActivity.class);
                intent.putExtra("AddressDataBeanKey", data);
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
        viewStub = findViewById(R.id.shipping_address_no_list);
        // The empty view starts hidden until the first load decides which view to show.
        inflateView = viewStub.inflate();
        inflateView.setVisibility(View.GONE);
    }


    /**
     * Takes a View so it can serve as a click handler.
     */
    public void onFinish(View view) {
        finish();
    }


}
