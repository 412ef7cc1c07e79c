/*
 * Turns incoming Firebase messages into system notifications. onMessageReceived takes the "data"
 * entry of the payload and passes it to requestPushcatContent. That method parses it as JSON with
 * Gson, fills empty link fields with "", and drops POPUP messages. generateNotification checks the
 * user's push setting and broadcasts linked messages. It then bumps the pending count and posts a
 * notification that opens MainActivity with the link as extras. The static id is shared by every
 * call as both the notification id and the PendingIntent request code.
 */
package com.zalravo.globalinnischool.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MessagingService extends FirebaseMessagingService
{
    /**
     * Static, so it counts across all service instances. It starts at 0 and is incremented after
     * each post, so later notifications don't replace earlier ones.
     */
    static int id;

    private static final String TAG                 = "MessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        try
        {
            // Only the "data" entry is read. Any exception is printed and swallowed so that a bad
            // payload doesn't crash the service.
            requestPushcatContent(remoteMessage.getData().get("data"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void requestPushcatContent(String text)
    {
        // A null or empty payload is logged and ignored.
        if (TextUtils.isEmpty(text)) {
            Log.e("Pushcat", "empty content!");
            return;
        } else {
            Log.e("Pushcat", text);
        }

        ResponseFCMData responseFCMData = null;
        // Malformed JSON throws, and the message is then dropped. A null result from Gson also
        // stops here.
        try {
            responseFCMData = new Gson().fromJson(text, ResponseFCMData.class);
        } catch (Exception e) {
            Log.e("Pushcat", e.toString());
            return;
        }
        if (responseFCMData == null)
            return;

        // Null link fields become "", so the later linkType.isEmpty() call can't meet null.
        if (TextUtils.isEmpty(responseFCMData.linkIdx))
            responseFCMData.linkIdx = "";

        if (TextUtils.isEmpty(responseFCMData.linkType))
            responseFCMData.linkType = "";

        // A null type, or any type other than "POPUP" in any letter case, is shown. For example,
        // "popup" is skipped and "notification" is shown.
        if (responseFCMData.type == null)
            generateNotification(this, responseFCMData);
        else if (!responseFCMData.type.equalsIgnoreCase(PUSH_TYPE.POPUP.toString()))
        {
            generateNotification(this, responseFCMData);
        }
    }

    private void generateNotification(Context context, ResponseFCMData responseFCMData)
    {
        String message = responseFCMData.msg;
        Log.v("onMessage", "2=" + message);

        // When the user has turned push messages off, nothing below runs: no broadcast, no count
        // change, no notification.
        if (!Preference.INSTANCE.getUsePushMessage(this))
            return;

        // Only messages with a link type are broadcast, with the whole parsed object as the extra.
        if(!responseFCMData.linkType.isEmpty())
        {
            Intent i = new Intent("com.pushcat.fcm.DISPLAY_MESSAGE");
            i.putExtra("fcm_data_object", responseFCMData);
            context.sendBroadcast(i);
        }

        // Counted before the notification is built, once for each message that passes the opt-out
        // check.
        int count = Preference.getPendingNotificationsCount();
        count++;
        Preference.setPendingNotificationsCount(count);

        // A missing title or body becomes "", so the builders never receive null.
        String title = responseFCMData.title;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        String body = responseFCMData.msg;
        if (TextUtils.isEmpty(body)) {
            body = "";
        }

        NotificationManager mNotifyManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        // Used only by the branch for the oldest Android versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, MainActivity.class);

        // Because the fields were normalised to "", these extras are added only when they hold a
        // value: the link type goes under "urlNo" and the link index under "idx".
        if (!TextUtils.isEmpty(responseFCMData.linkType)) {
            intent.putExtra("urlNo", responseFCMData.linkType);
        }

        if (!TextUtils.isEmpty(responseFCMData.linkIdx)) {
            intent.putExtra("idx", responseFCMData.linkIdx);
        }

        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes activities above it,
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // PendingIntent matching ignores extras, so each notification gets its own request code
        // (its id) to keep its own link.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        //Version 8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // Fixed channel id and name. Creating a channel that already exists does not change
            // its importance, so later edits to these settings won't reach devices that already
            // have the channel.
            final String channelId           = "channel_id";
            final String channelName         = "channel_name";
            mNotifyManager               = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.setDescription("channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GRAY);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotifyManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            // On Android 8.0 and later, sound and vibration follow the channel settings above
            // rather than these builder calls.
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(ringtone);

            // Posts under the current id and then increments it. For example, the first message
            // uses id 0 and request code 0, and the next uses 1.
            mNotifyManager.notify(id++, builder.build());
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // BigTextStyle lets the expanded notification show the whole body instead of one
            // truncated line.
            Notification.Builder builder         = new Notification.Builder(this);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(builder);

            bigTextStyle.bigText(body).setBigContentTitle(title);
            builder.setStyle(bigTextStyle).
                    setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(ringtone);

            notification = builder.build();
            mNotifyManager.notify(id++, notification);
        }
        else
        {
            // Below Jelly Bean the compat builder is used without the expanded style.
            mBuilder.setTicker(title);
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(body);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(ringtone);
            notification = mBuilder.build();
            mNotifyManager.notify(id++, notification);

        }
    }
    /**
     * Only POPUP is compared against the incoming type; any other value is shown as a
     * notification.
     */
    enum PUSH_TYPE
    {
        NOTIFICATION,POPUP
    }


    public void notificationWithBigPicture(Context context, ResponseFCMData responseFCMData)
    {
    }

}
