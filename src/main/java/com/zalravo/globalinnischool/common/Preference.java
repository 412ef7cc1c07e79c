/*
 * Stores small app settings and login-session values in app-private SharedPreferences, and holds
 * one in-memory counter. Each value gets its own preferences file, named with the common prefix
 * plus the key, and is stored under that key. Callers reach the methods through the single enum
 * constant and pass any Context to resolve the files. Getters return null, false or a stated
 * default until the matching setter has run. Most setters write with commit, but the search
 * keyword list is stored as Gson JSON and written with apply.
 */
package com.zalravo.globalinnischool.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public enum Preference {
    /**
     * The single enum constant is the only instance, so every caller shares the same methods;
     * apart from the static counter, the values live in SharedPreferences.
     */
    INSTANCE;

    /**
     * Lives only in process memory and is never written to SharedPreferences, so it reads 0 again
     * after the process restarts.
     */
    private static int pendingNotificationsCount = 0;

    /**
     * Returns null until setDeviceId has stored a value.
     */
    public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.device_id", Context.MODE_PRIVATE);

        return prefs.getString("device_id", null);
    }

    public void setDeviceId(Context context, String deviceId) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.device_id", Context.MODE_PRIVATE).edit();
        editor.putString("device_id", deviceId);
        // commit writes to disk on the calling thread before returning, unlike the apply used for
        // search keywords.
        editor.commit();
    }

    public String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.token", Context.MODE_PRIVATE);

        return prefs.getString("token", null);
    }

    public void setToken(Context context, String token) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.token", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * Reads a different file and key from isAutoLogin, so the two flags are stored separately and
     * one never changes the other.
     */
    public boolean getAutoLoginChecked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.auto_login_checked", Context.MODE_PRIVATE);

        return prefs.getBoolean("auto_login_checked", false);
    }

    public void setAutoLoginChecked(Context context, boolean autoLoginChecked) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.auto_login_checked", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_login_checked", autoLoginChecked);
        editor.commit();
    }

    public String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.user_id", Context.MODE_PRIVATE);

        return prefs.getString("user_id", null);
    }

    public void setUserId(Context context, String userId) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.user_id", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    public String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.password", Context.MODE_PRIVATE);

        return prefs.getString("password", null);
    }

    public void setPassword(Context context, String password) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.password", Context.MODE_PRIVATE).edit();
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never set.
     */
    public boolean isRememberId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.remember_id", Context.MODE_PRIVATE);

        return prefs.getBoolean("remember_id", false);
    }

    public void setRememberId(Context context, boolean rememberId) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.remember_id", Context.MODE_PRIVATE).edit();
        editor.putBoolean("remember_id", rememberId);
        editor.commit();
    }

    public boolean isAutoLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.auto_login", Context.MODE_PRIVATE);

        return prefs.getBoolean("auto_login", false);
    }

    public void setAutoLogin(Context context, boolean autoLogin) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.auto_login", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_login", autoLogin);
        editor.commit();
    }

    public void setFirstName(Context context, String firstName) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.first_name", Context.MODE_PRIVATE).edit();
        editor.putString("first_name", firstName);
        editor.commit();
    }

    public String getFirstName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.first_name", Context.MODE_PRIVATE);

        return prefs.getString("first_name", null);
    }

    /**
     * The whole list replaces the earlier stored value under one key, so callers must pass the
     * full keyword list every time, not only the new entry.
     */
    public void setSearchKeyword(Context context, ArrayList<String> list){

        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.search_keyword", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        // Gson turns the list into a JSON array string, e.g. a list of "math" and "art" is stored
        // as ["math","art"].
        String json = gson.toJson(list);

        editor.putString("search_keyword", json);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getSearchKeyword call right after still sees the new list.
        editor.apply();
    }

    public ArrayList<String> getSearchKeyword(Context context){

        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.search_keyword", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("search_keyword", null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which
        // ArrayList.class alone would lose to erasure, so Gson builds a list of strings.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // When nothing was ever stored, json is null and Gson returns null, so callers get null
        // rather than an empty list.
        ArrayList<String> searchKeyword = gson.fromJson(json, type);

        return searchKeyword;

    }

    /**
     * Static, so it is called on the class and not through INSTANCE.
     */
    public static int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    public static void setPendingNotificationsCount(int pendingNotificationsCount) {
        Preference.pendingNotificationsCount = pendingNotificationsCount;
    }

    /**
     * Stored under the fcm_token file and key.
     */
    public String getGCMToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.fcm_token", Context.MODE_PRIVATE);

        return prefs.getString("fcm_token", null);
    }

    public void setGCMToken(Context context, String fcmToken) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.fcm_token", Context.MODE_PRIVATE).edit();
        editor.putString("fcm_token", fcmToken);
        editor.commit();
    }

    public boolean getUsePushMessage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.get_use_push_message", Context.MODE_PRIVATE);

        // Defaults to true, so push messages count as enabled until setUsePushMessage(false) is
        // stored.
        return prefs.getBoolean("get_use_push_message", true);
    }

    public void setUsePushMessage(Context context, boolean use_push_message) {

        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.get_use_push_message", Context.MODE_PRIVATE).edit();
        editor.putBoolean("get_use_push_message", use_push_message);
        editor.commit();
    }




    /**
     * Stored under the key "ischecked" in its own file, so it does not collide with the other
     * boolean flags.
     */
    public void setDoNotShowLoginPopup(Context context, boolean ischecked) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.ischecked", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ischecked", ischecked);
        editor.commit();

    }

    public boolean getDoNotShowLoginPopup(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.ischecked", Context.MODE_PRIVATE);

        return prefs.getBoolean("ischecked", false);
    }

    /**
     * Stores the string as given; its format is set by the caller and no date parsing happens
     * here.
     */
    public void setDataAboutShowLoginPopup(Context context, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.zalravo.innischool.date", Context.MODE_PRIVATE).edit();
        editor.putString("date", date);
        editor.commit();
    }

    public String getDataAboutShowLoginPopup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.zalravo.innischool.date", Context.MODE_PRIVATE);

        return prefs.getString("date", null);
    }
}
