/*
 * Shows a short toast centred on screen, using a custom layout whose text view holds the given
 * message; each call inflates a new view and a new toast.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlatia.postgraduate.R;

public class LoginToastUtil {
    public static void showCenterToast(Context context, String desc) {
        Toast toast = new Toast(context);
        // Inflated with no parent, so the root's XML layout params are dropped; the layout must
        // contain a TextView with id toast_tv, or the next lines fail.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_center_text, null);
        TextView tv = view.findViewById(R.id.toast_tv);
        tv.setText(desc);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
