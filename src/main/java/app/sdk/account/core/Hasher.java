/*
 * Encodes the text as UTF-8 before hashing. Each of the 16 digest bytes becomes two hex digits, so
 * the result is always 32 characters. The checked NoSuchAlgorithmException is rethrown unchecked,
 * so callers need no try block.
 */
package app.sdk.account.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text, in lower-case hex. */
public final class Hasher {
    private Hasher() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            // Masking with 0xff turns a negative byte into 0..255; for example, the byte -1
            // becomes "ff" instead of a sign-extended value.
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
