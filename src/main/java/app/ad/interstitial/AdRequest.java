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
import ad.loader.core.base.CacheGroup;
import ads.sdk.util.common.log.Logger2;
import ad.loader.ActivityBridge;
import app.core.base.runtime.config.ScreenConfig;
import app.text.codec.cipher.table.StringDecoder;
import app.text.codec.cipher.table.TextDecoder;

public class AdRequest {

    public String name = StringDecoder.decode(new byte[]{}, 146);
    public HashMap<Integer, MMRewardVideoAd> index = new HashMap<>();
    public boolean label;

    public void show(AdParam adParam, CacheGroup cacheGroup) {
        int index = adParam.getIndex();
        MMRewardVideoAd record = this.index.get(index);
        Activity activity = ActivityBridge.getInstance().getActivity();
        if (activity == null) {
            String info = name + TextDecoder.decode(new byte[]{}, 65);
            Logger2.error(TextDecoder.decode(new byte[]{}, 13), info);
            adParam.report(TextDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 207), "", "");
            return;
        }
        if (record != null) {
            label = false;
            record.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String info = name + StringDecoder.decode(new byte[]{}, 190);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 241), info);
                    adParam.onShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String info = name + TextDecoder.decode(new byte[]{}, 151) + error.errorCode + TextDecoder.decode(new byte[]{}, 28) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 247) + error.errorMessage;
                    Logger2.error(StringDecoder.decode(new byte[]{}, 244), info);
                    adParam.report(StringDecoder.decode(new byte[]{}, 71), "", "" + error.errorCode, StringDecoder.decode(new byte[]{}, 10) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 187) + error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String info = name + TextDecoder.decode(new byte[]{}, 51);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 28), info);
                    setLabel(AdRequest.this, true);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String info = name + StringDecoder.decode(new byte[]{}, 49);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 211), info);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                    String info = name + TextDecoder.decode(new byte[]{}, 76);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 211), info);
                    setLabel(AdRequest.this, true);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String info = name + StringDecoder.decode(new byte[]{}, 233);
                    Logger2.info(TextDecoder.decode(new byte[]{}, 9), info);
                    finish(adParam);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String info = name + TextDecoder.decode(new byte[]{}, 109);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 222), info);
                    adParam.onClicked();
                }
            });
            record.showAd(activity);
        } else {
            String info = name + StringDecoder.decode(new byte[]{}, 14);
            Logger2.error(TextDecoder.decode(new byte[]{}, 135), info);
            adParam.report(TextDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 44), "", "");
        }
    }

    public void finish(AdParam adParam) {
        if (adParam != null) {
            if (label) {
                adParam.reportSucMsg();
            } else {
                adParam.report(StringDecoder.decode(new byte[]{}, 0), TextDecoder.decode(new byte[]{}, 164), "", "");
            }
            String info = name + StringDecoder.decode(new byte[]{}, 102) + label;
            Logger2.info(StringDecoder.decode(new byte[]{}, 252), info);
            adParam.close();
            if (index != null && index.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = index.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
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
            String info = name + StringDecoder.decode(new byte[]{}, 67);
            Logger2.error(StringDecoder.decode(new byte[]{}, 204), info);
            adParam.report(StringDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 99), "", "");
            return;
        }
        MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), adParam.getAdUnitId());
        String info = name + TextDecoder.decode(new byte[]{}, 29);
        Logger2.info(StringDecoder.decode(new byte[]{}, 140), info);
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = TextDecoder.decode(new byte[]{}, 89);
        mAdConfig.userId = StringDecoder.decode(new byte[]{}, 254);

        boolean islandScape = ScreenConfig.getInstance().getRotation() == 0;
        if (islandScape) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }
        mAdConfig.setRewardVideoActivity(activity);
        mAdRewardVideo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String info = name + TextDecoder.decode(new byte[]{}, 17);
                Logger2.info(TextDecoder.decode(new byte[]{}, 186), info);
                getIndex(AdRequest.this).put(adParam.getIndex(), ad);
                adParam.onAdLoaded();
                adParam.onLoadFinished();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String info = name + TextDecoder.decode(new byte[]{}, 234) + error.errorCode + StringDecoder.decode(new byte[]{}, 254) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 248) + error.errorMessage;
                Logger2.error(StringDecoder.decode(new byte[]{}, 153), info);
                adParam.reportError(StringDecoder.decode(new byte[]{}, 200), "", "" + error.errorCode, TextDecoder.decode(new byte[]{}, 13) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 55) + error.errorMessage);
            }
        });
    }

    public static String getName(AdRequest request) {
        return request.name;
    }

    public static boolean setLabel(AdRequest request, boolean labe) {
        request.label = labe;
        return labe;
    }

    public boolean isValid(String... strings) {
        return true;
    }

    public static HashMap getIndex(AdRequest request) {
        return request.index;
    }

    public void destroy(AdParam adParam) {
        try {
            int index = adParam.getIndex();//广告位index
            MMRewardVideoAd rewardVideoAd = this.index.get(index);
            if (rewardVideoAd != null) {
                this.index.put(index, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception r) {
        }
    }

}
