package app.core.ads.core;

import android.content.Context;

import app.core.ads.cache.AdPayload;
import app.core.ads.cache.CachedAd;
import app.core.ads.sdk.LookupCallback;

/** Ad config of one placement; loading it looks the placement's ad up in the cache. */
public class AppInfo {
    private String placement;

    public void setFirst(Context context, String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void load() {
        final String unit = placement;
        AppContextHolder.getInstance().runOrSchedule(unit, new LookupCallback() {
            @Override
            public void onResult(CachedAd ad, AdPayload payload) {
                AppContextHolder.getInstance().dispatch(ad.getAdUnitId(), unit);
            }
        });
    }
}
