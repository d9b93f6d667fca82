/*
 * Fans the host app's lifecycle, event and payment calls out to analytics plugins whose class
 * names come from XML configs packaged as assets. The Application must be set first, by
 * applicationAttachBaseContext or applicationOnCreate. applicationOnCreate then reads the configs
 * and loads the delayed plugins at once, and init loads the rest afterwards, so init must come
 * after applicationOnCreate. Only plugins whose initialize succeeded are kept, and every dispatch
 * loops over them in load order. Activity calls also move KeyBehaviorTracker's in-front state, and
 * map events are also passed on as key behaviours and counted by StatsManager.
 */
package analytics.bridge.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facade.AnalyticsFacade;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import analytics.bridge.core.base.provider.SingletonBase;
import analytics.bridge.core.common.util.ConfigLoader;
import sdk.core.base.common.util.AppLog;
import app.cache.Prefs;
import analytics.bridge.core.core.config.ConfigStore;
import com.config.RemoteConfig;
import analytics.core.core.common.common.StringDecoder;
import analytics.core.core.common.common.TextDecoder;

public class BehaviorController extends SingletonBase {
    /**
     * Names loaded by init. The list is static, so every instance shares it, and each config read
     * refills it.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>();
    /**
     * Names loaded at once in applicationOnCreate, before init runs.
     */
    private final static List<String> delayedPluginClassNames = new ArrayList<String>();
    /**
     * Returned by getActiveFlag when the remote value fails to parse; only setActiveFlag changes
     * it.
     */
    private int activeFlag = 0;
    /**
     * Plugins whose initialize returned true, in load order; every dispatch method iterates this
     * list.
     */
    private final List<PluginCallback> callbacks = new ArrayList<PluginCallback>();
    private boolean initialized = false;
    private Application application = null;

    public static BehaviorController getInstance() {
        return (BehaviorController) SingletonBase.getInstance(BehaviorController.class);
    }

    private void loadPluginClasses() {
        for (String className : pluginClassNames)
            loadPlugin(className);
    }

    /**
     * Creates the class reflectively with its no-argument constructor and sorts it by interface.
     * It returns true once the class implements either interface and was created, even when a
     * PluginCallback refused in initialize and was not kept. Any reflection or construction
     * failure is printed and returns false.
     */
    private boolean loadPlugin(String className) {
        if (className == null) {
            return false;
        }
        AppLog.warn(StringDecoder.decode(new byte[]{}, 253), className);
        try {
            Class<?> superClazz = PluginCallback.class;
            Class<?> clazz = Class.forName(className);
            if (superClazz.isAssignableFrom(clazz)) {
                PluginCallback callback = (PluginCallback) clazz.newInstance();
                // A callback that refuses, such as a disabled ServiceDispatchBase, is dropped and
                // never receives lifecycle or event calls.
                if (callback.initialize(application))
                    callbacks.add(callback);
                return true;
            }
            // Checked only when the class is not a PluginCallback; such a plugin is attached once
            // and is not kept.
            if (ApplicationPlugin.class.isAssignableFrom(clazz)) {
                ((ApplicationPlugin) clazz.newInstance()).attach(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Reads the plugin XML configs and collects the plugin class names they declare.
    private void loadPluginConfig() {
        // Both lists are cleared first, so a repeated read keeps no names from an earlier one.
        // With no Application set, both lists stay empty.
        pluginClassNames.clear();
        delayedPluginClassNames.clear();

        if (application == null)
            return;
        String packageName = null;
        try {
            // The asset folder to read comes from a packaged meta-data setting.
            packageName = ConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, 38));
            AppLog.info(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 160) + packageName);
            List<String> list = ConfigLoader.loadConfigs(application, packageName);
            AppLog.debug(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 236) + list.size());
            for (int i = 0; i < list.size(); i++) {
                try {
                    String xmlStr = list.get(i);
                    ByteArrayInputStream input = new ByteArrayInputStream(xmlStr.getBytes());
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Reject DOCTYPE declarations so external entities are never resolved
                    try {
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support the feature
                    }
                    // A file that fails to parse throws into the per-file catch, so one broken
                    // config is printed and skipped while the other files are still read.
                    org.w3c.dom.Element root = factory.newDocumentBuilder().parse(input).getDocumentElement();
                    if (root != null) {
                        org.w3c.dom.Element tmp;
                        // Only the first element with this tag in each file is used, and its text
                        // content is taken as a plugin class name.
                        NodeList childNodes = root.getElementsByTagName(TextDecoder.decode(new byte[]{}, 139));
                        tmp = (org.w3c.dom.Element) childNodes.item(0);
                        if (tmp != null) {
                            // A name already collected from another file is skipped, so two
                            // configs naming the same class load it only once.
                            if (!pluginClassNames.contains(tmp.getTextContent())) {
                                pluginClassNames.add(tmp.getTextContent());
                            }
                        }
                        // A second tag names a delayed plugin and is collected the same way into
                        // the other list; one file can contribute one name to each.
                        childNodes = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 13));
                        tmp = (org.w3c.dom.Element) childNodes.item(0);
                        if (tmp != null) {
                            if (!delayedPluginClassNames.contains(tmp.getTextContent())) {
                                delayedPluginClassNames.add(tmp.getTextContent());
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PluginCallback callback : callbacks)
            callback.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        for (PluginCallback callback : callbacks)
            callback.onCreate(activity);

        AppLog.info(TextDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 216));
        // Marks the screen as not in front until activityOnResume runs, so events recorded in
        // between are counted as outside.
        KeyBehaviorTracker.instance().onScreenCreated();
    }

    public void activityOnDestroy(Activity activity) {
        for (PluginCallback callback : callbacks)
            callback.onDestroy(activity);
        KeyBehaviorTracker.instance().onScreenDestroyed(activity);
    }

    public void activityOnPause(Activity activity) {
        for (PluginCallback callback : callbacks)
            callback.onPause(activity);
        AppLog.info(StringDecoder.decode(new byte[]{}, 16), TextDecoder.decode(new byte[]{}, 61));
        KeyBehaviorTracker.instance().onScreenPaused();
    }

    public void activityOnResume(Activity activity) {
        for (PluginCallback callback : callbacks)
            callback.onResume(activity);
        AppLog.info(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 63));
        KeyBehaviorTracker.instance().onScreenResumed();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        AppLog.info(TextDecoder.decode(new byte[]{}, 247), TextDecoder.decode(new byte[]{}, 11));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // The configs must be read before loading, because only loadPluginConfig fills both lists;
        // the non-delayed names wait for init.
        loadPluginConfig();
        for (String className : delayedPluginClassNames)
            loadPlugin(className);
        String message = TextDecoder.decode(new byte[]{}, 106) + delayedPluginClassNames.size() + TextDecoder.decode(new byte[]{}, 161) + pluginClassNames.size();
        AppLog.info(TextDecoder.decode(new byte[]{}, 13), message);
    }

    public void event(String event, String label) {
        // Labelled events reach only the plugins; unlike the map form, they are neither tracked as
        // key behaviours nor counted.
        for (PluginCallback callback : callbacks)
            callback.onEvent(getApplication(), event, label);
    }

    public void event(String event, HashMap<String, String> map) {
        // A null map becomes an empty one, so the log line, the plugin calls and the stats all
        // receive a map.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String message = TextDecoder.decode(new byte[]{}, 186) + event + StringDecoder.decode(new byte[]{}, 39) + map.toString();
        AppLog.info(StringDecoder.decode(new byte[]{}, 161), message);
        // params is a separate copy of the caller's map, so later changes by the caller do not
        // reach the stats.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            if(map.size() > 0){
                params.putAll(map);
            }
            // Each plugin gets its own copy of params, so a plugin that edits its map cannot
            // change what the other plugins or the stats see.
            for (PluginCallback callback : callbacks)
                callback.onEventWithParams(getApplication(), event, new HashMap<String, String>(params));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The key behaviour goes first: StatsManager.trigger stamps its time and may call the
        // designated listener before recordEvent counts the event.
        keyBehaviorEvent(event,params);

        // Counted by event id. queryAdTypeDisPlayCount reads these counts back, and the in-front
        // count grows only while a screen is resumed.
        StatsManager.getInstance().recordEvent(event,params);
    }

