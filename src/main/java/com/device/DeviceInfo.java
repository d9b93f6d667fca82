/*
 * Gathers device facts for analytics. The id and version come from ChannelProvider, the OS release
 * from Build, and the network type from the connectivity service on ChannelProvider's context.
 */
package com.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.channel.ChannelProvider;

/** Device facts that the analytics attach to limited events. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId() {
        return ChannelProvider.getDeviceId();
    }

    public static String getAppVersion() {
        return ChannelProvider.getVersion();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The type name of the active network ("WIFI", "MOBILE", ...), "" when offline. */
    public static String getNetworkType() {
        Context context = ChannelProvider.getContext();
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives "", and so does any call made
        // before ChannelProvider.setContext.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
