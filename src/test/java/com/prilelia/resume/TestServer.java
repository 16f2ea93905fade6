/*
 * Gives every test one StubServer, started lazily on the port taken from the app's server setting,
 * and a polling wait for work that finishes on other threads. The server lives in a static field
 * and is never stopped here, so its accounts and resumes last for the whole run. That is why the
 * tests use a distinct email each.
 */
package com.prilelia.resume;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.config.ApiEndpoints;
import stubserver.StubServer;

/** The stub server on the port the app's setting names, started once, and a wait for async work. */
public final class TestServer {
    private static StubServer server;

    /**
     * Synchronized so two callers cannot start two servers.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // The port is the text after the last colon, so a setting ending in ":8080" gives
                // 8080.
                server = StubServer.start(Integer.parseInt(ApiEndpoints.SERVER.substring(ApiEndpoints.SERVER.lastIndexOf(':') + 1)));
            } catch (java.io.IOException e) {
                // Wrapped as unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void await(BooleanSupplier condition) {
        // 1500 rounds with a 10 ms sleep bound the wait at about 15 seconds plus idle time.
        for (int i = 0; i < 1500; i++) {
            // Idling first delivers results that background threads posted to the main looper
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
