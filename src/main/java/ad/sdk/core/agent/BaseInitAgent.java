/*
 * Init agents start the SDK from SdkInitParams and call back when done. initialized is a public
 * flag open to agents and callers alike.
 */
package ad.sdk.core.agent;

import ad.loader.core.base.SdkInitParams;

/** Starts the ad SDK; the router holds loads back until it has. */
public abstract class BaseInitAgent extends BaseAgent {
    public interface InitCallback {
        /**
         * Empty by default, so a caller with nothing to do on init can pass an empty
         * implementation.
         */
        default void onInit() {
        }
    }

    public boolean initialized;

    public abstract void init(SdkInitParams params, InitCallback callback);
}
