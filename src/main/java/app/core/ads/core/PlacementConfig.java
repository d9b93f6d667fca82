/*
 * Remembers a placement name from init; load asks AdCacheHub for the ad stored under that name,
 * now or when it arrives, and then dispatches that ad's unit to the hub's listeners. Calling load
 * before init looks up a null key.
 */
package app.core.ads.core;

import android.content.Context;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;
import app.core.ads.sdk.LookupCallback;

/** Ad config of one placement; loading it looks the placement's ad up in the cache. */
public class PlacementConfig {
    private String placement;

    public void init(Context context, String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void load() {
        // Copied into a final local so the anonymous callback uses this call's placement even if
        // init changes the field later.
        final String unit = placement;
        AdCacheHub.getInstance().runOrSchedule(unit, new LookupCallback() {
            @Override
            public void onResult(CachedAd ad, AdPayload payload) {
                AdCacheHub.getInstance().dispatch(ad.getAdUnitId(), unit);
            }
        });
    }
}
