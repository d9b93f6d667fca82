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
    private static volatile boolean ready = false;
    private static volatile boolean enabled = true;

    public static boolean isReportable() {
        boolean isDisabled = false;
        try {
            String[] recent = TransportKeyManager.getInstance().getKeys();
            boolean isValid = (TextUtils.isEmpty(recent[0]) || TextUtils.isEmpty(recent[1])) ? false : true;
            boolean isDebugMode = ConfigHelper.isDisabled(tag);
            if (isValid && !isDebugMode) {
                isDisabled = true;
            }
        } catch (Exception e) {
            LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 224), e);
        }
        return isDisabled;
    }

    public static synchronized boolean getReady() {
        return ready;
    }

    public static boolean isPolicyAllowed() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static int getRetryInterval(int retryCount) {
        if (LogUtil.VERBOSE) {
            LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 181));
            return 0;
        }
        // Falls back to 60 s when no interval is configured for this attempt
        int defaultInterval = 60000;
        try {
            defaultInterval = ((Integer) RemoteConfigManager.getIntervals().get(retryCount + 1)).intValue();
        } catch (Exception e) {
        }
        LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 211) + defaultInterval);
        return defaultInterval;
    }

    public static synchronized void setReady(boolean isReady) {
        ready = isReady;
    }
}
