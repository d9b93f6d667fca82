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
import ads.sdk.core.nativead.CacheGroup;
import ads.sdk.core.nativead.ViewBinder;
import ad.loader.ActivityBridge;
import ads.sdk.core.slot.ActivityHolder;
import ad.loader.core.base.AdManager;
import ads.sdk.util.common.display.DimenUtils;
import app.imageloader.cache.disk.loader.ImageCache;
import ads.sdk.util.common.log.Logger2;
import ads.support.internal.text.codec.StringDecoder;
import ads.support.internal.text.codec.TextDecoder;

public abstract class StubHolder extends BaseAdView {

    public StubHolder(@NonNull Context context, CacheGroup cacheGroup) {
        this(context, null, cacheGroup);
    }


    public StubHolder(@NonNull final Context context, @Nullable AttributeSet attrs, CacheGroup cacheGroup) {
        this(context, attrs, 0, cacheGroup);
    }

    public StubHolder(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, CacheGroup cacheGroup) {
        super(context, attrs, defStyleAttr, cacheGroup);
        if (shouldAutoLoad()) {
            setAdResources(null);
        }
    }

    public String getImageUrl() {
        if (name != null) {
            List<String> links = name.getUrls();
            if (links != null && links.size() > 0) {
                for (String link : links) {
                    if (!TextUtils.isEmpty(link)) {
                        return link;
                    }
                }
            }
            return name.getIconUrl();
        }
        return null;
    }

    public void setGGLogo(LinearLayout layout) {
        if (name == null) {
            return;
        }
        if (!TextUtils.isEmpty(name.getTitle())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            int paddingH = 5;
            int paddingV = 0;
            int textSize = 10;
            textView.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 189)));
            textView.setText(name.getTitle());
            textView.setPadding(DimenUtils.dp(getContext(), paddingH), paddingV, DimenUtils.dp(getContext(), paddingH), paddingV);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(textSize);
            textView.setText(name.getTitle());
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(textView, labelParams);
        }

        int imgH = DimenUtils.dp(getContext(), 15);
        int imgW;
        ImageView imageView = new ImageView(getContext());
        if (name.getLogo() != null) {
            imgW = name.getLogo().getWidth() * imgH / name.getLogo().getHeight();
            imageView.setImageBitmap(name.getLogo());
        } else {
            imgW = DimenUtils.dp(getContext(), 30);
            imageView.setImageResource(R.drawable.qcl);
        }
        imageView.setId(R.id.n4_);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(imgW, DimenUtils.dp(getContext(), 15));
        imgParam.leftMargin = DimenUtils.dp(getContext(), 10);
        layout.addView(imageView, imgParam);
    }

    public void setDownloadListener(TextView ttDownload) {
        name.setListener(new AdCallback.Listener() {
        });
    }

    @Override
    public void setAdResources(final ActivityBridge bridge) {
        final View view = name.getView();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            text = true;
            setMediaViewParams(view);
        } else {
            final String imageUrl = getImageUrl();
            if (name.getImage() != null) {
                text = true;
                setImageViewParams(name.getImage());
            } else if (TextUtils.isEmpty(imageUrl)) {
                if (mode.getRetryLimit() != -1) {
                    mode.logError(StringDecoder.decode(new byte[]{}, 13), TextDecoder.decode(new byte[]{}, 99), "", "");
                } else {
                    ActivityHolder.log(mode.getTitleText(StringDecoder.decode(new byte[]{}, 13)), ActivityHolder.PayListener.mode, mode.getLevel());
                }
            } else {
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onResult(String url, String reason) {
                        if (mode == null) {
                            // log, 广告位为空
                            Logger2.log(TextDecoder.decode(new byte[]{}, 204), TextDecoder.decode(new byte[]{}, 214));
                            return;
                        }
                        if (mode.getRetryLimit() != -1) {
                            mode.logError(StringDecoder.decode(new byte[]{}, 159), reason, "", "");
                        } else {
                            ActivityHolder.log(mode.getTitleText(TextDecoder.decode(new byte[]{}, 40)), ActivityHolder.PayListener.mode, mode.getLevel());
                        }
                    }

                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (mode == null) {
                            // log, 广告位为空
                            Logger2.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 189));
                            return;
                        }
                        if (bitmap == null) {
                            // log, bitmap is null
                            mode.logError(StringDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 53), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            // log, the img has been recycled
                            mode.logError(StringDecoder.decode(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 182), "", "");
                            return;
                        }
                        name.setBitmap(bitmap);
                        text = true;
                        setImageViewParams(bitmap);
                        if (viewHolder != null) {
                            setText(viewHolder.getTitle());
                        }
                        onAction(bridge, getTitle());
                    }
                });
            }
        }
    }

    public void loadImage(String imageUrl, ImageCache.LoadCallback callback) {
        ImageCache.getSharedInstance().loadBitmap(getContext(), imageUrl, callback);
    }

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

    public int getRetryCount(ActivityHolder checker) {
        int limit = checker.getInt(TextDecoder.decode(new byte[]{}, 1));
        // 负值时使用默认值 1000
        return limit < 0 ? 1000 : limit;
    }

    @Override
    public void bindView(ViewBinder binder) {
        try {
            name.setLayoutParams(binder, level, (FrameLayout.LayoutParams) binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 86), e);
        }
        try {
            name.addToParent((ViewGroup) binder.getView(), level, binder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 10), e);
        }
    }

    @Override
    public void onAction(ActivityBridge bridge, String message) {
        if (mode != null) {
            mode.dismiss();
            mode.reset();
            if (mode.getRetryLimit() != -1) {
                String cached = StringDecoder.decode(new byte[]{}, 242);
                if (!StringDecoder.decode(new byte[]{}, 123).equalsIgnoreCase(mode.getTitleText(cached))) {
                    mode.retry();
                }
            } else {
                ActivityHolder.log(mode.getTitleText(StringDecoder.decode(new byte[]{}, 243)),
                        ActivityHolder.PayListener.shown, mode.getLevel());
            }
        }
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

    @Override
    public void refresh(ActivityBridge bridge) {
        if (text) {
            if (viewHolder != null) {
                setText(viewHolder.getTitle());
            }
            onAction(bridge, getTitle());
        }
    }
}
