/*
 * Runnable that calls the static ConnectivityMonitor.register with the stored context on whichever
 * thread executes it.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/**
 * Registers the connectivity monitor's receiver off the caller's thread.
 */
public class ConnectivityTask implements Runnable {
    public final ConnectivityMonitor monitor;
    public final Context context;

    public ConnectivityTask(ConnectivityMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        ConnectivityMonitor.register(context);
    }
}
