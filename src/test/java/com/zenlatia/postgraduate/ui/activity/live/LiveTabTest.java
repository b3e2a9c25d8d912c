/*
 * Opens the home screen on its live tab and checks what the server's answers fill it with: the
 * live list, where a tap signs up and opens the lesson detail, and the purchased list on the
 * pager's second page, where a tap opens the course page. Only the ordinary token is stored
 * beforehand. The first test shows the tab obtaining the jxa token and user id itself. The screen
 * is a tall 400 by 1600 dp.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Jobs 28 and 29 from the home screen's live tab: the live list and sign-up, the purchased courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LiveTabTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    @Before
    public void loggedIn() {
        // The jxa token is left unset. The first test checks that the live tab fills it in.
        KVUtils.putString("token_key", rule.server().issueToken(1));
        KVUtils.putBoolean("is_login", true);
        KVUtils.putString("user_phone", "13800000001");
        KVUtils.putString("user_name", "小林");
        KVUtils.putString("user_pic", "");
    }

    /**
     * Each of at most 200 rounds sleeps 50 ms and then runs the main-thread tasks already due, so
     * the wait gives up after about 10 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Needs the whole text to match exactly, and invisible views count. OrdersTestSupport.find, by
     * contrast, matches a part and skips invisible views.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HomeActivity liveTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioGroup) home.findViewById(R.id.home_radio_root)).check(R.id.home_radio_live);
        return home;
    }

    @Test
    public void liveListAfterLiveLoginAndSignUpOpensLessonDetail() throws Exception {
        HomeActivity home = liveTab();
        // The recycler is null until the live tab's views exist, hence the null check before
        // searching it.
        waitFor(() -> home.findViewById(R.id.common_course_recycler) != null
                && shows(home.findViewById(R.id.common_course_recycler), "英语阅读直播课"));
        assertFalse(KVUtils.getString("jxa_token_key").isEmpty());
        waitFor(() -> KVUtils.getLong("jxa_user_id") == 1);

        RecyclerView list = home.findViewById(R.id.common_course_recycler);
        // A tap on the first row signs up for course 101 and then opens its detail page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> rule.server().lastRequest("/jingxiaoai/v3/liveCourse/joinCourseImmediately/101") != null);
        Intent[] next = new Intent[1];
        // peek reads the next started intent without taking it off the queue.
        waitFor(() -> (next[0] = shadowOf(home).peekNextStartedActivity()) != null);
        assertEquals(LiveDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(101, next[0].getIntExtra("courseId", 0));
        // This url also carries liveorigin=0 and the jxa token, unlike the one the web page bridge
        // builds in LiveJobsTest.
        assertTrue(next[0].getStringExtra("key_url").endsWith("/live/detail?version=251&courseId=101&webview=1&liveorigin=0&token="
                + KVUtils.getString("jxa_token_key")));
        // The tap left exactly one join row.
        assertEquals(1, rule.server().list("liveJoins").size());
    }

    @Test
    public void purchasedCoursesOpenTheCoursePage() throws Exception {
        JsonObject bought = new JsonObject();
        bought.addProperty("userId", 1);
        bought.addProperty("courseId", 2);
        // The row is added before the tab opens, so the first load of the purchased list includes
        // it.
        rule.server().list("purchases").add(bought);
        HomeActivity home = liveTab();
        waitFor(() -> home.findViewById(R.id.live_viewpager2) != null);
        ((ViewPager2) home.findViewById(R.id.live_viewpager2)).setCurrentItem(1, false);
        waitFor(() -> home.findViewById(R.id.paid_course_list_recycle) != null
                && shows(home.findViewById(R.id.paid_course_list_recycle), "高等数学基础"));

        RecyclerView list = home.findViewById(R.id.paid_course_list_recycle);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Read right after the click, without waiting, so the click starts the course page at
        // once.
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("CourseId", 0));
        assertEquals(1, course.getIntExtra("course_type", 0));
    }
}
