/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package ad.res.text.strings;

public final class ADMsgHint {
    public static String decode(byte[] data, int key) {
        return "";
    }

    public static final class Extra {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }
}
