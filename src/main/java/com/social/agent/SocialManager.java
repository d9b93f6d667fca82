package com.social.agent;

import android.app.Activity;

/** The social-agent hub (issue 5 owns it; only the members that issue 4 calls). With no agent it does nothing. */
public final class SocialManager {
    private static final SocialManager INSTANCE = new SocialManager();

    public static SocialManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }
}
