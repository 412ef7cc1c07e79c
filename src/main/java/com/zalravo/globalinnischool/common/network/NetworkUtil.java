package com.zalravo.globalinnischool.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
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

        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            available = isConnected(cm);
        }

        if (!available && showMsg) {
            Toast.makeText(context, R.string.error_network_unavailable, Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected(ConnectivityManager cm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null
                        && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                    return true;
                }
            }
        }
        // Older devices, and devices that report no capabilities for the active network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
