/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.lib.common.support.text;

public final class StringTable {
    public static String lookup(byte[] data, int key) {
        return "";
    }
}
