/*
 * Base class for analytics plugins in which every hook has an empty body, so a subclass overrides
 * only the calls its service needs. The hooks cover application and activity lifecycle, events,
 * pages, sign-in, levels, currency, items, payments and settings.
 */
package analytics.bridge.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin of the hub. Every call is a no-op until a plugin overrides it.
 */
public abstract class AnalyticsBase {
    /**
     * Reports success by default, so a subclass that does not override init counts as ready.
     */
    public boolean init(Context context) {
        return true;
    }

    public void applicationAttachBaseContext(Application app) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    /**
     * The three event overloads do not call one another, so a subclass must override each form it
     * wants to receive.
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int duration) {
    }

    public void onPageStart(String name) {
    }

    public void onPageEnd(String name) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setPlayerLevel(int level) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String score) {
    }

    public void failLevel(String level, String cause) {
    }

    /**
     * bonus and pay each come in two forms: an amount of currency, or an item with a count and
     * unit price, plus a source code.
     */
    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int amount, double price, int source) {
    }

    public void pay(double cash, double coin, int source) {
    }

    public void pay(double cash, String item, int amount, double price, int source) {
    }

    public void buy(String item, int count, double price) {
    }

    public void use(String item, int count, double price) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
    }

    public void trackCustomParameter(String info) {
    }
}
