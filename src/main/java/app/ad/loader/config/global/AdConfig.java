/*
 * A singleton that reads its flag from ScreenConfig on every call, so the value follows
 * orientation changes without any refresh.
 */
package app.ad.loader.config.global;

import app.core.base.runtime.config.ScreenConfig;

/** The ad views' layout flag: 0 for the landscape layouts, 1 for the portrait ones. */
public final class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int getFlag() {
        return ScreenConfig.getInstance().getOrientation();
    }
}
