/*
 * Subclasses supply a single load. The four placement entry points all call it unless overridden,
 * so a change to load reaches all four at once.
 */
package ad.sdk.core.agent;

import ad.loader.AdParam;

/** The template ("msg") ad agent; each of its placements loads the same way unless an agent says otherwise. */
public abstract class BaseMsgAgent extends BaseAgent {
    public abstract void load(AdParam param);

    public void loadPrimary(AdParam param) {
        load(param);
    }

    public void loadSecondary(AdParam param) {
        load(param);
    }

    public void loadTertiary(AdParam param) {
        load(param);
    }

    public void loadShared(AdParam param) {
        load(param);
    }
}
