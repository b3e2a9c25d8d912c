// Stand-in for Tencent TRTC's TRTCStatistics (LiteAVSDK_TRTC, real-time audio/video cloud client): the statistics
// record the listener names; the stand-in never reports one.
package com.tencent.trtc;

public class TRTCStatistics {
}
