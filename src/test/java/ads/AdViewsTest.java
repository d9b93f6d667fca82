/*
 * Robolectric tests that build the ad template views straight from their params inside AppActivity
 * and check their layout sizes, their placement and the events they report. All of them share one
 * slot with id 3, whose callback adds events to the test's list, and the item helper supplies the
 * ad text and an optional image.
 */
package ads;

import static ad.loader.AdParam.AdEvent.DESTROY;
import static ad.loader.AdParam.AdEvent.ERROR;
import static ad.loader.AdParam.AdEvent.READY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.hbxz.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ad.loader.ActivityBridge;
import ad.loader.AdParam;
import ads.sdk.core.nativead.TemplateParams;
import ads.sdk.util.common.display.DimenUtils;
import app.ad.core.model.AdItem;
import app.ad.core.model.AdSlot;
import app.ad.core.view.TemplateConfig;
import app.ad.core.view.splash.CountdownAdView;
import app.ad.core.view.splash.NativeCardView;
import app.ad.splash.CardAdView;
import app.sdk.core.ad.AdTemplateParams;
import app.sdk.core.ad.splash.PanelTemplateView;
import org.dordaza.w.AppActivity;

/** The ad template views, made from their params and shown in the front activity. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Activity activity;
    private final List<AdParam.AdEvent> events = AdTestSupport.events();

    @Before
    public void start() {
        AdTestSupport.restart(true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Slot with id 3, placement "msg" and unit "unit". Only the style changes between tests.
     */
    private AdSlot slot(int style) {
        return new AdSlot(3, "msg", "unit", style, (p, e, m) -> events.add(e));
    }

    /**
     * The title is empty and the image may be null, so tests can cover cards with and without
     * media.
     */
    private static AdItem item(Bitmap image) {
        AdItem item = new AdItem();
        item.title = "";
        item.description = "desc";
        item.actionText = "Get";
        item.image = image;
        return item;
    }

    @Test
    public void cardWithAnImageIsShownInItsPlacement() {
        // A 160 by 100 image, so its aspect ratio is 160 / 100 = 1.6.
        Bitmap image = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        NativeCardView card = new NativeCardView(activity, new TemplateConfig(slot(2), item(image), "card"));
        card.show();
        assertSame(ActivityBridge.getInstance().findLayout(""), card.getParent());
        // The media view's ratio follows the image: 1.6, within 0.01.
        assertEquals(1.6f, card.mediaView.getRatio(), 0.01f);
        assertNotNull(card.findViewById(R.id.xw4));
        assertEquals(View.VISIBLE, card.findViewById(R.id.z63).getVisibility());
        // Showing reports READY once and puts the card in the layout that ActivityBridge returns
        // for "".
        assertEquals(Arrays.asList(READY), events);

        // The close button reports DESTROY and takes the card off its parent.
        card.closeButton.performClick();
        assertEquals(Arrays.asList(READY, DESTROY), events);
        assertEquals(null, card.getParent());
    }

    @Test
    public void cardHeightFollowsItsStyle() {
        // Style 3 with no image has to give the 120 dp height after attach.
        NativeCardView card = new NativeCardView(activity, new TemplateConfig(slot(3), item(null), "card"));
        card.onAttach();
        // applyLines returns true for style 3 and false for style 9.
        assertTrue(card.applyLines());
        assertEquals(DimenUtils.dp(activity, 120), card.getLayoutParams().height);

        // Style 9 with the overlay template gets 50 dp in place of 120 dp.
        NativeCardView overlay = new NativeCardView(activity, new TemplateConfig(slot(9), item(null), "overlay"));
        overlay.onAttach();
        assertFalse(overlay.applyLines());
        assertEquals(DimenUtils.dp(activity, 50), overlay.getLayoutParams().height);
    }

    @Test
    public void narrowLogoKeepsItsAspect() {
        AdItem ad = item(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The logo is 10 wide and 20 high, half as wide as it is tall.
        ad.logo = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        CardAdView card = new CardAdView(activity, new TemplateConfig(slot(0), ad, "anchored"));
        card.show();
        View logo = card.findViewById(R.id.n4_);
        // The logo width is scaled from a 15 dp height by 10 / 20, which gives half of 15 dp.
        assertEquals(DimenUtils.dp(activity, 15) * 10 / 20, logo.getLayoutParams().width);
        // The image container has to be among the card's registered views.
        assertTrue(card.viewList.contains(card.imageContainer));
    }

    @Test
    public void countdownTemplateClosesItselfAfterFourSeconds() {
        CountdownAdView countdown = new CountdownAdView(activity, new TemplateParams(slot(0), null, "countdown"));
        boolean[] closed = {false};
        countdown.setOnCloseListener(() -> closed[0] = true);
        // Binding starts the countdown. Nothing closes the view before looper time moves on.
        countdown.bindView(null, "tag");
        // Four seconds of looper time must be enough for the view to close itself and report
        // DESTROY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(closed[0]);
        assertEquals(Arrays.asList(DESTROY), events);
    }

    @Test
    public void countdownMediaSizesFollowTheImage() {
        CountdownAdView countdown = new CountdownAdView(activity, new TemplateParams(slot(0), null, "countdown"));
        // A 100 by 50 bitmap gives media layout params of 100 by 50 and a ratio of 100 / 50 = 2.
        countdown.setImageViewParams(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) countdown.mediaContainer.findViewById(R.id.xw4).getLayoutParams();
        assertEquals(100, lp.width);
        assertEquals(50, lp.height);
        assertEquals(2f, countdown.mediaContainer.getRatio(), 0.001f);

        // A null bitmap leaves the view marked as not inited and reports ERROR.
        countdown.setImageViewParams(null);
        assertFalse(countdown.inited);
        assertEquals(Arrays.asList(ERROR), events);
    }

    @Test
    public void panelClosesFromItsCloseButton() {
        PanelTemplateView panel = new PanelTemplateView(activity, new AdTemplateParams(slot(0), item(null), "panel"));
        // The panel's content view must be its first child.
        assertSame(panel.contentView, panel.getChildAt(0));
        panel.closeButton.performClick();
        assertEquals(Arrays.asList(DESTROY), events);
    }
}
