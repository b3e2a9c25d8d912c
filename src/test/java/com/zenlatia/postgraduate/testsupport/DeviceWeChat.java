/*
 * Gives the app, under Robolectric, a WeChat API object whose answers come from two static fields.
 * createWXAPI returns a dynamic proxy of IWXAPI. A sendReq call records its request in received
 * and then, like any other boolean method, returns true. isWXAppInstalled reports installed. Other
 * methods give 0 for int and null for everything else. The proxy reads installed on every call, so
 * a test can change it after the API exists.
 */
package com.zenlatia.postgraduate.testsupport;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The device's WeChat, installed or not: keeps the requests the app hands it through the API the factory gives. */
@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class DeviceWeChat {
    public static boolean installed = true;
    /**
     * Shared by every proxy and never cleared here, so requests build up across tests unless a
     * test empties the list.
     */
    public static final List<BaseReq> received = new ArrayList<>();

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                received.add((BaseReq) args[0]);
            }
            if (method.getName().equals("isWXAppInstalled")) {
                return installed;
            }
            // sendReq gets here too once its request is recorded, and its boolean return type
            // makes it answer true.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        });
    }
}
