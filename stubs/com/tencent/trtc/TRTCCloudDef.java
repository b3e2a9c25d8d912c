// Stand-in for Tencent TRTC's TRTCCloudDef (LiteAVSDK_TRTC, real-time audio/video cloud client): the room
// parameters, the quality and volume records the listener names, and the constants the app passes.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCQuality {
    }

    public static class TRTCVolumeInfo {
    }
}
