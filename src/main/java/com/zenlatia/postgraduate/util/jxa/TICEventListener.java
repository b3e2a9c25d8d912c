package com.zenlatia.postgraduate.util.jxa;

import java.util.List;

/**
 * Receives classroom events: destruction, recording info, member changes and stream availability.
 * Join and quit pass lists, so one call may cover several users.
 */
public interface TICEventListener  {
    /**
     * 课堂销毁
     */
    void onTICClassroomDestroy();

    /**
     * 离线录制信息
     *
     * @param code 状态码
     * @param info 信息
     */
    void onTICSendOfflineRecordInfo(int code, String info);

    /**
     * 新增用户
     *
     * @param userIDList 用户列表
     */
    void onTICMemberJoin(List<String> userIDList);

    /**
     * 用户离开
     *
     * @param userIDList 用户列表
     */
    void onTICMemberQuit(List<String> userIDList);

    /**
     * 用户视频可用状态
     *
     * @param userId       用户
     * @param isVideoAvailable 可用状态
     */
    void onTICUserVideoAvailable(String userId, boolean isVideoAvailable);

    /**
     * 用户小画面可用状态
     *
     * @param userId       用户
     * @param isVideoAvailable 可用状态
     */
    void onTICUserSubStreamAvailable(String userId, boolean isVideoAvailable);

    /**
     * 用户音频可用状态
     *
     * @param userId           用户
     * @param isAudioAvailable 可用状态
     */
    void onTICUserAudioAvailable(String userId, boolean isAudioAvailable);

    /**
     * 视频连接断开状态
     *
     * @param code          错误码
     * @param reason        错误信息
     */
    void onTICVideoDisconnect(int code, String reason);
}
