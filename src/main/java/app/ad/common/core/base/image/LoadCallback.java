/*
 * Bridges ImageCache's load callback to two shorter names: onResult goes to onFailed and
 * onBitmapLoaded to onBitmap, so an implementer writes only those two.
 */
package app.ad.common.core.base.image;

import android.graphics.Bitmap;

import app.imageloader.cache.disk.loader.ImageCache;

/** Told the outcome of an image load: a failure with its reason, or the bitmap. */
public interface LoadCallback extends ImageCache.LoadCallback {
    void onFailed(String url, String reason);

    void onBitmap(String url, Bitmap bitmap);

    @Override
    default void onResult(String url, String reason) {
        onFailed(url, reason);
    }

    @Override
    default void onBitmapLoaded(String url, Bitmap bitmap) {
        onBitmap(url, bitmap);
    }
}
