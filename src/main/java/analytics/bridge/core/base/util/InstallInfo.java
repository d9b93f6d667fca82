/*
 * Works out how many whole days have passed since the app was first installed, using the package
 * manager's first-install time.
 */
package analytics.bridge.core.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.channel.ChannelProvider;

/** Install facts that the analytics attach to events. */
public final class InstallInfo {
    private static final InstallInfo INSTANCE = new InstallInfo();
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static InstallInfo getInstance() {
        return INSTANCE;
    }

    /** Whole days since the app was first installed; 0 when unknown. */
    public int getInstallDays() {
        Context context = ChannelProvider.getContext();
        if (context == null) return 0;
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Integer division drops partial days: 36 hours is 129600000 ms, which divided by
            // 86400000 gives 1. A clock set before the install time gives a negative count, which
            // is returned as 0.
            long days = (System.currentTimeMillis() - installed) / DAY_MILLIS;
            return installed <= 0 || days < 0 ? 0 : (int) days;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
