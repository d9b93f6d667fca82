/*
 * Base type for startup modules; each concrete subclass must report, for a Context, whether it can
 * run.
 */
package app.startup.modules;

import android.content.Context;

public abstract class StartupModule {
    public abstract boolean isAvailable(Context context);
}
