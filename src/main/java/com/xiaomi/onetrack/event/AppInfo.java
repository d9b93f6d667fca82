/*
 * Subclass of AppContext that adds nothing and cannot be instantiated, so calls made through it
 * reach AppContext's static members.
 */
package com.xiaomi.onetrack.event;

/**
 * The event header's name for {@link AppContext}: the same app facts.
 */
public class AppInfo extends AppContext {
    private AppInfo() {
    }
}
