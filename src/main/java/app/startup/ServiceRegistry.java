/*
 * Creates the app's service modules and forwards application and activity lifecycle events to
 * them. attachBaseContext must run first because it rebuilds the list from the fixed class array.
 * onCreate then registers this object for activity callbacks and starts the module hooks, whose
 * finish callback sets startupFinished and reports the preload-config state. Each event is
 * dispatched by checking, in list order, which lifecycle interfaces a service implements, so one
 * service may receive several calls for one event. The host activity must call the new-intent and
 * result methods itself.
 */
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

    /**
     * Filled by attachBaseContext and read by every dispatch loop; getServices hands out this live
     * list.
     */
    private final List<Object> services = new ArrayList<>();
    /**
     * Set by the ModuleHook finish callback, and reset to false each time attachBaseContext runs.
     */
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
        // Clearing first means a repeated attach builds fresh instances instead of adding
        // duplicates.
        services.clear();
        startupFinished = false;
        for (Class<?> type : SERVICES) {
            if (!type.isAnnotationPresent(ServiceImpl.class)) {
                continue;
            }
            try {
                // Each class needs an accessible no-argument constructor; any reflective failure
                // aborts startup as an IllegalStateException.
                services.add(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Every service is created before any attach call runs, so a constructor failure stops
        // startup before any service is attached.
        for (Object service : services) {
            // An order payment service gets ensureInstance first, then the base-context attach,
            // then the context itself.
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).ensureInstance();
                ((OrderPayLifecycle) service).onApplicationAttachBaseContext(app, base);
                ((OrderPayLifecycle) service).attachContext(base);
            }
            if (service instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) service).warmUp();
            }
            if (service instanceof ModuleHook) {
                ((ModuleHook) service).attach(app);
            }
        }
    }

    public void onCreate(Application app) {
        // Activity events reach the services only from this point on, not during
        // attachBaseContext.
        app.registerActivityLifecycleCallbacks(this);
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onApplicationCreate(app);
            }
            if (service instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) service).init(app);
            }
            if (service instanceof ModuleHook) {
                ((ModuleHook) service).init(app);
                ((ModuleHook) service).start(new StartupFinishCallback() {
                    @Override
                    public void onFinish() {
                        startupFinished = true;
                        // Runs once for each ModuleHook that finishes; each run sets the flag and
                        // reports PREPARE_START for PRELOAD_CONFIG.
                        AppStateNotifier.getInstance().setState(TaskState.PREPARE_START, PreparedItem.PRELOAD_CONFIG);
                    }
                });
            }
        }
    }

    // Called by the host activity.
    public void onActivityNewIntent(Intent intent) {
        // Only order payment services receive new intents; the registered lifecycle callbacks do
        // not deliver intents, so the host must call this.
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onActivityNewIntent(intent);
            }
        }
    }

    // Called by the host activity.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The arguments pass unchanged to every order payment service in list order; other service
        // types never see activity results.
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Order payment services and social services both see each created activity, in list
        // order; the saved-state bundle is not forwarded.
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onActivityCreate(activity);
            }
            if (service instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) service).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onActivityResume(activity);
            }
            if (service instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) service).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Object service : services) {
            if (service instanceof OrderPayLifecycle) {
                ((OrderPayLifecycle) service).onActivityPause(activity);
            }
            if (service instanceof SocialServiceLifecycle) {
                ((SocialServiceLifecycle) service).onActivityPaused(activity);
            }
        }
    }

    /**
     * Start, stop, save-state and destroy events are received but forwarded to no service.
     */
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
