/*
 * Receives template ad callbacks and passes them to one ad parameter. A click records a click, a
 * render failure or error reports a failure, and a dismissal posts a DismissRunnable through the
 * scheduler. Loaded and show events are only logged.
 */
package app.ad.interstitial;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.loader.AdParam;
import ads.sdk.util.common.log.Logger2;
import app.config.remote.net.Scheduler;
import app.text.codec.core.impl.Decoder;
import app.text.codec.core.impl.TextDecoder;

public class TemplateAdInteractionHandler implements MMTemplateAd.TemplateAdInteractionListener {
    public final AdParam param;

    /**
     * The manager is not stored; only the ad parameter is kept, and DismissRunnable reads it
     * through the public field.
     */
    public TemplateAdInteractionHandler(TemplateAdManager manager, AdParam adParam) {
        param = adParam;
    }

    @Override
    public void onAdClicked() {
        Logger2.log(TextDecoder.name(new byte[]{}, 175), Decoder.name(new byte[]{}, 133));
        param.click();
    }

    @Override
    public void onAdDismissed() {
        Logger2.log(TextDecoder.name(new byte[]{}, 66), TextDecoder.name(new byte[]{}, 221));
        // View removal and release run later as a posted task, in that order.
        Scheduler.post(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        Logger2.log(Decoder.name(new byte[]{}, 96), Decoder.name(new byte[]{}, 9));
    }

    @Override
    public void onAdRenderFailed() {
        Logger2.error(TextDecoder.name(new byte[]{}, 245), TextDecoder.name(new byte[]{}, 165));
        param.fail(Decoder.name(new byte[]{}, 254), TextDecoder.name(new byte[]{}, 224), "", "");
    }

    @Override
    public void onAdShow() {
        Logger2.log(Decoder.name(new byte[]{}, 159), Decoder.name(new byte[]{}, 128));
    }

    @Override
    public void onError(MMAdError adError) {
        Logger2.error(TextDecoder.name(new byte[]{}, 24), Decoder.name(new byte[]{}, 40) + adError.errorCode + Decoder.name(new byte[]{}, 100) + adError.externalErrorCode + TextDecoder.name(new byte[]{}, 197) + adError.errorMessage);
        // Unlike a render failure, this report leaves the second field empty, puts the numeric
        // error code third, and puts the external code with the message fourth.
        param.fail(Decoder.name(new byte[]{}, 254), "", String.valueOf(adError.errorCode), Decoder.name(new byte[]{}, 60) + adError.externalErrorCode + Decoder.name(new byte[]{}, 213) + adError.errorMessage);
    }
}
