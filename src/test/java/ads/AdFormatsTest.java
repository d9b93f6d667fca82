/*
 * Robolectric tests that drive each ad format through the XiaomiAdAgent, which the loader creates
 * during app start. Each test restarts the ad layer with consent given, builds AppActivity and
 * records request events in order through AdTestSupport.param. Real SDK loads end in ERROR, so the
 * show-path tests put fake SDK ads straight into the agent's caches and fire their listeners by
 * hand. The assertions then check the order of events, where views end up and whether the ads are
 * released.
 */
package ads;

import static ad.loader.AdParam.AdEvent.CLICK;
import static ad.loader.AdParam.AdEvent.CLOSE;
import static ad.loader.AdParam.AdEvent.DESTROY;
import static ad.loader.AdParam.AdEvent.ERROR;
import static ad.loader.AdParam.AdEvent.READY;
import static ad.loader.AdParam.AdEvent.REWARD;
import static ad.loader.AdParam.AdEvent.SHOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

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
import ad.loader.core.base.AdManager;
import adsdk.channel.xiaomi.XiaomiAdAgent;
import app.core.ads.model.AdSlotManager;
import app.sdk.ad.cache.CachedTemplateAd;
import org.dordaza.w.AppActivity;

/** Each ad format through the channel agent that the loader made; every SDK load answers "no ad". */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    private XiaomiAdAgent agent;
    private Activity activity;
    /**
     * Collects the events of every request a test makes, in the order they arrive.
     */
    private final List<AdParam.AdEvent> events = AdTestSupport.events();

    @Before
    public void start() {
        // Consent is stored first, so that starting the activity brings up the full ad layer.
        AdTestSupport.restart(true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the startup work posted to the main looper finish before the channel agent is read.
        AdTestSupport.idle();
        agent = (XiaomiAdAgent) AdManager.getInstance().channelAgent;
    }

    @Test
    public void eachFormatEndsInTheRequestersError() {
        // Interstitial, reward video, message and banner requests with ids 1 to 4. Only the banner
        // uses a non-zero type.
        agent.baseIntersitialAgent.load(AdTestSupport.param(1, 0, events));
        agent.baseRewardVideoAgent.load(AdTestSupport.param(2, 0, events));
        agent.baseMsgAgent.loadPrimary(AdTestSupport.param(3, 0, events));
        agent.baseBannerAgent.load(AdTestSupport.param(4, AdParam.TYPE_BANNER, events));
        AdTestSupport.idle();
        // Each load must end in exactly one ERROR, with no READY, because the SDK has no ads under
        // Robolectric.
        assertEquals(Arrays.asList(ERROR, ERROR, ERROR, ERROR), events);
    }

    @Test
    public void bannerGoesToTheBottomOfItsPlacementAndIsClearedOnClose() {
        // init reads the activity's display metrics, and the banner's maximum width is checked
        // against them next.
        agent.init(activity);
        android.util.DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // The banner's maximum width must equal the shorter side of the screen.
        assertEquals(Math.min(m.widthPixels, m.heightPixels), agent.banner.maxWidth);
        AdParam banner = AdTestSupport.param(4, AdParam.TYPE_BANNER, events);
        agent.baseBannerAgent.load(banner);
        AdTestSupport.idle();
        // The banner container for request 4 is kept under its request id.
        FrameLayout layout = agent.banner.containers.get(4);
        // Checks the gravity value the banner container has to carry inside its placement.
        assertEquals(81, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        // The container goes into the layout that ActivityBridge returns for "", even though the
        // request's placement name is "pos4".
        assertSame(ActivityBridge.getInstance().findLayout(""), layout.getParent());

        agent.baseBannerAgent.close(banner);
        // Closing detaches the container, records the closed request under its id and adds DESTROY
        // after the earlier load's ERROR.
        assertNull(layout.getParent());
        assertSame(banner, agent.banner.closedAds.get(4));
        assertEquals(Arrays.asList(ERROR, DESTROY), events);
    }

    @Test
    public void interstitialShowsHalfASecondLaterAndReleaseDropsIt() {
        AdParam param = AdTestSupport.param(7, 0, events);
        FakeInterstitial ad = new FakeInterstitial();
        // Skips the SDK load by putting a fake ad straight into the cache under the request id.
        agent.interstitial.adCache.put(7, ad);
        agent.baseIntersitialAgent.show(param);
        // show does not display at once, so the fake has not been shown before the delay.
        assertNull(ad.shownIn);
        // Advances the main looper by 500 ms so the delayed show can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(activity, ad.shownIn);
        ad.listener.onAdShown(ad);
        ad.listener.onAdClosed(ad);
        // Firing the shown and closed callbacks has to produce SHOW, REWARD and CLOSE in exactly
        // that order.
        assertEquals(Arrays.asList(SHOW, REWARD, CLOSE), events);

        // The ad is cached again because the first run through may have removed it, and close has
        // to find it.
        agent.interstitial.adCache.put(7, ad);
        agent.baseIntersitialAgent.close(param);
        assertEquals(0, agent.interstitial.adCache.size());
        assertTrue(ad.destroyed);
        // Closing must empty the cache, destroy the SDK ad and leave no entry for id 7 in the
        // AdSlotManager.
        assertNull(AdSlotManager.getInstance().get(7));
    }

    @Test
    public void rewardIsReportedOnlyWhenEarned() {
        AdParam earned = AdTestSupport.param(8, 0, events);
        FakeReward ad = new FakeReward();
        // The fake reward ad is put into the loaded map so that show finds it without an SDK load.
        agent.reward.loadedAds.put(8, ad);
        agent.baseRewardVideoAgent.show(earned);
        ad.listener.onAdReward(ad, new MMAdReward());
        ad.listener.onAdClosed(ad);
        // With a reward callback before close, REWARD comes first and is followed by CLOSE.
        assertEquals(Arrays.asList(REWARD, CLOSE), events);
        // Showing takes the ad out of the loaded map.
        assertTrue(agent.reward.loadedAds.isEmpty());

        events.clear();
        agent.reward.loadedAds.put(8, ad);
        agent.baseRewardVideoAgent.show(earned);
        ad.listener.onAdClosed(ad);
        // Closing without a reward callback reports ERROR in place of REWARD, then CLOSE.
        assertEquals(Arrays.asList(ERROR, CLOSE), events);
    }

    @Test
    public void readyTemplateShowsInItsPlacementAndIsRemovedOnDismiss() {
        AdParam param = AdTestSupport.param(9, 0, events);
        FakeTemplate ad = new FakeTemplate();
        // Inflates the message template layout and takes the view with id lek as the ad's
        // container.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater()
                .inflate(com.ss.hbxz.mi.R.layout.mi_template_msg, null).findViewById(com.ss.hbxz.mi.R.id.lek);
        CachedTemplateAd cache = new CachedTemplateAd(activity.getApplication(), param);
        cache.setAd(ad);
        cache.attach(container);
        agent.template.loadedAds.put(9, cache);
        // Wires the fake ad's callbacks to the request and its attach listener to the cache, as a
        // real load would do before reporting ready.
        agent.template.bindCallback(param, ad);
        agent.template.setAttachListener(param, cache);
        // Reporting ready is what makes the agent place the template on screen.
        param.onAdReady(cache);
        ViewGroup shown = agent.template.shownViews.get(9);
        assertSame(container.getParent(), shown);
        // The shown view wraps the container and sits in the layout ActivityBridge returns for the
        // request's placement "pos9".
        assertSame(ActivityBridge.getInstance().findLayout("pos9"), shown.getParent());

        ad.listener.onAdClicked();
        ad.listener.onAdDismissed();
        // Dismissal cleanup is posted to the main looper, so it only finishes once the looper
        // runs.
        AdTestSupport.idle();
        assertNull(shown.getParent());
        assertTrue(ad.destroyed);
        // A click reports CLICK, and dismissal detaches the view, destroys the ad and reports
        // DESTROY.
        assertEquals(Arrays.asList(READY, CLICK, DESTROY), events);
    }

    @Test
    public void templateLoadedAgainAfterDismissIsShownAgain() {
        AdParam param = AdTestSupport.param(9, 0, events);
        // Runs the same ready-then-dismiss cycle twice on one request, each time with a new fake
        // ad and cache.
        for (int i = 0; i < 2; i++) {
            FakeTemplate ad = new FakeTemplate();
            CachedTemplateAd cache = new CachedTemplateAd(activity.getApplication(), param);
            cache.setAd(ad);
            cache.attach((ViewGroup) activity.getLayoutInflater()
                    .inflate(com.ss.hbxz.mi.R.layout.mi_template_msg, null).findViewById(com.ss.hbxz.mi.R.id.lek));
            agent.template.loadedAds.put(9, cache);
            agent.template.bindCallback(param, ad);
            agent.template.setAttachListener(param, cache);
            param.onAdReady(cache);
            // Non-null here shows that the second ready also reached showAd on the new ad.
            assertNotNull(ad.listener);
            ad.listener.onAdDismissed();
            AdTestSupport.idle();
        }
        // Each of the two cycles has to report its own READY and DESTROY.
        assertEquals(Arrays.asList(READY, DESTROY, READY, DESTROY), events);
    }

    /**
     * Fake interstitial that stores the listener and the activity it was shown in, and notes when
     * it is destroyed.
     */
    static class FakeInterstitial implements MMFullScreenInterstitialAd {
        FullScreenInterstitialAdInteractionListener listener;
        Activity shownIn;
        boolean destroyed;

        public void setInteractionListener(FullScreenInterstitialAdInteractionListener l) { listener = l; }
        public void showAd(Activity a) { shownIn = a; }
        public void onDestroy() { destroyed = true; }
    }

    static class FakeReward implements MMRewardVideoAd {
        RewardVideoAdInteractionListener listener;

        public void setInteractionListener(RewardVideoAdInteractionListener l) { listener = l; }
        public void showAd(Activity a) { }
        public void destroy() { }
    }

    /**
     * Fake template ad whose showAd only stores the listener. The tests fire that listener's
     * callbacks directly.
     */
    static class FakeTemplate implements MMTemplateAd {
        TemplateAdInteractionListener listener;
        boolean destroyed;

        public void showAd(TemplateAdInteractionListener l) { listener = l; }
        public void destroy() { destroyed = true; }
    }
}
