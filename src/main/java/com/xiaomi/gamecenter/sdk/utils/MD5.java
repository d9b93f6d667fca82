/*
 * MD5 helpers: digest returns the 16 raw bytes, while hexDigest and toMd5 both return them as 32
 * lowercase hex characters via HexUtil.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.channel.apksig.util.HexUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests: the raw 16 bytes or their lowercase hex text. */
public class MD5 {
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the missing-algorithm case becomes an
            // unchecked exception rather than a checked one on every caller.
            throw new IllegalStateException(e);
        }
    }

    public static String hexDigest(byte[] data) {
        return HexUtil.toHex(digest(data));
    }

    public static String toMd5(byte[] data) {
        return hexDigest(data);
    }
}
