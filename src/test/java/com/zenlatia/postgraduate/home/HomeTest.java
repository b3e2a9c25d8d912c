/*
 * Drives the home screen under Robolectric against the fake backend from ServerRule, and checks
 * what each tab shows and where taps lead. Every test builds HomeActivity through an
 * ActivityController kept in a field. It waits with waitFor until the screen shows a text the
 * server serves, then clicks views and reads the next started activity or service from the
 * activity's shadow. Server-side checks read the rule's recorded requests and its editable data
 * lists. The key-value store and the controller are reset after each test, so a token or chosen
 * year cannot leak into the next.
 */
package com.zenlatia.postgraduate.home;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.chat.ChatMachineActivity;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseListActivity;
import com.zenlatia.postgraduate.ui.activity.home.HomeActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.widget.UPLoadService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.zenlatia.postgraduate.home.HomeTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 3, 20, 21 and 57: the home screen starts on the courses tab filled from the server; the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeTest {
    /**
     * A JUnit rule, so each test gets a fresh fake server; tests reach it through rule.server() to
     * issue tokens, edit data or read the requests the app sent.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * Set by each test that builds the activity; it stays null if a test fails first, hence the
     * null check on teardown.
     */
    private ActivityController<HomeActivity> controller;

    /** The home screen listens on the app-wide event bus; destroying it ends that, so later tests don't meet it. */
    @After
    public void destroy() {
        KVUtils.clearAll(); // the store outlives the test (it stays on the first test's application), e.g. the year chosen
        if (controller != null) {
            // Walks the lifecycle in Android's order so the activity's own teardown runs.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds and sets up the home screen and stores its controller for teardown, then blocks until
     * the courses tab lists a served course title, so callers start after the first load.
     */
    private HomeActivity start() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The list fills from a server answer that may come after setup() returns, so the test
        // polls instead of reading at once.
        waitFor(() -> shows(list, "高等数学基础"));
        return home;
    }

    @Test
    public void homeShowsCoursesTabFromServerAndStartsUploadService() throws Exception {
        HomeActivity home = start();
        View tab = home.findViewById(R.id.recycler_view);
        assertTrue(shows(tab, "精选课程"));
        assertTrue(shows(tab, "英语阅读精讲"));
        assertTrue(shows(tab, "¥229.00"));
        assertTrue(shows(tab, "课程联报"));
        assertTrue(shows(tab, "英语+数学全程班"));
        assertTrue(shows(home.findViewById(R.id.switch_year_btn), "27考研"));
        // getNextStartedService pops the first service the activity started; it must be the upload
        // service.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(UPLoadService.class.getName(), service.getComponent().getClassName());
        // With the store cleared, no year is saved, so the first recommendation request must carry
        // yearExamClassTypeId "1".
        assertEquals("1", rule.server().lastRequest("/kaoyanProd/v1/netem/course/homeRecommendList").param("yearExamClassTypeId"));

        home.findViewById(R.id.switch_year_btn).performClick(); // job 20: the other year's courses and bundles
        // The year picker opens as a PopupWindow; the shadow application keeps the latest one, so
        // the test taps its two_four option directly.
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.two_four).performClick();
        waitFor(() -> shows(tab, "马原强化"));
        assertTrue(shows(tab, "政治马原冲刺班"));
        // The first year's bundle must be gone, so the list is replaced rather than added to.
        assertFalse(shows(tab, "英语+数学全程班"));
    }

    @Test
    public void categoryCourseAndBundleOpenTheirPages() throws Exception {
        HomeActivity home = start();
        GridView grid = home.findViewById(R.id.course_list);
        // The category grid holds the two served categories; the cell at position 1 must open the
        // course list with type "2".
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("type"));

        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Adapter position 4 in the mixed list of headers, courses and bundles is, with the served
        // data, the course with id 2; a plain course opens with course_type 0.
        RecyclerView.ViewHolder course = list.findViewHolderForAdapterPosition(4);
        course.itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("CourseId", 0));
        assertEquals(0, detail.getIntExtra("course_type", -1));
    }

    @Test
    public void meTabShowsTheUserAndAnExpiredSessionGoesBackToLogin() throws Exception {
        // A valid token for user 1, stored under token_key before the activity starts so the app
        // runs as logged in.
        String token = rule.server().issueToken(1);
        KVUtils.putString("token_key", token);
        HomeActivity home = start();
        RadioGroup tabs = home.findViewById(R.id.home_radio_root);
        // Checking the Me button switches to that tab, which fetches the profile; the wait ends
        // once the user's name shows.
        tabs.check(R.id.home_radio_me);
        TextView name = home.findViewById(R.id.me_name);
        waitFor(() -> "小林".equals(name.getText().toString()));
        home.findViewById(R.id.me_orders).performClick();
        assertEquals("com.zenlatia.postgraduate.ui.activity.orders.OrdersActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // job 3: the session times out on the server; the next call answers 501 and the app starts over at login
        rule.server().expireToken(token);
        // Switching away and back makes the Me tab ask again, now with the expired token, which
        // draws the 501 answer.
        tabs.check(R.id.home_radio_course);
        tabs.check(R.id.home_radio_me);
        // On 501 the home screen finishes, starts login with the code under errorKey, and clears
        // the stored token.
        waitFor(home::isFinishing);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("501", login.getStringExtra("errorKey"));
        assertEquals("", KVUtils.getString("token_key", ""));
    }

    @Test
    public void loggedOutStartStaysHomeTabsAskForLoginAndRobotOpensChat() throws Exception {
        HomeActivity home = start();
        // the tabs kept alive behind the courses tab ask the backend with no token; none of that sends to login
        View tabs = home.findViewById(R.id.homeViewpager2);
        // Waits until the tabs kept behind have loaded one served text and one empty-state text,
        // which shows their calls without a token have finished.
        waitFor(() -> shows(tabs, "数学一真题") && shows(tabs, "暂无课程"));
        assertFalse(home.isFinishing());
        // Nothing was started, so the shadow's queue is empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shows(home.findViewById(R.id.recycler_view), "高等数学基础"));
        RadioGroup bar = home.findViewById(R.id.home_radio_root);
        // The live tab needs a login: checking it starts LoginActivity, and the bar goes back to
        // the courses button.
        bar.check(R.id.home_radio_live);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.home_radio_course, bar.getCheckedRadioButtonId());
        // Empties the started-activity queue so the next check sees only what the robot tap
        // starts.
        shadowOf(home).clearNextStartedActivities();
        // the floating robot button (the icon's layout sits in the draggable floating view, which takes the tap)
        View robot = (View) home.findViewById(R.id.float_view_icon).getParent().getParent();
        robot.performClick();
        assertEquals(ChatMachineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aYearWithBundlesButNoRecommendedCoursesShowsItsBundles() throws Exception {
        // Edits the served courses in place before the activity starts, so its first load finds no
        // recommended course and must still list the bundles.
        for (com.google.gson.JsonElement course : rule.server().list("courses")) {
            course.getAsJsonObject().addProperty("recommend", false);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "英语+数学全程班"));
    }

    @Test
    public void coursesTabShowsTheNetworkErrorWhenTheServerIsDown() throws Exception {
        // With the server down the first load fails, and the courses tab must show its
        // network-error view.
        rule.server().shutdown();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The error view is not inside the list, so the test climbs two parents to the tab's root
        // to find it.
        View tab = (View) controller.get().findViewById(R.id.recycler_view).getParent().getParent();
        waitFor(() -> tab.findViewById(R.id.home_course_net_error).getVisibility() == View.VISIBLE);
    }
}
