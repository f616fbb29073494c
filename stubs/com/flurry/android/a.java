package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, whose classes are not served under these names. It keeps
 * one session flag and writes what it records to android.util.Log under the tag "Flurry".
 */
public final class a {
    private static boolean sessionOn = false;

    private a() {
    }

    /**
     * Starts the session and tells the listener, as the SDK does once a session is up.
     */
    public static void startSession(b listener) {
        sessionOn = true;
        Log.i("Flurry", "session started");
        if (listener != null) listener.a();
    }

    /**
     * Whether a session is on.
     */
    public static boolean a() {
        return sessionOn;
    }

    /**
     * Records an event with one value.
     */
    public static void a(String event, String value) {
        Log.i("Flurry", event + ": " + value);
    }

    /**
     * Records an event with its parameters.
     */
    public static void a(String event, Map<String, String> params) {
        Log.i("Flurry", event + ": " + params);
    }

    /**
     * Ends the session.
     */
    public static void b() {
        sessionOn = false;
        Log.i("Flurry", "session ended");
    }
}
