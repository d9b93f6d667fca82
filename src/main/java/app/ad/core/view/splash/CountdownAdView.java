/*
 * Builds a full-screen splash card for one native ad. The card holds a layout chosen by the
 * AdConfig flag, the ad's texts, the host app's name, version and icon, a media area with an ad
 * logo, and a four-second countdown. initView builds and binds the views, and bindView starts the
 * countdown. The timer's end, a tap on the countdown text, or any hide call cancels the countdown
 * and hides the card. The base class fills the media area by calling setImageViewParams with a
 * bitmap or setMediaViewParams with a media view.
 */
package app.ad.core.view.splash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.hbxz.mi.R;
import com.ripple.RippleButton;
import com.beldania.AspectRatioFrameLayout;

import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;
import ads.sdk.core.nativead.TemplateParams;
import app.preview.holder.ViewBinderHost.ViewBinder;
import ads.nativeview.AdTemplateView;
import app.ad.loader.base.image.callback.ImageCallback;
import ads.sdk.util.common.log.Logger2;
import app.ad.loader.config.global.AdConfig;
import app.lib.common.security.codec.Codec;
import app.lib.common.security.codec.CodecHelper;

public class CountdownAdView extends AdTemplateView {
    /**
     * Keeps a set aspect ratio, and receives the image or media view and then the logo layout.
     */
    public AspectRatioFrameLayout mediaContainer;
    /**
     * Created in code rather than inflated; it joins the media area only when the image or media
     * view is set.
     */
    public LinearLayout logoLayout;
    public TextView countdownText;
    public CountDownTimer countDownTimer;
    public ViewGroup rootView;

    public CountdownAdView(Context context, TemplateParams param) {
        super(context, param);
    }

