/*
 * Runs posted tasks one after another on a single background HandlerThread that is created lazily
 * on first use and then reused by every later call. post is the entry point, and ensureStarted may
 * also be called on its own to start the thread early.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.support.codec.internal.StubHolder;
import stringguard.runtime.support.codec.internal.StringDecoder;

public class BackgroundThread {
    private static String threadName = StringDecoder.decode(new byte[]{}, 47);
    /**
     * Null until ensureStarted runs; after that it is bound to the looper of that one thread, so
     * every posted runnable runs there in posting order.
     */
    private static Handler handler;
    private static final String tag = StubHolder.decode(new byte[]{}, 50);

    public static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 29),
                            StubHolder.decode(new byte[]{}, 15) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 206) + Thread.currentThread().getId());
        ensureStarted();
        handler.post(runnable);
    }
}
