/*
 * One-method callback whose result type is Object, so any value fits.
 */
package com.xiaomi.onetrack.util;

/**
 * Hands extra information to every event's common header.
 */
public interface ExtraInfoProvider {
    Object getExtraInfo();
}
