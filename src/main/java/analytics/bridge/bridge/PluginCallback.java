/*
 * The contract the behaviour controller calls on each loaded plugin: initialize once with the
 * Application, then lifecycle, event and payment calls in the order the host reports them.
 */
package analytics.bridge.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

/** A plugin of the behaviour controller, loaded by class name from the plugin configs. */
public interface PluginCallback {
    /**
     * Returning false keeps the plugin out of the controller's callback list, so none of the other
     * methods is ever called on it.
     */
    boolean initialize(Application app);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onEvent(Application app, String eventId, String label);

    void onEventWithParams(Application app, String eventId, HashMap<String, String> params);

    void onPay(double cash, double coin, int source);

    void onPayDetail(double cash, String item, int amount, double price, int source);
}
