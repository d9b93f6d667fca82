/*
 * Shows one native ad inside a template view and reports how its media loaded. setAdResources
 * picks a source in a fixed order: the ad's own media view, then a bitmap the ad already holds,
 * then an image URL loaded through the shared ImageCache. Each success sets mediaReady. Only the
 * URL path goes on to call onAction. onAction finishes the slot, records the show, and passes this
 * view to the given ActivityBridge, or to AdManager when the bridge is null. refresh repeats that
 * last step once mediaReady is set, and mediaReady is what makes the other two paths reach
 * onAction.
 */
package ads.sdk.core.nativead.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.hbxz.mi.R;

import java.util.List;

import ads.sdk.core.nativead.AdCallback;
import ads.sdk.core.nativead.TemplateParams;
import ads.sdk.core.nativead.ViewBinder;
import ad.loader.ActivityBridge;
import ads.sdk.core.slot.SlotSettings;
import ad.loader.core.base.AdManager;
import ads.sdk.util.common.display.DimenUtils;
import app.imageloader.cache.disk.loader.ImageCache;
import ads.sdk.util.common.log.Logger2;
import ads.support.internal.text.codec.StringDecoder;
import ads.support.internal.text.codec.TextDecoder;

public abstract class NativeAdView extends BaseAdView {

    public NativeAdView(@NonNull Context context, TemplateParams params) {
        this(context, null, params);
    }


    public NativeAdView(@NonNull final Context context, @Nullable AttributeSet attrs, TemplateParams params) {
        this(context, attrs, 0, params);
    }

