/*
 * Tells the user that a permission is off, offering cancel and settings buttons that forward to
 * the optional listener. The title and description are chosen in show() from the stored type, so
 * setType must be called before show(). Neither button closes the dialog, so the listener is
 * responsible for dismissing it. Touching outside does not cancel, while the back key follows the
 * Dialog default.
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.libwords.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RequestPermissionDialog extends Dialog {

    private TextView mTextViewTitle;
    private TextView mTextViewDesc;
    private Button mButtonCancel;
    private Button mButtonSetting;
    private OnPermissionListeren mOnPermissionListeren;
    /**
     * Defaults to PermissionType.CAMERA, so without setType the dialog shows the camera text.
     */
    private int type = 1;

    /**
     * Values accepted by setType; show() picks its text from them.
     */
    public interface PermissionType {
        /**
         * 相机
         */
        int CAMERA = 1;
        /**
         * 录音
         */
        int RECORD_AUDIO = 2;
        /**
         * 数据存储
         */
        int WRITE_EXTERNAL_STORAGE = 3;
    }


    public RequestPermissionDialog(Context context) {
        // Uses the Dialog_CloseFragment theme when the caller gives none.
        this(context, R.style.Dialog_CloseFragment);
    }

    public RequestPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initLayout();
    }

    private void initLayout() {

        setContentView(R.layout.dialog_request_permission);
        // Replaces the theme's window background with the semi-transparent transparent40 color.
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        mTextViewTitle = findViewById(R.id.tv_request_permission_title);
        mTextViewDesc = findViewById(R.id.tv_request_permission_desc);
        mButtonCancel = findViewById(R.id.dialog_request_permission_cancel);
        mButtonSetting = findViewById(R.id.dialog_request_permission_setting);

        // Only forwards the tap and logs it. The dialog stays open until the listener dismisses
        // it.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionListeren != null) {
                    mOnPermissionListeren.OnCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPermissionListeren != null) {
                    mOnPermissionListeren.OnSetting();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public void show() {

        // If the type matches no constant, the title and description keep whatever text they
        // already held, from the layout or from an earlier show().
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


    public void setDialogListener(OnPermissionListeren permissionListeren) {
        this.mOnPermissionListeren = permissionListeren;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnPermissionListeren {

        void OnCancel();

        void OnSetting();
    }
}
