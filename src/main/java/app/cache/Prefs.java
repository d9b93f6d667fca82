/*
 * Wraps one multi-process MMKV instance, picked by a fixed id, as a static key-value store with
 * typed getters and putters. init must run first: it initializes MMKV when no root directory is
 * set, runs a one-time migration, then starts AppInitializer and sets the flag. Each accessor
 * reopens the instance through getMMKV instead of holding a reference.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.config.remote.net.cache.AppInitializer;

import app.core.text.codec.impl.StringCipher;
import app.core.text.codec.impl.StringDecoder;

public final class Prefs {
    /**
     * Guards MMKV setup and migration, so repeated init calls only rerun AppInitializer.
     */
    private static boolean initialized;

    private static final String mmkvId = new String(xorDecode(new byte[]{}, 29));

    private Prefs() {
    }

    // Undoes the chained XOR of neighbouring bytes, then XORs the first byte with the key.
    private static byte[] xorDecode(byte[] data, Integer key) {
        if (data.length == 0) return data;
        for (int i = data.length - 1; i > 0; i--)
            data[i] ^= data[i - 1];
        data[0] ^= key.byteValue();
        return data;
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes of the app share this store; the id is built
        // by xorDecode at class load.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrate(context);
        }
        // Runs on every init call, outside the initialized check.
        AppInitializer.getInstance().init();
        initialized = true;
    }

    // One-time migration of values from the default MMKV or from SharedPreferences.
    private static void migrate(Context context) {

        // Migration proceeds only when this int reads 0 and this boolean reads false, with those
        // as defaults, so a fresh store passes.
        if (getInt(StringDecoder.decode(new byte[]{}, 162), 0) == 0
                && !getBoolean(StringCipher.decode(new byte[]{}, 3), false)) {
            int ver = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 197), 0);
            // A zero in the default MMKV carries over just one int; any other value imports the
            // whole named SharedPreferences file instead.
            if (ver == 0) {
                int dv = MMKV.defaultMMKV().getInt(StringCipher.decode(new byte[]{}, 30), 0);
                putInt(StringDecoder.decode(new byte[]{}, 172), dv);
            } else {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sp = context.getSharedPreferences(StringCipher.decode(new byte[]{}, 7), 0);
                getMMKV().importFromSharedPreferences(sp);
            }
            // Written after either branch, whatever value was copied above.
            putBoolean(StringDecoder.decode(new byte[]{}, 87), true);
        }
    }

    public static void clear() {
        // Removes every key under this id, which other processes sharing the store also lose.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }
}
