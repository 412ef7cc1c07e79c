/*
 * Checks the offline class screen against a stub server: the class list's paging, pull to reload,
 * app bar search and detail hand-off, and the history tab's expandable attendance rows. setUp
 * builds and resumes one screen per test and keeps its controller, which tearDown and the
 * recreation test both use. Two layout helpers matter. screen gives the list a 600 px window so
 * that scrolling reaches its end and loads the next page. titles, through
 * OfflineDetailActivityTest.texts, lays the list out at full height so that every item has a row
 * to read. Page 0 of the pager holds the class list and page 1 the member's history.
 */
package com.zalravo.globalinnischool.offline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.StubServer;

/**
 * The offline class screen as the menu opens it, with its class list (paged,
 * searched from the app bar, a row opening the detail) and the member's history.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {
    private StubServer server;
    /**
     * Kept so that tearDown can close the screen and a test can recreate it from the same
     * controller.
     */
    private ActivityController<OfflineActivity> controller;
    private OfflineActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        controller = Robolectric.buildActivity(OfflineActivity.class,
                new Intent(TestSupport.context(), OfflineActivity.class)).setup();
        activity = controller.get();
        TestSupport.settle();
    }

    /** The tabs' fragments are kept in static fields: the screen is closed as a user would leave it. */
    @After
    public void tearDown() {
        // Pause, stop and destroy run in the order a user leaving would cause, so that the
        // fragments held in static fields are torn down before the next test builds the screen
        // again.
        controller.pause().stop().destroy();
    }

    private static List<String> titles(RecyclerView list) {
        return OfflineDetailActivityTest.texts(list, R.id.tv_title);
    }

    /** Lays the list out in a phone screen's height, as the user sees it. */
    private static void screen(RecyclerView list) {
        // Exactly 1080 by 600 px, so only the rows that fit are laid out; scrolling then moves
        // through the list and can reach its last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void classListPagesSearchesAndOpensTheDetail() {
        RecyclerView list = activity.findViewById(R.id.rv_leran_offline);
        screen(list);
        // The adapter's item count does not depend on layout: 10 is one page of classes.
        assertEquals(10, list.getAdapter().getItemCount());
        // Newest first: the class whose posting opened last.
        assertEquals("Makeup Demonstration Skills", title(list.getChildAt(0)));
        assertEquals("1", server.store().lastRequest("GET", "/learn/offline").query("page"));

        // Scrolling to the end of the page loads the next one.
        list.scrollBy(0, 100000);
        TestSupport.settle();
        assertEquals("2", server.store().lastRequest("GET", "/learn/offline").query("page"));
        assertEquals(14, list.getAdapter().getItemCount());

        // Pulling down reloads from the first page.
        list.scrollToPosition(0);
        screen(list);
        TestSupport.pullDown(list);
        TestSupport.settle();
        assertEquals("1", server.store().lastRequest("GET", "/learn/offline").query("page"));
        screen(list);
        // Back to 10 items, so the reload replaced both pages instead of adding a third load to
        // them.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Makeup Demonstration Skills", title(list.getChildAt(0)));

        // Search from the app bar.
        activity.findViewById(R.id.btn_search).performClick();
        EditText search = activity.findViewById(R.id.edit_search);
        search.setText("Leadership");
        // onEditorAction with IME_ACTION_SEARCH delivers the keyboard's search key to the field's
        // action listener.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
        assertEquals("Leadership", server.store().lastRequest("GET", "/learn/offline").query("name"));
        assertEquals(List.of("Store Leadership Camp"), titles(list));
        assertEquals("Search Results (1)", ((TextView) activity.findViewById(R.id.tv_search_count)).getText().toString());

        // A row opens the detail; the detail's answer updates the row.
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OfflineDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // The single search result is class 7, so its row passes that id as "idx".
        assertEquals(7, started.intent.getIntExtra("idx", 0));
        OfflineDetailActivity detail = Robolectric.buildActivity(OfflineDetailActivity.class, started.intent).setup().get();
        TestSupport.settle();
        detail.findViewById(R.id.btn_right_action).performClick();
        TestSupport.settle();
        detail.findViewById(R.id.btn_left_action).performClick();
        // Robolectric does not pass results between activities, so the detail's result code and
        // intent are handed to the list by hand; the like tapped in the detail shows in the row as
        // 5.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("5", OfflineDetailActivityTest.texts(list, R.id.tv_likes_count).get(0));
    }

    @Test
    public void historyRowExpandsIntoItsAttendance() {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestSupport.settle();
        assertNotNull(server.store().lastRequest("GET", "/learn/offline/history"));
        RecyclerView history = activity.findViewById(R.id.rv_offline_history);
        assertEquals(List.of("Store Opening Routine Workshop", "Customer Service Role-Play", "Visual Merchandising Basics"),
                titles(history));

        View completed = history.getChildAt(2);
        // Only the completed entry, the third row, shows the medal; the first row hides it.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.iv_medal).getVisibility());
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.iv_medal).getVisibility());
        RecyclerView sessions = completed.findViewById(R.id.rv_history);
        // Each row's sessions stay hidden until its tv_expand is tapped.
        assertEquals(View.GONE, sessions.getVisibility());
        completed.findViewById(R.id.tv_expand).performClick();
        assertEquals(View.VISIBLE, sessions.getVisibility());
        assertEquals(List.of("Completed", "Early", "Completed"), OfflineDetailActivityTest.texts(sessions, R.id.tv_status));
        // The first entry has four sessions, and the last two have no status yet, so their text is
        // empty.
        assertEquals(List.of("Completed", "Tardy", "", ""),
                OfflineDetailActivityTest.texts(history.getChildAt(0).findViewById(R.id.rv_history), R.id.tv_status));

        // Rows bound to other entries, here by a search, show them collapsed.
        history.getChildAt(0).findViewById(R.id.tv_expand).performClick();
        activity.findViewById(R.id.btn_search).performClick();
        EditText search = activity.findViewById(R.id.edit_search);
        search.setText("Customer");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
        assertEquals(List.of("Customer Service Role-Play"), titles(history));
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.rv_history).getVisibility());
    }

    @Test
    public void historySearchOnARecreatedScreenShowsItsCount() {
        // The pager restores the tabs' fragments itself, and the search must reach those.
        activity = controller.recreate().get();
        TestSupport.settle();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestSupport.settle();
        RecyclerView history = activity.findViewById(R.id.rv_offline_history);
        // The count is found from the history list's own grandparent, so it is the history tab's
        // count and not the class list's.
        TextView count = ((View) history.getParent().getParent()).findViewById(R.id.tv_search_count);
        activity.findViewById(R.id.btn_search).performClick();
        EditText search = activity.findViewById(R.id.edit_search);
        search.setText("Customer");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
        assertEquals("Customer", server.store().lastRequest("GET", "/learn/offline/history").query("name"));
        assertEquals(List.of("Customer Service Role-Play"), titles(history));
        assertEquals("Search Results (1)", count.getText().toString());

        // A search without matches must not keep the earlier count.
        search.setText("Calligraphy");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
        assertEquals(List.of(), titles(history));
        // The count must show 0 rather than keep the 1 from the earlier search.
        assertEquals("Search Results (0)", count.getText().toString());
    }
}
