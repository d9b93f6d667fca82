/*
 * Single-method callback that AdCacheHub calls with a cached ad and its payload.
 */
package app.core.ads.sdk;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;

/** Told the ad found for a placement. */
public interface LookupCallback {
    void onResult(CachedAd ad, AdPayload payload);
}
