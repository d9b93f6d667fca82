/*
 * Startup service lifecycle: ServiceRegistry calls attach while attaching the base context, then
 * init and start from onCreate.
 */
package app.startup.remote.net.service.hook;

import android.app.Application;
import android.content.Context;

import app.startup.remote.net.service.callback.StartupFinishCallback;

/** Lifecycle of the startup-module service. */
public interface ModuleHook {
    void init(Context context);

    void attach(Application application);

    void start(StartupFinishCallback callback);
}
