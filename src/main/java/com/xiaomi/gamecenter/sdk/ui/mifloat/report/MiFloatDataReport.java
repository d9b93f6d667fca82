/*
 * Sends floating-window interaction events to the statistics layer. Each track method builds a
 * OneTrackEventBean with a decoded page name, a decoded event name and, for some methods, an event
 * id, then passes it to DataCollectFactory.getInstance().trackClick. startReport stores the app
 * entry in a static field and starts a ReportData event. Every public method first calls
 * PatchProxy.proxy and returns at once when the result reports isSupported, so none of its own
 * work runs in that case.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import guard.strings.strings.codec.codec.StubHolder;
import guard.strings.strings.codec.codec.StringDecoder;

public class MiFloatDataReport {
    /**
     * Built once when the class is initialised, by appending a decoded suffix to Logger.DEF_TAG.
     */
    private static final String TAG = Logger.DEF_TAG + StubHolder.decode(new byte[]{}, 187);
    /**
     * Shared by all callers; it is null until startReport runs, and each later call replaces it.
     */
    private static MiAppEntry currentAppEntry;

    /**
     * Passed to every PatchProxy.proxy call in this class; it is public and non-final, so code
     * outside the class can assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * When the proxy handles the call, neither the field is set nor ReportData.startEvent is
     * called.
     */
    public static void startReport(MiAppEntry miAppEntry) {
        // The arguments go in an Object array with a matching Class array and Void.TYPE as the
        // return type; each method in this class passes a different int, running from 1371 to
        // 1379.
        if (PatchProxy.proxy(new Object[]{miAppEntry}, null, changeQuickRedirect, true, 1371, new Class[]{MiAppEntry.class}, Void.TYPE).isSupported) {
            return;
        }
        currentAppEntry = miAppEntry;
        ReportData.startEvent();
    }


    /**
     * Sends page and event name only, with no event id.
     */
    public static void trackFloatClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 203))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 97)).build();
        // Every event in this class goes through trackClick, including the exit and dismiss
        // events.
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    public static void trackFloatExit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 154))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 212)).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * Unless the proxy handles the call, a null item throws NullPointerException when getEventId
     * is called on it.
     */
    public static void trackMenuItemClick(MiFloatMenuItemInfo miFloatMenuItemInfo) {
        if (PatchProxy.proxy(new Object[]{miFloatMenuItemInfo}, null, changeQuickRedirect, true, 1374, new Class[]{MiFloatMenuItemInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 181))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 64))
                .curpageEventId(miFloatMenuItemInfo.getEventId()).build();
        DataCollectFactory.getInstance().trackClick(eventBean);

    }

    /**
     * Uses a fixed decoded event id, whereas trackFloatActionWithId takes the id from the caller.
     */
    public static void trackFloatAction() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 6))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 196))
                .curpageEventId(StubHolder.decode(new byte[]{}, 36)).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    public static void trackFloatDismiss() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 235))
                .curpageEventName(StubHolder.decode(new byte[]{}, 8)).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * The caller's id is passed unchanged to curpageEventId.
     */
    public static void trackFloatEvent(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 1377, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 54))
                .curpageEventName(StubHolder.decode(new byte[]{}, 16))
                .curpageEventId(id).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * Same shape as trackFloatEvent, but with its own decoded page and event names.
     */
    public static void trackFloatExitWithId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 1378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StubHolder.decode(new byte[]{}, 100))
                .curpageEventName(StubHolder.decode(new byte[]{}, 206))
                .curpageEventId(id).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * Caller-supplied id version of trackFloatAction, with its own decoded page and event names.
     */
    public static void trackFloatActionWithId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 1379, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 204))
                .curpageEventName(StubHolder.decode(new byte[]{}, 158))
                .curpageEventId(id).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }
}
