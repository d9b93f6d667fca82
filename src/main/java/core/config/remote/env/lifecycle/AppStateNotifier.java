/*
 * A single shared dispatcher that forwards app-start stages to its registered listeners. It also
 * exposes the foreground activity by asking AppContextHolder.
 */
package core.config.remote.env.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners the stage of the app's start, and knows the activity in front. */
public final class AppStateNotifier {
    private static final AppStateNotifier INSTANCE = new AppStateNotifier();

    /**
     * Listeners are only ever added, never removed. The list is not synchronized, and a listener
     * added twice is called twice.
     */
    private final List<StateListener> listeners = new ArrayList<>();

    public interface StateListener {
        void onStateChanged(TaskState state, PreparedItem data);
    }

    public static AppStateNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void setState(TaskState state, PreparedItem data) {
        // Iterating over a copy lets a listener register others during dispatch without a
        // ConcurrentModificationException. The new ones miss the current state.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state, data);
        }
    }

    public Activity getCurrentActivity() {
        return app.base.core.common.AppContextHolder.getInstance().getCurrentActivity();
    }
}
