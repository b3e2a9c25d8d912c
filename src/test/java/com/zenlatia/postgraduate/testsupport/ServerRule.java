package com.zenlatia.postgraduate.testsupport;

import com.zenlatia.baselibrary.http.BackendSetting;

import org.junit.rules.ExternalResource;

import java.io.File;

import server.StandInServer;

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
