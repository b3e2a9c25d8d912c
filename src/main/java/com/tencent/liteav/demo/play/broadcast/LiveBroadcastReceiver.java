/*
 * Turns floating-window broadcasts into callbacks. onReceive first hands each intent to the
 * analytics tracking helper. Then, only if a listener was set, it reads the BROADCASTTYPE extra
 * and calls the one OnStatusChange method whose constant matches. Broadcasts that arrive before
 * setmOnStatusChange, or whose type is missing or unknown, are dropped after tracking.
 */
package com.tencent.liteav.demo.play.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LiveBroadcastReceiver extends BroadcastReceiver {

    private OnStatusChange mOnStatusChange;
    public static String ACTION_BROADCASTTYPE = "Action_LiveRoom_broadcast";
    /**
     * Extra key read in onReceive; its value must equal one of the four type constants below.
     */
    public static String BROADCASTTYPE = "LiveRoom_broadcast_type";

    public static String LiveRoom_Float_Close = "LiveRoom_Float_Close";//小窗后,点击视频关闭按钮
    public static String LiveRoom_Float_Show = "LiveRoomr_Float_Show";//小窗后,点击视频
    public static String LiveRoom_Float_Hide = "LiveRoom_Float_Hide";//小窗后,回到APP
    public static String LiveRoom_Float_Close_All = "LiveRoom_Float_Close_All";


    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (mOnStatusChange != null){
            String type = intent.getStringExtra(BROADCASTTYPE);
            // Writing constant.equals(type) means a missing extra (null) matches nothing instead
            // of throwing.
            if (LiveRoom_Float_Close.equals(type)){
                mOnStatusChange.OnCloseVode();
            }else if (LiveRoom_Float_Show.equals(type)){
                mOnStatusChange.OnShowVode();
            }else if (LiveRoom_Float_Hide.equals(type)){
                mOnStatusChange.OnHideVode();
            }else if (LiveRoom_Float_Close_All.equals(type)){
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

    public void setmOnStatusChange(OnStatusChange onStatusChange){
        mOnStatusChange = onStatusChange;
    }
}
