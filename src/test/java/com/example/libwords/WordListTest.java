package com.example.libwords;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.libwords.ui.activitys.IeltsWordsNewDetailActivity;
import com.example.libwords.ui.activitys.IeltsWordsVocabularyListActivity;
import com.example.libwords.ui.views.WordsTabView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Jobs 52, 53: the learned / unlearned / collected / wrong lists, and a word's detail with collecting. */
public class WordListTest extends WordsTestBase {
    @Test
    public void listsShowEachKindAndTheDetailCollects() {
        int plan = makePlan(1, 5).get("id").getAsInt();
        record("wordStudy", plan, 101);
        record("wordStudy", plan, 102);
        record("wordCollects", plan, 103);
        JsonObject wrong = record("wordAnswers", plan, 104);
        wrong.addProperty("correct", false);

        IeltsWordsVocabularyListActivity lists = launch(IeltsWordsVocabularyListActivity.class,
                new Intent().putExtra("bookId", String.valueOf(plan)).putExtra("title", "雅思核心词汇"));
        text(lists, "abandon");
        waitFor("the learned count", () -> "单词数: 2".contentEquals(((TextView) lists.findViewById(R.id.word_num)).getText()));

        ((WordsTabView) lists.findViewById(R.id.tab_view)).select(2, true);
        text(lists, "climate");
        ((WordsTabView) lists.findViewById(R.id.tab_view)).select(3, true);
        text(lists, "decline");
        // unlearned: the book's other six words
        ((WordsTabView) lists.findViewById(R.id.tab_view)).select(1, true);
        waitFor("the unlearned count", () -> "单词数: 6".contentEquals(((TextView) lists.findViewById(R.id.word_num)).getText()));

        IeltsWordsNewDetailActivity detail = launch(IeltsWordsNewDetailActivity.class,
                new Intent().putExtra("wordList", true).putExtra("wordId", 101));
        text(detail, "abandon");
        text(detail, "They had to abandon the car.");
        detail.findViewById(R.id.image_collect).performClick();
        waitFor("the word collected", () -> rule.server().list("wordCollects").size() == 2);
        assertEquals(101, rule.server().list("wordCollects").get(1).getAsJsonObject().get("wordId").getAsInt());
        detail.findViewById(R.id.image_collect).performClick();
        waitFor("the word let go", () -> rule.server().list("wordCollects").size() == 1);
        waitFor("the collect button back", () -> detail.findViewById(R.id.image_collect).isClickable());
    }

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
