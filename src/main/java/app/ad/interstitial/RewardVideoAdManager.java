/*
 * Loads and shows rewarded video ads through the mediation SDK, one ad per placement index. load
 * builds a request sized for the current screen orientation and, once the ad arrives, stores it in
 * loadedAds under the AdParam's index. show looks the ad up there and plays it on the current
 * activity. The single rewarded flag is cleared when a show starts and set by the completion or
 * reward callback. finish reads that flag when the ad closes to choose a success or failure
 * report, then closes the param and destroys and drops the stored ad, so a closed ad is never
 * replayed.
 */
package app.ad.interstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.loader.AdParam;
import ad.loader.core.base.AdContainer;
import ads.sdk.util.common.log.Logger2;
import ad.loader.ActivityBridge;
import app.core.base.runtime.config.ScreenConfig;
import app.text.codec.cipher.table.StringDecoder;
import app.text.codec.cipher.table.TextDecoder;

public class RewardVideoAdManager {

    /**
     * Put in front of every log message this manager writes; getLogPrefix hands it to code holding
     * the instance.
     */
    public String logPrefix = StringDecoder.decode(new byte[]{}, 146);
    /**
     * Keyed by AdParam.getIndex(). Only a successful load adds an entry and finish removes it.
     * destroy keeps the key but sets its value to null, so readers must treat a null value like a
     * missing ad.
     */
    public HashMap<Integer, MMRewardVideoAd> loadedAds = new HashMap<>();
    /**
     * One flag for the whole manager rather than one per index, so it only describes the most
     * recent show.
     */
    public boolean rewarded;

