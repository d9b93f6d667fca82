/*
 * Static holder for the application context, the app id and the app version, which init fills and
 * the rest of the SDK reads. The fields are volatile, so values written by init are visible to
 * other threads. get, getContext and getApplicationContext all return the same stored context.
 * Before init, the context getters return null, and getPackageName and getAppInfo throw a
 * NullPointerException.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app that the SDK runs in: its context, its tracking app id and its version, set once by
 * the SDK's start.
 */
public class AppContext {
    private static volatile Context context;
    private static volatile String appId = "";
    private static volatile String appVersion = "";

    protected AppContext() {
    }

    public static void init(Context ctx, String id) {
        // Keeps the application context, not the one passed in, so a shorter-lived context such as
        // an Activity is never held here.
        context = ctx.getApplicationContext();
        appId = id == null ? "" : id;
        // A failed package lookup or a null versionName both leave the version as an empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /** The app as one header value: package name and version. */
    public static String getAppInfo() {
        // For package com.example.app at version 1.2 this gives com.example.app/1.2; with no
        // version known, the text ends in a slash.
        return getPackageName() + "/" + appVersion;
    }
}
