/*
 * Drives the lesson detail page, live room, replay player, welfare page and web page bridge under
 * Robolectric against the test server. The screens receive answers on io threads. idle and waitFor
 * therefore alternate real sleeps with runs of the main looper. Errors that RxJava cannot deliver,
 * and throwables from looper runs, are gathered in thrown. Timeouts report them together with the
 * requests the server saw. nextStarted polls the started intents until one targets the wanted
 * screen, and the test then builds that screen itself with start.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.R;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 30-34: lesson detail, the live room, replays, welfare and the web page bridge, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the main thread threw. */
    private final List<Throwable> thrown = new ArrayList<>();

    /**
     * Only the jxa token is stored here. RxJava errors are collected instead of thrown, and reset
     * puts the default handler back after each test.
     */
    @Before
    public void loggedIn() {
        KVUtils.putString("jxa_token_key", rule.server().issueJxaToken(1));
        KVUtils.putBoolean("is_login", true);
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(thrown::add);
    }

    @org.junit.After
    public void reset() {
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    /**
     * For example, idle(50 ms) sleeps 100 ms of real time, then advances the looper clock by 50 ms
     * and runs whatever falls due.
     */
    private void idle(Duration d) {
        try {
            // let answers on the io threads arrive before the main looper runs
            Thread.sleep(2 * d.toMillis());
            // Throwables from main-thread tasks are kept in thrown instead of failing here, so a
            // later waitFor or assertion can report them.
            ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            thrown.add(t);
        }
    }

    /**
     * Each of at most 400 rounds sleeps 50 ms and then calls idle, which sleeps another 100 ms.
     * The wait therefore gives up after about 60 s of real time.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
        assertTrue("requests " + rule.server().requests() + " thrown " + thrown, done.getAsBoolean());
    }

    /**
     * Any failure in the activity's lifecycle, errors included, is rethrown as an AssertionError.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        try {
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    /**
     * The course id goes both into the int extra and into the page url.
     */
    private Intent detail(int courseId) {
        return new Intent(app, LiveDetailActivity.class).putExtra("courseId", courseId)
                .putExtra("key_url", "https://www.edu-platform.example/live/detail?courseId=" + courseId);
    }

    private Intent nextStarted(Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // the latest first; a settings page the screen asks for (no component) is passed over
        waitFor(() -> {
            // Intents for other screens are taken off the queue and dropped. Once a match is
            // found, it is kept on later rounds.
            if (next[0] == null || next[0].getComponent() == null || !next[0].getComponent().getClassName().equals(type.getName())) {
                next[0] = shadowOf(app).getNextStartedActivity();
            }
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName());
        });
        return next[0];
    }

    /**
     * Joins the text of every TextView depth-first, each followed by a newline, so a test can
     * match a whole line such as "王老师\n". Invisible views count too.
     */
    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The latest toast's text (a plain text toast, or ToastUtils' own view). */
    private static String toast() {
        // The shadow throws if no toast has been shown yet, so callers wait for one first.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.toast_tv)).getText().toString();
    }

    private boolean asked(String path) {
        // True once the server has recorded any request to exactly this path.
        return rule.server().lastRequest(path) != null;
    }

    /** The detail page as on a device, where the page is still loading (no url yet) at the first resume. */
    private LiveDetailActivity detailPage(int courseId) {
        ActivityController<LiveDetailActivity> c = Robolectric.buildActivity(LiveDetailActivity.class, detail(courseId)).create();
        ((android.webkit.WebView) c.get().findViewById(R.id.web_view)).loadUrl("");
        // The rest of the lifecycle runs only after the empty load.
        return c.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void lessonDetailShowsTeacherWeChatAndReplayNotice() throws Exception {
        LiveDetailActivity page = detailPage(101);
        // Waits for the course info first, so the dialog and toast below have the course's data.
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/getCourseInfoById/101"));
        idle(Duration.ofMillis(100));

        // The bridge method is called on the test thread here. The next test calls it from a
        // thread of its own.
        page.getLearningMaterials("", "");
        idle(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView()).contains("添加老师微信领取讲义"));

        // Course 101 has nothing to replay, so the screen shows a toast instead of opening the
        // player.
        page.goToWatchReplay("", "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("视频正在上传中，请稍后再来哦~", toast());
    }

    /** A page's bridge call, which arrives on a thread of its own. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join makes sure the call has finished before the test runs the looper. Anything the call
        // posts to the main thread then appears in that run.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
    }

    @Test
    public void learningMaterialsAskedByThePageShowTheTeacherDialog() throws Exception {
        LiveDetailActivity page = detailPage(101);
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/getCourseInfoById/101"));
        idle(Duration.ofMillis(100));
        fromPage(() -> page.getLearningMaterials("", ""));
        idle(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && text(dialog.getWindow().getDecorView()).contains("添加老师微信领取讲义"));
    }

    @Test
    public void liveRoomShowsTheClassSendsChatAndOpensWelfare() throws Exception {
        detailPage(101).goToLiveDetail("", "");
        TICClassMainActivity room = start(TICClassMainActivity.class, nextStarted(TICClassMainActivity.class));
        View root = room.getWindow().getDecorView();
        // the server hears of the user once IM has logged in and joined the room's groups
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/notifyInRoom/101"));
        // The first presence row records course 101.
        assertEquals(101, rule.server().list("livePresence").get(0).getAsJsonObject().get("courseId").getAsInt());
        waitFor(() -> text(root).contains("老师好\n"));
        assertTrue(text(root).contains("王老师\n"));
        assertTrue(text(root).contains("课后领取阅读讲义"));
        assertTrue(text(root).contains("同学们好，开始上课"));

        room.findViewById(R.id.image_live_lecture).performClick();
        idle(Duration.ofMillis(100));
        Dialog lecture = ShadowDialog.getLatestDialog();
        assertTrue(text(lecture.getWindow().getDecorView()).contains("阅读讲义"));
        assertTrue(text(lecture.getWindow().getDecorView()).contains("政治冲刺直播课"));
        lecture.dismiss();

        android.widget.EditText chat = room.findViewById(R.id.edit_live_chat_comment);
        chat.setText("听懂了，谢谢老师");
        // The send action posts the typed chat, and the test waits until the message appears in
        // the room.
        chat.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        waitFor(() -> text(root).contains("听懂了，谢谢老师"));

        room.findViewById(R.id.custom_float_button).performClick();
        idle(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_live_welfare).performClick();
        Intent welfare = nextStarted(LiveWelfareWebViewActivity.class);
        // The welfare page for course 101 uses payId 7. The replay of course 102 uses payId 8.
        assertTrue(welfare.getStringExtra("key_url").endsWith("/live/welfare?webView=1&payCate=welfare&payId=7"));
        android.webkit.WebView page = start(LiveWelfareWebViewActivity.class, welfare).findViewById(R.id.web_view);
        // The welfare screen appends the jxa token to the url it loads.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&token=" + KVUtils.getString("jxa_token_key")));
        // The whole room flow ran without a single collected error.
        assertEquals(List.of(), thrown);
    }

    @Test
    public void replayPlaysChatAndSlidesAndLeavesTheRoom() throws Exception {
        detailPage(102).goToWatchReplay("", "");
        Intent replay = nextStarted(SuperPlayerActivity.class);
        assertEquals("102", replay.getStringExtra("courseId"));
        ActivityController<SuperPlayerActivity> controller = Robolectric.buildActivity(SuperPlayerActivity.class, replay).setup();
        SuperPlayerActivity player = controller.get();
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/getCommentsByTimeRange"));
        // The replay's notify path carries a trailing /1, unlike the live room's
        // /notifyInRoom/101.
        assertTrue(rule.server().lastRequest("/jingxiaoai/v3/liveCourse/notifyInRoom/102/1") != null);

        // This sleeps 10 s of real time and advances the looper clock by 5 s. The first chat line
        // shows by then, but the later one does not.
        idle(Duration.ofSeconds(5));
        View root = player.getWindow().getDecorView();
        assertTrue(text(root).contains("先看极限的定义"));
        assertTrue(!text(root).contains("明白了"));
        // This sleeps 240 s of real time, twice the span. After it, the later chat line has
        // appeared as well.
        idle(Duration.ofSeconds(120));
        assertTrue(text(root).contains("明白了"));
        ((androidx.viewpager.widget.ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(Duration.ofMillis(200));
        assertTrue(text(root).contains("极限讲义"));
        // Slide times show as month, day and hour:minute.
        assertTrue(text(root).matches("(?s).*12月\\d\\d日 \\d\\d:\\d\\d.*"));

        // Destroying the player sends the leave notice for course 102.
        controller.pause().stop().destroy();
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/notifyLeaveRoom/102/1"));
    }

    @Test
    public void welfareFromReplayOpensPurchasePageAndComesBack() throws Exception {
        SuperPlayerActivity player = start(SuperPlayerActivity.class,
                new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "102"));
        View button = player.findViewById(R.id.custom_float_button);
        // The float button becomes visible only after the player has loaded, so the test waits for
        // it before clicking.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        idle(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_live_welfare).performClick();
        Intent buy = nextStarted(LiveWelfareWebViewActivity.class);
        assertTrue(buy.getStringExtra("key_url").endsWith("/live/welfare?webView=1&payCate=welfare&payId=8"));

        LiveWelfareWebViewActivity page = start(LiveWelfareWebViewActivity.class, buy);
        // Back reopens the player with course 102 and finishes the welfare page.
        page.onBackPressed();
        assertEquals("102", nextStarted(SuperPlayerActivity.class).getStringExtra("courseId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageBridgeToastsAndOpensLiveLesson() throws Exception {
        WebViewActivity page = start(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("key_url", "https://www.edu-platform.example/ad/1"));
        // Called on the test thread, so the toast appears on the next looper run.
        page.toast("已领取");
        idle(Duration.ofMillis(100));
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());

        // The course id is passed through as an int extra. The url gains version=251, the course
        // id and webview=1, but no token.
        page.goToWebviewLiveLessonDetail("{\"courseId\":101,\"url\":\"https://www.edu-platform.example/live/detail\"}", "");
        Intent lesson = nextStarted(LiveDetailActivity.class);
        assertEquals(101, lesson.getIntExtra("courseId", 0));
        assertEquals("https://www.edu-platform.example/live/detail?version=251&courseId=101&webview=1",
                lesson.getStringExtra("key_url"));
    }

    @Test
    public void shareAskedByThePageOpensTheShareSheet() throws Exception {
        WebViewActivity page = start(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("key_url", "https://www.edu-platform.example/ad/1"));
        // Called from its own thread, as a page's bridge call would be. The share sheet appears
        // only after the looper runs.
        fromPage(() -> page.shareByApp("{\"shareUrl\":\"https://www.edu-platform.example/ad/1\"}", ""));
        idle(Duration.ofMillis(100));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing() && sheet.findViewById(R.id.share_wechat_view) != null);
    }

    @Test
    public void pricedCourseRoomIsRefusedUntilPaid() throws Exception {
        // The live room takes the id as a string under "COURSEID". Course 103 is priced and
        // unpaid, so the room finishes itself before it notifies the server.
        TICClassMainActivity room = start(TICClassMainActivity.class,
                new Intent(app, TICClassMainActivity.class).putExtra("COURSEID", "103"));
        waitFor(room::isFinishing);
        assertTrue(!asked("/jingxiaoai/v3/liveCourse/notifyInRoom/103"));

        // The player refuses the same course with a failure toast and does not join.
        start(SuperPlayerActivity.class, new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "103"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("数据请求失败，请退出重试", toast());
        assertTrue(!asked("/jingxiaoai/v3/liveCourse/notifyInRoom/103/1"));

        com.google.gson.JsonObject paid = new com.google.gson.JsonObject();
        paid.addProperty("userId", 1);
        paid.addProperty("courseId", 103);
        // A livePaid row for user 1 and course 103 is enough for the next player to join and fetch
        // the comments.
        rule.server().list("livePaid").add(paid);
        start(SuperPlayerActivity.class, new Intent(app, SuperPlayerActivity.class).putExtra("courseId", "103"));
        waitFor(() -> asked("/jingxiaoai/v3/liveCourse/notifyInRoom/103/1"));
        assertNotNull(rule.server().lastRequest("/jingxiaoai/v3/liveCourse/getCommentsByTimeRange"));
    }
}
