/*
 * An AdHost backed by a ViewGroup the requester owns. Its activity is found by unwrapping the
 * group's context. Ad views are moved into the group at full size.
 */
package ad.loader.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import ad.loader.ActivityBridge;
import adsdk.core.ad.model.AdHost;
import adsdk.core.common.util.view.ViewUtils;

/** A view group that the requester gives an ad to show in. */
public class AdContainer implements AdHost {
    public final ViewGroup group;

    public AdContainer(ViewGroup group) {
        this.group = group;
    }

    /** Detaches a view from its parent. */
    public static void removeView(View view) {
        ViewUtils.removeView(view);
    }

    @Override
    public Activity getActivity() {
        Context c = group.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : ActivityBridge.getInstance().getActivity();
    }

    @Override
    public void onViewAction(View view, String placement) {
        // Detached first, since adding a view that still has a parent throws.
        ViewUtils.removeView(view);
        // Each call appends a MATCH_PARENT child; views added earlier stay in the group.
        group.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
