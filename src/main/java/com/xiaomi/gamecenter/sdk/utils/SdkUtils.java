/*
 * Static helpers for the game-center SDK: random numbers and ids, amount formatting, and digests
 * of strings and of an installed package's signing certificate. It also checks a numeric level and
 * flags read by reflection. Every method first calls PatchProxy.proxy with its arguments, their
 * types, the return type and its own id, and returns the patched result when isSupported is set;
 * otherwise its own body runs. The level checks share one value, read through getLevel and kept in
 * cachedLevel, and differ only in the threshold they compare it with. Most failures are printed
 * and turned into null, "", -1 or false instead of being thrown.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.wali.basetool.ValueStore;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import protection.strings.strings.decoder.decoder.StubHolder;
import protection.strings.strings.decoder.decoder.StringDecoder;

public class SdkUtils {

    /**
     * -1 means the level has not been read. A failed read leaves it at -1, so getLevel retries the
     * lookup on every call until one succeeds.
     */
    private static int cachedLevel = -1;

    /**
     * Threshold for isMinLevelMet: a level of 4 or more passes.
     */
    private static final int MIN_CHECK_LEVEL = 4;

    /**
     * Threshold for isSafeLevelMet, which isUidAllowed requires first: a level of 6 or more
     * passes.
     */
    private static final int MIN_SAFE_LEVEL = 6;

    // Hot-patch hook: when set, a patch may supply the result of each method.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a number from 1 to bound inclusive, because nextInt gives 0 to bound-1 and one is
     * added; bound 20 yields 1 to 20. A bound of zero or less makes nextInt throw
     * IllegalArgumentException.
     */
    public static int randomNumber(int bound) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bound}, null, changeQuickRedirect, true, 1791,
                new Class[]{int.class}, int.class);
        if (result.isSupported)
            return (Integer) result.result;
        return new Random().nextInt(bound) + 1;
    }

    /**
     * Returns, as text, the milliseconds since a start time kept in ValueStore under the key given
     * by StubHolder.timer. With no stored value it returns the current epoch time itself. For
     * example, a stored "1000" and a current time of 5000 give "4000".
     */
    public static String getElapsedTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788,
                new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        String startTime = ValueStore.getInstance().getValue(StubHolder.timer(new byte[]{}, 178));
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(startTime))
            return String.valueOf(nowTime - Long.valueOf(startTime));
        return String.valueOf(nowTime);
    }

    /**
     * Turns an amount in hundredths into text. A whole amount prints without decimals; otherwise
     * the pattern from StubHolder.timer formats the value divided by 100.0. For example, 500 gives
     * "5" through integer division, while 1999 has remainder 99 and is formatted from 19.99.
     */
    public static String formatAmount(long amount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{amount}, null, changeQuickRedirect, true, 1792,
                new Class[]{long.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        String priceStr = String.valueOf(amount / 100);
        // Negative amounts such as -150 have a non-zero remainder (-50), so they take the
        // formatted branch as well.
        if (amount % 100 != 0) {
            priceStr = String.format(StubHolder.timer(new byte[]{}, 168), amount / 100.0);
        }
        return priceStr;
    }

    /**
     * Digests the string's bytes with the algorithm named by StubHolder.timer, encodes the hash
     * with Android Base64 flag 8 (URL_SAFE), and keeps the first 16 characters. A null string, an
     * unknown algorithm, or an encoding shorter than 16 characters throws inside the try and gives
     * "".
     */
    public static String shortDigest(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1801,
                new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        try {
            MessageDigest digest = MessageDigest.getInstance(StubHolder.timer(new byte[]{}, 94));
            byte[] textHash = digest.digest(str.getBytes());
            String encoded = Base64.encodeToString(textHash, 8);
            return encoded.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    // Returns a random slice of the MD5 of both values together with the slice's start and length.
    public static String buildMixedKey(String uid, String nonce) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, nonce}, null, changeQuickRedirect, true, 1790,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        // Null or empty values become "", so the joined text never contains the word null.
        if (TextUtils.isEmpty(uid))
            uid = "";
        if (TextUtils.isEmpty(nonce))
            nonce = "";
        // The two values are joined with a separator from StringDecoder.adData and digested to 32
        // lowercase hex characters by MD5.hexDigest.
        String raw = uid + StringDecoder.adData(new byte[]{}, 151) + nonce;
        String digest = MD5.hexDigest(raw.getBytes());
        // sliceStart is 1 to 20, so the slice never begins at the digest's first character.
        // sliceLength is 1 to (32 - sliceStart), which keeps sliceStart + sliceLength at most 32
        // and the substring in range. For example, start 5 allows lengths 1 to 27, and length 10
        // takes characters 5 to 14.
        int sliceStart = randomNumber(20);
        int digestLength = digest.length();
        int sliceLength = randomNumber(digestLength - sliceStart);
        String slice = digest.substring(sliceStart, sliceStart + sliceLength);
        // The result is a prefix, then the slice, then a separator, then start and length joined
        // by another separator. All three strings come from StringDecoder.adData and
        // StubHolder.timer.
        String positions = sliceStart + StringDecoder.adData(new byte[]{}, 245) + sliceLength;
        return StringDecoder.adData(new byte[]{}, 236) + slice + StubHolder.timer(new byte[]{}, 131) + positions;
    }

    /**
     * Builds a signature fingerprint in three steps: the bytes become lowercase hex text, that
     * text is encoded with the charset named by StubHolder.timer and digested with MD5, and the 16
     * digest bytes are returned as 32 hex characters. Null input gives null, and so does an
     * unsupported charset name.
     */
    private static String digestBytes(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1787,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        if (bytes == null)
            return null;
        String signatureHex = HmacSHA1Encryption.bytesToHex(bytes).toString();
        try {
            String utf8 = StubHolder.timer(new byte[]{}, 158);
            return HmacSHA1Encryption.bytesToHex(MD5.digest(signatureHex.getBytes(utf8))).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the fingerprint of the package's first signing certificate and its versionCode as
     * text. It returns null when the package is not installed or PackageManager gives no info.
     * Only signatures[0] is used, so any further signers are ignored.
     */
    public static String[] getSignatureInfo(Context context, String pkgName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pkgName}, null, changeQuickRedirect, true,
                1786, new Class[]{Context.class, String.class}, String[].class);
        if (result.isSupported)
            return (String[]) result.result;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES is what makes packageInfo.signatures filled in for the lines below.
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null)
                return null;
            Signature[] sigs = packageInfo.signatures;

            String packageKey = digestBytes(sigs[0].toByteArray());
            int packageVersion = packageInfo.versionCode;
            return new String[]{packageKey, packageVersion + ""};
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a class named by StringDecoder.adData and its method taking two Strings, named by
     * StubHolder.timer. It calls that method with a key and a default value and parses the
     * returned text as an int. Any failure, including non-numeric text, is printed and leaves
     * cachedLevel at -1, which fails every threshold check.
     */
    private static int getLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798,
                new Class[0], int.class);
        if (result.isSupported)
            return (Integer) result.result;
        if (cachedLevel < 0)
            try {
                Class<?> os = Class.forName(StringDecoder.adData(new byte[]{}, 252));
                Method get = os.getMethod(StubHolder.timer(new byte[]{}, 160), String.class, String.class);
                String value = (String)get.invoke(os, StringDecoder.adData(new byte[]{}, 122), StringDecoder.adData(new byte[]{}, 224));
                cachedLevel = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return cachedLevel;
    }

    private static boolean isMinLevelMet(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1794,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        int level = getLevel();
        return level >= MIN_CHECK_LEVEL;
    }

    /**
     * True for any level above zero; an unread level of -1 gives false.
     */
    public static boolean isLevelPositive(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1797,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        int level = getLevel();
        return level > 0;
    }

    /**
     * Runs only when isSafeLevelMet passes. It calls a reflected method taking an int, with this
     * process's uid, and returns its Boolean result. A non-Boolean result, any Throwable, or a
     * level below 6 gives false.
     */
    public static boolean isUidAllowed(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1796,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        if (isSafeLevelMet(context)) {
            try {
                int uid = Process.myUid();
                Class<?> cls = Class.forName(StubHolder.timer(new byte[]{}, 248));
                Method method = cls.getMethod(StubHolder.timer(new byte[]{}, 78), new Class[]{Integer.TYPE});
                Object obj = method.invoke(cls, new Object[]{uid});
                if (obj instanceof Boolean)
                    return ((Boolean)obj).booleanValue();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public static boolean isSafeLevelMet(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1795,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        int level = getLevel();
        return level >= MIN_SAFE_LEVEL;
    }

    /**
     * Reads a public field, named by StringDecoder.adData, of a class named by StubHolder.timer,
     * and returns it as a boolean. A missing class or field, a null value or a non-Boolean value
     * ends in an exception that is caught and gives false.
     */
    public static boolean isFieldTrue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800,
                new Class[0], boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        try {
            Class<?> cls = Class.forName(StubHolder.timer(new byte[]{}, 162));
            Field field = cls.getField(StringDecoder.adData(new byte[]{}, 188));
            return ((Boolean)field.get(cls)).booleanValue();
        } catch (Exception exception) {
            return false;
        }
    }

    public static boolean isMinLevelMetAndFieldTrue(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1793,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        // && calls isFieldTrue only when the level reaches 4, so a low level skips the reflective
        // field lookup.
        return isMinLevelMet(context) && isFieldTrue();
    }

    /**
     * Returns the MD5 of a random UUID's text, as 32 lowercase hex characters, so each call gives
     * a new value of fixed length.
     */
    public static String randomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789,
                new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        String random = UUID.randomUUID().toString();
        return MD5.toMd5(random.getBytes());
    }

    /**
     * Calls a reflected method taking one String with the given key and returns its result, which
     * may be null. It returns "" when the class or method cannot be reached or the call throws.
     */
    private static String getSystemProperty(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1799,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported)
            return (String) proxyResult.result;
        String result = "";
        try {
            String className = StubHolder.timer(new byte[]{}, 93);
            String methodName = StringDecoder.adData(new byte[]{}, 90);
            Class<?> c = Class.forName(className);
            Method method = c.getMethod(methodName, new Class[]{String.class});
            result = (String)method.invoke(c, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
