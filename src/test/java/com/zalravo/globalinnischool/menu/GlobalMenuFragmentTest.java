/*
 * Opens the main screen for a given member, switches to the menu page and checks what it shows and
 * does. openMenu() signs the member in, builds and settles the main screen, then taps the menu
 * tab; row() walks the menu list position by position so that each row is bound before it is
 * searched for by title. The tests cover the header, a row opening its screen, rows shown only for
 * members with the field coaching permissions, and logout, which ends the server session, clears
 * the stored token and auto-login, and leaves the next launch on the login screen.
 */
package com.zalravo.globalinnischool.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.login.LoginActivity;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.point.PointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Members;
import stubserver.StubServer;

/**
 * The menu page shows the member, opens each row's screen, shows the field
 * coaching rows by permission, and logs out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalMenuFragmentTest {
    private StubServer server;
    private Context context;

    /**
     * Fresh server and context per test, so sessions and preferences do not carry over.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        context = TestSupport.context();
    }

    /** The main screen of that member, on its menu page. */
    private MainActivity openMenu(String userId) {
        // The member is signed in before the screen is built, so the screen loads that member's
        // data.
        TestSupport.signIn(userId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        TestSupport.settle();
        // The menu tab is clicked only after the first settle, once startup has finished.
        activity.findViewById(R.id.bottom_navigation).findViewById(R.id.btn_menu).performClick();
        TestSupport.settle();
        return activity;
    }

    /**
     * Finds the menu page among the attached fragments; fails the test if it is missing.
     */
    private static View menu(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GlobalMenuFragment) return fragment.getView();
        }
        throw new AssertionError("no menu page");
    }

    /** The menu row showing that title, scrolled into view; null if the menu has none. */
    private static View row(MainActivity activity, String title) {
        // RecyclerView binds only the rows near the screen, so each position is scrolled to and
        // the looper idled to lay it out before the title is searched. The parent of the matching
        // text is returned as the clickable row; null after the last position means the menu has
        // no such row.
        RecyclerView list = menu(activity).findViewById(R.id.menu);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View text = TestSupport.viewWithText(list, title);
            if (text != null) return (View) text.getParent();
        }
        return null;
    }

    @Test
    public void headerShowsTheMemberAndARowOpensItsScreen() {
        MainActivity activity = openMenu(TestSupport.USER);

        // The menu is page 4 of the main ViewPager.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_viewPager)).getCurrentItem());
        View menu = menu(activity);
        assertEquals("Minji", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
        // Last access shows the day of this session's login time on the server, formatted
        // yyyy.MM.dd.
        long login = server.store().state(Members.class).session(Preference.INSTANCE.getToken(context)).loginTime;
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(login)),
                ((TextView) menu.findViewById(R.id.tv_last_access)).getText().toString());

        row(activity, "Points").performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldCoachingRowsShowOnlyWithTheirPermissions() {
        // The default member has both field coaching permissions, so both rows appear and the
        // write row opens the report page in the web view.
        MainActivity granted = openMenu(TestSupport.USER);
        assertNotNull(row(granted, "Field coaching reports"));
        row(granted, "Write a field coaching report").performClick();
        assertEquals("http://portal.example/m/report.html#/list", shadowOf(granted).getNextStartedActivity().getStringExtra("WEBVIEW_URL"));

        // This member lacks the permissions: both rows are missing while an ordinary row is still
        // there, which shows the list itself did load.
        MainActivity refused = openMenu("lee02");
        assertNull(row(refused, "Field coaching reports"));
        assertNull(row(refused, "Write a field coaching report"));
        assertNotNull(row(refused, "Notices"));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsTheLoginScreen() {
        // Password and auto-login are stored first so the test can show that logout clears
        // auto-login.
        Preference.INSTANCE.setPassword(context, TestSupport.PASSWORD);
        Preference.INSTANCE.setAutoLogin(context, true);
        MainActivity activity = openMenu(TestSupport.USER);
        String token = Preference.INSTANCE.getToken(context);

        // Logout first asks for confirmation; only the positive button goes on.
        row(activity, "Log out").performClick();
        assertEquals("Do you want to log out?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The screen finishes only after the server answers the logout call.
        TestSupport.waitUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login opens with CLEAR_TASK, so no earlier screen stays behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNotNull(server.store().lastRequest("PUT", "/auth/logout"));
        // The old token no longer maps to a session, and the app's stored token is gone.
        assertNull(server.store().state(Members.class).byToken(token));
        assertNull(Preference.INSTANCE.getToken(context));
        assertFalse(Preference.INSTANCE.isAutoLogin(context));

        // The request count before launching shows the next start reaches login without any server
        // call.
        int requests = server.store().requests().size();
        Activity start = TestSupport.startLauncher();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(requests, server.store().requests().size());
    }
}
