package com.example.libquestionbank;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.libquestionbank.fragments.TestFragment;
import com.example.libquestionbank.views.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 47: a formative test from the question bank's test tab. */
@RunWith(RobolectricTestRunner.class)
public class FormativeTestJobTest extends QbTestBase {
    @Test
    public void takeFreeTestAndSeeScore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        click(host, "入门自测");
        FormativeTestActivity list = next(host, FormativeTestActivity.class);
        click(list, "入门自测一");
        FormativeTestPaperInfoActivity info = next(list, FormativeTestPaperInfoActivity.class);
        click(info, "开始答题");
        FormativeTestAnswerActivity answer = next(info, FormativeTestAnswerActivity.class);
        NoScrollViewPager pager = answer.findViewById(R.id.view_pager);
        choose(answer, "I ___ a student.", "am");
        pager.setCurrentItem(1);
        choose(answer, "They ___ here.", "is");
        pager.setCurrentItem(2);
        waitFor(() -> answer.findViewById(R.id.give_paper) != null);
        answer.findViewById(R.id.give_paper).performClick();
        FormativeTestAnswerResultActivity result = next(answer, FormativeTestAnswerResultActivity.class);
        TextView score = result.findViewById(R.id.progress_circular);
        waitFor(() -> score.getText().length() > 0);
        // one of the two choices is right (the second is "is", the key is "are")
        assertEquals("1/2", score.getText().toString().split("\n")[0]);
        assertNotNull(findText(result.getWindow().getDecorView(), "别灰心，查漏补缺再来一次！"));
    }
}
