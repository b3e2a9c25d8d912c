package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.libwords.adapters.IeltsWordTestShareDialog;
import com.example.libwords.ui.activitys.IeltsWordsTestActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 51: today's word test, one answer posted a question, the finished test scored and shared. */
public class WordTestTest extends WordsTestBase {
    private static final String[] MEANINGS = {"放弃；抛弃", "好处；利益", "气候"};

    @Test
    public void answersArePostedAndTheFinishedTestIsScored() {
        int plan = makePlan(1, 3).get("id").getAsInt();
        for (int word = 101; word <= 103; word++) {
            study(plan, word);
        }
        IeltsWordsTestActivity test = launch(IeltsWordsTestActivity.class,
                new Intent().putExtra("bookId", plan).putExtra("showShare", true));
        ViewPager pager = test.findViewById(R.id.view_pager);
        waitFor("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        for (int q = 0; q < 3; q++) {
            int page = q;
            waitFor("question " + (q + 1), () -> pager.getCurrentItem() == page && question(pager) != null);
            // the second word is answered wrong (the third word's meaning is among its choices)
            View chosen = find(question(pager), MEANINGS[q == 1 ? 2 : q]);
            while (!chosen.hasOnClickListeners()) {
                chosen = (View) chosen.getParent();
            }
            chosen.performClick();
        }
        waitFor("the result", () -> ShadowDialog.getLatestDialog() instanceof IeltsWordTestShareDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("66%", ((android.widget.TextView) result.findViewById(R.id.text_correct)).getText().toString());

        JsonObject done = rule.server().list("wordTests").get(0).getAsJsonObject();
        assertEquals(3, done.get("total").getAsInt());
        assertEquals(2, done.get("correct").getAsInt());
        assertEquals(3, rule.server().list("wordAnswers").size());
        assertFalse(rule.server().list("wordAnswers").get(1).getAsJsonObject().get("correct").getAsBoolean());
        for (com.google.gson.JsonElement s : rule.server().list("wordStudy")) {
            assertTrue(s.getAsJsonObject().has("tested"));
        }
    }

    private void study(int plan, int word) {
        JsonObject s = new JsonObject();
        s.addProperty("userId", 1);
        s.addProperty("planId", plan);
        s.addProperty("wordId", word);
        s.addProperty("date", java.time.LocalDate.now().toString());
        rule.server().list("wordStudy").add(s);
    }

    private static View question(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
