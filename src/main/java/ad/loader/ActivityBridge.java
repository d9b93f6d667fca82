/*
 * Hosts ad views in whatever activity AppContextHolder reports as current. For each placement
 * name, findLayout looks for a FrameLayout tagged with the prefix plus the name inside the content
 * view. It creates a full-size one on first use, so later views of the same placement stack in the
 * same layer. Views added with an int key are remembered in a SparseArray, so removeView(key) can
 * detach them later without the caller keeping the view.
 */
package ad.loader;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.sdk.manager.hook.entry.AppContextHolder;
import adsdk.core.ad.model.AdHost;
import adsdk.core.common.util.view.ViewUtils;

/**
 * The default host of the ad views: the activity in front, over whose content each placement
 * gets a full-size layer that its ad views go into.
 */
public class ActivityBridge implements AdHost {
    private static final ActivityBridge INSTANCE = new ActivityBridge();
    /**
     * Prefixed so placement tags stay apart from other tags in the content tree; placement "home"
     * becomes the tag "ad-placement:home".
     */
    private static final String TAG_PREFIX = "ad-placement:";

    private final SparseArray<View> keyed = new SparseArray<>();

    public static ActivityBridge getInstance() {
        return INSTANCE;
    }

    @Override
    public Activity getActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    /** The layer of the placement over the front activity, made on first use; null without one. */
    public FrameLayout findLayout(String placement) {
        Activity activity = getActivity();
        if (activity == null) return null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // findViewWithTag searches the whole subtree and compares with equals, so a freshly
        // concatenated string still finds the layer made earlier.
        View layer = content.findViewWithTag(TAG_PREFIX + placement);
        // A view carrying the tag that is not a FrameLayout is passed over, and a new layer is
        // added beside it.
        if (layer instanceof FrameLayout) return (FrameLayout) layer;
        FrameLayout created = new FrameLayout(activity);
        created.setTag(TAG_PREFIX + placement);
        // -1 is MATCH_PARENT in both directions, so the layer covers the whole content area.
        content.addView(created, new FrameLayout.LayoutParams(-1, -1));
        return created;
    }

    public void addView(View view, String placement) {
        FrameLayout layer = findLayout(placement);
        if (layer != null) {
            // The view is detached first because addView throws IllegalStateException for a view
            // that already has a parent.
            ViewUtils.removeView(view);
            layer.addView(view);
        }
    }

    @Override
    public void onViewAction(View view, String placement) {
        addView(view, placement);
    }

    /** Puts the view of the ad with the key into the placement. */
    public void addView(int key, View view, String placement) {
        // The key is recorded even when there is no activity and the view is not shown, so
        // removeView(key) still finds it.
        keyed.put(key, view);
        addView(view, placement);
    }

    /** Takes the view of the ad with the key off the screen. */
    public void removeView(int key) {
        ViewUtils.removeView(keyed.get(key));
        // The entry is dropped after detaching, so the key can be used again for a new view.
        keyed.remove(key);
    }
}
