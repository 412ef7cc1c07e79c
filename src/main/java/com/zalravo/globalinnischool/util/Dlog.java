/*
 * Static logging helpers that forward to android.util.Log at error, warn, info, debug and verbose
 * levels under one fixed tag. Each helper does nothing unless MyApplication.DEBUG is true, and
 * every message passes through buildLogMsg before it is logged.
 */
package com.zalravo.globalinnischool.util;

import android.util.Log;

import com.zalravo.globalinnischool.common.MyApplication;

public class Dlog {

	/**
	 * One tag is shared by all five levels, so filtering logcat on it shows every call made
	 * through this class.
	 */
	final static String TAG = "Dlog";
	public static final void e(String str) {
        if(MyApplication.DEBUG){
            Log.e(TAG, buildLogMsg(str));
        }
    }
	public static final void w(String str) {
		if(MyApplication.DEBUG){
			Log.w(TAG, buildLogMsg(str));
		}
	}

	public static final void i(String str) {
        if(MyApplication.DEBUG){
            Log.i(TAG, buildLogMsg(str));
        }
    }

	public static final void d(String str) {
        if(MyApplication.DEBUG){
            Log.d(TAG, buildLogMsg(str));
        }

	}

	public static final void v(String str) {
        if(MyApplication.DEBUG){
            Log.v(TAG, buildLogMsg(str));
        }
	}

    public static String buildLogMsg(String message) {

        return "";
    }

}
