/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package encoded.strings.decode.runtime.codec;

public final class StringDecoder {
    public static String adData(byte[] data, int key) {
        return "";
    }
}
