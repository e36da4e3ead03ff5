/*
 * Starts the in-process replacement server for each test and provides the single wait loop that
 * every test helper relies on.
 */
package com.landetec.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** The in-process replacement server, fresh for each test, and a wait that runs the main looper. */
public final class Server {

    private Server() {
    }

    public static ReplacementServer up() {
        ReplacementServer server = ReplacementServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (replies come from the server's thread). */
    public static void await(BooleanSupplier condition) {
        // The deadline is fifteen seconds of wall-clock time. Because the condition is checked
        // right after each idle, a condition that already holds returns at once without sleeping.
        // Otherwise each round sleeps 20 ms, so a reply from the server's thread can be posted
        // before the next idle delivers it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
