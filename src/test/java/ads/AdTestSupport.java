/*
 * Test helpers that reset the ad layer's static state and rebuild it before each test, and that
 * create requests whose events are collected in order. restart must run before an activity is
 * built, because it is the reset and re-registration that let the hook react to that activity.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ad.loader.AdParam;
import ad.loader.core.base.AdManager;
import ads.sdk.core.stats.manager.StatsReporter;
import ads.sdk.manager.hook.entry.AppContextHolder;
import ads.sdk.manager.hook.entry.HookEntry;
import app.ad.interstitial.MediationInitHelper;
import org.robolectric.RuntimeEnvironment;
import sdk.ui.AgreementManager;

/** Starts the ad layer afresh for each test: the hook's one-time flags live as long as the JVM. */
public final class AdTestSupport {
    public static Application restart(boolean agreed) {
        // Clears the hook's one-time flags so that attach, register and start can run again in
        // this test.
        HookEntry.attached = HookEntry.registered = HookEntry.started = false;
        HookEntry.pendingActivity = null;
        // Dropping these singletons makes the next getInstance calls create fresh instances.
        AdManager.instance = null;
        MediationInitHelper.instance = null;
        // Sets the stats status to -1 so a test can tell whether the registration that follows
        // sets it.
        StatsReporter.status = -1;
        // Detaches any activity from an earlier test.
        AppContextHolder.getInstance().attachActivity(null);
        Application app = RuntimeEnvironment.getApplication();
        // Attach has to come before register, the same order the app follows at start.
        HookEntry.attach(app, app.getBaseContext());
        HookEntry.register(app);
        // Only the agreed case writes consent. With false, the stored flag keeps whatever value it
        // already has.
        if (agreed) AgreementManager.getInstance(app).onAgree();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request whose events are kept in order. */
    public static AdParam param(int id, int type, List<AdParam.AdEvent> events) {
        // The placement name is "pos" plus the id and the unit is "unit" plus the id, so id 9
        // gives "pos9" and "unit9". Every event is added to the list passed in.
        return new AdParam(id, "pos" + id, "unit" + id, type, (p, e, m) -> events.add(e));
    }

    /**
     * Gives each test its own mutable event list.
     */
    public static List<AdParam.AdEvent> events() {
        return new ArrayList<>();
    }
}
