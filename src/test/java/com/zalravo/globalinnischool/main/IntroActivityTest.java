/*
 * Starts the app through the manifest's launcher activity and checks which screen follows. The
 * Preference values that the intro reads are written before launching; with auto-login off it goes
 * straight to login, and with auto-login on it posts the stored ID and password to the stub
 * server. A refused auto-login shows the failure dialog, turns auto-login off, and moves to login
 * only after the dialog is confirmed.
 */
package com.zalravo.globalinnischool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Members;
import stubserver.StubServer;

/**
 * The start: the launcher activity of the manifest goes to the login screen, or with
 * auto-login on signs in with the stored ID and password and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private StubServer server;
    private Context context;

    /**
     * Fresh server and context per test, so stored preferences from one test do not reach the
     * next.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        context = TestSupport.context();
    }

    /**
     * Writes the three values an auto-login needs: the user ID, the password and the auto-login
     * flag.
     */
    private void storeAutoLogin(String password) {
        Preference.INSTANCE.setUserId(context, TestSupport.USER);
        Preference.INSTANCE.setPassword(context, password);
        Preference.INSTANCE.setAutoLogin(context, true);
    }

    /**
     * Nothing is stored, so the intro starts login and finishes without waiting on the server.
     */
    @Test
    public void launcherOpensTheLoginScreenWhenAutoLoginIsOff() {
        Activity intro = TestSupport.startLauncher();

        assertEquals(IntroActivity.class, intro.getClass());
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void autoLoginSignsInWithTheStoredIdAndOpensMain() {
        storeAutoLogin(TestSupport.PASSWORD);

        Activity intro = TestSupport.startLauncher();
        // The intro finishes only after the server answers the login, so the test waits for that
        // before reading the started screen.
        TestSupport.waitUntil(intro::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TestSupport.USER, server.store().lastRequest("POST", "/auth/login").json().get("userId").getAsString());
        String token = Preference.INSTANCE.getToken(context);
        // The stored token must resolve to the same member's session on the server.
        assertEquals(TestSupport.USER, server.store().state(Members.class).byToken(token).userId);
    }

    @Test
    public void refusedAutoLoginClearsItAndOpensLoginAfterTheDialog() {
        // A password that differs from the server's makes the stored auto-login fail.
        storeAutoLogin("changed-elsewhere");

        Activity intro = TestSupport.startLauncher();
        TestSupport.waitUntil(() -> TestSupport.dialogMessage() != null);

        assertEquals("The ID or password is incorrect. (failed attempts: 1)", TestSupport.dialogMessage());
        // Auto-login is already off while the dialog is still open, and the intro stays open until
        // the dialog is answered.
        assertFalse(Preference.INSTANCE.isAutoLogin(context));
        assertFalse(intro.isFinishing());

        // The dialog's positive button moves on to login and finishes the intro.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
