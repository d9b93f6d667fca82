/*
 * Fetches named configuration entries from a remote endpoint and stores the results through
 * ConfigManager. Callers either go through requestConfig, which first checks the stored entry's
 * expiry and the network, or through requestConfigs, which sends at once; ConfigHandler turns
 * MSG_FETCH_CONFIG messages on the main looper into ConfigUpdateTask runs on ThreadPool. doRequest
 * posts device and app parameters plus a JSON list of the names and their local data, and then
 * hands the reply to parseResponse on the same thread. parseResponse records the next fetch time
 * for each name, and applyConfigs then picks a save path for each returned entry by its version
 * and type. The static maps and the requesting flag are shared by every caller and thread.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.core.text.decode.StubHolder;
import stringguard.runtime.core.text.decode.StringDecoder;

public class ConfigSyncManager {
    /**
     * Guards doRequest through compareAndSet and is cleared in its finally block. A call made
     * while another request is in flight returns without sending, so that call's names are
     * dropped, not queued.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * 48 hours in milliseconds. isCacheStale treats a stored expiry further ahead than this as
     * invalid and refetches.
     */
    private static final long CACHE_VALID_MS = 172800000L;
    /**
     * 30 minutes in milliseconds. markFetched sets the next fetch time to now plus this, and
     * isFetchExpired treats any stored time further ahead than this as expired.
     */
    private static final long REFETCH_INTERVAL_MS = 1800000L;
    /**
     * The type codes read in applyConfig: 0 and 1 both go to saveConfig, and 2 goes to
     * saveFullConfig.
     */
    private static final int CONFIG_TYPE_DEFAULT = 0;
    private static final int CONFIG_TYPE_CUSTOM = 1;
    private static final int CONFIG_TYPE_FULL = 2;
    private static final int MAX_PERCENT = 100;
    private static final int MSG_FETCH_CONFIG = 0;
    /**
     * Holds the earliest refetch time per name, in epoch milliseconds. markFetched writes it only
     * after a reply with status 0.
     */
    private static ConcurrentHashMap<String, Long> nextFetchTimes = new ConcurrentHashMap();
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * Handed out by getStateMap and not read or written anywhere else in this class.
     */
    private static ConcurrentHashMap<String, Boolean> stateMap = new ConcurrentHashMap();
    private static final String KEY_IOTA = StringDecoder.decode(new byte[]{}, 19);
    public static final String KEY_ALPHA = StringDecoder.decode(new byte[]{}, 193);
    public static final String KEY_BETA = StubHolder.decode(new byte[]{}, 55);
    public static final String KEY_GAMMA = StubHolder.decode(new byte[]{}, 49);
    public static final String KEY_DELTA = StubHolder.decode(new byte[]{}, 194);
    public static final String KEY_EPSILON = StringDecoder.decode(new byte[]{}, 209);
    public static final String KEY_ZETA = StringDecoder.decode(new byte[]{}, 35);
    public static final String KEY_ETA = StringDecoder.decode(new byte[]{}, 90);
    private static final String KEY_KAPPA = StubHolder.decode(new byte[]{}, 137);
    private static final String KEY_LAMBDA = StubHolder.decode(new byte[]{}, 214);
    private static final String KEY_MU = StringDecoder.decode(new byte[]{}, 92);
    public static final String KEY_THETA = StubHolder.decode(new byte[]{}, 166);
    private static final String KEY_NU = StringDecoder.decode(new byte[]{}, 197);
    private static final String KEY_XI = StringDecoder.decode(new byte[]{}, 164);
    private static final String KEY_OMICRON = StringDecoder.decode(new byte[]{}, 160);
    private static final String KEY_PI = StringDecoder.decode(new byte[]{}, 17);

    /**
     * Handles messages on the main looper. Only MSG_FETCH_CONFIG with a non-null obj starts work,
     * and that work is passed to ThreadPool rather than run in handleMessage.
     */
    public static class ConfigHandler extends Handler {
        /**
         * Private, so the static handler field is the only instance.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 108), StubHolder.decode(new byte[]{}, 45) + message.what);
            if (message.what == MSG_FETCH_CONFIG) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here, which the catch below
                        // logs. No task is started in that case.
                        String name = (String) obj;
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 34), StubHolder.decode(new byte[]{}, 166) + name);
                        ThreadPool.execute(new ConfigUpdateTask(this, name));
                        return;
                    } catch (Exception e) {
                        LogUtil.error(StubHolder.decode(new byte[]{}, 229), StubHolder.decode(new byte[]{}, 125) + e.getMessage());
                        return;
                    }
                }
                // Reached only when obj is null. Nothing is fetched.
                LogUtil.debug(StubHolder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 118));
            }
        }
    }

    public static ConcurrentHashMap<String, Boolean> getStateMap() {
        return stateMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Consults only nextFetchTimes. Unlike requestConfig, it does not look at the network or the
     * stored entry.
     */
    public static boolean shouldFetch(String name) {
        return isFetchExpired(name);
    }

    /**
     * Returns false while offline, so requestConfig sends nothing. It returns true when no entry
     * is stored. Otherwise the cache is stale if the entry has expired or its expiry is more than
     * 48 hours ahead. Example: an expiry of now+1 day is fresh, while now+3 days or now-1 ms is
     * stale.
     */
    private static boolean isCacheStale(String name) {
        if (!NetworkUtils.isNetworkAvailable()) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 235), StubHolder.decode(new byte[]{}, 42));
            return false;
        }
        ConfigEntry entry = ConfigManager.getInstance().getEntry(name);
        if (entry == null) {
            return true;
        }
        long expiry = entry.expiryTime;
        return expiry < System.currentTimeMillis() || expiry - System.currentTimeMillis() > CACHE_VALID_MS;
    }

    /**
     * Expired when there is no record, when the time has passed, or when it lies more than 30
     * minutes ahead. Example: markFetched at t stores t+1,800,000; at t+600,000 the gap is
     * 1,200,000, so the name is not yet due.
     */
    private static boolean isFetchExpired(String name) {
        Long nextTime = nextFetchTimes.get(name);
        return nextTime == null || nextTime - System.currentTimeMillis() < 0L || nextTime - System.currentTimeMillis() > REFETCH_INTERVAL_MS;
    }

    /**
     * Skips both the staleness and the throttle checks. cleanupStaleKeys may later call removeAll
     * on this same list, so the caller's list can change.
     */
    public static void requestConfigs(List names) {
        doRequest(names);
    }

    public static void requestConfig(String name) {
        if (isCacheStale(name)) {
            // A mutable list, because cleanupStaleKeys may remove from it.
            ArrayList<String> keys = new ArrayList<>();
            keys.add(name);
            doRequest(keys);
            return;
        }
        LogUtil.debug(StubHolder.decode(new byte[]{}, 207), StubHolder.decode(new byte[]{}, 160));
    }

    /**
     * Builds one object per name holding the name and ConfigManager's stored data for it. If an
     * exception occurs, it returns the array built so far.
     */
    private static String buildRequestPayload(List<String> names) {
        JSONArray payload = new JSONArray();
        try {
            for (int i = 0; i < names.size(); i++) {
                JSONObject entry = new JSONObject();
                String name = names.get(i);
                entry.put(StubHolder.decode(new byte[]{}, 211), name);
                entry.put(StringDecoder.decode(new byte[]{}, 171), ConfigManager.getInstance().getData(name));
                payload.put(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    /**
     * Queues a ConfigRequestTask for this name on ThreadPool and returns at once.
     */
    public static void postRequest(String name) {
        ThreadPool.execute(new ConfigRequestTask(name));
    }

    public static void parseResponse(String response, List<String> names) {
        // An empty or null reply leaves nextFetchTimes unchanged, so isFetchExpired still reports
        // the names as due.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // Only a status of 0 is processed. If the nested object is missing, the chained
                // call throws a NullPointerException, which the catch logs after markFetched has
                // already run.
                if (json.optInt(StubHolder.decode(new byte[]{}, 169)) == 0) {
                    // Runs before applyConfigs, so a status-0 reply throttles refetching for 30
                    // minutes even if applying then fails.
                    markFetched(names);
                    applyConfigs(json.optJSONObject(StubHolder.decode(new byte[]{}, 184)).optJSONArray(StringDecoder.decode(new byte[]{}, 137)), names);
                }
            } catch (Exception e) {
                LogUtil.debug(StubHolder.decode(new byte[]{}, 101), StubHolder.decode(new byte[]{}, 217) + e.toString());
            }
        }
    }

    /**
     * A null or empty list records nothing.
     */
    private static void markFetched(List<String> names) {
        if (names != null && names.size() != 0) {
            for (int i = 0; i < names.size(); i++) {
                nextFetchTimes.put(names.get(i), System.currentTimeMillis() + REFETCH_INTERVAL_MS);
            }
        }
    }

    /**
     * Runs synchronously on the calling thread, covering the HTTP post and the whole parse and
     * save. It returns early when the ConfigHelper check reports the feature disabled, or when
     * another request holds the flag.
     */
    private static void doRequest(List<String> names) {
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 148) + names.toString());
        if (ConfigHelper.isDisabled(StubHolder.decode(new byte[]{}, 227))) {
            return;
        }
        if (requesting.compareAndSet(false, true)) {
            try {
                Map<String, String> params = new HashMap<>();
                Context context = AppContext.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 133), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 96), ConfigHelper.getOsVersion());
                params.put(StubHolder.decode(new byte[]{}, 90), ConfigHelper.getModel());
                // One of two fixed values, chosen by ConfigHelper.isInternational().
                params.put(StringDecoder.decode(new byte[]{}, 119), ConfigHelper.isInternational() ? StubHolder.decode(new byte[]{}, 145) : StubHolder.decode(new byte[]{}, 165));
                params.put(StubHolder.decode(new byte[]{}, 38), StubHolder.decode(new byte[]{}, 5));
                params.put(StubHolder.decode(new byte[]{}, 16), AppContext.getAppId());
                params.put(StubHolder.decode(new byte[]{}, 139), ConfigHelper.getRegion());
                params.put(StubHolder.decode(new byte[]{}, 12), DeviceUtil.getDeviceInfo());
                params.put(StringDecoder.decode(new byte[]{}, 63), ConfigHelper.getBuildVariant());
                // The per-name payload built from the requested names and their local data.
                params.put(StubHolder.decode(new byte[]{}, 71), buildRequestPayload(names));
                params.put(StringDecoder.decode(new byte[]{}, 13), AppContext.getAppVersion());
                params.put(StubHolder.decode(new byte[]{}, 196), StubHolder.decode(new byte[]{}, 220));
                params.put(StubHolder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 234));
                String url = ConfigStore.getInstance().getConfigUrl();
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 108) + url);
                String response = HttpUtil.post(url, params, true);
                LogUtil.debug(StubHolder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 49) + response);
                // Runs while the flag is still set, so no second request can start until this
                // reply has been applied.
                parseResponse(response, names);
            } catch (Exception e) {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 147), StubHolder.decode(new byte[]{}, 243) + e.getMessage());
            } finally {
                // Cleared even when the post or the parse throws. Without this, every later
                // doRequest would be skipped for good.
                requesting.set(false);
            }
        }
    }

    private static void applyConfigs(JSONArray configs, List<String> names) throws JSONException {
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 96));
        // All entries from one reply share a single expiry.
        long currentTimeMillis = System.currentTimeMillis();
        // expires between one and two days from now, spread randomly
        long expiry = currentTimeMillis + (86400000 + new Random().nextInt(86400000));
        // The upper bound, 172,799,999 ms ahead, stays below CACHE_VALID_MS (172,800,000), so
        // freshly saved entries never fail isCacheStale's too-far check.
        if (configs != null && configs.length() > 0) {
            List<String> receivedNames = new ArrayList<>();
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                // A non-object item yields an empty name and is skipped, and it is not counted as
                // received.
                String name = config == null ? "" : config.optString(StringDecoder.decode(new byte[]{}, 129));
                LogUtil.debug(StubHolder.decode(new byte[]{}, 190), StubHolder.decode(new byte[]{}, 167) + name);
                if (!TextUtils.isEmpty(name)) {
                    receivedNames.add(name);
                    applyConfig(name, config, expiry);
                }
            }
            // After the returned entries are applied, any requested names not returned are saved
            // as placeholders.
            cleanupStaleKeys(names, expiry, receivedNames);
        } else {
            // With a missing or empty array, every requested name is saved as a placeholder with
            // the new expiry.
            saveKeys(names, expiry);
        }
    }

    /**
     * If a stored version exists (above 0) and the remote one is not newer, only the expiry is
     * refreshed via saveSimpleConfig. Example: local 3, remote 3 refreshes only; local 3, remote 4
     * or local 0 takes the type switch. A null config reads as version 0 and type -1.
     */
    private static void applyConfig(String name, JSONObject config, long expiryTime) throws JSONException {
        int version;
        if (config == null) {
            version = 0;
        } else {
            version = config.optInt(StubHolder.decode(new byte[]{}, 247));
        }
        int localVersion = ConfigManager.getInstance().getVersion(name);
        LogUtil.debug(StubHolder.decode(new byte[]{}, 233), StubHolder.decode(new byte[]{}, 45) + localVersion + StringDecoder.decode(new byte[]{}, 246) + version);
        if (localVersion > 0 && version <= localVersion) {
            saveSimpleConfig(config, expiryTime);
            return;
        }
        int type;
        if (config != null) {
            type = config.optInt(StubHolder.decode(new byte[]{}, 32));
        } else {
            type = -1;
        }
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 112) + type);
        // An unknown type is logged and nothing is saved, so the stored entry keeps its old
        // expiry.
        switch (type) {
            case CONFIG_TYPE_DEFAULT:
            case CONFIG_TYPE_CUSTOM:
                saveConfig(config, expiryTime, version);
                return;
            case CONFIG_TYPE_FULL:
                saveFullConfig(config, expiryTime);
                return;
            default:
                LogUtil.debug(StubHolder.decode(new byte[]{}, 191), StubHolder.decode(new byte[]{}, 243));
                return;
        }
    }

    /**
     * Saves an entry only when the config has the required field; otherwise nothing is stored. Its
     * extras come from mergeLocalConfig and are null if that merge failed.
     */
    private static void saveFullConfig(JSONObject config, long expiryTime) {
        ArrayList<ConfigEntry> records = new ArrayList<>();
        if (config != null && config.has(StubHolder.decode(new byte[]{}, 119))) {
            ConfigEntry newEntry = new ConfigEntry();
            newEntry.content = config.optString(StringDecoder.decode(new byte[]{}, 206));
            String name = newEntry.name = config.optString(StubHolder.decode(new byte[]{}, 204));
            newEntry.percent = parsePercent(config);
            newEntry.expiryTime = expiryTime;
            newEntry.extras = mergeLocalConfig(name, config);
            records.add(newEntry);
        } else {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 93));
        }
        if (records.isEmpty()) {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 162));
            return;
        }
        ConfigManager.getInstance().saveEntriesAsync(records);
    }

    /**
     * Saves an entry carrying only the name and the new expiry, with no content or extras set.
     */
    private static void saveSimpleConfig(JSONObject config, long expiryTime) {
        ArrayList<ConfigEntry> records = new ArrayList<>();
        if (config != null) {
            ConfigEntry newEntry = new ConfigEntry();
            newEntry.name = config.optString(StubHolder.decode(new byte[]{}, 30));
            newEntry.expiryTime = expiryTime;
            records.add(newEntry);
        }
        if (records.isEmpty()) {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 21), StubHolder.decode(new byte[]{}, 104));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(records);
        }
    }

    /**
     * Stores the whole config object as extras. When the checked field is absent, an array from
     * the stored entry's extras is first copied into the config, so the config is changed in
     * place.
     */
    private static void saveConfig(JSONObject config, long expiryTime, int version) throws JSONException {
        ArrayList<ConfigEntry> records = new ArrayList<>();
        if (config != null) {
            ConfigEntry newEntry = new ConfigEntry();
            newEntry.content = config.optString(StubHolder.decode(new byte[]{}, 41));
            newEntry.name = config.optString(StringDecoder.decode(new byte[]{}, 174));
            newEntry.percent = parsePercent(config);
            newEntry.expiryTime = expiryTime;
            if (!config.has(StubHolder.decode(new byte[]{}, 194))) {
                // carry over the array kept in the stored entry
                ConfigEntry entry = ConfigManager.getInstance().getEntry(newEntry.name);
                if (entry != null) {
                    JSONObject storedExtras = entry.extras;
                    if (storedExtras != null && storedExtras.optJSONArray(StringDecoder.decode(new byte[]{}, 107)) != null) {
                        JSONArray storedArray = entry.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 162));
                        config.put(StringDecoder.decode(new byte[]{}, 249), storedArray);
                    }
                }
            }
            newEntry.extras = config;
            records.add(newEntry);
        }
        if (records.isEmpty()) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 214));
        } else {
            ConfigManager.getInstance().saveEntriesAsync(records);
        }
    }

    /**
     * Defaults to 100 when the field is missing or not numeric. An out-of-range value falls back
     * to 100, so 150 or -5 both give 100, while 0 is kept.
     */
    private static int parsePercent(JSONObject config) {
        int percent = MAX_PERCENT;
        try {
            int value = config.optInt(StringDecoder.decode(new byte[]{}, 49), MAX_PERCENT);
            if (value >= 0 && value <= MAX_PERCENT) {
                percent = value;
            }
        } catch (Exception e) {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 187), StubHolder.decode(new byte[]{}, 157) + e.getMessage());
        }
        return percent;
    }

    /**
     * Writes the merged array back into config and returns that same object. On any exception it
     * returns null.
     */
    private static JSONObject mergeLocalConfig(String name, JSONObject config) {
        try {
            ConfigEntry entry = ConfigManager.getInstance().getEntry(name);
            JSONArray localArray = entry != null && entry.extras != null ? entry.extras.optJSONArray(StubHolder.decode(new byte[]{}, 185)) : null;
            JSONArray remoteArray = config.optJSONArray(StubHolder.decode(new byte[]{}, 229));
            config.put(StringDecoder.decode(new byte[]{}, 11), mergeArrays(localArray, remoteArray));
            return config;
        } catch (Exception e) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 42), StubHolder.decode(new byte[]{}, 59) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the local array itself, so the stored entry's array is changed in place. For
     * each remote item, the first local item with the same name is removed, and the remote item is
     * appended only if the condition below holds. Example: local [A,B] with a passing remote B'
     * gives [A,B']. A failing B' leaves [A], so the local B is dropped without replacement.
     */
    private static JSONArray mergeArrays(JSONArray localArray, JSONArray remoteArray) {
        JSONArray merged = localArray;
        try {
            // A null remote item throws on optString. The catch returns the array as merged up to
            // that point.
            for (int i = 0; remoteArray != null && i < remoteArray.length(); i++) {
                JSONObject item = remoteArray.optJSONObject(i);
                String name = item.optString(StubHolder.decode(new byte[]{}, 56));
                // a remote item replaces the local one with the same name
                for (int i2 = 0; merged != null && i2 < merged.length(); i2++) {
                    if (TextUtils.equals(name, merged.optJSONObject(i2).optString(StringDecoder.decode(new byte[]{}, 48)))) {
                        merged.remove(i2);
                        break;
                    }
                }
                if (!item.has(StubHolder.decode(new byte[]{}, 98))
                        || item.has(StringDecoder.decode(new byte[]{}, 66))
                        && !TextUtils.equals(item.optString(StringDecoder.decode(new byte[]{}, 135)), StubHolder.decode(new byte[]{}, 11))) {
                    // Created lazily when there was no local array and a remote item is kept.
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(item);
                }
            }
            return merged;
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 169), StubHolder.decode(new byte[]{}, 48) + e.toString());
            return merged;
        }
    }

    /**
     * Acts only when the counts differ. It removes the received names from the requested list in
     * place and saves the rest as placeholders. Example: requested [a,b,c] and received [a] saves
     * b and c.
     */
    private static void cleanupStaleKeys(List<String> names, long expiryTime, List<String> receivedNames) {
        try {
            if (names.size() != receivedNames.size()) {
                names.removeAll(receivedNames);
                saveKeys(names, expiryTime);
            }
        } catch (Exception e) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 13) + e.toString());
        }
    }

    /**
     * Each placeholder has only a name, percent 100 and the shared expiry. This lets isCacheStale
     * treat the name as fresh until that expiry passes.
     */
    private static void saveKeys(List<String> names, long expiryTime) {
        try {
            ArrayList<ConfigEntry> records = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                ConfigEntry newEntry = new ConfigEntry();
                newEntry.name = names.get(i);
                newEntry.percent = MAX_PERCENT;
                newEntry.expiryTime = expiryTime;
                records.add(newEntry);
            }
            ConfigManager.getInstance().saveEntriesAsync(records);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 154) + e.toString());
        }
    }

    /**
     * Queues a ConfigVersionCheckTask for the given config on ThreadPool.
     */
    public static void postVersionCheck(JSONObject config) {
        ThreadPool.execute(new ConfigVersionCheckTask(config));
    }
}
