package app.ad.core.model;

import android.graphics.Bitmap;
import android.view.View;

import ad.sdk.core.nativead.NativeAd;

/** A native ad as the template views read it: title, description and call-to-action text. */
public class AdItem extends NativeAd {
    public String description = "";
    public String actionText = "";

    public String getName() { return title; }
    public String getTitleText() { return title; }
    public String getDescription() { return description; }
    public String getLevel() { return description; }
    public String getAdTitle() { return actionText; }
    public View getAdView() { return view; }
    public Bitmap getBitmap() { return image; }
}
