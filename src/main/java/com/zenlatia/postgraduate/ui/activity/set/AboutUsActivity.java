package com.zenlatia.postgraduate.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.set.ResultAppInfo;
import com.zenlatia.postgraduate.http.SetService;
import com.zenlatia.postgraduate.ui.activity.live.WebViewActivity;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.widget.CustomCheckInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;

public class AboutUsActivity extends BaseActivity {

    private CustomCheckInfoView custom_weibo;
    private CustomCheckInfoView custom_wecaht;
    private CustomCheckInfoView custom_net;
    private TextView tv_year;
    private TextView version;



    @Override
    protected int getLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        initView();
        initGetData();
        // For a version name of 2.3.1 the label reads 版本  V2.3.1.
        version.setText(String.format("版本  V%s", AppUtils.getAppVersionName()));
        // tvIcp is assigned in initView, so this line must follow that call.
        tvIcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebViewActivity with the fixed URL under the extra key_url, then reports
                // the click to the analytics helper.
                Intent intent = new Intent(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("key_url", "https://beian.miit.gov.cn");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initGetData() {
        // BaseDialogSubscribe is built with this activity as its context. Results come back
        // through the two callbacks below.
        RetrofitManager.getInstance().createReq(SetService.class).appInfo().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<ResultAppInfo.DataBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<ResultAppInfo.DataBean>>(this) {


                    @Override
                    public void onSuccessCallBack(BaseResponse<ResultAppInfo.DataBean> response) {
                        // An unsuccessful response or one with no data changes nothing on screen,
                        // so the fields keep their layout text.
                        if (response.isSuccess()) {
                            ResultAppInfo.DataBean data = response.getData();
                            if (data != null) {
                                custom_weibo.setText(data.weibo);
                                custom_wecaht.setText(data.wechat);
                                custom_net.setText(data.url);
                                // MessageFormat puts data.year where {0} stands.
                                tv_year.setText(MessageFormat.format("Copyright © {0} 示例企业",data.year));
                            }
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable e) {
                        // Every request failure shows the same no-network toast, whatever the
                        // cause.
                        LoginToastUtil.showCenterToast(getApplicationContext(), "当前网络不可用,请检查网络!");
                    }

                });
    }

    private void initView() {
        custom_weibo = findViewById(R.id.custom_weibo);
        custom_wecaht = findViewById(R.id.custom_wecaht);
        custom_net = findViewById(R.id.custom_net);
        tv_year = findViewById(R.id.tv_year);
        version = findViewById(R.id.about_us_version);
        tvIcp = findViewById(R.id.tv_icp);
    }

    /**
     * Declared below initView but assigned there like the other views.
     */
    private TextView tvIcp;

    public void onFinish(View view) {
        finish();
    }
}
