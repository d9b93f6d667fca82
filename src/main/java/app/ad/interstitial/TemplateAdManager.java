/*
 * Loading is posted through Scheduler. It inflates a template container from the current activity
 * and asks the SDK for a single template ad rendered into that container. A loaded ad is wrapped
 * in a CachedTemplateAd, kept in loadedAds under the param key and handed to the param through
 * onAdReady; nothing is displayed yet. Display happens when the cache's AdView.OnClick callback
 * runs with a holder. That holder is recorded in shownViews, attachedKey blocks a repeat attach of
 * the same key, and the cache is taken out of loadedAds and shown. removeView and the param's
 * destroy listener undo this state, and only the destroy listener destroys the SDK ad.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.hbxz.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import app.sdk.ad.cache.AdView;
import app.sdk.ad.cache.AdViewHolder;
import app.sdk.ad.cache.CachedTemplateAd;
import ad.loader.core.base.AdManager;
import ad.loader.AdParam;
import ads.sdk.util.common.log.Logger2;
import app.config.remote.net.Scheduler;
import app.preview.holder.ViewBinderHost;
import ads.sdk.manager.base.model.AppInfo;
import app.text.codec.core.impl.Decoder;
import app.text.codec.core.impl.TextDecoder;

// Loads Xiaomi template ads and shows them in the placement's container.
public class TemplateAdManager
{
    /**
     * Set again from AppInfo on every loadTemplate run; a null value there fails the load.
     */
    public Activity activity;
    /**
     * Ads that are loaded but not yet shown, keyed by param key; attachView removes an entry as it
     * shows it.
     */
    public SparseArray<CachedTemplateAd> loadedAds = new SparseArray<>();
    /**
     * Holder views that currently show an ad, keyed by param key, so removeView can detach the
     * right one. An attachedKey of -2 means no key holds the guard.
     */
    public SparseArray<ViewGroup> shownViews = new SparseArray<>();
    // Key of the ad whose view was attached last, until that ad is dismissed
    public int attachedKey = -2;

    public void loadAd(final AdParam param)
    {
        // loadAd only queues the work; the activity and the layout are read when the task runs,
        // not when loadAd is called.
        Scheduler.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadTemplate(param);
            }
        });
    }

    public final void checkLayout(AdParam param)
    {
        String placement = param.getTag();
        // One placement tag is exempt from resizing and keeps its own layout size.
        if (TextDecoder.name(new byte[]{}, 177).equals(placement))
        {
            return;
        }

        if (isLandscape(param))
        {
            // Landscape
            return;
        }

        // Otherwise the placement's layout is stretched to fill its parent in both directions.
        // findLayout must return a layout whose params are FrameLayout.LayoutParams, or the cast
        // fails.
        FrameLayout layout = AdManager.getHolder().findLayout(placement);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(layoutParams);
    }

    public boolean checkPermissions(String...permissions)
    {
        return true;
    }

    public final boolean isLandscape(AdParam param)
    {
        String placementName = param.getPlacement();
        int orientation = AppInfo.get().getActivity().getResources().getConfiguration().orientation;
        // Both conditions must hold: the placement name contains the marker and the activity's
        // current configuration is landscape. A landscape screen alone is not enough.
        return placementName.contains(Decoder.name(new byte[]{}, 239)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void checkPermissions(final AdParam param, CachedTemplateAd cache)
    {
    }

    // Dismiss ad
    public void dismissAd(final AdParam param)
    {
        // Only detaches the shown view; the SDK ad is destroyed later by the listener that
        // bindCallback sets.
        removeView(param);
    }

    public final void bindCallback(final AdParam param, final MMTemplateAd ad)
    {
        // Ties cleanup to the param's lifetime: when the param is destroyed, its view record and
        // attach guard are cleared and the SDK ad is destroyed.
        param.setOnDestroyListener(new AdParam.OnDestroyListener()
        {
            @Override
            public void onDestroy()
            {
                if (param != null)
                {
                    shownViews.remove(param.getKey());
                    // The guard is reset to -2 only if this param holds it, so destroying a
                    // different ad never unblocks the current one.
                    if (attachedKey == param.getKey()) attachedKey = -2;
                }
                if (ad != null)
                {
                    ad.destroy();
                }
            }
        });
    }

    public final void loadTemplate(final AdParam param)
    {
        activity = AppInfo.get().getActivity();
        if (activity == null)
        {
            Logger2.error(Decoder.name(new byte[]{}, 48), TextDecoder.name(new byte[]{}, 7));
            param.fail(Decoder.name(new byte[]{}, 181), TextDecoder.name(new byte[]{}, 118), "", "");
            return;
        }

        String message = TextDecoder.name(new byte[]{}, 136) + param.getAdId();
        Logger2.log(TextDecoder.name(new byte[]{}, 80), message);
        // The container is looked up inside a freshly inflated tree that is not added to any
        // window here.
        ViewGroup container = (ViewGroup) activity
                .getLayoutInflater().inflate(R.layout.mi_template_msg, null, false)
                .findViewById(R.id.lek);

        loadInto(activity, param, container);
    }

    public final void loadInto(Activity activity, final AdParam param, final ViewGroup container)
    {
        Logger2.log(Decoder.name(new byte[]{}, 118), Decoder.name(new byte[]{}, 106));
        MMAdTemplate templateAd = new MMAdTemplate(activity, param.getAdId());
        templateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Only one ad is requested, which is why onTemplateAdLoaded reads just list.get(0).
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener()
        {

            @Override
            public void onTemplateAdLoadError(MMAdError adError)
            {
                String message = TextDecoder.name(new byte[]{}, 28) + adError.errorCode
                        + TextDecoder.name(new byte[]{}, 172) + adError.externalErrorCode
                        + TextDecoder.name(new byte[]{}, 233) + adError.errorMessage;
                Logger2.error(TextDecoder.name(new byte[]{}, 249), message);
                String errorCode = String.valueOf(adError.errorCode);
                String detail = Decoder.name(new byte[]{}, 164) + adError.externalErrorCode + Decoder.name(new byte[]{}, 28) + adError.errorMessage;
                param.loadFailed(Decoder.name(new byte[]{}, 99), "", errorCode, detail);
                // A failed load also clears any view still recorded under this key.
                removeView(param);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list)
            {
                // The param is marked loaded before the list is checked. An empty or null result
                // therefore still counts as a finished load, which is then reported through
                // loadFailed.
                param.markLoaded();
                if (list == null || list.size() <= 0 || list.get(0) == null)
                {
                    Logger2.error(Decoder.name(new byte[]{}, 161), Decoder.name(new byte[]{}, 62));
                    param.loadFailed(TextDecoder.name(new byte[]{}, 203), TextDecoder.name(new byte[]{}, 14), "", "");
                    return;
                }

                MMTemplateAd ad = list.get(0);
                // cache
                CachedTemplateAd cache = new CachedTemplateAd(AppInfo.get().getApplication(), param);
                // copy with RGB_565 and mutable true gives the cache its own editable 16-bit
                // bitmap of the logo.
                Bitmap bitmap = BitmapFactory.decodeResource(AppInfo.get().getApplication().getResources(), R.drawable.mi_adlogo)
                        .copy(Bitmap.Config.RGB_565, true);
                cache.setBitmap(bitmap);
                cache.setAd(ad);
                cache.setLabel(Decoder.name(new byte[]{}, 185));
                cache.attach(container);
                // Stored before onAdReady so that the attach callback, which reads loadedAds,
                // finds the entry whenever it runs.
                loadedAds.put(param.getKey(), cache);
                bindCallback(param, ad);
                setAttachListener(param, cache);
                param.onAdReady(cache);
                String message = TextDecoder.name(new byte[]{}, 110) + param.getKey();
                Logger2.log(TextDecoder.name(new byte[]{}, 19), message);
            }
        });
    }

    public final void setAttachListener(final AdParam param, final CachedTemplateAd cache)
    {
        cache.setOnClick(new AdView.OnClick()
        {
            @Override
            public void onClick(AdViewHolder holder, List<View> clickableViews, FrameLayout.LayoutParams lp)
            {
                Logger2.log(TextDecoder.name(new byte[]{}, 49), TextDecoder.name(new byte[]{}, 67));
                // Prevents attaching the same key twice in a row. A different key takes over the
                // guard, and removeView or the destroy listener resets it to -2 so the key can be
                // attached again.
                boolean validLaunch = attachedKey != param.getKey();
                if (validLaunch)
                {
                    checkLayout(param);
                    attachedKey = param.getKey();
                    ViewGroup parent = (ViewGroup) holder.getView();
                    // Recorded before attachView so that removeView can later find and detach this
                    // holder.
                    shownViews.put(param.getKey(), parent);
                    attachView(param, parent);
                }
            }
        });
    }

    public final void attachView(final AdParam param, ViewGroup parent)
    {
        Logger2.log(Decoder.name(new byte[]{}, 22), TextDecoder.name(new byte[]{}, 103));
        CachedTemplateAd cache = loadedAds.get(param.getKey());
        // The entry is removed before showing, so the same cache is never shown twice; showing
        // again needs a new load.
        loadedAds.remove(param.getKey());
        ((MMTemplateAd) cache.getAd())
                .showAd(new TemplateAdInteractionHandler(this, param));
    }

    public final void removeView(final AdParam param)
    {
        Logger2.log(TextDecoder.name(new byte[]{}, 212), TextDecoder.name(new byte[]{}, 115));
        if (param != null)
        {
            ViewGroup group = shownViews.get(param.getKey());
            ViewBinderHost.removeView(group);
            shownViews.remove(param.getKey());
            if (attachedKey == param.getKey()) attachedKey = -2;
        }
    }

    public void releaseAd(AdParam param)
    {
        try
        {
            // Drops both records without destroying the SDK ad or detaching its view. Exceptions,
            // for example from a null param, are swallowed.
            int key = param.getKey();
            // 1.移除对象
            loadedAds.remove(key);
            // 2.移除View
            shownViews.remove(key);
        }
        catch (Exception e)
        {
            // ignored
        }
    }
}
