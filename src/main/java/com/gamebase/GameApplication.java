package com.gamebase;

import android.app.Application;
import android.content.Context;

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
        ServiceRegistry.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        Prefs.init(this);
        UpdateManager.getInstance().checkUpdate(false);
        ServiceRegistry.getInstance().onCreate(this);
    }
}
