/*
 * Provides symmetric encryption helpers built on javax.crypto. A shared KeyGenerator, set up once
 * in the static initializer, supplies random 128-bit keys. Each encrypt and decrypt call builds a
 * fresh SecretKeySpec and Cipher from algorithm names returned by the string decoders. The string
 * variants convert text and key to bytes with the platform default charset and encode the
 * ciphertext as Base64 or hex, and the matching decrypt variants undo that encoding first. Cipher
 * failures are logged and returned as null, and a separate helper hashes a string after reordering
 * its characters.
 */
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
    /**
     * Shared by every generateKey call and created only once, in the static block below.
     */
    private static KeyGenerator keyGenerator;
    private static final String keyAlgorithm;
    private static final String cipherTransform;
    private static final String ivName;

    static {
        try {
            // If getInstance or init throws, the exception is only logged and keyGenerator stays
            // null, so a later generateKey call would throw NullPointerException.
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
        // Each call returns new random key material of the 128 bits requested in init, which is 16
        // bytes.
        return CryptoUtil.keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(final byte[] data, final byte[] key) {
        try {
            // The key bytes are used exactly as given. A null key makes SecretKeySpec throw
            // IllegalArgumentException, which the catch below turns into a null result.
            final SecretKeySpec keySpec = new SecretKeySpec(key, SecondaryStringDecoder.decode(new byte[]{}, 154));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 170));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        }
        catch (Exception ex) {
            LogUtil.log(SecondaryStringDecoder.decode(new byte[]{}, 200), PrimaryStringDecoder.decode(new byte[]{}, 1), ex);
            // Lengths are logged with -1 standing for null, so the log shows whether the data or
            // the key was missing.
            LogUtil.log(PrimaryStringDecoder.decode(new byte[]{}, 159), SecondaryStringDecoder.decode(new byte[]{}, 108) + (data == null ? -1 : data.length) + PrimaryStringDecoder.decode(new byte[]{}, 127) + (key == null ? -1 : key.length));
            return null;
        }
    }

    private static byte[] hexToBytes(final String hex) {
        // Null or empty input gives null rather than an empty array.
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Each byte takes two hex digits, and an odd length is floored, so the last digit is
        // dropped. For example, "1f" gives 1*16+15 = 31.
        final byte[] dest = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; ++i) {
            // A non-hex character makes parseInt throw NumberFormatException, which is not caught
            // here and propagates out of decryptHex.
            final int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            final int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            dest[i] = (byte) (high * 16 + low);
        }
        return dest;
    }

    public static String decryptBase64(final String base64, final String key) {
        // Flags 10 are URL_SAFE (8) | NO_WRAP (2), the same as encryptBase64 uses, so its output
        // decodes here.
        final byte[] bytes = Base64.decode(base64, 10);
        final byte[] decrypted = decryptWithKey(bytes, key);
        // Decodes with the default charset, mirroring the getBytes call in encryptString.
        return decrypted == null ? null : new String(decrypted);
    }

    private static byte[] encryptString(final String text, final String key) {
        // A null text or key throws NullPointerException here, outside the try in encryptBytes, so
        // it reaches the caller.
        return encryptBytes(text.getBytes(), key.getBytes());
    }

    public static byte[] encryptBytes(final byte[] data, final byte[] key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(key, PrimaryStringDecoder.decode(new byte[]{}, 187));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 187));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        }
        catch (Exception ex) {
            LogUtil.log(LogUtil.makeTag(PrimaryStringDecoder.decode(new byte[]{}, 63)), PrimaryStringDecoder.decode(new byte[]{}, 215), ex);
            return null;
        }
    }

    private static byte[] decryptWithKey(final byte[] data, final String key) {
        try {
            // A null key string becomes a null array, SecretKeySpec then throws
            // IllegalArgumentException, and the method returns null.
            final byte[] keyBytes = stringToBytes(key);
            final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, PrimaryStringDecoder.decode(new byte[]{}, 199));
            final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 134));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        }
        catch (Exception ex) {
            LogUtil.log(LogUtil.makeTag(PrimaryStringDecoder.decode(new byte[]{}, 45)), PrimaryStringDecoder.decode(new byte[]{}, 152), ex);
            return null;
        }
    }

    private static byte[] stringToBytes(final String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    public static String decryptHex(final String hex, final String key) {
        final byte[] cipherBytes = hexToBytes(hex);
        final byte[] decrypted = decryptWithKey(cipherBytes, key);
        return decrypted == null ? null : new String(decrypted);
    }

    public static String encryptBase64(final String text, final String key) {
        final byte[] encrypted = encryptString(text, key);
        // Uses the same flags as decryptBase64, so the result round-trips.
        return Base64.encodeToString(encrypted, 10);
    }

    public static String encryptHex(final String text, final String key) {
        final byte[] encrypted = encryptString(text, key);
        // Produces the hex form that decryptHex parses back through hexToBytes.
        return IOUtils.toHexString(encrypted);
    }

    public static String sortedHash(final String text) {
        String hash = "";
        try {
            // The loop swaps whenever the character at i is smaller than the one at j. For "cab":
            // i=1, j=0 gives "acb", then i=2, j=1 gives "abc", so inputs that differ only in
            // character order hash alike.
            final char[] charArray = (text + KeyStoreCrypto.emptyString).toCharArray();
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
            // On any failure the method returns the empty string it started with, not null.
            LogUtil.log(SecondaryStringDecoder.decode(new byte[]{}, 13), "" + PrimaryStringDecoder.decode(new byte[]{}, 87));
        }
        return hash;
    }
}
