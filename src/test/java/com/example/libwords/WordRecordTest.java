/*
 * Seeds one word-test result for today (4 questions, 3 correct) for user 1 on a freshly made plan.
 * It then opens the study-record screen from the home screen and checks the book title. Tapping
 * today in the week calendar must show a 75% result dialog, which is shared to WeChat moments
 * through the DeviceWeChat shadow and then closed. The record screen next opens the book list and
 * the month calendar, and the same day there must show the same score. DeviceWeChat's static
 * `received` list and `installed` flag are shared by all tests using the shadow, so @Before resets
 * them.
 */
package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.libwords.ui.activitys.IeltsCalendarActivity;
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;
import com.example.libwords.ui.activitys.IeltsWordsStudyBookListActivity;
import com.example.libwords.ui.activitys.IeltsWordsStudyRecordActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.zenlatia.postgraduate.testsupport.DeviceWeChat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Job 56: the study record's week and book list, the month calendar, and a day's test result shared. */
@Config(shadows = DeviceWeChat.class)
public class WordRecordTest extends WordsTestBase {
    @Before
    public void weChat() {
        // The list is static and would still hold requests sent by an earlier test, so index 0
        // below would point at the wrong one.
        DeviceWeChat.received.clear();
        // With WeChat reported as installed, sharing reaches the shadow instead of being refused.
        DeviceWeChat.installed = true;
    }

    @Test
    public void testDaysAreMarkedAndADayShowsItsResult() {
        JsonObject t = new JsonObject();
        t.addProperty("userId", 1);
        t.addProperty("planId", makePlan(1, 5).get("id").getAsInt());
        t.addProperty("date", LocalDate.now().toString());
        // 3 correct of 4 gives 3 / 4 = 0.75, which is the "75%" both calendars must show.
        t.addProperty("total", 4);
        t.addProperty("correct", 3);
        rule.server().list("wordTests").add(t);
        // The day of the month as a calendar cell shows it, for example "7" on the 7th. find
        // matches the whole text exactly, so "7" does not match "17".
        String today = String.valueOf(LocalDate.now().getDayOfMonth());

        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        tap(text(home, "学习记录"));
        IeltsWordsStudyRecordActivity record = next(home, IeltsWordsStudyRecordActivity.class);
        text(record, "雅思核心词汇");
        // find returns the first visible TextView whose text is exactly today's number under the
        // week calendar, and tap climbs to the clickable view around it.
        tap(find(record.findViewById(R.id.calendarView), today));
        assertEquals("75%", inDialog("75%").getText().toString());
        // the day's result goes to WeChat moments as an image
        tap(inDialog("分享成绩"));
        // The dialog is located by a visible text, and its root view is searched for the moments
        // share button.
        tap(inDialog("朋友圈").getRootView().findViewById(R.id.image_share_pyq));
        // Index 0 is safe only because @Before cleared the list, so this is the first request sent
        // in this test.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) DeviceWeChat.received.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertTrue(((WXImageObject) sent.message.mediaObject).imageData.length > 0);
        // The dialog must be closed here, because inDialog accepts any showing dialog. Otherwise
        // the month-calendar check at the end could pass on this dialog.
        tap(inDialog("75%").getRootView().findViewById(R.id.image_close));

        tap(text(record, "全部词书 >"));
        text(next(record, IeltsWordsStudyBookListActivity.class), "雅思核心词汇");

        // next() takes the next intent the record screen started. The book-list intent was already
        // taken, so this one must be the calendar's.
        tap(text(record, "学习日历 >"));
        IeltsCalendarActivity calendar = next(record, IeltsCalendarActivity.class);
        // Waits until the month's days have been requested, so the tap below lands on a calendar
        // that has loaded them.
        waitFor("the month's test days", () -> rule.server().lastRequest("/kaoyanProd/api/IeltsWord/getDaysOfMonth") != null);
        tap(find(calendar.findViewById(R.id.cal), today));
        assertEquals("75%", inDialog("75%").getText().toString());
    }
}
