/*
 * A dialog saying that a camera, microphone or storage permission is off, with cancel and
 * go-to-settings buttons. type is set through setType before show and selects the title and
 * description. show fills in those texts before calling super.show. The buttons only notify the
 * listener and do not dismiss the dialog, so the listener has to close it. Outside taps are
 * ignored, but back still cancels.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RequestPermissionDialog extends Dialog {

    /**
     * 类型 照相机 麦克风 读写
     */
    public interface PermissionType {
        /**
         * Plain int codes that show compares against. Any other value set through setType leaves
         * the texts from the layout.
         */
        int CAMERA = 1;// 照相机
        int RECORD_AUDIO = 2;// 麦克风
        int WRITE_EXTERNAL_STORAGE = 3;// 读写权限
    }

    /**
     * 标题
     */
    private TextView mTextViewTitle;
    /**
     * 描述
     */
    private TextView mTextViewDesc;
    /**
     * 取消按钮
     */
    private Button   mButtonCancel;
    /**
     * 去设置按钮
     */
    private Button   mButtonSetting;

    public RequestPermissionDialog (Context context, int themeResId) {
        super(context, themeResId);
        initLayout();
    }

    public RequestPermissionDialog (Context context) {
        this(context, R.style.Dialog_CloseFragment);
    }

    private void initLayout () {
        // setContentView comes before the lookups so findViewById can find the title, the
        // description and the buttons.
        setContentView(R.layout.dialog_request_permission);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);

        mTextViewTitle = (TextView) findViewById(R.id.tv_request_permission_title);
        mTextViewDesc = (TextView) findViewById(R.id.tv_request_permission_desc);
        mButtonCancel = (Button) findViewById(R.id.dialog_request_permission_cancel);
        mButtonSetting = (Button) findViewById(R.id.dialog_request_permission_setting);

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // With no listener set, a tap only records the click and the dialog stays open.
                if (mOnPermissionListeren != null) {
                    mOnPermissionListeren.OnCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (mOnPermissionListeren != null) {
                    mOnPermissionListeren.OnSetting();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show () {

        // The texts are written before super.show, so they are already set when the dialog
        // appears.
        if (type == PermissionType.CAMERA) {
            mTextViewTitle.setText("相机权限未开启");
            mTextViewDesc.setText("点击去设置开启相机权限\n以正常设置头像");
        } else if (type == PermissionType.RECORD_AUDIO) {
            mTextViewTitle.setText("麦克风权限未开启");
            mTextViewDesc.setText("点击去设置开启麦克风权限\n以正常使用录音功能");
        } else if (type == PermissionType.WRITE_EXTERNAL_STORAGE) {
            mTextViewTitle.setText("数据存储权限未开启");
            mTextViewDesc.setText("点击去设置开启数据存储权限\n以下载数据包学习使用");
        }

        super.show();
    }

    /**
     * 权限弹窗监听
     * 
     * @param permissionListeren
     */
    public void setDialogListener (OnPermissionListeren permissionListeren) {
        this.mOnPermissionListeren = permissionListeren;
    }

    public interface OnPermissionListeren {
        void OnSetting ();

        void OnCancel ();
    }

    private OnPermissionListeren mOnPermissionListeren;

    public void setType (int type) {
        this.type = type;
    }

    /**
     * Defaults to CAMERA, so show without a prior setType uses the camera texts.
     */
    private int type = PermissionType.CAMERA;// 默认是照相机
}
