/*
 * Xiaomi channel agent for the ad loader. The constructor fills AdAgent's inherited agent fields
 * with one anonymous agent per ad format. Each agent forwards to one of the four managers this
 * agent owns, or to the XiaomiSplashAd singleton. Interstitial calls first map the AdParam through
 * AdSlotManager.obtain, while banner, reward and template use it directly. Splash opening waits,
 * in 2-second retries, until initAgent reports initialized.
 */
package adsdk.channel.xiaomi;

import android.app.Activity;

import ad.loader.ActivityBridge;
import ad.loader.AdParam;
import ad.loader.core.base.SdkInitParams;
import ad.loader.core.base.AdContainer;
import ad.sdk.core.agent.BaseBannerAgent;
import ad.sdk.core.agent.BaseInitAgent;
import ad.sdk.core.agent.BaseIntersitialAgent;
import ad.sdk.core.agent.BaseMsgAgent;
import ad.sdk.core.agent.BaseRewardVideoAgent;
import ad.sdk.core.agent.BaseSplashAgent;
import ad.sdk.core.loader.AdAgent;
import ad.sdk.util.common.tools.HandlerUtils;
import app.ad.interstitial.TemplateAdManager;
import app.ad.interstitial.InterstitialAdManager;
import app.ad.interstitial.MediationInitHelper;
import app.ad.interstitial.RewardVideoAdManager;
import app.ad.interstitial.BannerAdManager;
import app.core.ads.model.AdSlotManager;
import app.core.ads.model.ShowParams;

/** The channel's ad agent: each format goes to the mediation SDK's manager for it. */
public class XiaomiAdAgent extends AdAgent {
    /**
     * Each agent instance creates its own managers, and they live as long as the agent does.
     */
    public final BannerAdManager banner = new BannerAdManager();
    public final InterstitialAdManager interstitial = new InterstitialAdManager();
    public final RewardVideoAdManager reward = new RewardVideoAdManager();
    public final TemplateAdManager template = new TemplateAdManager();

    public XiaomiAdAgent() {
        baseInitAgent = new BaseInitAgent() {
            @Override
            public void init(SdkInitParams params, InitCallback callback) {
                // initialized is set before onInit, so anything the callback starts already sees
                // the SDK as started.
                MediationInitHelper.getInstance().init(params.getAppKey(), () -> {
                    initialized = true;
                    callback.onInit();
                });
            }
        };
        baseBannerAgent = new BaseBannerAgent() {
            @Override
            public void load(AdParam param) {
                // Loading schedules the banner against ActivityBridge's instance. show then
                // displays whatever the manager has cached.
                banner.scheduleShow(param, ActivityBridge.getInstance());
            }

            @Override
            public void show(AdParam param, AdContainer container) {
                banner.showCached(param);
            }

            @Override
            public void close(AdParam param) {
                banner.closeAd(param);
            }
        };
        baseIntersitialAgent = new BaseIntersitialAgent() {
            @Override
            public void load(AdParam param) {
                interstitial.load(AdSlotManager.getInstance().obtain(param));
            }

            @Override
            public void show(AdParam param) {
                // The activity is taken from ActivityBridge at show time, not at load time.
                interstitial.show(AdSlotManager.getInstance().obtain(param), new ShowParams(ActivityBridge.getInstance().getActivity()));
            }

            @Override
            public void close(AdParam param) {
                interstitial.release(AdSlotManager.getInstance().obtain(param));
            }
        };
        baseRewardVideoAgent = new BaseRewardVideoAgent() {
            @Override
            public void load(AdParam param) {
                reward.load(param);
            }

            @Override
            public void show(AdParam param) {
                reward.show(param, null);
            }

            @Override
            public void close(AdParam param) {
                reward.destroy(param);
            }
        };
        baseMsgAgent = new BaseMsgAgent() {
            @Override
            public void load(AdParam param) {
                template.loadAd(param);
            }
        };
        baseSplashAgent = new BaseSplashAgent() {
            @Override
            public void load(AdParam param) {
                XiaomiSplashAd.getInstance().onAttach(param);
            }

            @Override
            public void show(AdParam param, AdContainer container) {
                XiaomiSplashAd.getInstance().attachOwner(param, container);
            }

            @Override
            public void close() {
                XiaomiSplashAd.getInstance().release();
            }

            /** Shows the splash of the SDK unit key once the SDK has started. */
            @Override
            public void openSplash(String position, String key, String control, String timeout) {
                // While initAgent exists and is not initialized, the same arguments are posted
                // again after 2000 ms, repeating until the check passes. A null initAgent loads at
                // once.
                if (initAgent != null && !initAgent.initialized) {
                    HandlerUtils.postDelayed(() -> openSplash(position, key, control, timeout), 2000L);
                } else {
                    XiaomiSplashAd.getInstance().loadSplash(key, null);
                }
            }
        };
    }

    @Override
    public String getName() {
        return "xiaomi";
    }

    @Override
    public void checkAD(AdParam adParam) {
    }

    @Override
    public boolean init(Activity activity) {
        return banner.initialize();
    }
}
