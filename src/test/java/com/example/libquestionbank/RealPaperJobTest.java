package com.example.libquestionbank;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.libquestionbank.views.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        RealQuestionTestPaperInfoActivity info = Robolectric.buildActivity(RealQuestionTestPaperInfoActivity.class,
                new Intent().putExtra("paper_id", 101).putExtra("paper_info", "2023年")).setup().get();
        click(info, "开始答题");
        RealQuestionTestAnswerActivity answer = next(info, RealQuestionTestAnswerActivity.class);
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
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        TextView score = result.findViewById(R.id.progress_circular);
        waitFor(() -> score.getText().length() > 0);
        assertEquals("2/3", score.getText().toString().split("\\n")[0]);
    }
}
