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
    public static void reportWithoutRequester(String tag, Binding binding, int style) {
        report(tag, AdEvent.ERROR, String.valueOf(style));
    }
}
