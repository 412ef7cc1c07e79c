package com.zalravo.globalinnischool.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zalravo.globalinnischool.TestSupport;

import org.robolectric.Robolectric;

import java.util.List;

/** Hands MessagingService a message as Firebase would, and reads what it posted. */
final class PushSupport {
    private PushSupport() {
    }

    /** Delivers a push whose "data" is the JSON of these fields (null: left out). */
    static void receive(String title, String msg, String type, String linkType, String linkIdx) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("msg", msg);
        data.addProperty("type", type);
        data.addProperty("linkType", linkType);
        data.addProperty("linkIdx", linkIdx);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("100000000001@gcm.googleapis.com")
                .addData("data", data.toString()).build());
    }

    static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The Intent that tapping the notification sends. */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The posted notification with that title. */
    static Notification withTitle(String title) {
        for (Notification n : posted()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        throw new AssertionError("no notification " + title);
    }

    /** Receives a notification push with that link and returns the Intent its tap sends. */
    static Intent pushedLink(String linkType, String linkIdx) {
        String title = linkType + " " + linkIdx;
        receive(title, "Message", "NOTIFICATION", linkType, linkIdx);
        return tap(withTitle(title));
    }
}
