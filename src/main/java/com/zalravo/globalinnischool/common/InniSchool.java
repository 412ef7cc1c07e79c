/*
 * Collects shared constants: intent extra keys, request codes, the API base address, and web page
 * addresses built by appending hash routes to one web base. It also keeps a process-wide pending
 * notification count behind a static getter and setter, and reads the country code from a
 * Context's current locale.
 */
package com.zalravo.globalinnischool.common;

import android.content.Context;

import java.util.Locale;

public class InniSchool {

    public static final String AutoFocus = "AutoFocus";
    public static final String BarcodeObject = "Barcode";
    public static final String UseFlash = "UseFlash";
    public static final String TAG = "[ InniSchool G ]";
    public static final String FCM_DATA_OBJECT_NAME = "fcm_data_object";
    public static final String INTENT_PUSH_LINK_TYPE = "urlNo";
    public static final String INTENT_PUSH_LINK_IDX = "idx";
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.pushcat.fcm.DISPLAY_MESSAGE";
    public static final int GOTO_MAIN = 1;

    /**
     * MyApplication passes this to Retrofit as its base URL, so every HttpService path resolves
     * against it.
     */
    public static final String BASE_URL = "http://portal.example:8080";
    public static final String BASE_WEBVIEW_URL = "http://portal.example/m/";


    public static final int COLOR_BLUE = 0;
    public static final int COLOR_RED = 1;

    /**
     * Each page address is a static concatenation onto BASE_WEBVIEW_URL, so changing the base
     * moves them all; the part after # is a client-side route that is not sent to the server.
     */
    public static final String WEBVIEW_PRIVACY = BASE_WEBVIEW_URL + "privacy.html";
    public static final String WEBVIEW_JOIN = BASE_WEBVIEW_URL + "join.html#/1";

    public static final String WEBVIEW_EXAM_DEGREEN = BASE_WEBVIEW_URL + "exam_degree.html#/";
    public static final String WEBVIEW_EXAM = BASE_WEBVIEW_URL + "exam.html#/degree/";

    public static final String WEBVIEW_PASSWORD = BASE_WEBVIEW_URL + "member.html#/password";

    public static final String WEBVIEW_FIELD_COACHING_WRITE = BASE_WEBVIEW_URL + "report.html#/list";

    public static final String WEBVIEW_FIELD_COACHING_REPORT = BASE_WEBVIEW_URL + "/round.html#/list";

    public static final String WEBVIEW_FIND_PASSWORD = BASE_WEBVIEW_URL + "find.html#/password";

    public static final String WEBVIEW_SURVEY = BASE_WEBVIEW_URL + "survey.html#/view";
    /**
     * Unlike WEBVIEW_SURVEY, these end in a slash, so text a caller appends becomes one more route
     * segment.
     */
    public static final String WEBVIEW_SURVEY_VIEW = BASE_WEBVIEW_URL + "survey.html#/view/";
    public static final String WEBVIEW_SURVEY_DEGREE = BASE_WEBVIEW_URL + "survey.html#/degree/";

    public static final int URL_NUMBER_HOME = 0;
    public static final int URL_NUMBER_ONLINE = 1;

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public final static int RC_HANDLE_CAMERA_PERM = 2;
    public static final int RC_HANDLE_GMS = 9001;
    /**
     * Plain static storage with no increment or synchronization; callers always set the whole
     * value.
     */
    private static int pendingNotificationsCount;

    public static int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    /**
     * Returns null for a null Context; otherwise the locale's country code, which is an empty
     * string when the locale has none.
     */
    public static final String getCountry(Context context) {
        if (context == null) {
            return null;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String country = null;
        country = locale.getCountry();
        return country;
    }

    public static void setPendingNotificationsCount(int pendingNotificationsCount) {
        InniSchool.pendingNotificationsCount = pendingNotificationsCount;
    }

    public static class ACTION {
    }

    /**
     * Keys for Intent extras; the sending and receiving screens must use the same constant.
     */
    public static class EXTRA {
        public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
        public static final String WEBVIEW_URL = "WEBVIEW_URL";
        public static final String WEBVIEW_TYPE = "WEBVIEW_TYPE";
        public static final String EXAMINEE_ID = "EXAMINEE_ID";
        public static final String DEGREE_ID = "DEGREE_ID";
    }

    public class STORAGE_PATH {
        public static final String TEMP = "temp";
    }
}
