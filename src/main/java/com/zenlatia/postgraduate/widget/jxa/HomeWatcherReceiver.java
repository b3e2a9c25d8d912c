/*
 * Calls the registered OnStatusChange when a close-system-dialogs broadcast carries the reason
 * extra "homekey". Any other action or reason, or no callback set, is ignored.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system dialogs closing for the Home key (CLOSE_SYSTEM_DIALOGS, reason "homekey").
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface OnStatusChange {
        void OnClickHome();
    }

    /**
     * Null until setChange is called.
     */
    private OnStatusChange change;

    public void setChange(OnStatusChange change) {
        this.change = change;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && change != null) {
            change.OnClickHome();
        }
    }
}
