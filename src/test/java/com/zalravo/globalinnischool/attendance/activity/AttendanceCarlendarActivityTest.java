/*
 * Tests for AttendanceCarlendarActivity, run against the stub server with its seed data restored
 * before each test. Each test signs a member in, builds the activity and waits for its network
 * calls to finish, then reads the calendar cells, counters and button and compares them with the
 * server's member state. The helpers below find a day's cell by its CalendarDay tag, tell an
 * attended day by a transparent text span, and read the title of the latest dialog.
 */
package com.zalravo.globalinnischool.attendance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.MemberState;
import stubserver.Members;
import stubserver.StubServer;

/**
 * The month's calendar marks attended and bonus days; the Attendance button checks in
 * once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceCarlendarActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Restoring the seed data here keeps the check-in made by one test from showing up in the
        // next.
        server = TestSupport.server();
    }

    private AttendanceCarlendarActivity open(String userId) {
        TestSupport.signIn(userId);
        AttendanceCarlendarActivity activity = Robolectric.buildActivity(AttendanceCarlendarActivity.class,
                new Intent(TestSupport.context(), AttendanceCarlendarActivity.class)).setup().get();
        // settle() returns once no OkHttp call and no Rx action has been pending for three polls
        // in a row, so the month's data has reached the views before any assertion runs.
        TestSupport.settle();
        return activity;
    }

    private int memberId(String userId) {
        return server.store().state(Members.class).byUserId(userId).id;
    }

    @Test
    public void checkInMarksTodayAndTurnsTheButtonToComplete() {
        AttendanceCarlendarActivity activity = open("kim01");
        TextView button = activity.findViewById(R.id.btn_attendance);
        TextView checked = activity.findViewById(R.id.tv_checked_dates);
        int today = LocalDate.now().getDayOfMonth();
        // The bonus day must not be today, because today's cell changes on check-in; on the 15th
        // the 28th is checked instead. The plain day is chosen the same way, 3 instead of 2.
        int bonusDay = today == 15 ? 28 : 15;
        int plainDay = today == 2 ? 3 : 2;

        assertEquals("ATTENDANCE", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("0", checked.getText().toString());
        // Before the check-in today's number is still drawn; check-in hides it.
        assertFalse(transparent(day(activity, today)));
        // Bonus days carry their "+nP" label drawing; a plain day has none.
        assertNotNull(day(activity, bonusDay).getBackground());
        assertNull(day(activity, plainDay).getBackground());

        button.performClick();
        // Polls the main looper until the checked-days counter reads "1", failing after 15
        // seconds.
        TestSupport.waitUntil(() -> "1".equals(checked.getText().toString()));

        int id = memberId("kim01");
        MemberState state = server.store().state(MemberState.class);
        assertTrue(state.attended(id, LocalDate.now()));
        // The expected total is ten plus the server's bonus for today; with no bonus today it is
        // "10".
        int point = 10 + state.bonus(today);
        assertEquals(String.valueOf(point), ((TextView) activity.findViewById(R.id.tv_attend_point)).getText().toString());
        assertEquals("COMPLETE", button.getText().toString());
        assertFalse(button.isEnabled());
        assertTrue(transparent(day(activity, today)));
        assertEquals("Complete", dialogTitle());
    }

    @Test
    public void secondCheckInOfTheDayIsRefused() {
        // lee02 has already checked in today (seed data).
        AttendanceCarlendarActivity activity = open("lee02");
        TextView button = activity.findViewById(R.id.btn_attendance);
        int id = memberId("lee02");
        LocalDate now = LocalDate.now();
        MemberState state = server.store().state(MemberState.class);
        // This month's attendance count is read before the repeated click so the test can show
        // afterwards that it did not grow.
        int attended = state.attendances(id, now.getYear(), now.getMonthValue()).size();

        assertEquals("COMPLETE", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(String.valueOf(attended), ((TextView) activity.findViewById(R.id.tv_checked_dates)).getText().toString());
        assertTrue(transparent(day(activity, now.getDayOfMonth())));

        // Even when the request is sent again, the server keeps one check-in for the day.
        button.performClick();
        TestSupport.settle();

        // The server answers the second POST of the day with 400.
        assertEquals(400, server.store().lastRequest("POST", "/membership/attendance/monthly").status());
        assertEquals(attended, state.attendances(id, now.getYear(), now.getMonthValue()).size());
        // A refused check-in shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The calendar cell of that day of this month. */
    private static TextView day(AttendanceCarlendarActivity activity, int dayOfMonth) {
        LocalDate now = LocalDate.now();
        // Calendar cells carry their CalendarDay as a tag, and find() searches depth first with
        // the given view included.
        View view = find(activity.findViewById(R.id.calendarView), CalendarDay.from(now.getYear(), now.getMonthValue(), dayOfMonth));
        assertNotNull("no cell for day " + dayOfMonth, view);
        return (TextView) view;
    }

    private static View find(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An attended day hides its number behind the check mark. */
    private static boolean transparent(TextView day) {
        // This cast requires the cell's text to be a Spanned, which holds when the calendar
        // applies its decorator spans.
        Spanned text = (Spanned) day.getText();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == Color.TRANSPARENT) {
                return true;
            }
        }
        return false;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
