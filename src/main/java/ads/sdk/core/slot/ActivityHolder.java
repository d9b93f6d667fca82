package ads.sdk.core.slot;

import ad.loader.AdParam;
import ads.sdk.core.common.util.SharedP;

/** The ad slots' settings, and the report of a slot's event that has no requester. */
public class ActivityHolder {
    public enum PayListener { mode, shown }

    public static void log(String tag, PayListener event, int level) {
        AdParam.report(tag, event == PayListener.shown ? AdParam.AdEvent.SHOW : AdParam.AdEvent.ERROR, String.valueOf(level));
    }

    /** A stored setting of the slots, -1 when it has none. */
    public int getInt(String key) {
        return SharedP.getInt(key, -1);
    }
}
