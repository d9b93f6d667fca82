/*
 * Runs once a network change has been handled. It first calls the receiver's handler to finish the
 * change off the current thread. Then, if the network is up, it queues a delayed upload message
 * for each of the types 0, 1 and 2, using each type's retry interval. Errors are logged and not
 * rethrown.
 */
package com.xiaomi.onetrack.cache;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StubHolder;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.LogUtil;

public class DelayedStartTask implements Runnable {
    public final NetworkReceiver receiver;

    public DelayedStartTask(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.handler.endNetworkChangeAsync();
        try {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable();
            LogUtil.log(StringDecoder.adData(new byte[]{-47, -95, -51, -94, -61, -89, -13, -102, -9, -110, -32}, 132), StringDecoder.adData(new byte[]{}, 33) + networkAvailable);
            if (networkAvailable) {
                int[] types = {0, 1, 2};
                for (int type : types) {
                    long delay = ReportConfig.getRetryInterval(type);
                    // A type that is already queued is skipped, so repeated network events neither
                    // stack duplicate uploads nor push back a timer that is already running.
                    if (!receiver.handler.hasMessages(type)) {
                        receiver.handler.sendEmptyMessageDelayed(type, delay);
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.log(StringDecoder.adData(new byte[]{}, 22), StubHolder.timer(new byte[]{}, 215) + e);
        }
    }
}
