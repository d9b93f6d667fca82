/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.util.util.base.base;

public final class Json {
    public static String decode2(byte[] data, int key) {
        return "";
    }
}
