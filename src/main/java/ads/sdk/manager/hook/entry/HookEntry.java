/*
 * Routes application and activity lifecycle events to whichever optional modules are set in
 * ModuleRegistry, and skips any that are null. attach runs first with the base context, register
 * then installs an activity lifecycle listener and reads the exclusion list, and start sets the
 * started flag that gates all activity dispatch. Before start, a resumed activity is only
 * remembered in pendingActivity; start later hands it to AppContextHolder and replays create and
 * resume for it. Some modules are attached and registered only in the main process, and ad startup
 * runs either at once or after the privacy module's finish callback.
 */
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

import ads.sdk.manager.base.core.ModuleRegistry;
import ads.sdk.manager.base.core.AttachHook;
import ads.sdk.manager.base.core.callback.FinishCallback;
import ads.sdk.manager.base.model.AppInfo;
import ads.sdk.manager.base.util.ConfigReader;
import ads.sdk.core.stats.manager.StatsReporter;
import ads.sdk.manager.StartOptions;
import ads.sdk.util.common.log.Logger2;
import ads.sdk.manager.base.util.ProcessUtil;
import ads.strings.codec.cipher.TextCipher;
import ads.strings.codec.cipher.impl.StringCipher;

public final class HookEntry {
    /**
     * Guards register so that module registration and the lifecycle listener happen once, even if
     * register is called again.
     */
    public static boolean registered = false;
    /**
     * Set once by start. While false, create, pause and destroy events are dropped, and resume
     * events only overwrite pendingActivity.
     */
    public static boolean started = false;
    /**
     * Options from the first start call. startAds reads isAdsEnabled from it, and it stays null
     * until start runs.
     */
    public static StartOptions startOptions;
    /**
     * Last activity resumed before start. Each earlier resume is overwritten, so only the most
     * recent activity is replayed by start.
     */
    public static Activity pendingActivity;
    /**
     * Entries matched by lowercased substring against activity names make isHookable return false.
     * Null means every activity is hooked. loadConfig fills it.
     */
    public static JSONArray excludedActivities;
    /**
     * Guards attach so the MultiDex install and every module attach run once.
     */
    public static boolean attached = false;

    /**
     * Calls init on each present module except privacy. attach calls this after
     * AttachHook.handler.onAttach, so modules are initialised before their own attach methods run.
     */
    public static void init() {
        if (ModuleRegistry.name != null) ModuleRegistry.name.init();
        if (ModuleRegistry.adLoader != null) {
            ModuleRegistry.adLoader.init();
        }
        if (ModuleRegistry.index != null) ModuleRegistry.index.init();
        if (ModuleRegistry.title != null) ModuleRegistry.title.init();
        if (ModuleRegistry.path != null) ModuleRegistry.path.init();
        if (ModuleRegistry.source != null) ModuleRegistry.source.init();
        if (ModuleRegistry.count != null) ModuleRegistry.count.init();
    }

    /**
     * AppContextHolder gets the application before any module does. adLoader, index and the
     * StatsReporter status of 1 happen only in the main process, while the other modules register
     * in every process. loadConfig runs before the listener is installed, so excludedActivities is
     * ready by the first activity callback.
     */
    public static void register(Application application) {
        if (registered) return;
        registered = true;
        String registerInfo = StringCipher.decode(new byte[]{}, 71) + application;
        Logger2.i(TextCipher.decode(new byte[]{}, 217), registerInfo);
        AppContextHolder.getInstance().applicationOnCreate(application);
        if (ModuleRegistry.name != null) ModuleRegistry.name.register(application);
        if (ProcessUtil.isMainProcess(application)) {
            if (ModuleRegistry.adLoader != null) {
                ModuleRegistry.adLoader.register(application);
            }
            if (ModuleRegistry.index != null) ModuleRegistry.index.register(application);
            StatsReporter.setStatus(1);
        }
        if (ModuleRegistry.title != null) ModuleRegistry.title.register(application);
        if (ModuleRegistry.path != null) ModuleRegistry.path.register(application);
        if (ModuleRegistry.count != null) ModuleRegistry.count.register(application);
        if (ModuleRegistry.privacy != null) ModuleRegistry.privacy.register(application);
        loadConfig(application);
        // Only created, resumed, paused and destroyed are forwarded. Started, stopped and
        // save-state callbacks are ignored here.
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

    /**
     * Acts only after start and only for hookable activities. AppContextHolder receives the event
     * before the modules do. Privacy gets no activity events.
     */
    public static void dispatchCreate(Activity activity) {
        if (started && activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnCreate(activity);
                if (ModuleRegistry.name != null) ModuleRegistry.name.activityOnCreate(activity);
                if (ModuleRegistry.adLoader != null) {
                    ModuleRegistry.adLoader.activityOnCreate(activity);
                }
                if (ModuleRegistry.index != null) ModuleRegistry.index.activityOnCreate(activity);
                if (ModuleRegistry.title != null) ModuleRegistry.title.activityOnCreate(activity);
                if (ModuleRegistry.path != null) ModuleRegistry.path.activityOnCreate(activity);
                if (ModuleRegistry.source != null) ModuleRegistry.source.activityOnCreate(activity);
                if (ModuleRegistry.count != null) ModuleRegistry.count.activityOnCreate(activity);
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

            // Past this point the activity is non-null and started is true. A null activity after
            // start is ignored.
            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnResume(activity);
                if (ModuleRegistry.name != null) ModuleRegistry.name.activityOnResume(activity);
                if (ModuleRegistry.adLoader != null) ModuleRegistry.adLoader.activityOnResume(activity);
                if (ModuleRegistry.index != null) ModuleRegistry.index.activityOnResume(activity);
                if (ModuleRegistry.title != null) ModuleRegistry.title.activityOnResume(activity);
                if (ModuleRegistry.path != null) ModuleRegistry.path.activityOnResume(activity);
                if (ModuleRegistry.source != null) ModuleRegistry.source.activityOnResume(activity);
                if (ModuleRegistry.count != null) ModuleRegistry.count.activityOnResume(activity);
            }
        }
    }

