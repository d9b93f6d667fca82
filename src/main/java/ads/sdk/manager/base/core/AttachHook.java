/*
 * handler is a public static field, so it can be replaced before attach runs. The default puts
 * AdManager's instance into ModuleRegistry.adLoader.
 */
package ads.sdk.manager.base.core;

import android.app.Application;

import ad.loader.core.base.AdManager;

/** Runs when the app attaches, before any module: the default handler fills the module slots. */
public final class AttachHook {
    public interface Handler {
        void onAttach(Application app);
    }

    public static Handler handler = app -> ModuleRegistry.adLoader = AdManager.getInstance();
}
