package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;
    public Orientation videoOrientation;
    public Activity activity;
    public ViewGroup container;

    public void setSplashActivity(Activity a) { activity = a; }
    public void setInsertActivity(Activity a) { activity = a; }
    public void setRewardVideoActivity(Activity a) { activity = a; }
    public void setBannerActivity(Activity a) { activity = a; }
    public void setSplashContainer(ViewGroup g) { container = g; }
    public void setTemplateContainer(ViewGroup g) { container = g; }
    public void setBannerContainer(ViewGroup g) { container = g; }
}
