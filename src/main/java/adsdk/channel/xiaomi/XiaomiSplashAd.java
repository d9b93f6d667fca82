/*
 * Loads and shows a full-screen splash ad through the MMAd mediation SDK and passes its lifecycle
 * to an AdParam owner. onAttach and attachOwner store the owner and hand its unit id to
 * loadSplash, which picks an activity, builds a container, places it and starts the SDK load with
 * a listener. Show, click and error events go to the owner, or to AdParam.report when there is
 * none. Dismiss, skip and error all end in release.
 */
package adsdk.channel.xiaomi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import adsdk.core.ad.model.ViewContainerManager;
import adsdk.core.common.util.log.AdLog;

public class XiaomiSplashAd {
    /**
     * Created lazily by getInstance; every load reuses this object's fields.
     */
    public static XiaomiSplashAd instance;
    /**
     * Replaced by each loadSplash that finds an activity; release detaches it from its parent.
     */
    public FrameLayout container;
    public String logPrefix = adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 204);
    /**
     * Set by onAttach or attachOwner and nulled by release; while null, events are sent to
     * AdParam.report with posId instead.
     */
    public ad.loader.AdParam owner;
    public String posId;

    public static XiaomiSplashAd getInstance() {
        if (instance == null) {
            instance = new XiaomiSplashAd();
        }

        return instance;
    }

    /**
     * Passes no host, so loadSplash falls back to the AppContext activity and a placement view
     * group.
     */
    public void onAttach(ad.loader.AdParam param) {

        owner = param;
        String unitId = param.getUnitId();

        loadSplash(unitId, null);

    }

    /**
     * The listener ends the splash through this helper, which only delegates to release.
     */
    public static void finishSplash(XiaomiSplashAd splashAd) {

        splashAd.release();
    }

    public static ad.loader.AdParam getOwner(XiaomiSplashAd splashAd) {
        return splashAd.owner;
    }

    public static String getPosId(XiaomiSplashAd splashAd) {
        return splashAd.posId;
    }

    public static String getLogPrefix(XiaomiSplashAd splashAd) {
        return splashAd.logPrefix;
    }


    /**
     * With no owner, for example after an earlier release, it reports DESTROY for posId instead;
     * the container is removed in both cases and may still be null if no load got far enough to
     * create one.
     */
    public final void release() {
        if (owner != null) {

            adsdk.core.ad.model.AdRegistry.getInstance().removeAd(owner.getLabel());

            owner.destroy();
            // Once owner is null, later callbacks and releases take the report branches.
            owner = null;
        } else {

            ad.loader.AdParam.report(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 168), ad.loader.AdParam.AdEvent.DESTROY, posId);
        }

        adsdk.core.common.util.view.ViewUtils.removeView(container);
    }


    public final void loadSplash(String unitId, adsdk.core.ad.model.AdHost host) {
        // Stored first so the early error report and the listener can use it even when loading
        // stops here.
        posId = unitId;

        Activity curActivity = null;
        // A host supplies its own activity; otherwise the activity comes from the global
        // AppContext.
        if (host != null) {
            curActivity = host.getActivity();

        } else {
            curActivity = adsdk.core.common.base.context.AppContext.getInstance().getActivity();
        }

        // Without an activity the splash cannot be shown: report and clean up.
        if (curActivity == null) {


            if (owner != null) {

                owner.onError(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 109), adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 148), "", "");
            } else {

                ad.loader.AdParam.report(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 98), ad.loader.AdParam.AdEvent.ERROR, posId);
            }

            // This also destroys the owner that was just sent onError.
            release();

            return;
        }

        String format = logPrefix + adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 44) + posId;
        AdLog.trace(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 95), format);


        MMAdSplash splashAd = new MMAdSplash(curActivity, posId);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;


        adConfig.setSplashActivity(curActivity);
        // The SDK draws the splash into this view once setSplashContainer hands it over.
        container = new FrameLayout(curActivity);

        try {

            // With a host, the host decides where the container goes.
            if (host != null) {


                host.onViewAction(container, adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 139));
            } else {

                // Without a host, a view for the app's current path fills the container if
                // ViewFactory returns one; -1 is MATCH_PARENT for both sizes.
                View placementView = adsdk.core.common.base.ui.ViewFactory.getInstance().getViewFor(adsdk.core.common.base.context.AppContext.getInstance().getPath(), false);


                if (placementView != null) {
                    container.addView(placementView, new FrameLayout.LayoutParams(-1, -1));
                }


                ViewContainerManager.getInstance().placementViews(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 226)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }

            // Runs only if placing the container did not throw; otherwise the config is loaded
            // without a container or slogan color.
            adConfig.setSplashContainer(container);

            adConfig.sloganColor = android.graphics.Color.WHITE;

        } catch (Throwable e) {

            // A failure is only printed, and loading still goes ahead below.
            e.printStackTrace();
        }

        String logInfo = logPrefix + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 124);
        AdLog.log(adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 118), logInfo);


        // The callbacks read owner and posId when they fire, not when load was called, so a later
        // attach changes what they act on.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdShow() {
                String log = logPrefix + adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 95);
                AdLog.log(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 34), log);

                // With an owner, a show means onShown followed by clear; without one, both a SHOW
                // and an EXPOSURE event are reported.
                if (owner != null) {
                    owner.onShown();
                    owner.clear();
                } else {
                    ad.loader.AdParam.report(adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 77), ad.loader.AdParam.AdEvent.SHOW, posId);
                    ad.loader.AdParam.report(adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 10), ad.loader.AdParam.AdEvent.EXPOSURE, posId);
                }
            }

            @Override
            public void onAdClicked() {
                String log = logPrefix + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 159);
                AdLog.log(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 219), log);

                // A click leaves the splash in place; only dismiss, skip and error end it.
                if (owner != null) {
                    owner.onClicked();


                } else {

                    ad.loader.AdParam.report(adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 0), ad.loader.AdParam.AdEvent.CLICK, posId);
                }
            }

            @Override
            public void onAdDismissed() {
                String log = logPrefix + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 113);
                AdLog.log(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 12), log);

                // The owner is closed before finishSplash, whose release then destroys it and
                // nulls the field.
                if (owner != null) {

                    owner.close();
                }

                finishSplash(XiaomiSplashAd.this);
            }

            @Override
            public void onAdSkip() {
                String log = logPrefix + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 195);
                AdLog.log(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 217), log);

                if (owner != null) {

                    owner.close();
                }
                finishSplash(XiaomiSplashAd.this);
            }

            @Override
            public void onError(MMAdError adError) {
                String log = logPrefix + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 132) + adError.errorCode + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 63) + adError.externalErrorCode + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 242) + adError.errorMessage;
                AdLog.log(adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 222), log);

                if (owner != null) {
                    // The owner gets errorCode as a string and a message built from
                    // externalErrorCode and errorMessage.
                    String message = adsdk.security.strings.codec.impl.KeyedStringDecoder.decode(new byte[]{}, 28) + adError.externalErrorCode + adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 68) + adError.errorMessage;
                    owner.onError(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 104), "", String.valueOf(adError.errorCode), message);


                } else {

                    ad.loader.AdParam.report(adsdk.security.strings.codec.impl.StringDecoder.decode(new byte[]{}, 112), ad.loader.AdParam.AdEvent.ERROR, posId);
                }

                // Every error ends the splash, so the container is removed and the owner released
                // even if nothing was shown.
                finishSplash(XiaomiSplashAd.this);
            }
        });
    }

    public void label(ad.loader.AdParam adParam) {

    }

    /**
     * Works like onAttach but passes the host, which then supplies the activity and places the
     * container.
     */
    public void attachOwner(ad.loader.AdParam adParam, adsdk.core.ad.model.AdHost host) {

        owner = adParam;
        String unitId = adParam.getUnitId();


        loadSplash(unitId, host);
    }
}
