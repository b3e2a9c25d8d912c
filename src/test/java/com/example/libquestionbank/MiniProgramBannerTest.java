/*
 * Checks that tapping the second banner in the question-bank tab's list sends exactly one
 * mini-program launch request through the DeviceWeChat shadow. The shadow's received list is
 * cleared and installed is set before the tab is built, so only this test's request is counted.
 * Banners are taken to be the list children that hold an imageview, polled until exactly two are
 * bound.
 */
package com.example.libquestionbank;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.zenlatia.postgraduate.testsupport.DeviceWeChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 48: a question-bank banner after the first one that carries an appId opens that WeChat mini-program. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWeChat.class)
public class MiniProgramBannerTest extends QbTestBase {
    @Test
    public void secondBannerLaunchesItsMiniProgram() {
        DeviceWeChat.received.clear();
        DeviceWeChat.installed = true;
        FragmentActivity host = questionBankTab();
        List<View> banners = new ArrayList<>();
        // The banner list is rebuilt on each poll because the RecyclerView's children can change
        // while data loads. Any count other than two keeps waiting, and a timeout fails the test.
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
        assertEquals(1, DeviceWeChat.received.size());
        // Cast to the launch request type, so a different request type fails here with
        // ClassCastException. The checks cover the userName and the release mini-program type.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) DeviceWeChat.received.get(0);
        assertEquals("gh_qb_example", req.userName);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
    }
}
