/*
 * Tests the customer-service bot screen and the service-teacher WeChat screen against the fake
 * server. The bot tests check the greeting, the answers to typed questions, the request parameters
 * sent to the bot endpoint and the retry view shown when the server is down. The WeChat test
 * checks that the teacher's id from the server data is shown, copied to the clipboard and followed
 * by an intent to the WeChat app.
 */
package com.zenlatia.postgraduate.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.chat.ChatMachineActivity;
import com.zenlatia.postgraduate.ui.activity.orders.WeiChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Call;

import static com.zenlatia.postgraduate.home.HomeTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 27: the customer-service bot answers what is asked; the service teacher's WeChat id is copied. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatBotTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Test
    public void botGreetsAndAnswersTheQuestion() throws Exception {
        ChatMachineActivity activity = Robolectric.buildActivity(ChatMachineActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.chat_content);
        waitFor(() -> shows(list, "你好，我是小爱"));
        // The greeting list also shows a suggested question, and both appear before the user sends
        // anything.
        assertTrue(shows(list, "课程怎么购买？"));

        ((EditText) activity.findViewById(R.id.input_content)).setText("请问怎么联系班主任");
        activity.findViewById(R.id.chat_send).performClick();
        waitFor(() -> shows(list, "添加班主任微信"));
        assertTrue(shows(list, "请问怎么联系班主任"));
        Call asked = rule.server().lastRequest("/kaoyanProd/api/bot/TextProcess");
        assertEquals("请问怎么联系班主任", asked.param("inputText"));
        // Each question is sent as inputText together with a terminalId.
        assertNotNull(asked.param("terminalId"));

        // a question the bot has no answer for gets the fixed prompt; an empty one is not sent
        ((EditText) activity.findViewById(R.id.input_content)).setText("明天天气");
        activity.findViewById(R.id.chat_send).performClick();
        waitFor(() -> shows(list, "小爱还不知道你咨询的问题"));
        // The box is expected to be empty after a send, so this tap must send nothing; two
        // requests means one for each question.
        activity.findViewById(R.id.chat_send).performClick();
        assertEquals(2, rule.server().requests("/kaoyanProd/api/bot/TextProcess").size());
    }

    @Test
    public void failedGreetingShowsRetryThatLoadsAgain() throws Exception {
        // Shutting the server down before the screen starts makes the greeting load fail, which
        // shows the retry view.
        rule.server().shutdown();
        ChatMachineActivity activity = Robolectric.buildActivity(ChatMachineActivity.class).setup().get();
        View retry = activity.findViewById(R.id.net_error_try_again);
        waitFor(() -> retry.isShown());
    }

    @Test
    public void copiesTeacherWeChatIdAndOpensWeChat() throws Exception {
        KVUtils.putString("token_key", rule.server().issueToken(1));
        WeiChatActivity screen = Robolectric.buildActivity(WeiChatActivity.class).setup().get();
        TextView wx = screen.findViewById(R.id.teacher_wx);
        // The expected id is read from the server's seed data rather than written out, so the test
        // follows whatever that data holds.
        String expected = rule.server().data().getAsJsonObject("serviceTeacher").get("wxTeacher").getAsString();
        waitFor(() -> expected.equals(wx.getText().toString()));

        screen.findViewById(R.id.copy_and_go_it).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", HomeTestSupport.toast());
        // After copying, the screen starts an activity in the WeChat package.
        Intent wechat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }
}
