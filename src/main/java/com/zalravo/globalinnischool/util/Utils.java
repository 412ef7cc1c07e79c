/*
 * Gathers unrelated helpers that the app calls directly: preference access, file and cache
 * deletion, resource lookup, date and duration formatting, a once-a-day login-popup check, app and
 * Play Store version lookup, screen width and English ordinal suffixes. Instance methods are
 * reached through the object that getInstance creates on first use, while most helpers are static
 * and keep no state. The only shared state is two static fields: the single instance and the
 * SharedPreferences cached by the first call to getSharedPreference. The popup check reads and
 * writes values held by Preference, so its result depends on earlier calls.
 */
package com.zalravo.globalinnischool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.Preference;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

@SuppressWarnings("deprecation")
public class Utils {

    private static Utils utils = null;
    /**
     * Static, so it is shared by every caller and filled once from whichever context first reaches
     * getSharedPreference.
     */
    private static SharedPreferences sPrefs = null;

    private Typeface mBinggraeBoldFont = null;

    /**
     * Returns the shared instance and creates it only on the first call; the instance methods
     * below are reached through it.
     */
    public static Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * A random UUID string is 36 characters with four hyphens, so removing them leaves 32
     * hexadecimal characters.
     */
    public String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Opens the preferences file named after the package with mode 0 (private) on the first call
     * only; later calls return the cached object and ignore the context passed in.
     */
    public SharedPreferences getSharedPreference(Context context) {
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences(context.getPackageName(), 0);
        }
        return sPrefs;
    }

    /**
     * Deletes children depth first, because File.delete cannot remove a non-empty directory. Child
     * results are ignored; the return value only tells whether the top entry itself was removed,
     * and a null or missing file gives false.
     */
    public static boolean deleteDiretory(File file) {
        if (file != null && file.exists()) {
            for (File subFile : file.listFiles()) {
                if (subFile.isDirectory()) {
                    deleteDiretory(subFile);
                } else {
                    subFile.delete();
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * xml에 정의된 자원아이디를 가져온다
     */
    public int getResourceId(Context context, String target, String type) throws Resources.NotFoundException {
        // A null name returns 0 without touching resources; otherwise the lookup uses the app's
        // own package.
        if (target == null) return 0;
        return getResourceId(context, target, type, context.getPackageName());
    }

    public int getResourceId(Context context, String target, String type, String packageName) throws Resources.NotFoundException {
        try {
            // getIdentifier returns 0 when no resource has that name and type, so callers must
            // check for 0; the catch only rethrows with a localized message.
            return context.getResources().getIdentifier(target, type, packageName);
        } catch (Resources.NotFoundException e) {
            throw new Resources.NotFoundException(context.getResources().getString(R.string.error_msg_not_found_resource));
        }

    }

    // 날짜 포맷
    public static String getDate(Context c, long dateValue, String pattern) {
        String date = "";
        // 기준값을 넘는 날짜는 무제한으로 표시
        if (dateValue > 1841831087000L) {
            date = c.getString(R.string.unlimited);
        } else {
            try {
                // Locale.US keeps digits and month names fixed whatever the device language; an
                // invalid pattern throws here and the result becomes "xx".
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                date = format.format(new Date(dateValue));
            } catch (Exception e) {
                date = "xx";
            }
        }

        return date;
    }

    public String makeTimeString(long duration) {
        // Milliseconds are cut to whole seconds and then split. Example: 3,725,000 ms gives 3725
        // s, so sec 5, min 2, hour 1 and the result "1:02:05"; 125,000 ms has no hours and gives
        // "02:05".
        int dur = (int) (duration / 1000);
        int sec = dur % 60;
        int min = (dur / 60) % 60;
        int hour = dur / 3600;

        // Hours are not wrapped into days, so 90,000,000 ms shows as "25:00:00".
        if (hour > 0) {
            return String.format("%d" + ":" + "%02d" + ":" + "%02d", hour, min, sec).toString();
        }
        return String.format("%02d" + ":" + "%02d", min, sec).toString();
    }


    public String makeElapseTimeString(long duration) {
        // Only the largest non-zero unit is returned, in Korean "ago" wording. Example: 90,000 ms
        // gives 90 s, min 1, so "1분전"; 7,200,000 ms gives "2시간전"; hours are never turned into
        // days.
        int dur = (int) (duration / 1000);
        int sec = dur % 60;
        int min = (dur / 60) % 60;
        int hour = (dur / 3600);

        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d시간전", hour);
        } else if (min > 0) {
            return String.format(Locale.getDefault(), "%d분전", min);
        } else {
            // Anything under one second, 0 ms included, is reported as one second ago rather than
            // zero.
            if (sec == 0) sec = 1;
            return String.format(Locale.getDefault(), "%d초전", sec);
        }
    }

    /**
     * Empties the internal and external cache directories and removes the directories themselves
     * through deleteDir. It returns false only when an exception escapes, not when deleteDir
     * reports a failure.
     */
    public static boolean clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }

            dir = context.getExternalCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Recurses into children first and stops at the first child that fails to delete, returning
     * false and leaving the rest in place; a plain file is simply deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Decides whether the login popup should appear, using Preference to hold the last check day
     * and a do-not-show flag. The flag suppresses the popup only on the day it was stored; no
     * stored day or a new day clears it and returns true. Any exception gives false.
     */
    public static boolean getCheckShowPopup(Context context) {
        try {

            Calendar ca = Calendar.getInstance();

            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH) + 1;
            int curDate = cal.get(Calendar.DATE);

            String Today = "";
            // Builds today as year.MM.dd with month and day padded to two digits, so the stored
            // string equals it only on the same calendar day.
            if (curMonth < 10) {
                if (curDate < 10) {
                    Today = String.valueOf(curYear) + ".0" + String.valueOf(curMonth) + ".0" + String.valueOf(curDate);
                } else {
                    Today = String.valueOf(curYear) + ".0" + String.valueOf(curMonth) + "." + String.valueOf(curDate);
                }
            } else {
                if (curDate < 10) {
                    Today = String.valueOf(curYear) + "." + String.valueOf(curMonth) + ".0" + String.valueOf(curDate);
                } else {
                    Today = String.valueOf(curYear) + "." + String.valueOf(curMonth) + "." + String.valueOf(curDate);
                }
            }

            Log.e("aaa", "Today = " + Today);

            if (Preference.INSTANCE.getDataAboutShowLoginPopup(context) == null) {
                Preference.INSTANCE.setDoNotShowLoginPopup(context, false);
                Preference.INSTANCE.setDataAboutShowLoginPopup(context, Today);
                return true;
            } else {
                // Same day: the popup shows unless the do-not-show flag has been set today.
                if (Preference.INSTANCE.getDataAboutShowLoginPopup(context).equals(Today)) {
                    if (!Preference.INSTANCE.getDoNotShowLoginPopup(context)) {
                        Preference.INSTANCE.setDoNotShowLoginPopup(context, false);
                        Preference.INSTANCE.setDataAboutShowLoginPopup(context, Today);
                        return true;
                    } else {
                        Preference.INSTANCE.setDataAboutShowLoginPopup(context, Today);
                        return false;
                    }
                } else {
                    // Different day: the earlier do-not-show choice is dropped, so the popup shows
                    // again.
                    Preference.INSTANCE.setDoNotShowLoginPopup(context, false);
                    Preference.INSTANCE.setDataAboutShowLoginPopup(context, Today);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 앱의 버전 정보
     */
    public static String getAppVersion(Context context) {
        // Returns the installed package's versionName, or an empty string if the lookup throws.
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }

    }

    public static void showSoftKeyboard(final Context context, final View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    public static void hideSoftKeyboard(final Context context, final View v) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /* 마켓에 등록된 버전 확인 */
    public static String getMarketVersion(Context context) {
        // Does blocking network I/O, so it has to run off the main thread. It downloads the Play
        // Store page for this package, joins all lines, and takes the text between the
        // softwareVersion div and the next closing div. An empty string comes back if no such
        // element is found or anything throws.
        final String marketUrl = String.format("https://play.google.com/store/apps/details?id=%s", context.getPackageName());
        String marketVersion = "";
        try {
            URL url = new URL(marketUrl);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            final String oldVersionString = "<div class=\"content\" itemprop=\"softwareVersion\">";

            // The verifier defers to the platform default, and the TLS context is set up with
            // default key managers, trust managers and random source.
            conn.setHostnameVerifier(
                    new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
            SSLContext context1 = SSLContext.getInstance("TLS");
            context1.init(null, null, null);
            conn.setSSLSocketFactory(context1.getSocketFactory());
            conn.connect();
            conn.setInstanceFollowRedirects(true);

            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String tmp;
            try {
                while ((tmp = br.readLine()) != null) {
                    sb.append(tmp);
                    sb.append("\n");
                }
            } finally {
                br.close();
            }

            String suspectMarketVersion = sb.toString();
            // DOTALL lets the match cross line breaks; [^<]* ends the capture at the first tag
            // after the version text.
            Pattern p = Pattern.compile(oldVersionString + "([^<]*)" + "</div>", Pattern.DOTALL | Pattern.MULTILINE);
            Matcher m = p.matcher(suspectMarketVersion);

            if (m.find()) {
                marketVersion = m.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return marketVersion;
    }

    /**
     * 어플이 설치 되어 있는지 확인
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed,
        // which becomes false.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 화면 넓이 반환
     */
    public static int getScreenWidth(Context context) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display deafultDisplay = wm.getDefaultDisplay();

        // getSize with a Point is used above API 12, and older versions fall back to
        // Display.getWidth; both give the default display's width in pixels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            deafultDisplay.getSize(size);
            width = size.x;
        } else {
            width = deafultDisplay.getWidth();  // deprecated
        }

        return width;
    }

    /**
     * List의 중복 값 확인
     **/
    public static boolean isDuplicate(ArrayList<String> list, String string) {
        // Linear scan with equals, so a null search string never matches and the cost grows with
        // the list.
        for (String s : list) {
            if (s.equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 현재 날자 구하기
     **/
    public static String getCurrentDate(String pattern) {
        String curDate;

        Calendar cal = Calendar.getInstance();
        // Formats with the device's default locale and time zone, so month names and digits follow
        // device settings.
        SimpleDateFormat dataFormat = new SimpleDateFormat(pattern);
        curDate = dataFormat.format(cal.getTime());

        return curDate;
    }

    /**
     * 현재 연도
     **/
    public static int getCurrentYear() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 현재 월
     **/
    public static int getCurrentMonth() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(timeZone);

        // Calendar months start at 0, so 1 is added to give 1 for January up to 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 이달의 마지막 날자
     **/
    public static int getLastDayofMonth() {
        Calendar calendar = Calendar.getInstance();
        // The highest day of the current month, from 28 to 31 depending on month and leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Appends the suffix from rankSet: 1 gives "1st", 22 gives "22nd", 12 gives "12th".
     */
    public static String rankString(int num) {
        return num + rankSet(num);
    }

    private static String rankSet(int num) {
        String nmString = num + "";
        // Takes the last decimal digit as text, e.g. 113 gives "3", then parses it back to an int.
        String nmSubSt = nmString.substring((nmString.length() - 1), nmString.length());


        int nmInt = Integer.parseInt(nmSubSt);

        Log.e("SKY", "nmInt :: " + nmInt);
        Log.e("SKY", "numberStr :: " + nmSubSt);

        // Last two digits 11 to 19 always take "th": 113 % 100 is 13, so the result is "113th"
        // rather than "113rd".
        if (10 < num % 100 && num % 100 < 20) {
            return "th";
        } else if ((0 < num && num < 10) || (100 < num && num < 110) || ((1000 < num && num < 1110))) {
            if (nmInt == 1) {
                return "st";
            } else if (nmInt == 2) {
                return "nd";
            } else if (nmInt == 3) {
                return "rd";
            } else {
                return "th";
            }
        } else {
            if (nmInt == 1) {
                return "st";
            } else if (nmInt == 2) {
                return "nd";
            } else if (nmInt == 3) {
                return "rd";
            } else {
                return "th";
            }


        }


    }
}
