/*
 * Signs in as kim01, opens the monthly ranking screen and checks it against the seeded state held
 * by StubServer. The header should show kim01's rank and its monthly and total points, and the
 * list should hold one row per member, ordered by points from highest to lowest. The info button
 * should start the policy screen. Expected numbers are read from the server's MemberPoints and
 * Members state rather than written out, so the checks follow the seed.
 */
package com.zalravo.globalinnischool.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.main.holder.MainMonthlyRankingHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Account;
import stubserver.MemberPoints;
import stubserver.Members;
import stubserver.StubServer;

/**
 * My rank and points, every member ordered by this month's points; the info button opens
 * the ranking policy.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyRankingActivityTest {

    @Test
    public void showsMyRankAndTheMonthsOrderAndOpensThePolicy() {
        StubServer server = TestSupport.server();
        TestSupport.signIn("kim01");
        MonthlyRankingActivity activity = Robolectric.buildActivity(MonthlyRankingActivity.class,
                new Intent(TestSupport.context(), MonthlyRankingActivity.class)).setup().get();
        TestSupport.settle();

        // This month (seed): lee02 earned 360 and a check-in or more today, kim01 300, park03 100.
        MemberPoints points = server.store().state(MemberPoints.class);
        List<Account> members = server.store().state(Members.class).all();
        // Member id 1 is taken as kim01, which gives 300 with the seed.
        int mine = points.monthly(1);
        // The rank is second because the seed has lee02 at 360 above kim01's 300 and park03 at 100
        // below.
        assertEquals("2nd", text(activity, R.id.tv_your_rank));
        assertEquals("Monthly " + mine + "P", text(activity, R.id.tv_monthly_point));
        assertEquals("Total " + points.balance(1) + "P", text(activity, R.id.tv_total_point));

        RecyclerView list = activity.findViewById(R.id.rv_monthly_ranking);
        // Measuring and laying out at 480 by 4000 pixels leaves room for every row, so
        // findViewHolderForAdapterPosition returns a holder for each position. A row left off
        // screen would give null and fail the cast below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(members.size(), list.getAdapter().getItemCount());
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            MainMonthlyRankingHolder row = (MainMonthlyRankingHolder) list.findViewHolderForAdapterPosition(i);
            // Strips the thousands comma and the P suffix, so a label such as "1,360P" parses to
            // 1360.
            shown.add(Integer.parseInt(row.tvPoint.getText().toString().replace(",", "").replace("P", "")));
        }
        for (int i = 1; i < shown.size(); i++) {
            // Equal neighbours pass, so tied points may appear in either order.
            assertTrue("ordered by points: " + shown, shown.get(i - 1) >= shown.get(i));
        }
        // Position 1 is the second row, which matches the "2nd" rank, and its index label is
        // zero-padded to two digits.
        MainMonthlyRankingHolder me = (MainMonthlyRankingHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("02", me.tvIdx.getText().toString());
        assertEquals("Minji Kim", me.tvName.getText().toString());
        assertEquals(Integer.valueOf(mine), shown.get(1));

        activity.findViewById(R.id.btn_right_action).performClick();
        // The Intent started by the click is reused to build the policy screen, whose title is
        // then checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankingPolicyActivity.class.getName(), next.getComponent().getClassName());
        RankingPolicyActivity policy = Robolectric.buildActivity(RankingPolicyActivity.class, next).setup().get();
        assertEquals("Ranking policy", text(policy, R.id.tv_title));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
