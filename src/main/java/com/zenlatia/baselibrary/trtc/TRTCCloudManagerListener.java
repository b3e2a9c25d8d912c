package com.zenlatia.baselibrary.trtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Listener for room, cross-room, stream, quality and statistics events. Every method is abstract,
 * so each implementer must define all of them, even with empty bodies. Custom command and SEI
 * messages arrive as raw byte arrays, and decoding them is left to the implementer.
 */
public interface TRTCCloudManagerListener {
    /**
     * The exit reason is passed as a plain int code, and this interface does not define its
     * values.
     */
    void onExitRoom(int reason);

    /**
     * enterTime is a long; implementers should keep it as a long and not narrow it to int.
     */
    void onEnterRoom(long enterTime);
    /**
     * 直播间监听
     *
     * @param userId 用户id
     */
    void onUserEnter(String userId);
    /**
     * @param userId 用户id
     */
    void onUserExit(String userId, int reason);


    /**
     * 远端用户是否存在可播放的辅路（屏幕分享）画面
     */
    void onUserSubStreamAvailable(String userId, boolean available);
    //--------------------------------------------------------------
    //                  一、直播连麦场景的常用接口
    //--------------------------------------------------------------

    /**
     * 【回调】结束跨房连麦通知
     *
     * @param code    代码
     * @param message 错误
     */
    void onDisConnectOtherRoom(int code, String message);

    /**
     * 【回调】跨房连麦结果通知
     *
     * @param code    代码
     * @param message 错误
     */
    void onConnectOtherRoom(String userId, int code, String message);

    /**
     * 远端用户进房通知
     *
     * @param userId 用户id
     */
    void onRemoteUserEnterRoom(String userId);

    /**
     * 远端用户离开房间
     *
     * @param userId 用户id
     * @param reason 离开原因
     */
    void onRemoteUserLeaveRoom(String userId, int reason);

    //--------------------------------------------------------------
    //                      二、基础视频通话的常用接口
    //--------------------------------------------------------------

    /**
     * 远端用户是否存在可播放的主路画面
     *
     * @param userId    用户ID
     * @param available 画面是否开启
     */
    void onUserVideoAvailable(String userId, boolean available);

    /**
     * 远端用户是否存在可播放的音频
     *
     * @param userId    用户ID
     * @param available 音频是否开启
     */
    void onUserAudioAvailable(String userId, boolean available);

    /**
     * 某远端用户的首帧画面已经到达
     *
     * @param userId     用户ID
     * @param streamType 视频流类型，大画面、小画面、辅流（屏幕分享）
     * @param width      画面宽度
     * @param height     画面高度
     */
    void onFirstVideoFrame(String userId, int streamType, int width, int height);


    /**
     * 参数
     * statistics.upLoss ：上行丢包率，该值表示本地发送数据的丢包率
     * statistics.downLoss ：下行丢包率，该值表示接收远端数据的丢包率
     */
    void onStatistics(TRTCStatistics statistics);

    /**
     * 错误回调
     *
     * @param errCode  错误码
     * @param errMsg   错误信息
     * @param extraInfo extraInfo
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    //--------------------------------------------------------------
    //                    其他高级接口
    //--------------------------------------------------------------

    /**
     * 网络质量回调
     *
     * @param localQuality 上行网络质量
     * @param arrayList    下行网络质量
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    /**
     * 说话人音量大小回调
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    /**
     * 音效播放结束时回调
     */
    void onAudioEffectFinished(int effectId, int code);

    /**
     * 收到自定义消息回调
     */
    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    /**
     * 收到 SEI 消息回调
     */
    void onRecvSEIMsg(String userId, byte[] message);
}
