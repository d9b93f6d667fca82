/*
 * Splash agents load a request and show it in a requester's container. close takes no argument, so
 * it acts on the agent's current splash. openSplash starts a splash from four strings. initAgent
 * is a public field the router fills.
 */
package ad.sdk.core.agent;

import ad.loader.AdParam;
import ad.loader.core.base.AdContainer;

/** The splash agent; the router hands it the init agent before it opens a splash. */
public abstract class BaseSplashAgent extends BaseAgent {
    public BaseInitAgent initAgent;

    public abstract void load(AdParam param);

    public abstract void show(AdParam param, AdContainer container);

    public abstract void close();

    public abstract void openSplash(String position, String key, String control, String timeout);
}
