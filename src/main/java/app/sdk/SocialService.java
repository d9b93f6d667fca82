/*
 * Passes app lifecycle events to the SocialManager singleton. The annotation registers this class
 * as a service implementation. warmUp only creates the singleton, and init starts it without
 * passing on the given context. Activity create, pause and resume calls are handed straight
 * through.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.social.agent.SocialManager;

import app.base.common.service.lifecycle.SocialServiceLifecycle;

@ServiceImpl
public class SocialService implements SocialServiceLifecycle {
    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context appContext) {
        SocialManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        SocialManager.getInstance();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }
}
