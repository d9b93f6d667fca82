/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.feature.feature.ads.ads;

public final class StringPool {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
