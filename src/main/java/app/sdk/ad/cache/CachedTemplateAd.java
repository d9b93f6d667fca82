/*
 * The parts arrive through setters, and show() places them. attach and setOnClick must be called
 * before show, or it returns false; the bitmap and label are optional. ActivityBridge adds the
 * view under the param's view key and tag, and the callback only fires once the view has really
 * gained a parent.
 */
package app.sdk.ad.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ad.loader.ActivityBridge;
import ad.loader.AdParam;

/**
 * A loaded template ad kept for showing: the SDK's ad, its logo, and the container the SDK
 * renders it into. Shown, the container goes into the request's placement with the logo at its
 * corner, and the click handler is told where the ad is.
 */
public class CachedTemplateAd {
    public final Application app;
    public final AdParam param;
    private Bitmap bitmap;
    /**
     * Kept as a plain Object and handed back unchanged by getAd.
     */
    private Object ad;
    private String label = "";
    private ViewGroup container;
    private AdView.OnClick onClick;

    public CachedTemplateAd(Application app, AdParam param) {
        this.app = app;
        this.param = param;
    }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public void setAd(Object ad) { this.ad = ad; }
    public Object getAd() { return ad; }
    public void setLabel(String label) { this.label = label; }
    public void attach(ViewGroup container) { this.container = container; }
    public void setOnClick(AdView.OnClick onClick) { this.onClick = onClick; }

    /** Puts the ad's view into its placement and tells the click handler; false when nothing can show. */
    public boolean show() {
        if (container == null || onClick == null) return false;
        // When the container sits inside a ViewGroup, that wrapper is placed so it moves as a
        // whole; otherwise the container itself is placed.
        View root = container.getParent() instanceof ViewGroup ? (View) container.getParent() : container;
        ActivityBridge host = ActivityBridge.getInstance();
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, centred. The same params object
        // is passed to the callback later.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        root.setLayoutParams(params);
        host.addView(param.getViewKey(), root, param.getTag());
        // Still having no parent means the bridge did not place the view, so the callback is
        // skipped.
        if (root.getParent() == null) return false;
        List<View> clickable = new ArrayList<>();
        // Only the container is listed as clickable, not the logo added below.
        clickable.add(container);
        // The logo is added only when a bitmap is set and the root is a FrameLayout. It takes its
        // own size and sits in the bottom end corner.
        if (bitmap != null && root instanceof FrameLayout) {
            ImageView logo = new ImageView(app);
            logo.setImageBitmap(bitmap);
            logo.setContentDescription(label);
            ((FrameLayout) root).addView(logo, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM));
        }
        onClick.onClick(new AdViewHolder(root), clickable, params);
        return true;
    }
}
