package core.config.remote.env.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners the stage of the app's start, and knows the activity in front. */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private final List<StubHolder> listeners = new ArrayList<>();

    public interface StubHolder {
        void onStateChanged(TaskState state, DataCallback data);
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void addListener(StubHolder listener) {
        listeners.add(listener);
    }

    public void setState(TaskState state, DataCallback data) {
        for (StubHolder listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state, data);
        }
    }

    public Activity getCurrentActivity() {
        return app.base.core.common.AppContextHolder.getInstance().getCurrentActivity();
    }
}
