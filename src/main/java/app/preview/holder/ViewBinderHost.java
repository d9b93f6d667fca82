/*
 * Wraps the ad SDK's view removal and view binder for template views. removeView hands the view
 * straight to ViewUtils. Every role-named method of ViewBinder records its id through the same add
 * call and returns this, so calls chain. PanelTemplateView uses this to register its media view as
 * the click target.
 */
package app.preview.holder;

import android.view.ViewGroup;

import adsdk.core.common.util.view.ViewUtils;

/** Binders of the template views' roles, and the removal of a shown template. */
public final class ViewBinderHost {
    public static void removeView(ViewGroup view) {
        ViewUtils.removeView(view);
    }

    /** A binder that names each view it binds by its role in the template. */
    public static class ViewBinder extends ads.sdk.core.nativead.ViewBinder {
        public ViewBinder(ViewGroup root) {
            super(root);
        }

        /**
         * The role names below only tell the reader the role; each method records its id the same
         * way.
         */
        public ViewBinder addTextId(int id) { add(id); return this; }
        public ViewBinder addImageId(int id) { add(id); return this; }
        public ViewBinder addLayoutId(int id) { add(id); return this; }
        public ViewBinder addClickTarget(int id) { add(id); return this; }
        public ViewBinder bindButton(int id) { add(id); return this; }
        public ViewBinder bindTitle(int id) { add(id); return this; }
        public ViewBinder bindSubtitle(int id) { add(id); return this; }
        public ViewBinder bindMedia(int id) { add(id); return this; }
        public ViewBinder bindLogo(int id) { add(id); return this; }
    }
}
