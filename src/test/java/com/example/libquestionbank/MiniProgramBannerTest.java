package com.example.libquestionbank;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 48: a question-bank banner after the first one that carries an appId opens that WeChat mini-program. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiniProgramBannerTest.WeChat.class)
public class MiniProgramBannerTest extends QbTestBase {
    /** The device's WeChat: keeps the requests the app hands it through the API the factory gives. */
    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class WeChat {
        public static final List<BaseReq> received = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    received.add((BaseReq) args[0]);
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
            });
        }
    }

    @Test
    public void secondBannerLaunchesItsMiniProgram() {
        WeChat.received.clear();
        FragmentActivity host = questionBankTab();
        List<View> banners = new ArrayList<>();
        waitFor(() -> {
            banners.clear();
            RecyclerView list = host.findViewById(R.id.recyclerview);
            if (list == null) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.imageview) != null) {
                    banners.add(list.getChildAt(i));
                }
            }
            return banners.size() == 2;
        });
        banners.get(1).performClick();
        assertEquals(1, WeChat.received.size());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WeChat.received.get(0);
        assertEquals("gh_qb_example", req.userName);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
    }
}
