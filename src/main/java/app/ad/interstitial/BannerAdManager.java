package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.sdk.util.common.support.ScreenMetrics;
import app.cache.support.common.service.UiHandler;
import app.sdk.util.common.support.ScreenMetricsFactory;
import ads.sdk.util.common.log.Logger2;
import ad.loader.core.base.AdContainer;
import app.cache.support.common.view.ScreenUtil;
import app.cache.support.base.common.ContextHolder;
import app.ad.interstitial.ByteStringDecoder;
import app.util.text.codec.bytes.ByteStringReader;
import ad.loader.ActivityBridge;
import ad.loader.AdParam;

public class BannerAdManager {

    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    // ads whose banner was closed before it showed, keyed by ad id
    public SparseArray<AdParam> closedAds = new SparseArray<>();
    public int showDelay;
    public int maxWidth;
    public BannerAdManager() {
        this.showDelay = 0;
    }
    public static SparseArray getClosedAds(BannerAdManager manager) {
        return manager.closedAds;
    }

    public static void showLoadedAd(BannerAdManager manager, AdParam param, MMBannerAd ad) {
        manager.showAd(param, ad);
    }

    public final void showAd(final AdParam param, final MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger2.log(ByteStringDecoder.name(new byte[0], 43), ByteStringDecoder.name(new byte[0], 15));
                param.recordClick();
            }

            @Override
            public void onAdShow() {
                param.recordShow();
                for (int i = 0; i < BannerAdManager.getClosedAds(BannerAdManager.this).size(); ++i) {
                    int key = BannerAdManager.getClosedAds(BannerAdManager.this).keyAt(i);
                    AdParam pending = (AdParam) BannerAdManager.getClosedAds(BannerAdManager.this).get(key);
                    if (pending.getId() == param.getId()) {
                        String message = ByteStringReader.read(new byte[0], 138) + key;
                        Logger2.log(ByteStringDecoder.name(new byte[0], 237), message);
                        BannerAdManager.this.removeAd(pending);
                    }
                }

                BannerAdManager.getClosedAds(BannerAdManager.this).clear();
                param.clearListeners();
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Logger2.warn(ByteStringDecoder.name(new byte[0], 148), ByteStringReader.read(new byte[0], 140));
                String codeText = "" + code;
                param.report(ByteStringDecoder.name(new byte[0], 222), "", codeText, message);
                param.release();
            }

            @Override
            public void onAdDismissed() {
                Logger2.log(ByteStringReader.read(new byte[0], 60), ByteStringReader.read(new byte[0], 168));
                param.release();
            }
        });
    }

    public void clearBanners() {
        for (int i = this.banners.size() - 1; i >= 0; --i) {
            int key = this.banners.keyAt(i);
            this.banners.remove(key);
            FrameLayout layout = this.containers.get(key);
            if (layout != null) {
                AdContainer.removeView(layout);
                this.containers.remove(key);
            }
        }

    }

    public void loadBanner(final AdParam param, ActivityBridge bridge) {
        Activity activity = bridge.getActivity();
        if (activity == null) {
            Logger2.warn(ByteStringDecoder.name(new byte[0], 167), ByteStringDecoder.name(new byte[0], 141));
            param.report(ByteStringReader.read(new byte[0], 145), ByteStringDecoder.name(new byte[0], 215), "", "");
        } else {
            Logger2.log(ByteStringReader.read(new byte[0], 28), ByteStringDecoder.name(new byte[0], 193));
            MMAdConfig config = new MMAdConfig();
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = 81;
            layout.setLayoutParams(params);
            bridge.addView(layout, ByteStringDecoder.name(new byte[0], 222));
            config.supportDeeplink = true;
            config.imageWidth = 640;
            config.imageHeight = 100;
            config.viewWidth = ScreenUtil.getWidth(activity, this.maxWidth);
            config.viewHeight = config.viewWidth * 54 / 360;
            config.setBannerContainer(layout);
            config.setBannerActivity(activity);
            MMAdBanner banner = new MMAdBanner(activity, param.getUnitId());
            banner.onCreate();
            banner.load(config, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    String message = ByteStringDecoder.name(new byte[0], 242) + error.errorCode + ByteStringReader.read(new byte[0], 223) + error.externalErrorCode + ByteStringDecoder.name(new byte[0], 2) + error.errorMessage;
                    Logger2.warn(ByteStringReader.read(new byte[0], 227), message);
                    String codeText = "" + error.errorCode;
                    String detail = ByteStringDecoder.name(new byte[0], 236) + error.externalErrorCode + ByteStringDecoder.name(new byte[0], 145) + error.errorMessage;
                    param.report(ByteStringDecoder.name(new byte[0], 224), "", codeText, detail);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> ads) {
                    param.onLoadSuccess();
                    if (param.getAdType() == AdParam.TYPE_BANNER) {
                        if (ads != null && ads.size() > 0) {
                            Logger2.log(ByteStringDecoder.name(new byte[0], 215), ByteStringReader.read(new byte[0], 209));
                            BannerAdManager.showLoadedAd(BannerAdManager.this, param, ads.get(0));
                        } else {
                            Logger2.warn(ByteStringDecoder.name(new byte[0], 229), ByteStringDecoder.name(new byte[0], 232));
                            param.report(ByteStringReader.read(new byte[0], 170), ByteStringReader.read(new byte[0], 190), "", "");
                        }
                    } else {
                        param.report(ByteStringReader.read(new byte[0], 46), ByteStringReader.read(new byte[0], 99), "", "");
                    }

                }
            });
            this.banners.put(param.getId(), banner);
            this.containers.put(param.getId(), layout);
        }
    }

    public void scheduleShow(final AdParam param, final ActivityBridge bridge) {
        Logger2.log(ByteStringDecoder.name(new byte[0], 91), ByteStringDecoder.name(new byte[0], 152));
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.loadBanner(param, bridge);
            }
        }, this.showDelay);
    }

    public void showCached(AdParam param) {
        param.preload();
    }

    // Removes the current banners and remembers the ad so it is removed once it shows.
    public void closeAd(AdParam param) {
        this.clearBanners();
        if (param != null) {
            MMAdBanner banner = this.banners.get(param.getId());
            if (banner != null) {
                this.banners.remove(param.getId());
            }

            this.closedAds.put(param.getId(), param);
            param.release();
        }
    }

    public void removeAd(AdParam param) {
        try {
            int id = param.getId();
            this.banners.remove(id);
            FrameLayout layout = this.containers.get(id);
            if (layout != null) {
                AdContainer.removeView(layout);
                this.containers.remove(id);
            }

            this.closedAds.remove(id);
        } catch (Exception e) {
        }

    }

    public boolean initialize(String... args) {
        ScreenMetrics screen = ScreenMetricsFactory.create(ContextHolder.getContext().getApplication());
        this.maxWidth = screen.getScreenWidth();
        int limit = screen.getScreenHeight();
        if (this.maxWidth > limit) {
            this.maxWidth = limit;
        }

        return true;
    }
}
