/*
 * Answers channel, host, version and identity questions from the context that setContext stores in
 * a static field. Until that call, every context-bound getter returns "", 0 or false. Meta-data
 * goes through metaData, which reads the manifest afresh on each call. The token and a random
 * session id live in static fields for the life of the process.
 */
package com.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The build's channel, host and identity facts, read from the app's package and manifest
 * meta-data. Every getter answers "" rather than null.
 */
public final class ChannelProvider {
    public static final String META_CHANNEL = "channel";
    public static final String META_SIGN_KEY = "sign_key";

    private static Context appContext;
    /**
     * Made once when the class loads, so every call in one process gets the same id and a new
     * process gets a new one.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static String token = "";

    private ChannelProvider() {
    }

    /** Keeps the application context that every other getter reads from. */
    public static void setContext(Context context) {
        // A null context is ignored and leaves any earlier one in place. The application context
        // is kept so that the static field does not hold a screen, and the given context is the
        // fallback when there is none.
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getChannel() {
        return metaData(META_CHANNEL);
    }

    public static String getChannelName() {
        return getChannel();
    }

    /** The channel written into the build's manifest. */
    public static String getPrimaryChannel() {
        return metaData(META_CHANNEL);
    }

    /** The store that installed the app. */
    public static String getSecondaryChannel() {
        if (appContext == null) return "";
        try {
            String installer = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /** No third source in this build. */
    public static String getTertiaryChannel() {
        return "";
    }

    public static String getDefaultChannel() {
        return "";
    }

    /** 1 for a debuggable build, else 0. */
    public static int getDebugMode() {
        if (appContext == null) return 0;
        // Masks the FLAG_DEBUGGABLE bit out of the flags, so the other flags never change the
        // answer.
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getDeviceId() {
        if (appContext == null) return "";
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersion() {
        if (appContext == null) return "";
        try {
            String name = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersion();
    }

    public static String getPackageName() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    /** The host set under the meta-data name, else the default that the caller gives. */
    public static String getHost(String name, String defaultHost) {
        String host = metaData(name);
        // An empty or absent meta-data value falls back to defaultHost, and a null default falls
        // back to "". For example, with no entry and default "h", the answer is "h".
        return TextUtils.isEmpty(host) ? (defaultHost == null ? "" : defaultHost) : host;
    }

    /** The session token of the signed-in user, "" when nobody is signed in. */
    public static String getToken() {
        return token;
    }

    /** No sign-in service of this build carries a user id. */
    public static String getUserId() {
        return "";
    }

    /** One id for this run of the app. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }

    public static String getSignKey() {
        return metaData(META_SIGN_KEY);
    }

    public static boolean isInstalled(String packageName) {
        if (appContext == null || TextUtils.isEmpty(packageName)) return false;
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A link that can't be opened in a browser: empty, or not http(s). */
    public static boolean isBlocked(String url) {
        if (TextUtils.isEmpty(url)) return true;
        String scheme = Uri.parse(url).getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /** The manifest meta-data value under the name, "" when absent. */
    public static String metaData(String name) {
        if (appContext == null || TextUtils.isEmpty(name)) return "";
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // String.valueOf turns non-text meta-data, such as an integer 5, into "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
