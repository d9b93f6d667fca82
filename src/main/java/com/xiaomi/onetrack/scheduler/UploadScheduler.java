/*
 * Runs delayed upload runs on a background looper thread, using the message code as the priority.
 * A lazily created singleton starts a HandlerThread, builds a SchedulerHandler on its looper and
 * registers a broadcast receiver with the app context. requestUpload queues a code-0 message after
 * a delay from ReportConfig, and when it fires handleMessage calls PingUrlSender.sendDue. A
 * code-10 message instead checks the network and, if it is up, queues a code-0 message one second
 * later.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.LogUtil;

import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

public class UploadScheduler {

    private static final String tag = null;

    private static final int MSG_CHECK_NETWORK = 10;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built
     * scheduler.
     */
    private static volatile UploadScheduler instance;
    private SchedulerHandler handler;

    /**
     * Field initializers run before the constructor body, so the receiver exists before
     * registerReceiver uses it.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        public void scheduleCheck(int priority) {
            // A code already pending is left alone, so repeated requests keep the first timer
            // rather than pushing it back.
            if (!hasMessages(priority)) {
                long delay = ReportConfig.getRetryInterval(priority);
                LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 38),
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 14) + priority
                        + u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 236) + delay);
                sendDelayed(priority, delay);
            } else {
                LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 113),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 185) + priority);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 237),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 212) + msg.what);
            // Code 10 is checked before anything else, so a network check never starts an upload
            // by itself.
            if (msg.what == MSG_CHECK_NETWORK) {
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
                LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 174),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 223) + isNetworkAvailable);
                if (isNetworkAvailable) {
                    // Any pending code-0 message is dropped and requeued, so an upload runs one
                    // second after a successful check even if a longer retry delay was pending.
                    sendDelayed(0, 1000);
                }
                return;
            }
            // every other message starts an upload run
            PingUrlSender.sendDue();
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int priority, long delay) {
            // Removing first keeps at most one pending message per code.
            removeMessages(priority);
            LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 15),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 67) + priority
                    + u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 192) + delay);
            sendEmptyMessageDelayed(priority, delay);
        }
    }

    private UploadScheduler() {//初始化回调，注册监听器
        HandlerThread workThread = new HandlerThread(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 48));
        // The thread must be started before getLooper, which waits until the looper is ready.
        workThread.start();
        handler = new SchedulerHandler(workThread.getLooper());
        // The handler is assigned before the receiver is registered.
        registerReceiver(AppContext.getContext());
    }

    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        handler.scheduleCheck(0);
    }

    public static UploadScheduler getInstance() {
        // Only the first caller that finds the field null under the lock builds the scheduler, so
        // the thread and receiver are created once.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // With no context, no receiver is registered, but scheduling still works.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 113));
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 253),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 202) + e);
        }

    }
}
