/*
 * Adapts the image cache's LoadCallback: its default onResult forwards to onError and
 * onBitmapLoaded forwards to onLoaded, so implementers write only those two.
 */
package app.ad.loader.base.image.callback;

import android.graphics.Bitmap;

import app.imageloader.cache.disk.loader.ImageCache;

/** Told the outcome of an image load: a failure with its reason, or the bitmap. */
public interface ImageCallback extends ImageCache.LoadCallback {
    void onError(String url, String reason);

    void onLoaded(String url, Bitmap bitmap);

    @Override
    default void onResult(String url, String reason) {
        onError(url, reason);
    }

    @Override
    default void onBitmapLoaded(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }
}
