package com.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/** The build's channel facts (issue 5 owns it; only the members that issue 3 calls). */
public final class ChannelProvider {
    private static Context appContext;

    /** Keeps the application context that the other members read from. */
    public static void registerView(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    /** 1 for a debuggable build, else 0. */
    public static int getDebugMode() {
        if (appContext == null) return 0;
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static boolean isInstalled(String packageName) {
        if (appContext == null || packageName == null || packageName.isEmpty()) return false;
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the url cannot be opened: it is empty or has no scheme. */
    public static boolean isBlocked(String url) {
        return url == null || url.isEmpty() || Uri.parse(url).getScheme() == null;
    }
}
