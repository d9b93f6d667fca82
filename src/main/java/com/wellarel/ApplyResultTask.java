/*
 * Carries a RealNameCallback and a result code and, when run, passes the code to applyResult of
 * the callback's activity field. Whoever posts it chooses the thread.
 */
package com.wellarel;

/** Applies a real-name check result on the main thread. */
public class ApplyResultTask implements Runnable {
    private final RealNameCallback callback;
    private final int code;

    public ApplyResultTask(RealNameCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.activity.applyResult(code);
    }
}
