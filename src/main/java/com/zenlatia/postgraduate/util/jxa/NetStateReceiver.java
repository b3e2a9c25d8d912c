/*
 * Keeps a static list of network observers. On each broadcast it asks NetUtils for the network
 * type and calls either the disconnect or the connected callback on each observer.
 */
package com.zenlatia.postgraduate.util.jxa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlatia.postgraduate.widget.jxa.NetChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers when the connectivity changes (registered in the manifest for
 * CONNECTIVITY_CHANGE).
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Static, so observers outlive any receiver instance; each one stays referenced until it
     * removes itself.
     */
    private static final List<NetChangeObserver> observers = new ArrayList<>();

    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetUtils.NetType type = NetUtils.getNetType(context);
        // Iterates over a copy, so an observer that registers or removes itself inside its
        // callback does not break the loop.
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetUtils.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
