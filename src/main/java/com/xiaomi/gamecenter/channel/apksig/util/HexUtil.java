/*
 * Turns bytes into lowercase hex text, two characters per byte, high nibble first.
 */
package com.xiaomi.gamecenter.channel.apksig.util;

/** Lowercase hex text of bytes, two characters a byte. */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf drops the sign bits that >> copies from a negative byte. For
            // example, 0xA3 (-93) >> 4 is -6, and & 0xf gives 10, so the byte prints as "a3".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
