/*
 * Checks the main screen's Notice tab against a stub server: the fixed and full notice lists, pull
 * to refresh, a notice's detail, and the tabs' "new" marks. Each test gets a fresh server and
 * signed-in user from setUp. It then builds the screen through startMain and tapNoticeButton, or
 * through its own controller, and keeps it in main for the helpers. rows, requests and newMark
 * read the screen and the server's recorded requests. pullToRefresh drives the layout's refresh
 * listener directly. Results from the detail screen are handed back by hand, because Robolectric
 * records started activities but does not run them.
 */
package com.zalravo.globalinnischool.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Notifications;
import stubserver.Request;
import stubserver.StubServer;

/**
 * The main screen's notice page, "Notice" tab: the fixed notices above all notices, pull to
 * refresh, a notice's detail and what coming back from it refreshes, and the tabs' "new" marks.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {
    /**
     * Key of the signed-in member in the stub's Notifications state; the tests read and set that
     * member's notice and notification flags through it.
     */
    private static final long KIM = 1;
    private StubServer server;
    /**
     * Assigned by startMain, or directly by a test that builds its own controller; every view
     * lookup in the helpers goes through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    /** Starts the main screen and taps the bottom bar's notice button. */
    private void openNoticePage() {
        startMain();
        tapNoticeButton();
    }

    private void startMain() {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch would.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
    }

    private void tapNoticeButton() {
        main.findViewById(R.id.btn_noti).performClick();
        TestSupport.settle();
        // frames runs after settle, so view updates posted once the responses arrive are applied
        // before a test reads the tabs.
        frames();
    }

    private void showNoticeTab() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        frames();
    }

    private static void frames() {
        // The main looper is paused in Robolectric, so this advances its clock by 100 ms and runs
        // every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> rows(RecyclerView list) {
        // The list is given its frames first, so rows from a just-updated adapter exist; the
        // result holds only laid-out rows.
        frames();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    private int requests(String path) {
        // Counts requests to the path under any method; tests compare the count before and after
        // an action to find exactly one new load.
        int n = 0;
        for (Request r : server.store().requests()) if (r.path.equals(path)) n++;
        return n;
    }

    /** The label of a tab's "new" view, or null when the tab has none. */
    private String newMark(int tab) {
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        View custom = tabs.getTabAt(tab).getCustomView();
        // A tab with no custom view counts as unmarked; a tab with one must show iv_new, or the
        // assertion fails inside this helper.
        if (custom == null) return null;
        assertEquals(View.VISIBLE, custom.findViewById(R.id.iv_new).getVisibility());
        return ((TextView) custom.findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * A pull to refresh as the layout ends it: the spinner shows and its listener is told. (The drag
     * itself ends in a view animation, which Robolectric does not run.)
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        // The spinner is turned on before the listener runs, matching a real pull, so the test can
        // check that the load turns it off.
        swipe.setRefreshing(true);
        // mListener is a private field of SwipeRefreshLayout read by reflection; this helper
        // depends on that field's name.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
    }

    @Test
    public void listsTheFixedNoticesAboveAllNotices() {
        openNoticePage();
        showNoticeTab();

        RecyclerView important = main.findViewById(R.id.rv_important);
        RecyclerView all = main.findViewById(R.id.rv_all);
        assertEquals(List.of("Academy app update: offline class QR check-in",
                "New point policy from next month", "System maintenance on Sunday night"), rows(important));
        List<String> allRows = rows(all);
        assertEquals(13, allRows.size());
        assertEquals("Customer service award winners", allRows.get(0));
        String date = ((TextView) all.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // Only the shape is checked, a four-digit year and two-digit month and day joined by dots,
        // because the stub's dates are not fixed.
        assertTrue(date, date.matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        // The fixed notices are requested no later than the full list, going by the times the stub
        // recorded.
        assertTrue(server.store().lastRequest("GET", "/board/NOTICE/article/fix/list").time
                <= server.store().lastRequest("GET", "/board/NOTICE/article/list").time);
    }

    @Test
    public void pullToRefreshLoadsBothListsAgainWithoutDoublingThem() {
        openNoticePage();
        showNoticeTab();
        int before = requests("/board/NOTICE/article/list");

        // Three getParent calls climb from the list to its SwipeRefreshLayout, so any change to
        // the layout's nesting breaks this cast.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.rv_all).getParent().getParent().getParent();
        pullToRefresh(swipe);
        // The spinner is checked before settle, while the loads are still pending.
        assertTrue(swipe.isRefreshing());
        TestSupport.settle();

        // Exactly one new list request, with the counts staying at 3 and 13, shows that the reload
        // replaces the rows instead of appending them.
        assertEquals(before + 1, requests("/board/NOTICE/article/list"));
        assertEquals(3, rows(main.findViewById(R.id.rv_important)).size());
        assertEquals(13, rows(main.findViewById(R.id.rv_all)).size());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        openNoticePage();
        showNoticeTab();
        // An unknown token makes the refresh's requests fail against the stub; the spinner must
        // still stop.
        Preference.INSTANCE.setToken(main, "no-such-token");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.rv_all).getParent().getParent().getParent();
        pullToRefresh(swipe);
        TestSupport.settle();

        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aNoticeOpensItsDetailAndComingBackRefreshesTheNewMarks() {
        openNoticePage();
        // Before the detail is opened, tab 1 carries the "Notice" mark.
        assertEquals("Notice", newMark(1));
        showNoticeTab();

        ((RecyclerView) main.findViewById(R.id.rv_important)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is turned into a real detail activity here, since the tap only
        // recorded it.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        TestSupport.settle();
        frames();
        assertEquals("Notice", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Academy app update: offline class QR check-in",
                ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("Academy app update: offline class QR check-in.\n\nPlease read"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        RecyclerView images = detail.findViewById(R.id.rv_images);
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's content view holds a ViewPager as its first child, one page per image, so
        // one image gives a count of 1.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        // Opening the detail alone has cleared the NOTICE flag for the member.
        assertFalse(server.store().state(Notifications.class).get(KIM, Notifications.NOTICE));

        int before = requests("/membership/member/notifications");
        detail.findViewById(R.id.btn_left_action).performClick();
        assertTrue(detail.isFinishing());
        // The detail's finish does not reach main under Robolectric, so RESULT_CANCELED is
        // delivered by hand; main must then ask for notifications exactly once.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TestSupport.settle();
        assertEquals(before + 1, requests("/membership/member/notifications"));

        tapNoticeButton();
        // With the flag cleared and asked again, the Notice tab no longer has a custom view.
        assertNull(newMark(1));
    }

    @Test
    public void aRecreatedScreenStillLoadsTheNoticePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup();
        TestSupport.settle();
        // recreate builds a new MainActivity; main must point at it, because the old instance and
        // its views are destroyed.
        main = controller.recreate().get();
        TestSupport.settle();
        int before = requests("/board/NOTICE/article/list");

        tapNoticeButton();

        // Tapping the notice button on the recreated screen still sends one new list request.
        assertEquals(before + 1, requests("/board/NOTICE/article/list"));
        showNoticeTab();
        assertEquals(13, rows(main.findViewById(R.id.rv_all)).size());
    }

    @Test
    public void onlyTheTabWithSomethingNewIsMarked() {
        // Set once the start has settled, as its My updates list clears that flag; the main screen
        // then asks again, as it does on coming back from a notice.
        startMain();
        // Only the notification flag is set, so only My updates, tab 0, should be marked.
        server.store().state(Notifications.class).set(KIM, Notifications.NOTICE, false);
        server.store().state(Notifications.class).set(KIM, Notifications.NOTIFICATION, true);
        main.requestNotifications();
        TestSupport.settle();
        tapNoticeButton();

        assertEquals("My updates", newMark(0));
        assertNull(newMark(1));
    }
}
