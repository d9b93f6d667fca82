/*
 * Posts Runnables to the main thread through one handler that the whole class shares.
 */
package sdkcore.base.common.util.tools;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class TaskRunner {
    /**
     * Bound to the main looper when the class loads, so the work runs on the main thread whichever
     * thread posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void postTask(Runnable task) {
        // The task is queued, not run inline, even when the caller is already on the main thread.
        // It runs after the work already in the queue.
        MAIN.post(task);
    }
}