    public NativeAdView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, TemplateParams params) {
        super(context, attrs, defStyleAttr, params);
        // The bridge is null here, so if this load reaches onAction, the view is handed to
        // AdManager rather than to a bridge.
        if (shouldAutoLoad()) {
            setAdResources(null);
        }
    }

    /**
     * Returns the first non-empty entry of getUrls, falling back to the icon URL. For example,
     * urls ["", "b"] give "b", while urls [""] or null give getIconUrl(). The result is null only
     * when there is no nativeAd.
     */
    public String getImageUrl() {
        if (nativeAd != null) {
            List<String> links = nativeAd.getUrls();
            if (links != null && links.size() > 0) {
                for (String link : links) {
                    if (!TextUtils.isEmpty(link)) {
                        return link;
                    }
                }
            }
            return nativeAd.getIconUrl();
        }
        return null;
    }

    /**
     * Appends to the given layout a title label (only when the title is non-empty) and then a logo
     * image 15 dp high. The label is added first, so it sits to the logo's left.
     */
    public void setGGLogo(LinearLayout layout) {
        if (nativeAd == null) {
            return;
        }
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            int paddingH = 5;
            int paddingV = 0;
            int textSize = 10;
            textView.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 189)));
            textView.setText(nativeAd.getTitle());
            // Only the horizontal padding is converted to pixels, because a vertical padding of 0
            // is 0 in any unit.
            textView.setPadding(DimenUtils.dp(getContext(), paddingH), paddingV, DimenUtils.dp(getContext(), paddingH), paddingV);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(textSize);
            textView.setText(nativeAd.getTitle());
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(textView, labelParams);
        }

        int imgH = DimenUtils.dp(getContext(), 15);
        int imgW;
        ImageView imageView = new ImageView(getContext());
        if (nativeAd.getLogo() != null) {
            // Keeps the logo's aspect ratio at a height of 15 dp. The multiplication comes before
            // the integer division to keep precision. For example, a 60x20 px logo at density 2
            // gives imgH = 30 and imgW = 60 * 30 / 20 = 90.
            imgW = nativeAd.getLogo().getWidth() * imgH / nativeAd.getLogo().getHeight();
            imageView.setImageBitmap(nativeAd.getLogo());
        } else {
            // Without an ad logo, a bundled drawable is shown in a fixed 30 dp wide box.
            imgW = DimenUtils.dp(getContext(), 30);
            imageView.setImageResource(R.drawable.qcl);
        }
        imageView.setId(R.id.n4_);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(imgW, DimenUtils.dp(getContext(), 15));
        // The 10 dp left margin separates the logo from the title label added before it.
        imgParam.leftMargin = DimenUtils.dp(getContext(), 10);
        layout.addView(imageView, imgParam);
    }

    public void setDownloadListener(TextView ttDownload) {
        nativeAd.setListener(new AdCallback.Listener() {
        });
    }

    /**
     * Tries the media view, then the ad's held image, then the URL. Only the URL branch reports
     * failures and calls onAction itself.
     */
    @Override
    public void setAdResources(final ActivityBridge bridge) {
        final View view = nativeAd.getView();
        if (view != null) {
            // A View can have only one parent, so it is detached from any earlier container before
            // setMediaViewParams places it again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mediaReady = true;
            setMediaViewParams(view);
        } else {
            final String imageUrl = getImageUrl();
            if (nativeAd.getImage() != null) {
                mediaReady = true;
                setImageViewParams(nativeAd.getImage());
            } else if (TextUtils.isEmpty(imageUrl)) {
                // With no image and no URL there is nothing to show. A slot whose id is not -1
                // reports through slot.report. A slot with id -1 is logged through
                // SlotSettings.log as a mode event, which becomes an ERROR report.
                if (slot.getId() != -1) {
                    slot.report(StringDecoder.decode(new byte[]{}, 13), TextDecoder.decode(new byte[]{}, 99), "", "");
                } else {
                    SlotSettings.log(slot.getExtra(StringDecoder.decode(new byte[]{}, 13)), SlotSettings.SlotEvent.mode, slot.getStyle());
                }
            } else {
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onResult(String url, String reason) {
                        // slot is read again when the callback runs, so it is checked here rather
                        // than only before loading.
                        if (slot == null) {
                            // log, 广告位为空
                            Logger2.log(TextDecoder.decode(new byte[]{}, 204), TextDecoder.decode(new byte[]{}, 214));
                            return;
                        }
                        if (slot.getId() != -1) {
                            slot.report(StringDecoder.decode(new byte[]{}, 159), reason, "", "");
                        } else {
                            SlotSettings.log(slot.getExtra(TextDecoder.decode(new byte[]{}, 40)), SlotSettings.SlotEvent.mode, slot.getStyle());
                        }
                    }

                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (slot == null) {
                            // log, 广告位为空
                            Logger2.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 189));
                            return;
                        }
                        // A null or recycled bitmap cannot be drawn. Returning here leaves
                        // mediaReady false, so a later refresh will not notify either.
                        if (bitmap == null) {
                            // log, bitmap is null
                            slot.report(StringDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 53), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            // log, the img has been recycled
                            slot.report(StringDecoder.decode(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 182), "", "");
                            return;
                        }
                        // The bitmap is stored on the ad and mediaReady is set before the view is
                        // built and the title applied.
                        nativeAd.setBitmap(bitmap);
                        mediaReady = true;
                        setImageViewParams(bitmap);
                        if (params != null) {
                            setText(params.getTitle());
                        }
                        // Passes on the bridge given to setAdResources, so a load started from the
                        // constructor reaches AdManager.
                        onAction(bridge, getTitle());
                    }
                });
            }
        }
    }

    /**
     * The shared ImageCache does the loading and reports back through onResult or onBitmapLoaded
     * on the given callback.
     */
    public void loadImage(String imageUrl, ImageCache.LoadCallback callback) {
        ImageCache.getSharedInstance().loadBitmap(getContext(), imageUrl, callback);
    }

    /**
     * CENTER_CROP fills the view and crops the overflow. The tag lets the image view be found
     * later. A missing bitmap gets a solid background colour instead.
     */
    public ImageView createImageView(Context ctx, Bitmap image) {
        ImageView imageView = new ImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(TextDecoder.decode(new byte[]{}, 129));
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 244)));
        }
        return imageView;
    }

    /**
     * SlotSettings.getInt gives -1 when nothing is stored, so a missing setting also yields 1000.
     * For example, stored 3 gives 3, stored 0 stays 0, and absent gives 1000.
     */
    public int getRetryCount(SlotSettings settings) {
        int limit = settings.getInt(TextDecoder.decode(new byte[]{}, 1));
        // 负值时使用默认值 1000
        return limit < 0 ? 1000 : limit;
    }

    /**
     * The two steps sit in separate try blocks, so a failed layout-params step does not stop
     * addToParent. For example, a ClassCastException is thrown when the view's params are not
     * FrameLayout.LayoutParams.
     */
    @Override
    public void bindView(ViewBinder binder) {
        try {
            nativeAd.setLayoutParams(binder, level, (FrameLayout.LayoutParams) binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 86), e);
        }
        try {
            nativeAd.addToParent((ViewGroup) binder.getView(), level, binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 10), e);
        }
    }

    /**
     * Runs at most once per successful load or refresh. It clears and finishes the slot, records
     * the show, then forwards the view and its message.
     */
    @Override
    public void onAction(ActivityBridge bridge, String message) {
        if (slot != null) {
            slot.clear();
            slot.onLoadFinished();
            // Slots with id -1 are logged through SlotSettings instead of through their own
            // onShown.
            if (slot.getId() != -1) {
                String cached = StringDecoder.decode(new byte[]{}, 242);
                // onShown is skipped when the slot's extra equals a fixed value, compared ignoring
                // case.
                if (!StringDecoder.decode(new byte[]{}, 123).equalsIgnoreCase(slot.getExtra(cached))) {
                    slot.onShown();
                }
            } else {
                SlotSettings.log(slot.getExtra(StringDecoder.decode(new byte[]{}, 243)),
                        SlotSettings.SlotEvent.shown, slot.getStyle());
            }
        }
        // Errors thrown by the receiver are logged and not passed to the caller.
        try {
            if (bridge != null) {
                bridge.onViewAction(this, message);
            } else {
                AdManager.getInstance().notifyAction(this, message);
            }
        } catch (Exception e) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 214), e);
        }
    }

    /**
     * Has no effect until one of setAdResources's paths has set mediaReady. After that, each call
     * applies the title again and notifies again.
     */
    @Override
    public void refresh(ActivityBridge bridge) {
        if (mediaReady) {
            if (params != null) {
                setText(params.getTitle());
            }
            onAction(bridge, getTitle());
        }
    }
}
