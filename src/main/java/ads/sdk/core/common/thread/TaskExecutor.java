/*
 * One single-thread executor for the whole process. Tasks run one at a time in the order
 * submitted, so a long task delays all later ones. Nothing here shuts the thread down.
 */
package ads.sdk.core.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the ad layer's background work, one task at a time. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
