/*
 * Carries the placed root view to AdView.OnClick; the view is fixed when the holder is made.
 */
package app.sdk.ad.cache;

import android.view.View;

/** Holds the view that a template ad shows in. */
public class AdViewHolder {
    private final View view;

    public AdViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
