/*
 * Reads a payload that lists config names with their latest versions and schedules a delayed fetch
 * for each name that is newer than the local copy. Fetches go through a message on
 * ConfigSyncManager's handler. A name is scheduled only if ConfigSyncManager.shouldFetch allows it
 * and it is not already marked as waiting in the shared state map. That mark is set here and
 * cleared by ConfigUpdateTask, so each name has at most one pending fetch.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import shield.strings.runtime.decode.core.StubHolder;
import shield.strings.runtime.decode.core.StringDecoder;

public final class ConfigVersionCheckTask implements Runnable {

    public final JSONObject payload;

    public ConfigVersionCheckTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        LogUtil.debug(StringDecoder.adData(new byte[]{}, 248), StringDecoder.adData(new byte[]{}, 91));

        // A missing entry, or one that is not an array, gives null, and then nothing is scheduled.
        JSONArray array = payload.optJSONArray(StringDecoder.adData(new byte[]{}, 234));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);

                // An element that is not a JSON object yields an empty code, which the emptiness
                // check below skips.
                String eventCode = json == null ? "" : json.optString(StubHolder.timer(new byte[]{}, 87));
                LogUtil.debug(StubHolder.timer(new byte[]{}, 124), StubHolder.timer(new byte[]{}, 95) + eventCode);

                if (!TextUtils.isEmpty(eventCode)) {
                    // optInt gives 0 when the version is absent or not a number, and the
                    // latestVersion > 0 test then treats it as no update.
                    int latestVersion = json == null ? 0 : json.optInt(StubHolder.timer(new byte[]{}, 220));
                    int currentVersion = ConfigManager.getInstance().getVersion(eventCode);
                    boolean fetchAllowed = ConfigSyncManager.shouldFetch(eventCode);
                    // containsKey guards the unboxing of get, which would throw a
                    // NullPointerException for a name not yet in the map.
                    boolean waiting = ConfigSyncManager.getStateMap().containsKey(eventCode) && ConfigSyncManager.getStateMap().get(eventCode);
                    LogUtil.debug(StringDecoder.adData(new byte[]{}, 164), StringDecoder.adData(new byte[]{}, 120) + currentVersion + StringDecoder.adData(new byte[]{}, 188) + latestVersion + StringDecoder.adData(new byte[]{}, 176) + fetchAllowed + StubHolder.timer(new byte[]{}, 68) + waiting);

                    // Example: local version 3, announced 5, fetch allowed, not waiting: a message
                    // is sent. An announced version of 3 or 0 sends nothing.
                    if (latestVersion > 0 && (latestVersion > currentVersion) && fetchAllowed && !waiting) {
                        Message msg = Message.obtain();
                        // Message type 0 carries the config name as its object to
                        // ConfigSyncManager's handler.
                        msg.what = 0;
                        msg.obj = eventCode;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000);
                        LogUtil.debug(StubHolder.timer(new byte[]{}, 227), StringDecoder.adData(new byte[]{}, 224) + delay + StubHolder.timer(new byte[]{}, 72));
                        // Math.random returns values below 1.0, so the delay runs from 0 to just
                        // under 1,800,000 ms before the handler gets the message.
                        ConfigSyncManager.getHandler().sendMessageDelayed(msg, delay);

                        // Set right after sending, so a second announcement that arrives before
                        // the message runs finds waiting true and schedules nothing more.
                        ConfigSyncManager.getStateMap().put(eventCode, true);
                    }
                }
            }
        }
    }
}
