/*
 * Turns a JSON string into an upload event stamped with the current time, with a priority read
 * from ConfigManager for this name and event id. Any failure, such as malformed JSON, is logged
 * and leaves the event only partly filled.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.LogUtil;

import org.json.JSONObject;

import protection.strings.runtime.decode.impl.StubHolder;
import protection.strings.runtime.decode.impl.StringDecoder;

public class TrackedEvent extends Event {
    private static final String TAG = null;

    public TrackedEvent(String eventName, String category, String eventId, String json) {
        try {
            setName(eventName);
            setEventId(eventId);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());
            setData(new JSONObject(json));
            // Falls back to priority 1 when nothing is configured, unlike PingUrlEvent, which
            // falls back to 0.
            setPriority(ConfigManager.getInstance().getIntItem(eventName, eventId, StringDecoder.adData(new byte[]{}, 197), 1));
        } catch (Exception e2) {
            // Reached when the JSON does not parse. Data and priority then stay unset.
            LogUtil.log(StubHolder.timer(new byte[]{}, 140), StubHolder.timer(new byte[]{}, 127) + e2.toString());
        }
    }
}
