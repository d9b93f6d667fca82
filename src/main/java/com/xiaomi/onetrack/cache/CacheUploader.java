/*
 * Replays cached events through an EventTracker, typically as a background Runnable. It reads
 * every cached JSON entry, passes two string fields of each to track, then deletes the cache
 * files. Finally it clears the uploading flag.
 */
package com.xiaomi.onetrack.cache;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.util.LogUtil;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

public final class CacheUploader implements Runnable {
    /**
     * Receives each replayed event; if it is null while cached events exist, the first track call
     * throws and deletion is skipped.
     */
    public final com.xiaomi.onetrack.api.EventTracker callback;

    public CacheUploader(com.xiaomi.onetrack.api.EventTracker callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = EventFileCache.readEvents();
            if (events != null && events.size() > 0) {
                for (JSONObject entry : events) {
                    // optString gives a default instead of throwing when a key is missing, so such
                    // entries are still forwarded.
                    String event = entry.optString(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 151));
                    String data = entry.optString(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 149));
                    callback.track(event, data);
                }
            }
            // Reached only if reading and every track call succeeded; after an exception the files
            // are left in place.
            EventFileCache.deleteCacheFiles(true);
        } catch (Exception e) {
            LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 223),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 26) + e.toString());
        }
        // Sits outside the try, so the flag is cleared after both success and failure.
        EventFileCache.setUploading(false);
    }
}
