package com.example.libquestionbank;

import androidx.fragment.app.FragmentActivity;

import com.example.libquestionbank.fragments.TestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    }
}
