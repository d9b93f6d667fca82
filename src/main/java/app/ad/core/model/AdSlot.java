package app.ad.core.model;

import ad.loader.AdParam;

/**
 * The request of a native or template ad. An id of -1 means the view has no requester to tell,
 * so its events go to the report without one.
 */
public class AdSlot extends AdParam {
    public enum Binding { bindKey }

    public AdSlot(int id, String position, String unitId, int style, Listener listener) {
        super(id, position, unitId, 0, listener);
        this.style = style;
    }

    /** Reports an error of a view that has no requester. */
    public static void loadUrl(String tag, Binding binding, int style) {
        report(tag, AdEvent.ERROR, String.valueOf(style));
    }

    public String getUrl(String key) { return getExtra(key); }
    public String getTitleText(String key) { return getExtra(key); }
    public int getRetryLimit() { return getIndex(); }
    public int getLevel() { return getStyle(); }
    public void setSubtitle(String type, String message) { onError(type, message); }
    public void logError(String type, String message, String code, String detail) { report(type, message, code, detail); }

    /** The native view is ready: the request is served ... */
    public void dismiss() { clear(); }
    /** ... loaded ... */
    public void reset() { onLoadFinished(); }
    /** ... and shown. */
    public void retry() { onShown(); }
}
