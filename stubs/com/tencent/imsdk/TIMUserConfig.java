// Stand-in for Tencent IM's TIMUserConfig (imsdk, IM cloud service client): the per-login settings; the stand-in
// never takes the user offline, so the status listener is never called.
package com.tencent.imsdk;

public class TIMUserConfig {
    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }
}
