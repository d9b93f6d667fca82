/*
 * A plugin that receives the Application once, through attach, when its class is loaded, and then
 * gets no further calls.
 */
package analytics.bridge.bridge;

import android.app.Application;

/** A plugin that only needs the application, loaded by class name from the plugin configs. */
public interface ApplicationPlugin {
    void attach(Application app);
}
