package ads.sdk.manager.hook.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.evtelin.EventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.manager.base.core.AdRegistry;
import ads.sdk.manager.base.core.AttachHook;
import ads.sdk.manager.base.core.callback.IntCallback;
import ads.sdk.manager.base.model.AppInfo;
import ads.sdk.manager.base.util.ConfigReader;
import ads.sdk.core.stats.manager.AdController;
import ads.sdk.manager.StartOptions;
import ads.sdk.util.common.log.Logger2;
import ads.sdk.manager.base.util.ProcessUtil;
import ads.strings.codec.cipher.TextCipher;
import ads.strings.codec.cipher.impl.StringCipher;

public final class HookEntry {
    public static boolean registered = false;
    public static boolean started = false;
    public static StartOptions startOptions;
    public static Activity pendingActivity;
    public static JSONArray excludedActivities;
    public static boolean attached = false;

    public static void init() {
        if (AdRegistry.name != null) AdRegistry.name.init();
        if (AdRegistry.label != null) {
            AdRegistry.label.init();
        }
        if (AdRegistry.index != null) AdRegistry.index.init();
        if (AdRegistry.title != null) AdRegistry.title.init();
        if (AdRegistry.path != null) AdRegistry.path.init();
        if (AdRegistry.source != null) AdRegistry.source.init();
        if (AdRegistry.count != null) AdRegistry.count.init();
    }

