/*
 * Receives broadcasts and posts a NetworkChangeTask for each to BackgroundThread. This way
 * onReceive, which runs on the main thread, returns at once.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the broadcasts that should start an upload to {@link NetworkChangeTask} on the
 * background thread.
 */
public class EventBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundThread.post(new NetworkChangeTask(this, intent));
    }
}
