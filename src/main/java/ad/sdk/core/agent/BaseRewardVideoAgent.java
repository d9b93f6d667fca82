/*
 * Subclasses load, show and close a reward video per request; unlike banners and splashes, show
 * takes no container.
 */
package ad.sdk.core.agent;

import ad.loader.AdParam;

/** The reward video agent. */
public abstract class BaseRewardVideoAgent extends BaseAgent {
    public abstract void load(AdParam param);

    public abstract void show(AdParam param);

    public abstract void close(AdParam param);
}
