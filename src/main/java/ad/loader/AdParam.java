/*
 * One ad request and its event channel. Every reporting method, whatever its name, ends in emit,
 * which hands the request, an AdEvent and a message to the listener. When no listener is set, emit
 * drops the event. Error details are joined with '|' into a single message. The optional
 * OnDestroyListener runs at most once, in release. clear drops it once the ad is shown, so a later
 * release only emits DESTROY.
 */
package ad.loader;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.sdk.ad.cache.CachedTemplateAd;

/**
 * One ad request: its id, its position, the SDK unit it asks for, and the requester's listener,
 * which hears every load, show, click, close and error of the ad.
 */
public class AdParam {
    /**
     * AdManager sends TYPE_SPLASH requests to the splash adapter and every other value, this one
     * included, to the channel agent.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_SPLASH = 2;

    public enum AdEvent { LOAD, READY, SHOW, EXPOSURE, CLICK, REWARD, PRELOAD, CLOSE, ERROR, DESTROY }

    public interface Listener {
        void onAdEvent(AdParam param, AdEvent event, String message);
    }

    public interface OnDestroyListener {
        void onDestroy();
    }

    /**
     * The many getters below are aliases of just three fields: id, position and unitId.
     */
    public final int id;
    public final String position;
    public final String unitId;
    public final int adType;
    public int style;
    /**
     * Free-form values of the request, read through getExtra; getClickUrl reads the "clickUrl"
     * entry.
     */
    public final Map<String, String> extras = new HashMap<>();
    public Listener listener;
    public OnDestroyListener onDestroyListener;

    public AdParam(int id, String position, String unitId, int adType, Listener listener) {
        this.id = id;
        this.position = position;
        this.unitId = unitId;
        this.adType = adType;
        this.listener = listener;
    }

    /** Reports an event of an ad that has no requester. */
    public static void report(String tag, AdEvent event, String posId) {
        // Only writes a log line; no listener exists to hear it.
        Log.i("AdParam", tag + " " + event + " " + posId);
    }

    public int getId() { return id; }
    public int getIndex() { return id; }
    public int getKey() { return id; }
    public int getViewKey() { return id; }
    public int getAdType() { return adType; }
    public int getStyle() { return style; }
    public String getPosition() { return position; }
    public String getLabel() { return position; }
    public String getTag() { return position; }
    public String getPlacement() { return position; }
    public String getAdId() { return unitId; }
    public String getAdUnitId() { return unitId; }
    public String getUnitId() { return unitId; }

    /** A value of the request, "" when it has none. */
    public String getExtra(String key) {
        String value = extras.get(key);
        // A missing key and a key mapped to null both read as "".
        return value == null ? "" : value;
    }

    public String getClickUrl() { return getExtra("clickUrl"); }

    public void setOnDestroyListener(OnDestroyListener l) { onDestroyListener = l; }

    protected void emit(AdEvent event, String message) {
        if (listener != null) listener.onAdEvent(this, event, message);
    }

    public void onError(String type, String message) { onError(type, message, "", ""); }
    /**
     * Empty parts stay as empty fields: onError("load", "timeout") sends the message
     * "load|timeout||".
     */
    public void onError(String type, String message, String code, String detail) { emit(AdEvent.ERROR, type + "|" + message + "|" + code + "|" + detail); }
    public void fail(String type, String message, String code, String detail) { onError(type, message, code, detail); }
    public void loadFailed(String type, String message, String code, String detail) { onError(type, message, code, detail); }
    public void report(String type, String message, String code, String detail) { onError(type, message, code, detail); }
    public void reportError(String type, String message, String code, String detail) { onError(type, message, code, detail); }

    public void onAdLoaded() { emit(AdEvent.LOAD, ""); }
    public void markLoaded() { onAdLoaded(); }
    public void onLoadSuccess() { onAdLoaded(); }
    public void onLoadFinished() { emit(AdEvent.READY, ""); }

    /** A template ad is ready: it shows at once in its placement. */
    public void onAdReady(CachedTemplateAd cache) {
        // READY is emitted before the cache is shown, so the listener hears it before anything
        // that show triggers.
        onLoadFinished();
        cache.show();
    }

    public void preload() { emit(AdEvent.PRELOAD, ""); }
    public void onShown() { emit(AdEvent.SHOW, ""); }
    public void recordShow() { onShown(); }
    public void onClicked() { emit(AdEvent.CLICK, ""); }
    public void click() { onClicked(); }
    public void recordClick() { onClicked(); }
    public void reportSucMsg() { emit(AdEvent.REWARD, ""); }
    public void close() { emit(AdEvent.CLOSE, ""); }

    /** The ad is shown: nothing is left to destroy when the requester lets it go. */
    public void clear() { onDestroyListener = null; }
    public void clearListeners() { clear(); }

    /** The ad is done: what it holds is freed and the requester is told. */
    public void release() {
        // The field is cleared before the call, so a second release, or a release from inside
        // onDestroy, does not run the listener again. DESTROY is still emitted on every call.
        OnDestroyListener l = onDestroyListener;
        onDestroyListener = null;
        if (l != null) l.onDestroy();
        emit(AdEvent.DESTROY, "");
    }

    public void destroy() { release(); }
}
