/*
 * Exposes the login, sharing, invite and user-info features of the SocialManager singleton as
 * static methods. Each method forwards its arguments unchanged and returns the manager's result,
 * so callers need no manager reference. Most calls select a channel by a socialAgentType int. The
 * native declarations at the end have no Java body and are bound to native code at run time.
 */
package com.sdk.bridge;

import com.social.agent.SocialManager;

import java.util.HashMap;

public final class SdkBridge {

    // Intentionally empty.
    public static void placeholder() {
    }

    public static boolean isSocialAgentSupported(int socialAgentType) {
        return SocialManager.getInstance().isSupportSocialAgent(socialAgentType);
    }

    public static boolean isLogined2(int socialAgentType) {
        return SocialManager.getInstance().isLogined(socialAgentType);
    }

    public static boolean isInited2(int socialAgentType) {
        return SocialManager.getInstance().isInited(socialAgentType);
    }

    /**
     * There are two login entry points: this one passes a screen orientation along with the agent
     * type, while loginByDefault passes only the type.
     */
    public static void login2(int orientation, int socialAgentType) {
        SocialManager.getInstance().login(orientation, socialAgentType);
    }

    public static void loginByDefault(int socialAgentType) {
       SocialManager.getInstance().login(socialAgentType);
    }


    public static void logout2(int socialAgentType) {
        SocialManager.getInstance().logout(socialAgentType);
    }

    public static void share2(HashMap<String, String> shareInfo) {
        SocialManager.getInstance().share(shareInfo);
    }

    public static void invite2(HashMap<String, String> inviteInfo) {
        SocialManager.getInstance().invite(inviteInfo);
    }


    /**
     * Reports whether an invite with this info is enabled, as decided by the manager.
     */
    public static boolean isInviteEnabled(HashMap<String, String> inviteInfo) {
        return SocialManager.getInstance().inviteEnable(inviteInfo);
    }


    public static void launchPage2(int socialAgentType, String appId, String url) {
        SocialManager.getInstance().launchPage(socialAgentType, appId, url);
    }



    /**
     * The player ids, text, item id string and receiver cap go to the manager as given. No checks
     * are made here for null arrays or for the size of the cap.
     */
    public static void askPeopleForSomething2(int socialAgentType,String []playerId, String text,String itemsId,int maxReceivers) {
        SocialManager.getInstance().askPeopleForSomething(socialAgentType,playerId,text,itemsId,maxReceivers);
    }


    public static void launchMiniProgram2(int socialAgentType, String appId, String url) {
        SocialManager.getInstance().launchMiniProgram(socialAgentType, appId, url);
    }



    /**
     * Returns whatever map the manager holds for this agent type, without copying or checking it.
     */
    public static HashMap<String, String> getLoginResult2(int socialAgentType) {
        return SocialManager.getInstance().getLoginResult(socialAgentType);
    }

    public static void updateUserInfo2(int socialAgentType, int p) {
        SocialManager.getInstance().updateUserInfo(socialAgentType, p);
    }



    public static void setUserInfo2(int p, HashMap<String, String> p1) {
        SocialManager.getInstance().setUserInfo(p, p1);
    }

    public static HashMap<String, String> getUserInfo2(int socialAgentType) {
        return SocialManager.getInstance().getUserInfo(socialAgentType);
    }


    public static void openApplication2(int socialAgentType) {
        SocialManager.getInstance().openApplication(socialAgentType);
    }

    /**
     * Calling any of these native methods throws UnsatisfiedLinkError unless a matching native
     * implementation has been loaded and linked first.
     */
    public static native void CGwrhif(int type, HashMap<String, String> data);

    public static native void GwpJsVx(HashMap<String, String> data);

    public static native void IHhTmsETLmxHcKZcgL(int type, HashMap<String, String> data);

    public static native void QsWjkZ(int type, HashMap<String, String> data);

    public static native void hXIxDCAgNSDtqfIMJEl(int type, HashMap<String, String> data);

    public static native void ljSIBo(HashMap<String, String> data);

    public static native void riDmOTooZilTcdT(HashMap<String, String> data);

    /**
     * Unlike the other native methods, this one takes two ints instead of a data map.
     */
    public static native  void yfsbkbymXyVnQ(int resId,int level);
}
