/*
 * setupLayout builds the content tree according to the ad key and binds the clicks. applyLayout
 * reads the ad's size and margin properties, adjusts them by layout mode, style label and screen,
 * and sets this view's own layout params. setupLayout must run before applyLayout and the media
 * setters, because they use the views it creates and the layoutMode it records. layoutMode and the
 * view fields are the state shared between these steps.
 */
package app.sdk.core.ad.splash;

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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ss.hbxz.mi.R;
import com.beldania.AspectRatioFrameLayout;

import app.res.text.data.table.Literals;
import app.res.text.data.table.Strings;
import app.sdk.core.ad.AdTemplateParams;
import app.preview.holder.ViewBinderHost;
import ads.nativeview.AdTemplateView;
import ad.loader.core.base.AdManager;
import app.sdk.core.media.ViewHelper;
import app.sdk.util.common.support.ScreenMetrics;
import app.sdk.util.common.support.ScreenMetricsFactory;
import ads.sdk.util.common.log.Logger2;
import app.sdk.util.common.ui.ActivityChecks;
import app.sdk.util.common.ui.Views;
import app.sdk.util.runtime.config.AdSettings;
import app.sdk.util.runtime.core.RuntimeHost;

/*
 * Ad template view that builds its panel from a layout resource (or a plain
 * frame) and positions it from the size and margin properties of the ad.
 */
public class PanelTemplateView extends AdTemplateView {

    /**
     * Either a plain white FrameLayout or the inflated panel layout, depending on the ad key.
     */
    public ViewGroup contentView;
    /**
     * Stays null in plain-frame mode, since only the inflated layout contains the panel, close
     * button and action button.
     */
    public RelativeLayout panelLayout;
    public AspectRatioFrameLayout mediaView;
    public ImageView closeButton;
    public ImageView actionButton;

    public String logTag = Strings.decode(new byte[]{}, 67);
    /**
     * Set from the ad key in setupLayout; applyLayout's last branch replaces it with a fixed
     * decoded mode.
     */
    public String layoutMode;

    public PanelTemplateView(@NonNull Context context, AdTemplateParams templateParams) {
        super(context, templateParams);
    }

    @Override
    public void show() {

    }

    @Override
    public void setupLayout() {
        layoutMode = ad.getAdKey();

        // This mode gets a white frame holding only the media view, with no buttons.
        if (TextUtils.equals(layoutMode, Strings.decode(new byte[]{}, 56)))
        {
            contentView = new FrameLayout(getContext());
            contentView.setBackgroundColor(Color.WHITE);
            mediaView = new AspectRatioFrameLayout(getContext());
            contentView.addView(mediaView);
        } else {

            // Inflating with a null parent leaves the root's layout params to the addView call at
            // the end.
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_template_panel, null);
            panelLayout = contentView.findViewById(R.id.ad_panel);
            mediaView = contentView.findViewById(R.id.ad_media);
            actionButton = contentView.findViewById(R.id.ad_action);
            closeButton = contentView.findViewById(R.id.ad_close);
        }

        ViewBinderHost.ViewBinder viewBinder = new ViewBinderHost.ViewBinder(contentView);
        // Only the media view is registered as a click target.
        viewBinder.addClickTarget(R.id.ad_media);

        this.clickBinder = viewBinder;

        // Must follow the view lookups above, since it null-checks the buttons they set.
        bindClickListeners();

        placementViews.add(panelLayout);
        placementViews.add(mediaView);

