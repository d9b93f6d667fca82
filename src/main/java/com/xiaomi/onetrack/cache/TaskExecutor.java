/*
 * Provides a second single-threaded executor, separate from BackgroundThread. Its HandlerThread is
 * created on the first execute or submit and then reused, so every runnable handed in runs in
 * posting order on that one thread.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.support.codec.internal.StubHolder;
import stringguard.runtime.support.codec.internal.StringDecoder;

public class TaskExecutor {
    private static String threadName = StubHolder.decode(new byte[]{}, 119);
    private static final String tag = StringDecoder.decode(new byte[]{}, 10);

    private static Handler handler;

    private static void ensureStarted() {
        if (handler == null) {
            synchronized (TaskExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }

    /**
     * Identical to execute; it only forwards the runnable.
     */
    public static void submit(Runnable runnable) {
        execute(runnable);
    }
}
