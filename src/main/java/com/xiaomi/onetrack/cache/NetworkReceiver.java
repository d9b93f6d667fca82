/*
 * Receives network-change broadcasts and uses an atomic flag shared with NetworkRetryHandler to
 * post at most one DelayedStartTask. The flag stays set until NetworkChangeDoneTask resets it.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a network change, starts uploads through {@link DelayedStartTask}, once until that start
 * has run.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler handler;

    public NetworkReceiver(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the broadcast that flips the flag from false to true posts a task. Broadcasts that
        // arrive in the meantime are dropped, not queued.
        if (NetworkRetryHandler.getHandlingNetworkChange(handler).compareAndSet(false, true)) {
            handler.post(new DelayedStartTask(this));
        }
    }
}
