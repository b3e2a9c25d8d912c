// Stand-in for QQ Connect's Tencent entry point (sign-in/share service, not served): minimal, only createInstance.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }
}
