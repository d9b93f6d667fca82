/*
 * Turns bytes into lower-case hex through DigestUtil and parses hex text back into bytes two
 * digits at a time. getKey passes the instance id from Preferences through unchanged.
 */
package com.xiaomi.onetrack.crypto;

import com.xiaomi.onetrack.util.Preferences;

/**
 * Hex text of bytes and back, and the install's secret that the local cache key is made from.
 */
public class HexCodec {

    /** Two lower-case hex digits per byte; "" for null. */
    public static String encode(byte[] bytes) {
        return bytes == null ? "" : DigestUtil.toHex(bytes, true);
    }

    /** Bytes of a hex text; an odd last digit is dropped, null gives an empty array. */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // The byte cast keeps pairs above 7f as negative values, so "ff" gives -1. A non-hex
            // pair such as "zz" makes parseInt throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static String getKey() {
        return Preferences.getInstanceId();
    }
}
