/*
 * Static reads of the SDK's on/off switch, stored switches and region from the app's resources and
 * preferences, plus build and locale facts from android.os.Build, Locale and TimeZone. Each call
 * reads afresh, nothing is cached, and AppContext must already hold a context.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.ss.hbxz.mi.R;
import com.xiaomi.onetrack.event.AppContext;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device, the build and the app's settings that the SDK sends along.
 */
public class ConfigHelper {
    private static final String MAINLAND_REGION = "CN";

    /**
     * Whether the SDK's network use (uploads, config and key requests) is switched off by the
     * app's setting. The argument only names the caller.
     */
    public static boolean isDisabled(String tag) {
        // Read from a resource on every call. The log line appears only while LogUtil's debug flag
        // is on.
        boolean disabled = AppContext.getContext().getResources().getBoolean(R.bool.onetrack_network_disabled);
        if (disabled) {
            LogUtil.log(tag, "network use is disabled");
        }
        return disabled;
    }

    /** A stored switch of the SDK, off unless it was set. */
    public static boolean getBoolean(String key) {
        // Uses Preferences.prefs, which is package-private and reachable here because both classes
        // share a package.
        return Preferences.prefs().getBoolean(key, false);
    }

    private static String configuredRegion() {
        return AppContext.getContext().getString(R.string.onetrack_region);
    }

    public static boolean isRegionConfigured() {
        return !TextUtils.isEmpty(configuredRegion());
    }

    /**
     * Compares getRegion to "CN" ignoring case, so "cn" is mainland. With no configured region the
     * locale country decides: "US" or an empty country both count as international.
     */
    public static boolean isInternationalRegion() {
        return !MAINLAND_REGION.equalsIgnoreCase(getRegion());
    }

    /**
     * Requires a configured region, so an app without one is never international, whatever the
     * locale says.
     */
    public static boolean isInternational() {
        return isRegionConfigured() && isInternationalRegion();
    }

    public static String getRegion() {
        String region = configuredRegion();
        // An empty or missing setting falls back to the default locale's country, which itself may
        // be "".
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.DEVICE;
    }

    public static String getBuildVariant() {
        return Build.TYPE;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
