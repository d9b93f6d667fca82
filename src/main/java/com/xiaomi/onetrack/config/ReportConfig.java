/*
 * Static gate for reporting: it decides whether reports may be sent from the transport keys and a
 * disabled flag read through ConfigHelper, checks network availability, and picks the wait before
 * a retry. It also keeps a shared cache-empty flag, read and written under the class lock.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.TransportKeyManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ConfigHelper;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class ReportConfig {
    private static String tag = StubHolder.decode(new byte[]{}, 142);
    private static volatile boolean cacheEmpty = false;
    private static volatile boolean enabled = true;

    public static boolean isReportable() {
        boolean reportable = false;
        try {
            String[] keys = TransportKeyManager.getInstance().getKeys();
            // Both of the first two keys must be non-empty; an array with fewer than two entries
            // throws, and the catch then leaves the result false.
            boolean hasKeys = (TextUtils.isEmpty(keys[0]) || TextUtils.isEmpty(keys[1])) ? false : true;
            boolean networkDisabled = ConfigHelper.isDisabled(tag);
            if (hasKeys && !networkDisabled) {
                reportable = true;
            }
        } catch (Exception e) {
            LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 224), e);
        }
        return reportable;
    }

    public static synchronized boolean isCacheEmpty() {
        return cacheEmpty;
    }

    public static boolean isPolicyAllowed() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static int getRetryInterval(int retryCount) {
        // Verbose logging forces a zero retry delay.
        if (LogUtil.VERBOSE) {
            LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 181));
            return 0;
        }
        // Falls back to 60 s when no interval is configured for this attempt
        int interval = 60000;
        try {
            // The list index is retryCount + 1, so retry 0 reads the second interval; a null list
            // or an out-of-range index throws and keeps the 60000 default.
            interval = RemoteConfigManager.getIntervals().get(retryCount + 1);
        } catch (Exception e) {
        }
        LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 211) + interval);
        return interval;
    }

    public static synchronized void setCacheEmpty(boolean isEmpty) {
        cacheEmpty = isEmpty;
    }
}
