package com.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.base.core.common.AppContextHolder;

/** Channel, host and identity of the build (issue 5 owns it; only the members that issue 4 calls). */
public final class ChannelProvider {
    private static String token = "";

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static String meta(String key) {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel() {
        return meta("channel");
    }

    public static String getPrimaryChannel() {
        return getChannel();
    }

    public static String getSecondaryChannel() {
        return "";
    }

    public static String getTertiaryChannel() {
        return "";
    }

    public static String getDefaultChannel() {
        return "";
    }

    public static String getDeviceId() {
        return app.core.sdk.sdk.device.StubHolder.getInstance().getName();
    }

    public static String getVersion() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        Context c = context();
        return c == null ? "" : c.getPackageName();
    }

    public static String getHost(String name, String defaultHost) {
        String host = meta(name);
        return host.isEmpty() ? defaultHost : host;
    }

    public static String getToken() {
        return token;
    }

    public static String getSignKey() {
        return meta("sign_key");
    }
}
