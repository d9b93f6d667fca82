package app.config.remote.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Runs work on the main thread (issue 4 owns it; only the members that issue 3 calls). */
public final class Scheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static final class MainThread {
        public static void postTask(Runnable runnable) {
            MAIN.post(runnable);
        }
    }

    public static final class Logger2 {
        public static void log(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
