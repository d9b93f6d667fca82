package analytics.bridge.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.channel.ChannelProvider;

/** The analytics' saved counters and flags (the app's shared preferences file "analytics"). */
public final class Prefs {
    private Prefs() {
    }

    private static SharedPreferences prefs() {
        Context context = ChannelProvider.getContext();
        return context == null ? null : context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putInt(key, value).apply();
    }
}
