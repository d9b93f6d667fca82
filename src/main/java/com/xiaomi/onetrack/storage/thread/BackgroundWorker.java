/*
 * Starts one HandlerThread the first time a task is submitted and posts each Runnable to that
 * thread's Looper. All tasks therefore run one after another on a single background thread.
 */
package com.xiaomi.onetrack.storage.thread;

import android.os.Handler;
import android.os.HandlerThread;

import protect.strings.runtime.decode.impl.StubHolder;

public class BackgroundWorker {
    private static Handler handler;
    private static String threadName = StubHolder.decode(new byte[]{}, 173);
    private static final String logTag = StubHolder.decode(new byte[]{}, 171);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    // The thread must be started before getLooper() is called. getLooper() blocks
                    // until the thread has prepared its Looper.
                    HandlerThread st = new HandlerThread(threadName);
                    st.start();
                    handler = new Handler(st.getLooper());
                }
            }
        }
    }

    /**
     * Posts the runnable to the background thread.
     */
    public static void execute(Runnable runnable) {
        ensureHandler();
        // Runnables run on the background thread in the order they were posted.
        handler.post(runnable);
    }
}
