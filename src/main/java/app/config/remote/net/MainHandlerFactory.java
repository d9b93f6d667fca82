package app.config.remote.net;

import android.os.Handler;
import android.os.Looper;

/** Makes the handler of the main thread that the app posts its UI work to. */
public final class MainHandlerFactory {
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
