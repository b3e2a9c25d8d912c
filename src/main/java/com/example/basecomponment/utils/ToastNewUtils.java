/*
 * Shows a short text toast centred on screen; NewOnlyTextToast only forwards to OnlyTextToast, so
 * both look the same.
 */
package com.example.basecomponment.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short centred text toasts. */
public class ToastNewUtils {
    public static void OnlyTextToast(Context context, String desc) {
        Toast toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast at the exact centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void NewOnlyTextToast(Context context, String desc) {
        OnlyTextToast(context, desc);
    }
}
