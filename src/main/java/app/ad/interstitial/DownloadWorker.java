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
import app.sdk.ad.cache.CacheGroup;
import ad.loader.core.base.AdManager;
import ad.loader.AdParam;
import ads.sdk.util.common.log.Logger2;
import app.config.remote.net.Scheduler;
import app.preview.holder.ViewBinderHost;
import ads.sdk.manager.base.model.AppInfo;
import app.text.codec.core.impl.Decoder;
import app.text.codec.core.impl.TextDecoder;

// Loads Xiaomi template ads and shows them in the placement's container.
public class DownloadWorker
{
    public Activity title;
    public SparseArray<CacheGroup> fillCommonParams = new SparseArray<>();
    public SparseArray<ViewGroup> index = new SparseArray<>();
    // Key of the ad whose view was attached last, until that ad is dismissed
    public int label = -2;

    public void startDownload(final AdParam name)
    {
        Scheduler.post(new Runnable()
        {
            @Override
            public void run()
            {
                loadTemplate(name);
            }
        });
    }

    public final void checkLayout(AdParam name)
    {
        String placement = name.getTag();
        if (TextDecoder.name(new byte[]{}, 177).equals(placement))
        {
            return;
        }

        if (isLandscape(name))
        {
            // Landscape
            return;
        }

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

    public final boolean isLandscape(AdParam name)
    {
        String placementName = name.getPlacement();
        int orientation = AppInfo.get().getActivity().getResources().getConfiguration().orientation;
        return placementName.contains(Decoder.name(new byte[]{}, 239)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void checkPermissions(final AdParam name, CacheGroup cacheGroup)
    {
    }

    // Dismiss ad
    public void dismissAd(final AdParam name)
    {
        removeView(name);
    }

    public final void bindCallback(final AdParam name, final MMTemplateAd ad)
    {
        name.setOnDestroyListener(new AdParam.OnDestroyListener()
        {
            @Override
            public void onDestroy()
            {
                if (name != null)
                {
                    index.remove(name.getKey());
                    if (label == name.getKey()) label = -2;
                }
                if (ad != null)
                {
                    ad.destroy();
                }
            }
        });
    }

    public final void loadTemplate(final AdParam name)
    {
        title = AppInfo.get().getActivity();
        if (title == null)
        {
            Logger2.error(Decoder.name(new byte[]{}, 48), TextDecoder.name(new byte[]{}, 7));
            name.fail(Decoder.name(new byte[]{}, 181), TextDecoder.name(new byte[]{}, 118), "", "");
            return;
        }

        String message = TextDecoder.name(new byte[]{}, 136) + name.getAdId();
        Logger2.log(TextDecoder.name(new byte[]{}, 80), message);
        ViewGroup ftv = (ViewGroup) title
                .getLayoutInflater().inflate(R.layout.mi_template_msg, null, false)
                .findViewById(R.id.lek);

        loadInto(title, name, ftv);
    }

    public final void loadInto(Activity title, final AdParam name, final ViewGroup index)
    {
        Logger2.log(Decoder.name(new byte[]{}, 118), Decoder.name(new byte[]{}, 106));
        MMAdTemplate templateAd = new MMAdTemplate(title, name.getAdId());
        templateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        index.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(index);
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
                name.loadFailed(Decoder.name(new byte[]{}, 99), "", errorCode, detail);
                removeView(name);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list)
            {
                name.markLoaded();
                if (list == null || list.size() <= 0 || list.get(0) == null)
                {
                    Logger2.error(Decoder.name(new byte[]{}, 161), Decoder.name(new byte[]{}, 62));
                    name.loadFailed(TextDecoder.name(new byte[]{}, 203), TextDecoder.name(new byte[]{}, 14), "", "");
                    return;
                }

                MMTemplateAd ad = list.get(0);
                // cache
                CacheGroup CacheGroup = new CacheGroup(AppInfo.get().getApplication(), name);
                Bitmap bitmap = BitmapFactory.decodeResource(AppInfo.get().getApplication().getResources(), R.drawable.mi_adlogo)
                        .copy(Bitmap.Config.RGB_565, true);
                CacheGroup.setBitmap(bitmap);
                CacheGroup.setAd(ad);
                CacheGroup.setLabel(Decoder.name(new byte[]{}, 185));
                CacheGroup.attach(index);
                fillCommonParams.put(name.getKey(), CacheGroup);
                bindCallback(name, ad);
                loadWithCallback(name, CacheGroup);
                name.onAdReady(CacheGroup);
                String ins2 = TextDecoder.name(new byte[]{}, 110) + name.getKey();
                Logger2.log(TextDecoder.name(new byte[]{}, 19), ins2);
            }
        });
    }

    public final void loadWithCallback(final AdParam name, final CacheGroup cacheGroup)
    {
        cacheGroup.setOnClick(new AdView.OnClick()
        {
            @Override
            public void onClick(AdViewHolder holder, List<View> clickableViews, FrameLayout.LayoutParams lp)
            {
                Logger2.log(TextDecoder.name(new byte[]{}, 49), TextDecoder.name(new byte[]{}, 67));
                boolean validLaunch = label != name.getKey();
                if (validLaunch)
                {
                    checkLayout(name);
                    label = name.getKey();
                    ViewGroup parent = (ViewGroup) holder.getView();
                    index.put(name.getKey(), parent);
                    attachView(name, parent);
                }
            }
        });
    }

    public final void attachView(final AdParam name, ViewGroup parent)
    {
        Logger2.log(Decoder.name(new byte[]{}, 22), TextDecoder.name(new byte[]{}, 103));
        CacheGroup cacheGroup = fillCommonParams.get(name.getKey());
        fillCommonParams.remove(name.getKey());
        ((MMTemplateAd) cacheGroup.getAd())
                .showAd(new TemplateAdInteractionHandler(this, name));
    }

    public final void removeView(final AdParam name)
    {
        Logger2.log(TextDecoder.name(new byte[]{}, 212), TextDecoder.name(new byte[]{}, 115));
        if (name != null)
        {
            ViewGroup group = index.get(name.getKey());
            ViewBinderHost.removeView(group);
            index.remove(name.getKey());
            if (label == name.getKey()) label = -2;
        }
    }

    public void releaseAd(AdParam name)
    {
        try
        {
            int key = name.getKey();
            // 1.移除对象
            fillCommonParams.remove(key);
            // 2.移除View
            index.remove(key);
        }
        catch (Exception e)
        {
            // ignored
        }
    }
}
