package com.garvolin.teneo.va;

import java.io.IOException;

import stubs.server.StubServer;

/**
 * Robolectric uses this in place of ApplicationClass in every test: the stand-in server is up, and the app pointed
 * at it, before any of the app's code runs.
 */
public class TestApplicationClass extends ApplicationClass {

    @Override
    public void onCreate() {
        try {
            StubServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
