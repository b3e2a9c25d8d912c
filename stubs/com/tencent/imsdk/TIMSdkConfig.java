// Stand-in for Tencent IM's TIMSdkConfig (imsdk, IM cloud service client): the settings init takes; the stand-in needs none of them.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        return this;
    }
}