    public void show(AdParam adParam, AdContainer container) {
        int index = adParam.getIndex();
        MMRewardVideoAd rewardAd = this.loadedAds.get(index);
        Activity activity = ActivityBridge.getInstance().getActivity();
        // Without an activity nothing is shown and the param gets a failure report; the stored ad
        // stays in loadedAds for a later show.
        if (activity == null) {
            String info = logPrefix + TextDecoder.decode(new byte[]{}, 65);
            Logger2.error(TextDecoder.decode(new byte[]{}, 13), info);
            adParam.report(TextDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 207), "", "");
            return;
        }
        if (rewardAd != null) {
            // Cleared here so that a reward earned in an earlier show cannot make this one report
            // success in finish.
            rewarded = false;
            // A new listener is built for each show and captures this adParam, so its callbacks
            // report to the placement actually being shown.
            rewardAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String info = logPrefix + StringDecoder.decode(new byte[]{}, 190);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 241), info);
                    adParam.onShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String info = logPrefix + TextDecoder.decode(new byte[]{}, 151) + error.errorCode + TextDecoder.decode(new byte[]{}, 28) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 247) + error.errorMessage;
                    Logger2.error(StringDecoder.decode(new byte[]{}, 244), info);
                    // A playback error only reports; it does not call finish, so the ad stays in
                    // loadedAds unless onAdClosed follows.
                    adParam.report(StringDecoder.decode(new byte[]{}, 71), "", "" + error.errorCode, StringDecoder.decode(new byte[]{}, 10) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 187) + error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String info = logPrefix + TextDecoder.decode(new byte[]{}, 51);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 28), info);
                    // Either full playback here or onAdReward below marks the show rewarded. A
                    // skip sets nothing, so a skipped video closes as a failure unless the reward
                    // callback has already fired.
                    setRewarded(RewardVideoAdManager.this, true);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String info = logPrefix + StringDecoder.decode(new byte[]{}, 49);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 211), info);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                    String info = logPrefix + TextDecoder.decode(new byte[]{}, 76);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 211), info);
                    setRewarded(RewardVideoAdManager.this, true);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String info = logPrefix + StringDecoder.decode(new byte[]{}, 233);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 9), info);
                    // Closing is the only callback that ends the show: finish reports the outcome
                    // and releases the ad.
                    finish(adParam);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String info = logPrefix + TextDecoder.decode(new byte[]{}, 109);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 222), info);
                    adParam.onClicked();
                }
            });
            rewardAd.showAd(activity);
        } else {
            // Reached when no load has succeeded for this index, or when finish or destroy has
            // already cleared it.
            String info = logPrefix + StringDecoder.decode(new byte[]{}, 14);
            Logger2.error(TextDecoder.decode(new byte[]{}, 135), info);
            adParam.report(TextDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 44), "", "");
        }
    }

    public void finish(AdParam adParam) {
        if (adParam != null) {
            // Example: the video completes (rewarded becomes true) and then closes, so
            // reportSucMsg runs. If the video is skipped and closed with no reward callback, the
            // failure report runs instead.
            if (rewarded) {
                adParam.reportSucMsg();
            } else {
                adParam.report(StringDecoder.decode(new byte[]{}, 0), TextDecoder.decode(new byte[]{}, 164), "", "");
            }
            String info = logPrefix + StringDecoder.decode(new byte[]{}, 102) + rewarded;
            Logger2.info(StringDecoder.decode(new byte[]{}, 252), info);
            adParam.close();
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // walk. Every entry whose key matches the index is destroyed when non-null and then
            // dropped, which also clears the null entry that destroy leaves behind.
            if (loadedAds != null && loadedAds.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = loadedAds.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                    // The Integer key is unboxed for this comparison, so values are compared, not
                    // references.
                    if (entry.getKey() == adParam.getIndex()) {
                        if (entry.getValue() != null) entry.getValue().destroy();
                        it.remove();
                    }
                }
            }
        }
    }

    public void load(AdParam adParam) {
        Activity activity = ActivityBridge.getInstance().getCurrentActivity();
        if (activity == null) {
            String info = logPrefix + StringDecoder.decode(new byte[]{}, 67);
            Logger2.error(StringDecoder.decode(new byte[]{}, 204), info);
            adParam.report(StringDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 99), "", "");
            return;
        }
        // The loader gets the application context, while the activity goes to the config below as
        // the screen that plays the video.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), adParam.getAdUnitId());
        String info = logPrefix + TextDecoder.decode(new byte[]{}, 29);
        Logger2.info(StringDecoder.decode(new byte[]{}, 140), info);
        MMAdConfig config = new MMAdConfig();
        config.imageWidth = 1080;
        config.imageHeight = 1920;
        config.rewardCount = 5;
        config.rewardName = TextDecoder.decode(new byte[]{}, 89);
        config.userId = StringDecoder.decode(new byte[]{}, 254);

        // Orientation value 0 takes the landscape branch, with image and view both 1920 by 1080.
        // Any other value takes the portrait branch, with 1080 by 1920.
        boolean isLandscape = ScreenConfig.getInstance().getOrientation() == 0;
        if (isLandscape) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }
        config.setRewardVideoActivity(activity);
        rewardVideo.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String info = logPrefix + TextDecoder.decode(new byte[]{}, 17);
                Logger2.info(TextDecoder.decode(new byte[]{}, 186), info);
                // Stored before the param is notified, so a show started from onAdLoaded or
                // onLoadFinished finds the ad.
                getLoadedAds(RewardVideoAdManager.this).put(adParam.getIndex(), ad);
                adParam.onAdLoaded();
                adParam.onLoadFinished();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String info = logPrefix + TextDecoder.decode(new byte[]{}, 234) + error.errorCode + StringDecoder.decode(new byte[]{}, 254) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 248) + error.errorMessage;
                Logger2.error(StringDecoder.decode(new byte[]{}, 153), info);
                // A load failure goes through reportError, not report, and nothing is stored, so a
                // later show falls into the missing-ad branch.
                adParam.reportError(StringDecoder.decode(new byte[]{}, 200), "", "" + error.errorCode, TextDecoder.decode(new byte[]{}, 13) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 55) + error.errorMessage);
            }
        });
    }

    public static String getLogPrefix(RewardVideoAdManager manager) {
        return manager.logPrefix;
    }

    /**
     * Static setter the listener uses to change the flag; it returns the value it stored.
     */
    public static boolean setRewarded(RewardVideoAdManager manager, boolean rewarded) {
        manager.rewarded = rewarded;
        return rewarded;
    }

    public boolean isValid(String... strings) {
        return true;
    }

    /**
     * Returns the live map, not a copy, typed as a raw HashMap, so a put through it changes
     * loadedAds.
     */
    public static HashMap getLoadedAds(RewardVideoAdManager manager) {
        return manager.loadedAds;
    }

    /**
     * Unlike finish, this sends no report and keeps the key with a null value. Any exception, for
     * example from a null adParam, is swallowed.
     */
    public void destroy(AdParam adParam) {
        try {
            int index = adParam.getIndex();//广告位index
            MMRewardVideoAd rewardVideoAd = this.loadedAds.get(index);
            if (rewardVideoAd != null) {
                this.loadedAds.put(index, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception r) {
        }
    }

}
