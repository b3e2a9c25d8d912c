/*
 * Lets the user choose a shipping address for an existing course order and returns the choice to
 * the caller through setResult instead of opening a new screen. It reads an order id and a
 * selection marker from the launching intent, refetches the address list in every onResume, and
 * uses the marker to highlight the matching row. Picking a row, or leaving through onFinish, puts
 * the address into the launching intent itself and returns that intent with RESULT_OK. As a
 * result, the caller also gets its own original extras back. Add, edit and delete work as on the
 * plain address screen, with each successful delete followed by a full reload.
 */
package com.zenlatia.postgraduate.ui.activity.address;

import android.content.Intent;
import android.text.TextUtils;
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
import com.zenlatia.postgraduate.adapter.address.CourseDetailAddressAdapter;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.http.AddressService;
import com.zenlatia.postgraduate.widget.SlideRecyclerView;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CourseDetailAddressActivity extends BaseActivity {

    private Button button;
    private ViewStub viewStub;
    private View inflateView;
    private SlideRecyclerView recyclerView;
    private CourseDetailAddressAdapter myAddressAdapter;
    /**
     * Order id from the caller; onFinish echoes it back when it is non-empty.
     */
    private String orderId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shipping_address;
    }

    @Override
    protected void init() {
        getPassData();
        initView();
        initListener();
    }

    public static final String ORDERID = "orderId";
    public static final String INDEX = "index";
    /**
     * Either "0" or an address id as text. It is compared as a string against each address id,
     * both when highlighting a row and when choosing what onFinish returns.
     */
    private String index;
    private void getPassData() {
        orderId = getIntent().getStringExtra(ORDERID);
        index = getIntent().getStringExtra(INDEX);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求数据
        initData();
    }

    /**
     * Success reloads the list. A non-success response leaves the list as is, and a transport
     * error is only logged, with no toast.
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

                            initData();
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());

                    }
                });
    }

    /**
     * Switches between the list and the empty view the same way as the plain address screen, then
     * marks the selected row.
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

                            if (listBaseResponse.getData().size() > 0) {
                                inflateView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                button.setVisibility(View.VISIBLE);
                            } else {
                                inflateView.setVisibility(View.VISIBLE);

                                recyclerView.setVisibility(View.GONE);

                                button.setVisibility(View.GONE);
                            }

                            // "0" selects the first row up front. The loop below can still
                            // override that if an address really has id 0.
                            if(TextUtils.equals(index,"0")){
                                myAddressAdapter.setIndex(0);
                            }

                            // Finds the row whose id matches index. For example, index "57" with
                            // ids [12, 57, 80] calls setIndex(1). When no id matches and index is
                            // not "0", setIndex is not called here.
                            for(int i=0;i<listBaseResponse.getData().size();i++){
                                MyAddressResult.DataBean dataBean = listBaseResponse.getData().get(i);
                                if(TextUtils.equals(index,String.valueOf(dataBean.id))){
                                    myAddressAdapter.setIndex(i);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        LogUtil.i(e.getMessage());

                    }
                });
    }

    private void initListener() {

        RxView.clicks(button)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(CourseDetailAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });

        // The empty-state button sits inside the inflated stub view, so the lookup goes through
        // inflateView.
        RxView.clicks(inflateView.findViewById(R.id.no_address_button))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(CourseDetailAddressActivity.this, AddShippingAddressActivity.class);
                        startActivity(intent);
                    }
                });

        myAddressAdapter.setOnItemClickListener(new CourseDetailAddressAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int addressId) {
                deleteAddress(addressId);
            }

            @Override
            public void onItemClick(MyAddressResult.DataBean dataBean) {
                //点击item,关闭界面,并把地址传回
                Intent intent = getIntent();
                intent.putExtra("AddressDataBeanKey", dataBean);
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void onChangeAddress(MyAddressResult.DataBean dataBean) {
                Intent intent = new Intent(CourseDetailAddressActivity.this, ChangeShippingAddressActivity.class);
                intent.putExtra("AddressDataBeanKey", dataBean);
                startActivity(intent);
            }


        });
    }

    private void initView() {
        button = findViewById(R.id.shipping_address_add);

        recyclerView = findViewById(R.id.shipping_address_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAddressAdapter = new CourseDetailAddressAdapter();
        recyclerView.setAdapter(myAddressAdapter);
        //使用ViewStub填充无地址时显示的内容
        viewStub = findViewById(R.id.shipping_address_no_list);
        // A ViewStub inflates only once, so the inflated view is kept and only its visibility
        // changes afterwards.
        inflateView = viewStub.inflate();
        inflateView.setVisibility(View.GONE);
    }

    /**
     * With no addresses, the intent goes back without an address extra. Otherwise it carries the
     * address whose id matches the index field, or the first address when none matches, plus
     * orderId when non-empty. Any exception still returns RESULT_OK with the intent as built so
     * far.
     */
    public void onFinish(View v) {
        Intent intent = getIntent();

        try {
            if(myAddressAdapter.getDataBeans().size() == 0){
                setResult(RESULT_OK, intent);
                finish();
                return;
            }

            // This local shadows the String field index, which is why the loop reads the field as
            // this.index. It stays 0 when no id matches, so the first address is returned.
            int index = 0;
            for (int i = 0; i < myAddressAdapter.getDataBeans().size(); i++) {
                MyAddressResult.DataBean dataBean = myAddressAdapter.getDataBeans().get(i);
                if (TextUtils.equals(this.index, String.valueOf(dataBean.id))) {
                    index = i;
                    break;
                }
            }

            if(myAddressAdapter.getDataBeans().size() >= index){
                // The cast is needed because putExtra is overloaded; it picks the Serializable
                // variant that the caller reads back under "AddressDataBeanKey".
                intent.putExtra("AddressDataBeanKey", (Serializable)myAddressAdapter.getDataBeans().get(index));
            }

            if(!TextUtils.isEmpty(orderId)){
                intent.putExtra("orderId",orderId);
            }

            setResult(RESULT_OK,intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

}
