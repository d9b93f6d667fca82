/*
 * Mutable record of an ad unit id and whether its ad loaded; callers set the public fields
 * directly.
 */
package app.core.ads.cache;

/** A loaded ad of one ad unit. */
public class CachedAd {
    public String adUnitId;
    public boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
