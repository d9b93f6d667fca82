/*
 * Stand-in for the social sign-in and share agents, which this build doesn't carry: every
 * agent type answers "not supported" and "not signed in", and the actions do nothing. The
 * user info the game sets is kept per type.
 */
package com.social.agent;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

/** Front of the sign-in and social services (by agent type) for the game engine. */
public final class SocialManager {
    private static final String TAG = "SocialManager";
    private static final SocialManager INSTANCE = new SocialManager();

    private final HashMap<Integer, HashMap<String, String>> userInfo = new HashMap<Integer, HashMap<String, String>>();
    private boolean started;

    private SocialManager() {
    }

    public static SocialManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        started = true;
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public boolean isSupportSocialAgent(int type) {
        return false;
    }

    public boolean isInited(int type) {
        return started && isSupportSocialAgent(type);
    }

    public boolean isLogined(int type) {
        return false;
    }

    public void login(int orientation, int type) {
        login(type);
    }

    public void login(int type) {
        Log.i(TAG, "no social agent of type " + type + ": not signed in");
    }

    public void logout(int type) {
    }

    public void share(HashMap<String, String> info) {
    }

    public void invite(HashMap<String, String> info) {
    }

    public boolean inviteEnable(HashMap<String, String> info) {
        return false;
    }

    public void launchPage(int type, String appId, String url) {
    }

    public void askPeopleForSomething(int type, String[] playerIds, String text, String itemId, int maxReceivers) {
    }

    public void launchMiniProgram(int type, String appId, String url) {
    }

    public void openApplication(int type) {
    }

    /** The sign-in result of the type; empty while nobody is signed in. */
    public HashMap<String, String> getLoginResult(int type) {
        return new HashMap<String, String>();
    }

    public void updateUserInfo(int type, int flags) {
    }

    public void setUserInfo(int type, HashMap<String, String> info) {
        synchronized (userInfo) {
            userInfo.put(type, info == null ? new HashMap<String, String>() : new HashMap<String, String>(info));
        }
    }

    public HashMap<String, String> getUserInfo(int type) {
        synchronized (userInfo) {
            HashMap<String, String> info = userInfo.get(type);
            return info == null ? new HashMap<String, String>() : new HashMap<String, String>(info);
        }
    }
}
