/*
 * Modules override only the steps they need. Every default does nothing except preparePrivacy,
 * which calls its callback at once, so a module with no privacy work never holds up a step waiting
 * on it.
 */
package ads.sdk.manager.base.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ads.sdk.manager.base.core.callback.FinishCallback;

/** A part of the app that the lifecycle hook drives; each step does nothing unless a module needs it. */
public abstract class AdModule {
    public void init() {
    }

    public void attach(Application app, Context base) {
    }

    public void register(Application app) {
    }

    public void onStart(Context context) {
    }

    /**
     * callback must not be null. The default finishes on the caller's thread, before returning.
     */
    public void preparePrivacy(FinishCallback callback) {
        callback.onFinish();
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
