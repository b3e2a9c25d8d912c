/*
 * Displays a device and app diagnostics sheet, mostly filled synchronously from local sources.
 * init binds the views, then initData fills the rows: login state decides between the stored user
 * name and a no-login label, and device, app, channel, network, screen and time values come from
 * utility calls. The IP row is filled last, from a request that runs on the IO scheduler and
 * answers on the main thread. That request is bound to DESTROY, and if it fails or returns an
 * empty query the IP row keeps what the layout shows.
 */
package com.zenlatia.postgraduate.ui.activity.set;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.person.IpBean;
import com.zenlatia.postgraduate.http.PersonSettingService;
import com.zenlatia.postgraduate.util.AppInfoUtil;
import com.zenlatia.postgraduate.widget.CustomCheckInfoView;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SettingCheckInfoActivity extends BaseActivity {

    private CustomCheckInfoView mCustomName;
    private CustomCheckInfoView mCustomBrand;
    private CustomCheckInfoView mCustomDeviceBuildID;//Android 系统版本
    private CustomCheckInfoView mCustomModel;
    private CustomCheckInfoView mCustomDisplay;//APP版本名
    private CustomCheckInfoView mCustomChannel;//应用市场
    private CustomCheckInfoView mCustomNetCategory;//网络类型
    private CustomCheckInfoView mCustomDp;
    private CustomCheckInfoView mCustomTime;
    private CustomCheckInfoView mCustomIpAddress;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_check_info;
    }

    @Override
    protected void init() {
        initView();
        initData();
    }

    public void onFinish(View view) {
        finish();
    }


    private void initView() {
        mCustomName = findViewById(R.id.custom_name);
        mCustomBrand = findViewById(R.id.custom_brand);
        mCustomDeviceBuildID = findViewById(R.id.custom_DeviceBuildID);
        mCustomModel = findViewById(R.id.custom_model);
        mCustomDisplay = findViewById(R.id.custom_Display);
        mCustomChannel = findViewById(R.id.custom_channel);
        mCustomNetCategory = findViewById(R.id.custom_net_category);
        mCustomDp = findViewById(R.id.custom_dp);
        mCustomTime = findViewById(R.id.custom_time);
        mCustomIpAddress = findViewById(R.id.custom_ip_address);
    }

    protected void initData() {
        initView();
        // The stored user_name is shown only when the is_login flag is true. Otherwise the
        // no_login string replaces it, so a logged-out user never sees a leftover name.
        if (KVUtils.getBoolean("is_login")){
            String user = KVUtils.getString("user_name");
            mCustomName.setText(user);
        }else{
            mCustomName.setText(getResources().getString(R.string.no_login));
        }
        mCustomBrand.setText(DeviceUtils.getManufacturer());
        // No space is added, so an SDK version name of 11 displays as Android11.
        mCustomDeviceBuildID.setText("Android" + DeviceUtils.getSDKVersionName());
        mCustomModel.setText(DeviceUtils.getModel());
        mCustomDisplay.setText(AppUtils.getAppVersionName());
        mCustomChannel.setText(AppInfoUtil.getChannel(SettingCheckInfoActivity.this));
        mCustomNetCategory.setText(AppInfoUtil.getNetworkState(SettingCheckInfoActivity.this));
        // Width comes before height, so an app area 1080 wide and 2160 tall reads 1080*2160.
        mCustomDp.setText(ScreenUtils.getAppScreenWidth() + "*" + ScreenUtils.getAppScreenHeight());
        mCustomTime.setText(AppInfoUtil.getTimeAndGmt());
        // Only this row depends on the network. Every row above is already filled before the
        // request starts.
        RetrofitManager.getInstance().createReq(PersonSettingService.class).getIPAddress()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<IpBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<IpBean>() {
                    // The Disposable is not kept. The lifecycle binding above ends the
                    // subscription on DESTROY.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IpBean ipBean) {
                        // TextUtils.isEmpty covers both null and empty, so either leaves the IP
                        // row unchanged.
                        if (!TextUtils.isEmpty(ipBean.query)) {
                            mCustomIpAddress.setText(ipBean.query);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure is only logged with its message, and the user sees no error.
                        LogUtil.i(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
