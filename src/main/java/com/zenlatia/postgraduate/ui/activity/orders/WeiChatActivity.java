/*
 * Fetches the service teacher's contact through OrderService.getServiceTeacher on an IO thread and
 * shows the returned image and ID on the main thread. A button copies that ID to the clipboard and
 * then tries to open the external messaging app's launcher screen. The wxTeacher field is shared
 * between the network callback and the click handler. It stays null until a successful response
 * arrives, so an earlier tap copies an empty string. The subscription is tied to the activity's
 * DESTROY event.
 */
package com.zenlatia.postgraduate.ui.activity.orders;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.http.BaseDialogSubscribe;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.baselibrary.statusbar.StatusBarUtils;
import com.zenlatia.baselibrary.util.LogUtil;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.ui.activity.orders.entitys.WxTeacher;
import com.zenlatia.postgraduate.ui.activity.orders.services.OrderService;
import com.zenlatia.postgraduate.util.LoginToastUtil;
import com.zenlatia.postgraduate.util.jxa.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.RxActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WeiChatActivity extends RxActivity {

    private TextView copyAndGoIt;
    private ImageView teacherLogo;
    private TextView teacherWx;
    private WxTeacher wxTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_weichat);

        initView();
    }

    private void initView() {
        View rootView = findViewById(com.zenlatia.baselibrary.R.id.root_layout);
        // The transparent status bar set in onCreate lets content draw under it, so the root is
        // pushed down by the status bar height.
        rootView.setPadding(0, StatusBarUtils.getHeight(this), 0, 0);

        //去复制微信号
        copyAndGoIt = findViewById(R.id.copy_and_go_it);
        copyAndGoIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to an empty string while the teacher data is not loaded or the
                // request failed.
                getWechatApi(wxTeacher == null ? "" : wxTeacher.wxTeacher);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        teacherLogo = findViewById(R.id.teacher_logo);
        teacherWx = findViewById(R.id.teacher_wx);

        initData();
    }

    private void initData() {
        OrderService orderService = RetrofitManager.getInstance().createReq(OrderService.class);
        // The request runs and is disposed on the IO scheduler, and results arrive on the main
        // thread, so the callbacks can touch views directly; bindUntilEvent(DESTROY) cancels the
        // subscription when the activity is destroyed.
        orderService.getServiceTeacher()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseDialogSubscribe<BaseResponse<WxTeacher>>(this) {
                    @Override
                    public void onSuccessCallBack(BaseResponse<WxTeacher> wxTeacherBaseResponse) {
                        // On a non-success response the views and wxTeacher stay unchanged, and
                        // the server's message is appended to the toast.
                        if (wxTeacherBaseResponse.isSuccess()) {
                            wxTeacher = wxTeacherBaseResponse.getData();
                            Glide.with(WeiChatActivity.this).load(wxTeacher.wxClassUrl).into(teacherLogo);
                            teacherWx.setText(wxTeacher.wxTeacher);
                        }else{
                            LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败" + wxTeacherBaseResponse.getMsg());
                        }
                    }

                    @Override
                    protected void onErrorCallBack(Throwable throwable) {
                        // Transport or parsing errors only log and toast, leaving wxTeacher null,
                        // so the copy button keeps copying an empty string.
                        LogUtil.i(throwable.getMessage());
                        LoginToastUtil.showCenterToast(getApplicationContext(), "绑定地址失败");
                    }
                });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * The ID is copied and confirmed before the launch is attempted, so the user still has it on
     * the clipboard even if the app cannot be opened.
     */
    private void getWechatApi(String detail_vx_number) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, detail_vx_number);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        //复制后提示内容
        ToastUtils.OnlyTextToast(this, "复制成功");

        //以下跳转到微信
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the package's launcher activity explicitly with the MAIN action and LAUNCHER
            // category, opening the app as if started from the home screen.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.OnlyTextToast(this, "检查到您手机没有安装微信，请安装后使用该功能");
        }

    }
}
