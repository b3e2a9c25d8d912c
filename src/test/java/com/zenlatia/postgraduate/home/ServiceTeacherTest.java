package com.zenlatia.postgraduate.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.orders.WeiChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenlatia.postgraduate.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the service teacher's WeChat id comes from the server; the button copies it and opens WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTeacherTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Test
    public void copiesTeacherWeChatIdAndOpensWeChat() throws Exception {
        KVUtils.putString("token_key", rule.server().issueToken(1));
        WeiChatActivity screen = Robolectric.buildActivity(WeiChatActivity.class).setup().get();
        TextView wx = screen.findViewById(R.id.teacher_wx);
        String expected = rule.server().data().getAsJsonObject("serviceTeacher").get("wxTeacher").getAsString();
        waitFor(() -> expected.equals(wx.getText().toString()));

        screen.findViewById(R.id.copy_and_go_it).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", HomeTestSupport.toast());
        Intent wechat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }
}
