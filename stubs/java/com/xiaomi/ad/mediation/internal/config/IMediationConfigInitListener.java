package com.xiaomi.ad.mediation.internal.config;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