    /**
     * Same gating as dispatchResume, except that a pause before start is dropped rather than
     * remembered.
     */
    public static void dispatchPause(Activity activity) {
        if (started
                &&
                activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                AppContextHolder.getInstance().activityOnPause(activity);
                if (ModuleRegistry.name != null) ModuleRegistry.name.activityOnPause(activity);
                if (ModuleRegistry.adLoader != null) ModuleRegistry.adLoader.activityOnPause(activity);
                if (ModuleRegistry.index != null) ModuleRegistry.index.activityOnPause(activity);
                if (ModuleRegistry.title != null) ModuleRegistry.title.activityOnPause(activity);
                if (ModuleRegistry.path != null) ModuleRegistry.path.activityOnPause(activity);
                if (ModuleRegistry.source != null) ModuleRegistry.source.activityOnPause(activity);
                if (ModuleRegistry.count != null) ModuleRegistry.count.activityOnPause(activity);
            }
        }
    }

    /**
     * Only name and adLoader hear about destroys, and AppContextHolder is not told.
     */
    public static void dispatchDestroy(Activity activity) {
        if (started
                &&
                activity != null) {
            if (isHookable(activity.getLocalClassName())) {
                if (ModuleRegistry.name != null) ModuleRegistry.name.activityOnDestroy(activity);
                if (ModuleRegistry.adLoader != null) ModuleRegistry.adLoader.activityOnDestroy(activity);
            }
        }
    }

    /**
     * MultiDex.install comes first so that classes in secondary dex files are loadable by every
     * later call. name, path and count attach in every process; adLoader, index and title attach,
     * and the status 0 is set, only in the main process.
     */
    public static void attach(Application app, Context base) {
        if (attached) return;
        attached = true;
        MultiDex.install(base);

        AppContextHolder.getInstance().applicationAttachBaseContext(app, base);
        AttachHook.handler.onAttach(app);
        init();
        if (ModuleRegistry.name != null) ModuleRegistry.name.attach(app, base);
        if (ProcessUtil.isMainProcess(app)) {
            if (ModuleRegistry.adLoader != null) ModuleRegistry.adLoader.attach(app, base);
            if (ModuleRegistry.index != null) ModuleRegistry.index.attach(app, base);
            if (ModuleRegistry.title != null) ModuleRegistry.title.attach(app, base);
            StatsReporter.setStatus(0);
        }

        if (ModuleRegistry.path != null) ModuleRegistry.path.attach(app, base);
        if (ModuleRegistry.count != null) ModuleRegistry.count.attach(app, base);
    }

    /**
     * Only the first call has any effect, and options passed later are ignored. pendingActivity is
     * attached to AppContextHolder before its init, so the holder knows the current activity as it
     * starts up.
     */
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
            if (ModuleRegistry.name != null) ModuleRegistry.name.onStart(context);
            // With a privacy module, startAds waits until preparePrivacy's callback calls
            // runStart. The callback is handed over before privacy.onStart runs. Without that
            // module, ads start at once.
            if (ModuleRegistry.privacy != null) {
                ModuleRegistry.privacy.preparePrivacy(new FinishCallback() {
                    @Override
                    public void onFinish() {
                        runStart(context);
                    }
                });
                ModuleRegistry.privacy.onStart(context);
            } else {
                startAds(context);
            }

            if (ModuleRegistry.title != null) ModuleRegistry.title.onStart(context);
            if (ModuleRegistry.source != null) ModuleRegistry.source.onStart(context);
            if (ModuleRegistry.count != null) ModuleRegistry.count.onStart(context);
            if (ModuleRegistry.path != null) ModuleRegistry.path.onStart(context);
            // started is now true, so the replayed create and resume take the normal hooked path
            // instead of being stored again. Clearing the field stops a second replay.
            if (pendingActivity != null) {
                dispatchCreate(pendingActivity);
                dispatchResume(pendingActivity);
                pendingActivity = null;
            }
        }
    }

    /**
     * Debug is switched on and the launch is reported on every call. adLoader starts only when
     * options exist and ads are enabled, while index starts in every case.
     */
    public static void startAds(Context context) {
        AppContextHolder.getInstance().setDebug(true);
        reportLaunch(context);
        if (startOptions != null && startOptions.isAdsEnabled()) {
            if (ModuleRegistry.adLoader != null) ModuleRegistry.adLoader.onStart(context);
        }
        if (ModuleRegistry.index != null) ModuleRegistry.index.onStart(context);
    }

    /**
     * Target of the privacy finish callback. It does exactly what startAds does.
     */
    public static void runStart(Context context) {
        startAds(context);
    }

    /**
     * Logs a line, then starts the EventReporter hub.
     */
    public static void reportLaunch(Context context) {
        Logger2.d(StringCipher.decode(new byte[]{}, 36), StringCipher.decode(new byte[]{}, 184));
        EventReporter.startHub();
    }

    /**
     * Does nothing, and no module is told of idle activities.
     */
    public static void activityOnIdle(Activity activity) {
    }

    /**
     * Only the path module receives new intents, and this does not check the started flag.
     */
    public static void activityOnNewIntent(Activity activity, Intent i) {
        if (ModuleRegistry.path != null) ModuleRegistry.path.activityOnNewIntent(i);
    }

    // False when the class name matches an entry of the configured list.
    public static boolean isHookable(String className) {
        // Both the name and each entry are lowercased, and a match in either direction excludes
        // the activity. For example, "ui.MainActivity" becomes "ui.mainactivity": the entry
        // "MainActivity" is contained in it, and the entry "ui.mainactivity.detail" contains it,
        // so both give false.
        String name = StringCipher.decode(new byte[]{}, 78) + className;
        Logger2.d(StringCipher.decode(new byte[]{}, 250), name);
        // An empty name, or a config without a list, means the activity is hooked.
        if (TextUtils.isEmpty(className) || excludedActivities == null) {
            String msg = TextCipher.decode(new byte[]{}, 228) + className;
            Logger2.d(StringCipher.decode(new byte[]{}, 112), msg);
            return true;
        }
        for (int i = 0; i < excludedActivities.length(); i++) {
            try {
                className = className.toLowerCase();
                String entry = excludedActivities.getString(i).toLowerCase();
                // Empty entries are skipped, because an empty string is contained in every name
                // and would exclude all activities.
                if (TextUtils.isEmpty(entry)) continue;
                if (className.contains(entry) || entry.contains(className)) {
                    String msg = StringCipher.decode(new byte[]{}, 15) + className;
                    Logger2.d(TextCipher.decode(new byte[]{}, 129), msg);
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String msg = TextCipher.decode(new byte[]{}, 228) + className;
        Logger2.d(StringCipher.decode(new byte[]{}, 112), msg);
        return true;
    }

    /**
     * Forwarded to path, then title, whether or not start has run.
     */
    public static void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ModuleRegistry.path != null)
            ModuleRegistry.path.activityOnActivityResult(activity, requestCode, resultCode, data);
        if (ModuleRegistry.title != null)
            ModuleRegistry.title.activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Does nothing, and no module is told of launches.
     */
    public static void activityOnLaunched(Activity activity) {
    }

    /**
     * Does nothing, and activity stops are not forwarded here.
     */
    public static void activityOnStopped(Activity activity) {
    }

    /**
     * Reads a config text through ConfigReader and parses it as a JSON object. If parsing fails,
     * the trace is printed and excludedActivities keeps its old value, which is null on the first
     * run. The list is only replaced when the key is present.
     */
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
