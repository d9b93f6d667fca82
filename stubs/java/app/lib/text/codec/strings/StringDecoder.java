/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.lib.text.codec.strings;

public final class StringDecoder {
    public static String name(byte[] data, int key) {
        return "";
    }
}
