/*
 * Checks that the test runtime starts GraduateApplication and registers it as LibApp.app. It then
 * obtains a Retrofit service through the Arms app component and sends two calls to a MockWebServer
 * set by BackendSetting.PROPERTY. A relative path must be resolved under "/app/" with a Platform
 * header of "Android". An absolute URL must keep its path but be sent to the configured server.
 */
package com.zenlatia.postgraduate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.libwords.LibApp;
import com.jess.arms.utils.ArmsUtils;
import com.zenlatia.baselibrary.http.BackendSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One call uses a path relative to the base URL, the other a full URL with its own host.
     */
    interface Probe {
        @GET("probe")
        Call<ResponseBody> relative();

        @GET("https://www.edu-platform.example/jingxiaoai/probe")
        Call<ResponseBody> absolute();
    }

    @Test
    public void startConfiguresModulesAndServicesReachTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application before the test runs.
        assertTrue(app instanceof GraduateApplication);
        assertSame(app, LibApp.app);

        MockWebServer server = new MockWebServer();
        server.start();
        // Set after startup but before the calls, so the backend address is read when requests are
        // made.
        System.setProperty(BackendSetting.PROPERTY, "127.0.0.1:" + server.getPort());
        try {
            server.enqueue(new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setBody("{}"));
            Probe probe = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()
                    .obtainRetrofitService(Probe.class);
            probe.relative().execute();
            probe.absolute().execute();
            RecordedRequest first = server.takeRequest();
            // "probe" resolved to "/app/probe", so the base URL's path ends in "/app/".
            assertEquals("/app/probe", first.getPath());
            assertEquals("Android", first.getHeader("Platform"));
            // The absolute URL's host was replaced by the configured backend, while its path was
            // kept.
            assertEquals("/jingxiaoai/probe", server.takeRequest().getPath());
        } finally {
            // Clears the property and stops the server even when an assertion fails.
            System.clearProperty(BackendSetting.PROPERTY);
            server.shutdown();
        }
    }
}
