package ad.sdk.core.agent;

/** An agent of one ad format that the position router hands requests to. */
public abstract class BaseAgent {
    /** Drops what the agent keeps for a request whose time ran out; by default it keeps nothing. */
    public void clearTimeOut(int id) {
    }
}
