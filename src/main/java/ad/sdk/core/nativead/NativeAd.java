/*
 * Holds a native ad's content and routes its clicks. setLayoutParams puts a click handler on each
 * binder id found under the binder's root. addToParent inserts the ad's own view into a parent at
 * a clamped index. Each handler reads the listener at click time, so it can be set or replaced
 * after binding.
 */
package ad.sdk.core.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.nativead.AdCallback;
import ads.sdk.core.nativead.ViewBinder;
import adsdk.core.common.util.view.ViewUtils;

/** A native ad: its texts, images or own view, and the listener of the clicks on the views bound to it. */
public class NativeAd {
    public String title = "";
    public String iconUrl = "";
    public final List<String> urls = new ArrayList<>();
    public Bitmap logo;
    public Bitmap image;
    public View view;
    public AdCallback.Listener listener;

    public List<String> getUrls() { return urls; }
    public String getIconUrl() { return iconUrl; }
    public String getTitle() { return title; }
    public Bitmap getLogo() { return logo; }
    public Bitmap getImage() { return image; }
    public View getView() { return view; }
    public void setBitmap(Bitmap bitmap) { image = bitmap; }
    public void setListener(AdCallback.Listener l) { listener = l; }

    /** Binds the ad to the binder's views: a click on any of them is a click on the ad. */
    public void setLayoutParams(ViewBinder binder, int level, FrameLayout.LayoutParams params) {
        // Ids that are not found under the root are skipped without error.
        for (int id : binder.viewIds) {
            View target = binder.getView().findViewById(id);
            // The listener is read when the click happens; a null listener makes the click a
            // no-op.
            if (target != null) target.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        // The params are applied only when both the ad's own view and the params are present.
        if (view != null && params != null) view.setLayoutParams(params);
    }

    /** Puts the ad's own view into the parent at the given level. */
    public void addToParent(ViewGroup parent, int level, ViewGroup.LayoutParams params) {
        if (view == null) return;
        // The view is detached first, so it can move from another parent without addView throwing.
        ViewUtils.removeView(view);
        // The level is clamped into the valid range: -3 becomes 0, and 9 in a parent with 4
        // children becomes 4, which appends.
        int index = Math.min(Math.max(level, 0), parent.getChildCount());
        if (params != null) parent.addView(view, index, params);
        else parent.addView(view, index);
    }
}
