/*
 * Loads, caches, shows and disposes of full-screen interstitial ads through the mediation SDK,
 * keyed by each slot's ad id. load builds an MMAdConfig sized to the screen orientation and stores
 * the loaded ad in adCache, while show looks that ad up, attaches an interaction listener and
 * displays it after a 500 ms delay on the main handler. The shown flag is cleared before each show
 * and set when the SDK reports the ad on screen, so a close reports onShowFinished only for ads
 * that appeared. Closing, render failure, removeAd and release each drop the cache entry and
 * destroy the SDK ad, so show finds an ad only after a successful load for that id.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.core.ads.model.AdSlot;
import app.core.ads.model.AdSlotManager;
import app.core.ads.model.ShowParams;
import ads.sdk.core.common.util.LogUtil;
import app.cache.MainHandler;
import app.core.base.runtime.config.ScreenConfig;
import adsdk.core.common.base.context.AppContext;
import app.protect.strings.decode.impl.AltStringDecoder;
import app.protect.strings.decode.impl.StringDecoder;

public class InterstitialAdManager {

    /**
     * Holds one loaded ad per AdSlot.getAdId(); a second successful load for the same id
     * overwrites the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> adCache = new SparseArray<>();

    // true once the current ad has been shown
    public boolean shown;

    public static SparseArray getAdCache(InterstitialAdManager manager) {
        return manager.adCache;
    }

    public static boolean isShown(InterstitialAdManager manager) {
        return manager.shown;
    }

    /**
     * Assigns the flag and returns the same value, so the call can sit inside an expression.
     */
    public static boolean setShown(InterstitialAdManager manager, boolean value) {
        manager.shown = value;
        return value;
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean check(String... check_info) {
        return true;
    }

    /**
     * Failures are reported through the slot's callbacks, not thrown; with no current activity it
     * calls onError and returns before any SDK object is created.
     */
    public void load(AdSlot param) {
        String message = StringDecoder.decode(new byte[]{}, 32) + param.getAdId();
        LogUtil.d(AltStringDecoder.decode(new byte[]{}, 126), message);
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 255), AltStringDecoder.decode(new byte[]{}, 103));
            param.onError(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 174), "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);
        // Orientation 0 gives a landscape request of 1920 wide by 1080 high; any other value gives
        // the portrait 1080 by 1920 request.
        if (ScreenConfig.getInstance().getOrientation() == 0) {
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
        MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(AppContext.getInstance().getApplication(), param.getPlacementId());
        // The SDK object gets onCreate before load is called on it.
        ad.onCreate();
        ad.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmAd) {
                String loadedMessage = AltStringDecoder.decode(new byte[]{}, 118) + param.getAdId();
                LogUtil.d(AltStringDecoder.decode(new byte[]{}, 223), loadedMessage);
                // The ad is cached before onLoaded and onCached fire, so a show started from
                // either callback can already find it.
                getAdCache(InterstitialAdManager.this).put(param.getAdId(), mmAd);
                param.onLoaded();
                param.onCached();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                int code = mmAdError.errorCode;
                String errorMessage = StringDecoder.decode(new byte[]{}, 39) + code +
                        AltStringDecoder.decode(new byte[]{}, 227) + mmAdError.toString() + StringDecoder.decode(new byte[]{}, 146) + mmAdError.errorMessage;
                LogUtil.d(StringDecoder.decode(new byte[]{}, 208), errorMessage);
                // Concatenation turns the numeric code into text, e.g. 3 becomes "3".
                String errorCode = "" + code;
                String errorDetail = StringDecoder.decode(new byte[]{}, 244) + mmAdError.externalErrorCode + AltStringDecoder.decode(new byte[]{}, 18) + mmAdError.errorMessage;
                param.onLoadError(StringDecoder.decode(new byte[]{}, 137), "", errorCode, errorDetail);
            }
        });
    }

    public void show(AdSlot param, ShowParams showParams) {
        String message = AltStringDecoder.decode(new byte[]{}, 193) + param.getAdId();
        LogUtil.d(StringDecoder.decode(new byte[]{}, 231), message);
        // The lookup happens before the activity check, but a missing activity is reported first
        // when both the activity and the ad are absent.
        final MMFullScreenInterstitialAd ad = adCache.get(param.getAdId());
        if (showParams.getActivity() == null) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 185));
            param.onError(AltStringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 138), "", "");
        } else if (ad == null || showParams.getActivity() == null) {
            LogUtil.d(StringDecoder.decode(new byte[]{}, 216), AltStringDecoder.decode(new byte[]{}, 95));
            param.onError(StringDecoder.decode(new byte[]{}, 6), AltStringDecoder.decode(new byte[]{}, 129), "", "");
        } else {
            // Cleared here so a flag left true by an earlier show cannot make this ad's close
            // count as finished.
            shown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmAd) {
                    String shownMessage = StringDecoder.decode(new byte[]{}, 94) + param.getAdId();
                    LogUtil.d(AltStringDecoder.decode(new byte[]{}, 66), shownMessage);
                    // Read by onAdClosed to decide whether onShowFinished is reported.
                    shown = true;
                    param.onShown();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmAd) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 205));
                    param.onClicked();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmAd) {
                    LogUtil.d(AltStringDecoder.decode(new byte[]{}, 147), AltStringDecoder.decode(new byte[]{}, 58));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmAd) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 147), AltStringDecoder.decode(new byte[]{}, 230));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd shownAd, int error, String message) {
                    String failMessage = StringDecoder.decode(new byte[]{}, 184) + error + StringDecoder.decode(new byte[]{}, 178) + message;
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 62), failMessage);
                    param.onError(AltStringDecoder.decode(new byte[]{}, 223), "", "" + error, message);
                    // After a render failure the entry is gone, so a later show for this id takes
                    // the missing-ad branch until load succeeds again.
                    adCache.remove(param.getAdId());
                    shownAd.onDestroy();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd shownAd) {
                    LogUtil.d(AltStringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 139));
                    // onShowFinished needs onAdShown to have fired first, while onClosed is
                    // reported on every close.
                    if (isShown(InterstitialAdManager.this)) {
                        param.onShowFinished();
                    }
                    param.onClosed();
                    // Removing the entry and destroying the ad here means each loaded ad is shown
                    // at most once.
                    adCache.remove(param.getAdId());
                    shownAd.onDestroy();
                }

            });
            // The activity is read when the runnable runs, 500 ms after scheduling, not when show
            // is called.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(showParams.getActivity());
                }
            }, 500);
        }
    }

    /**
     * With nothing cached, get returns null and onDestroy throws, which the catch absorbs; the
     * entry is removed before onDestroy, so it is gone even if destroy throws.
     */
    public void removeAd(AdSlot param) {
        try {
            int code = param.getAdId();
            MMFullScreenInterstitialAd ad = adCache.get(code);
            adCache.remove(code);
            ad.onDestroy();
        } catch (Exception ex) {
            // nothing cached for this slot
        }
    }

    /**
     * A null slot is ignored; otherwise onClosed is reported first, any cached ad is destroyed and
     * removed, and the slot is released from AdSlotManager by its key.
     */
    public void release(AdSlot param) {
        if (param != null) {
            param.onClosed();
            MMFullScreenInterstitialAd ad = adCache.get(param.getAdId());
            if (ad != null) {
                ad.onDestroy();
            }
            adCache.remove(param.getAdId());
            AdSlotManager.getInstance().release(param.getKey());
        }
    }
}
