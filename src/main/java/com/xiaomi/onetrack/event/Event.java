/*
 * Models one analytics event, built either through EventBuilder or with setters, and assembles the
 * common JSON that accompanies events. The two buildEventJson variants fill largely the same keys
 * from EventKeys. One takes an event name, a Configuration and an optional plugin id. The other
 * reads the name, time, app id, channel and host fields from an AnalyticsEvent. Device ids,
 * session, plugin, host and region are added only when the event is not marked oversea.
 * AppContext.init must have run first, because the package name is read from its context.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.AnalyticsEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.util.ExtraInfoProvider;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.Preferences;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import protection.strings.runtime.decode.impl.StubHolder;
import protection.strings.runtime.decode.impl.StringDecoder;

public class Event {
    private static final String TAG = null;

    private long createTime;
    private String name;
    private int priority;
    private String eventId;

    private String category;
    private JSONObject data;
    private long timestamp;


    /**
     * Priority values; Event stores priority as a plain int and never checks it against these.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_DEFERRED = 2;

    /**
     * JSON key names, each resolved once when EventKeys is first loaded. The fields are public and
     * non-final, so any code can reassign them.
     */
    public static class EventKeys {
        public static String EVENT = StubHolder.timer(new byte[]{}, 87);
        public static String IMEI = StubHolder.timer(new byte[]{}, 0);
        public static String OAID = StubHolder.timer(new byte[]{}, 112);
        public static String RESERVED_ID = StringDecoder.adData(new byte[]{}, 220);
        public static String RECOMMEND_OAID = StubHolder.timer(new byte[]{}, 55);
        public static String RESERVED_DEVICE_ID = StubHolder.timer(new byte[]{}, 146);
        public static String SESSION_ID = StubHolder.timer(new byte[]{}, 16);
        public static String MODEL = StubHolder.timer(new byte[]{}, 199);
        public static String MANUFACTURER = StubHolder.timer(new byte[]{}, 19);
        public static String SDK_VERSION = StringDecoder.adData(new byte[]{}, 166);
        public static String OS_VERSION = StubHolder.timer(new byte[]{}, 47);
        public static String ANDROID_VERSION = StringDecoder.adData(new byte[]{}, 181);
        public static String ROM_VERSION = StubHolder.timer(new byte[]{}, 228);
        public static String APP_ID = StringDecoder.adData(new byte[]{}, 241);
        public static String APP_VERSION = StringDecoder.adData(new byte[]{}, 243);
        public static String PACKAGE_NAME = StubHolder.timer(new byte[]{}, 211);
        public static String CHANNEL = StringDecoder.adData(new byte[]{}, 25);
        public static String EVENT_TIME = StubHolder.timer(new byte[]{}, 49);
        public static String LOCALE = StringDecoder.adData(new byte[]{}, 20);
        public static String NETWORK_TYPE = StubHolder.timer(new byte[]{}, 173);
        public static String TIME_ZONE = StringDecoder.adData(new byte[]{}, 38);
        public static String PLUGIN_ID = StringDecoder.adData(new byte[]{}, 150);
        public static String PLATFORM = StubHolder.timer(new byte[]{}, 239);
        public static String HOST_PACKAGE_NAME = StringDecoder.adData(new byte[]{}, 75);
        public static String HOST_APP_ID = StringDecoder.adData(new byte[]{}, 119);
        public static String REGION = StubHolder.timer(new byte[]{}, 75);
        public static String MODE = StubHolder.timer(new byte[]{}, 68);
        public static String INSTANCE_ID_HASH = StubHolder.timer(new byte[]{}, 74);
        public static String DEBUG = StringDecoder.adData(new byte[]{}, 61);
        public static String EXTRA_INFO = StringDecoder.adData(new byte[]{}, 247);
        public static String DEVICE_TYPE = StubHolder.timer(new byte[]{}, 112);
        public static String FROM_AD_SDK = StubHolder.timer(new byte[]{}, 174);
        public static String OVERSEA_EVENT = StringDecoder.adData(new byte[]{}, 213);
        public static String RESERVED_HEADER = StringDecoder.adData(new byte[]{}, 99);
        public static String EVENT_SOURCE = StubHolder.timer(new byte[]{}, 167);
        /** The ping URLs that an event carries. */
        public static String RECORD_LIST = "records";


    }

    /**
     * Collects event fields with chained setters; build hands the builder to Event's private
     * constructor.
     */
    public static class EventBuilder {

        private long timestamp;

        private String category;

        private String eventId;

        private String name;

        private long createTime;

        private int priority;

        private JSONObject data;

        /**
         * Static accessors that the private Event constructor uses to read the builder's fields.
         */
        public static long getTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String getName(EventBuilder builder) {
            return builder.name;
        }

        public static String getCategory(EventBuilder builder) {
            return builder.category;
        }

        public static String getEventId(EventBuilder builder) {
            return builder.eventId;
        }

        public static int getPriority(EventBuilder builder) {
            return builder.priority;
        }

        public static JSONObject getData(EventBuilder builder) {
            return builder.data;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public Event build() {
            return new Event(this);
        }

    }

    /**
     * Copies every field once, so later builder changes do not affect this event. The data
     * JSONObject is shared by reference, so edits to it show in both.
     */
    private Event(EventBuilder builder) {
        this.timestamp = EventBuilder.getTimestamp(builder);
        this.name = EventBuilder.getName(builder);
        this.category = EventBuilder.getCategory(builder);
        this.eventId = EventBuilder.getEventId(builder);
        this.priority = EventBuilder.getPriority(builder);
        this.data = EventBuilder.getData(builder);
        this.createTime = EventBuilder.getCreateTime(builder);
    }

    /**
     * Leaves every field at its default (null or 0). Such an event fails isValid until data, name
     * and category are set.
     */
    public Event() {

    }

    /**
     * Setters change the event in place and validate nothing.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getEventId() {
        return eventId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Returns the same value as getName.
     */
    public String getEventName() {
        return name;
    }

    /**
     * App id and package name come from AppContext, not from this event's fields, so every event
     * reports the host app's values.
     */
    public String getAppId() {
        return AppContext.getAppId();
    }

    public String getPackageName() {
        return AppContext.getPackageName();
    }

    /**
     * Valid only when data contains both required keys and name and category are non-empty. A null
     * data returns false before has is called.
     */
    public boolean isValid() {
        try {
            return data != null && data.has(StringDecoder.adData(new byte[]{}, 199))
                    && data.has(StubHolder.timer(new byte[]{}, 165))
                    && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(category);
        } catch (Exception e2) {
            // Any exception from these checks is logged, and the event counts as invalid.
            LogUtil.logThrowable(StubHolder.timer(new byte[]{}, 153), StringDecoder.adData(new byte[]{}, 66), e2);
        }
        return false;
    }

    /**
     * Passes an empty plugin id, which addPluginId replaces with the configuration's plugin id.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook iEventHook,
                                            ExtraInfoProvider extraInfoProvider, boolean isOverseaEvent, boolean isFromAdSDK) throws JSONException {
        return buildEventJson(eventName, configuration, iEventHook, "", extraInfoProvider, isOverseaEvent, isFromAdSDK);
    }

    /**
     * Builds the common JSON for an event given only by name. It writes the event time as the
     * moment of building and picks the app id according to isFromAdSDK.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook iEventHook,
                                            String pluginID, ExtraInfoProvider extraInfoProvider, boolean isOverseaEvent, boolean isFromAdSDK) throws JSONException {
        JSONObject obj = new JSONObject();
        Context context = AppInfo.getContext();
        obj.put(EventKeys.EVENT, eventName);

        // For oversea events this whole block is skipped: no device ids, session, plugin, host or
        // region keys are written.
        if (!isOverseaEvent) {
            // A region configured in ConfigHelper overrides the Configuration's international
            // flag. International events get only a recommend OAID, and only when the hook marks
            // the event; all other events get IMEI and OAID.
            if (ConfigHelper.isRegionConfigured() ? ConfigHelper.isInternationalRegion() : configuration.isInternational()) {
                if (iEventHook != null && iEventHook.isRecommendEvent(eventName)) {
                    String recommendOaid = DeviceUtil.getRecommendOaid(context);
                    // An empty recommend OAID is left out rather than written as empty.
                    if (!TextUtils.isEmpty(recommendOaid)) {
                        obj.put(EventKeys.RECOMMEND_OAID, recommendOaid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                obj.put(EventKeys.IMEI, imei);
                obj.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            obj.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            addPluginId(obj, configuration, pluginID);
            addHostInfo(obj, context);
            obj.put(EventKeys.REGION, ConfigHelper.getRegion());
        }
        obj.put(EventKeys.MODEL, DeviceUtil.getModel());
        obj.put(EventKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        obj.put(EventKeys.SDK_VERSION, StringDecoder.adData(new byte[]{}, 11));
        obj.put(EventKeys.OS_VERSION, ConfigHelper.getOsVersion());
        obj.put(EventKeys.ANDROID_VERSION, ConfigHelper.getAndroidVersion());
        obj.put(EventKeys.ROM_VERSION, ConfigHelper.getRomVersion());
        obj.put(EventKeys.APP_VERSION, AppInfo.getAppVersion());
        // The time is taken when this JSON is built, unlike the AnalyticsEvent variant, which uses
        // the event's own timestamp.
        obj.put(EventKeys.EVENT_TIME, System.currentTimeMillis());
        obj.put(EventKeys.LOCALE, ConfigHelper.getLocale());
        obj.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        obj.put(EventKeys.TIME_ZONE, ConfigHelper.getTimeZone());
        obj.put(EventKeys.PLATFORM, StringDecoder.adData(new byte[]{}, 217));

        // Ad SDK events take the configuration's ad-event app id; the flag itself is also written
        // under FROM_AD_SDK.
        if (isFromAdSDK) {
            obj.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            obj.put(EventKeys.APP_ID, configuration.getAppId());
        }
        obj.put(EventKeys.FROM_AD_SDK, isFromAdSDK);
        obj.put(EventKeys.PACKAGE_NAME, AppInfo.getPackageName());
        // An empty or null channel from the configuration falls back to a fixed default value.
        String channel = TextUtils.isEmpty(configuration.getChannel()) ? StringDecoder.adData(new byte[]{}, 19) : configuration.getChannel();
        obj.put(EventKeys.CHANNEL, channel);
        // A null mode counts as OneTrack.Mode.APP, and its type is what gets written.
        OneTrack.Mode mode = configuration.getMode() == null ? OneTrack.Mode.APP : configuration.getMode();
        obj.put(EventKeys.MODE, mode.getType());
        // The JSON carries a DigestUtil hash of the instance id, not the id itself.
        obj.put(EventKeys.INSTANCE_ID_HASH, DigestUtil.hash(Preferences.getInstanceId()));
        // The debug key is written only in debug mode; otherwise it is absent, not false.
        if (LogUtil.debugMode) {
            obj.put(EventKeys.DEBUG, true);
        }
        // extraInfoProvider is dereferenced unconditionally, so it must not be null.
        obj.put(EventKeys.EXTRA_INFO, extraInfoProvider.getExtraInfo());
        obj.put(EventKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        obj.put(EventKeys.OVERSEA_EVENT, isOverseaEvent);
        return obj;
    }

    /**
     * Fills the same keys as the name-based variant, but the name, time, app id, channel and host
     * fields come from the AnalyticsEvent. It also adds an EVENT_SOURCE key.
     */
    public static JSONObject buildEventJson(AnalyticsEvent analyticsEvent, Configuration configuration,
                                            OneTrack.IEventHook iEventHook, ExtraInfoProvider extraInfoProvider, boolean isOverseaEvent,
                                            boolean isFromAdSDK) throws JSONException {
        JSONObject obj = new JSONObject();
        Context context = AppInfo.getContext();
        obj.put(EventKeys.EVENT, analyticsEvent.getName());

        if (!isOverseaEvent) {
            if (ConfigHelper.isRegionConfigured() ? ConfigHelper.isInternationalRegion() : configuration.isInternational()) {
                if (iEventHook != null && iEventHook.isRecommendEvent(analyticsEvent.getName())) {
                    String recommendOaid = DeviceUtil.getRecommendOaid(context);
                    if (!TextUtils.isEmpty(recommendOaid)) {
                        obj.put(EventKeys.RECOMMEND_OAID, recommendOaid);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                obj.put(EventKeys.IMEI, imei);
                obj.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            obj.put(EventKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            // The plugin id here always comes from the configuration; there is no override
            // argument.
            obj.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // Host fields come from the event and are written only when both are non-empty;
            // otherwise neither key appears.
            if (!TextUtils.isEmpty(analyticsEvent.getHostPackageName()) && !TextUtils.isEmpty(analyticsEvent.getHostAppId())) {
                obj.put(EventKeys.HOST_PACKAGE_NAME, analyticsEvent.getHostPackageName());
                obj.put(EventKeys.HOST_APP_ID, analyticsEvent.getHostAppId());
            }
            obj.put(EventKeys.REGION, ConfigHelper.getRegion());
        }
        obj.put(EventKeys.FROM_AD_SDK, isFromAdSDK);
        obj.put(EventKeys.MODEL, DeviceUtil.getModel());
        obj.put(EventKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        obj.put(EventKeys.SDK_VERSION, StubHolder.timer(new byte[]{}, 132));
        obj.put(EventKeys.OS_VERSION, ConfigHelper.getOsVersion());
        obj.put(EventKeys.ANDROID_VERSION, ConfigHelper.getAndroidVersion());
        obj.put(EventKeys.ROM_VERSION, ConfigHelper.getRomVersion());
        obj.put(EventKeys.APP_VERSION, AppInfo.getAppVersion());
        obj.put(EventKeys.EVENT_TIME, analyticsEvent.getTimestamp());
        obj.put(EventKeys.LOCALE, ConfigHelper.getLocale());
        obj.put(EventKeys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        obj.put(EventKeys.TIME_ZONE, ConfigHelper.getTimeZone());
        obj.put(EventKeys.PLATFORM, StringDecoder.adData(new byte[]{}, 208));
        // The app id comes from the event whatever isFromAdSDK says; here the flag only sets
        // FROM_AD_SDK.
        obj.put(EventKeys.APP_ID, analyticsEvent.getAppId());
        obj.put(EventKeys.PACKAGE_NAME, AppInfo.getPackageName());
        String channel = TextUtils.isEmpty(analyticsEvent.getChannel()) ? StubHolder.timer(new byte[]{}, 117) : analyticsEvent.getChannel();
        obj.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() == null ? OneTrack.Mode.APP : configuration.getMode();
        obj.put(EventKeys.MODE, mode.getType());
        obj.put(EventKeys.INSTANCE_ID_HASH, DigestUtil.hash(Preferences.getInstanceId()));
        if (LogUtil.debugMode) {
            obj.put(EventKeys.DEBUG, true);
        }
        obj.put(EventKeys.EXTRA_INFO, extraInfoProvider.getExtraInfo());
        obj.put(EventKeys.DEVICE_TYPE, DeviceUtil.getDeviceType());
        obj.put(EventKeys.OVERSEA_EVENT, isOverseaEvent);
        obj.put(EventKeys.EVENT_SOURCE, StubHolder.timer(new byte[]{}, 151));
        return obj;
    }

    /**
     * Host package name and app id come from Preferences and are written together or not at all.
     */
    private static void addHostInfo(JSONObject obj, Context context) throws JSONException {
        String pkgName = Preferences.getHostPackageName();
        String appId = Preferences.getHostAppId();
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appId)) {
            obj.put(EventKeys.HOST_PACKAGE_NAME, pkgName);
            obj.put(EventKeys.HOST_APP_ID, appId);
        }
    }

    /**
     * A non-empty plugin id argument wins. The empty string from the short overload falls through
     * to the configuration's value.
     */
    private static void addPluginId(JSONObject obj, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            obj.put(EventKeys.PLUGIN_ID, pluginId);
        } else {
            obj.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

}
