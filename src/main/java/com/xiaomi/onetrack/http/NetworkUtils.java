/*
 * Reports whether the device has a connected network and what kind it is, reading the active
 * NetworkInfo from the system ConnectivityManager; both public checks go through activeNetwork,
 * and any null along the way counts as no network.
 */
package com.xiaomi.onetrack.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.event.AppContext;

/**
 * The device's network state.
 */
public class NetworkUtils {

    /** Kind of the active network. */
    public enum NetworkType {
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    /**
     * Returns null when the context is null, when the connectivity service is missing, or when no
     * network is active.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Takes the application context from AppContext, so callers need no Context of their own.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any type constant other than these three, for example TYPE_BLUETOOTH, gives OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }

    public static NetworkType getNetType(Context context) {
        return getNetworkType(context);
    }
}
