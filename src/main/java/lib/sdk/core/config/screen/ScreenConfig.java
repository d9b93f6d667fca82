/*
 * Singleton that gives out the game's screen orientation. It asks SdkConfig again on every call,
 * so nothing is cached here and the answer follows whatever SdkConfig resolves at that moment.
 */
package lib.sdk.core.config.screen;

import sdk.core.base.main.config.SdkConfig;

/** The game's screen orientation, as the SDK's settings give it. */
public final class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return SdkConfig.getInstance().getScreenOrientation();
    }
}
