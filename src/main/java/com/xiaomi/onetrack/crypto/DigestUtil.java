/*
 * Turns strings or bytes into message digests and renders them as hex text. Three digest families
 * are fetched by names that StringDecoder or StubHolder return, each through getDigest, and every
 * call builds a fresh MessageDigest, so no digest state is shared between calls. String inputs are
 * encoded with toBytes under a named charset, and results pass through the private toHex, which
 * maps each byte with the lowercase or uppercase table. digestHexOf instead formats the digest as
 * a BigInteger and turns any failure into an empty string.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stringguard.runtime.runtime.codec.codec.StubHolder;
import stringguard.runtime.runtime.codec.codec.StringDecoder;

public class DigestUtil {
    private static final char[] UPPER_HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    private static final char[] LOWER_HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that carries
     * only the message, so the digest helpers need no throws clause but the original cause is not
     * kept.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    private static final String ALGORITHM = StringDecoder.decode(new byte[]{}, 134);

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StubHolder.decode(new byte[]{}, 252));
    }


    /**
     * Null or empty input returns an empty string before hashing; otherwise the string is encoded
     * with the platform default charset, unlike the other string helpers, which name their
     * encoding.
     */
    public static String digestHexOfString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        return DigestUtil.digestHexOf(value.getBytes());
    }

    public static String digestHexOf(byte[] bytes) {
        String result;
        if (bytes != null) {
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 191));
                md.update(bytes);
                // Signum 1 reads the digest bytes as a non-negative number, so a set high bit does
                // not put a minus sign in the formatted text.
                BigInteger bi = new BigInteger(1, md.digest());
                result = String.format(StubHolder.decode(new byte[]{}, 38), bi);
            } catch (Exception e) {
                LogUtil.e(StringDecoder.decode(new byte[]{}, 15), StubHolder.decode(new byte[]{}, 35) + e);
                result = "";
            }
        } else {
            result = "";
        }

        // The empty result from null input or a caught failure passes through unchanged.
        return result.toLowerCase();
    }

    public static byte[] digestToBytes(String value) {
        return primaryDigest(toBytes(value, StubHolder.decode(new byte[]{}, 255)));
    }

    private static MessageDigest primaryMessageDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 56));
    }

    public static byte[] primaryDigest(byte[] bytes) {
        return primaryMessageDigest().digest(bytes);
    }

    private static MessageDigest secondaryMessageDigest() {
        return getDigest(StubHolder.decode(new byte[]{}, 98));
    }

    public static byte[] secondaryDigest(byte[] bytes) {
        return secondaryMessageDigest().digest(bytes);
    }

    public static byte[] digestSecondaryBytes(String value) {
        return secondaryDigest(toBytes(value, StubHolder.decode(new byte[]{}, 165)));
    }

    public static byte[] digestTertiaryBytes(String value) {
        return getTertiaryDigest().digest(toBytes(value, StubHolder.decode(new byte[]{}, 22)));
    }

    public static String digestHex(String value) {
        return toHex(digestToBytes(value), true);
    }

    public static String digestSecondaryHex(String value) {
        return toHex(digestSecondaryBytes(value), true);
    }

    public static String digestTertiaryHex(String value) {
        return toHex(digestTertiaryBytes(value), true);
    }

    public static String primaryDigestHex(byte[] bytes) {
        return toHex(primaryDigest(bytes), true);
    }

    public static String secondaryDigestHex(byte[] bytes) {
        return toHex(secondaryDigest(bytes), true);
    }

    public static String hash(String value) {
        return digestHexOfString(value);
    }

    public static String digest(String value) {
        return digest(value, true);
    }

    /**
     * Uses the same digest as digestHex; isLower only picks the hex table, so both cases spell the
     * same value.
     */
    public static String digest(String value, boolean isLower) {
        return toHex(digestToBytes(value), isLower);
    }

    public static String toHex(byte[] bytes, boolean isLower) {
        char[] map = isLower ? LOWER_HEX : UPPER_HEX;
        return new String(toHex(bytes, map));
    }

    // Each byte becomes two characters: high nibble first, then low nibble.
    private static char[] toHex(byte[] buffer, char[] map) {
        // The output holds twice the input length; for example, 3 bytes give 6 characters.
        int len = buffer.length;
        char[] out = new char[len << 1];
        int i = 0;
        int j = 0;
        while (i < len) {
            // Masking with 0xF0 before the unsigned shift stops a negative byte from
            // sign-extending: for byte 0xA7 (-89), 0xF0 & -89 is 0xA0, shifted to 10, which maps
            // to 'a', and the next line gives 7, so the pair is "a7".
            out[j++] = map[(0xF0 & buffer[i]) >>> 4];
            out[j++] = map[0x0F & buffer[i]];
            i++;
        }
        return out;
    }

    /**
     * Returns null for a null string or an unsupported encoding name rather than throwing, and the
     * calling digest method then receives that null.
     */
    private static byte[] toBytes(String value, String encoding) {
        if (value == null) {
            return null;
        }

        try {
            return value.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
