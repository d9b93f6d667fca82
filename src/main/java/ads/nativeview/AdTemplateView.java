/*
 * Extra state the template keeps. registry holds every template from showAd until release, in
 * insertion order. showTemplate binds through the first non-null binder among templateBinder,
 * viewBinder and clickBinder. needsBinding makes that binding happen once per showTemplate call.
 * Only hide tells closeListener; release alone frees adParam, which emits DESTROY, without it.
 */
package ads.nativeview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ad.loader.ActivityBridge;
import ad.loader.AdParam;
import ads.sdk.core.nativead.TemplateParams;
import ads.sdk.core.nativead.ViewBinder;
import ads.sdk.core.nativead.nativeview.NativeAdView;
import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;
import app.preview.holder.ViewBinderHost;

/**
 * Base of the ad template views. Made from its params, a template builds its views
 * (initView / initViews / setupLayout); shown in a host, it is attached (onAttach), laid out
 * (bindViews / applyLayout / fitParent), filled with the ad's media, bound to the ad, and handed
 * to the host. Hiding or releasing it takes it off and frees the ad.
 */
public abstract class AdTemplateView extends NativeAdView implements AdDialog {
    /** The template views on screen. */
    public static final Set<AdTemplateView> registry = new LinkedHashSet<>();

    public final TemplateParams ad;
    public final AdParam adParam;
    public final AdSlot adSlot;
    public AdItem adData;
    public ViewBinder templateBinder;
    public ViewBinderHost.ViewBinder viewBinder;
    public ViewBinderHost.ViewBinder clickBinder;
    public final List<View> viewList = new ArrayList<>();
    public final List<View> adViews = new ArrayList<>();
    public final List<View> placementViews = new ArrayList<>();
    public boolean needsBinding;
    public boolean inited;
    public AnimatorSet breathAnimator;
    public CloseListener closeListener;

    /**
     * The build hooks run from this constructor. A subclass's overrides therefore run before that
     * subclass's own field initializers. They can use ad, adParam, adSlot and adData, but not
     * fields the subclass initializes itself.
     */
    public AdTemplateView(Context context, TemplateParams params) {
        super(context, params);
        ad = params;
        adSlot = params.slot;
        // adSlot and adParam are the same object, params.slot.
        adParam = params.slot;
        adData = params.item;
        initView();
        initViews();
        setupLayout();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void setupLayout() {
    }

    public void onAttach() {
    }

    /**
     * The layout hooks default to true, so a subclass that overrides none of them is shown
     * directly.
     */
    public boolean bindViews() {
        return true;
    }

    public boolean applyLayout() {
        return true;
    }

    public boolean fitParent() {
        return true;
    }

    public boolean applyLines() {
        return true;
    }

    public String title() {
        return getTitle();
    }

    public String getAdType() {
        return ad.getAdKey();
    }

    public ImageView createImage(Context context, Bitmap bitmap) {
        return createImageView(context, bitmap);
    }

    /** Binds the ad data to the template. */
    public void bindView(AdItem item, String tag) {
        adData = item;
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void showIn(ActivityBridge bridge) {
        onAttach();
        show(bridge);
    }

    /** Shows the template in the front activity. */
    @Override
    public void show() {
        showIn(ActivityBridge.getInstance());
    }

    /** Lays the template out and shows it; a template that cannot be laid out is released. */
    public void show(ActivityBridge bridge) {
        // The checks short-circuit: if bindViews fails, applyLayout and fitParent are not called.
        // Any false result releases the template, and through adParam it emits DESTROY.
        if (bindViews() && applyLayout() && fitParent()) {
            showTemplate(bridge);
        } else {
            release();
        }
    }

    /** Puts the ad's media in, binds the ad, and hands the template to the host once its media is there. */
    public void showTemplate(ActivityBridge bridge) {
        // inited is set before the check below, so within this call only mediaReady decides
        // whether the template reaches the host.
        inited = true;
        setAdResources(bridge);
        needsBinding = true;
        // templateBinder is preferred, then viewBinder, then clickBinder. If all three are null,
        // nothing is bound.
        ViewBinder binder = templateBinder != null ? templateBinder : viewBinder != null ? viewBinder : clickBinder;
        if (binder != null) applyBinding(binder.build());
        // If mediaReady is still false, this call does not hand the template to the host.
        if (mediaReady && inited) showAd(bridge, title());
    }

    /** Binds the ad to the binder's views, once. */
    public void applyBinding(ViewBinder binder) {
        // needsBinding is cleared before binding, so a second applyBinding in the same show does
        // nothing.
        if (!needsBinding) return;
        needsBinding = false;
        bindView(binder);
    }

    public void showAd(ActivityBridge bridge, String title) {
        bindView(adData, title);
        // registry is a set, so showing the same template twice keeps a single entry.
        registry.add(this);
        onAction(bridge, title);
    }

    @Override
    public void hide() {
        // The template is released before the listener runs, so the listener sees it already out
        // of the registry.
        release();
        if (closeListener != null) closeListener.onClose();
    }

    /** Takes the template off the screen and frees its ad. */
    public void release() {
        if (breathAnimator != null) breathAnimator.cancel();
        registry.remove(this);
        ViewBinderHost.removeView(this);
        // A second release does not rerun the destroy listener, but it emits DESTROY again.
        adParam.release();
    }
}
