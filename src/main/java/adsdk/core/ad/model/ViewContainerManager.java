/*
 * A singleton that keeps no state. It passes the placement name to ActivityBridge.findLayout and
 * returns that layout.
 */
package adsdk.core.ad.model;

import android.view.ViewGroup;

import ad.loader.ActivityBridge;

/** Hands out the layer of a placement over the front activity. */
public final class ViewContainerManager {
    private static final ViewContainerManager INSTANCE = new ViewContainerManager();

    public static ViewContainerManager getInstance() {
        return INSTANCE;
    }

    public ViewGroup placementViews(String placement) {
        return ActivityBridge.getInstance().findLayout(placement);
    }
}
