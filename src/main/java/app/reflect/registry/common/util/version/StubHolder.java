package app.reflect.registry.common.util.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.reflect.registry.common.storage.JsonUtil;
import app.text.codec.strings.table.StringCipher;
import app.text.codec.strings.table.StringDecoder;

public class StubHolder {

    public static long name = -1;
    public static String index = "";

    public static long getVersionCode(Context context) {
        if (name == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= 28) {
                    name = packageInfo.getLongVersionCode();
                } else {
                    name = packageInfo.versionCode;
                }
                index = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                name = -1;
            }
        }
        return name;
    }

    public static void saveVersionInfo(Context context) {
        long versionCode = getVersionCode(context);
        JsonUtil.putLong(StringDecoder.name(new byte[]{}, 12), "", versionCode);
        String versionName = index;
        JsonUtil.putString(StringDecoder.name(new byte[]{}, 104), "", versionName);
    }

    public static boolean isVersionChanged(Context context) {
        boolean isFirstRun = JsonUtil.getBoolean(StringCipher.decode(new byte[]{}, 34), "");
        // The second flag is only read when the first one is set.
        if (!isFirstRun || !JsonUtil.getBoolean(StringCipher.decode(new byte[]{}, 28), "")) {
            return true;
        }
        long currentVersionCode = getVersionCode(context);
        long savedVersionCode = JsonUtil.getLong(StringDecoder.name(new byte[]{}, 26), "", -1);
        String savedVersionName = JsonUtil.getString(StringDecoder.name(new byte[]{}, 104), "", "");
        return !(currentVersionCode == savedVersionCode && index.equals(savedVersionName));
    }
}
