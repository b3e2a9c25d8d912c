/*
 * Robolectric tests of the vocabulary lists and the word detail. Each test makes a plan, then adds
 * records for today straight into rule.server()'s lists, so the screens have learned, collected
 * and wrong words to show. The first test walks the list tabs by their counts and words, then
 * collects and un-collects a word from its detail page. The second opens a day's review and checks
 * that it starts at that day's first word.
 */
package com.example.libwords;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.libwords.ui.activitys.IeltsWordCardActivity;
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity;
import com.example.libwords.ui.activitys.IeltsWordsNewDetailActivity;
import com.example.libwords.ui.activitys.IeltsWordsVocabularyListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Jobs 52, 53: the learned / unlearned / collected / wrong lists, a day's review, and a word's detail with collecting. */
public class WordListTest extends WordsTestBase {
    @Test
    public void listsShowEachKindAndTheDetailCollects() {
        int plan = makePlan(1, 5).get("id").getAsInt();
        record("wordStudy", plan, 101);
        record("wordStudy", plan, 102);
        record("wordCollects", plan, 103);
        JsonObject wrong = record("wordAnswers", plan, 104);
        // Marks this answer record as wrong, so its word shows in the wrong-word list.
        wrong.addProperty("correct", false);

        IeltsWordsHomeActivity home = launch(IeltsWordsHomeActivity.class, null);
        tap(text(home, "词汇表"));
        IeltsWordsVocabularyListActivity lists = next(home, IeltsWordsVocabularyListActivity.class);
        text(lists, "abandon");
        // The learned tab counts the two study records.
        waitFor("the learned count", () -> "单词数: 2".contentEquals(((TextView) lists.findViewById(R.id.word_num)).getText()));

        tap(text(lists, "收藏单词"));
        text(lists, "climate");
        tap(text(lists, "出错单词"));
        text(lists, "decline");
        // unlearned: the book's other six words
        tap(text(lists, "未学单词"));
        waitFor("the unlearned count", () -> "单词数: 6".contentEquals(((TextView) lists.findViewById(R.id.word_num)).getText()));

        tap(text(lists, "已学单词"));
        tap(text(lists, "abandon"));
        IeltsWordsNewDetailActivity detail = next(lists, IeltsWordsNewDetailActivity.class);
        text(detail, "abandon");
        text(detail, "They had to abandon the car.");
        tap(detail.findViewById(R.id.image_collect));
        // The detail page adds a second collect record, for word 101 ("abandon").
        waitFor("the word collected", () -> rule.server().list("wordCollects").size() == 2);
        assertEquals(101, rule.server().list("wordCollects").get(1).getAsJsonObject().get("wordId").getAsInt());
        tap(detail.findViewById(R.id.image_collect));
        waitFor("the word let go", () -> rule.server().list("wordCollects").size() == 1);
        // Waits until the collect button is clickable again after its request ends.
        waitFor("the collect button back", () -> detail.findViewById(R.id.image_collect).isClickable());
    }

    @Test
    public void reviewingADayWhoseWordsWereAllSeenStartsAtItsFirstWord() {
        int plan = makePlan(1, 5).get("id").getAsInt();
        record("wordStudy", plan, 101);
        record("wordStudy", plan, 102);
        IeltsWordsVocabularyListActivity lists = launch(IeltsWordsVocabularyListActivity.class,
                new Intent().putExtra("bookId", String.valueOf(plan)).putExtra("title", "雅思核心词汇"));
        tap(text(lists, "复习"));
        text(next(lists, IeltsWordCardActivity.class), "abandon");
    }

    /**
     * Builds a record of the given kind for a user, plan and word, dated today in ISO form (for
     * example 2024-05-01), and appends it to that server list. The same object is returned, so the
     * caller's later fields, such as correct=false, land in the stored record.
     */
    private JsonObject record(String kind, int plan, int word) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", 1);
        o.addProperty("planId", plan);
        o.addProperty("wordId", word);
        o.addProperty("date", java.time.LocalDate.now().toString());
        rule.server().list(kind).add(o);
        return o;
    }
}
