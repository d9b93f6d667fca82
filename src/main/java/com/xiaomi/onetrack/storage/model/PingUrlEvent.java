/*
 * Builds a tracking event from a JSON string and pulls a list of ping URLs out of a nested object
 * in it. The constructor first sets name, event id, category and creation time, then parses,
 * because each PingUrl copies those four values from the event. Marked URLs get a random UUID
 * appended. The record list is then removed from the nested object so that only the parsed PingUrl
 * list carries it. PingUrlSaveTask later reads getPingUrls to store them.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.Event.EventKeys;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import protect.strings.runtime.decode.impl.StubHolder;
import protect.strings.runtime.decode.impl.StringDecoder;

public class PingUrlEvent extends com.xiaomi.onetrack.event.Event {

    /**
     * Stays null unless parsePingUrls finds a non-empty array. Callers such as PingUrlSaveTask
     * must check for null.
     */
    private static final String EMPTY_KEY = null;
    private List<PingUrl> pingUrls = null;

    /**
     * The arguments map crosswise: pkg becomes the name, eventName the event id, and eventCls the
     * category. Keep that order in mind when calling.
     */
    public PingUrlEvent(String pkg, String eventCls, String eventName, String json) {
        try {
            setName(pkg);
            setEventId(eventName);
            setCategory(eventCls);
            setCreateTime(System.currentTimeMillis());
            JSONObject data = new JSONObject(json);
            // getJSONObject throws when the key is absent or not an object. The catch then logs,
            // leaving the event without data, priority or ping URLs, though name, id, category and
            // time are already set.
            JSONObject urlHolder = data.getJSONObject(StubHolder.decode(new byte[]{}, 251));
            setData(data);
            // The priority comes from ConfigManager for this package and event, with 0 when no
            // value is configured.
            setPriority(ConfigManager.getInstance().getIntItem(pkg, eventName, StringDecoder.decode(new byte[]{}, 2), 0));
            parsePingUrls(urlHolder);
            // urlHolder is the object held inside data, so removing the list here also changes the
            // data just set.
            removePingUrlList(urlHolder);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 61) + e.toString());
        }
    }

    private void removePingUrlList(JSONObject obj) {
        if (obj == null) {
            return;
        }

        if (obj.has(EventKeys.RECORD_LIST)) {
            obj.remove(EventKeys.RECORD_LIST);
        }
    }

    public List<PingUrl> getPingUrls() {
        return pingUrls;
    }

    /**
     * Builds the list into a local first and assigns it only after the loop finishes. A failure
     * part-way keeps the previous value, and an empty or missing array leaves it untouched.
     */
    public void parsePingUrls(JSONObject obj) {
        if (obj == null) {
            return;
        }

        try {
            JSONArray jsonArray = obj.optJSONArray(EventKeys.RECORD_LIST);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<PingUrl> pingUrls = new ArrayList<>();
                for (int ii = 0; ii < jsonArray.length(); ++ii) {
                    String e = jsonArray.optString(ii);
                    // Empty entries are skipped. An array whose entries are all empty yields an
                    // empty, non-null list.
                    if (TextUtils.isEmpty(e)) {
                        continue;
                    }
                    // Only URLs that contain the first marker and lack the second get a fresh
                    // random UUID appended. The separator before it is one of two strings, chosen
                    // by whether the URL contains a third marker.
                    if (e.contains(StubHolder.decode(new byte[]{}, 255))
                            && !e.contains(StringDecoder.decode(new byte[]{}, 235))) {
                        if (e.contains(StubHolder.decode(new byte[]{}, 105))) {
                            e += (StringDecoder.decode(new byte[]{}, 2) + UUID.randomUUID().toString());
                        } else {
                            e += (StubHolder.decode(new byte[]{}, 41) + UUID.randomUUID().toString());
                        }
                    }
                    // Each entry takes the event's name as package, plus its event id, creation
                    // time and category, so all of them share one timestamp.
                    PingUrl pingUrl = new PingUrl();
                    pingUrl.setPackageName(getName());
                    pingUrl.setEventId(getEventId());
                    pingUrl.setTimestamp(getCreateTime());
                    pingUrl.setCategory(getCategory());
                    pingUrl.setUrl(e);
                    pingUrls.add(pingUrl);
                }
                this.pingUrls = pingUrls;
            }
        } catch (Throwable e) {
            // build数据异常, 跳过
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 119), StubHolder.decode(new byte[]{}, 230) + e.getMessage());
        }
    }
}
