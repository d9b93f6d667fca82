package com.xiaomi.onetrack.cache;

/**
 * Ends a network-change start: the next change may start uploads again.
 */
public class StartupTask implements Runnable {
    public final NetworkRetryHandler handler;

    public StartupTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        NetworkRetryHandler.getRegistered(handler).set(false);
    }
}
