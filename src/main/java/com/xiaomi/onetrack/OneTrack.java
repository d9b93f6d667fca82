/*
 * Entry point of the event-tracking SDK, created once by createInstance and then reached through
 * getInstance. The constructor initialises the app context, caches, ping store, connectivity
 * monitor and remote config, then asks EventFileCache to replay cached events. track builds each
 * event on ThreadPool: a JSON header from Event.buildEventJson plus the caller's parameters,
 * wrapped in a TrackedEvent. When the file cache is enabled, the event's data is written there;
 * otherwise insert posts a config sync for the event's name and queues the event in EventCache.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.cache.EventFileCache;
import com.xiaomi.onetrack.config.ConfigSyncManager;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.ConnectivityMonitor;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.PingUrlDatabase;
import com.xiaomi.onetrack.upload.TrackedEvent;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The event-tracking SDK's entry: made once by the app's start, it sets the SDK up and tracks
 * the app's events.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";
    /**
     * volatile so that getInstance, which reads without the lock, sees a fully built instance once
     * createInstance publishes it.
     */
    private static volatile OneTrack instance;

    private final Configuration configuration;

    /** Lets a host mark the events that carry the recommendation id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    /** How the SDK is embedded. */
    public enum Mode {
        /**
         * Its type text "app" is the second TrackedEvent argument for every event.
         */
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * AppContext.init must come first, because EventFileCache finds its directory and flag files
     * through AppContext.getContext().
     */
    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        AppContext.init(context, configuration.getAppId());
        EventCache.init(context);
        PingUrlDatabase.init(context);
        ConnectivityMonitor.init(context);
        RemoteConfigManager.init();
        // events kept in the file cache are tracked again
        EventFileCache.upload((event, data) -> insert(new TrackedEvent(event, configuration.getMode().getType(), event, data)));
    }

    /**
     * Only the first call builds the SDK; later calls return it unchanged, ignoring their context
     * and configuration. The class lock keeps two threads from building two instances.
     */
    public static OneTrack createInstance(Context context, Configuration configuration) {
        synchronized (OneTrack.class) {
            if (instance == null) {
                instance = new OneTrack(context, configuration);
            }
            return instance;
        }
    }

    /** The SDK made by {@link #createInstance}, or null before that. */
    public static OneTrack getInstance() {
        return instance;
    }

    /** Tracks an event with its parameters, in the background. */
    public void track(String eventName, Map<String, Object> params) {
        // The caller returns at once. A JSONException while building is logged, and that event is
        // dropped.
        ThreadPool.execute(() -> {
            try {
                TrackedEvent record = buildEvent(eventName, params);
                // With the file cache on, only the record's data string is saved under the event
                // name instead of being inserted now.
                if (EventFileCache.isEnabled()) {
                    EventFileCache.saveEventAsync(eventName, record.getData().toString());
                } else {
                    insert(record);
                }
            } catch (JSONException e) {
                LogUtil.error(TAG, "event " + eventName + " not tracked", e);
            }
        });
    }

    /** The event: the common header and the parameters in its data. */
    TrackedEvent buildEvent(String eventName, Map<String, Object> params) throws JSONException {
        JSONObject data = Event.buildEventJson(eventName, configuration, null, () -> null, false, false);
        // Parameters are put after the header, so a parameter whose key matches a header key
        // replaces that header value. Null params leave the header alone.
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // JSONObject.wrap turns maps, collections and arrays into their JSON forms.
                data.put(param.getKey(), JSONObject.wrap(param.getValue()));
            }
        }
        return new TrackedEvent(eventName, configuration.getMode().getType(), eventName, data.toString());
    }

    /**
     * Static so the constructor's replay lambda can call it. The event's name is posted to
     * ConfigSyncManager before the event is queued in EventCache.
     */
    private static void insert(TrackedEvent record) {
        ConfigSyncManager.postRequest(record.getEventName());
        EventCache.getInstance().insertAsync(record);
    }
}
