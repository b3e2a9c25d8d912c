/*
 * Dispatches player floating-window broadcasts to an OnStatusChange listener. Each intent goes to
 * the analytics tracking helper and its type extra is logged. If a listener is registered, the
 * matching one of four callbacks then runs. Types other than the four constants, and all
 * broadcasts received before setmOnStatusChange, trigger no callback.
 */
package com.tencent.liteav.demo.play.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class SuperPlayerBroadcastReceiver extends BroadcastReceiver {


    private OnStatusChange mOnStatusChange;
    public static String ACTION_BROADCASTTYPE = "Action_SuperPlayer_broadcast";
    public static String BROADCASTTYPE = "SuperPlayer_broadcast_type";

    public static String SuperPlayer_Float_Close = "SuperPlayer_Float_Close";//小窗后,点击视频关闭按钮
    public static String SuperPlayer_Float_Show = "SuperPlayer_Float_Show";//小窗后,点击视频
    public static String SuperPlayer_Float_Hide = "SuperPlayer_Float_Hide";//小窗后,回到APP
    public static String SuperPlayer_Float_Close_All = "SuperPlayer_Float_Close_All";



    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Logged before the listener check, so every received broadcast shows up in the log even
        // when no listener is set; a missing extra logs as "null".
        Log.i("tag","back==============="+intent.getStringExtra(BROADCASTTYPE));
        if (mOnStatusChange != null){
            String type = intent.getStringExtra(BROADCASTTYPE);
            if (SuperPlayer_Float_Close.equals(type)){
                mOnStatusChange.OnCloseVode();
            }else if (SuperPlayer_Float_Show.equals(type)){
                mOnStatusChange.OnShowVode();
            }else if (SuperPlayer_Float_Hide.equals(type)){
                mOnStatusChange.OnHideVode();
            }else if (SuperPlayer_Float_Close_All.equals(type)){
                mOnStatusChange.OnCloseAllVode();
            }
        }
    }

    public interface OnStatusChange{
        void OnCloseVode();
        void OnShowVode();
        void OnHideVode();
        void OnCloseAllVode();
    }

    /**
     * Replaces any earlier listener; passing null stops dispatch while tracking and logging
     * continue.
     */
    public void setmOnStatusChange(OnStatusChange onStatusChange){
        mOnStatusChange = onStatusChange;
    }
}
