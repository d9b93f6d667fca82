package com.ads.adapter;

import android.app.Activity;

import ad.interstitial.stub.StubHolder;
import ad.sdk.core.loader.AdAgent;
import ad.loader.core.base.AdManager;
import ad.loader.AdParam;
import ad.loader.core.base.AdRequest;
import ad.loader.core.base.CacheGroup;
import ads.sdk.util.common.log.Logger2;
import ad.util.text.codec.impl.StringDecoder;
import ad.util.text.codec.impl.TextDecoder;

import com.config.RemoteConfig;

/**
 * A splash ad adapter.
 *
 */
public class SplashAdAdapter extends AdAgent {

    public static boolean isAcBackOpen;
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 79);

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 99);
    }

    @Override
    public void checkAD(AdParam settings) {

    }

    @Override
    public void loadAD(AdParam settings) {
        StubHolder.getInstance().load(settings);
    }

    @Override
    public void closeAD(AdParam settings) {
        StubHolder.getInstance().close(settings);
    }

    @Override
    public void clearTimeOutAd(AdParam settings) {
        StubHolder.getInstance().clearTimeOut(settings);
    }

    @Override
    public void openAD(AdParam settings, CacheGroup cacheGroup) {
        StubHolder.getInstance().open(settings, cacheGroup);
    }

    @Override
    public void openSplash(String itype, String key, String stamp, String placeName) {

        StubHolder.getInstance().openSplash(itype, key, stamp, placeName);

    }

    public void  openSplash(AdParam settings, String placeName) {
        StubHolder.getInstance().openSplash(settings, placeName);
    }

    @Override
    public boolean init(Activity mainactivity) {
        super.init(mainactivity);

        Logger2.log(TextDecoder.decode(new byte[]{}, 188),TextDecoder.decode(new byte[]{}, 249));

        return true;
    }

    @Override
    public void onDestroy() {
        StubHolder.getInstance().destroy(AdManager.getInstance().getSettings());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logEvent(StringDecoder.decode(new byte[]{}, 28),StringDecoder.decode(new byte[]{}, 226));
    }

    public static final String TAG = StringDecoder.decode(new byte[]{}, 61);

    @Override
    public void loadAdSource(AdRequest settings) {
        StubHolder.getInstance().loadSource(settings.getParams());
        isAcBackOpen = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 116)).equals(StringDecoder.decode(new byte[]{}, 54));
    }


}
