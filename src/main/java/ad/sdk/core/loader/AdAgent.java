/*
 * Sends each ad request to one of several per-format agents (init, banner, reward video,
 * interstitial, splash, message), chosen by the request's position string. The agents sit in
 * public fields that callers or subclasses fill in. loadAD holds a load back until the init agent
 * reports initialized and no delay is pending, and re-posts itself through
 * HandlerUtils.postDelayed until both hold. closeAD, openAD and clearTimeOutAd map the position
 * the same way: a matched position whose agent field is null does nothing, while an unmatched
 * position is reported through adParam.onError. Subclasses supply checkAD and getName and may
 * override the lifecycle hooks, which are empty here.
 */
package ad.sdk.core.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.loader.AdParam;
import ad.loader.core.base.SdkInitParams;
import ad.loader.core.base.AdContainer;

import ad.res.text.strings.ADMsgHint;
import ad.sdk.core.agent.BaseAgent;
import ad.sdk.core.agent.BaseBannerAgent;
import ad.sdk.core.agent.BaseInitAgent;
import ad.sdk.core.agent.BaseIntersitialAgent;
import ad.sdk.core.agent.BaseMsgAgent;
import ad.sdk.core.agent.BaseRewardVideoAgent;
import ad.sdk.core.agent.BaseSplashAgent;
import ad.sdk.core.nativead.NativeAd;
import ad.sdk.util.common.tools.HandlerUtils;
import ads.sdk.util.common.log.Logger2;

public abstract class AdAgent {
    /**
     * Set from getLogTag() while the base part of the object is being built, so an override runs
     * before the subclass's own field initializers and should not depend on subclass fields.
     */
    public String TAG = getLogTag();
    /**
     * When null, loadAD treats loading as allowed at once; when set, its initialized flag gates
     * loadAD and loadAdSource.
     */
    public BaseInitAgent baseInitAgent;
    public BaseBannerAgent baseBannerAgent;
    public BaseRewardVideoAgent baseRewardVideoAgent;
    public BaseIntersitialAgent baseIntersitialAgent;
    public BaseSplashAgent baseSplashAgent;
    public BaseMsgAgent baseMsgAgent;

    /**
     * Delay in seconds, turned into milliseconds in loadAD; zero means no delay, so 3 waits 3000
     * ms.
     */
    private int delayLoadAdTime = 0;

    public abstract void checkAD(AdParam adParam);

    public boolean onBackPressed() {
        return false;
    }

    public abstract String getName();

