/*
 * Sends a slot's event as an AdParam report, with the style passed as text: shown becomes SHOW and
 * mode becomes ERROR.
 */
package ads.sdk.core.slot;

import ad.loader.AdParam;
import ads.sdk.core.common.util.SharedP;

/** The ad slots' settings, and the report of a slot's event that has no requester. */
public class SlotSettings {
    public enum SlotEvent { mode, shown }

    public static void log(String tag, SlotEvent event, int style) {
        AdParam.report(tag, event == SlotEvent.shown ? AdParam.AdEvent.SHOW : AdParam.AdEvent.ERROR, String.valueOf(style));
    }

    /** A stored setting of the slots, -1 when it has none. */
    public int getInt(String key) {
        return SharedP.getInt(key, -1);
    }
}
