package com.zenlatia.postgraduate.testsupport;

import com.zenlatia.baselibrary.http.BackendSetting;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port (default data, or the given file) and points the app at it. */
public class ServerRule extends ExternalResource {
    private final File dataFile;
    private StandInServer server;

    public ServerRule() {
        this(null);
    }

    public ServerRule(File dataFile) {
        this.dataFile = dataFile;
    }

    public StandInServer server() {
        return server;
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds (at most about 20 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(dataFile, 0);
        System.setProperty(BackendSetting.PROPERTY, server.hostPort());
    }

    @Override
    protected void after() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.shutdown();
    }
}
