/*
 * Drives the course screens against the fake server: a category's list, a bundle's buy button, the
 * course detail page, and the video player with its upload service. The detail test calls the
 * page's bridge methods directly, as the web page's JavaScript would, and checks the activities
 * started and the JavaScript evaluated back into the WebView. Robolectric does not run started
 * activities, so each test reads the next started intent and, where needed, builds the target
 * activity or feeds a result back by hand.
 */
package com.zenlatia.postgraduate.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.bean.address.MyAddressResult;
import com.zenlatia.postgraduate.bean.course.WebVideoPage;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.address.CourseDetailAddressActivity;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseActivity;
import com.zenlatia.postgraduate.ui.activity.course.ComposeCourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseDetailsActivity;
import com.zenlatia.postgraduate.ui.activity.course.CourseListActivity;
import com.zenlatia.postgraduate.ui.activity.login.LoginActivity;
import com.zenlatia.postgraduate.ui.activity.webplay.PlayTencentActivity;
import com.zenlatia.postgraduate.widget.UPLoadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Call;

import static com.zenlatia.postgraduate.home.HomeTestSupport.shows;
import static com.zenlatia.postgraduate.testsupport.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21-27 and 57: a category's courses, a bundle's buy rules, the course page's JavaScript bridge, the video player and its upload service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CoursePagesTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * Returns the class name of the next activity this one started, or null if none is queued;
     * reading it takes the intent off the queue, so a second call sees the one after.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void categoryListsItsSubCategoriesCoursesAndBundles() throws Exception {
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class,
                new Intent().putExtra("type", "1").putExtra("title", "英语")).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> shows(root, "英语阅读精讲"));
        assertTrue(shows(root, "阅读") && shows(root, "写作"));
        assertTrue(shows(root, "英语+数学全程班"));
        // The course list is requested for sub-category 11, and the rows shown come from that
        // answer.
        assertTrue(rule.server().requests("/kaoyanProd/api/class/courseListNew").toString().contains("subClassId=11"));
        RecyclerView courses = list.findViewById(R.id.course2_foot_list);
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first course opens its detail page with CourseId 1 as an int extra.
        assertEquals(1, detail.getIntExtra("CourseId", 0));
    }

    @Test
    public void bundleBuyNeedsLoginAndRefusesWhenACourseIsBought() throws Exception {
        ComposeCourseActivity bundle = Robolectric.buildActivity(ComposeCourseActivity.class,
                new Intent().putExtra("param1", 1)).setup().get();
        View root = bundle.getWindow().getDecorView();
        waitFor(() -> shows(root, "高等数学基础"));
        assertTrue(shows(root, "英语阅读精讲"));
        bundle.findViewById(R.id.imPay).performClick();
        // With no token, the buy button sends the user to the login screen instead of paying.
        assertEquals(LoginActivity.class.getName(), started(bundle));

        KVUtils.putString("token_key", rule.server().issueToken(1));
        // Both the token and the login flag are set before the second tap, which then opens the
        // payment screen.
        KVUtils.putBoolean("is_login", true);
        bundle.findViewById(R.id.imPay).performClick();
        Intent pay = shadowOf(bundle).getNextStartedActivity();
        assertEquals(ComposeCourseDetailsActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the bundle's value 101 as the CVALUE string extra.
        assertEquals("101", pay.getStringExtra("CVALUE"));

        // a purchase (only a test can make one: billing answers unpaid) blocks buying the bundle again
        JsonObject bought = new JsonObject();
        bought.addProperty("userId", 1);
        bought.addProperty("courseId", 2);
        // Adding a purchase of course 2 for user 1 straight into the server's list makes that
        // course count as bought.
        rule.server().list("purchases").add(bought);
        // A new screen is built so the buy rules are read again with the purchase present.
        ComposeCourseActivity again = Robolectric.buildActivity(ComposeCourseActivity.class,
                new Intent().putExtra("param1", 1)).setup().get();
        waitFor(() -> shows(again.getWindow().getDecorView(), "高等数学基础"));
        again.findViewById(R.id.imPay).performClick();
        assertTrue(HomeTestSupport.toast().startsWith("您已购买过"));
        // The refusal is a toast only; no activity is started.
        assertEquals(null, started(again));
    }

    @Test
    public void courseDetailPageBridge() throws Exception {
        CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("CourseId", 2).putExtra("course_type", 0).putExtra("Title", "高等数学基础")).setup().get();
        // The WebView is the first child of the root layout, taken by position rather than found
        // by id.
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.root_linear)).getChildAt(0);
        // The loaded URL must carry courseId=2 in its query string.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("https://web.app.example/h5/course/courseDetail\\?.*courseId=2.*"));

        page.toLogin("", "");
        assertEquals(LoginActivity.class.getName(), started(page));

        // checkout: pick an address; the page gets it back through appSetAddress
        page.selectAddress("0", "");
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailAddressActivity.class.getName(), pick.getComponent().getClassName());
        MyAddressResult.DataBean address = new MyAddressResult.DataBean();
        address.id = 1;
        address.detailAddress = "中关村大街1号";
        // Returning the picked address makes the page call appSetAddress with it in the WebView.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("AddressDataBeanKey", address));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:appSetAddress("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("中关村大街1号"));
        page.judgePayAppInstall("weixin", "");
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("judgePayAppInstallBack"));
        // The check for the WeChat app answers enabled "0" here, as no such app is installed in
        // the test environment.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"enabled\":\"0\""));

        // share and teacher buttons
        page.setShareByApp("{\"title\":\"高等数学基础\",\"userName\":\"gh_1\",\"webpageUrl\":\"https://web.app.example\"}", "");
        waitFor(() -> page.findViewById(R.id.course_details_share).isShown());
        page.sendTeacherInfo("{\"intro\":\"添加班主任\",\"wechat\":\"teacher_wx\",\"text\":\"复制微信号\"}", "");
        // The share button is tapped on each poll until a dialog exists, since the teacher info
        // may not have been applied yet.
        waitFor(() -> { page.findViewById(R.id.course_details_share2).performClick(); return ShadowDialog.getLatestDialog() != null; });
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "teacher_wx"));

        // the video page, and the switch to the purchased view
        page.toVideoPage("{\"courseId\":2,\"videoId\":7,\"videoUrl\":\"http://v/7.mp4\"}", "");
        // Each poll takes one intent off the queue, so the wait ends only when the player activity
        // is the one started.
        waitFor(() -> PlayTencentActivity.class.getName().equals(started(page)));
        page.goPurchasedCourseDetail("https://web.app.example/h5/course/purchasedCourseDetail?courseId=2", "");
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("purchasedCourseURL").contains("purchasedCourseDetail"));
        // Opening the purchased view starts a new screen with the URL and finishes this one.
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the bundle that the player's play callback reads: position and duration, both in
     * milliseconds.
     */
    private static Bundle progress(int ms, int duration) {
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS_MS", ms);
        b.putInt("EVT_PLAY_DURATION_MS", duration);
        return b;
    }

    @Test
    public void playerLogsEventsAndServiceRecordsWatchedVideo() throws Exception {
        KVUtils.putString("token_key", rule.server().issueToken(1));
        // The upload service is created and started first, so it is already running when the
        // player records what was watched.
        org.robolectric.android.controller.ServiceController<UPLoadService> service = Robolectric.buildService(UPLoadService.class).create().startCommand(0, 1);
        WebVideoPage page = new WebVideoPage();
        page.courseId = 2;
        page.videoId = 7;
        // The video URL points at the fake server, so the player's fetch goes there.
        page.videoUrl = "http://" + rule.server().hostPort() + "/video/7.mp4";
        ActivityController<PlayTencentActivity> player = Robolectric.buildActivity(PlayTencentActivity.class,
                new Intent().putExtra(PlayTencentActivity.PlayInfoKey, page)).setup();
        // the share details of the course come from the server
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/v1/netem/course/courseDetail") != null);
        // The player fetches the course detail for courseId 2 to get the share details.
        assertEquals("2", rule.server().lastRequest("/kaoyanProd/v1/netem/course/courseDetail").param("courseId"));

        player.get().play(2005, progress(1000, 60000));
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/api/log/send") != null);
        // The log parameter is a JSON string; the first event, at 1000 of 60000 ms, logs the
        // start-of-play event with videoId 7.
        JsonObject start = JsonParser.parseString(rule.server().lastRequest("/kaoyanProd/api/log/send").param("log")).getAsJsonObject();
        assertEquals("开始播放", start.get("eventName").getAsString());
        assertEquals("7", start.getAsJsonObject("properties").get("videoId").getAsString());

        player.get().play(2005, progress(58000, 60000));
        player.pause().stop();
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/api/course/record") != null);
        Call record = rule.server().lastRequest("/kaoyanProd/api/course/record");
        assertEquals("7", record.param("videoId"));
        // Stopping after a position of 58000 ms records that position as time, with status 1, and
        // adds a playRecords entry for video 7.
        assertEquals("58000", record.param("time"));
        assertEquals("1", record.param("status"));
        assertNotNull(rule.server().find("playRecords", "videoId", 7));
        waitFor(() -> rule.server().data().getAsJsonArray("playLogs").toString().contains("结束播放"));
        // Destroying the player and the service ends both before the next test.
        player.destroy();
        service.destroy();
    }
}
