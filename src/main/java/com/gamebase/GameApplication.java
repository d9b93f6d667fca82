/*
 * Hooks the app's components into the process lifecycle. attachBaseContext installs a LogBridge
 * printer that writes to Logcat and hands the context to ChannelProvider and the hooks. onCreate
 * fills the context holders, starts analytics and OneTrack, checks for an update, and registers
 * HookEntry.
 */
package com.gamebase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.channel.ChannelProvider;
import com.dorronex.LogBridge;
import com.evtelin.hub.AnalyticsHub;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import ads.sdk.manager.hook.entry.HookEntry;
import analytics.bridge.bridge.BehaviorController;
import app.base.core.common.AppContextHolder;
import app.cache.Prefs;
import app.startup.ServiceRegistry;
import app.update.prompt.UpdateManager;

/**
 * The app's Application: it hands the process lifecycle to the app's own hooks.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogBridge.setLogger(new LogBridge.Printer() {
            @Override
            public void log(int level, String tag, String message) {
                // String.valueOf prints a null message as the text "null".
                Log.println(level, tag, String.valueOf(message));
            }
        });
        // Set before the hub and the other hooks, so ChannelProvider's getters answer from this
        // context for everything after this line.
        ChannelProvider.setContext(this);
        AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
        BehaviorController.getInstance().applicationAttachBaseContext(this, base);
        ServiceRegistry.getInstance().attachBaseContext(this, base);
        HookEntry.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContextHolder is filled only here, later than ChannelProvider, so DeviceIds answers
        // "" for its context-bound ids if called earlier.
        AppContextHolder.getInstance().init(this);
        Prefs.init(this);
        AnalyticsHub.getInstance().applicationOnCreate(this);
        BehaviorController.getInstance().applicationOnCreate(this);
        OneTrack.createInstance(this, new Configuration(this));
        UpdateManager.getInstance().checkUpdate(false);
        ServiceRegistry.getInstance().onCreate(this);
        HookEntry.register(this);
    }
}
