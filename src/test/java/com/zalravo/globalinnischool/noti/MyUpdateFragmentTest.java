/*
 * Checks the notice page's My updates tab against a stub server, end to end. The test signs in,
 * starts the real main screen, taps the bottom bar's notice button and reads the rows the list has
 * laid out. It then checks that listing the updates cleared the member's notification flag in the
 * stub's store. Finally it taps rows and reads the intents Robolectric recorded, since no activity
 * is really started.
 */
package com.zalravo.globalinnischool.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Notifications;
import stubserver.StubServer;

/**
 * The notice page's "My updates" tab: the member's personal updates, and a tap opening the event
 * or the course they are about.
 */
@RunWith(RobolectricTestRunner.class)
public class MyUpdateFragmentTest {

    @Test
    public void listsMyUpdatesAndATapOpensTheirEventOrCourse() {
        // The stub server is taken before signing in and starting the screen, so the screen's
        // requests go to it and its store can be checked afterwards.
        StubServer server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.context(), MainActivity.class)).setup().get();
        TestSupport.settle();
        main.findViewById(R.id.btn_noti).performClick();
        TestSupport.settle();
        // Runs main-thread work posted within 100 ms of simulated time, so the rows bound after
        // the responses are laid out before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView list = main.findViewById(R.id.rv_my_updates);
        // getChildCount counts laid-out row views, not adapter items, so all three updates must
        // have rows.
        assertEquals(3, list.getChildCount());
        assertEquals("Jun commented: Great tip, thanks!", text(list, 0, R.id.tv_content));
        assertEquals("Sora liked your comment: The second chapter was the most useful.", text(list, 1, R.id.tv_content));
        assertEquals("an hour ago", text(list, 0, R.id.tv_time));
        assertEquals("yesterday", text(list, 2, R.id.tv_time));
        // Only listing the updates has happened so far, so a false flag for member id 1 shows that
        // the list alone clears the "new" state.
        assertFalse(server.store().state(Notifications.class).get(1, Notifications.NOTIFICATION));

        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call after tapping row
        // 1 returns that row's intent and not this one.
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        // The default 0 makes a missing "idx" extra fail the check rather than match by chance.
        assertEquals(101, event.getIntExtra("idx", 0));
        assertEquals("EVENT", event.getStringExtra("identifier"));

        list.getChildAt(1).performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(LearnDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1, course.getIntExtra("idx", 0));
    }

    /**
     * getChildAt returns null for a row that is not laid out, so asking for such a row throws a
     * NullPointerException here rather than returning text.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
