/*
 * Robolectric tests for word-book plans. One follows the question-bank home's vocabulary banner to
 * the book list, makes a plan on the add-plan screen and lands on the word home. The other revises
 * and deletes a plan and switches the home's book. Robolectric does not open activities by itself:
 * each started intent is taken from the shadow, launched by hand, and any result is fed back with
 * receiveResult. Each change is checked in rule.server()'s wordPlans list.
 */
package com.example.libwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.example.libquestionbank.fragments.HomeQuestionBankFragment;
import com.example.libwords.ui.activitys.IeltsVocabularyActivity2;
import com.example.libwords.ui.activitys.IeltsVocabularySelectedActivity;
import com.example.libwords.ui.activitys.IeltsWordsAddPlanActivity2;
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 49, 54, 55: enter the vocabulary module, pick a book, make, revise and delete plans, switch books. */
public class WordBookPlanTest extends WordsTestBase {
    @Test
    public void withoutPlanTheBannerLeadsToBooksAndAPlanThenHome() {
        // the home's question-bank tab; its first vocabulary banner
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts the question-bank fragment in a bare activity, committed at once so that its views
        // exist.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeQuestionBankFragment.newInstance()).commitNow();
        // A one-slot array lets the wait's lambda store the banner it finds.
        View[] banner = new View[1];
        waitFor("the vocabulary banner", () -> (banner[0] = firstBanner(host.getWindow().getDecorView())) != null);
        tap(banner[0]);
        IeltsVocabularyActivity2 books = next(host, IeltsVocabularyActivity2.class);
        tap(text(books, "雅思核心词汇"));
        // The book screen starts the plan screen for a result; its intent is captured here so the
        // result can be returned later.
        Intent toPlan = shadowOf(books).getNextStartedActivityForResult().intent;
        IeltsWordsAddPlanActivity2 plan = launch(IeltsWordsAddPlanActivity2.class, toPlan);
        // the plan's options: 10 words a day, American pronunciation, alphabetical order
        tap(text(plan, "每天学单词数"));
        tap(inDialog("10"));
        tap(inDialog("确定"));
        tap(text(plan, "发音"));
        tap(inDialog("美音"));
        tap(text(plan, "学习顺序"));
        tap(inDialog("按字母顺序"));
        tap(text(plan, "学习该词书"));
        // The plan screen finishes once the plan is made, and only then is the server's record
        // read.
        waitFor("the plan made", plan::isFinishing);

        JsonObject made = rule.server().list("wordPlans").get(0).getAsJsonObject();
        assertEquals(1, made.get("bookId").getAsInt());
        assertEquals(10, made.get("dailyCount").getAsInt());
        assertEquals("US", made.get("pronType").getAsString());
        assertEquals(2, made.get("order").getAsInt());
        // Hands the plan screen's result to the book list, which then opens the word home.
        shadowOf(books).receiveResult(toPlan, Activity.RESULT_OK, shadowOf(plan).getResultIntent());
        IeltsWordsHomeActivity home = next(books, IeltsWordsHomeActivity.class);
        // The returned view is ignored; this call only checks that the book's title is shown.
        text(home, "雅思核心词汇");
        assertEquals("开始学习", ((TextView) home.findViewById(R.id.start_button)).getText().toString());
    }

    @Test
    public void planIsRevisedAndDeletedAndTheHomeSwitchesBooks() {
        // The record for book 2 is kept because the server's later changes, selection and daily
        // count, are read back from this same object.
        JsonObject second = makePlan(2, 5);
        // Book 1's plan is made last, and the home first shows book 1's title.
        makePlan(1, 5);
        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        text(home, "雅思核心词汇");

        tap(text(home, "更换词书"));
        ShadowActivity.IntentForResult toPicker = shadowOf(home).getNextStartedActivityForResult();
        IeltsVocabularySelectedActivity picker = launch(IeltsVocabularySelectedActivity.class, toPicker.intent);
        tap(text(picker, "四级高频词汇"));
        waitFor("the book picked", picker::isFinishing);
        assertTrue(second.get("isSelected").getAsBoolean());
        shadowOf(home).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        text(home, "四级高频词汇");

        // revise: 15 words a day
        tap(text(home, "修改计划"));
        IeltsWordsAddPlanActivity2 edit = next(home, IeltsWordsAddPlanActivity2.class);
        tap(text(edit, "每天学单词数"));
        tap(inDialog("15"));
        tap(inDialog("确定"));
        tap(text(edit, "完成"));
        waitFor("the plan revised", edit::isFinishing);
        assertEquals(15, second.get("dailyCount").getAsInt());

        // delete it: book 1's plan is left and selected
        edit = launch(IeltsWordsAddPlanActivity2.class, edit.getIntent());
        tap(text(edit, "删除词书"));
        tap(inDialog("朕去意已决"));
        waitFor("the plan deleted", edit::isFinishing);
        // Deleting leaves only book 1's plan, and that plan is marked selected.
        assertEquals(1, rule.server().list("wordPlans").size());
        assertTrue(rule.server().list("wordPlans").get(0).getAsJsonObject().get("isSelected").getAsBoolean());
    }

    /** The first banner row (view type -6) of the question-bank lists under the view. */
    private static View firstBanner(View view) {
        // Only the rows a RecyclerView has laid out are checked, by their view holder's type.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == -6) {
                    return list.getChildAt(i);
                }
            }
        }
        // Any ViewGroup, a RecyclerView included, is then searched depth-first, so the first match
        // in tree order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstBanner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no banner exists yet, so the caller's wait tries again.
        return null;
    }
}