        // Wrap size and centred inside this view; applyLayout later sets this view's own params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(contentView, layoutParams);
    }

    @Override
    public boolean applyLayout() {
        ScreenMetrics screen = ScreenMetricsFactory.create(AdManager.getInstance().getApplication());

        // These four parses sit outside the try below, so a missing or non-numeric property throws
        // NumberFormatException out of applyLayout instead of taking the warning path.
        int width  = Integer.parseInt(ad.getProperty(Strings.decode(new byte[]{}, 195)));
        int height = Integer.parseInt(ad.getProperty(Strings.decode(new byte[]{}, 82)));
        int left   = Integer.parseInt(ad.getProperty(Strings.decode(new byte[]{}, 207)));
        int top    = Integer.parseInt(ad.getProperty(Strings.decode(new byte[]{}, 10)));

        FrameLayout.LayoutParams lp;
        // Types other than the two decoded ones start at full width; those two start wrapped in
        // both directions.
        if (!ad.getType().equalsIgnoreCase(Strings.decode(new byte[]{}, 49)) && !ad.getType().equalsIgnoreCase(Literals.decode(new byte[]{}, 205))) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        Logger2.log(logTag, Literals.decode(new byte[]{}, 134) + ad.getSuffix());
        try {
            String adStyle;
            // The label is lower-cased for the comparisons below, and an empty label matches none
            // of the styles.
            if (!TextUtils.isEmpty(ad.getLabel())) {
                adStyle = ad.getLabel().toLowerCase();
            } else {
                adStyle = "";
            }

            // This mode styles the inflated panel by type and label and uses a 10 dp padding.
            if (layoutMode.equals(Strings.decode(new byte[]{}, 10))) {
                int padding = Views.toPx(getContext(), 10.0F);

                Logger2.log(Literals.decode(new byte[]{}, 165), Literals.decode(new byte[]{}, 48) + ad.getType());
                // The two matching types are centred at wrap height; every other type gets a
                // background colour and fills the height.
                if(ad.getType().equalsIgnoreCase(Strings.decode(new byte[]{}, 171)) || ad.getType().equalsIgnoreCase(Literals.decode(new byte[]{}, 94)))
                {
                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(Strings.decode(new byte[]{}, 150)));
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                if (TextUtils.equals(adStyle, Strings.decode(new byte[]{}, 83))) {
                    ViewGroup.LayoutParams layoutParam = panelLayout.getLayoutParams();
                    // A square of the screen width, such as 1080 x 1080 on a 1080 px wide screen.
                    layoutParam.height = layoutParam.width = screen.getScreenWidth();
                    panelLayout.setLayoutParams(layoutParam);
                }

                String orientation = ad.getOrientationKey();
                int screenOrientation = RuntimeHost.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(adStyle, Literals.decode(new byte[]{}, 55)) && orientation.contains(Strings.decode(new byte[]{}, 211))) {
                    // 2 is Configuration.ORIENTATION_LANDSCAPE. With a 1920 px wide screen the
                    // panel becomes 1440 wide and 1080 high, using integer division.
                    if(screenOrientation == 2)
                    {
                        ViewGroup.LayoutParams layoutParam = panelLayout.getLayoutParams();
                        layoutParam.width = screen.getScreenWidth() * 3 / 4;
                        layoutParam.height = layoutParam.width * 3 / 4;
                        panelLayout.setLayoutParams(layoutParam);
                    }
                }

                if (TextUtils.equals(adStyle, Strings.decode(new byte[]{}, 122))
                        || TextUtils.equals(adStyle, Strings.decode(new byte[]{}, 27))
                        || TextUtils.equals(adStyle, Literals.decode(new byte[]{}, 188))) {
                    // These three styles get the framed panel. AdSettings close-button mode 0
                    // shows the close button; any other mode shows the action bar and action
                    // button.
                    panelLayout.setPadding(padding, padding, padding, padding);
                    panelLayout.setBackgroundResource(R.drawable.ad_panel_background);

                    if (AdSettings.getInstance().getCloseButtonMode() == 0)
                    {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.ad_action_bar).setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                    }

                }
            } else if (layoutMode.equals(Literals.decode(new byte[]{}, 87))) {
                // This mode drops the size properties and only centres the view at full width.
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
            } else {
                // Every other mode switches to a fixed decoded mode and places the panel at the
                // ad's own pixel geometry.
                layoutMode = Strings.decode(new byte[]{}, 85);

                // Keep the panel inside the screen, centring it horizontally when it was shrunk
                if (top + height > screen.getScreenHeight() && top <= screen.getScreenHeight()) {
                    // For a screen 2000 px high and 1080 px wide, top 1800 with height 400 becomes
                    // height 200. A 600 px width is then centred at left (1080 - 600) / 2 = 240.
                    height = screen.getScreenHeight() - top;
                    left = (screen.getScreenWidth() - width) / 2;
                } else if (top > screen.getScreenHeight()) {
                    // A top below the screen reports a warning and returns false before any params
                    // are applied. A top exactly at the screen height still takes the branch above
                    // and gets height 0.
                    ad.reportWarning(Literals.decode(new byte[]{}, 27),
                            Strings.decode(new byte[]{}, 88),
                            "",
                            "");
                    return false;
                }

                if (TextUtils.equals(adStyle, Strings.decode(new byte[]{}, 255))) {
                    // For this style, a width under 240 dp makes the panel a 240 dp square,
                    // converted to pixels.
                    if (width < Views.toPx(RuntimeHost.getInstance().getContext(), 240.0F)) {
                        height = Views.toPx(RuntimeHost.getInstance().getContext(), 240.0F);
                        width = height;
                    }
                }

                // Property values are used as pixels for size and margins.
                lp.width = width;
                lp.height = height;
                lp.topMargin = top;
                lp.leftMargin = left;

                if (TextUtils.equals(adStyle, Literals.decode(new byte[]{}, 198)))
                {
                    // The cast holds because setupLayout added contentView to this view with
                    // FrameLayout params. For width 600, both heights become 540.
                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
                    lp.height = contentParams.height = (int)(width * 0.9);
                    contentView.setLayoutParams(contentParams);
                }


                // Stores the adjusted geometry on the ad as strings.
                ad.setProperty(Strings.decode(new byte[]{}, 149), "" + width);
                ad.setProperty(Strings.decode(new byte[]{}, 180), "" + height);
                ad.setProperty(Strings.decode(new byte[]{}, 228), "" + left);
                ad.setProperty(Strings.decode(new byte[]{}, 150), "" + top);

                if (TextUtils.equals(adStyle, Literals.decode(new byte[]{}, 101)) || TextUtils.equals(adStyle, Strings.decode(new byte[]{}, 87))) {
                    // These two styles get a 5 dp framed panel and always show the close button.
                    int padding2 = Views.toPx(getContext(), 5.0F);
                    panelLayout.setPadding(padding2, padding2, padding2, padding2);
                    panelLayout.setBackgroundResource(R.drawable.ad_panel_background);
                    closeButton.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                // Without a valid activity, the media view is also forced to a 1:1 ratio with
                // resize mode 0; otherwise only its width changes.
                if (!ActivityChecks.isValid(RuntimeHost.getInstance().getActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setResizeMode(0);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(layoutParams);
            }

            // Reached only on success, so a failed layout leaves the view's params as they were.
            setLayoutParams(lp);
            return true;
        } catch (Exception e) {
            // Any exception inside the try, such as a missing view or activity, is reported as a
            // warning and logged, and the layout counts as failed.
            ad.reportWarning(Literals.decode(new byte[]{}, 170),
                    Strings.decode(new byte[]{}, 235),
                    "",
                    "");

            Logger2.logError(logTag, Literals.decode(new byte[]{}, 134) + ad.getSuffix() + Literals.decode(new byte[]{}, 255), e);
            return false;
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another ImageView; it fits the bitmap at full width and is centred.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The given media view is added centred at its own size before ViewHelper shows it.
        this.mediaView.addView(mediaView, layoutParams);
        ViewHelper.show(mediaView);
    }

    @Override
    public String getAdType()
    {
        // The same ad key that setupLayout first stored in layoutMode.
        return ad.getAdKey();
    }

    public final void bindClickListeners() {
        // The null checks matter because plain-frame mode has no buttons; both buttons simply hide
        // this view.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });
        }

        // Consumes clicks on the template itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
