/*
 * Eager singleton holding plain maps and a list with no locking, shared directly by callers.
 * addItem stores an ad and its payload under the ad's unit id and then lets AdCacheHub answer
 * lookups waiting for that unit.
 */
package app.core.ads.core;

import com.f.loader.BaseAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;

/** Keeps the loaded ads by ad unit, the loaders that are ready and the last result of each placement. */
public final class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    public final Map<String, CachedAd> ads = new HashMap<>();
    public final Map<String, AdPayload> payloads = new HashMap<>();
    public final List<BaseAdLoader> readyLoaders = new ArrayList<>();
    public final Map<String, AdResult> results = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public void addItem(CachedAd ad, AdPayload payload) {
        // A second ad with the same unit id replaces the first in both maps.
        ads.put(ad.getAdUnitId(), ad);
        payloads.put(ad.getAdUnitId(), payload);
        AdCacheHub.getInstance().onItem(ad, payload);
    }

    /**
     * The contains check keeps each loader at most once, compared by equals.
     */
    public void onReady(BaseAdLoader loader) {
        if (!readyLoaders.contains(loader)) {
            readyLoaders.add(loader);
        }
    }

    public void notifyEvent(AdResult result) {
        // Only the latest result per source is kept; an earlier one is overwritten.
        results.put(result.getSource(), result);
    }
}
