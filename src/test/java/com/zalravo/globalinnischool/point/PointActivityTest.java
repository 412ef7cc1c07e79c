/*
 * Checks the points screen against the stub server's point ledger for member 1: the header totals,
 * the history tabs held by a ViewPager, paging past the first ten records, and the All/Earn/Lose
 * filter. open builds the activity and settles its network work. The list, rows and scrollToEnd
 * helpers reach each tab's RecyclerView through its pager fragment tag and lay it out, so each row
 * has a bound view holder to read.
 */
package com.zalravo.globalinnischool.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.point.adapter.PointViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.MemberPoints;
import stubserver.StubServer;

/**
 * Balance, earned and expiring points; each tab's history for its period, paged and
 * filtered All/Earn/Lose.
 */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {
    private StubServer server;
    private PointActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn("kim01");
    }

    /**
     * Each test calls open after its own setup, so the third test can change the token before the
     * screen loads.
     */
    private void open() {
        activity = Robolectric.buildActivity(PointActivity.class, new Intent(TestSupport.context(), PointActivity.class))
                .setup().get();
        pager = activity.findViewById(R.id.viewPager);
        TestSupport.settle();
    }

    @Test
    public void showsTheBalanceAndEachPeriodsHistory() {
        open();
        MemberPoints points = server.store().state(MemberPoints.class);
        assertEquals(points.balance(1) + "P", text(R.id.tv_point));
        // Earned is summed over all time, from 0 to Long.MAX_VALUE.
        assertEquals(points.earned(1, 0, Long.MAX_VALUE) + "P", text(R.id.tv_exrn));
        // The expiring figure is the points expiring within 30 days, capped at the balance. With
        // 500 expiring and a balance of 300, the screen would have to show 300P.
        assertEquals(Math.min(points.expiring(1, 30), points.balance(1)) + "P", text(R.id.tv_extinction));
        assertTrue(text(R.id.tv_period).startsWith("Period : "));

        // This month (seed, today): "Event winner" 100 then "Survey reward" 200, both earned.
        assertEquals(List.of("Event winner 100P Accumulate", "Survey reward 200P Accumulate"), rows(0));
        // Six months: 12 records, so scrolling to the end asks for a second page and appends it.
        assertEquals(10, list(2).getAdapter().getItemCount());
        scrollToEnd(2);
        assertEquals(12, rows(2).size());
        // The second page must be asked for with page 2 and the six-month tab's 180-day period.
        assertTrue(server.store().requests().stream().anyMatch(r -> r.path.equals("/membership/point")
                && "2".equals(r.query("page")) && "180".equals(r.query("periodDays"))));
    }

    @Test
    public void loseFilterOnThreeMonthsShowsOnlyDeductions() {
        open();
        pager.setCurrentItem(1);
        TestSupport.settle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 is the Lose filter. Settling lets the refiltered request run, and the
        // server sees it as type=LOSE.
        TestSupport.settle();

        assertEquals("LOSE", server.store().lastRequest("GET", "/membership/point").query("type"));
        assertEquals(List.of("Gift exchange 20P Deduction", "Gift exchange 200P Deduction"), rows(1));
        // Changing tab reloads the tabs without listing a record twice.
        pager.setCurrentItem(0);
        TestSupport.settle();
        // Tab 2 still pages to exactly 12 rows and tab 1 keeps its 2, so the reload on the tab
        // change neither doubled nor dropped records.
        scrollToEnd(2);
        assertEquals(12, rows(2).size());
        assertEquals(2, rows(1).size());
    }

    @Test
    public void refusedHistoryShowsTheServersMessage() {
        // A session that has ended: the history tabs show the server's message.
        Preference.INSTANCE.setToken(TestSupport.context(), "ended-session");
        // The token was replaced after signIn, so the screen opens with a session the server
        // refuses.
        open();

        List<String> messages = new ArrayList<>();
        // More than one dialog may have been shown, so each is checked by its title view, and only
        // those still showing count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (title != null && dialog.isShowing()) messages.add(title.getText().toString());
        }
        assertTrue(messages.contains("Invalid token"));
        // The refused tab is left with no rows.
        assertEquals(0, rows(1).size());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int tab) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is how
        // a tab's fragment is found here.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return page.getView().findViewById(R.id.rv_point);
    }

    /** Scrolls one tab's list to its end, where the next page is asked for. */
    private void scrollToEnd(int tab) {
        // 100000 px is more than any list height, so the list stops at its last row.
        list(tab).scrollBy(0, 100000);
        TestSupport.settle();
    }

    /** The rows of one tab's list: name, points and status. */
    private List<String> rows(int tab) {
        RecyclerView list = list(tab);
        // Measuring and laying out at an exact 480x4000 gives the rows room, so
        // findViewHolderForAdapterPosition returns a holder for each position rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            PointViewAdapter.PointViewHolder holder = (PointViewAdapter.PointViewHolder) list.findViewHolderForAdapterPosition(i);
            TextView name = holder.itemView.findViewById(R.id.tv_name);
            TextView point = holder.itemView.findViewById(R.id.tv_point);
            TextView status = holder.itemView.findViewById(R.id.tv_status);
            out.add(name.getText() + " " + point.getText() + " " + status.getText());
        }
        return out;
    }
}
