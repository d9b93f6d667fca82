/*
 * Subclasses supply load, show and close for one request. The secondary entry points forward to
 * them, so an agent that overrides only the primary three handles both placements the same way.
 */
package ad.sdk.core.agent;

import ad.loader.AdParam;

/** The interstitial agent; its second placement goes the same way as its first unless an agent says otherwise. */
public abstract class BaseIntersitialAgent extends BaseAgent {
    public abstract void load(AdParam param);

    public abstract void show(AdParam param);

    public abstract void close(AdParam param);

    /**
     * To treat the second placement differently, override the secondary methods together, so its
     * load, show and close stay consistent.
     */
    public void loadSecondary(AdParam param) {
        load(param);
    }

    public void showSecondary(AdParam param) {
        show(param);
    }

    public void closeSecondary(AdParam param) {
        close(param);
    }
}
