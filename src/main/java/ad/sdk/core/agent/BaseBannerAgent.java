/*
 * Banner agents load a request, show it in the requester's container and close it. clearTimeOut
 * stays the inherited no-op unless an agent overrides it.
 */
package ad.sdk.core.agent;

import ad.loader.AdParam;
import ad.loader.core.base.AdContainer;

/** The banner agent. */
public abstract class BaseBannerAgent extends BaseAgent {
    public abstract void load(AdParam param);

    public abstract void show(AdParam param, AdContainer container);

    public abstract void close(AdParam param);
}
