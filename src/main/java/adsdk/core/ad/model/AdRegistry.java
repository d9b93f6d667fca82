/*
 * A singleton map keyed by AdParam.getLabel. Adding a param with a label already present replaces
 * the earlier one. getAd returns null for an unknown or removed label.
 */
package adsdk.core.ad.model;

import java.util.HashMap;
import java.util.Map;

import ad.loader.AdParam;

/** The live splash requests by label: an ad is live from its load until it is released. */
public final class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    private final Map<String, AdParam> ads = new HashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void addAd(AdParam param) {
        // The label is read once, at the time of adding, so removeAd must use that same label.
        ads.put(param.getLabel(), param);
    }

    public AdParam getAd(String label) {
        return ads.get(label);
    }

    public void removeAd(String label) {
        ads.remove(label);
    }
}
