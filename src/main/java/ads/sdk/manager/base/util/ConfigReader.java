/*
 * Copies the asset stream in 4096-byte chunks into memory and decodes it as UTF-8.
 * try-with-resources closes the stream on every path.
 */
package ads.sdk.manager.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a config file from the app's assets. */
public final class ConfigReader {
    /** The text of the asset, or "" when it cannot be read. */
    public static String read(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. Any exception,
            // including a missing asset, falls to the "" result.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
