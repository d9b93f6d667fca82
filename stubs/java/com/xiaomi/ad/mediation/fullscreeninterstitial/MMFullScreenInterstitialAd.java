package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public interface MMFullScreenInterstitialAd {
    interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);
        void onAdClicked(MMFullScreenInterstitialAd ad);
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int error, String message);
        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    void setInteractionListener(FullScreenInterstitialAdInteractionListener listener);

    void showAd(Activity activity);

    void onDestroy();
}
