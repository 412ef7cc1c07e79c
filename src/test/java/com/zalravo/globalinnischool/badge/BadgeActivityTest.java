/*
 * Tests for BadgeActivity: for one seeded member it shows the goals reached as a grid, newest
 * first, and opens BadgeDescrActivity on a tap; for a member with none it shows the empty view.
 * Each test restores the seed data, signs the member in, starts the activity with a badge_count
 * extra of 3 and waits for its network calls. The helpers read the grid's bound view holders and
 * format a time as the screen's date text.
 */
package com.zalravo.globalinnischool.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.badge.adapter.MyBadgesHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The goals reached, newest first, the newest shown large; a tap opens its description;
 * none reached shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private BadgeActivity open(String userId) {
        TestSupport.signIn(userId);
        Intent intent = new Intent(TestSupport.context(), BadgeActivity.class);
        intent.putExtra("badge_count", 3);
        BadgeActivity activity = Robolectric.buildActivity(BadgeActivity.class, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    @Test
    public void reachedGoalsShowNewestFirstAndOpenTheirDescription() {
        // lee02 (seed): point goal 1000 reached today, attendance goal 1 three days ago, point
        // goal 100 two hundred days ago.
        BadgeActivity activity = open("lee02");
        RecyclerView grid = activity.findViewById(R.id.rv_my_badges);
        // The grid is measured and laid out by hand so that it binds its rows; without this
        // findViewHolderForAdapterPosition finds no holder. A height of 1600 leaves room for all
        // three rows.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);

        assertEquals("Point Collector", ((TextView) activity.findViewById(R.id.tv_badge_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_empty_badge).getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Point Collector", name(grid, 0));
        assertEquals("Attendance", name(grid, 1));
        assertEquals("Point Collector", name(grid, 2));

        // The tapped row starts BadgeDescrActivity with the badge's name, assignTime and image uri
        // as extras, and these are checked against the row.
        holder(grid, 1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BadgeDescrActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Attendance", next.getStringExtra("name"));
        // The long extra assignTime, formatted as yyyy.MM.dd, must match the date shown on the
        // tile.
        assertEquals(holder(grid, 1).tvDate.getText().toString(), date(next.getLongExtra("assignTime", 0)));
        assertTrue(next.getStringExtra("uri").endsWith("badge_attendance_1.png"));

        // The description screen is built from the same intent so that it shows the extras it was
        // handed.
        BadgeDescrActivity descr = Robolectric.buildActivity(BadgeDescrActivity.class, next).setup().get();
        assertEquals("Attendance", ((TextView) descr.findViewById(R.id.tv_name)).getText().toString());
        TextView descrDate = descr.findViewById(R.id.tv_date);
        assertEquals(View.VISIBLE, descrDate.getVisibility());
        assertEquals(date(next.getLongExtra("assignTime", 0)), descrDate.getText().toString());

        // A tap on the large badge at the top opens the newest goal, here Point Collector.
        activity.findViewById(R.id.iv_badge).performClick();
        assertEquals("Point Collector", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void noGoalReachedShowsTheEmptyView() {
        // choi04 has no points and no attendance.
        BadgeActivity activity = open("choi04");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_empty_badge).getVisibility());
        // With no goal reached the grid is never given an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_my_badges)).getAdapter());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_badge_name)).getText().toString());
    }

    private static MyBadgesHolder holder(RecyclerView grid, int position) {
        return (MyBadgesHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private static String name(RecyclerView grid, int position) {
        return holder(grid, position).tvName.getText().toString();
    }

    private static String date(long time) {
        // The date is formatted in the default time zone, with Locale.US keeping the digits Latin.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(time));
    }
}
