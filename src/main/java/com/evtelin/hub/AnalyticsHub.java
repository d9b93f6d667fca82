/*
 * Fans out app lifecycle, page, level, economy, account and custom-event calls to a list of
 * AnalyticsBase plugins, and mirrors several of them to BehaviorController. The plugin list is
 * filled only in applicationAttachBaseContext, which parses config XML documents for a class name
 * each and instantiates those classes reflectively, so calls made before it reach no plugin. init
 * runs once per instance and sends start-up events after initializing the plugins. Whether
 * BehaviorController can be used is probed on the first sendBehaviorEvent and cached in initState.
 */
package com.evtelin.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import analytics.bridge.bridge.BehaviorController;
import analytics.bridge.core.base.provider.SingletonBase;
import analytics.bridge.core.base.util.InstallInfo;
import analytics.bridge.core.common.util.ConfigLoader;
import app.cache.Prefs;
import analytics.bridge.core.config.query.ConfigQuery;
import analytics.bridge.plugin.AnalyticsBase;
import analytics.text.codec.impl.strings.StringDecoder;
import analytics.text.codec.impl.strings.StubHolder;

public class AnalyticsHub extends SingletonBase {

    /**
     * Dispatch follows registration order; each load appends, so calling
     * applicationAttachBaseContext again registers the configured classes again.
     */
    private final List<AnalyticsBase> plugins = new ArrayList<AnalyticsBase>();
    // -1: not checked yet, 0: BehaviorController unavailable, 1: BehaviorController available
    private int initState = -1;

    /**
     * Set by init before any plugin work, so a nested or repeated init call returns at once.
     */
    private boolean initialized = false;

