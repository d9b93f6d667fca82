/*
 * Clears the handler's shared network-change flag when run. NetworkReceiver's next broadcast can
 * then win its compare-and-set again and post another start.
 */
package com.xiaomi.onetrack.cache;

/**
 * Ends a network-change start: the next change may start uploads again.
 */
public class NetworkChangeDoneTask implements Runnable {
    public final NetworkRetryHandler handler;

    public NetworkChangeDoneTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        NetworkRetryHandler.getHandlingNetworkChange(handler).set(false);
    }
}
