/*
 * Routes splash requests to the channel's splash singleton. Requests that have a requester are
 * first recorded in AdRegistry under their label. close only releases a splash while its request
 * is still the one registered for that label. load shows the splash in the front activity, while
 * open shows it in a container the caller gives. Both openSplash overloads set AppContext's path
 * to the placement name before they load, and loadSource starts the SDK with the app key.
 */
package ad.interstitial.stub;

import ad.loader.AdParam;
import ad.loader.core.base.AdContainer;
import adsdk.channel.xiaomi.XiaomiSplashAd;
import adsdk.core.ad.model.AdRegistry;
import adsdk.core.common.base.context.AppContext;
import app.ad.interstitial.MediationInitHelper;

/** The splash manager of the splash adapter: starts the SDK and drives the channel's splash ad. */
public class SplashManager {
    /**
     * Eager singleton: one instance for the whole process, created when the class loads.
     */
    private static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void loadSource(String appKey) {
        MediationInitHelper.getInstance().init(appKey, null);
    }

    /** Loads and shows the splash of the request in the front activity. */
    public void load(AdParam param) {
        AdRegistry.getInstance().addAd(param);
        XiaomiSplashAd.getInstance().onAttach(param);
    }

    /** Loads and shows the splash of the request in the given container. */
    public void open(AdParam param, AdContainer container) {
        AdRegistry.getInstance().addAd(param);
        XiaomiSplashAd.getInstance().attachOwner(param, container);
    }

    /** A splash with no requester, for the SDK unit key, over the placement's own view. */
    public void openSplash(String type, String key, String stamp, String placeName) {
        // The path is written before the load call, so it is already set when the splash starts
        // loading.
        AppContext.getInstance().path = placeName;
        // No AdParam is registered on this path, so close has no request to match and never
        // releases a splash started here.
        XiaomiSplashAd.getInstance().loadSplash(key, null);
    }

    public void openSplash(AdParam param, String placeName) {
        AppContext.getInstance().path = placeName;
        load(param);
    }

    /** Releases the splash of the request, if it is still live. */
    public void close(AdParam param) {
        // The match is by identity. If another request has since been registered under the same
        // label, closing the older one does nothing. A null param also does nothing.
        if (param != null && AdRegistry.getInstance().getAd(param.getLabel()) == param) {
            XiaomiSplashAd.getInstance().release();
        }
    }

    /**
     * Timing out and destroying both end the same way as close: a release, only while the request
     * is still the registered one.
     */
    public void clearTimeOut(AdParam param) {
        close(param);
    }

    public void destroy(AdParam param) {
        close(param);
    }
}
