/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a
 * java.security.KeyStore, creating the pair on first use. Both public methods load the store and
 * call ensureKeyPresent. They then encrypt with the stored certificate's public key or decrypt
 * with the stored private key, passing the ciphertext as Base64 text. ensureKeyPresent chooses how
 * to create a key by API level: KeyPairGeneratorSpec for API 18 through 22, a reflectively built
 * spec from API 23 on, and nothing below 18. Both public methods are synchronized on the class, so
 * the alias check and any key creation never interleave between callers.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import obfuscated.strings.decoder.runtime.impl.PrimaryStringDecoder;
import obfuscated.strings.decoder.runtime.impl.SecondaryStringDecoder;

public class KeyStoreCrypto {
    /**
     * Built by createEmptyString and appended to the input by CryptoUtil.sortedHash before
     * sorting.
     */
    public static final String emptyString;
    private static final String keyStoreType;
    private static final String rsaTransform;
    private static final String keyAlias;
    private static final String asymmetricAlgorithm;

    static {
        emptyString = createEmptyString();
        keyStoreType = PrimaryStringDecoder.decode(new byte[]{}, 25);
        rsaTransform = SecondaryStringDecoder.decode(new byte[]{}, 134);
        keyAlias = SecondaryStringDecoder.decode(new byte[]{}, 80);
        asymmetricAlgorithm = PrimaryStringDecoder.decode(new byte[]{}, 75);
    }

