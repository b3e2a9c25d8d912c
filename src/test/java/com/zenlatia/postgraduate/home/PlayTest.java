package com.zenlatia.postgraduate.home;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlatia.baselibrary.cache.KVUtils;
import com.zenlatia.postgraduate.bean.course.WebVideoPage;
import com.zenlatia.postgraduate.testsupport.ServerRule;
import com.zenlatia.postgraduate.ui.activity.webplay.PlayTencentActivity;
import com.zenlatia.postgraduate.widget.UPLoadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Call;

import static com.zenlatia.postgraduate.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 25 and 57: the player reports its events, and the upload service sends the watch record when it stops. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Rule
    public final ServerRule rule = new ServerRule();

    private static Bundle progress(int ms, int duration) {
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS_MS", ms);
        b.putInt("EVT_PLAY_DURATION_MS", duration);
        return b;
    }

    @Test
    public void playerLogsEventsAndServiceRecordsWatchedVideo() throws Exception {
        KVUtils.putString("token_key", rule.server().issueToken(1));
        Robolectric.buildService(UPLoadService.class).create().startCommand(0, 1);
        WebVideoPage page = new WebVideoPage();
        page.courseId = 2;
        page.videoId = 7;
        page.videoUrl = "http://" + rule.server().hostPort() + "/video/7.mp4";
        ActivityController<PlayTencentActivity> player = Robolectric.buildActivity(PlayTencentActivity.class,
                new Intent().putExtra(PlayTencentActivity.PlayInfoKey, page)).setup();
        // the share details of the course come from the server
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/v1/netem/course/courseDetail") != null);
        assertEquals("2", rule.server().lastRequest("/kaoyanProd/v1/netem/course/courseDetail").param("courseId"));

        player.get().play(2005, progress(1000, 60000));
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/api/log/send") != null);
        JsonObject start = JsonParser.parseString(rule.server().lastRequest("/kaoyanProd/api/log/send").param("log")).getAsJsonObject();
        assertEquals("开始播放", start.get("eventName").getAsString());
        assertEquals("7", start.getAsJsonObject("properties").get("videoId").getAsString());

        player.get().play(2005, progress(58000, 60000));
        player.pause().stop();
        waitFor(() -> rule.server().lastRequest("/kaoyanProd/api/course/record") != null);
        Call record = rule.server().lastRequest("/kaoyanProd/api/course/record");
        assertEquals("7", record.param("videoId"));
        assertEquals("58000", record.param("time"));
        assertEquals("1", record.param("status"));
        assertNotNull(rule.server().find("playRecords", "videoId", 7));
        waitFor(() -> rule.server().data().getAsJsonArray("playLogs").toString().contains("结束播放"));
    }
}
