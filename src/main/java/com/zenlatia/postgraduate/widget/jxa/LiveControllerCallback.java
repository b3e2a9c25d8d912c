package com.zenlatia.postgraduate.widget.jxa;

/**
 * Events sent from live controllers to the player screen. LiveControllerFloat passes 3 to
 * onBackPressed when a broadcast closes the float, and 4 for its close button or close-all. A tap
 * calls onSwitchPlayMode(1, true).
 */
public interface LiveControllerCallback {
    /**
     * 切换渲染模式为窗口模式或者悬浮窗模式
     *
     * @param isManual  是否是手动切换的
     */
    void onSwitchPlayMode(int playModer, boolean isManual);

    /**
     * 退出
     */
    void onBackPressed(int mPlayType);

    /**
     * 暂停
     */
    void onPause();

    /**
     * 播放，视频开始播放
     */
    void onResume();

    /**
     * 发起连麦
     */
    void LinkVideo(); //音视频连麦

    /**
     * 本地预览
     */
    void LinkVideoLocalPreview(); //本地预览


    /**
     * 停止本地预览
     */
    void LinkVideoStopLocalPreview(); //停止本地预览


    void LinkMic(); //语音连麦


    /**
     * 取消连麦
     */
    void setCancelLink();

    /**
     * 主动发起停止的连麦
     */
    void setFinishLink();

    /**
     * 连麦拒绝或者断开
     */
    void setLinkCancel();

    /**
     * 同意连麦
     *
     * @param mode 通话模式
     */
    void setLinkSend(int mode);

    /**
     * 发起评价
     */
    void OnClickEvaluateLand();

    /**
     * 关闭小窗口
     */
    void clickFloatClose();


    /**
     * 刷新数据
     */
    void setRefreshData();


    /**
     * 刷新课程状态
     */
    void OnRefresh();

    /**
     * 组件添加老师
     */
    void OnClickAddTeahcer();

    /**
     * 发送聊天信息
     */
    void sendMess(String message);

    /**
     * 点击分享
     */
    void onClickShare(int position);


    /**
     * 小窗口移动回调位置
     */

    void onFloatPositionChange(int x,int y);

}
