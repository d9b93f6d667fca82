/*
 * One shared cached thread pool for the SDK's blocking work. Idle threads are reused, new ones are
 * added as needed without a cap, and all are daemons named "onetrack-pool".
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor of the SDK for blocking work (HTTP, binder calls, files).
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "onetrack-pool");
        // Daemon threads do not hold the process open when only they remain.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
