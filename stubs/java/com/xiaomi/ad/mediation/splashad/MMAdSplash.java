package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdSkip();
        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String posId) {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        // Called synchronously before load returns; the config is never read.
        listener.onError(MMAdError.noAd());
    }
}
