/*
 * Both directions use the same flags, the URL-safe alphabet with no line wrapping, so encode's
 * output decodes back to the same bytes. decode reports bad input with null rather than an
 * exception.
 */
package app.cache;

import android.util.Base64;

/** Text codec of the app: bytes to URL-safe Base64 text and back. */
public final class Base64Codec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    // Returns null when the text is not valid Base64.
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, FLAGS);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
