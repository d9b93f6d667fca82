/*
 * Caches the app's version code and name in static fields from PackageManager. saveVersionInfo
 * stores them in SettingsStore's default file, and isVersionChanged compares the current ones with
 * stored values. versionName is filled only by getVersionCode, so that method runs first in both
 * callers. -1 marks "not loaded yet".
 */
package app.reflect.registry.common.util.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.reflect.registry.common.storage.SettingsStore;
import app.text.codec.strings.table.StringCipher;
import app.text.codec.strings.table.StringDecoder;

public class VersionInfo {

    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        // A failed lookup leaves -1, so the next call tries again.
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // From API 28 getLongVersionCode is used; older systems only offer the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                // versionName changes only with a successful lookup and otherwise keeps its
                // initial "".
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static void saveVersionInfo(Context context) {
        // This local hides the static field of the same name.
        long versionCode = getVersionCode(context);
        SettingsStore.putLong(StringDecoder.name(new byte[]{}, 12), "", versionCode);
        SettingsStore.putString(StringDecoder.name(new byte[]{}, 104), "", versionName);
    }

    public static boolean isVersionChanged(Context context) {
        boolean isFirstRun = SettingsStore.getBoolean(StringCipher.decode(new byte[]{}, 34), "");
        // The second flag is only read when the first one is set.
        if (!isFirstRun || !SettingsStore.getBoolean(StringCipher.decode(new byte[]{}, 28), "")) {
            return true;
        }
        long currentVersionCode = getVersionCode(context);
        long savedVersionCode = SettingsStore.getLong(StringDecoder.name(new byte[]{}, 26), "", -1);
        String savedVersionName = SettingsStore.getString(StringDecoder.name(new byte[]{}, 104), "", "");
        // Both code and name must match for false. For example, current 12 with "1.2" against
        // stored 12 with "1.1" gives true.
        return !(currentVersionCode == savedVersionCode && versionName.equals(savedVersionName));
    }
}
