/*
 * Drives uploads on the looper it is given. A message whose code is not MSG_RETRY uploads that
 * type through UploadManager, and a failed upload arms one MSG_RETRY message. That retry
 * re-uploads type 2 with exponential backoff. Every message is dropped while reporting is off,
 * policy forbids it or the cache is empty. The constructor registers a NetworkReceiver bound to
 * this handler, and sendDelayedMessage is the scheduling entry point, which defers to a pending
 * retry.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StubHolder;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ThreadPool;

public class NetworkRetryHandler extends Handler {
    private static final String logTag = null;
    private static final int SHORT_DELAY_MS = 5000;
    private static final int MEDIUM_DELAY_MS = 15000;
    private static final int LONG_DELAY_MS = 1200000;
    private final int MSG_RETRY = 1000;
    private final int BASE_DELAY_MS = 10 * 1000;
    private final int MAX_DELAY_MS = 20 * 60 * 1000;
    /**
     * Backoff delay shared by handleMessage, which uses it to arm the first retry, and
     * retryUpload, which grows or resets it.
     */
    private int currentDelay = BASE_DELAY_MS;
    /**
     * Within this class, this flag is reachable only through getHandlingNetworkChange and is never
     * read or written here.
     */
    private AtomicBoolean handlingNetworkChange = new AtomicBoolean(false);
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        registerNetworkReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getHandlingNetworkChange(NetworkRetryHandler handler) {
        return handler.handlingNetworkChange;
    }

    private void retryUpload() {
        boolean success = UploadManager.getInstance().upload(2);
        if (!success) {
            // Clears any queued retry first, so at most one MSG_RETRY is pending after
            // rescheduling.
            removeMessages(MSG_RETRY);
            // double the retry delay, capped at the maximum
            currentDelay = currentDelay * 2;
            // From 10000 ms the delay doubles to 20000, 40000 and so on up to 640000. The next
            // step, 1280000, is clamped to 1200000, the 20-minute ceiling.
            if (currentDelay > MAX_DELAY_MS) {
                currentDelay = MAX_DELAY_MS;
            }
            LogUtil.log(StubHolder.timer(new byte[]{}, 135), StringDecoder.adData(new byte[]{}, 25) + currentDelay);
            sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
        } else {
            // A success restarts the backoff at 10 seconds for the next failure chain.
            currentDelay = BASE_DELAY_MS;
            LogUtil.log(StringDecoder.adData(new byte[]{}, 254), StubHolder.timer(new byte[]{}, 164));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The check runs before the what dispatch, so retries are also dropped while the gate is
        // closed and they are not re-armed.
        if (!ReportConfig.isReportable() || !ReportConfig.isPolicyAllowed() || ReportConfig.isCacheEmpty()) {
            LogUtil.log(StubHolder.timer(new byte[]{}, 112), StringDecoder.adData(new byte[]{}, 144) + ReportConfig.isReportable() + StringDecoder.adData(new byte[]{}, 107) + ReportConfig.isPolicyAllowed() + StubHolder.timer(new byte[]{}, 227) + ReportConfig.isCacheEmpty());
            return;
        }

        int what = msg.what;
        if (what == MSG_RETRY) {
            retryUpload();
        } else {
            boolean success = UploadManager.getInstance().upload(what);
            LogUtil.log(StringDecoder.adData(new byte[]{}, 34), StubHolder.timer(new byte[]{}, 29) + success + StubHolder.timer(new byte[]{}, 170) + what);
            if (!success) {
                LogUtil.log(StringDecoder.adData(new byte[]{}, 132), StringDecoder.adData(new byte[]{}, 35));
                // Arms a retry only if none is queued, so failures of several types share one
                // backoff chain instead of restarting it.
                if (!hasMessages(MSG_RETRY)) {
                    sendEmptyMessageDelayed(MSG_RETRY, currentDelay);
                    LogUtil.log(StubHolder.timer(new byte[]{}, 55), StringDecoder.adData(new byte[]{}, 249) + currentDelay);
                }
            }
        }

    }

    public void sendDelayedMessage(int what, boolean fireNow) {
        // While a retry is pending, new requests are ignored, because the retry will upload
        // anyway.
        if (hasMessages(MSG_RETRY)) {
            LogUtil.log(StubHolder.timer(new byte[]{}, 135), StubHolder.timer(new byte[]{}, 149) + what);
            return;
        }
        if (fireNow) {
            // With fireNow, any queued message of this type is removed, so the check below passes
            // and the type is resent at once.
            removeMessages(what);
        }
        if (!hasMessages(what)) {
            // The delay is zero when firing now. Otherwise it is the configured retry interval for
            // this type.
            long delay = fireNow ? 0 : ReportConfig.getRetryInterval(what);
            LogUtil.log(StringDecoder.adData(new byte[]{}, 28), StringDecoder.adData(new byte[]{}, 52) + what + StubHolder.timer(new byte[]{}, 250) + delay);
            scheduleMessage(what, delay);
        }

    }

    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.adData(new byte[]{}, 211));
            // Passing this handler as the scheduler makes the receiver's callbacks run on this
            // handler's looper thread, the same thread as handleMessage.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            LogUtil.log(StubHolder.timer(new byte[]{}, 64), StubHolder.timer(new byte[]{}, 181) + e);
        }

    }

    private void scheduleMessage(int what, long delayMs) {
        // Replaces any queued message of the same type, so each type has at most one pending
        // upload.
        removeMessages(what);
        LogUtil.log(StringDecoder.adData(new byte[]{}, 204), StringDecoder.adData(new byte[]{}, 113) + what + StubHolder.timer(new byte[]{}, 171) + delayMs);
        sendEmptyMessageDelayed(what, delayMs);
    }

    public void endNetworkChangeAsync() {
        // Hands the end-of-change work to the thread pool, so the caller's thread is not blocked.
        ThreadPool.execute(new NetworkChangeDoneTask(this));
    }
}
