/*
 * Callbacks a social service module implements: setup with the application context, a warm-up
 * step, and hooks for an activity being created, resumed and paused.
 */
package app.base.common.service.lifecycle;

import android.app.Activity;
import android.content.Context;

/** Lifecycle of the social service module. */
public interface SocialServiceLifecycle {
    void onActivityCreated(Activity activity);

    void onActivityPaused(Activity activity);

    void init(Context appContext);

    void warmUp();

    void onActivityResumed(Activity activity);
}
