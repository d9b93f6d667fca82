/*
 * Computes a keyed message authentication code of a text and returns its bytes as a string.
 * computeMac encodes the key and the text to bytes, builds the key spec and the Mac from decoded
 * algorithm names, and hands the raw result to formatBytes, which formats each byte in order.
 */
package app.security.hash;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.core.core.base.base.TextDecoder;

public class MacUtil {
    /**
     * 计算 MAC 并逐字节格式化
     * @param originalText 原值
     * @param pwd 密钥
     * @return 格式化后的结果
     */
    public static String computeMac(String originalText, String pwd) throws Exception {
        // A null pwd or originalText throws NullPointerException; an unknown charset or algorithm
        // comes out through the declared Exception.
        byte[] sks = pwd.getBytes(TextDecoder.decode(new byte[]{}, 230));
        SecretKeySpec signingKey = new SecretKeySpec(sks, app.core.core.base.base.StringDecoder.decode(new byte[]{}, 38));
        Mac mac = Mac.getInstance(TextDecoder.decode(new byte[]{}, 152));
        mac.init(signingKey);
        byte[] rawMac = mac.doFinal(originalText.getBytes(TextDecoder.decode(new byte[]{}, 241)));
        return formatBytes(rawMac).toString();
    }
    //逐字节格式化, 输入为 null 时返回 null
    public static StringBuilder formatBytes(byte[] rawMac) {
        if (rawMac == null) {
            return null;
        }
        StringBuilder formatted = new StringBuilder();
        for (byte bt : rawMac) {
            formatted.append(String.format(app.core.core.base.base.StringDecoder.decode(new byte[]{}, 51), bt));
        }
        return formatted;
    }
}
