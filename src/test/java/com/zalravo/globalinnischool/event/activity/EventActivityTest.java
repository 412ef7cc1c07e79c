/*
 * Opens the event screen for a signed-in member and checks both tabs' lists against the stub
 * server's boards, then checks that tapping a row starts the detail screen with the article's idx
 * and board identifier. The list helper finds the tab's fragment among those the activity holds
 * and lays out its RecyclerView by hand, because rows exist as child views only after a layout.
 * The texts helper then reads one TextView from each laid-out row, in order.
 */
package com.zalravo.globalinnischool.event.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.event.view.EventsFragment;
import com.zalravo.globalinnischool.event.view.WinnersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The event screen as the menu opens it, with its Events and Winners tabs, each row
 * opening the article's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
    private EventActivity activity;

    @Before
    public void setUp() {
        // The server and the sign-in come before the activity is built, so that any requests made
        // while the activity sets up reach the stub server as the signed-in member.
        TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        activity = Robolectric.buildActivity(EventActivity.class,
                new Intent(TestSupport.context(), EventActivity.class)).setup().get();
        TestSupport.settle();
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(R.id.rv_event);
                // The width is exactly 1080 pixels and the height is unbounded, so the list lays
                // out every row; here that is all seven event rows, so getChildCount matches the
                // item count.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list;
            }
        }
        // Fails the test with the tab's name when no attached fragment is of that type, instead of
        // returning null.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void eventsAndWinnersTabsListTheirBoardsAndOpenTheDetail() {
        RecyclerView events = list(EventsFragment.class);
        List<String> subjects = texts(events, R.id.tv_content);
        assertEquals(7, subjects.size());
        assertEquals("Brand history quiz", subjects.get(0));
        assertEquals("Spring quiz event: answer in the comments", subjects.get(6));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The period is computed relative to today, from 30 days back to 15 days back, in the
        // pattern yyyy.MM.dd joined by " ~ ", so the stub data is dated relative to the current
        // day.
        assertEquals(LocalDate.now().minusDays(30).format(day) + " ~ " + LocalDate.now().minusDays(15).format(day),
                texts(events, R.id.tv_time).get(0));

        RecyclerView winners = list(WinnersFragment.class);
        assertEquals(List.of("Winners: Winter photo contest", "Winners: Brand history quiz", "Winners: Monthly check-in bonus"),
                texts(winners, R.id.tv_content));

        // Row 6 is the last event, whose detail is article 101 on the EVENT board; the first
        // winners row opens article 203 on EVENT_RESULTS, so each tab passes its own board
        // identifier.
        events.getChildAt(6).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("idx", 0));
        assertEquals("EVENT", detail.getStringExtra("identifier"));
        winners.getChildAt(0).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(203, detail.getIntExtra("idx", 0));
        assertEquals("EVENT_RESULTS", detail.getStringExtra("identifier"));
    }
}
