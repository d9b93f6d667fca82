package app.ad.core.view.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.hbxz.mi.R;
import com.beldania.AspectRatioFrameLayout;

import app.ad.common.core.base.image.LoadCallback;
import app.ad.common.core.log.Logger;
import app.ad.common.core.ui.DisplayUtils;
import ad.loader.ActivityBridge;
import ad.loader.AdParam;
import app.ad.core.view.TemplateConfig;
import ads.nativeview.AdTemplateView;
import ads.sdk.core.nativead.ViewBinder;
import app.common.util.core.strings.AltStringDecoder;
import app.common.util.core.strings.StringDecoder;

/**
 * Native ad view that either inflates a card layout or builds a compact overlay, depending on the ad style.
 */
public class NativeCardView extends AdTemplateView {

    public TextView titleView;
    public TextView descriptionView;
    public TextView buttonView;
    public ImageView closeButton;
    public LinearLayout logoContainer;
    public AspectRatioFrameLayout mediaView;
    public ViewGroup container;

    public int styleType;
    public int layoutHeight;

    public Bitmap cachedBitmap;

    public NativeCardView(Context ctx, TemplateConfig config) {
        super(ctx, config);
        StringDecoder.decode(new byte[0], 18);
    }

    public static Bitmap getCachedBitmap(NativeCardView view) {
        return view.cachedBitmap;
    }

    public static Bitmap setCachedBitmap(NativeCardView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdParam getParam(NativeCardView view) {
        return view.adParam;
    }

    @Override
    public String title() {
        return StringDecoder.decode(new byte[0], 151);
    }

    public final void bindCardViews() {
        container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.g0n, null);
        this.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = findViewById(R.id.k_8);
        descriptionView = findViewById(R.id.vsm);
        closeButton = findViewById(R.id.uaz);
        logoContainer = findViewById(R.id.mdl);
        mediaView = findViewById(R.id.h9e);

        View buttonRoot = findViewById(R.id.m1q);

        ViewBinder binder = new ViewBinder(container);
        binder.closeButton(R.id.h9e);
        binder.logoContainer(R.id.mdl);
        templateBinder = binder;

        String buttonText = AltStringDecoder.decode(new byte[0], 183);
        if (!TextUtils.isEmpty(adData.getActionText())) {
            buttonText = adData.getActionText();
        }

        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adData.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getDescription())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(adData.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(AltStringDecoder.decode(new byte[0], 184));
        }

