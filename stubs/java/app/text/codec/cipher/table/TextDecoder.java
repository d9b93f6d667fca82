/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.text.codec.cipher.table;

public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
