/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.config.remote.net.resources;

public final class Decoder {
    public static String name(byte[] data, int key) {
        return "";
    }
}
