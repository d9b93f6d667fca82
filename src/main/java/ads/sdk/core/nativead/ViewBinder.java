/*
 * Collects a root view and a list of child ids. closeButton, logoContainer and setTextId all just
 * append an id, so the list keeps no roles. NativeAd.setLayoutParams makes every listed id a click
 * target for the ad. Every method returns the same object, so calls chain, and build simply
 * returns it.
 */
package ads.sdk.core.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The views of an ad template that its ad is bound to: the root, and the ids of the views in it. */
public class ViewBinder {
    public final ViewGroup root;
    /**
     * Duplicates are allowed; binding an id twice only sets the same click handler again.
     */
    public final List<Integer> viewIds = new ArrayList<>();

    public ViewBinder(ViewGroup root) {
        this.root = root;
    }

    public ViewBinder add(int id) {
        viewIds.add(id);
        return this;
    }

    public ViewBinder closeButton(int id) {
        return add(id);
    }

    public ViewBinder logoContainer(int id) {
        return add(id);
    }

    public ViewBinder setTextId(int id) {
        return add(id);
    }

    public ViewBinder build() {
        return this;
    }

    public View getView() {
        return root;
    }
}
