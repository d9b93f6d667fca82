/*
 * Gives shared access to one lazily built Handler: the nested holder creates it from
 * MainHandlerFactory the first time it is used, and the static post methods forward runnables to
 * it.
 */
package app.cache;

import android.os.Handler;

import app.config.remote.net.MainHandlerFactory;

public class MainHandler {
    public static class HandlerHolder {
        public static final Handler handler = MainHandlerFactory.createHandler();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }


}
