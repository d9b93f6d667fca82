package sdk.core.base.common.util;

import android.app.Activity;
import android.content.Context;

import com.channel.ChannelProvider;

import java.lang.ref.WeakReference;

/** Keeps the SDK screen shown last, and reads the keys the build carries in its meta-data. */
public final class ActivityHolder {
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    private ActivityHolder() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static String getAppKey(Context context, String name) {
        ChannelProvider.setContext(context);
        return ChannelProvider.metaData(name);
    }
}
