package app.cache.support.common.service;

import android.os.Handler;
import android.os.Looper;

/** Runs the banner's work on the main thread after a delay in milliseconds. */
public final class UiHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable, int delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
