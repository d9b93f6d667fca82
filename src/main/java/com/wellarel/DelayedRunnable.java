package com.wellarel;

/** Applies a real-name check result on the main thread. */
public class DelayedRunnable implements Runnable {
    private final RealNameCallback callback;
    private final int code;

    public DelayedRunnable(RealNameCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.activity.applyResult(code);
    }
}
