/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package app.res.text.crypt.decode;

public final class StringCipher {
    public static String decrypt(byte[] data, int key) {
        return "";
    }
}
