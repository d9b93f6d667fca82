package app.startup.modules;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.remote.net.service.callback.AdSlot;
import app.startup.remote.net.service.hook.ModuleHook;

@ServiceImpl
public class StartupServiceImpl implements ModuleHook {

    @Override
    public void isAvailable(Context context) {
        StartupModuleLoader.getDefault().init();
    }

    @Override
    public void attach(Application application) {

    }

    @Override
    public void start(AdSlot name) {
        StartupModuleLoader.getDefault().setFinishListener(new StartupModuleLoader.FinishListener() {
            @Override
            public void onFinish() {
                if (name != null) {
                    name.onFinish();
                }
            }
        });
    }
}
