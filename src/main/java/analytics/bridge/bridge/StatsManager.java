/*
 * Keeps per-event counts, last trigger times and a set of monitored events behind one lock.
 * recordEvent fills the counts that the display-count queries read, splitting off the events
 * recorded while KeyBehaviorTracker reports a screen in front. trigger stamps the time and
 * forwards monitored events to the single listener.
 */
package analytics.bridge.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts of the reported events and ads (by event id or ad type), the times of the key
 * behaviours, and the designated behaviours that are handed to the game's listener.
 */
public final class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    /** Told of each designated behaviour as it happens. */
    public interface BehaviorListener {
        void onEvent(String event, HashMap<String, String> params);
    }

    /**
     * Counts every recorded event by id, while frontCounts counts only those recorded in front.
     * Two records in front and one while paused give 3 here and 2 there.
     */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final Map<String, Integer> frontCounts = new HashMap<String, Integer>();
    private final Map<String, Long> triggerTimes = new HashMap<String, Long>();
    private final Set<String> monitored = new HashSet<String>();
    private BehaviorListener listener;

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /** Counts a reported event or ad show; one reported while the app is not in front is "outside". */
    public synchronized void recordEvent(String event, HashMap<String, String> params) {
        if (event == null) return;
        add(counts, event);
        if (KeyBehaviorTracker.instance().isInFront()) add(frontCounts, event);
    }

    public synchronized int getDisplayCount(String adType) {
        Integer n = counts.get(adType);
        return n == null ? 0 : n;
    }

    public synchronized int getDisplayCountIgnoringOutside(String adType) {
        Integer n = frontCounts.get(adType);
        return n == null ? 0 : n;
    }

    /** Notes a key behaviour and tells the listener when it is a designated one. */
    public void trigger(String event, HashMap<String, String> params) {
        if (event == null) return;
        BehaviorListener target;
        // The listener is chosen under the lock but called after the lock is released, so a slow
        // listener does not block counting on other threads.
        synchronized (this) {
            triggerTimes.put(event, System.currentTimeMillis());
            // Only monitored events reach the listener, and only when one is set; the time is
            // stamped either way.
            target = monitored.contains(event) ? listener : null;
        }
        if (target != null) target.onEvent(event, params);
    }

    public synchronized boolean isEventTriggered(String event) {
        return triggerTimes.containsKey(event);
    }

    /** When the behaviour last happened (ms since the epoch), 0 if never. */
    public synchronized long getLatestTriggerTime(String event) {
        Long time = triggerTimes.get(event);
        return time == null ? 0 : time;
    }

    public synchronized void registerMonitorEvents(ArrayList<String> events) {
        // Adds to the existing set and never removes from it; a null list is ignored.
        if (events != null) monitored.addAll(events);
    }

    public synchronized void setAppointEventListener(BehaviorListener listener) {
        this.listener = listener;
    }

    /**
     * A missing key starts at 1, so a null lookup in the getters stands for a count of 0.
     */
    private static void add(Map<String, Integer> map, String key) {
        Integer n = map.get(key);
        map.put(key, n == null ? 1 : n + 1);
    }
}
