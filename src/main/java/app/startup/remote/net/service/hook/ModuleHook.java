package app.startup.remote.net.service.hook;

import android.app.Application;
import android.content.Context;

import app.startup.remote.net.service.callback.AdSlot;

/** Lifecycle of the startup-module service. */
public interface ModuleHook {
    void isAvailable(Context context);

    void attach(Application application);

    void start(AdSlot callback);
}
