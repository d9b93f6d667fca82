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

    public void setSplashActivity(Activity activity) { this.activity = activity; }
    public void setInsertActivity(Activity activity) { this.activity = activity; }
    public void setRewardVideoActivity(Activity activity) { this.activity = activity; }
    public void setBannerActivity(Activity activity) { this.activity = activity; }
    public void setSplashContainer(ViewGroup container) { this.container = container; }
    public void setTemplateContainer(ViewGroup container) { this.container = container; }
    public void setBannerContainer(ViewGroup container) { this.container = container; }
}
