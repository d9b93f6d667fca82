package com.xiaomi.ad.mediation.bannermimo;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public interface MMBannerAd {
    interface AdBannerActionListener {
        void onAdClicked();
        void onAdShow();
        void onAdRenderFail(int code, String message);
        void onAdDismissed();
    }

    void show(AdBannerActionListener listener);
}
