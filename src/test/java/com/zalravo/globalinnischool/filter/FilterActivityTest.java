/*
 * Exercises the filter screen both on its own and as started for a result from the classroom tab
 * of the main screen. choose climbs from an option group's title to that group's row, opens the
 * row's option list if it is hidden, and clicks the check box next to the option's label; checked
 * reads that box back. Done returns result code 256 with the choice, which the classroom turns
 * into chips, a Clear count and query parameters on its next /learn/online request. Refresh
 * reloads all three option lists and resets the count to zero, and close returns
 * FilterActivity.FilterActivityId with no data.
 */
package com.zalravo.globalinnischool.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.learn.LearnFragment;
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
 * The filter screen lists sort, learning status and categories; the choice counts,
 * comes back as chips on the classroom and narrows its list; refresh drops it, close answers 257.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Kept so the tests can read the recorded requests, both their count per path and their
        // query values.
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    private static FilterActivity open(Intent intent) {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        settle();
        return filter;
    }

    /**
     * After TestSupport.settle, the main looper also runs half a second ahead, so posts delayed by
     * up to 500 ms have run before the next view lookup.
     */
    private static void settle() {
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the group with that title (unless open) and taps the check box of that option. */
    private static void choose(FilterActivity filter, int group, String title, String option) {
        View item = TestSupport.viewWithText(filter.findViewById(group), title);
        while (item.getParent() != filter.findViewById(group)) item = (View) item.getParent();
        RecyclerView options = item.findViewById(R.id.rv_sub_filter);
        // The row is clicked only while its options are hidden, so a group that is already open is
        // left as it is before the option is looked up.
        if (options.getVisibility() != View.VISIBLE) {
            item.performClick();
            settle();
        }
        View label = TestSupport.viewWithText(options, option);
        ((View) label.getParent()).findViewById(R.id.cv_select).performClick();
        settle();
    }

    private static boolean checked(FilterActivity filter, int group, String option) {
        View label = TestSupport.viewWithText(filter.findViewById(group).findViewById(R.id.rv_sub_filter), option);
        return ((CheckBox) ((View) label.getParent()).findViewById(R.id.cv_select)).isChecked();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts every recorded request whose path matches exactly, whatever its method or query
     * string.
     */
    private int requests(String path) {
        int n = 0;
        for (Request r : server.store().requests()) if (r.path.equals(path)) n++;
        return n;
    }

    @Test
    public void chosenFiltersComeBackAsChipsThatNarrowTheClassroom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
        // The study button of the bottom navigation shows the classroom page, whose fragment is
        // then found among the main screen's fragments to reach its filter button.
        main.findViewById(R.id.bottom_navigation).findViewById(R.id.btn_study).performClick();
        settle();
        View page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LearnFragment) page = fragment.getView();
        }
        page.findViewById(R.id.btn_filter).performClick();
        // The filter is started for a result, so the test later replays its finish into the main
        // screen with receiveResult rather than relying on a real return.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), started.intent.getComponent().getClassName());

        FilterActivity filter = open(started.intent);
        assertEquals("FILTER", text(filter.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(TestSupport.viewWithText(filter.findViewById(R.id.rv_filter2), "Course status") != null);
        assertTrue(TestSupport.viewWithText(filter.findViewById(R.id.rv_filter3), "Store Operation") != null);
        // The done bar stays hidden until a first option is chosen, and then the refresh action
        // appears with it.
        assertEquals(View.GONE, filter.findViewById(R.id.rl_done).getVisibility());

        choose(filter, R.id.rv_filter1, "Latest", "Most likes");
        // Each chosen option adds one to the count: 1 Filter here, then 3 Filters after a status
        // and a category. The label is plural for any count but one, as 0 Filters after a refresh
        // shows.
        assertEquals("1 Filter", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rl_done).getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.btn_right_action).getVisibility());
        choose(filter, R.id.rv_filter2, "Course status", "Completed");
        choose(filter, R.id.rv_filter3, "Product Knowledge", "Skincare");
        assertEquals("3 Filters", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));

        filter.findViewById(R.id.btn_done).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(256, shadowOf(filter).getResultCode());
        // Passing the filter's own result code and data stands in for onActivityResult; the
        // classroom then reloads its list, and the wait lasts until only one course is left.
        shadowOf(main).receiveResult(started.intent, 256, shadowOf(filter).getResultIntent());
        RecyclerView list = page.findViewById(R.id.rv_leran_online);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        settle();

        RecyclerView chips = page.findViewById(R.id.rv_chips);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) shown.add(text(chips.getChildAt(i), R.id.team_member_name));
        assertEquals(List.of("Most likes", "Completed", "Skincare"), shown);
        assertEquals("Clear 3 Filters", text(page, R.id.tv_filter_count));
        Request asked = server.store().lastRequest("GET", "/learn/online");
        // The three choices map to query values: Most likes becomes POPULARITY, Completed becomes
        // COMPLETION, and the Skincare choice is sent in categories as a comma-terminated list,
        // here 11 followed by a comma.
        assertEquals("POPULARITY", asked.query("sorting"));
        assertEquals("COMPLETION", asked.query("learningStatus"));
        assertEquals("11,", asked.query("categories"));
        assertEquals("Skincare Fundamentals", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("Search Results (1)", text(page, R.id.tv_search_count));
    }

    @Test
    public void oneSortAtATimeRefreshDropsTheChoiceAndCloseAnswers257() {
        FilterActivity filter = open(new Intent(TestSupport.context(), FilterActivity.class));

        choose(filter, R.id.rv_filter1, "Latest", "Latest");
        // Sort options are exclusive: choosing Most likes unchecks Latest, so the count stays at
        // 1.
        choose(filter, R.id.rv_filter1, "Latest", "Most likes");
        assertFalse(checked(filter, R.id.rv_filter1, "Latest"));
        assertEquals("1 Filter", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));
        choose(filter, R.id.rv_filter3, "Customer Service", "Greeting");
        choose(filter, R.id.rv_filter3, "Customer Service", "Consultation");
        // Two options from one category group count separately, which brings the total to 3.
        assertEquals("3 Filters", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));

        filter.findViewById(R.id.btn_right_action).performClick();
        settle();
        // Each option list is requested twice, once when the screen opened and once by the
        // refresh, which rebuilds the groups from the server and clears every choice.
        assertEquals(2, requests("/filter/sort"));
        assertEquals(2, requests("/filter/learning/status"));
        assertEquals(2, requests("/learn/online/category"));
        assertEquals("0 Filters", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));
        assertEquals(View.GONE, filter.findViewById(R.id.rl_done).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.btn_right_action).getVisibility());

        filter.findViewById(R.id.btn_left_action).performClick();
        assertTrue(filter.isFinishing());
        // Close finishes with FilterActivityId and no result Intent, a code that differs from the
        // 256 that done returns.
        assertEquals(FilterActivity.FilterActivityId, shadowOf(filter).getResultCode());
        assertNull(shadowOf(filter).getResultIntent());
    }

    @Test
    public void twoCategoryRowsOpenTogether() {
        FilterActivity filter = open(new Intent(TestSupport.context(), FilterActivity.class));

        // A choice in a second category row keeps the first row's choice, so both are counted.
        choose(filter, R.id.rv_filter3, "Product Knowledge", "Skincare");
        choose(filter, R.id.rv_filter3, "Customer Service", "Greeting");
        assertEquals("2 Filters", text(filter.getWindow().getDecorView(), R.id.tv_select_filter));
    }
}
