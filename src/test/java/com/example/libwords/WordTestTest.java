/*
 * Seeds three words (101 to 103) as studied today on a plan of three a day, then opens today's
 * word test from the home screen. It answers question 1 right, question 2 wrong and question 3
 * right by tapping meanings in the current ViewPager page. The test then checks the 66% score
 * dialog and the server's records: the test total and correct count, one answer per question with
 * the second marked wrong, and a "tested" field on every study record. Finally the result is
 * shared to a WeChat chat through the DeviceWeChat shadow. The loop depends on the app moving the
 * pager to the next page after each answer.
 */
package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;
import com.example.libwords.ui.activitys.IeltsWordsTestActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.zenlatia.postgraduate.testsupport.DeviceWeChat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 51: today's word test, one answer posted a question, the finished test scored and shared. */
@Config(shadows = DeviceWeChat.class)
public class WordTestTest extends WordsTestBase {
    /**
     * Meaning for questions 1 to 3 in order, which assumes the test asks words 101 to 103 in that
     * order.
     */
    private static final String[] MEANINGS = {"放弃；抛弃", "好处；利益", "气候"};

    /**
     * Resets the static shadow state so received.get(0) is this test's share, and reports WeChat
     * as installed so sharing is not refused.
     */
    @Before
    public void weChat() {
        DeviceWeChat.received.clear();
        DeviceWeChat.installed = true;
    }

    @Test
    public void answersArePostedAndTheFinishedTestIsScoredAndShared() {
        // Daily count 3 matches the three words seeded below and the three pages expected at 110.
        int plan = makePlan(1, 3).get("id").getAsInt();
        // Each word gets a study record dated today, which is what today's test is built from.
        for (int word = 101; word <= 103; word++) {
            study(plan, word);
        }
        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        tap(text(home, "单词测试"));
        IeltsWordsTestActivity test = next(home, IeltsWordsTestActivity.class);
        ViewPager pager = test.findViewById(R.id.view_pager);
        // The adapter is set only once the questions have arrived from the server, so both the
        // null check and the page count are needed.
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Question index 1 is given MEANINGS[2], the third word's meaning, so the answers go
        // right, wrong, right.
        for (int q = 0; q < 3; q++) {
            // An effectively final copy of q for the lambda below.
            int page = q;
            // Waits for the app to move to page q and for that page's fragment to have a view.
            // Tapping earlier would hit the previous question.
            waitFor("question " + (q + 1), () -> pager.getCurrentItem() == page && question(pager) != null);
            // the second word is answered wrong (the third word's meaning is among its choices)
            tap(find(question(pager), MEANINGS[q == 1 ? 2 : q]));
        }
        // 2 of 3 is 66.67%, and the expected "66%" shows the score is truncated, not rounded to
        // 67.
        assertEquals("66%", inDialog("66%").getText().toString());

        // Index 0 relies on wordTests being empty before this test posted its result.
        JsonObject done = rule.server().list("wordTests").get(0).getAsJsonObject();
        assertEquals(3, done.get("total").getAsInt());
        assertEquals(2, done.get("correct").getAsInt());
        // One answer per question. Index 1 is the second question only if answers are stored in
        // the order they were posted.
        assertEquals(3, rule.server().list("wordAnswers").size());
        assertFalse(rule.server().list("wordAnswers").get(1).getAsJsonObject().get("correct").getAsBoolean());
        for (com.google.gson.JsonElement s : rule.server().list("wordStudy")) {
            assertTrue(s.getAsJsonObject().has("tested"));
        }

        // the result card goes to a WeChat chat as an image
        tap(inDialog("分享成绩"));
        // The chat button is found from the share dialog's root view, the same way as the moments
        // share in the study-record test.
        tap(inDialog("微信").getRootView().findViewById(R.id.image_share_wechat));
        SendMessageToWX.Req sent = (SendMessageToWX.Req) DeviceWeChat.received.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(((WXImageObject) sent.message.mediaObject).imageData.length > 0);
    }

    /**
     * Adds a study record for the word dated today, as if user 1 had learned it on the plan.
     */
    private void study(int plan, int word) {
        JsonObject s = new JsonObject();
        s.addProperty("userId", 1);
        s.addProperty("planId", plan);
        s.addProperty("wordId", word);
        s.addProperty("date", java.time.LocalDate.now().toString());
        rule.server().list("wordStudy").add(s);
    }

    /**
     * Returns the view of the current page's fragment. It is null until that fragment has created
     * its view, which the wait at 113 relies on.
     */
    private static View question(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
