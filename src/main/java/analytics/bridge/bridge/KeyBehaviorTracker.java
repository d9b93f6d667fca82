/*
 * Holds whether an app screen is in front. The controller's activity callbacks move this state,
 * and StatsManager reads it to split its counts into in-front and outside. The methods synchronize
 * on the single instance, so the state can be read from any thread.
 */
package analytics.bridge.bridge;

import android.app.Activity;

import java.util.HashMap;

/**
 * Key-behaviour tracker of the behaviour controller: follows whether a screen of the app is in
 * front (so that the stats can tell ads shown outside the app), keeps the active flag, and
 * hands each key behaviour on as a trigger to the stats.
 */
public final class KeyBehaviorTracker {
    private static final KeyBehaviorTracker INSTANCE = new KeyBehaviorTracker();

    private int activeFlag;
    private boolean inFront;

    public static KeyBehaviorTracker instance() {
        return INSTANCE;
    }

    /** Starts tracking: nothing is in front until a screen shows. */
    public synchronized void init() {
        inFront = false;
    }

    /** A new screen is being made: not in front until it shows. */
    public synchronized void onScreenCreated() {
        inFront = false;
    }

    /** A screen shows. */
    public synchronized void onScreenResumed() {
        inFront = true;
    }

    /** The screen goes to the back. */
    public synchronized void onScreenPaused() {
        inFront = false;
    }

    /**
     * Any destroyed screen clears the flag; the activity passed in is not examined.
     */
    public synchronized void onScreenDestroyed(Activity activity) {
        inFront = false;
    }

    public synchronized void setActiveFlag(int flag) {
        activeFlag = flag;
    }

    public synchronized boolean isInFront() {
        return inFront;
    }

    public void onKeyBehavior(String event, HashMap<String, String> params) {
        // Not synchronized, because it only delegates, and StatsManager takes its own lock.
        StatsManager.getInstance().trigger(event, params);
    }
}
