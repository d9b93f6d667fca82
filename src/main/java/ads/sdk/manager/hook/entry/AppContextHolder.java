package ads.sdk.manager.hook.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.sdk.manager.base.model.AppInfo;
import ads.sdk.util.common.log.Logger2;

/** Keeps the application and the activity in front, as the lifecycle hook hands them on. */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;
    private Activity activity;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity in front, or null when none is (or it is finishing). */
    public Activity getActivity() {
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public void attachActivity(Activity a) {
        activity = a;
    }

    public void activityOnCreate(Activity a) {
        activity = a;
    }

    public void activityOnResume(Activity a) {
        activity = a;
    }

    public void activityOnPause(Activity a) {
    }

    public void setAlwaysInit(boolean always) {
        AppInfo.getInstance().setAlwaysInit(always);
    }

    public void setDebug(boolean debug) {
        Logger2.debug = debug;
    }

    public void init() {
        Logger2.i("AppContextHolder", "started with " + application + ", front " + activity);
    }
}