    public static void register(Application application) {
        if (registered) return;
        registered = true;
        String registerInfo = StringCipher.decode(new byte[]{}, 71) + application;
        Logger2.i(TextCipher.decode(new byte[]{}, 217), registerInfo);
        AppContextHolder.getInstance().applicationOnCreate(application);
        if (AdRegistry.name != null) AdRegistry.name.register(application);
        if (ProcessUtil.isMainProcess(application)) {
            if (AdRegistry.label != null) {
                AdRegistry.label.register(application);
            }
            if (AdRegistry.index != null) AdRegistry.index.register(application);
            AdController.setStatus(1);
        }
        if (AdRegistry.title != null) AdRegistry.title.register(application);
        if (AdRegistry.path != null) AdRegistry.path.register(application);
        if (AdRegistry.count != null) AdRegistry.count.register(application);
        if (AdRegistry.privacy != null) AdRegistry.privacy.register(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchCreate(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchDestroy(activity);
            }
        });
    }

    public static void dispatchCreate(Activity activity) {
        if (started && activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnCreate(activity);
                if (AdRegistry.name != null) AdRegistry.name.activityOnCreate(activity);
                if (AdRegistry.label != null) {
                    AdRegistry.label.activityOnCreate(activity);
                }
                if (AdRegistry.index != null) AdRegistry.index.activityOnCreate(activity);
                if (AdRegistry.title != null) AdRegistry.title.activityOnCreate(activity);
                if (AdRegistry.path != null) AdRegistry.path.activityOnCreate(activity);
                if (AdRegistry.source != null) AdRegistry.source.activityOnCreate(activity);
                if (AdRegistry.count != null) AdRegistry.count.activityOnCreate(activity);
            }
        }
    }

    public static void dispatchResume(Activity activity) {
        // Until start() has run, only remember the activity so it can be replayed there.
        if (!started) {
            pendingActivity = activity;
            return;
        }
        if (started
                &&
                activity != null) {

            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnResume(activity);
                if (AdRegistry.name != null) AdRegistry.name.activityOnResume(activity);
                if (AdRegistry.label != null) AdRegistry.label.activityOnResume(activity);
                if (AdRegistry.index != null) AdRegistry.index.activityOnResume(activity);
                if (AdRegistry.title != null) AdRegistry.title.activityOnResume(activity);
                if (AdRegistry.path != null) AdRegistry.path.activityOnResume(activity);
                if (AdRegistry.source != null) AdRegistry.source.activityOnResume(activity);
                if (AdRegistry.count != null) AdRegistry.count.activityOnResume(activity);
            }
        }
    }

    public static void dispatchPause(Activity activity) {
        if (started
                &&
                activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnPause(activity);
                if (AdRegistry.name != null) AdRegistry.name.activityOnPause(activity);
                if (AdRegistry.label != null) AdRegistry.label.activityOnPause(activity);
                if (AdRegistry.index != null) AdRegistry.index.activityOnPause(activity);
                if (AdRegistry.title != null) AdRegistry.title.activityOnPause(activity);
                if (AdRegistry.path != null) AdRegistry.path.activityOnPause(activity);
                if (AdRegistry.source != null) AdRegistry.source.activityOnPause(activity);
                if (AdRegistry.count != null) AdRegistry.count.activityOnPause(activity);
            }
        }
    }

    public static void dispatchDestroy(Activity activity) {
        if (started
                &&
                activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                if (AdRegistry.name != null) AdRegistry.name.activityOnDestroy(activity);
                if (AdRegistry.label != null) AdRegistry.label.activityOnDestroy(activity);
            }
        }
    }

    public static void attach(Application app, Context base) {
        if (attached) return;
        attached = true;
        MultiDex.install(base);

        AppContextHolder.getInstance().applicationAttachBaseContext(app, base);
        AttachHook.handler.onAttach(app);
        init();
        if (AdRegistry.name != null) AdRegistry.name.attach(app, base);
        if (ProcessUtil.isMainProcess(app)) {
            if (AdRegistry.label != null) AdRegistry.label.attach(app, base);
            if (AdRegistry.index != null) AdRegistry.index.attach(app, base);
            if (AdRegistry.title != null) AdRegistry.title.attach(app, base);
            AdController.setStatus(0);
        }

        if (AdRegistry.path != null) AdRegistry.path.attach(app, base);
        if (AdRegistry.count != null) AdRegistry.count.attach(app, base);
    }

    public static void start(Context context, @NonNull StartOptions options) {
        if (!started) {
            startOptions = options;
            started = true;
            if (options != null) AppInfo.getInstance().setAlwaysInit(options.isAlwaysInit());
            AppContextHolder.getInstance().setAlwaysInit(options.isAlwaysInit());
            if (pendingActivity != null) {
                AppContextHolder.getInstance().attachActivity(pendingActivity);
            }
            AppContextHolder.getInstance().init();
            if (AdRegistry.name != null) AdRegistry.name.onStart(context);
            if (AdRegistry.privacy != null) {
                AdRegistry.privacy.preparePrivacy(new IntCallback() {
                    @Override
                    public void onFinish() {
                        runStart(context);
                    }
                });
                AdRegistry.privacy.onStart(context);
            } else {
                startAds(context);
            }

            if (AdRegistry.title != null) AdRegistry.title.onStart(context);
            if (AdRegistry.source != null) AdRegistry.source.onStart(context);
            if (AdRegistry.count != null) AdRegistry.count.onStart(context);
            if (AdRegistry.path != null) AdRegistry.path.onStart(context);
            if (pendingActivity != null) {
                dispatchCreate(pendingActivity);
                dispatchResume(pendingActivity);
                pendingActivity = null;
            }
        }
    }

    public static void startAds(Context context) {
        AppContextHolder.getInstance().setDebug(true);
        reportLaunch(context);
        if (startOptions != null && startOptions.isAdsEnabled()) {
            if (AdRegistry.label != null) AdRegistry.label.onStart(context);
        }
        if (AdRegistry.index != null) AdRegistry.index.onStart(context);
    }

    public static void runStart(Context context) {
        startAds(context);
    }

    public static void reportLaunch(Context context) {
        Logger2.d(StringCipher.decode(new byte[]{}, 36), StringCipher.decode(new byte[]{}, 184));
        EventReporter.checkEnabled();
    }

    public static void activityOnIdle(Activity activity) {
    }

    public static void activityOnNewIntent(Activity activity, Intent i) {
        if (AdRegistry.path != null) AdRegistry.path.activityOnNewIntent(i);
    }

    // False when the class name matches an entry of the configured list.
    public static boolean isHookable(String pkg) {
        String name = StringCipher.decode(new byte[]{}, 78) + pkg;
        Logger2.d(StringCipher.decode(new byte[]{}, 250), name);
        if (TextUtils.isEmpty(pkg) || excludedActivities == null) {
            String msg = TextCipher.decode(new byte[]{}, 228) + pkg;
            Logger2.d(StringCipher.decode(new byte[]{}, 112), msg);
            return true;
        }
        for (int i = 0; i < excludedActivities.length(); i++) {
            try {
                pkg = pkg.toLowerCase();
                String query = excludedActivities.getString(i).toLowerCase();
                if (TextUtils.isEmpty(query)) continue;
                if (pkg.contains(query) || query.contains(pkg)) {
                    String msg = StringCipher.decode(new byte[]{}, 15) + pkg;
                    Logger2.d(TextCipher.decode(new byte[]{}, 129), msg);
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String msg = TextCipher.decode(new byte[]{}, 228) + pkg;
        Logger2.d(StringCipher.decode(new byte[]{}, 112), msg);
        return true;
    }

    public static void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdRegistry.path != null)
            AdRegistry.path.activityOnActivityResult(activity, requestCode, resultCode, data);
        if (AdRegistry.title != null)
            AdRegistry.title.activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void activityOnLaunched(Activity activity) {
    }

    public static void activityOnStopped(Activity activity) {
    }

    public static void loadConfig(Context context) {
        String msg = ConfigReader.read(TextCipher.decode(new byte[]{}, 121), context);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 243)))
                excludedActivities = jsonObject.getJSONArray(StringCipher.decode(new byte[]{}, 32));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
