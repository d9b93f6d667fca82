package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import obfuscated.strings.decoder.runtime.impl.PrimaryStringDecoder;
import obfuscated.strings.decoder.runtime.impl.SecondaryStringDecoder;

public class CryptoUtil {
    private static KeyGenerator keyGenerator;
    private static final String keyAlgorithm;
    private static final String cipherTransform;
    private static final String ivName;

    static {
        try {
            CryptoUtil.keyGenerator = KeyGenerator.getInstance(PrimaryStringDecoder.decode(new byte[]{}, 94));
            CryptoUtil.keyGenerator.init(128);
        }
        catch (Exception ex) {
            LogUtil.log(LogUtil.makeTag(SecondaryStringDecoder.decode(new byte[]{}, 87)), PrimaryStringDecoder.decode(new byte[]{}, 36), ex);
        }
        keyAlgorithm = SecondaryStringDecoder.decode(new byte[]{}, 42);
        cipherTransform = SecondaryStringDecoder.decode(new byte[]{}, 114);
        ivName = SecondaryStringDecoder.decode(new byte[]{}, 60);
    }

    public static byte[] generateKey() {
        return CryptoUtil.keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(final byte[] b, final byte[] keyString) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(keyString, SecondaryStringDecoder.decode(new byte[]{}, 154));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 170));
            cipher.init(2, keySpec);
            final byte[] decryptedBytes = cipher.doFinal(b);
            return decryptedBytes;
        }
        catch (Exception ex) {
            LogUtil.log(SecondaryStringDecoder.decode(new byte[]{}, 200), PrimaryStringDecoder.decode(new byte[]{}, 1), ex);
            LogUtil.log(PrimaryStringDecoder.decode(new byte[]{}, 159), SecondaryStringDecoder.decode(new byte[]{}, 108) + (b == null ? -1 : b.length) + PrimaryStringDecoder.decode(new byte[]{}, 127) + (keyString == null ? -1 : keyString.length));
            return null;
        }
    }

    private static byte[] hexToBytes(final String s) {
        if (s == null || s.length() < 1) {
            return null;
        }
        final byte[] dest = new byte[s.length() / 2];
        for (int i = 0; i < s.length() / 2; ++i) {
            final int high = Integer.parseInt(s.substring(i * 2, i * 2 + 1), 16);
            final int low = Integer.parseInt(s.substring(i * 2 + 1, i * 2 + 2), 16);
            dest[i] = (byte) (high * 16 + low);
        }
        return dest;
    }

    public static String decryptBase64(final String str, final String s) {
        final byte[] bytes = Base64.decode(str, 10);
        final byte[] decrypted = decryptWithHexKey(bytes, s);
        final String result = decrypted == null ? null : new String(decrypted);
        return result;
    }

    private static byte[] encryptString(final String s, final String key) {
        return encryptBytes(s.getBytes(), key.getBytes());
    }

    public static byte[] encryptBytes(final byte[] b, final byte[] keyString) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(keyString, PrimaryStringDecoder.decode(new byte[]{}, 187));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 187));
            cipher.init(1, keySpec);
            final byte[] encryptedBytes = cipher.doFinal(b);
            return encryptedBytes;
        }
        catch (Exception ex) {
            LogUtil.log(LogUtil.makeTag(PrimaryStringDecoder.decode(new byte[]{}, 63)), PrimaryStringDecoder.decode(new byte[]{}, 215), ex);
            return null;
        }
    }

    private static byte[] decryptWithHexKey(final byte[] array, final String s) {
        try {
            final byte[] hexKey = stringToBytes(s);
            final SecretKeySpec keySpec = new SecretKeySpec(hexKey, PrimaryStringDecoder.decode(new byte[]{}, 199));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 134));
            cipher.init(2, keySpec);
            final byte[] decryptedBytes = cipher.doFinal(array);
            return decryptedBytes;
        }
        catch (Exception ex) {
            LogUtil.log(LogUtil.makeTag(PrimaryStringDecoder.decode(new byte[]{}, 45)), PrimaryStringDecoder.decode(new byte[]{}, 152), ex);
            return null;
        }
    }

    private static byte[] stringToBytes(final String s) {
        if (s != null) {
            return s.getBytes();
        }
        return null;
    }

    public static String decryptHex(final String str, final String s) {
        final byte[] cipherBytes = hexToBytes(str);
        final byte[] decrypted = decryptWithHexKey(cipherBytes, s);
        final String result = decrypted == null ? null : new String(decrypted);
        return result;
    }

    public static String encryptBase64(final String s, final String key) {
        final byte[] encrypted = encryptString(s, key);
        return Base64.encodeToString(encrypted, 10);
    }

    public static String encryptHex(final String s, final String key) {
        final byte[] enc = encryptString(s, key);
        return IOUtils.toHexString(enc);
    }

    public static String sortedHash(final String s) {
        String hash = "";
        try {
            final char[] charArray = (s + KeyStoreCrypto.emptyString).toCharArray();
            // Sort the characters before hashing them
            for (int i = 0; i < charArray.length; ++i) {
                for (int j = 0; j < charArray.length - 1; ++j) {
                    if (charArray[i] < charArray[j]) {
                        final char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }
            hash = DigestUtil.hash(new String(charArray));
        }
        catch (Exception ex) {
            LogUtil.log(SecondaryStringDecoder.decode(new byte[]{}, 13), "" + PrimaryStringDecoder.decode(new byte[]{}, 87));
        }
        return hash;
    }
}
