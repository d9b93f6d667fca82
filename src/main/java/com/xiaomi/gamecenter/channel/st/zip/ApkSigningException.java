/*
 * Checked exception raised when an APK's signing block or ZIP end record cannot be found or read.
 */
package com.xiaomi.gamecenter.channel.st.zip;

/** The APK's signing block is missing or malformed. */
public class ApkSigningException extends Exception {
    public ApkSigningException(String message) {
        super(message);
    }
}