    // Reads plugin class names from the config XML documents and instantiates them
    private void loadPluginsFromConfig(Context context) {
        // Names are gathered and de-duplicated before any class is loaded, so a class named in
        // several documents is registered once per load.
        List<String> pluginNames = new ArrayList<String>();
        try {
            // A null or empty config list returns here, leaving the plugin list unchanged.
            List<String> configs = ConfigLoader.loadConfigs(context, ConfigQuery.builder().withKey(StubHolder.decode(new byte[]{}, 243)));
            if (configs == null || configs.size() == 0) return;
            for (String content : configs) {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset to turn each document back into bytes
                // for the parser.
                Document document = builder.parse(new ByteArrayInputStream(content.getBytes()));
                Element rootElement = document.getDocumentElement();
                if (rootElement != null) {
                    // getElementsByTagName matches at any depth; only the first match is used, and
                    // item(0) returns null when there is none, so such documents add no name.
                    NodeList nodeList = rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 40));
                    Element className = (Element) nodeList.item(0);
                    if (className != null) {
                        if (!pluginNames.contains(className.getTextContent()))
                            pluginNames.add(className.getTextContent());
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String name : pluginNames) {
            registerPlugin(name, context);
        }
    }

    /**
     * Loads the class with this class's loader and keeps it only if it is an AnalyticsBase; any
     * exception, such as a missing class or no accessible no-arg constructor, leaves the plugin
     * unregistered without notice.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null) return;
        ClassLoader classLoader = getClass().getClassLoader();
        AnalyticsBase plugin = null;
        try {
            Class<?> baseClass = AnalyticsBase.class;
            Class<?> cls = classLoader.loadClass(className);
            if (baseClass.isAssignableFrom(cls)) {
                plugin = (AnalyticsBase) cls.newInstance();
                plugins.add(plugin);
            }


        } catch (Exception ignore) {
        }
    }

    /**
     * SingletonBase supplies the shared instance, keyed by this class.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
    }

    /**
     * The first call sets initState to 0 and raises it to 1 only if BehaviorController.getInstance
     * completes; a Throwable, such as a missing class, keeps it at 0, so every later call skips
     * the controller without retrying.
     */
    public void sendBehaviorEvent(String event, HashMap<String, String> values) {
        if (initState == -1) {
            initState = 0;
            try {
                BehaviorController.getInstance();
                initState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (initState == 1) {
            BehaviorController.getInstance().keyBehaviorEvent(event, values);
        }
    }

    /**
     * Lifecycle forwarders pass their arguments to each plugin unchanged and send no behavior
     * event.
     */
    public void activityOnActivityResult(Activity current, int requestCode, int resultCode, Intent data) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(current, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity current) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onCreate(current);
        }
    }

    public void activityOnDestroy(Activity current) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onDestroy(current);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Plugins must be loaded here first, since every other forwarder only iterates the list filled
     * by this step.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPluginsFromConfig(application);
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double coin, int currencyType) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(coin, currencyType);
        }
    }

    public void bonus(String itemId, int itemNum, double unitPrice, int currencyType) {
        for (AnalyticsBase plugin : plugins) {
            plugin.bonus(itemId, itemNum, unitPrice, currencyType);
        }
    }

    public void buy(String itemId, int itemNum, double price) {
        for (AnalyticsBase plugin : plugins) {
            plugin.buy(itemId, itemNum, price);
        }
    }

    /**
     * TextUtils.isEmpty accepts null, so a null or empty id takes the plain branch. For ids with
     * the decoded prefix, install days over 40 are capped: 55 days stores "40" plus an extra fixed
     * pair, 12 days stores "12", and the raw day count is always added under another key before
     * the map overload sends it.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StubHolder.decode(new byte[]{}, 199))) {
            HashMap<String, String> map = new HashMap<String, String>();
            int installDays = InstallInfo.getInstance().getInstallDays();
            if (installDays > 40) {
                map.put(StubHolder.decode(new byte[]{}, 16), "" + 40);
                map.put(StubHolder.decode(new byte[]{}, 7), StubHolder.decode(new byte[]{}, 214));
            } else {
                map.put(StringDecoder.decode(new byte[]{}, 43), "" + installDays);
            }
            map.put(StubHolder.decode(new byte[]{}, 82), "" + installDays);
            event(context, eventId, map);
        } else {
            for (AnalyticsBase plugin : plugins) {
                plugin.event(context, eventId);
            }
            // A null value map goes to BehaviorController for plain events.
            sendBehaviorEvent(eventId, null);
        }
    }

    /**
     * A null label falls back to the two-argument overload; otherwise the behavior event carries a
     * one-entry map from the event id to the label.
     */
    public void event(Context context, String eventId, String label) {
        if (label == null) {
            event(context, eventId);
            return;
        }
        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, eventId, label);
        }
        HashMap<String, String> values = new HashMap<String, String>(1);
        values.put(eventId, label);
        sendBehaviorEvent(eventId, values);
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
        try {
            // A null map makes this constructor throw, which the catch absorbs, so nothing is
            // sent. Each plugin and the behavior event get their own copy, so one receiver's
            // changes don't reach another.
            final HashMap<String, String> clone = new HashMap<String, String>(map);
            for (AnalyticsBase plugin : plugins) {
                plugin.event(context, eventId, new HashMap<String, String>(clone));
            }
            sendBehaviorEvent(eventId, new HashMap<String, String>(clone));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Every plugin receives the same attributes instance and no behavior event is sent.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration) {
        for (AnalyticsBase plugin : plugins) {
            plugin.eventValue(context, eventId, attributes, duration);
        }
    }

    public void failLevel(String level, String cause) {
        for (AnalyticsBase plugin : plugins) {
            plugin.failLevel(level, cause);
        }
        // The behavior event name is a decoded prefix joined with the level text.
        sendBehaviorEvent(StringDecoder.decode(new byte[]{}, 215) + level, null);
    }

    public void finishLevel(String level, String score) {
        for (AnalyticsBase plugin : plugins) {
            plugin.finishLevel(level, score);
        }
        sendBehaviorEvent(StringDecoder.decode(new byte[]{}, 178) + level, null);
    }

    /**
     * Runs at most once per instance; a second call returns before touching plugins or Prefs.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        for (AnalyticsBase plugin : plugins) {
            plugin.init(context);
        }
        // getInt returns 0 when nothing is stored, in which case 1 is written and one extra event
        // is sent before the event sent on every first init.
        int count = Prefs.getInt(StringDecoder.decode(new byte[]{}, 119), 0);
        if (count == 0) {
            Prefs.putInt(StringDecoder.decode(new byte[]{}, 121), 1);
            event(context, StubHolder.decode(new byte[]{}, 83));
        }
        event(context, StubHolder.decode(new byte[]{}, 160));
    }

    /**
     * Unlike the map overload of event, the caller's map is changed in place and the same instance
     * goes to every plugin; no behavior event is sent.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String device = DeviceInfo.getDeviceId();
        map.put(StringDecoder.decode(new byte[]{}, 223), device);
        // String concatenation turns each DeviceInfo result into text, including a null reference
        // into "null"; the device id is stored as returned.
        String version = "" + DeviceInfo.getAppVersion();
        map.put(StubHolder.decode(new byte[]{}, 193), version);
        String osVersion = "" + DeviceInfo.getOsVersion();
        map.put(StubHolder.decode(new byte[]{}, 93), osVersion);
        String networkType = "" + DeviceInfo.getNetworkType();
        map.put(StubHolder.decode(new byte[]{}, 122), networkType);
        for (AnalyticsBase plugin : plugins) {
            plugin.event(context, eventId, map);
        }
    }

    /**
     * Page and economy forwarders pass arguments through untouched.
     */
    public void onPageEnd(String pageName) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsBase plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String productId, int productCount, double productPrice, int source) {
        for (AnalyticsBase plugin : plugins) {
            plugin.pay(cash, productId, productCount, productPrice, source);
        }
    }

    /**
     * Account calls are forwarded only; nothing is stored here.
     */
    public void profileSignIn(String puid) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(puid);
        }
    }

    public void profileSignIn(String provider, String puid) {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider, puid);
        }
    }

    public void profileSignOff() {
        for (AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The int level is appended in decimal, so level 7 yields the decoded prefix followed by
        // "7".
        sendBehaviorEvent(StubHolder.decode(new byte[]{}, 150) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsBase plugin : plugins) {
            plugin.startLevel(level);
        }
        sendBehaviorEvent(StubHolder.decode(new byte[]{}, 76) + level, null);
    }

    /**
     * All plugins share the same parameters map, so a change by one is seen by the next.
     */
    public void trackCommonParameter(Map<String, Object> parameters) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCommonParameter(parameters);
        }
    }

    public void trackCustomParameter(String info) {
        for (AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(info);
        }
    }

    /**
     * Item use goes to plugins only, without a behavior event.
     */
    public void use(String itemId, int itemNumber, double priceInVirtualCurrency) {
        for (AnalyticsBase plugin : plugins) {
            plugin.use(itemId, itemNumber, priceInVirtualCurrency);
        }
    }

}
