package analytics.bridge.bridge;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;

import analytics.bridge.core.common.util.Prefs;

/**
 * Key-behaviour tracker of the behaviour controller: counts the time the app is in front
 * (saved across runs) and hands each key behaviour on as a trigger to the stats.
 */
public final class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    static final String KEY_FRONT_SECONDS = "front_seconds";

    private int activeFlag;
    private boolean started;
    private long resumedAt;
    private long frontMillis;

    public static ActivityHolder instance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (started) return;
        started = true;
        frontMillis = Prefs.getInt(KEY_FRONT_SECONDS, 0) * 1000L;
    }

    /** A new screen is being made: nothing counts until it shows. */
    public synchronized void pauseAll() {
        resumedAt = 0;
    }

    /** A screen shows: the time in front counts from now. */
    public synchronized void startAll() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** The screen goes: adds the time in front and saves the total. */
    public synchronized void saveAll() {
        stop();
        if (started) Prefs.putInt(KEY_FRONT_SECONDS, (int) (frontMillis / 1000));
    }

    public synchronized void onActivityChanged(Activity activity) {
        stop();
    }

    public synchronized void setActiveFlag(int flag) {
        activeFlag = flag;
    }

    public synchronized boolean isInFront() {
        return resumedAt > 0;
    }

    /** Milliseconds in front, this run's open stretch included. */
    public synchronized long getFrontMillis() {
        return frontMillis + (resumedAt > 0 ? SystemClock.elapsedRealtime() - resumedAt : 0);
    }

    public void event(String event, HashMap<String, String> params) {
        StatsManager.getInstance().trigger(event, params);
    }

    private void stop() {
        if (resumedAt > 0) {
            frontMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
    }
}
