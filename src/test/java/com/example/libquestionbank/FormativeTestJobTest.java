/*
 * Robolectric tests that drive the question-bank tab through the formative-test flow by the texts
 * shown on screen, using QbTestBase's click, choose, next and waitFor helpers against its server
 * rule. startFreeTest walks from the host tab through the test list and paper info screen to the
 * answer screen. Each screen is reached by taking the intent the previous one started and building
 * that activity. The tests cover the score after handing in, the refusal for an unbought test,
 * jumping through the answer card, and the automatic advance after a section's last answer.
 */
package com.example.libquestionbank;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.libquestionbank.views.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 47: formative tests from the question-bank tab's "测试" page. */
@RunWith(RobolectricTestRunner.class)
public class FormativeTestJobTest extends QbTestBase {
    /** From the question-bank tab's "测试" page, the free set's first test, started. */
    private FormativeTestAnswerActivity startFreeTest() {
        FragmentActivity host = questionBankTab();
        click(host, "测试");
        click(host, "入门自测");
        // next fails unless the intent started after the tap names this class, so a change in
        // screen order is reported at this step.
        FormativeTestActivity list = next(host, FormativeTestActivity.class);
        click(list, "入门自测一");
        FormativeTestPaperInfoActivity info = next(list, FormativeTestPaperInfoActivity.class);
        click(info, "开始答题");
        FormativeTestAnswerActivity answer = next(info, FormativeTestAnswerActivity.class);
        return answer;
    }

    @Test
    public void takeFreeTestAndSeeScore() {
        FormativeTestAnswerActivity answer = startFreeTest();
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        choose(answer, "I ___ a student.", "am");
        pager.setCurrentItem(1);
        choose(answer, "They ___ here.", "is");
        pager.setCurrentItem(2);
        // waitFor runs the main looper in 50 ms steps, up to 400 rounds, until the button exists,
        // and only then is it clicked.
        waitFor(() -> answer.findViewById(R.id.give_paper) != null);
        answer.findViewById(R.id.give_paper).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        TextView score = result.findViewById(R.id.progress_circular);
        // The score text is filled after the result screen's data arrives, so it is polled first.
        // Only its first line is compared; one right answer out of two gives "1/2".
        waitFor(() -> score.getText().length() > 0);
        // one of the two choices is right (the second is "is", the key is "are")
        assertEquals("1/2", score.getText().toString().split("\\n")[0]);
        assertNotNull(findText(result.getWindow().getDecorView(), "别灰心，查漏补缺再来一次！"));
    }

    @Test
    public void unboughtCourseKeepsTestClosed() {
        FragmentActivity host = questionBankTab();
        click(host, "测试");
        click(host, "强化测试");
        FormativeTestActivity list = next(host, FormativeTestActivity.class);
        click(list, "强化测试一");
        // ShadowToast gives the latest toast of this test. Together with no started activity, this
        // shows the tap was refused rather than leading to the info screen.
        assertEquals("请购买相关课程后进行测试", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void answerCardTakesBackToTheTappedQuestion() {
        FormativeTestAnswerActivity answer = startFreeTest();
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        choose(answer, "I ___ a student.", "am");
        assertEquals(0, pager.getCurrentItem());
        // Card labels count from 1 while pager positions count from 0, so tapping "2" must land on
        // item 1.
        tapOnAnswerCard(answer, "2");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(answer.getCurrentTime1() > 0);
    }

    /** Answering a section's last question goes on to the next page, here the answer sheet. */
    @Test
    public void lastAnswerOfASectionGoesOnToTheNextPage() {
        FormativeTestAnswerActivity answer = startFreeTest();
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        choose(answer, "They ___ here.", "are");
        // With the two questions on pages 0 and 1, choosing on page 1 moves the pager to index 2
        // without any explicit page change.
        assertEquals(2, pager.getCurrentItem());
    }
}
