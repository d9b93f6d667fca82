/*
 * Keeps a remotely fetched configuration in Preferences with an expiry time and derives from it a
 * map of item type to interval. init runs ConfigRefreshTask on the thread pool. refreshIfNeeded
 * calls requestConfig only when the network is up and the stored copy is missing or stale.
 * requestConfig posts device and app fields to the config URL and passes the reply to
 * handleResponse, which stores the config, clears intervalCache and schedules the next expiry.
 * getIntervals fills intervalCache lazily from the stored config, so a cleared cache is rebuilt on
 * the next call.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shield.strings.runtime.decode.core.StubHolder;
import shield.strings.runtime.decode.core.StringDecoder;

public class RemoteConfigManager {
    private static final String TAG = StubHolder.timer(new byte[]{}, 83);
    public static final String CONFIG_KEY = StubHolder.timer(new byte[]{}, 221);
    private static final String REQUEST_KEY = StubHolder.timer(new byte[]{}, 179);
    private static final String RESPONSE_KEY = StubHolder.timer(new byte[]{}, 104);
    private static final String SESSION_KEY = StringDecoder.adData(new byte[]{}, 207);

    /**
     * 48 h = 172,800,000, which still fits in int arithmetic; handleResponse never sets an expiry
     * this far ahead.
     */
    private static final long CACHE_DURATION_MS = 48 * 60 * 60 * 1000;
    /**
     * Concurrent because the refresh thread clears it while callers may read or fill it.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    public static void init() {
        ThreadPool.execute(new ConfigRefreshTask());
    }

    public static void refreshIfNeeded() {
        if (isRefreshDue()) {
            requestConfig();
        } else {
            LogUtil.debug(StringDecoder.adData(new byte[]{}, 229), StringDecoder.adData(new byte[]{}, 95));
        }
    }

    /**
     * Returns the shared cache map itself when it is filled, but a new default map when no valid
     * entries exist.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String cached = Preferences.getConfig();
            if (!TextUtils.isEmpty(cached)) {
                JSONObject root = new JSONObject(cached);
                // If the array is absent, length() throws and the catch below ends parsing, which
                // yields the defaults.
                JSONArray collectAble = root.optJSONArray(StringDecoder.adData(new byte[]{}, 4));
                for (int i = 0; i < collectAble.length(); i++) {
                    JSONObject param = collectAble.getJSONObject(i);
                    int itemType = param.optInt(StubHolder.timer(new byte[]{}, 95));
                    int interval = param.optInt(StringDecoder.adData(new byte[]{}, 222));
                    // optInt gives 0 for missing keys, so incomplete entries and non-positive
                    // values are dropped.
                    if (itemType > 0 && interval > 0) {
                        intervalCache.put(itemType, interval);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(StubHolder.timer(new byte[]{}, 144), StringDecoder.adData(new byte[]{}, 182) + e.toString());
        }

        // Defaults are not cached, so stored config is parsed again on the next call.
        if (intervalCache.isEmpty()) {
            return defaultIntervals();
        }
        return intervalCache;
    }

    public static void forceRefresh() {
        requestConfig();
    }

    /**
     * Offline always means not due, even when the stored config has expired.
     */
    private static boolean isRefreshDue() {
        if (!NetworkUtils.isNetworkAvailable()) {
            LogUtil.warn(StubHolder.timer(new byte[]{}, 73), StringDecoder.adData(new byte[]{}, 253));
            return false;
        }

        String cached = Preferences.getConfig();
        if (TextUtils.isEmpty(cached)) {
            return true;
        }

        // stale when expired or when the stored expiry lies implausibly far ahead
        long expire = Preferences.getConfigExpireTime();
        // Example: with an expiry 60 h ahead the gap exceeds 48 h, so a refresh is due even though
        // it has not expired.
        if (expire < System.currentTimeMillis() || (expire - System.currentTimeMillis() > CACHE_DURATION_MS)) {
            return true;
        }
        return false;
    }

    /**
     * Only IOException is caught here; JSON failures are handled inside handleResponse.
     */
    private static void requestConfig() {
        if (ConfigHelper.isDisabled(StringDecoder.adData(new byte[]{}, 95))) {
            return;
        }

        Map<String, String> body = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            body.put(StringDecoder.adData(new byte[]{}, 150), OaidManager.getInstance().getOaid(context));
            body.put(StubHolder.timer(new byte[]{}, 105), ConfigHelper.getDeviceModel());
            body.put(StubHolder.timer(new byte[]{}, 248), ConfigHelper.getOsVersion());
            body.put(StringDecoder.adData(new byte[]{}, 43), ConfigHelper.isInternational()
                    ? StringDecoder.adData(new byte[]{}, 170) : StringDecoder.adData(new byte[]{}, 215));
            body.put(StringDecoder.adData(new byte[]{}, 38), StubHolder.timer(new byte[]{}, 22));
            body.put(StringDecoder.adData(new byte[]{}, 170), AppContext.getAppId());
            body.put(StringDecoder.adData(new byte[]{}, 1), ConfigHelper.getRegion());
            body.put(StubHolder.timer(new byte[]{}, 56), DeviceUtil.getDeviceId());
            body.put(StubHolder.timer(new byte[]{}, 40), ConfigHelper.getRomVersion());
            body.put(StubHolder.timer(new byte[]{}, 23), StubHolder.timer(new byte[]{}, 228));

            String url = ConfigStore.getInstance().getConfigUrl();
            String result = HttpUtil.post(url, body, true);

            LogUtil.debug(StubHolder.timer(new byte[]{}, 110), StubHolder.timer(new byte[]{}, 172) + url + StringDecoder.adData(new byte[]{}, 132) + result);
            handleResponse(result);
        } catch (IOException e) {
            LogUtil.debug(StringDecoder.adData(new byte[]{}, 31), StringDecoder.adData(new byte[]{}, 2) + e.toString());
        }
    }

    /**
     * Fallback used until a stored config yields valid entries: type 1 → 1000, type 2 → 15000,
     * type 3 → 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> result = new HashMap<>();
        result.put(1, 1000);
        result.put(2, 15 * 1000);
        result.put(3, 15 * 60 * 1000);
        return result;
    }

    private static void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StubHolder.timer(new byte[]{}, 73));
            // A non-zero code leaves the stored config and expiry untouched, so the next
            // refreshIfNeeded retries.
            if (code != 0) {
                return;
            }

            String id = json.optString(StringDecoder.adData(new byte[]{}, 76));
            JSONObject param = json.optJSONObject(StringDecoder.adData(new byte[]{}, 142));
            // Without param nothing is stored, yet the expiry below is still advanced, delaying
            // the next attempt.
            if (param != null) {
                JSONObject apps = param.optJSONObject(StubHolder.timer(new byte[]{}, 29));
                if (apps != null) {
                    ConfigStore.getInstance().updateAppConfig(apps);
                }

                Preferences.setConfig(param.toString());
                Preferences.setConfigId(id);
                // Forces getIntervals to rebuild from the newly stored config.
                intervalCache.clear();
            }

            // next refresh in one to two days
            long expiration = System.currentTimeMillis();
            // 86,400,000 plus a random 0 to 86,399,999 gives an expiry between 24 h and just under
            // 48 h ahead, inside the window isRefreshDue accepts.
            expiration += 24 * 60 * 60 * 1000L + new Random().nextInt(24 * 60 * 60 * 1000);
            Preferences.setConfigExpireTime(expiration);
        } catch (JSONException e) {
            LogUtil.debug(StringDecoder.adData(new byte[]{}, 244), StubHolder.timer(new byte[]{}, 61) + e.toString());
        }
    }
}
