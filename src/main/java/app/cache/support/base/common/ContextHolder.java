package app.cache.support.base.common;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** Hands the banner the holder of the app's context. */
public final class ContextHolder {
    public static AppContextHolder getContext() {
        return AppContextHolder.getInstance();
    }
}
