package com.gamebase;

import android.app.Application;
import android.content.Context;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

/**
 * The app's Application: it hands the process lifecycle to the app's own hooks.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneTrack.createInstance(this, new Configuration(this));
    }
}
