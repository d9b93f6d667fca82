/*
 * Turns every broadcast it receives, whatever the Intent holds, into an empty message with code
 * MSG_CHECK_NETWORK on the handler from UploadScheduler.getHandler, so the work is queued rather
 * than done inside onReceive.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the upload scheduler to check the network (and then upload) on a network change.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final int MSG_CHECK_NETWORK = 10;

    public final UploadScheduler scheduler;

    public NetworkReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_CHECK_NETWORK);
    }
}
