/*
 * Drives the login screen with Robolectric against the stub server and checks where each answer to
 * POST auth/login leads. Each test builds a fresh screen with open(), fills and submits it through
 * signIn(), and reads the started intent, the stored Preference values and the requests the server
 * recorded. Sign-in is asynchronous, so tests that expect a server answer wait for the next
 * started activity or dialog before asserting, while local checks and the find-password button act
 * synchronously.
 */
package com.zalravo.globalinnischool.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.regist.activity.RegistActivity;
import com.zalravo.globalinnischool.regist.view.RegistFragment1;
import com.zalravo.globalinnischool.regist.view.RegistFragment2;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Members;
import stubserver.StubServer;

/**
 * The login screen signs in through POST auth/login and goes on to the main
 * screen, the join page or the password page; the find-password button opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Reached in the tests through its store, which records each request and holds the member
     * sessions.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        // Taken fresh before each test, so every test starts from the server's and the app's first
        // state.
        server = TestSupport.server();
        context = TestSupport.context();
    }

    private LoginActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners are ready to click.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
    }

    /**
     * Fills the ID and password fields before clicking login, because the click reads them. A
     * checkbox is clicked only when its flag is true; on a freshly opened screen that one click
     * turns it on.
     */
    private void signIn(LoginActivity activity, String id, String password, boolean saveId, boolean autoLogin) {
        ((EditText) activity.findViewById(R.id.edit_id)).setText(id);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        if (saveId) activity.findViewById(R.id.cb_save_id).performClick();
        if (autoLogin) activity.findViewById(R.id.cb_auto_login).performClick();
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Waits with peek, which leaves the intent in place, then takes it with
     * getNextStartedActivity, which consumes it. The wait is needed because the screen starts the
     * next activity only after the server answers.
     */
    private Intent nextStarted(LoginActivity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Both boxes are ticked here, so the test can check that auto-login and the password were
     * stored along with the session.
     */
    @Test
    public void signInStoresTheSessionAndChoicesAndOpensMain() {
        LoginActivity activity = open();
        signIn(activity, TestSupport.USER, TestSupport.PASSWORD, true, true);

        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The login body carries a device object whose type must be "ANDROID".
        assertEquals("ANDROID", server.store().lastRequest("POST", "/auth/login").json()
                .getAsJsonObject("device").get("type").getAsString());
        // The stored token must map to a live session of the same member on the server.
        String token = Preference.INSTANCE.getToken(context);
        assertEquals(TestSupport.USER, server.store().state(Members.class).byToken(token).userId);
        assertTrue(Preference.INSTANCE.isAutoLogin(context));
        assertEquals(TestSupport.PASSWORD, Preference.INSTANCE.getPassword(context));

        // "save ID": the next login screen shows the ID
        assertEquals(TestSupport.USER, ((EditText) open().findViewById(R.id.edit_id)).getText().toString());
    }

    /**
     * Empty ID is refused on the device: a toast, no login request recorded, and the screen stays
     * open.
     */
    @Test
    public void emptyIdAsksForTheIdAndSendsNothing() {
        LoginActivity activity = open();
        signIn(activity, "", TestSupport.PASSWORD, false, false);

        assertEquals("Please enter your ID.", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().lastRequest("POST", "/auth/login"));
        assertFalse(activity.isFinishing());
    }

    /**
     * The second attempt waits for a message ending in "2)" rather than for any dialog, because
     * the first attempt's dialog already has a message and the plain wait would return at once.
     * The server counts failures: after two wrong passwords the message shows 2.
     */
    @Test
    public void wrongPasswordShowsTheFailureCount() {
        LoginActivity activity = open();
        signIn(activity, TestSupport.USER, "wrong", false, false);
        TestSupport.waitUntil(() -> TestSupport.dialogMessage() != null);
        signIn(activity, TestSupport.USER, "wrong", false, false);
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().endsWith("2)"));

        assertEquals("The ID or password is incorrect. (failed attempts: 2)", TestSupport.dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login stores no token and starts no other screen.
        assertNull(Preference.INSTANCE.getToken(context));
        assertFalse(activity.isFinishing());
    }

    /**
     * This stub member has not agreed to the terms, so login leads to the join page at its first
     * step instead of the main screen.
     */
    @Test
    public void termsNotAgreedOpensTheJoinPage() {
        LoginActivity activity = open();
        signIn(activity, "choi04", "pass0004", false, false);

        Intent next = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppEnumType.WebViewType.JOIN, next.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://school.example/m/join.html#/1", next.getStringExtra("WEBVIEW_URL"));
        // The user ID is stored even though the login stops at the join page.
        assertEquals("choi04", Preference.INSTANCE.getUserId(context));
    }

    /**
     * This stub member must change the password; the password page opens and the login screen
     * stays open beneath it.
     */
    @Test
    public void passwordChangeRequestOpensThePasswordPage() {
        LoginActivity activity = open();
        signIn(activity, "park03", "temp0000", false, false);

        Intent next = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppEnumType.WebViewType.PASSWORD, next.getSerializableExtra("WEBVIEW_TYPE"));
        assertEquals("http://school.example/m/member.html#/password", next.getStringExtra("WEBVIEW_URL"));
        assertFalse(activity.isFinishing());
    }

    /**
     * The button is found by its visible text. It starts its page with no server call, so the
     * intent is read without waiting.
     */
    @Test
    public void findPasswordButtonOpensItsPage() {
        LoginActivity activity = open();
        TestSupport.viewWithText(activity.getWindow().getDecorView(), "Forgot password").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://school.example/m/find.html#/password", next.getStringExtra("WEBVIEW_URL"));
        // The title is passed as a string resource id, not as text.
        assertEquals(R.string.forgot_password, next.getIntExtra("WEBVIEW_TITLE", 0));
    }

    /**
     * Opens both screens directly to check they are declared in the manifest and inflate.
     */
    @Test
    public void findPasswordAndRegistrationScreensAreDeclaredAndOpen() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(context, FindPasswordActivity.class)).setup().get();
        assertEquals("Forgot password", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                new Intent(context, RegistActivity.class)).setup().get();
        // Registration starts on the first step.
        assertTrue(regist.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof RegistFragment1);
        regist.findViewById(R.id.btn_next).performClick();
        // Idling the main looper lets the fragment transaction posted by the click run before the
        // second step is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(regist.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof RegistFragment2);
        // Next on the second step finishes the registration screen.
        regist.findViewById(R.id.btn_next).performClick();
        assertTrue(regist.isFinishing());
    }
}
