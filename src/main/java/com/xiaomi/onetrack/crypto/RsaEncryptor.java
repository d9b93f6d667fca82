/*
 * Encrypts byte arrays with an RSA public key through the javax.crypto Cipher API.
 * encryptWithEmbeddedKey builds its key from hex text returned by StubHolder through keyFromHex
 * and names both the transformation and the provider. encryptWithKey takes caller-supplied encoded
 * key bytes through parsePublicKey and uses default providers. Both methods catch every exception,
 * log it through LogUtil and return null, so callers must check for null instead of catching.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import stringguard.runtime.runtime.codec.codec.StubHolder;
import stringguard.runtime.runtime.codec.codec.StringDecoder;

public class RsaEncryptor {
    public static final String PUBLIC_KEY = null;
    private static final String KEY_ALGORITHM = null;
    private static final String CIPHER_TRANSFORMATION = null;
    private static final String CIPHER_PROVIDER = null;
    private static final String LOG_TAG = null;

    /**
     * Key decoding, cipher lookup, init and doFinal all sit in one try block, so a bad key, an
     * unknown provider or a failing encryption each end in the same logged null return.
     */
    public static byte[] encryptWithEmbeddedKey(byte[] data) throws Exception {
        byte[] encryptedData = null;

        try {
            String keyText = StubHolder.decode(new byte[]{}, 226);
            PublicKey publicKey = keyFromHex(keyText);

            String transformation = StringDecoder.decode(new byte[]{}, 157);
            String provider = StringDecoder.decode(new byte[]{}, 6);
            Cipher cipher = Cipher.getInstance(transformation, provider);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            String tag = LogUtil.tag(StubHolder.decode(new byte[]{}, 162));
            String message = StringDecoder.decode(new byte[]{}, 116);
            LogUtil.e(tag, message, e);
            return null;
        }
        return encryptedData;
    }

    /**
     * HexCodec decodes the hex text into X.509-encoded key bytes. On Android P (API 28) and newer,
     * the key factory is requested without a provider; on older versions, a provider named by
     * StubHolder is passed. The final cast throws ClassCastException for a non-RSA key, and the
     * caller turns that into null.
     */
    private static RSAPublicKey keyFromHex(String key) throws Exception {
        byte[] byteKey = HexCodec.decode(key);
        KeyFactory keyFactory = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String format = StubHolder.decode(new byte[]{}, 97);
            keyFactory = KeyFactory.getInstance(format);
        } else {
            String format = StringDecoder.decode(new byte[]{}, 66);
            String cryptoProvider = StubHolder.decode(new byte[]{}, 80);
            keyFactory = KeyFactory.getInstance(format, cryptoProvider);
        }
        X509EncodedKeySpec x509Key = new X509EncodedKeySpec(byteKey);
        PublicKey publicKey = keyFactory.generatePublic(x509Key);
        return (RSAPublicKey) publicKey;
    }

    private static RSAPublicKey parsePublicKey(byte[] pubKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StubHolder.decode(new byte[]{}, 197));
        X509EncodedKeySpec pubKeyInfo = new X509EncodedKeySpec(pubKey);
        return (RSAPublicKey) keyFactory.generatePublic(pubKeyInfo);
    }

    /**
     * Unlike encryptWithEmbeddedKey, this takes the key already in binary X.509 form, so there is
     * no hex step. It declares no checked exception because every failure becomes a logged null.
     */
    public static byte[] encryptWithKey(byte[] pubKey, byte[] data) {
        byte[] encryptedData = null;
        try {
            RSAPublicKey key = parsePublicKey(pubKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 201));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.e(StubHolder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 154), e);
            return null;
        }

        return encryptedData;
    }

}
