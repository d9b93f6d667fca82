/*
 * Process-wide singleton over a cached thread pool, which reuses idle threads and creates new ones
 * as needed, so submitted runnables run concurrently without a fixed limit.
 */
package app.config.remote.net.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background executor. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
