/*
 * Turns a placement name into a fresh view by inflating the layout of the same name from the
 * current activity's package; null activity, name or layout all give null.
 */
package adsdk.core.common.base.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import adsdk.core.common.base.context.AppContext;

/** Makes the view that a placement shows under its splash: the layout of the placement's name. */
public final class ViewFactory {
    private static final ViewFactory INSTANCE = new ViewFactory();

    public static ViewFactory getInstance() {
        return INSTANCE;
    }

    /** The inflated layout named after the placement, or null when there is none. */
    public View getViewFor(String placement, boolean attach) {
        Activity activity = AppContext.getInstance().getActivity();
        if (activity == null || placement == null || placement.isEmpty()) return null;
        int id = activity.getResources().getIdentifier(placement, "layout", activity.getPackageName());
        // getIdentifier gives 0 for a name with no layout, so that case returns null instead of
        // failing; with no parent passed, the view comes back unattached.
        return id == 0 ? null : LayoutInflater.from(activity).inflate(id, null, attach);
    }
}