    /**
     * A non-empty remote config value wins and is pushed to the tracker. Otherwise the persisted
     * flag is read, defaulting to 0. A value that fails to parse, such as "abc", is logged, and
     * the in-memory flag is returned, which is 0 unless setActiveFlag has run.
     */
    public int getActiveFlag() {
        try {
            String value = RemoteConfig.getInstance().getString(StringDecoder.decode(new byte[]{}, 187));
            if (!TextUtils.isEmpty(value)) {
                int flag = Integer.parseInt(value);
                KeyBehaviorTracker.instance().setActiveFlag(flag);
                return flag;

            } else
                return Prefs.getInt(TextDecoder.decode(new byte[]{}, 83), 0);
        } catch (Throwable t) {
            t.printStackTrace();
            String msg = TextDecoder.decode(new byte[]{}, 125) + t;
            AppLog.warn(StringDecoder.decode(new byte[]{}, 28), msg);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        AppLog.info(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 216));
        // Repeated calls still log but stop here, so the plugins are loaded and the tracker is
        // reset only once.
        if (initialized)
            return;
        initialized = true;
        AnalyticsFacade.initialize();
        // Loads the non-delayed names collected by applicationOnCreate; if that has not run, the
        // list is empty and nothing is loaded.
        loadPluginClasses();
        KeyBehaviorTracker.instance().init();
    }

    public boolean isQueryEventTrigger(String event) {
        return StatsManager.getInstance().isEventTriggered(event);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String message = TextDecoder.decode(new byte[]{}, 126) + event + StringDecoder.decode(new byte[]{}, 230) + map;
        AppLog.info(TextDecoder.decode(new byte[]{}, 204), message);
        KeyBehaviorTracker.instance().onKeyBehavior(event,map);
    }

    public void pay(double cash, double coin, int source) {
        for (PluginCallback callback : callbacks)
            callback.onPay(cash, coin, source);
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (PluginCallback callback : callbacks)
            callback.onPayDetail(cash, item, amount, price, source);
    }

    /**
     * adType is looked up in the counts that event(String, HashMap) records by event id.
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return StatsManager.getInstance().getDisplayCount(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return StatsManager.getInstance().getDisplayCountIgnoringOutside(adType);
    }

    public long queryEventTriggerNewTime(String event) {
        return StatsManager.getInstance().getLatestTriggerTime(event);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
         StatsManager.getInstance().registerMonitorEvents(events);
    }

    /**
     * The flag is stored in memory, persisted under the same key getActiveFlag reads, and pushed
     * to the tracker.
     */
    public void setActiveFlag(int flag) {
        activeFlag = flag;
        Prefs.putInt(TextDecoder.decode(new byte[]{}, 83), flag);
        KeyBehaviorTracker.instance().setActiveFlag(activeFlag);
    }

    public void setAppointEventListener(StatsManager.BehaviorListener listener) {
        StatsManager.getInstance().setAppointEventListener(listener);
    }

}
