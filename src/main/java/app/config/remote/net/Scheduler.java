package app.config.remote.net;

import app.cache.MainHandler;
import app.config.remote.net.thread.TaskExecutor;

/** Runs work on the main thread or, through {@link #executor()}, on the background executor. */
public final class Scheduler {
    public static TaskExecutor executor() {
        return TaskExecutor.getInstance();
    }

    public static void post(Runnable runnable) {
        MainHandler.post(runnable);
    }

    public static final class MainThread {
        public static void postTask(Runnable runnable) {
            MainHandler.post(runnable);
        }
    }
}
