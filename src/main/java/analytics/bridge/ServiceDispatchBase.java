/*
 * Adapts the PluginCallback calls the behaviour controller makes into the abstract methods that a
 * concrete analytics service implements. Each callback forwards its arguments unchanged, except
 * that initialize first asks isEnabled and the event callbacks pass the Application as the
 * Context. A subclass supplies only the abstract methods, and the controller keeps it only when
 * initialize returns true.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import analytics.bridge.bridge.PluginCallback;

/**
 * Base of a service plugin: takes the behaviour controller's calls and hands each to the
 * service's own method.
 */
public abstract class ServiceDispatchBase implements PluginCallback {
    public abstract void trackEvent(Context context, String eventId, HashMap<String, String> params);

    public abstract void init(Context context, String appId);

    public abstract boolean isEnabled(Context context);

    public abstract void activityOnCreate(Activity activity);

    public abstract void activityOnResume(Activity activity);

    public abstract void activityOnPause(Activity activity);

    public abstract void activityOnDestroy(Activity activity);

    public abstract void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void reportPay(double cash, double coin, int source);

    public abstract void reportPayDetail(double cash, String item, int amount, double price, int source);

    public abstract void trackEventLabel(Context context, String eventId, String label);

    @Override
    public boolean initialize(Application app) {
        // A disabled service returns false before init runs, so the controller never adds it to
        // its callback list and it gets no later calls.
        if (!isEnabled(app)) return false;
        // The app's package name is the app id handed to init.
        init(app, app.getPackageName());
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        activityOnCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        activityOnPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        activityOnDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityOnResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onEvent(Application app, String eventId, String label) {
        // A labelled event goes to trackEventLabel and a parameter map to trackEvent, and both
        // receive the Application as their context.
        trackEventLabel(app, eventId, label);
    }

    @Override
    public void onEventWithParams(Application app, String eventId, HashMap<String, String> params) {
        trackEvent(app, eventId, params);
    }

    @Override
    public void onPay(double cash, double coin, int source) {
        reportPay(cash, coin, source);
    }

    @Override
    public void onPayDetail(double cash, String item, int amount, double price, int source) {
        reportPayDetail(cash, item, amount, price, source);
    }
}
