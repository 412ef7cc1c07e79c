package com.zalravo.globalinnischool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.Members;
import stubserver.StubServer;

/**
 * Shared test helpers: the server replacement with fresh data, a signed-in member, and waiting
 * until the app's network calls have come back to the main thread.
 */
public final class TestSupport {
    public static final String USER = "kim01";
    public static final String PASSWORD = "pass1234";

    private TestSupport() {
    }

    /** The server replacement, started once per JVM, with its seed data restored. */
    public static StubServer server() {
        StubServer server = StubServer.shared();
        server.reset();
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a session token for the member as a sign-in would. */
    public static void signIn(String userId) {
        String token = StubServer.shared().store().state(Members.class).tokenFor(userId);
        Preference.INSTANCE.setToken(context(), token);
        Preference.INSTANCE.setUserId(context(), userId);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Runs the main looper until no request is running and nothing is left to deliver. */
    public static void settle() {
        OkHttpClient client = (OkHttpClient) ((MyApplication) RuntimeEnvironment.getApplication()).getRetrofit().callFactory();
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
