// Stand-in for Tencent TRTC's TRTCCloud (LiteAVSDK_TRTC, the client of Tencent's real-time audio/video cloud; its
// native libraries cannot load here): plain, it lets the live room's code run. One shared instance; enterRoom
// calls back onEnterRoom on the main thread; no remote user ever enters, so nothing is published, played or shown.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onEnterRoom(System.currentTimeMillis() - start);
            }
        });
    }

    public void exitRoom() {
    }

    public void switchRole(int role) {
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startPublishing(String streamId, int streamType) {
    }

    public void stopPublishing() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }
}
