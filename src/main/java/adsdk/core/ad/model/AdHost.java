/*
 * Implementers give the activity ads attach to, and receive each view together with its placement
 * name.
 */
package adsdk.core.ad.model;

import android.app.Activity;
import android.view.View;

/** Where an ad puts its views: an activity, and the view group that takes a ready ad view. */
public interface AdHost {
    Activity getActivity();

    void onViewAction(View view, String placement);
}
