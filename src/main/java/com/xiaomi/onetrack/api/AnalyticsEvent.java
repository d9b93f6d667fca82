/*
 * Read-only description of an event a host app supplies ready-made: its name, host package and
 * host app id, timestamp, and the app id and channel it belongs to.
 */
package com.xiaomi.onetrack.api;

/**
 * An event that a host app hands to the SDK ready-made, with its own app and channel.
 */
public interface AnalyticsEvent {
    String getName();

    String getHostPackageName();

    String getHostAppId();

    long getTimestamp();

    String getAppId();

    String getChannel();
}
