package com.zalravo.globalinnischool.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zalravo.globalinnischool.R;

/**
 * Tells whether the phone has a usable network before a request is sent.
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    private NetworkUtil() {
    }

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    /**
     * Returns true when the active network is connected. When it is not and showMsg is set, a short
     * toast says so. A null context counts as no network and shows nothing.
     */
    public boolean isNetworkAvailable(Context context, boolean showMsg) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();

        if (!available && showMsg) {
            Toast.makeText(context, R.string.error_network_unavailable, Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
