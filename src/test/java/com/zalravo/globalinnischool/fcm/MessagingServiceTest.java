/*
 * Feeds pushes to MessagingService through PushSupport, then reads back three things: the
 * notifications the shadow NotificationManager holds, the Intent each content PendingIntent saved,
 * and the broadcasts the application sent. A tap Intent targets MainActivity, with the push's link
 * type as urlNo and its link idx as idx. Each notification must keep its own link when two arrive,
 * even when the static id counter is set back between them. Turning off the settings' push switch
 * first must suppress both the notification and the in-app broadcast.
 */
package com.zalravo.globalinnischool.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.Switch;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.TestSupport;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.settings.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push from Firebase becomes a system notification that opens the main screen with its
 * link, unless the settings' push switch is off.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @Before
    public void setUp() {
        // The member is signed in before any push arrives or the settings screen is built.
        TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void aPushIsPostedAndItsTapOpensTheMainScreenWithItsLink() {
        PushSupport.receive("Spring quiz", "A new event is open", "NOTIFICATION", "EVENT_DETAIL", "101");

        List<Notification> posted = PushSupport.posted();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Spring quiz", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new event is open", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_id", n.getChannelId());
        Intent tap = PushSupport.tap(n);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("EVENT_DETAIL", tap.getStringExtra("urlNo"));
        assertEquals("101", tap.getStringExtra("idx"));
        // Exactly these two flags are set, so that a tap on a main screen already at the top of
        // its task reuses it through onNewIntent instead of stacking a second one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
        // The in-app broadcast carries the parsed push.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.pushcat.fcm.DISPLAY_MESSAGE", broadcast.getAction());
        // The serialized ResponseFCMData in the broadcast carries the same link idx, 101, that the
        // notification's tap Intent carries.
        assertEquals("101", ((ResponseFCMData) broadcast.getSerializableExtra("fcm_data_object")).linkIdx);
    }

    @Test
    public void eachNotificationKeepsItsOwnLink() {
        PushSupport.receive("Event", "e", "NOTIFICATION", "EVENT_DETAIL", "101");
        PushSupport.receive("Notice", "n", "NOTIFICATION", "NOTICE_DETAIL", "3");

        assertEquals(2, PushSupport.posted().size());
        assertEquals("EVENT_DETAIL", PushSupport.tap(PushSupport.withTitle("Event")).getStringExtra("urlNo"));
        Intent notice = PushSupport.tap(PushSupport.withTitle("Notice"));
        assertEquals("NOTICE_DETAIL", notice.getStringExtra("urlNo"));
        assertEquals("3", notice.getStringExtra("idx"));
    }

    @Test
    public void aPushAfterTheCountRestartsOpensItsOwnLink() {
        // MessagingService.id is a static counter shared by every service instance; setting it
        // back to its value from before the first push makes the second push see the same count,
        // and the Notice tap must still carry NOTICE_DETAIL and 3.
        int first = MessagingService.id;
        PushSupport.receive("Event", "e", "NOTIFICATION", "EVENT_DETAIL", "101");
        MessagingService.id = first;
        PushSupport.receive("Notice", "n", "NOTIFICATION", "NOTICE_DETAIL", "3");

        Intent notice = PushSupport.tap(PushSupport.withTitle("Notice"));
        assertEquals("NOTICE_DETAIL", notice.getStringExtra("urlNo"));
        assertEquals("3", notice.getStringExtra("idx"));
    }

    @Test
    public void nothingIsPostedWhileThePushSwitchIsOff() {
        // The switch starts checked; one click turns off push receipt before the push is
        // delivered.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch toggle = settings.findViewById(R.id.sw_receive_noti);
        assertTrue(toggle.isChecked());
        toggle.performClick();

        PushSupport.receive("Spring quiz", "A new event is open", "NOTIFICATION", "EVENT_DETAIL", "101");

        assertTrue(PushSupport.posted().isEmpty());
        // No broadcast either, so the switch stops the in-app delivery as well as the system
        // notification.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
