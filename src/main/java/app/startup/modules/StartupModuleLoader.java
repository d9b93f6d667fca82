/*
 * Loads startup modules by class name and tells one listener when startup is done. init runs only
 * once. It instantiates every class in classNames and keeps those that report themselves
 * available. With no names it runs stage 1 at once; otherwise it runs stage 2 after five seconds
 * on the main handler. runStage records the stage and posts a single onFinish to the main thread,
 * and setFinishListener replays the recorded stage for a listener that arrives late.
 */
package app.startup.modules;

import java.util.ArrayList;
import java.util.List;

import app.base.core.common.AppContextHolder;
import app.lib.common.support.text.StringPool;
import app.lib.common.support.text.StringTable;
import app.config.remote.net.core.Base;
import app.cache.Logger;
import app.cache.MainHandler;

public class StartupModuleLoader extends Base {

    public static StartupModuleLoader getDefault() {
        return (StartupModuleLoader) getInstance(StartupModuleLoader.class);
    }

    /**
     * Static, so every loader reads the same list; an empty list makes init skip the delay and run
     * stage 1.
     */
    public static final List<String> classNames = new ArrayList<>();
    static {
        StringPool.resolve(new byte[]{  }, 106);
    }

    public final List<StartupModule> modules = new ArrayList<>();
    public boolean initialized = false;

    public final void loadAll() {
        for (String name : classNames) {
            loadModule(name);
        }
    }

    /**
     * Instantiates the named class by reflection and keeps it if it is an available StartupModule.
     */
    public final boolean loadModule(String name) {
        // Returns true for any StartupModule subclass that instantiates, even one that is not
        // available and so not kept; returns false for null names, failures and classes that are
        // not modules.
        if (null == name) return false;
        try {
            Class<?> itemClass = Class.forName(name);
            if (StartupModule.class.isAssignableFrom(itemClass)) {
                StartupModule item = (StartupModule) itemClass.newInstance();
                if (item.isAvailable(AppContextHolder.current().getApplication())) {
                    modules.add(item);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void init() {
        if (initialized) return;
        initialized = true;
        loadAll();
        if (classNames.size() > 0) {
            scheduleInit();
        } else {
            runStage(1);
        }
    }

    public void scheduleInit() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runStage(2);
            }
        }, 5000L);
    }

    public void runStage(int index) {
        stage = index;
        String stageName = StringTable.lookup(new byte[]{  }, 24) + index;
        Logger.log(StringTable.lookup(new byte[]{  }, 142), stageName);
        if (finishListener != null) {
            if (index == 2) {
                Logger.log(StringTable.lookup(new byte[]{  }, 78), StringPool.resolve(new byte[]{  }, 177));
            }
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, since an earlier posted run may already
                    // have cleared the listener; clearing it makes onFinish fire at most once per
                    // listener.
                    if (finishListener != null) {
                        finishListener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }


    public FinishListener finishListener = null;
    public int stage = 0;
    // A listener set after the last stage has run is told at once.
    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
        if (stage > 0) {
            runStage(stage);
        }
    }

    public interface StageHook {}

    public interface FinishListener {
        void onFinish();
    }

}
