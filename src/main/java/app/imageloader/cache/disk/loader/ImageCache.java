/*
 * Loads a bitmap by URL. loadBitmap names a cache file from the URL's hash and runs on a
 * two-thread pool: it downloads the file only if it is missing, decodes it, and posts either the
 * bitmap or a failure reason back to the main looper. Downloads write to a .part file that is
 * renamed into place, so an unfinished transfer never sits under the cache name.
 */
package app.imageloader.cache.disk.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads ad images: from its disk cache, else over HTTP into the cache; answers on the main thread. */
public final class ImageCache {
    public interface LoadCallback {
        void onResult(String url, String reason);

        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    private static final ImageCache INSTANCE = new ImageCache();

    /**
     * At most two loads run at once; further calls queue in the pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageCache getSharedInstance() {
        return INSTANCE;
    }

    public void loadBitmap(Context context, String url, LoadCallback callback) {
        // The file name is the hex form of String.hashCode, so two URLs with equal hashes share
        // one entry; a hash of 255 gives the file "ff".
        File file = new File(new File(context.getCacheDir(), "ad_images"), Integer.toHexString(url.hashCode()));
        executor.execute(() -> {
            Bitmap bitmap = null;
            String reason = "";
            try {
                // An existing file is used without a check, because only a successful rename
                // creates it.
                if (!file.exists()) download(url, file);
                bitmap = BitmapFactory.decodeFile(file.getPath());
                // decodeFile returns null rather than throwing for data it can't decode, so that
                // case gets its own reason.
                if (bitmap == null) reason = "not an image: " + url;
            } catch (Exception e) {
                reason = String.valueOf(e);
            }
            // Effectively final copies, so the main-thread lambda can capture them.
            Bitmap result = bitmap;
            String why = reason;
            main.post(() -> {
                // Exactly one callback method runs per call, always on the main thread.
                if (result != null) callback.onBitmapLoaded(url, result);
                else callback.onResult(url, why);
            });
        });
    }

    private static void download(String url, File file) throws Exception {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        File part = new File(file.getPath() + ".part");
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            conn.disconnect();
        }
        // renameTo reports failure by returning false, so it is turned into an IOException, which
        // loadBitmap passes to onResult as the reason.
        if (!part.renameTo(file)) throw new java.io.IOException("cannot cache " + url);
    }
}
