/*
 * Single-method callback invoked once the startup modules report that they have finished.
 */
package app.startup.remote.net.service.callback;

/** Told when the startup modules have finished. */
public interface StartupFinishCallback {
    void onFinish();
}
