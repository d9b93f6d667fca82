/*
 * Checked exception raised when the payload or the signing block holding it cannot be read.
 */
package com.xiaomi.gamecenter.channel.st.zip;

/** The payload or the signing block that holds it cannot be read. */
public class PayloadException extends Exception {
    public PayloadException(String message) {
        super(message);
    }
}
