/*
 * Checks the server's live-course rules by calling LiveService directly, with no screen involved.
 * One client comes from RetrofitManager and the other from the Arms app component's repository
 * manager. Each call runs synchronously through blockingFirst. The server's lists can be edited in
 * the middle of a test, and later answers reflect the edits.
 */
package com.zenlatia.postgraduate.ui.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jess.arms.utils.ArmsUtils;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.baselibrary.http.RetrofitManager;
import com.zenlatia.postgraduate.bean.jxa.LiveChatMessBean;
import com.zenlatia.postgraduate.bean.live.LiveListBean;
import com.zenlatia.postgraduate.http.CourseService;
import com.zenlatia.postgraduate.http.LiveService;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.util.jxa.BaseJson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The live backend rules the jobs rest on, through LiveService on both of the app's clients: the list pages,
 * sign-up counts once, older comments come before the given time and within the limit, a rating needs 1-5 stars
 * and is taken once.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBackendRulesTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    private LiveService retrofit;
    private LiveService arms;

    @Before
    public void loggedIn() {
        // Both tokens belong to user 1, so only rows with userId 1 count as this user's purchases.
        KVUtils.putString("jxa_token_key", rule.server().issueJxaToken(1));
        KVUtils.putString("token_key", rule.server().issueToken(1));
        // Both clients are created after the tokens are stored.
        retrofit = RetrofitManager.getInstance().createReq(LiveService.class);
        arms = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()
                .obtainRetrofitService(LiveService.class);
    }

    /**
     * Reads the arguments as alternating name and value, so form("courseId", "101", "limit", "25")
     * gives two parts. An odd count throws at pairs[i + 1].
     */
    private static RequestBody form(String... pairs) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            b.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        return b.build();
    }

    @Test
    public void listPagesAndSignUpCountsOnce() {
        // Only the second argument differs between the two calls, changing from 1 to 2. Page 1
        // holds 2 of the countTotal of 3 courses, and page 2 holds the remaining one.
        LiveListBean.DataBean first = retrofit.getCoursesList(2, 1, 1).blockingFirst().getData();
        assertEquals(Integer.valueOf(3), first.countTotal);
        assertEquals(2, first.courses.size());
        LiveListBean.DataBean second = retrofit.getCoursesList(2, 2, 1).blockingFirst().getData();
        assertEquals("政治冲刺直播课", second.courses.get(0).name);
        // A purchaseStatus of 0 means user 1 has no purchase row for this course.
        assertEquals(Integer.valueOf(0), second.courses.get(0).purchaseStatus);

        // Signing up twice still leaves an appointment count of 1. The count is read back through
        // the other client.
        retrofit.joinCourseImmediately(101).blockingFirst();
        retrofit.joinCourseImmediately(101).blockingFirst();
        assertEquals(1, arms.getCourseInfo("101").blockingFirst().getData().getAppointmentCount());
        // An unknown course comes back with code "400" in the body rather than as an error, so
        // blockingFirst still returns.
        assertEquals("400", arms.getCourseInfo("999").blockingFirst().getCode());
    }

    @Test
    public void purchasedListHoldsOnlyTheUsersBoughtCourses() {
        CourseService courses = RetrofitManager.getInstance().createReq(CourseService.class);
        // With no purchase rows yet, the list starts out empty.
        assertTrue(courses.myCourseListLimit(10, 1).blockingFirst().getData().courseInfo.isEmpty());
        com.google.gson.JsonObject bought = new com.google.gson.JsonObject();
        bought.addProperty("userId", 1);
        bought.addProperty("courseId", 2);
        // list returns the list the server answers from, so the added row shows up in the next
        // call without a restart.
        rule.server().list("purchases").add(bought);
        // The copy keeps the change to userId from altering the row that was already added.
        com.google.gson.JsonObject others = bought.deepCopy();
        others.addProperty("userId", 2);
        others.addProperty("courseId", 1);
        rule.server().list("purchases").add(others);
        java.util.List<com.zenlatia.postgraduate.bean.course.HomeListResult.DataBean.CourseInfoBean> mine =
                courses.myCourseListLimit(10, 1).blockingFirst().getData().courseInfo;
        // Only user 1's row, for course 2, comes back. User 2's row, for course 1, is left out.
        assertEquals(1, mine.size());
        assertEquals("高等数学基础", mine.get(0).name);
    }

    @Test
    public void olderCommentsComeBeforeTheTimeWithinTheLimit() {
        // An end time of 19:01:10 yields the single comment, and 19:00:05 yields none. The
        // comment's time therefore falls between the two.
        BaseJson<LiveChatMessBean> page = arms.getComment(
                form("courseId", "101", "endTime", "2026-12-17 19:01:10", "limit", "25")).blockingFirst();
        assertEquals(1, page.getData().getComments().size());
        assertEquals("同学们好，开始上课", page.getData().getComments().get(0).getContent());
        assertTrue(arms.getComment(form("courseId", "101", "endTime", "2026-12-17 19:00:05", "limit", "25"))
                .blockingFirst().getData().getComments().isEmpty());
    }

    @Test
    public void ratingNeedsStarsAndIsTakenOnce() {
        // A rating of 0 stars is refused with "400". Five stars is accepted with "200". A second
        // rating for the same course is then refused even with valid stars, and the room reports
        // the course as rated.
        assertEquals("400", arms.evaluateCourse(form("courseId", "101", "star", "0", "labels", "[]", "content", ""))
                .blockingFirst().getCode());
        assertEquals("200", arms.evaluateCourse(form("courseId", "101", "star", "5", "labels", "[\"讲得清楚\"]", "content", "好"))
                .blockingFirst().getCode());
        assertEquals("400", arms.evaluateCourse(form("courseId", "101", "star", "4", "labels", "[]", "content", ""))
                .blockingFirst().getCode());
        assertTrue(arms.getLiveRoom("101").blockingFirst().getData().getHasEvaluateCourse());
    }
}
