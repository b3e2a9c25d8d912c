/*
 * Settings hub. Five rows open the device-info screen, the about screen, either agreement page, or
 * a clear-cache confirmation dialog, and a label shows the current cache size. init must run
 * initView before initListener, because the listeners subscribe to the row views and to buttons
 * inside the dialog that initView creates. Every click stream is throttled and bound to DESTROY.
 * Confirming in the dialog clears the cache, refreshes the size label and closes the dialog.
 */
package com.zenlatia.postgraduate.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.dialog.BaseDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.protocol.ProtocolActivity;
import com.zenlatia.postgraduate.util.CacheUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SettingActivity extends BaseActivity {

    //检测信息
    private RelativeLayout rl_check_info;

    //关于我们
    private RelativeLayout rl_about_us;

    //用户协议
    private RelativeLayout rl_user_agreement;

    //隐私权限
    private RelativeLayout rl_privacy_authority;

    //清除缓存
    private RelativeLayout rl_cache;

    /**
     * Shows the text from CacheUtil.getTotalCacheSize. It is set on start and again after each
     * clear.
     */
    private TextView tv_cache;

    /**
     * Confirmation dialog built once in initView. The cache row shows it, and its tv_quit and
     * tv_sure buttons are wired in initListener.
     */
    private BaseDialog dialog;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        initView();
        initListener();
    }

    private void initListener() {
        // throttleFirst(1, SECONDS) passes the first click and drops any others within the next
        // second. A double tap at 0 ms and 400 ms therefore opens one screen, not two.
        // bindUntilEvent ends the subscription on DESTROY.
        RxView.clicks(rl_check_info)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        startActivity(new Intent(SettingActivity.this, SettingCheckInfoActivity.class));
                    }
                });
        RxView.clicks(rl_about_us)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                    }
                });
        RxView.clicks(rl_user_agreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
                        // 1 makes ProtocolActivity load the user agreement.
                        intent.putExtra(ProtocolActivity.ProtocolKey, 1);
                        startActivity(intent);
                    }
                });
        RxView.clicks(rl_privacy_authority)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
                        // 2 makes ProtocolActivity load the privacy page.
                        intent.putExtra(ProtocolActivity.ProtocolKey, 2);
                        startActivity(intent);
                    }
                });
        RxView.clicks(rl_cache)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.show();
                    }
                });

        // These buttons come from the dialog_clear_cache content set in initView, so the dialog
        // must be built before this runs.
        RxView.clicks(dialog.findViewById(R.id.tv_quit))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.dismiss();
                    }
                });
        RxView.clicks(dialog.findViewById(R.id.tv_sure))
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Clearing comes first so the size read back reflects the emptied cache.
                        // If reading the size fails, the error is only printed and the dialog is
                        // still dismissed.
                        CacheUtil.clearAllCache(SettingActivity.this);
                        try {
                            tv_cache.setText(CacheUtil.getTotalCacheSize(SettingActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void initView() {
        dialog = new BaseDialog(this);
        dialog.contentView(R.layout.dialog_clear_cache)
                .animType(BaseDialog.AnimInType.CENTER)
                .canceledOnTouchOutside(true);

        rl_check_info = findViewById(R.id.rl_check_info);
        rl_about_us = findViewById(R.id.rl_about_us);
        rl_user_agreement = findViewById(R.id.rl_user_agreement);
        rl_privacy_authority = findViewById(R.id.rl_privacy_authority);
        rl_cache = findViewById(R.id.rl_cache);
        tv_cache = findViewById(R.id.tv_cache);
        // If reading the size throws, the stack trace is printed and the label keeps its layout
        // text.
        try {
            tv_cache.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFinish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
    }
}
