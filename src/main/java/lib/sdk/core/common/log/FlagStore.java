/*
 * Writes boolean flags into a named preferences file through the context from ChannelProvider.
 */
package lib.sdk.core.common.log;

import android.content.Context;

import com.channel.ChannelProvider;

/** Saved flags of the SDK screens, by file and key (the app's shared preferences). */
public final class FlagStore {
    private FlagStore() {
    }

    public static void put(String file, String key, boolean value) {
        Context context = ChannelProvider.getContext();
        // When there is no context yet, the flag is silently dropped. Otherwise apply saves it to
        // disk asynchronously.
        if (context != null) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }
}
