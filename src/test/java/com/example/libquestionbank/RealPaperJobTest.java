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

import androidx.fragment.app.FragmentActivity;

import com.example.libquestionbank.views.NoScrollViewPager;
import com.example.libquestionbank.views.questionviews.correctionview.TextSlelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 44 and 45: browse the real papers from the question-bank tab, take one and see the score. */
@RunWith(RobolectricTestRunner.class)
public class RealPaperJobTest extends QbTestBase {
    @Test
    public void browseToPaperInfo() {
        FragmentActivity host = questionBankTab();
        click(host, "英语一真题");
        assertEquals("题库编撰中\r\n敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        click(host, "数学一真题");
        QuestionBankListActivity list = next(host, QuestionBankListActivity.class);
        click(list, "2023年数学（一）真题");
        RealQuestionTestPaperInfoActivity info = next(list, RealQuestionTestPaperInfoActivity.class);
        waitFor(() -> findText(info.getWindow().getDecorView(), "预计时长180min") != null);
    }

    @Test
    public void takePaperAndSeeScore() {
        RealQuestionTestAnswerActivity answer = startPaper(101);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        choose(answer, "1 + 1 =", "2");
        pager.setCurrentItem(1);
        choose(answer, "2 × 3 =", "5");
        pager.setCurrentItem(2);
        choose(answer, "Which numbers are even?", "2");
        choose(answer, "Which numbers are even?", "4");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> answer.findViewById(R.id.give_paper) != null);
        answer.findViewById(R.id.give_paper).performClick();
        // the written question is left unanswered: hand in all the same
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        TextView score = result.findViewById(R.id.progress_circular);
        waitFor(() -> score.getText().length() > 0);
        assertEquals("2/3", score.getText().toString().split("\\n")[0]);
    }

    /** An English paper: cloze, sentence order, translation, correction and sentence analysis answered, then handed in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachKindOfAnswerIsHandedIn() {
        RealQuestionTestAnswerActivity answer = startPaper(103);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        click(answer, "goes");
        pager.setCurrentItem(1);
        click(answer, "B");
        pager.setCurrentItem(2);
        EditText translation = answer.findViewById(R.id.edit);
        translation.setText("I love reading.");
        save(translation);
        pager.setCurrentItem(3);
        List<TextSlelectView> stems = new ArrayList<>();
        collect(answer.getWindow().getDecorView(), stems);
        pressWord(stems.get(0), "She ");
        EditText correction = answer.findViewById(R.id.corrention_content);
        assertEquals("go", ((TextView) answer.findViewById(R.id.select_content)).getText().toString());
        correction.setText("goes");
        save(correction);
        pager.setCurrentItem(4);
        pressWord(stems.get(1), "");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        answer.findViewById(R.id.give_paper).performClick();
        next(answer, FormativeTestAnswerResultActivity.class);
        Map<String, String> handedIn = new HashMap<>();
        rule.server().list("qbAnswers").forEach(a -> handedIn.put(a.getAsJsonObject().get("questionId").getAsString(),
                a.getAsJsonObject().get("answer").getAsString()));
        assertEquals("A", handedIn.get("103-1-1"));
        assertEquals("B", handedIn.get("103-2-1"));
        assertEquals("I love reading.", handedIn.get("103-3-1"));
        assertTrue(handedIn.get("103-4-1"), handedIn.get("103-4-1").contains("goes"));
        assertEquals("The", handedIn.get("103-5-1"));
    }

    /** A written answer is handed in, then scored by the user from the result screen; the section shows its score. */
    @Test
    public void writtenAnswerIsSelfScored() {
        RealQuestionTestAnswerActivity answer = startPaper(102);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        waitFor(() -> answer.findViewById(R.id.edit) != null);
        EditText essay = answer.findViewById(R.id.edit);
        essay.setText("Dear Tom, thanks a lot.");
        save(essay);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        answer.findViewById(R.id.give_paper).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        click(result, "去评分");
        RealQuestionTestAnswerActivity scoring = next(result, RealQuestionTestAnswerActivity.class);
        click(scoring, "自评分");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        NoScrollViewPager card = scoring.findViewById(R.id.view_pager);
        card.setCurrentItem(card.getAdapter().getCount() - 1);
        click(scoring, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        FormativeTestAnswerResultActivity scored = next(scoring, FormativeTestAnswerResultActivity.class);
        waitFor(() -> scored.findViewById(R.id.examination_situation_score) != null);
        assertEquals("10.0", ((TextView) scored.findViewById(R.id.examination_situation_score)).getText().toString());
        assertEquals(View.GONE, scored.findViewById(R.id.tv_go_score).getVisibility());
        assertEquals(10f, rule.server().list("qbRecords").get(0).getAsJsonObject().getAsJsonObject("data").get("allSubjectiveScore").getAsFloat(), 0f);
    }

    /** Taps the page's save button of the answer box. */
    private static void save(View box) {
        View page = box;
        while (page.findViewById(R.id.saveAnswer) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.saveAnswer).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View root, List<TextSlelectView> found) {
        if (root instanceof TextSlelectView) {
            found.add((TextSlelectView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), found);
            }
        }
    }

    /** Long-presses the first line's word that follows the given text in a selectable stem (its text is 49px). */
    private static void pressWord(TextSlelectView stem, String before) {
        Paint paint = new Paint();
        paint.setTextSize(49);
        float x = paint.measureText(before) + paint.measureText("g") / 2;
        long now = SystemClock.uptimeMillis();
        stem.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 60, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stem.draw(new Canvas(Bitmap.createBitmap(stem.getWidth(), stem.getHeight(), Bitmap.Config.ARGB_8888)));
        stem.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 60, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
