package app.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.ArrayList;
import java.util.List;

import app.base.common.service.lifecycle.SocialServiceLifecycle;
import app.order.base.service.api.lifecycle.OrderPayLifecycle;
import app.startup.remote.net.service.callback.StartupFinishCallback;
import app.startup.remote.net.service.hook.ModuleHook;
import core.config.remote.env.lifecycle.AppStateNotifier;
import core.config.remote.env.lifecycle.PreparedItem;
import core.config.remote.env.lifecycle.TaskState;

/**
 * The app's registry of its {@link ServiceImpl} modules: it creates them and hands each the
 * application and activity lifecycle calls that its interface declares.
 */
public final class ServiceRegistry implements Application.ActivityLifecycleCallbacks {
    private static final Class<?>[] SERVICES = {
            app.sdk.SocialService.class,
            app.order.pay.OrderPayService.class,
            app.startup.modules.StartupServiceImpl.class,
            app.security.hash.service.SecurityService.class,
    };

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final List<Object> services = new ArrayList<>();
    private boolean startupFinished;

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public List<Object> getServices() {
        return services;
    }

    public boolean isStartupFinished() {
        return startupFinished;
    }

    public void attachBaseContext(Application app, Context base) {
        services.clear();
        startupFinished = false;
        for (Class<?> type : SERVICES) {
            if (!type.isAnnotationPresent(ServiceImpl.class)) {
                continue;
            }
            try {
                services.add(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).ensureInstance();
                ((OrderPayLifecycle) s).onApplicationAttachBaseContext(app, base);
                ((OrderPayLifecycle) s).attachContext(base);
            }
            if (s instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) s).warmUp();
            }
            if (s instanceof ModuleHook) {
                ((ModuleHook) s).attach(app);
            }
        }
    }

    public void onCreate(Application app) {
        app.registerActivityLifecycleCallbacks(this);
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onApplicationCreate(app);
            }
            if (s instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) s).init(app);
            }
            if (s instanceof ModuleHook) {
                ((ModuleHook) s).init(app);
                ((ModuleHook) s).start(new StartupFinishCallback() {
                    @Override
                    public void onFinish() {
                        startupFinished = true;
                        AppStateNotifier.getInstance().setState(TaskState.PREPARE_START, PreparedItem.PRELOAD_CONFIG);
                    }
                });
            }
        }
    }

    // Called by the host activity.
    public void onActivityNewIntent(Intent intent) {
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onActivityNewIntent(intent);
            }
        }
    }

    // Called by the host activity.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onActivityCreate(activity);
            }
            if (s instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) s).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onActivityResume(activity);
            }
            if (s instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) s).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Object s : services) {
            if (s instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) s).onActivityPause(activity);
            }
            if (s instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) s).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
