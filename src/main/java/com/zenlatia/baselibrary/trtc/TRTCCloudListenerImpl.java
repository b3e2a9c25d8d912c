/*
 * Adapter between the TRTC SDK and the screen's TRTCCloudManagerListener. When the SDK calls one
 * of these overrides, it reads the weak reference once and, if the listener is still alive, calls
 * that listener's method of the same name with the arguments unchanged. Nothing is queued or
 * stored here, so callbacks that arrive after the listener has been collected are dropped. No
 * thread switch is made; the listener runs on whatever thread the SDK calls from.
 */
package com.zenlatia.baselibrary.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Hands the TRTC SDK's room callbacks on to the screen (held weakly, so the SDK does not keep it alive).
 */
public class TRTCCloudListenerImpl extends TRTCCloudListener {
    private final WeakReference<TRTCCloudManagerListener> listener;

    /**
     * The caller must hold its own strong reference to the listener for as long as it wants
     * callbacks; this object alone does not keep it alive.
     */
    public TRTCCloudListenerImpl(TRTCCloudManagerListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // get() is read once into a local so the null check and the call use the same object,
        // since the collector can clear the referent at any moment.
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onError(errCode, errMsg, extraInfo);
        }
    }

    /**
     * elapsed is handed on exactly as the SDK gave it; its meaning is left to the listener.
     */
    @Override
    public void onEnterRoom(long elapsed) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onEnterRoom(elapsed);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onExitRoom(reason);
        }
    }

    @Override
    public void onConnectOtherRoom(String userId, int code, String message) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onConnectOtherRoom(userId, code, message);
        }
    }

    @Override
    public void onDisConnectOtherRoom(int code, String message) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onDisConnectOtherRoom(code, message);
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    /**
     * Each availability change, true or false, reaches the listener; none are filtered or merged
     * here.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserAudioAvailable(userId, available);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onFirstVideoFrame(userId, streamType, width, height);
        }
    }

    /**
     * The remote quality list is the SDK's own object, passed on here without copying.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onNetworkQuality(localQuality, remoteQuality);
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onStatistics(statistics);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserVoiceVolume(userVolumes, totalVolume);
        }
    }

    /**
     * The payload goes on as the same byte array; cmdID and seq are not checked here.
     */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onRecvSEIMsg(userId, message);
        }
    }

    /**
     * Forwarded just like onRemoteUserEnterRoom; which of the two the SDK calls is up to the SDK.
     */
    @Override
    public void onUserEnter(String userId) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserEnter(userId);
        }
    }

    @Override
    public void onUserExit(String userId, int reason) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onUserExit(userId, reason);
        }
    }

    /**
     * Last forwarded callback; any TRTCCloudListener callback not overridden here keeps the base
     * class behaviour and never reaches the listener.
     */
    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        TRTCCloudManagerListener l = listener.get();
        if (l != null) {
            l.onAudioEffectFinished(effectId, code);
        }
    }
}
