/*
 * Forwards game-center events to OneTrack. trackClick puts a bean's page name, event name and
 * event id under fixed keys and passes them to track with the name "click". track always logs the
 * event but only sends it when OneTrack.createInstance has already run; events before that are
 * logged and dropped.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

/** Hands the game-center events to the event-tracking SDK once it has been created. */
public class DataCollectFactory {
    public static final String EVENT_CLICK = "click";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackClick(OneTrackEventBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("curpageName", bean.curpageName);
        params.put("curpageEventName", bean.curpageEventName);
        params.put("curpageEventId", bean.curpageEventId);
        track(EVENT_CLICK, params);
    }

    public void track(String eventName, Map<String, Object> params) {
        Logger.d(Logger.DEF_TAG, eventName + " " + params);
        OneTrack oneTrack = OneTrack.getInstance();
        if (oneTrack != null) {
            oneTrack.track(eventName, params);
        }
    }
}
