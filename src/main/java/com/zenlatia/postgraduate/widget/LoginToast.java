/*
 * Shows a long, centred toast with a custom layout and keeps a handle to it so the page can cancel
 * it early. Each show cancels this instance's previous toast first, so at most one of them is
 * visible at a time.
 */
package com.zenlatia.postgraduate.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlatia.postgraduate.R;

/**
 * 居中的提示, 由页面在显示后自行 {@link #disMiss()}
 */
public class LoginToast {
    private final Context context;
    private Toast toast;

    public LoginToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        disMiss();
        View view = LayoutInflater.from(context).inflate(R.layout.toast_center_text, null);
        ((TextView) view.findViewById(R.id.toast_tv)).setText(text);
        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void disMiss() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes repeated disMiss calls no-ops.
            toast = null;
        }
    }
}
