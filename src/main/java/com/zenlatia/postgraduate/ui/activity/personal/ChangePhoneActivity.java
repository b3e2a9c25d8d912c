/*
 * Shows the stored phone number and offers two paths. One opens ChangePhoneInputActivity to enter
 * a new number. The other handles a number that can no longer be used: it shows a dialog whose
 * confirm button copies fixed text to the clipboard and tries to launch another app by explicit
 * component. The dialog is built in initView before initListener looks up its buttons, and
 * onDestroy dismisses and releases it. Clicks are throttled to one per second and bound to
 * DESTROY.
 */
package com.zenlatia.postgraduate.ui.activity.personal;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.dialog.BaseDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.zenlatia.baselibrary.base.BaseActivity;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ChangePhoneActivity extends BaseActivity {


    private BaseDialog dialog;
    private TextView tel;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init() {
        initView();
        initListener();

    }

    private void initView() {
        tel = findViewById(R.id.change_phone_tel);
        // Reads the number stored under "user_phone" and shows it after a "+86 " prefix.
        tel.setText(String.format("+86 %s", KVUtils.getString("user_phone")));
        // Built once and reused for each show. canceledOnTouchOutside lets a tap outside close it.
        dialog = new BaseDialog(this);
        dialog.contentView(R.layout.dialog_error_phone_num)
                .animType(BaseDialog.AnimInType.CENTER)
                .canceledOnTouchOutside(true);
    }


    private void initListener() {
        // The dialog's buttons can only be found after contentView has been set in initView, which
        // is why init calls initView before initListener.
        RxView.clicks(dialog.findViewById(R.id.tv_quit)).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // Both calls are used here, so cancel handling and dismiss handling on the
                        // dialog each get a chance to run.
                        dialog.cancel();
                        dialog.dismiss();

                    }
                });
        RxView.clicks(dialog.findViewById(R.id.tv_sure)).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        dialog.cancel();
                        dialog.dismiss();
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("weiChart", "contact_helper01");
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        LoginToastUtil.showCenterToast(getApplicationContext(), getResources().getString(R.string.copy_successfully));
                        // Launches another app's launcher activity by explicit package and class.
                        // NEW_TASK starts it in its own task. If that app is absent, startActivity
                        // throws ActivityNotFoundException, which is caught and reported with a
                        // toast instead of crashing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LoginToastUtil.showCenterToast(getApplicationContext(), "请先安装微信");
                        }
                    }
                });

        RxView.clicks(findViewById(R.id.tv_canot_use))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // The same dialog instance is reused each time it is shown.
                        dialog.show();
                    }
                });

        RxView.clicks(findViewById(R.id.tv_change_phone))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Throwable {
                        // This screen is not finished, so pressing back from the input screen
                        // returns here.
                        Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneInputActivity.class);
                        startActivity(intent);
                    }
                });
    }

    public void onFinish(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing and drops the reference, so the dialog does not
        // outlive the activity.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }
}
