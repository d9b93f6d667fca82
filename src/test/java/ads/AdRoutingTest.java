/*
 * Robolectric tests for how the loader routes splash requests, how loads wait for the SDK to start
 * or for a set delay, and how the entry hook starts ads only once consent and start options allow
 * it. Each test restarts the ad layer itself, because one of them needs consent left unset.
 */
package ads;

import static ad.loader.AdParam.AdEvent.DESTROY;
import static ad.loader.AdParam.AdEvent.ERROR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ad.loader.AdParam;
import ad.loader.core.base.AdManager;
import ads.sdk.manager.StartOptions;
import ads.sdk.manager.hook.entry.AppContextHolder;
import ads.sdk.manager.hook.entry.HookEntry;
import adsdk.channel.xiaomi.XiaomiAdAgent;
import adsdk.core.ad.model.AdRegistry;
import org.dordaza.w.AppActivity;

/** The loader's routing, the splash, and the hook's start rules. */
@RunWith(RobolectricTestRunner.class)
public class AdRoutingTest {
    /**
     * Events of every request made in a test, kept in the order they arrive.
     */
    private final List<AdParam.AdEvent> events = AdTestSupport.events();

    @Test
    public void splashGoesToTheAdapterAndEndsReleased() {
        AdTestSupport.restart(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AdTestSupport.idle();
        AdParam splash = AdTestSupport.param(5, AdParam.TYPE_SPLASH, events);
        // A TYPE_SPLASH request goes through the loader's splash path, not a channel format agent.
        AdManager.getInstance().loadAD(splash);
        // The loader keeps the latest splash request and returns it from getSplashParam.
        assertSame(splash, AdManager.getInstance().getSplashParam());
        // With no splash ad available, the request gets ERROR and then DESTROY, both
        // synchronously.
        assertEquals(Arrays.asList(ERROR, DESTROY), events);
        assertNull(AdRegistry.getInstance().getAd("pos5"));
        // Nothing stays registered or attached: placement pos5 has no ad and the splash container
        // has no parent.
        assertNull(adsdk.channel.xiaomi.XiaomiSplashAd.getInstance().container.getParent());

        AdManager.getInstance().splashAgent.onDestroy();
        // Destroying the splash agent afterwards must not report anything more to the finished
        // request.
        assertEquals(2, events.size());
    }

    @Test
    public void aSplashWithNoRequesterIsHeardByNoFinishedRequest() {
        AdTestSupport.restart(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AdTestSupport.idle();
        AdManager.getInstance().loadAD(AdTestSupport.param(7, AdParam.TYPE_SPLASH, events));
        assertEquals(Arrays.asList(ERROR, DESTROY), events);

        // A later splash opened for another unit must not add events to the request that already
        // ended.
        AdManager.getInstance().splashAgent.openSplash("", "unit8", "", "");
        assertEquals(Arrays.asList(ERROR, DESTROY), events);
    }

    @Test
    public void loadsWaitForTheSdkToStart() {
        AdTestSupport.restart(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        XiaomiAdAgent agent = (XiaomiAdAgent) AdManager.getInstance().channelAgent;
        // Marks the SDK as not started, so that the load has to wait.
        agent.baseInitAgent.initialized = false;
        agent.loadAD(AdTestSupport.param(6, 0, events));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // No event arrives within 2000 ms while the SDK is not started.
        assertTrue(events.isEmpty());
        // Starting the ad source lets the waiting load go ahead, and it then ends in one event.
        agent.loadAdSource(new ad.loader.core.base.SdkInitParams(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, events.size());
    }

    @Test
    public void aDelayedLoadRunsOnceTheDelayIsOver() {
        AdTestSupport.restart(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        AdTestSupport.idle();
        XiaomiAdAgent agent = (XiaomiAdAgent) AdManager.getInstance().channelAgent;
        // With a delay of 1, the load has to have run within the 1000 ms of looper time that
        // follows.
        agent.setDelayLoadAdTime(1);
        agent.loadAD(AdTestSupport.param(6, 0, events));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the delay the load runs once and ends in the usual ERROR.
        assertEquals(Arrays.asList(ERROR), events);
    }

    @Test
    public void adsStartOnlyWhenTheStartOptionsAllowThem() {
        // Consent is not stored, so the hook must not start ads when the activity opens.
        AdTestSupport.restart(false);
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without start, the hook only holds the activity as pending and attaches nothing.
        assertSame(activity, HookEntry.pendingActivity);
        assertNull(AppContextHolder.getInstance().getActivity());

        // Default start options attach the pending activity and clear it, but create no agents.
        HookEntry.start(activity, new StartOptions.Builder().build());
        assertSame(activity, AppContextHolder.getInstance().getActivity());
        assertNull(HookEntry.pendingActivity);
        assertTrue(AdManager.getInstance().agents.isEmpty());
    }
}