    /**
     * The first switch turns the position into an index from 0 to 10, or -1. The second switch
     * turns that index into one call on the matching agent. Indices 6 and 10 share loadShared.
     */
    private void loadByPosition(String position, AdParam adParam) {
        // string switch: match the hash first, then confirm with equals
        int index;
        // hashCode() is called directly, so the position must not be null or a
        // NullPointerException is thrown.
        switch (position.hashCode()) {
            case -1643404568:
                // equals confirms the hash match, so another string with the same hash gets -1 and
                // ends in the error branch.
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 81)) ? 0 : -1;
                break;
            case -1396342996:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 114)) ? 1 : -1;
                break;
            case -985760068:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 31)) ? 2 : -1;
                break;
            case -895866265:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 237)) ? 3 : -1;
                break;
            case 108417:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 133)) ? 4 : -1;
                break;
            case 3091780:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 91)) ? 5 : -1;
                break;
            case 3226745:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 237)) ? 6 : -1;
                break;
            case 112202875:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 165)) ? 7 : -1;
                break;
            case 115328330:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 92)) ? 8 : -1;
                break;
            case 433879839:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 150)) ? 9 : -1;
                break;
            case 797318756:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 125)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // A known position whose agent field is null is skipped without any error callback.
        switch (index) {
            case 0:
                if (baseMsgAgent != null)
                    baseMsgAgent.loadPrimary(adParam);
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.load(adParam);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.load(adParam);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.load(adParam);
                break;
            case 4:
                if (baseMsgAgent != null)
                    baseMsgAgent.load(adParam);
                break;
            case 5:
                if (baseMsgAgent != null)
                    baseMsgAgent.loadSecondary(adParam);
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null)
                    baseMsgAgent.loadShared(adParam);
                break;
            case 7:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.load(adParam);
                break;
            case 8:
                if (baseMsgAgent != null)
                    baseMsgAgent.loadTertiary(adParam);
                break;
            case 9:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.loadSecondary(adParam);
                break;
            // Only positions that matched none of the cases reach here and are reported to the
            // caller.
            default:
                adParam.onError("", ADMsgHint.decode(new byte[]{}, 20));
                break;
        }
    }

    /**
     * If init is pending, it retries every 2000 ms and leaves the delay untouched. Once init is
     * done and the delay is, say, 3, the retry runs after 3000 ms, clears the delay and calls
     * itself again, and that call passes the gate and loads.
     */
    public void loadAD(AdParam adParam) {
        Logger2.d(TAG, ADMsgHint.decode(new byte[]{}, 20) + adParam.getPosition());
        String position = adParam.getPosition();
        if ((baseInitAgent == null || baseInitAgent.initialized) && delayLoadAdTime == 0) {
            loadByPosition(position, adParam);
        } else {
            Logger2.d(TAG, adParam.getLabel() + ADMsgHint.decode(new byte[]{}, 222) + adParam.getPosition());
            // Captured before posting, so the runnable acts on the state seen now, not on the
            // state when it runs.
            boolean waitInit = baseInitAgent != null && !baseInitAgent.initialized;
            // The delay is reset to zero inside the runnable, before the recursive call, so that
            // call is not delayed again. The product delayLoadAdTime * 1000 is an int and is only
            // widened to long afterwards.
            HandlerUtils.postDelayed(() -> { if (!waitInit) delayLoadAdTime = 0; loadAD(adParam); }, (waitInit ? 2000L : (delayLoadAdTime * 1000)));
        }
    }

    /**
     * Handles five positions, a subset of those loadAD knows. Positions with no close action fall
     * to the error branch.
     */
    public void closeAD(AdParam adParam) {
        Logger2.d(TAG, ADMsgHint.decode(new byte[]{}, 244) + adParam.getPosition());
        String position = adParam.getPosition();
        int index;
        switch (position.hashCode()) {
            case -1396342996:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 233)) ? 0 : -1;
                break;
            case -985760068:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 203)) ? 1 : -1;
                break;
            case -895866265:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 81)) ? 2 : -1;
                break;
            case 112202875:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 84)) ? 3 : -1;
                break;
            case 433879839:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 19)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null)
                    baseBannerAgent.close(adParam);
                break;
            case 1:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.close(adParam);
                break;
            case 2:
                // The splash agent's close takes no parameters, unlike the other close calls.
                if (baseSplashAgent != null)
                    baseSplashAgent.close();
                break;
            case 3:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.close(adParam);
                break;
            case 4:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.closeSecondary(adParam);
                break;
            default:
                adParam.onError("", ADMsgHint.decode(new byte[]{}, 174));
                break;
        }
    }

    /**
     * Only the banner and splash agents receive the container; the interstitial and reward video
     * paths show without it.
     */
    public void openAD(AdParam adParam, AdContainer container) {
        Logger2.d(TAG, ADMsgHint.Extra.decode(new byte[]{}, 105) + adParam.getPosition());
        String position = adParam.getPosition();
        int index;
        switch (position.hashCode()) {
            case -1643404568:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 133)) ? 0 : -1;
                break;
            case -1396342996:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 175)) ? 1 : -1;
                break;
            case -985760068:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 143)) ? 2 : -1;
                break;
            case -895866265:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 122)) ? 3 : -1;
                break;
            case 112202875:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 88)) ? 4 : -1;
                break;
            case 433879839:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 144)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // nothing is opened for this position
                break;
            case 1:
                if (baseBannerAgent != null)
                    baseBannerAgent.show(adParam, container);
                break;
            case 2:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.show(adParam);
                break;
            case 3:
                if (baseSplashAgent != null)
                    baseSplashAgent.show(adParam, container);
                break;
            case 4:
                if (baseRewardVideoAgent != null)
                    baseRewardVideoAgent.show(adParam);
                break;
            case 5:
                if (baseIntersitialAgent != null)
                    baseIntersitialAgent.showSecondary(adParam);
                break;
            default:
                adParam.onError("", ADMsgHint.decode(new byte[]{}, 28));
                break;
        }
    }

    public void loadAndShowAD(AdParam adParam) {

    }

    /**
     * The lifecycle hooks onResume, onPause and onDestroy do nothing here; subclasses can override
     * them to forward these events to their agents.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Gives the splash agent the current init agent, possibly null, before every open, so a
     * replaced baseInitAgent reaches it on the next call. With no splash agent it only logs an
     * error and notifies no caller.
     */
    public void openSplash(String position, String key, String control, String timeout) {
        if (baseSplashAgent != null) {
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(position, key, control, timeout);
        } else {
            Logger2.e(TAG, ADMsgHint.decode(new byte[]{}, 111));
        }
    }

    /**
     * Starts init only when an init agent exists and is not yet initialized. Calls made before
     * initialized turns true start init again each time. The anonymous callback overrides nothing,
     * so only InitCallback's own default behaviour runs.
     */
    public void loadAdSource(SdkInitParams params) {
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.init(params, new BaseInitAgent.InitCallback() {});
        }
    }

    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    /**
     * The default reports success without touching the activity.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Returns the base class name unless a subclass overrides it, so every subclass logs under the
     * same tag by default.
     */
    public String getLogTag() {
        return AdAgent.class.getSimpleName();
    }

    /**
     * The default has no native ad, so callers must handle a null result.
     */
    public NativeAd getNativeAd(AdParam adParam) {
        return null;
    }

    /**
     * A nonzero value makes every loadAD call that arrives before the first delayed pass schedule
     * its own wait; that pass sets it back to zero.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * Maps thirteen positions onto five agents, then makes one clearTimeOut call with the request
     * id. Eight of the positions share the message agent.
     */
    public void clearTimeOutAd(AdParam adParam) {
        Logger2.d(TAG, ADMsgHint.Extra.decode(new byte[]{}, 123) + adParam.getPosition());
        String position = adParam.getPosition();
        int index;
        switch (position.hashCode()) {
            case -2143881299:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 227)) ? 0 : -1;
                break;
            case -1733298371:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 96)) ? 1 : -1;
                break;
            case -1396342996:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 66)) ? 2 : -1;
                break;
            case -985760068:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 118)) ? 3 : -1;
                break;
            case -895866265:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 59)) ? 4 : -1;
                break;
            case 108417:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 51)) ? 5 : -1;
                break;
            case 3091780:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 134)) ? 6 : -1;
                break;
            case 3226745:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 118)) ? 7 : -1;
                break;
            case 112202875:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 21)) ? 8 : -1;
                break;
            case 115328330:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 160)) ? 9 : -1;
                break;
            case 433879839:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 114)) ? 10 : -1;
                break;
            case 797318756:
                index = position.equals(ADMsgHint.Extra.decode(new byte[]{}, 172)) ? 11 : -1;
                break;
            case 2027751386:
                index = position.equals(ADMsgHint.decode(new byte[]{}, 224)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Using the common BaseAgent type lets a single call site below serve every format.
        BaseAgent agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            // An unknown position is reported and returns at once, so no agent lookup follows.
            default:
                adParam.onError("", ADMsgHint.Extra.decode(new byte[]{}, 91));
                return;
        }
        // A known position whose agent is missing is skipped without any error callback, matching
        // loadAD, closeAD and openAD.
        if (agent == null)
            return;
        agent.clearTimeOut(adParam.getId());
    }
}
