/*
 * Groups Android runtime permission names into arrays that can be passed to a permission request
 * as one unit. Alongside the arrays sit single-permission checks, each delegating to
 * hasPermission, which asks ContextCompat whether the app currently holds the permission. Nothing
 * here requests a permission; the methods only read the current grant state, so they can be called
 * again after a request to see the outcome.
 */
package com.zalravo.globalinnischool.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * This group combines storage write, camera and audio recording access.
     */
    public static final String[] PHONE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static final String[] CAMERA_PERMS = {Manifest.permission.CAMERA};

    public static final String[] CONTACTS_PERMS = {Manifest.permission.READ_CONTACTS};

    public static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE_PERMS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] GOOGLEACCOUNT_PERMS = {
            Manifest.permission.GET_ACCOUNTS };

    /**
     * This group covers fine location and phone state.
     */
    public static final String[] NECESSARY_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * This group covers storage read and write together with the camera.
     */
    public static final String[] STORAGECAREMA_PERMS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };



    public static boolean canAccessPhone(Context context) {
        return (hasPermission(context,Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * Checks READ_EXTERNAL_STORAGE, the same permission that canAccessStorage checks.
     */
    public static boolean canReadPhone(Context context) {
        return (hasPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE));
    }
    public static boolean canWhitePhone(Context context) {
        return (hasPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
    /**
     * Checks CALL_PHONE rather than any storage permission.
     */
    public static boolean canWhitePhone2(Context context) {
        return (hasPermission(context,Manifest.permission.CALL_PHONE));
    }
    /**
     * Checks READ_CONTACTS, the same permission as canAccessContacts.
     */
    public static boolean canReadContacts(Context context) {
        return (hasPermission(context,Manifest.permission.READ_CONTACTS));
    }

    public static boolean canWhiteRecord(Context context) {
        return (hasPermission(context,Manifest.permission.RECORD_AUDIO));
    }

    public static boolean canAccessCamera(Context context) {
        return(hasPermission(context, Manifest.permission.CAMERA));
    }
    public static boolean canAccessContacts(Context context) {
        return(hasPermission(context, Manifest.permission.READ_CONTACTS));
    }
    /**
     * Only fine location is checked, so a user who granted coarse location alone gets false here.
     */
    public static boolean canAccessLocation(Context context) {
        return(hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }
    /**
     * Only coarse location is checked, so combine this with canAccessLocation to accept either
     * grant.
     */
    public static boolean canAccessLocation2(Context context) {
        return(hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }
    public static boolean canAccessStorage(Context context) {
        return(hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE));
    }
    public static boolean canGoogleAccount(Context context) {
        return(hasPermission(context, Manifest.permission.GET_ACCOUNTS));
    }

    /**
     * Returns true only when checkSelfPermission reports PERMISSION_GRANTED, so a denied
     * permission, or one not declared in the manifest, gives false.
     */
    public static boolean hasPermission(Context context, String perm) {
        return(PackageManager.PERMISSION_GRANTED== ContextCompat.checkSelfPermission(context,perm));
    }
    
}