    @Override
    public void initView() {
        // Flag 0 picks the first layout and resize mode 0; any other value picks the second layout
        // and resize mode 1.
        int orientation = AdConfig.getInstance().getFlag();
        if (orientation == 0)
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.v5k, null);
        else
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.g98, null);
        TextView titleText = rootView.findViewById(R.id.title_text);
        countdownText = rootView.findViewById(R.id.qge);
        mediaContainer = rootView.findViewById(R.id.h9e);
        TextView subtitleText = rootView.findViewById(R.id.i2j);
        RippleButton downloadLayout = rootView.findViewById(R.id.t5y);
        // The inner button view takes the id bound as the button below, so the binder reaches the
        // button itself.
        downloadLayout.getButtonView().setId(R.id.z63);

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This is the id bound as the logo, so the binder can find this layout once it sits in the
        // media area.
        logoLayout.setId(R.id.mdl);

        ViewBinder binder = new ViewBinder(rootView);
        binder.bindButton(R.id.z63);
        binder.bindTitle(R.id.title_text);
        binder.bindSubtitle(R.id.i2j);
        binder.bindMedia(R.id.h9e);
        binder.bindLogo(R.id.mdl);
        viewBinder = binder;

        if (orientation == 0)
            mediaContainer.setResizeMode(0);
        else
            mediaContainer.setResizeMode(1);

        // Runs for 4000 ms and ticks every 100 ms, but does nothing until bindView starts it.
        countDownTimer = new CountDownTimer(4 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the whole seconds left plus one: 3950 ms gives 3, shown as 4,
                // and 950 ms gives 0, shown as 1. A tick at a full 4000 ms gives 4, and the label
                // stays hidden.
                long sec = millisUntilFinished / 1000;
                if (countdownText != null && sec < 4) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(CodecHelper.decode(new byte[]{}, 45) + (sec + 1) + Codec.decode(new byte[]{}, 111));
                }
            }

            @Override
            public void onFinish() {
                // The countdown's end closes the card the same way a tap on the countdown text
                // does.
                hide();
            }
        };

        // The background is added to adViews before the adData check, so it is registered even
        // when no ad is bound.
        View bgView = rootView.findViewById(R.id.yik);
        bgView.setBackgroundColor(0xffffffff);
        bgView.setPadding(0, 0, 0, 0);
        // This cast requires the background's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        bgView.setLayoutParams(params);
        adViews.add(bgView);
        // Without ad data, initView stops here: no texts, listeners or app info are set, and
        // rootView is never added to this view.
        if (adData == null)
            return;

        if (downloadLayout != null) {
            downloadLayout.setButtonColor(Color.parseColor(Codec.decode(new byte[]{}, 134)));
            downloadLayout.setRipplesColor(Color.parseColor(CodecHelper.decode(new byte[]{}, 77)));
        }

        // An empty title becomes an empty string, while an empty description or button text gets a
        // decoded default.
        String title = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : "";
        String description = !TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : Codec.decode(new byte[]{}, 64);
        String buttonText = !TextUtils.isEmpty(adData.getActionText()) ? adData.getActionText() : CodecHelper.decode(new byte[]{}, 233);
        // The description goes into the view bound as the title, and the title goes into the
        // subtitle, falling back to the description.
        if (titleText != null && !TextUtils.isEmpty(description)) {
            titleText.setText(description);
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
            if (TextUtils.isEmpty(title)) {
                title = description;
            }
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(title);
        }

        adViews.add(mediaContainer);
        adViews.add(downloadLayout);
        downloadLayout.getButtonView().setText(buttonText);

        // Fills in the host app's info and then the click handlers; both look up views in the
        // rootView built above.
        fillAppInfo();
        setListener(downloadLayout);
        Logger2.log(Codec.decode(new byte[]{}, 181), Codec.decode(new byte[]{}, 35));
        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Only at this point does the card enter this view, filling it in both directions.
        addView(rootView, adContainerParams);
    }

    /**
     * Shows this app's own label, version name and icon from its package info, not the
     * advertiser's; a failed lookup is printed and leaves those views unset.
     */
    public final void fillAppInfo() {
        TextView appName = rootView.findViewById(R.id.fft);
        TextView version = rootView.findViewById(R.id.v4q);
        ImageView icon = rootView.findViewById(R.id.th);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int appNameId = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(appNameId));
            version.setText(packageInfo.versionName);
            icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setListener(RippleButton downloadLayout) {
        // Setting any listener makes the whole card clickable, so taps that miss the button are
        // consumed here and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A tap on the countdown text closes the card early, and hide cancels the timer.
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        setDownloadListener(downloadLayout.getButtonView());
    }

    @Override
    public void bindView(AdItem item, String tag) {
        super.bindView(item, tag);
        // The countdown starts only after an ad is bound, so an unbound card never closes by
        // itself.
        if (countDownTimer != null)
            countDownTimer.start();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A missing bitmap is reported as an error. It goes through the slot when the slot has an
        // id other than -1, and otherwise through AdSlot.reportWithoutRequester with the slot's
        // extra and style. inited is then set to false and nothing is added.
        if (bitmap == null) {
            Logger2.log(Codec.decode(new byte[]{}, 241), Codec.decode(new byte[]{}, 73));
            if (adSlot.getId() != -1) {
                adSlot.onError(Codec.decode(new byte[]{}, 77), "");
            } else {
                AdSlot.reportWithoutRequester(adSlot.getExtra(CodecHelper.decode(new byte[]{}, 131)), AdSlot.Binding.bindKey, adSlot.getStyle());
            }
            inited = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.xw4);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // When either side is under 150 px, the image keeps its own size so FIT_CENTER does not
        // stretch it: a 120 by 300 bitmap gets 120 by 300 params.
        if (width < 150f || height < 150f) {
            params.width = width;
            params.height = height;
        }
        // Only landscape images set the ratio, so 1280 by 720 gives about 1.78; portrait and
        // square images keep the container's current ratio.
        if (width > height) {
            mediaContainer.setRatio(width * 1.0f / height);
        }

        mediaContainer.addView(imageView, params);
        // 增加logoLayout
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLogoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, adLogoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A media view always gets a 4:3 ratio, about 1.33, whatever its content.
        mediaContainer.setRatio(4.0f / 3);
        Logger2.log(Codec.decode(new byte[]{}, 183), CodecHelper.decode(new byte[]{}, 118) + 4.0f / 3);

        // With no bitmap passed, addImages loads the ad's image URL into a view that sits under
        // the media view.
        addImages(mediaContainer, null);
        // Added after the image and its mask so the media view is drawn over them, and the logo is
        // added last, over everything.
        mediaContainer.addView(mediaView, params);
        // 增加logoLayout
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLogoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, adLogoParams);
        setGGLogo(logoLayout);
    }

    /**
     * Adds an image and a mask drawable over it, both filling the container. A given bitmap is
     * shown at once. Otherwise an empty image waits for the ad's image URL to load, and with no
     * URL nothing is added.
     */
    public final void addImages(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView view = createImage(getContext(), bitmap);
            container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.htb);
            container.addView(maskView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView view = createImage(getContext(), null);
                container.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.htb);
                container.addView(maskView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCallback() {
                    @Override
                    public void onError(String url, String error) {
                        Logger2.log(CodecHelper.decode(new byte[]{}, 156), CodecHelper.decode(new byte[]{}, 36) + error);
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // A load that finishes with no slot, or with no bitmap, is only logged,
                        // and the image stays empty.
                        if (adSlot == null) {
                            Logger2.error(Codec.decode(new byte[]{}, 254), Codec.decode(new byte[]{}, 149));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.log(CodecHelper.decode(new byte[]{}, 114), Codec.decode(new byte[]{}, 223));
                            return;
                        }
                        Logger2.log(Codec.decode(new byte[]{}, 133), Codec.decode(new byte[]{}, 224));
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }
        Logger2.log(CodecHelper.decode(new byte[]{}, 223), Codec.decode(new byte[]{}, 193));
    }

    @Override
    public void hide() {
        // Cancelling first stops a later onFinish from calling hide a second time after an early
        // close.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.hide();
    }

    @Override
    public String title() {
        return Codec.decode(new byte[]{}, 248);
    }

    /**
     * Makes this view fill its parent, centred, and reports true.
     */
    @Override
    public boolean fitParent() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }
}
