package app.core.ads.cache;

/** What an ad network handed back with a loaded ad. */
public class AdPayload {
}
