/*
 * Drives the search page inside MainActivity. setUp finds the SearchFragment among the host's
 * fragments and selects it from the bottom navigation. Each test then types keywords, taps history
 * rows or sends filter results back, and checks both the views and the requests the server
 * recorded. Counters over the server's request log show when a change of filters asks for nothing
 * new. The page, the server and Preference carry state from one step to the next, so the steps
 * within each test depend on their order.
 */
package com.zalravo.globalinnischool.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.filter.FilterActivity;
import com.zalravo.globalinnischool.filter.model.FilterItem;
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

import stubserver.Request;
import stubserver.StubServer;

/**
 * The main screen's search page keeps the keyword history, searches the online courses
 * by name and shows the result count; with no keyword and no category it asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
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
        // If no SearchFragment is attached, page stays null and every later helper fails on it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment) page = fragment.getView();
        }
        // Selecting the page is what brings up the keyword history that the tests read first.
        tapSearchButton();
    }

    private void tapSearchButton() {
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.btn_search).performClick();
        settle();
    }

    private static void settle() {
        TestSupport.settle();
        // Also advances the main looper clock by 500 ms, so tasks the page posts with a delay of
        // up to that long run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView list() {
        return page.findViewById(R.id.rv_leran_online);
    }

    /** Waits for the list's page to come back with that many rows. */
    private void assertRows(int rows) {
        try {
            // If waitUntil gives up with an AssertionError, assertEquals repeats the check so the
            // failure reports the expected and actual row counts.
            TestSupport.waitUntil(() -> list().getAdapter().getItemCount() == rows);
        } catch (AssertionError timedOut) {
            assertEquals(rows, list().getAdapter().getItemCount());
        }
        // Settling after the rows arrive lets the list lay them out before texts() reads its
        // children.
        settle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only attached child views are read, so rows that are not laid out are left out of the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<String> history() {
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_histoty).getVisibility());
        return texts(page.findViewById(R.id.rv_keyword), R.id.tv_keyword);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int listRequests() {
        int n = 0;
        for (Request r : server.store().requests()) if (r.path.equals("/learn/online")) n++;
        return n;
    }

    private int firstPagesAskedFor(String name) {
        int n = 0;
        for (Request r : server.store().requests()) {
            // Only first pages with exactly this name count, so loading further pages leaves the
            // number unchanged.
            if (r.path.equals("/learn/online") && "1".equals(r.query("page")) && name.equals(r.query("name"))) n++;
        }
        return n;
    }

    /** Taps the filter button and answers it as the filter screen's Done would, with these filters. */
    private void filterWith(FilterItem... items) {
        page.findViewById(R.id.btn_filter).performClick();
        // The filter screen's start is read from the host activity's shadow. The result goes back
        // through it with code 256 and the chosen filters under "filters".
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<FilterItem> filters = new ArrayList<>(List.of(items));
        shadowOf(main).receiveResult(started.intent, 256, new Intent().putParcelableArrayListExtra("filters", filters));
        settle();
    }

    @Test
    public void searchKeepsTheKeywordHistoryAndShowsTheResultCount() {
        // With nothing kept, the history shows a single placeholder row and its delete button is
        // hidden.
        assertEquals(List.of("No recent searches"), history());
        assertEquals(View.GONE, page.findViewById(R.id.ben_del).getVisibility());

        EditText field = page.findViewById(R.id.edit_search);
        field.setText("skincare");
        // Sends the keyboard's search action, which starts the search with the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertRows(2);
        assertEquals("skincare", server.store().lastRequest("GET", "/learn/online").query("name"));
        assertEquals(List.of("Skincare Fundamentals", "Advanced Skincare Ingredients"), texts(list(), R.id.tv_title));
        assertEquals("Search Results (2)", text(R.id.tv_search_count));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_histoty).getVisibility());
        // The searched keyword is kept in Preference as the history.
        assertEquals(List.of("skincare"), Preference.INSTANCE.getSearchKeyword(TestSupport.context()));

        // the page reselected shows the history again; a kept keyword searches again, once in the history
        tapSearchButton();
        assertEquals("", text(R.id.edit_search));
        assertEquals(List.of("skincare"), history());
        ((View) TestSupport.viewWithText(page.findViewById(R.id.rv_keyword), "skincare").getParent()).performClick();
        assertRows(2);
        // Two first-page requests are expected: one from the typed search and one from tapping the
        // kept keyword.
        assertEquals(2, firstPagesAskedFor("skincare"));
        assertEquals("skincare", text(R.id.edit_search));
        // Searching a kept keyword again does not add a second entry.
        assertEquals(List.of("skincare"), Preference.INSTANCE.getSearchKeyword(TestSupport.context()));

        // x removes a kept keyword
        tapSearchButton();
        // findViewById returns the first ben_del in the page, which is the delete button of the
        // first history row.
        page.findViewById(R.id.ben_del).performClick();
        settle();
        assertEquals(List.of(), Preference.INSTANCE.getSearchKeyword(TestSupport.context()));
        assertEquals(List.of("No recent searches"), history());

        // x on each of two kept keywords leaves the placeholder row, which selects nothing
        for (String keyword : List.of("toner", "serum")) {
            field.setText(keyword);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
        }
        tapSearchButton();
        // Kept keywords show in the order they were searched.
        assertEquals(List.of("toner", "serum"), history());
        // Once the first row is deleted, the next lookup finds the remaining row's button, so two
        // clicks empty the history.
        page.findViewById(R.id.ben_del).performClick();
        settle();
        page.findViewById(R.id.ben_del).performClick();
        settle();
        ((View) TestSupport.viewWithText(page.findViewById(R.id.rv_keyword), "No recent searches").getParent()).performClick();
        settle();
        assertEquals(List.of("No recent searches"), history());
    }

    @Test
    public void noKeywordAndNoCategoryAsksNothing() {
        int before = listRequests();
        // Pulling down to refresh with no keyword and no filters sends no list request.
        TestSupport.pullDown(list());
        settle();
        assertEquals(before, listRequests());

        // a learning status alone shows its chip but asks nothing
        filterWith(new FilterItem("status", "Completed", "COMPLETION", 0));
        // The status filter alone shows as one chip and counts as one filter. The list request
        // count stays the same and the history stays visible.
        assertEquals("Clear 1 Filters", text(R.id.tv_filter_count));
        assertEquals(before, listRequests());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_histoty).getVisibility());

        // with a category it asks, and removing that chip leaves nothing to ask with
        filterWith(new FilterItem("status", "Completed", "COMPLETION", 0), new FilterItem("category", "Skincare", "", 11));
        assertRows(1);
        Request withCategory = server.store().lastRequest("GET", "/learn/online");
        // Category ids are sent each followed by a comma, so the single id 11 goes as "11,".
        assertEquals("11,", withCategory.query("categories"));
        assertEquals("COMPLETION", withCategory.query("learningStatus"));
        assertEquals("Search Results (1)", text(R.id.tv_search_count));
        int asked = listRequests();

        RecyclerView chips = page.findViewById(R.id.rv_chips);
        ((View) TestSupport.viewWithText(chips, "Skincare").getParent()).findViewById(R.id.btn_del).performClick();
        // Removing the category chip clears the list to zero rows without a new request, as the
        // unchanged count below shows. Only the status chip remains.
        assertRows(0);
        assertEquals("Clear 1 Filters", text(R.id.tv_filter_count));
        assertEquals(List.of("Completed"), texts(chips, R.id.team_member_name));
        assertEquals(asked, listRequests());
        assertTrue(page.findViewById(R.id.view_histoty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newFiltersWithoutAStatusAskWithoutIt() {
        filterWith(new FilterItem("status", "Completed", "COMPLETION", 0), new FilterItem("category", "Skincare", "", 11));
        assertRows(1);
        // Sending a new filter set replaces the old one, so the status from the previous set is no
        // longer sent.
        filterWith(new FilterItem("category", "Skincare", "", 11));
        assertRows(2);
        assertNull(server.store().lastRequest("GET", "/learn/online").query("learningStatus"));
    }
}
