package com.example.libwords;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.libwords.adapters.IeltsWordTestShareDialog;
import com.example.libwords.ui.activitys.IeltsCalendarActivity;
import com.example.libwords.ui.activitys.IeltsWordsStudyBookListActivity;
import com.example.libwords.ui.activitys.IeltsWordsStudyRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Job 56: the study record's week and book list, the month calendar, and a day's test result. */
public class WordRecordTest extends WordsTestBase {
    @Test
    public void testDaysAreMarkedAndADayShowsItsResult() {
        JsonObject t = new JsonObject();
        t.addProperty("userId", 1);
        t.addProperty("planId", makePlan(1, 5).get("id").getAsInt());
        t.addProperty("date", LocalDate.now().toString());
        t.addProperty("total", 4);
        t.addProperty("correct", 3);
        rule.server().list("wordTests").add(t);
        String today = String.valueOf(LocalDate.now().getDayOfMonth());

        IeltsWordsStudyRecordActivity record = launch(IeltsWordsStudyRecordActivity.class, new Intent().putExtra("dayCount", "1"));
        text(record, "雅思核心词汇");
        find(record.findViewById(R.id.calendarView), today).performClick();
        assertEquals("75%", result());
        ShadowDialog.getLatestDialog().dismiss();

        record.findViewById(R.id.check_ielts_words_study_book_list).performClick();
        text(next(record, IeltsWordsStudyBookListActivity.class), "雅思核心词汇");

        record.findViewById(R.id.checkin_days_layout).performClick();
        IeltsCalendarActivity calendar = next(record, IeltsCalendarActivity.class);
        waitFor("the month's test days", () -> rule.server().lastRequest("/kaoyanProd/api/IeltsWord/getDaysOfMonth") != null);
        find(calendar.findViewById(R.id.cal), today).performClick();
        assertEquals("75%", result());
    }

    /** The result dialog's percent right, waiting for it. */
    private static String result() {
        waitFor("a day's result", () -> ShadowDialog.getLatestDialog() instanceof IeltsWordTestShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_correct)).getText().toString();
    }
}
