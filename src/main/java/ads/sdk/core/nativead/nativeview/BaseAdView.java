/*
 * The FrameLayout base of native ad views. The constructor copies the ad item, the slot and the
 * level from TemplateParams. Subclasses supply how media is set, how the ad binds, how the view is
 * handed to the host and how it refreshes. mediaReady is the flag AdTemplateView.showTemplate
 * checks before handing a template to the host.
 */
package ads.sdk.core.nativead.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.loader.ActivityBridge;
import ad.sdk.core.nativead.NativeAd;
import ads.sdk.core.nativead.TemplateParams;
import ads.sdk.core.nativead.ViewBinder;
import app.ad.core.model.AdSlot;

/** The view of a native ad: its ad, its request and the params it was made from. */
public abstract class BaseAdView extends FrameLayout {
    public final TemplateParams params;
    public NativeAd nativeAd;
    public AdSlot slot;
    public int level;
    /** True once the ad's media is in the view. */
    public boolean mediaReady;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, TemplateParams params) {
        super(context, attrs, defStyleAttr);
        this.params = params;
        // nativeAd and slot start as the params' item and slot. They are public and can be
        // replaced later; params keeps the originals.
        nativeAd = params.item;
        slot = params.slot;
        level = params.level;
    }

    /** Whether the view fetches its media as soon as it is made; templates build themselves first. */
    public boolean shouldAutoLoad() {
        return false;
    }

    public String getTitle() {
        return params.getTitle();
    }

    public void setText(String title) {
        // The title becomes the content description that accessibility services read; no visible
        // text is set.
        setContentDescription(title);
    }

    public abstract void setAdResources(ActivityBridge bridge);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void bindView(ViewBinder binder);

    public abstract void onAction(ActivityBridge bridge, String placement);

    public abstract void refresh(ActivityBridge bridge);
}
