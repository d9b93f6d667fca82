package app.core.ads.core;

/** Told each result of an ad loader. */
public interface AdListener {
    void onAdResult(AdResult result);
}
