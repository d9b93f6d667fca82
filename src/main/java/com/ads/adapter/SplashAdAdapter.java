/*
 * Adapter that forwards splash ad lifecycle calls to the SplashManager singleton. The load, open,
 * close, timeout-clearing and splash-opening methods pass their arguments through unchanged. init
 * and onPause run the base implementation first and then log. onDestroy tears down the splash
 * before the base cleanup. loadAdSource starts the ad source from the app key and sets the shared
 * static isAcBackOpen flag from remote config.
 */
package com.ads.adapter;

import android.app.Activity;

import ad.interstitial.stub.SplashManager;
import ad.sdk.core.loader.AdAgent;
import ad.loader.core.base.AdManager;
import ad.loader.AdParam;
import ad.loader.core.base.SdkInitParams;
import ad.loader.core.base.AdContainer;
import ads.sdk.util.common.log.Logger2;
import ad.util.text.codec.impl.StringDecoder;
import ad.util.text.codec.impl.TextDecoder;

import com.config.RemoteConfig;

/**
 * A splash ad adapter.
 *
 */
public class SplashAdAdapter extends AdAgent {

    /**
     * Shared across instances and written only by loadAdSource, so it reads false until that
     * method has run.
     */
    public static boolean isAcBackOpen;
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 79);

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 99);
    }

    @Override
    public void checkAD(AdParam param) {

    }

    @Override
    public void loadAD(AdParam param) {
        SplashManager.getInstance().load(param);
    }

    @Override
    public void closeAD(AdParam param) {
        SplashManager.getInstance().close(param);
    }

    @Override
    public void clearTimeOutAd(AdParam param) {
        SplashManager.getInstance().clearTimeOut(param);
    }

    @Override
    public void openAD(AdParam param, AdContainer container) {
        SplashManager.getInstance().open(param, container);
    }

    @Override
    public void openSplash(String type, String key, String stamp, String placeName) {

        SplashManager.getInstance().openSplash(type, key, stamp, placeName);

    }

    /**
     * Unlike the four-string overload, hands the whole AdParam to the manager along with the place
     * name.
     */
    public void  openSplash(AdParam param, String placeName) {
        SplashManager.getInstance().openSplash(param, placeName);
    }

    @Override
    public boolean init(Activity activity) {
        // Base initialisation runs before the log line, and the method reports success regardless
        // of its outcome.
        super.init(activity);

        Logger2.log(TextDecoder.decode(new byte[]{}, 188),TextDecoder.decode(new byte[]{}, 249));

        return true;
    }

    @Override
    public void onDestroy() {
        // Uses AdManager's current splash param to identify what to destroy, and does so before
        // the base class cleans up.
        SplashManager.getInstance().destroy(AdManager.getInstance().getSplashParam());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logEvent(StringDecoder.decode(new byte[]{}, 28),StringDecoder.decode(new byte[]{}, 226));
    }

    public static final String TAG = StringDecoder.decode(new byte[]{}, 61);

    @Override
    public void loadAdSource(SdkInitParams params) {
        SplashManager.getInstance().loadSource(params.getAppKey());
        // True only when the remote value equals the decoded reference string, otherwise false.
        isAcBackOpen = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 116)).equals(StringDecoder.decode(new byte[]{}, 54));
    }


}
