/*
 * Shows short toasts centred on screen from inflated layouts, using either a fixed layout or a
 * layout resource passed by the caller. Each layout must contain a TextView with id toast_tv,
 * which receives the text.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlatia.postgraduate.R;

public class ToastUtils {
    public static void OnlyTextToast(Context context, String desc) {
        Toast toast = new Toast(context);
        // Inflating with a null root and attachToRoot false leaves the view detached, so the
        // root's XML layout params are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_center_text_cc000000_radius12, null,false);
        toast.setView(view);
        TextView tv = view.findViewById(R.id.toast_tv);
        tv.setText(desc);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void OnlyTextToast(Context context, int resource,String desc) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(resource, null,false);
        toast.setView(view);
        TextView tv = view.findViewById(R.id.toast_tv);
        tv.setText(desc);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Follows the same steps as the resource overload of OnlyTextToast; only the text is set, so
     * any other content must come from the supplied layout itself.
     */
    public static void TextAndBitToast(Context context, int resource,String desc) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(resource, null,false);
        toast.setView(view);
        TextView tv = view.findViewById(R.id.toast_tv);
        tv.setText(desc);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
