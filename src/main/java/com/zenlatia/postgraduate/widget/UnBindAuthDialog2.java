/*
 * A confirmation dialog whose title depends on type: 4 picks the destroy text, 3 the QQ text, and
 * any other value the WeChat text. Cancel dismisses. Confirm only calls the listener, leaving
 * dismissal to it.
 */
package com.zenlatia.postgraduate.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlatia.postgraduate.R;

/**
 * 解绑第三方账号(type 2 微信, 3 QQ)或注销账号(type 4)的确认弹窗
 */
public class UnBindAuthDialog2 extends Dialog {
    /**
     * Read in onStart, so setType must be called before show for the title to match; a later
     * change shows the next time the dialog starts.
     */
    private int type;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public UnBindAuthDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_un_bind_auth);
        findViewById(R.id.un_bind_auth_cancel).setOnClickListener(v -> dismiss());
        // The dialog stays open after confirm unless the listener closes it.
        findViewById(R.id.un_bind_auth_sure).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        int title = type == 4 ? R.string.un_bind_auth_destroy : type == 3 ? R.string.un_bind_auth_qq : R.string.un_bind_auth_wechat;
        ((TextView) findViewById(R.id.un_bind_auth_title)).setText(title);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
