/*
 * Eager singleton coordinating the ad cache without locks. PlacementConfig.load calls
 * runOrSchedule: an ad already in AdCache answers at once, otherwise the callback waits in lookups
 * until AdCache.addItem calls onItem for that unit id. The answering callback then calls dispatch,
 * which hands the cached ad and payload to every registered LoadListener. Marks are a separate
 * store of placement sets per key.
 */
package app.core.ads.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;
import app.core.ads.sdk.LookupCallback;

/**
 * The ad cache's hub: loaders register for the ads that come in, look a placement up now or
 * when its ad comes, and keep per-key marks of placements.
 */
public final class AdCacheHub {
    private static final AdCacheHub INSTANCE = new AdCacheHub();

    public interface LoadListener {
        void onResult(CachedAd source, AdPayload data);
    }

    /**
     * Public and set by callers; isBlocked only reads it.
     */
    public boolean blocked;
    private final List<LoadListener> listeners = new ArrayList<>();
    private final Map<String, Set<String>> marks = new HashMap<>();
    private final Map<String, List<LookupCallback>> lookups = new HashMap<>();

    public static AdCacheHub getInstance() {
        return INSTANCE;
    }

    public void registerListener(LoadListener listener) {
        // Repeat registrations are ignored, so each listener is told once per dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void mark(String key, String placement) {
        Set<String> set = marks.get(key);
        // Sets are created lazily per key; unmark leaves an empty set behind rather than dropping
        // the key.
        if (set == null) {
            set = new HashSet<>();
            marks.put(key, set);
        }
        set.add(placement);
    }

    public boolean isMarked(String key, String placement) {
        Set<String> set = marks.get(key);
        return set != null && set.contains(placement);
    }

    public void unmark(String key, String placement) {
        Set<String> set = marks.get(key);
        if (set != null) {
            set.remove(placement);
        }
    }

    // Answers at once when the placement's ad is cached, else when it comes.
    public void runOrSchedule(String placement, LookupCallback callback) {
        // The placement string is used directly as the unit-id key of AdCache, so it must equal
        // the ad unit id for a hit.
        CachedAd ad = AdCache.getInstance().ads.get(placement);
        if (ad != null) {
            callback.onResult(ad, AdCache.getInstance().payloads.get(placement));
            return;
        }
        // Callbacks for the same placement queue in registration order and are all answered by the
        // single onItem call that removes the list.
        List<LookupCallback> list = lookups.get(placement);
        if (list == null) {
            list = new ArrayList<>();
            lookups.put(placement, list);
        }
        list.add(callback);
    }

    // Hands the cached ad of the unit to the registered loaders.
    public void dispatch(String adUnitId, String placement) {
        CachedAd ad = AdCache.getInstance().ads.get(adUnitId);
        if (ad == null) {
            return;
        }
        AdPayload payload = AdCache.getInstance().payloads.get(adUnitId);
        // Iterates over a copy so a listener may register another listener during its callback
        // without a ConcurrentModificationException.
        for (LoadListener listener : new ArrayList<>(listeners)) {
            listener.onResult(ad, payload);
        }
    }

    void onItem(CachedAd ad, AdPayload payload) {
        // Removing the list before answering means each waiting callback is told once; a later ad
        // of the same unit reaches only callbacks scheduled after this.
        List<LookupCallback> list = lookups.remove(ad.getAdUnitId());
        if (list != null) {
            for (LookupCallback callback : list) {
                callback.onResult(ad, payload);
            }
        }
    }
}
