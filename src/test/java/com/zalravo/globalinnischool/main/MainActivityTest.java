/*
 * Opens the main screen for a signed-in member against the stub server and checks its startup
 * chain, its home page content and its navigation. Startup first passes the version check; only
 * then come the push token upload, the notification badge request and the daily popup, so a higher
 * latest version stops all three. The helpers find the home fragment's view, the last showing
 * dialog of a type, a bottom tab, and the current ViewPager page, which the tests read as 0 home,
 * 1 search, 2 classroom and 3 notices. Requests are checked through the server's recorded list,
 * sometimes by counting before and after an action.
 */
package com.zalravo.globalinnischool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.event.activity.EventActivity;
import com.zalravo.globalinnischool.main.view.MainFragment;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;
import com.zalravo.globalinnischool.ranking.MonthlyRankingActivity;
import com.zalravo.globalinnischool.survey.SurveyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MemberState;
import stubserver.StubServer;

/**
 * The main screen passes the version gate, then loads its badges, the daily popup
 * and the home dashboard; Back goes home, twice Back on home leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    /**
     * Each test signs in the default member first, so the main screen has a session for its
     * requests.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        // settle() is called after setup so that asserts see the screen after its startup requests
        // have been answered.
        TestSupport.settle();
        return activity;
    }

    /**
     * Looks among the attached fragments for the home page; fails the test if none is there.
     */
    private static View home(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) return fragment.getView();
        }
        throw new AssertionError("no home page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scans every dialog shown so far and keeps the last one of that type that is still showing,
     * so a dismissed earlier dialog does not count. Returns null when none matches.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) found = type.cast(dialog);
        }
        return found;
    }

    /**
     * Searched within the bottom navigation so the id resolves to the tab and not to a view of the
     * same id on a page.
     */
    private static View tab(MainActivity activity, int id) {
        return activity.findViewById(R.id.bottom_navigation).findViewById(id);
    }

    private static int page(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.main_viewPager)).getCurrentItem();
    }

    @Test
    public void mainScreenPassesTheVersionGateAndFillsTheHome() {
        MainActivity activity = open();

        // past the gate: the token upload, the badges and the daily popup
        assertNotNull(server.store().lastRequest("PUT", "/membership/member/push"));
        assertNotNull(server.store().lastRequest("GET", "/membership/member/notifications"));
        // The notification tab shows the badge drawable, so the badge answer reached the tab.
        assertEquals(R.drawable.bottom_navi_noti_event,
                shadowOf(((ImageView) tab(activity, R.id.btn_noti)).getDrawable()).getCreatedFromResId());
        assertNotNull(shown(MainPopupDialog.class));

        View home = home(activity);
        assertEquals("Hello, Minji", text(home, R.id.tv_name));
        assertEquals("Rank 2nd", text(home, R.id.tv_rank));
        assertEquals("Monthly 300P", text(home, R.id.tv_point));
        assertNotNull(TestSupport.viewWithText(home.findViewById(R.id.rv_new), "Store Onboarding Basics"));
        assertNotNull(TestSupport.viewWithText(home.findViewById(R.id.rv_classroom), "Product Knowledge"));
        assertEquals("Brand history quiz", text(((RecyclerView) home.findViewById(R.id.rv_event)).getChildAt(0), R.id.tv_body));
        RecyclerView ranking = home.findViewById(R.id.rv_monthly_ranking);
        // The stub ranking has three rows and the first is shown with a two-digit index, "01".
        assertEquals(3, ranking.getChildCount());
        assertEquals("01", text(ranking.getChildAt(0), R.id.tv_idx));
        assertEquals("Jun Lee", text(ranking.getChildAt(0), R.id.tv_name));
        RecyclerView notice = home.findViewById(R.id.rv_notice);
        // One notice row only, taken from the stub server's data.
        assertEquals(1, notice.getChildCount());
        assertEquals("Customer service award winners", text(notice.getChildAt(0), R.id.tv_body));
    }

    @Test
    public void olderAppIsGatedByTheVersionPopup() {
        // A latest version above the app's own makes the version popup block startup.
        server.store().state(MemberState.class).setLatestVersion("9.0.0");
        MainActivity activity = open();

        Dialog popup = shown(VersionPopup.class);
        assertNotNull(popup);
        // Neither the badge request nor the popup request is made while the gate is up.
        assertNull(server.store().lastRequest("GET", "/membership/member/notifications"));
        assertNull(server.store().lastRequest("GET", "/popup"));

        popup.findViewById(R.id.btn_update).performClick();
        // Update opens the store page for this package; exit finishes the screen.
        assertEquals("market://details?id=com.zalravo.globalinnischool",
                shadowOf(activity).getNextStartedActivity().getDataString());
        popup.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyPopupTapRoutesItsLinkAndDontShowTodayKeepsItAway() {
        MainActivity activity = open();
        Dialog popup = shown(MainPopupDialog.class);

        // Ticking the box before tapping the image stores "don't show today" as the popup closes.
        popup.findViewById(R.id.check_dontshow).performClick();
        // The popup's link routes to the survey screen and the tap dismisses the popup.
        popup.findViewById(R.id.img_image).performClick();
        assertEquals(SurveyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup.isShowing());

        // Only requests made after this count are examined, so the first screen's /popup request
        // is ignored; a second main screen must not ask for the popup again.
        int requestsBefore = server.store().requests().size();
        open();
        assertNull(server.store().requests().subList(requestsBefore, server.store().requests().size()).stream()
                .filter(r -> r.path.equals("/popup")).findFirst().orElse(null));
    }

    @Test
    public void classroomTileOpensTheClassroomFilteredByIt() {
        MainActivity activity = open();

        // The click is sent to the text view's parent, the row that holds the tile's listener.
        View tile = TestSupport.viewWithText(home(activity).findViewById(R.id.rv_classroom), "Product Knowledge");
        ((View) tile.getParent()).performClick();
        TestSupport.settle();

        assertEquals(2, page(activity));
        assertNotNull(server.store().lastRequest("GET", "/learn/online/category"));
        // The classroom list request carries a non-empty categories parameter, the tile's filter.
        assertFalse(server.store().lastRequest("GET", "/learn/online").query("categories", "").isEmpty());
    }

    @Test
    public void backGoesHomeAndTwiceBackOnHomeLeaves() {
        MainActivity activity = open();
        // The search tab moves the pager to page 1.
        tab(activity, R.id.btn_search).performClick();
        assertEquals(1, page(activity));

        // Back from another page returns home without leaving.
        activity.onBackPressed();
        assertEquals(0, page(activity));
        assertFalse(activity.isFinishing());
        // The first Back on home does not finish; the second one in a row does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreLinksAndRowsOpenTheirScreensAndReselectingHomeReloads() {
        MainActivity activity = open();
        View home = home(activity);

        // Each "more" link and row is clicked in turn and its started intent consumed before the
        // next, so every assert reads the intent of its own click.
        home.findViewById(R.id.view_event).findViewById(R.id.tv_more).performClick();
        assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.view_monthly_ranking).findViewById(R.id.tv_more).performClick();
        assertEquals(MonthlyRankingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((RecyclerView) home.findViewById(R.id.rv_monthly_ranking)).getChildAt(2).performClick();
        assertEquals(MonthlyRankingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((RecyclerView) home.findViewById(R.id.rv_notice)).getChildAt(0).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The notice row passes its notice id, 13 in the stub data, as the "id" extra.
        assertEquals(13, notice.getIntExtra("id", 0));
        home.findViewById(R.id.view_notice).findViewById(R.id.tv_more).performClick();
        // The notices "more" link switches to page 3 instead of starting a screen.
        assertEquals(3, page(activity));

        TestSupport.settle();
        // Counts the main image requests before reselecting home; reselecting must make exactly
        // one more.
        long imageRequests = server.store().requests().stream().filter(r -> r.path.equals("/app/main/image")).count();
        tab(activity, R.id.btn_home).performClick();
        TestSupport.settle();
        assertEquals(0, page(activity));
        assertEquals(imageRequests + 1, server.store().requests().stream().filter(r -> r.path.equals("/app/main/image")).count());
    }
}