    public static synchronized String encryptWithKeyStore(final Context context, final String text) throws Exception {
        final Cipher cipher = Cipher.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 54));
        final KeyStore keyStore = KeyStore.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 126));
        // Loading with null initializes the store without an input stream, which must happen
        // before any alias or key lookup.
        keyStore.load(null);
        ensureKeyPresent(context, keyStore);
        final Certificate certificate = keyStore.getCertificate(SecondaryStringDecoder.decode(new byte[]{}, 7));
        // The certificate is null when no key exists, for example below API 18 or after a failed
        // creation. The method then returns null instead of throwing.
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            final byte[] bytes = text.getBytes(SecondaryStringDecoder.decode(new byte[]{}, 160));
            final byte[] encrypted = cipher.doFinal(bytes);
            // DEFAULT inserts line breaks, and decryptWithKeyStore decodes with DEFAULT too, so
            // the text round-trips.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        return null;
    }

    public static synchronized String decryptWithKeyStore(final Context context, final String base64) throws Exception {
        final Cipher cipher = Cipher.getInstance(PrimaryStringDecoder.decode(new byte[]{}, 83));
        final KeyStore keyStore = KeyStore.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 219));
        keyStore.load(null);
        ensureKeyPresent(context, keyStore);
        // Unlike the encrypt path, there is no null check here, so any failure from a missing key
        // is thrown to the caller.
        final PrivateKey privateKey = (PrivateKey) keyStore.getKey(SecondaryStringDecoder.decode(new byte[]{}, 20), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        final byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);
        final byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted, SecondaryStringDecoder.decode(new byte[]{}, 69));
    }

    private static String createEmptyString() {
        String s = "";
        try {
            // If this throws, the message is logged and the literal empty string is used instead.
            s = new String(new byte[]{}, PrimaryStringDecoder.decode(new byte[]{}, 17));
        }
        catch (Exception ex) {
            LogUtil.log(PrimaryStringDecoder.decode(new byte[]{}, 176), ex.getMessage());
            s = "";
        }
        return s;
    }

    private static void ensureKeyPresent(final Context context, final KeyStore keyStore) {
        try {
            // A pair is created only when the alias is absent, so an existing pair is never
            // replaced.
            if (!keyStore.containsAlias(SecondaryStringDecoder.decode(new byte[]{}, 211))) {
                final int sdkInt = Build.VERSION.SDK_INT;
                // Below JELLY_BEAN_MR2 (API 18), no key is created and callers find no certificate
                // or key.
                if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (sdkInt < Build.VERSION_CODES.M) {
                        createKeyPairLegacy(context);
                    } else {
                        createKeyPairReflective();
                    }
                }
            }
        }
        catch (Throwable t) {
            // The catch takes any Throwable, including errors from reflection, and only logs it.
            // The calling method then proceeds and meets the missing key itself.
            LogUtil.log(SecondaryStringDecoder.decode(new byte[]{}, 163), SecondaryStringDecoder.decode(new byte[]{}, 218), t);
        }
    }

    @TargetApi(18)
    private static void createKeyPairLegacy(final Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        final Calendar start = new GregorianCalendar();
        final Calendar end = new GregorianCalendar();
        // The certificate is valid for one year from the moment of creation.
        end.add(Calendar.YEAR, 1);
        // Every pair created this way gets the same fixed serial number, 1337.
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(SecondaryStringDecoder.decode(new byte[]{}, 78)).setSubject(new X500Principal(SecondaryStringDecoder.decode(new byte[]{}, 42))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        final KeyPairGenerator generator = KeyPairGenerator.getInstance(SecondaryStringDecoder.decode(new byte[]{}, 197), SecondaryStringDecoder.decode(new byte[]{}, 133));
        generator.initialize(spec);
        // The result is unused because the provider keeps the pair under the spec's alias.
        generator.generateKeyPair();
    }

    // Builds the key pair parameter spec through reflection and generates the key pair with it
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Class.forName throws ClassNotFoundException when the class is absent, and
        // ensureKeyPresent catches and logs it.
        final Class<?> builderClass = Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 119));
        if (builderClass != null) {
            final Constructor<?> constructor = builderClass.getConstructor(String.class, Integer.TYPE);
            final Class<?> constantsClass = Class.forName(PrimaryStringDecoder.decode(new byte[]{}, 169));
            // getInt(null) reads static int fields, and the two values are OR'd into one flags
            // argument for the constructor.
            final int baseFlags = constantsClass.getDeclaredField(SecondaryStringDecoder.decode(new byte[]{}, 36)).getInt(null);
            final int extraFlags = constantsClass.getDeclaredField(SecondaryStringDecoder.decode(new byte[]{}, 28)).getInt(null);
            final Object builder = constructor.newInstance(SecondaryStringDecoder.decode(new byte[]{}, 136), baseFlags | extraFlags);
            // The String[] is wrapped in an Object[] so that invoke passes the array as one
            // argument instead of spreading it as varargs.
            builderClass.getMethod(PrimaryStringDecoder.decode(new byte[]{}, 171), String[].class).invoke(builder, new Object[]{new String[]{(String)constantsClass.getDeclaredField(SecondaryStringDecoder.decode(new byte[]{}, 217)).get(null), (String)constantsClass.getDeclaredField(PrimaryStringDecoder.decode(new byte[]{}, 201)).get(null)}});
            builderClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 254), String[].class).invoke(builder, new Object[]{new String[]{(String)constantsClass.getDeclaredField(PrimaryStringDecoder.decode(new byte[]{}, 142)).get(null)}});
            // The no-argument method called on the configured builder yields the spec object.
            final Object spec = builderClass.getMethod(SecondaryStringDecoder.decode(new byte[]{}, 217)).invoke(builder);
            final Class<?> generatorClass = Class.forName(SecondaryStringDecoder.decode(new byte[]{}, 160));
            if (generatorClass != null) {
                // A static factory is invoked with a null receiver and two string arguments to
                // obtain the generator.
                final KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(PrimaryStringDecoder.decode(new byte[]{}, 221), String.class, String.class).invoke(null, PrimaryStringDecoder.decode(new byte[]{}, 1), SecondaryStringDecoder.decode(new byte[]{}, 68));
                // The generator must be initialized with the spec before generateKeyPair, or the
                // pair would lack the builder's settings.
                generatorClass.getMethod(PrimaryStringDecoder.decode(new byte[]{}, 63), AlgorithmParameterSpec.class).invoke(generator, spec);
                generator.generateKeyPair();
            }
        }
    }
}
