package com.zenlatia.postgraduate.widget.jxa;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends an in-app broadcast (the floating players listen through LocalBroadcastManager).
 */
public class LocalBroadcastUtils {

    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
