/*
 * Turns broadcast intents into callbacks: the string extra under BROADCASTTYPE selects show, hide,
 * close or close-all on the registered OnStatusChange. onReceive does not check the intent action,
 * so which broadcasts arrive depends on the filter used when the receiver is registered.
 */
package com.zenlatia.postgraduate.widget.jxa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class SuperPlayerBroadcastReceiver extends BroadcastReceiver {

    public static String BROADCASTTYPE                     = "SuperPlayer_broadcast_type";// 广播类型
    public static String ACTION_BROADCASTTYPE              = "Action_SuperPlayer_broadcast";// action
    public static String SuperPlayer_Float_Show             = "SuperPlayer_Float_Show";
    public static String SuperPlayer_Float_Hide             = "SuperPlayer_Float_Hide";
    public static String SuperPlayer_Float_Close            = "SuperPlayer_Float_Close";
    public static String SuperPlayer_Float_Close_All            = "SuperPlayer_Float_Close_All";

    @Override
    public void onReceive (Context context, Intent intent) {
        // Hands the intent to the Sensors Data push tracking helper before anything else runs.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Log.i("tag", "back===============" + intent.getStringExtra(BROADCASTTYPE));
        // Without a listener the intent is only logged. Each comparison starts from the constant,
        // so a missing extra (null) matches nothing instead of throwing, and unknown values are
        // ignored.
        if (mOnStatusChange != null) {
            String momentPick_Status = intent.getStringExtra(BROADCASTTYPE);
            if (SuperPlayer_Float_Close.equals(momentPick_Status)) {
                mOnStatusChange.OnCloseVode();
            } else if (SuperPlayer_Float_Show.equals(momentPick_Status)) {
                mOnStatusChange.OnShowVode();
            } else if (SuperPlayer_Float_Hide.equals(momentPick_Status)) {
                mOnStatusChange.OnHideVode();
            }else if (SuperPlayer_Float_Close_All.equals(momentPick_Status)) {
                mOnStatusChange.OnCloseAllVode();
            }
        }

    }

    public void setmOnStatusChange (OnStatusChange onStatusChange) {
        this.mOnStatusChange = onStatusChange;
    }

    public interface OnStatusChange {
        void OnShowVode ();

        void OnHideVode ();

        void OnCloseVode ();
        void OnCloseAllVode();
    }

    private OnStatusChange mOnStatusChange;
}
