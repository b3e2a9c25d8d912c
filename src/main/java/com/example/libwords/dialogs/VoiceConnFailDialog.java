/*
 * Shows a modal prompt when a voice connection fails and passes the user's yes or no tap to a
 * caller-supplied listener. The error type is fixed before initLayout runs. That type picks the
 * layout once, and show() later reads it again to set the title and the confirm-button text, or to
 * hide the no button. Callers should call setListener before the user can tap. Until then, taps
 * are still tracked but reach no one.
 */
package com.example.libwords.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.libwords.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VoiceConnFailDialog extends Dialog {

    RelativeLayout mButtonNo;
    RelativeLayout mButtonYes;
    TextView  mTextViewYes;
    TextView mTextViewTitle;
    /**
     * Stays null until setListener is called, so both click handlers check it before calling back.
     */
    DialogClickListener mListener;

    public interface DialogClickListener {
        void ClickYes();
        void ClickNo();
    }

    /**
     * These type codes are compared in initLayout, which picks the layout, and in show(), which
     * picks the texts.
     */
    public static final int NET_ERROR =1; //网络断开连接
    public static final int OTHER_ERROR =2; // 其他错误
    public static final int DISCONNECT_TIMEOUT_ERROR =3; // 断开连接超时
    /**
     * Defaults to OTHER_ERROR for the constructors that take no type.
     */
    int type = 2;

    public VoiceConnFailDialog(Context context) {
        this(context, R.style.Dialog_CloseFragment);
    }
    /**
     * The long type is narrowed with an int cast in the four-argument constructor, so values
     * outside the int range wrap.
     */
    public VoiceConnFailDialog(Context context,long type) {
        this(context, R.style.Dialog_CloseFragment,type);
    }

    public VoiceConnFailDialog(Context context, int theme) {
        super(context, theme);
        initLayout();
    }
    public VoiceConnFailDialog(Context context, int theme ,long type) {
        super(context, theme);
        // The type must be stored before initLayout, because initLayout reads it to choose the
        // content view.
        this.type = (int) type;
        initLayout();
    }

    private void initLayout() {
        // The layout is chosen only here, at construction. A later setType changes the texts used
        // by show() but never swaps the layout.
        if (type == DISCONNECT_TIMEOUT_ERROR){
            setContentView(R.layout.dialog_voice_disconnect_timeout);
        }else {
            setContentView(R.layout.dialog_voice_confail);
        }
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        /*初始化界面控件*/
        mTextViewTitle = findViewById(R.id.dialog_voice_confail_title);
        mTextViewYes = findViewById(R.id.tv_voice_confail_yes);
        /*初始化点击事件*/
        mButtonNo = findViewById(R.id.rl_voice_confail_no);
        mButtonYes = findViewById(R.id.rl_voice_confail_yes);

        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ClickNo();
                }
              // The click is tracked after the callback whether or not a listener is set.
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ClickYes();
                }
   SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only affects the branch taken in show(). The layout inflated in the constructor stays the
     * same.
     */
    public void setType(int type){
        this.type = type;
    }
    /*设置按钮点击监听事件*/
    public void setListener(DialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // NET_ERROR sets a network-lost title with a plain confirm label. DISCONNECT_TIMEOUT_ERROR
        // keeps its layout's own texts and hides the no button. Any other value, including the
        // default 2, gets the retry title and label.
        if (type == NET_ERROR){
            mTextViewTitle.setText("哎呀,网络连接断开了@%* \n请检查网络设置");
            mTextViewYes.setText("确定");
        }else if (type == DISCONNECT_TIMEOUT_ERROR){
            mButtonNo.setVisibility(View.GONE);
        } else {
            mTextViewTitle.setText("哎呀,网络连接出错了@%* \n请重试连接");
            mTextViewYes.setText("重新连接");
        }
        super.show();
    }
}
