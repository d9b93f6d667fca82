/*
 * Reports whether VersionInfo.getVersionCode gives something other than -1 for the app context; a
 * missing context counts as not valid.
 */
package app.core.ads.core;

import android.content.Context;

import app.base.core.common.AppContextHolder;

public final class VersionCheck {
    // True when the app's own version code can be read.
    public static boolean isVersionValid() {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null && app.reflect.registry.common.util.version.VersionInfo.getVersionCode(context) != -1;
    }
}
