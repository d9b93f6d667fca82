package app.core.ads.model;

import ad.loader.AdParam;

/** An interstitial request as the interstitial manager reads it; its events go to the request. */
public class AdSlot {
    public final AdParam param;

    public AdSlot(AdParam param) {
        this.param = param;
    }

    public int getAdId() { return param.getId(); }
    public int getKey() { return param.getKey(); }
    public String getPlacementId() { return param.getAdUnitId(); }
    public void onError(String type, String message, String code, String detail) { param.onError(type, message, code, detail); }
    public void onLoadError(String type, String message, String code, String detail) { param.loadFailed(type, message, code, detail); }
    public void onLoaded() { param.onAdLoaded(); }
    public void onCached() { param.onLoadFinished(); }
    public void onShown() { param.onShown(); }
    public void onClicked() { param.onClicked(); }
    public void onShowFinished() { param.reportSucMsg(); }
    public void onClosed() { param.close(); }
}
