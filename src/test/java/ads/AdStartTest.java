/*
 * Robolectric test of a full app start: the hook registers with consent given, the activity opens,
 * and the ad loader then builds every channel format agent and starts both the SDK and the
 * mediation layer.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.loader.core.base.AdManager;
import ads.sdk.core.stats.manager.StatsReporter;
import ads.sdk.manager.base.core.ModuleRegistry;
import ads.sdk.manager.hook.entry.AppContextHolder;
import adsdk.channel.xiaomi.XiaomiAdAgent;
import app.ad.interstitial.MediationInitHelper;
import org.dordaza.w.AppActivity;

/** The ad layer from the app's start: the hook, the loader, its agents and the SDK's init. */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {
    @Test
    public void startMakesTheAgentsAndStartsTheSdk() {
        AdTestSupport.restart(true);
        // restart leaves the status at -1, so the value 1 here shows that attach and register set
        // it.
        assertEquals(1, StatsReporter.status);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Startup work posted to the main looper must finish before the agents and init flags are
        // read.
        AdTestSupport.idle();

        AdManager loader = AdManager.getInstance();
        // The loader instance must also be the one that ModuleRegistry exposes.
        assertSame(loader, ModuleRegistry.adLoader);
        XiaomiAdAgent agent = (XiaomiAdAgent) loader.channelAgent;
        assertNotNull(agent.baseBannerAgent);
        assertNotNull(agent.baseIntersitialAgent);
        assertNotNull(agent.baseRewardVideoAgent);
        assertNotNull(agent.baseMsgAgent);
        assertNotNull(agent.baseSplashAgent);
        // Both the channel init agent and MediationInitHelper have to report that they are
        // initialized once start completes.
        assertTrue(agent.baseInitAgent.initialized);
        assertTrue(MediationInitHelper.getInstance().isInitialized());
        // The opened activity becomes the one that AppContextHolder gives out.
        assertSame(activity, AppContextHolder.getInstance().getActivity());
    }
}
