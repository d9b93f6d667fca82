/*
 * OnClick receives the holder of the placed view, the views that accept clicks, and the layout
 * params used for the placement.
 */
package app.sdk.ad.cache;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** A cached template ad's view in its placement. */
public interface AdView {
    /** Told when the holder has put the ad's view into its placement, where the ad then shows. */
    interface OnClick {
        void onClick(AdViewHolder holder, List<View> clickableViews, FrameLayout.LayoutParams params);
    }
}
