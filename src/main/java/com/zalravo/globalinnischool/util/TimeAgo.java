/*
 * Turns a past timestamp, in seconds or milliseconds, into an English phrase such as 'now', '5
 * minutes ago' or 'yesterday'. The time is measured against the device clock moved back nine
 * hours, and timestamps well ahead of that reference give null.
 */
package com.zalravo.globalinnischool.util;

import android.util.Log;

public class TimeAgo {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(long time) {

        // Values below 10^12 are taken as seconds: 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        Log.e("SKY", "System.currentTimeMillis() ::" + System.currentTimeMillis());

        // The reference is nine hours before the device clock, so a time equal to the device clock
        // reads as nine hours in the future and returns null.
        long now =  System.currentTimeMillis() - 9*HOUR_MILLIS;

        if (time > now || time <= 0) {

            // Up to 200 s ahead still reads 'now'. A time of zero or less also gives 'now', since
            // time - now is then negative.
            if ((time - now) < 200000) {

                return "now";

            }

            return null;

        }

        final long diff = now - time;

        if (diff < MINUTE_MILLIS) {

            return "now";

        } else if (diff < 2 * MINUTE_MILLIS) {

            return "a minute ago";

        } else if (diff < 50 * MINUTE_MILLIS) {

            // Integer division truncates: 45.9 minutes gives '45 minutes ago'.
            return diff / MINUTE_MILLIS + " minutes ago";

        } else if (diff < 90 * MINUTE_MILLIS) {

            return "an hour ago";

        } else if (diff < 24 * HOUR_MILLIS) {

            // Truncated as well: 5 h 59 min gives '5 hours ago'.
            return diff / HOUR_MILLIS + " hours ago";

        } else if (diff < 48 * HOUR_MILLIS) {

            return "yesterday";

        } else {

            // Counts whole days, then 365-day years, 30-day months and 7-day weeks: 800 days gives
            // '2 years ago', 65 gives '2 months ago' and 20 gives '2 weeks ago'.
            long temp = diff / DAY_MILLIS;

            if (temp >= 365) {

                return temp / 365 + " years ago";

            } else if (temp >= 30) {

                return (temp / 30) + " months ago";

            } else if (temp >= 7) {

                return (temp / 7) + " weeks ago";

            } else {

                return temp + " days ago";

            }

        }


    }

}
