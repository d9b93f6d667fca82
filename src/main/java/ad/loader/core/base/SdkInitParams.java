/*
 * Carries the app key to each agent's loadAdSource. A null key is stored as "", so getAppKey never
 * returns null.
 */
package ad.loader.core.base;

/** What an agent starts its ad SDK with: the app key of the build. */
public class SdkInitParams {
    private final String appKey;

    public SdkInitParams(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
