package com.zenlatia.postgraduate.widget.jxa;

import com.zenlatia.postgraduate.util.jxa.NetUtils;

/**
 * 网络连接状态
 */
public class NetChangeObserver {

    /**
     * 网络连接连接时调用
     */
    public void onNetConnected(NetUtils.NetType type){

    }

    /**
     * 当前没有网络连接
     */
    public void onNetDisConnect(){

    }
}
