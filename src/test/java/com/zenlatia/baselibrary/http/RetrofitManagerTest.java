/*
 * Starts a MockWebServer and points BackendSetting.PROPERTY at its host and port, so services from
 * RetrofitManager send their requests there. The first test checks that both RxJava 3 and RxJava 2
 * Observable return types work and keep their paths and query. The second checks that a "501"
 * response code posts a TokenErrorEvent on RxBus while "400" does not. Each MockResponse is queued
 * before its call and answered in order.
 */
package com.zenlatia.baselibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatia.baselibrary.base.BaseResponse;
import com.zenlatia.baselibrary.bus.RxBus;
import com.zenlatia.baselibrary.bus.TokenErrorEvent;

import io.reactivex.rxjava3.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    /**
     * Both methods hit the same path, so the two RxJava adapters are told apart only by call
     * order.
     */
    public interface Probe {
        @GET("/kaoyanProd/api/probe")
        io.reactivex.rxjava3.core.Observable<BaseResponse<String>> v3(@Query("page") int page);

        @GET("/kaoyanProd/api/probe")
        io.reactivex.Observable<BaseResponse<String>> v2();
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before createReq so the service is built against this server's host:port, which is
        // given without a scheme.
        System.setProperty(BackendSetting.PROPERTY, server.getHostName() + ":" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so a later test does not inherit a port whose server is shut down.
        System.clearProperty(BackendSetting.PROPERTY);
        server.shutdown();
    }

    /**
     * Queues a BaseResponse JSON with the given code, msg "m" and data "d".
     */
    private void answer(String code) {
        server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"m\",\"data\":\"d\"}"));
    }

    @Test
    public void rxJava3And2CallsLandOnTheConfiguredBackend() throws Exception {
        answer("200");
        answer("200");
        Probe probe = RetrofitManager.getInstance().createReq(Probe.class);

        // blockingFirst waits for the HTTP round trip, so no looper idling is needed.
        BaseResponse<String> first = probe.v3(2).blockingFirst();
        BaseResponse<String> second = probe.v2().blockingFirst();

        assertTrue(first.isSuccess());
        assertEquals("d", first.getData());
        assertEquals("m", second.getMsg());
        // takeRequest returns requests in arrival order. The v3 call's page argument shows up as
        // the query string.
        assertEquals("/kaoyanProd/api/probe?page=2", server.takeRequest().getPath());
        assertEquals("/kaoyanProd/api/probe", server.takeRequest().getPath());
    }

    @Test
    public void tokenCodePostsTokenErrorEventAndOtherCodesDoNot() {
        // Subscribed before any call, so an event posted during a call is recorded.
        TestObserver<TokenErrorEvent> events = RxBus.getInstance().toObservable(TokenErrorEvent.class).test();
        answer("400");
        answer("501");
        Probe probe = RetrofitManager.getInstance().createReq(Probe.class);

        assertFalse(probe.v3(1).blockingFirst().isSuccess());
        BaseResponse<String> expired = probe.v3(1).blockingFirst();

        assertEquals("501", expired.getCode());
        events.assertValueCount(1);
        // The event's error info carries the response code.
        assertEquals("501", events.values().get(0).getErrorInfo());
    }
}
