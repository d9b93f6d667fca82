/*
 * Stand-in for a hidden-string decoder whose encrypted bytes were stripped from the
 * source. It decodes nothing: every call returns "" whatever it is given.
 */
package protection.strings.runtime.decode.impl;

public final class StubHolder {
    public static String timer(byte[] data, int key) {
        return "";
    }
}