        ViewGroup.LayoutParams lp = buttonRoot.getLayoutParams();
        if (styleType == 4) {
            buttonView = findViewById(R.id.ij7);
            templateBinder.setTextId(R.id.ij7);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            buttonView = findViewById(R.id.z63);
            templateBinder.setTextId(R.id.z63);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setText(buttonText);
        buttonRoot.setLayoutParams(lp);

        String clickUrl = adParam.getClickUrl();
        if (!TextUtils.isEmpty(clickUrl) && StringDecoder.decode(new byte[0], 70).equals(clickUrl)) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    @Override
    public void show(ActivityBridge bridge) {
        // Already attached somewhere: report and skip showing again.
        if (getParent() != null) {
            Logger.e(AltStringDecoder.decode(new byte[0], 100), StringDecoder.decode(new byte[0], 105) + this);
            adParam.report(AltStringDecoder.decode(new byte[0], 222), StringDecoder.decode(new byte[0], 106), "", "");
            return;
        }
        if (applyLines()) {
            showTemplate(bridge);
        } else {
            needsBinding = true;
            ViewBinder binder = templateBinder;
            if (binder != null) {
                applyBinding(binder.build());
            }
            showAd(bridge, title());
        }
    }

    @Override
    public void onAttach() {
        int style = adParam.getStyle();
        styleType = style;

        if (style != 9 && style != 10 && style != 11) {
            bindCardViews();
        } else {
            buildLayoutInternal();
        }

        registry.add(this);
        bindListeners();
    }

    @Override
    public boolean applyLines() {
        int i = styleType;
        int textLayoutHeight = 100;
        boolean hasDescription = false;

        if (i == 1) {
            descriptionView.setLines(2);
            textLayoutHeight = 80;
            hasDescription = true;
        } else if (i == 2) {
            descriptionView.setLines(2);
            hasDescription = true;
        } else if (i == 3) {
            descriptionView.setLines(3);
            textLayoutHeight = 120;
            hasDescription = true;
        } else if (i == 4) {
            descriptionView.setLines(3);
            textLayoutHeight = 150;
            hasDescription = true;
        } else if (i == 9) {
            textLayoutHeight = 50;
        } else if (i == 10) {
            textLayoutHeight = 80;
        } else if (i != 11) {
            titleView.setLines(1);
            descriptionView.setLines(1);
            textLayoutHeight = 50;
            hasDescription = true;
        }
        layoutHeight = DisplayUtils.dp2px(getContext(), textLayoutHeight);
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        return hasDescription;
    }

    public final void buildLayoutInternal() {
        container = new FrameLayout(getContext());
        this.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ViewBinder binder = new ViewBinder(container);
        binder.closeButton(R.id.h9e);
        templateBinder = binder;

        int size = DisplayUtils.dp2px(getContext(), 18.0F);
        if (adData.getView() != null) {
            View adView = adData.getView();
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout wrapper = new FrameLayout(getContext());
            wrapper.setId(R.id.h9e);
            int padding = DisplayUtils.dp2px(getContext(), 2.0F);
            FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(padding, padding);
            wrapperLp.gravity = Gravity.TOP | Gravity.LEFT;
            wrapperLp.leftMargin = size / 2;
            wrapperLp.topMargin = size / 2;
            wrapper.addView(adView);
            container.addView(wrapper, wrapperLp);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size);
        closeLp.gravity = Gravity.TOP | Gravity.LEFT;
        container.addView(closeButton, closeLp);
    }

    @Override
    public void showAd(ActivityBridge ctx, String title) {
        super.showAd(ctx, title);
        if (buttonView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[0], 199), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, AltStringDecoder.decode(new byte[0], 53), 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleX).with(scaleY);
        breathAnimator = animatorSet;
        animatorSet.start();
    }

    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeCardView.this.release();
                }
            });
        }
        // Swallows clicks on the ad body so they don't reach views below.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (buttonView != null) {
            setDownloadListener(buttonView);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.xw4);
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaView.setRatio(ratio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMedia(mediaView, cachedBitmap);
        mediaView.addView(imageView, lp);
        int count = mediaView.getChildCount();
        Logger.d(StringDecoder.decode(new byte[0], 76), AltStringDecoder.decode(new byte[0], 197) + count);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DisplayUtils.dp2px(getContext(), 4.0F);
        lp.gravity = Gravity.CENTER;
        fillMedia(mediaView, adData.getImage());
        mediaView.addView(view, lp);

        Logger.d(StringDecoder.decode(new byte[0], 228), StringDecoder.decode(new byte[0], 67));
        setGGLogo(logoContainer);
    }

    public final void fillMedia(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            Logger.d(StringDecoder.decode(new byte[0], 56), StringDecoder.decode(new byte[0], 201));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView mediaImageView = createImage(getContext(), bitmap);
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(mediaImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView gradientView = new ImageView(getContext());
            gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientView.setImageResource(R.drawable.htb);
            container.addView(gradientView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Logger.d(StringDecoder.decode(new byte[0], 20), StringDecoder.decode(new byte[0], 219));
                ImageView mediaImageView = createImage(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(mediaImageView, params);
                ImageView gradientView = new ImageView(getContext());
                gradientView.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientView.setImageResource(R.drawable.htb);
                container.addView(gradientView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new LoadCallback() {
                    @Override
                    public void onFailed(String url, String msg) {
                        if (getParam(NativeCardView.this) == null) {
                            Logger.e(StringDecoder.decode(new byte[0], 116), StringDecoder.decode(new byte[0], 137));
                            return;
                        }
                        Logger.w(AltStringDecoder.decode(new byte[0], 73), StringDecoder.decode(new byte[0], 227) + msg);
                        container.setBackgroundColor(Color.parseColor(AltStringDecoder.decode(new byte[0], 180)));
                    }

                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (getParam(NativeCardView.this) == null) {
                            Logger.e(StringDecoder.decode(new byte[0], 0), StringDecoder.decode(new byte[0], 66));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.w(StringDecoder.decode(new byte[0], 1), AltStringDecoder.decode(new byte[0], 142));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 137)));
                            return;
                        }
                        Logger.w(AltStringDecoder.decode(new byte[0], 96), AltStringDecoder.decode(new byte[0], 173));
                        setCachedBitmap(NativeCardView.this, bitmap);
                        mediaImageView.setImageBitmap(getCachedBitmap(NativeCardView.this));
                    }
                });
            } else {
                Logger.d(AltStringDecoder.decode(new byte[0], 105), StringDecoder.decode(new byte[0], 77));
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 171)));
            }
        }
        Logger.w(AltStringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 239));
    }

    @Override
    public void release() {
        super.release();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
