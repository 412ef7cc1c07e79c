/*
 * Robolectric tests that drive the main screen's classroom page against a stub server and check
 * both what it asks the server and what it shows. setUp signs a user in, builds MainActivity and
 * keeps the LearnFragment's view in page, which every helper reads, so setUp must run first. Each
 * test taps, scrolls, searches or hands back a filter result, then waits with settle, assertRows
 * or answered until the request has been answered and the list has redrawn. It then compares the
 * query of the latest GET /learn/online with the rows, chips and counters on screen.
 */
package com.zalravo.globalinnischool.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Notifications;
import stubserver.Request;
import stubserver.StubServer;

/**
 * The main screen's classroom page: the course list, paged and
 * pulled to refresh, marked read; likes from a row; a home category's children as chips; the
 * page reselected.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnFragmentTest {
    /**
     * Key under which the stub server's Notifications state is read for the ONLINE flag after the
     * page marks courses read.
     */
    private static final long KIM = 1;
    private StubServer server;
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
        // If no LearnFragment is among the fragments, page stays null and every helper fails on
        // it; if several match, the last one wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LearnFragment) page = fragment.getView();
        }
    }

    /**
     * Used both to open the classroom page and, once it is shown, to reselect it, which resets its
     * search and filters.
     */
    private void tapClassroomButton() {
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.btn_study).performClick();
        settle();
    }

    /**
     * After TestSupport.settle, half a second of simulated time on the main looper lets delayed
     * main-thread work run as well, not only what is already due.
     */
    private static void settle() {
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the list's page to come back with that many rows in all. */
    private void assertRows(int rows) {
        // waitUntil throws an AssertionError on timeout; catching it and asserting again reports
        // the expected and actual row counts instead of a bare timeout.
        try {
            TestSupport.waitUntil(() -> list().getAdapter().getItemCount() == rows);
        } catch (AssertionError timedOut) {
            assertEquals(rows, list().getAdapter().getItemCount());
        }
        settle();
    }

    /** Waits until the server got that request, then until its answer reached the screen. */
    private void answered(String method, String path) {
        // Only checks that some request with that method and path exists, so a request already
        // made earlier in the test satisfies it at once.
        TestSupport.waitUntil(() -> server.store().lastRequest(method, path) != null);
        settle();
    }

    private RecyclerView list() {
        return page.findViewById(R.id.rv_leran_online);
    }

    /** The titles of every row, scrolling the list through them; the page that its end asks for is answered. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) out.add(text(rowAt(i), R.id.tv_title));
        // Reading the last row may start the next page's request; settling here lets its answer
        // land before the caller asserts.
        settle();
        return out;
    }

    private View rowAt(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list is scrolled and the looper idled first to bind that holder.
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of that course, scrolled into view. */
    private View row(String title) {
        // Returns the first row whose title matches, scrolling through the list in order; no match
        // ends in an AssertionError.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = rowAt(i);
            if (text(row, R.id.tv_title).equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(page, id);
    }

    private List<String> chips() {
        List<String> out = new ArrayList<>();
        RecyclerView chips = page.findViewById(R.id.rv_chips);
        // Counts laid-out children, not adapter items, so only chips that have been drawn are
        // listed.
        for (int i = 0; i < chips.getChildCount(); i++) out.add(text(chips.getChildAt(i), R.id.team_member_name));
        return out;
    }

    private Request lastList() {
        // Called after assertRows, so the query it returns belongs to the request whose answer
        // produced the rows being checked.
        return server.store().lastRequest("GET", "/learn/online");
    }

    private void search(String keyword) {
        // The field is opened first by the search button; the IME search action on the field is
        // what sends the query.
        page.findViewById(R.id.btn_search).performClick();
        EditText field = page.findViewById(R.id.edit_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void classroomListsPagesRefreshesMarksReadAndOpensACourse() {
        tapClassroomButton();

        // The first page holds 10 courses, asked for with the default sort RECENT_DEGREE.
        assertRows(10);
        assertEquals("1", lastList().query("page"));
        assertEquals("RECENT_DEGREE", lastList().query("sorting"));
        View first = row("Store Onboarding Basics");
        assertEquals("Store Operation > Display", text(first, R.id.tv_category));
        assertEquals(View.GONE, page.findViewById(R.id.tv_search_count).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_histoty).getVisibility());
        // the classroom page, made with the main screen, marked the new courses read
        assertTrue(server.store().lastRequest("PUT", "/learn/online/read") != null);
        assertFalse(server.store().state(Notifications.class).get(KIM, Notifications.ONLINE));

        // scrolling to the end asks for page 2
        list().scrollBy(0, 100000);
        // Page 2 adds 4 rows to the 10, so index 13 is the last course of the list.
        assertRows(14);
        assertEquals("2", lastList().query("page"));
        assertEquals("Stock Receiving", titles().get(13));

        // pull to refresh, from the top of the list, starts again from page 1
        rowAt(0);
        TestSupport.pullDown(list());
        assertRows(10);
        assertEquals("1", lastList().query("page"));

        row("Store Onboarding Basics").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LearnDetailActivity.class.getName(), started.getComponent().getClassName());
        // The "idx" extra carries the course id, 1 for this course, which the detail screen loads.
        assertEquals(1, started.getIntExtra("idx", 0));
    }

    @Test
    public void likeAndUnlikeACourseFromTheList() {
        tapClassroomButton();
        View row = row("Fragrance Families");
        assertEquals("0", text(row, R.id.tv_likes_count));

        row.findViewById(R.id.iv_like).performClick();
        answered("POST", "/learn/online/4/likes");
        // The row is looked up again after each answer, since the list may have rebound its views
        // and the old one could show another position.
        row = row("Fragrance Families");
        assertEquals("1", text(row, R.id.tv_likes_count));
        // getCreatedFromResId tells which drawable the like icon was set from: the pink icon while
        // liked, the plain one after unliking.
        assertEquals(R.drawable.like_pink_icon, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.iv_like).performClick();
        answered("DELETE", "/learn/online/4/likes");
        row = row("Fragrance Families");
        assertEquals("0", text(row, R.id.tv_likes_count));
        assertEquals(R.drawable.like_icon, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeCategoryShowsItsChildrenAsChipsThatNarrowTheList() {
        // The page asks /learn/online/category for the home category's children and filters the
        // list by them.
        main.moveToClassRoomwithFilter("Product Knowledge");
        assertRows(6);

        assertTrue(server.store().lastRequest("GET", "/learn/online/category") != null);
        assertEquals(List.of("Skincare", "Makeup", "Fragrance"), chips());
        assertEquals("Clear 3 Filters", text(R.id.tv_filter_count));
        // Category ids are each followed by a comma, so three children give "11,12,13," with a
        // trailing comma.
        assertEquals("11,12,13,", lastList().query("categories"));
        assertEquals("Search Results (6)", text(R.id.tv_search_count));

        // removing a chip asks again without it
        View makeup = TestSupport.viewWithText(page.findViewById(R.id.rv_chips), "Makeup");
        ((View) makeup.getParent()).findViewById(R.id.btn_del).performClick();
        // Dropping Makeup (12) leaves 11 and 13, and the list shrinks from 6 courses to 4.
        assertRows(4);
        assertEquals(List.of("Skincare", "Fragrance"), chips());
        assertEquals("Clear 2 Filters", text(R.id.tv_filter_count));
        assertEquals("11,13,", lastList().query("categories"));
        assertEquals(List.of("Skincare Fundamentals", "Fragrance Families", "Advanced Skincare Ingredients", "Perfume Layering"), titles());

        // "Clear 2 Filters" drops the category
        page.findViewById(R.id.tv_filter_count).performClick();
        assertRows(10);
        assertEquals(View.GONE, page.findViewById(R.id.ll_filter).getVisibility());
        // A null query means the parameter is left out of the request altogether, not sent empty.
        assertNull(lastList().query("categories"));
    }

    @Test
    public void reselectingTheClassroomDropsKeywordAndCategory() {
        // Customer Service's children (21 and 22) give 3 courses; the keyword then narrows them to
        // 1 while the categories stay in the request.
        main.moveToClassRoomwithFilter("Customer Service");
        assertRows(3);
        search("skills");
        assertRows(1);
        assertEquals("skills", lastList().query("name"));
        assertEquals("21,22,", lastList().query("categories"));
        assertEquals(List.of("Consultation Skills"), titles());
        assertEquals("Search Results (1)", text(R.id.tv_search_count));

        tapClassroomButton();
        assertRows(10);
        assertNull(lastList().query("name"));
        assertNull(lastList().query("categories"));
        assertEquals("", text(R.id.edit_search));
        assertEquals(View.GONE, page.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_normal_view).getVisibility());
    }

    @Test
    public void removedStatusChipAndClearedFiltersAskWithoutThem() {
        tapClassroomButton();
        page.findViewById(R.id.btn_filter).performClick();
        // The filter screen is started for a result; its answer carries the chosen FilterItems in
        // the "filters" extra with result code 256.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ArrayList<FilterItem> filters = new ArrayList<>(List.of(new FilterItem("sort", "Most likes", "POPULARITY", 0),
                new FilterItem("status", "Completed", "COMPLETION", 0), new FilterItem("category", "Skincare", "", 11)));
        shadowOf(main).receiveResult(started.intent, 256, new Intent().putParcelableArrayListExtra("filters", filters));
        assertRows(1);

        View completed = TestSupport.viewWithText(page.findViewById(R.id.rv_chips), "Completed");
        ((View) completed.getParent()).findViewById(R.id.btn_del).performClick();
        // Without the Completed status only sort and category remain, and 2 courses match instead
        // of 1.
        assertRows(2);
        assertNull(lastList().query("learningStatus"));

        page.findViewById(R.id.tv_filter_count).performClick();
        assertRows(10);
        // Clearing the filters returns the sort to the default RECENT_DEGREE that the first load
        // used, and learningStatus stays absent.
        assertEquals("RECENT_DEGREE", lastList().query("sorting"));
        assertNull(lastList().query("learningStatus"));
    }
}
