/*
 * Robolectric tests that drive a real paper from the question-bank tab to its info page, through
 * the answer pager, and on to handing in, scoring and the result screen. Each answering test opens
 * a paper by id with startPaper, moves the outer NoScrollViewPager with setCurrentItem, and
 * answers by tapping option text or typing into answer boxes. It then checks both the result views
 * and the records that rule.server() holds after hand-in. The save helper taps a page's save
 * button, and pressWord long-presses one word of a TextSlelectView. The two tests that call
 * pressWord run with native graphics so that Paint measures and draws text for real.
 */
package com.example.libquestionbank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.libquestionbank.views.NoScrollViewPager;
import com.example.libquestionbank.views.questionviews.ClozeView;
import com.example.libquestionbank.views.questionviews.correctionview.TextSlelectView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 44 and 45: browse the real papers from the question-bank tab, take one and see the score. */
@RunWith(RobolectricTestRunner.class)
public class RealPaperJobTest extends QbTestBase {
    @Test
    public void browseToPaperInfo() {
        FragmentActivity host = questionBankTab();
        click(host, "英语一真题");
        // This paper only shows a toast saying the bank is still being compiled, and the next
        // check confirms that no activity was started.
        assertEquals("题库编撰中\r\n敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        click(host, "数学一真题");
        QuestionBankListActivity list = next(host, QuestionBankListActivity.class);
        click(list, "2023年数学（一）真题");
        RealQuestionTestPaperInfoActivity info = next(list, RealQuestionTestPaperInfoActivity.class);
        // Passes once the paper's expected-duration text appears on the info page.
        waitFor(() -> findText(info.getWindow().getDecorView(), "预计时长180min") != null);
    }

    /** A maths paper, the answer card opened midway: the choices scored at the server, their section row as the server scored it. */
    @Test
    public void takePaperAndSeeScore() {
        RealQuestionTestAnswerActivity answer = startPaper(101);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        // In paper 101 this choice is right and the one on the next page is wrong, which is where
        // the 2 of "2/3" comes from.
        choose(answer, "1 + 1 =", "2");
        // Tapping question 1 on the answer card midway through must not disturb the answers that
        // follow.
        tapOnAnswerCard(answer, "1");
        pager.setCurrentItem(1);
        choose(answer, "2 × 3 =", "5");
        pager.setCurrentItem(2);
        // A multi-choice question: both even numbers are picked, one tap each.
        choose(answer, "Which numbers are even?", "2");
        choose(answer, "Which numbers are even?", "4");
        // The last page is the answer sheet, which holds the give_paper button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> answer.findViewById(R.id.give_paper) != null);
        answer.findViewById(R.id.give_paper).performClick();
        // the written question is left unanswered: hand in all the same
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        TextView score = result.findViewById(R.id.progress_circular);
        waitFor(() -> score.getText().length() > 0);
        // The circular progress text spans several lines, and only its first line, right count
        // over objective count, is compared.
        assertEquals("2/3", score.getText().toString().split("\\n")[0]);
        float serverScore = rule.server().list("qbRecords").get(0).getAsJsonObject().getAsJsonObject("data").get("allObjectiveScore").getAsFloat();
        assertEquals(10f, serverScore, 0f);
        assertEquals("2", ((TextView) result.findViewById(R.id.examination_situation_right)).getText().toString());
        // With 2 right out of 3, 2/3 is 0.666…, and the screen shows "66%", so the percentage is
        // cut off rather than rounded to 67.
        assertEquals("66%", ((TextView) result.findViewById(R.id.examination_situation_right_precent)).getText().toString());
        // The screen shows the server's objective score as String.valueOf(float): 10f is shown as
        // "10.0".
        assertEquals(String.valueOf(serverScore), ((TextView) result.findViewById(R.id.examination_situation_score)).getText().toString());
    }

    /**
     * An English paper whose groups hold several questions: the cloze blanks are numbered and filled as options are
     * chosen, the sentence order's box too; each kind of answer is handed in, the choices and the sentence order
     * scored at the server; the written ones of section II (translation, correction, sentence analysis) are scored
     * by the user and the section shows what its choices and those scores earned.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachKindOfAnswerIsHandedIn() {
        RealQuestionTestAnswerActivity answer = startPaper(103);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        ClozeView cloze = views(answer.getWindow().getDecorView(), ClozeView.class).get(0);
        // The blanks show as "(1)" and "(2)" with any run of non-word characters, such as
        // underscores or spaces, around them.
        assertTrue(cloze.getText().toString(), cloze.getText().toString().matches("He\\W*\\(1\\)\\W* to school and\\W*\\(2\\)\\W* football every day.\\s*"));
        // Tapping the option text fills the next blank with that option's letter, so blank 1 reads
        // "(1)A" and blank 2 "(2)B".
        click(answer, "goes");
        assertTrue(cloze.getText().toString(), cloze.getText().toString().contains("(1)A"));
        click(answer, "plays");
        assertTrue(cloze.getText().toString(), cloze.getText().toString().contains("(2)B"));
        pager.setCurrentItem(1);
        choose(answer, "How does Tom go to school?", "On foot");
        choose(answer, "What does Tom do after school?", "He reads books");
        pager.setCurrentItem(2);
        // The sentence-order box starts as "(5) " with nothing after it and shows the picked
        // letter once an option is tapped.
        assertNotNull(findText(answer.getWindow().getDecorView(), "(5) "));
        click(answer, "B");
        assertNotNull(findText(answer.getWindow().getDecorView(), "(5) B"));
        pager.setCurrentItem(3);
        EditText translation = answer.findViewById(R.id.edit);
        translation.setText("I love reading.");
        // The typed text only becomes the answer once the page's save button is pressed.
        save(translation);
        pager.setCurrentItem(4);
        // The views are collected while page 4 shows, so the list also holds the next page's stem,
        // which is used later at index 1.
        List<TextSlelectView> stems = views(answer.getWindow().getDecorView(), TextSlelectView.class);
        // Presses the word after "She ", which the next check shows is "go", the word to be
        // corrected.
        pressWord(stems.get(0), "She ");
        EditText correction = answer.findViewById(R.id.corrention_content);
        assertEquals("go", ((TextView) answer.findViewById(R.id.select_content)).getText().toString());
        correction.setText("goes");
        save(correction);
        pager.setCurrentItem(5);
        // An empty prefix puts the press on the first word of the stem, and "The" is handed in
        // below.
        pressWord(stems.get(1), "");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Every question here has an answer, so the result opens without a confirm dialog.
        answer.findViewById(R.id.give_paper).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        Map<String, JsonObject> handedIn = new HashMap<>();
        // The answers are keyed by questionId, so a second answer for the same question replaces
        // the first.
        rule.server().list("qbAnswers").forEach(a -> handedIn.put(a.getAsJsonObject().get("questionId").getAsString(), a.getAsJsonObject()));
        assertEquals("A", handedIn.get("103-1-1").get("answer").getAsString());
        assertEquals("B", handedIn.get("103-1-2").get("answer").getAsString());
        assertEquals("B", handedIn.get("103-2-1").get("answer").getAsString());
        assertEquals("B", handedIn.get("103-2-2").get("answer").getAsString());
        assertEquals("B", handedIn.get("103-3-1").get("answer").getAsString());
        assertEquals("I love reading.", handedIn.get("103-4-1").get("answer").getAsString());
        assertTrue(handedIn.get("103-5-1").toString(), handedIn.get("103-5-1").get("answer").getAsString().contains("goes"));
        assertEquals("The", handedIn.get("103-6-1").get("answer").getAsString());
        // the sentence order is right; the written answers wait for the user's scores
        assertEquals(1, handedIn.get("103-3-1").get("state").getAsInt());
        // State 3 marks the translation as waiting for the user's score, and state 1 marks the
        // sentence order as right.
        assertEquals(3, handedIn.get("103-4-1").get("state").getAsInt());
        TextView score = result.findViewById(R.id.progress_circular);
        waitFor(() -> score.getText().length() > 0);
        // Five objective answers are scored here: two cloze blanks, two reading questions and the
        // sentence order. Four of them are counted right.
        assertEquals("4/5", score.getText().toString().split("\\n")[0]);

        // Opens the answer activity again, this time for self-scoring the written answers.
        click(result, "去评分");
        RealQuestionTestAnswerActivity scoring = next(result, RealQuestionTestAnswerActivity.class);
        // There are three self-score buttons, one each for the translation, the correction and the
        // sentence analysis.
        waitFor(() -> findAll(scoring.getWindow().getDecorView(), "自评分").size() == 3);
        for (View self : findAll(scoring.getWindow().getDecorView(), "自评分")) {
            click(self);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        NoScrollViewPager card = scoring.findViewById(R.id.view_pager);
        // The submit button sits on the last page of the pager.
        card.setCurrentItem(card.getAdapter().getCount() - 1);
        // a first try that the server refuses adds nothing to the section
        JsonObject record = rule.server().list("qbRecords").get(0).getAsJsonObject();
        String uuid = record.get("uuid").getAsString();
        record.addProperty("uuid", "refused");
        click(scoring, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> "交卷失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // With the record's uuid back, the second submit goes through and opens the result.
        record.addProperty("uuid", uuid);
        click(scoring, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        FormativeTestAnswerResultActivity scored = next(scoring, FormativeTestAnswerResultActivity.class);
        waitFor(() -> findText(scored.getWindow().getDecorView(), "Section II Reading Comprehension") != null);
        List<TextView> sectionScores = views(scored.getWindow().getDecorView(), TextView.class);
        sectionScores.removeIf(v -> v.getId() != R.id.examination_situation_score);
        // section II: reading 2 + sentence order 2 + translation 5 + correction 3 + sentence analysis 3
        assertEquals("15.0", sectionScores.get(1).getText().toString());
        // 11 is the written part alone, 5 + 3 + 3.
        assertEquals(11f, rule.server().list("qbRecords").get(0).getAsJsonObject().getAsJsonObject("data").get("allSubjectiveScore").getAsFloat(), 0f);
        // Once everything is scored, the result no longer offers "去评分".
        assertNull(findText(scored.getWindow().getDecorView(), "去评分"));
    }

    /** The answer card's tapped number shows that question: the group's page, at that question. */
    @Test
    public void answerCardShowsTheTappedQuestion() {
        RealQuestionTestAnswerActivity answer = startPaper(103);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        // Paper 103 numbers the two cloze blanks 1–2 and the reading questions 3–4, so question 4
        // lies on outer page 1 as that group's second question.
        tapOnAnswerCard(answer, "4");
        assertEquals(1, pager.getCurrentItem());
        ViewPager questions = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)).requireView().findViewById(R.id.questions);
        // The group's inner pager, with id questions, is moved to index 1, the group's second
        // question.
        assertEquals(1, questions.getCurrentItem());
    }

    /** A section's directions show on its page, here the written question's after two pages of choices. */
    @Test
    public void writtenSectionShowsItsDirections() {
        RealQuestionTestAnswerActivity answer = startPaper(101);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        // Waits until the adapter holds more than three pages, so that page index 3 exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3);
        pager.setCurrentItem(3);
        waitFor(() -> findText(answer.getWindow().getDecorView(), "三、解答题") != null);
    }

    /** Taps the page's save button of the answer box. */
    private static void save(View box) {
        View page = box;
        // Climbs parents until a view whose subtree holds the save button. The box must sit inside
        // such a page, because above the decor view the parent is not a View and the cast fails.
        while (page.findViewById(R.id.saveAnswer) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.saveAnswer).performClick();
        // Runs the work that the click posted to the main looper before the caller checks
        // anything.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the first line's word that follows the given text in a selectable stem (its text is 49px). */
    private static void pressWord(TextSlelectView stem, String before) {
        Paint paint = new Paint();
        paint.setTextSize(49);
        // Aims at the middle of the first letter after the prefix, measured at the stem's 49px
        // size. With an empty prefix, x is half the width of "g", inside the first word's first
        // letter. The y of 60 lands on the first line.
        float x = paint.measureText(before) + paint.measureText("g") / 2;
        long now = SystemClock.uptimeMillis();
        stem.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 60, 0));
        // Holding the press for a full second is longer than the long-press timeout, so the view
        // sees a long press rather than a tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Draws the stem into a throwaway bitmap so that its drawing code runs between the press
        // and the release.
        stem.draw(new Canvas(Bitmap.createBitmap(stem.getWidth(), stem.getHeight(), Bitmap.Config.ARGB_8888)));
        // The up event's time matches the second that was idled after the down event.
        stem.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 60, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saving a correction keeps the chosen wrong word beside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedCorrectionKeepsTheChosenWord() {
        RealQuestionTestAnswerActivity answer = startPaper(103);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        // Waits for the stems to exist before leaving page 0.
        waitFor(() -> !views(answer.getWindow().getDecorView(), TextSlelectView.class).isEmpty());
        pager.setCurrentItem(4);
        pressWord(views(answer.getWindow().getDecorView(), TextSlelectView.class).get(0), "She ");
        EditText correction = answer.findViewById(R.id.corrention_content);
        correction.setText("goes");
        save(correction);
        // After saving, the chosen wrong word "go" is still shown next to the correction.
        assertEquals("go", ((TextView) answer.findViewById(R.id.select_content)).getText().toString());
    }

    /** A paper with no time limit is handed in from the answer sheet all the same. */
    @Test
    public void aPaperWithNoTimeLimitIsHandedIn() {
        // Drops paperTime from paper 101's record before the paper is opened, so the paper has no
        // time limit.
        rule.server().find("qbPapers", "id", 101).remove("paperTime");
        RealQuestionTestAnswerActivity answer = startPaper(101);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> answer.findViewById(R.id.give_paper) != null);
        answer.findViewById(R.id.give_paper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        next(answer, FormativeTestAnswerResultActivity.class);
    }
}
