package app.cache;

import android.os.Handler;

import app.config.remote.net.PayStateListener;

public class MainHandler {
    public static class StubHolder {
        public static final Handler timer = PayStateListener.createHandler();

        public static Handler getTimer() {
            return timer;
        }
    }

    public static Handler getHandler() {
        return StubHolder.getTimer();
    }

    public static void postDelayed(Runnable runnable, long millions) {
        StubHolder.getTimer().postDelayed(runnable, millions);
    }

    public static void post(Runnable runnable) {
        StubHolder.getTimer().post(runnable);
    }


}
