package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdError;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public interface MMTemplateAd {
    interface TemplateAdInteractionListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdLoaded();
        void onAdRenderFailed();
        void onAdShow();
        void onError(MMAdError error);
    }

    void showAd(TemplateAdInteractionListener listener);

    void destroy();
}
