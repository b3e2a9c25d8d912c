package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.TextView;

import com.example.libwords.ui.activitys.IeltsVocabularyActivity2;
import com.example.libwords.ui.activitys.IeltsVocabularySelectedActivity;
import com.example.libwords.ui.activitys.IeltsWordsAddPlanActivity2;
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 49, 54, 55: enter the vocabulary module, pick a book, make, revise and delete plans, switch books. */
public class WordBookPlanTest extends WordsTestBase {
    @Test
    public void withoutPlanTheBannerLeadsToBooksAndAPlanThenHome() {
        // the question-bank tab (the banner's screen) isn't in the build yet: the banner's call runs from a host screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new InitHandler().goIeltWords(host);
        IeltsVocabularyActivity2 books = next(host, IeltsVocabularyActivity2.class);
        clickRow(text(books, "雅思核心词汇"));
        Intent toPlan = shadowOf(books).getNextStartedActivityForResult().intent;
        IeltsWordsAddPlanActivity2 plan = launch(IeltsWordsAddPlanActivity2.class, toPlan);
        plan.findViewById(R.id.start_button).performClick();
        waitFor("the plan made", plan::isFinishing);

        JsonObject made = rule.server().list("wordPlans").get(0).getAsJsonObject();
        assertEquals(1, made.get("bookId").getAsInt());
        assertEquals(5, made.get("dailyCount").getAsInt());
        shadowOf(books).receiveResult(toPlan, Activity.RESULT_OK, shadowOf(plan).getResultIntent());
        IeltsWordsHomeActivity home = next(books, IeltsWordsHomeActivity.class);
        text(home, "雅思核心词汇");
        assertEquals("开始学习", ((TextView) home.findViewById(R.id.start_button)).getText().toString());
    }

    @Test
    public void planIsRevisedAndDeletedAndTheHomeSwitchesBooks() {
        JsonObject second = makePlan(2, 5);
        makePlan(1, 5);
        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        text(home, "雅思核心词汇");

        home.findViewById(R.id.change_book_tv).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(home).getNextStartedActivityForResult();
        IeltsVocabularySelectedActivity picker = launch(IeltsVocabularySelectedActivity.class, toPicker.intent);
        clickRow(text(picker, "四级高频词汇"));
        waitFor("the book picked", picker::isFinishing);
        assertTrue(second.get("isSelected").getAsBoolean());
        shadowOf(home).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        text(home, "四级高频词汇");

        // revise: 15 words a day
        home.findViewById(R.id.change_plan_tv).performClick();
        IeltsWordsAddPlanActivity2 edit = next(home, IeltsWordsAddPlanActivity2.class);
        edit.findViewById(R.id.set_word_daily_count_layout).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        find(wheel.getWindow().getDecorView(), "15").performClick();
        wheel.findViewById(R.id.start_button).performClick();
        edit.findViewById(R.id.start_button).performClick();
        waitFor("the plan revised", edit::isFinishing);
        assertEquals(15, second.get("dailyCount").getAsInt());

        // delete it: book 1's plan is left and selected
        edit = launch(IeltsWordsAddPlanActivity2.class, edit.getIntent());
        edit.findViewById(R.id.delete_book_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
        waitFor("the plan deleted", edit::isFinishing);
        assertEquals(1, rule.server().list("wordPlans").size());
        assertTrue(rule.server().list("wordPlans").get(0).getAsJsonObject().get("isSelected").getAsBoolean());
    }
}
