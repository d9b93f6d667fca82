/*
 * Connects the ModuleHook service contract to the shared default StartupModuleLoader. init starts
 * the loader's initialisation, and start registers a finish listener that passes completion on to
 * the caller's callback; attach does nothing.
 */
package app.startup.modules;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.remote.net.service.callback.StartupFinishCallback;
import app.startup.remote.net.service.hook.ModuleHook;

@ServiceImpl
public class StartupServiceImpl implements ModuleHook {

    @Override
    public void init(Context context) {
        StartupModuleLoader.getDefault().init();
    }

    @Override
    public void attach(Application application) {

    }

    @Override
    public void start(StartupFinishCallback callback) {
        // This only registers the listener; nothing in this method begins loading itself.
        StartupModuleLoader.getDefault().setFinishListener(new StartupModuleLoader.FinishListener() {
            @Override
            public void onFinish() {
                // A null callback is allowed, and the finish event is then silently dropped.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
