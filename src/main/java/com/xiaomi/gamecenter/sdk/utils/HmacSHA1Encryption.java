/*
 * Passes bytes to HexUtil.toHex, giving two lowercase hex characters per byte.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.channel.apksig.util.HexUtil;

/** Hex text of signature and digest bytes. */
public class HmacSHA1Encryption {
    public static String bytesToHex(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }
}
