/*
 * Follows events through the analytics code. EventReporter hands an event to BehaviorController,
 * which records whether and when each name was seen. The controller also counts ad shows, split by
 * whether an app activity is resumed, and passes only registered names to the game's listener.
 * Events also fan out to plugins, which are added to AnalyticsHub and BehaviorController by
 * calling their private register and load methods through reflection.
 */
package com.evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.ax.umeng.UmengAgent;
import com.evtelin.hub.AnalyticsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import analytics.bridge.bridge.BehaviorController;

/** The analytics: the event front, the hub, its plugins and the behaviour controller's stats. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void reportedEventReachesTheBehaviourStats() {
        // The time is taken before the report, so the recorded trigger time must be at or after
        // it.
        long before = System.currentTimeMillis();
        EventReporter.reportEventWithParams("level_up", Collections.singletonMap("level", 3));
        BehaviorController controller = BehaviorController.getInstance();
        assertTrue(controller.isQueryEventTrigger("level_up"));
        assertTrue(controller.queryEventTriggerNewTime("level_up") >= before);
        assertFalse(controller.isQueryEventTrigger("never_reported"));
        // A name that was never reported answers false and a time of 0.
        assertEquals(0, controller.queryEventTriggerNewTime("never_reported"));
    }

    @Test
    public void loadedPluginsOfBothBasesAreAcceptedAndCalled() throws Exception {
        // registerPlugin takes a class name and a Context and loadPlugin takes a class name and
        // returns whether the plugin loaded; both are private, hence setAccessible.
        Method register = AnalyticsHub.class.getDeclaredMethod("registerPlugin", String.class, android.content.Context.class);
        register.setAccessible(true);
        register.invoke(AnalyticsHub.getInstance(), UmengAgent.class.getName(), RuntimeEnvironment.getApplication());
        Method load = BehaviorController.class.getDeclaredMethod("loadPlugin", String.class);
        load.setAccessible(true);
        assertTrue((Boolean) load.invoke(BehaviorController.getInstance(), "com.galrovan.AnalyticsBridge"));

        // The log is cleared so that only the lines written for the two events below are searched.
        ShadowLog.clear();
        EventReporter.reportEvent("open_shop");
        // open_bag is given to the controller directly, so its log line can only come from the
        // plugin loaded there.
        BehaviorController.getInstance().event("open_bag", new HashMap<String, String>());
        String log = logText();
        assertTrue(log, log.contains("open_shop")); // UmengAgent.event
        assertTrue(log, log.contains("open_bag")); // AnalyticsBridge.trackEvent
    }

    @Test
    public void adShowsOutsideTheAppAreCountedApart() {
        BehaviorController controller = BehaviorController.getInstance();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Between onResume and onPause an app screen counts as in front: the first show counts in
        // both totals and the second, made after the pause, only in the plain count, giving 2
        // against 1.
        controller.activityOnResume(screen.get());
        controller.event("banner_show", (HashMap<String, String>) null);
        controller.activityOnPause(screen.get());
        controller.event("banner_show", (HashMap<String, String>) null);
        assertEquals(2, controller.queryAdTypeDisPlayCount("banner_show"));
        assertEquals(1, controller.queryAdTypeDisPlayIgnoreAdOutsideCount("banner_show"));
        // A type that was never shown counts 0.
        assertEquals(0, controller.queryAdTypeDisPlayCount("video_show"));
    }

    @Test
    public void onlyDesignatedBehavioursReachTheGamesListener() {
        BehaviorController controller = BehaviorController.getInstance();
        final ArrayList<String> told = new ArrayList<String>();
        // Only names in the monitor list reach the listener: boss_lose is dropped and boss_win
        // arrives with its map, which the lambda joins as "boss_win{hp=1}".
        controller.registerMonitorEvent(new ArrayList<String>(Collections.singletonList("boss_win")));
        controller.setAppointEventListener((event, params) -> told.add(event + params));
        controller.keyBehaviorEvent("boss_lose", null);
        controller.keyBehaviorEvent("boss_win", new HashMap<String, String>(Collections.singletonMap("hp", "1")));
        assertEquals(Collections.singletonList("boss_win{hp=1}"), told);
    }

    @Test
    public void activeFlagThatIsSetIsReadBack() {
        // Setting two different values and reading each back shows that the stored flag is
        // returned, not a fixed value.
        BehaviorController.getInstance().setActiveFlag(2);
        assertEquals(2, BehaviorController.getInstance().getActiveFlag());
        BehaviorController.getInstance().setActiveFlag(0);
        assertEquals(0, BehaviorController.getInstance().getActiveFlag());
    }

    @Test
    public void umengPayTypesMapToItsRanges() throws Exception {
        Method convert = UmengAgent.class.getDeclaredMethod("convertPayType", int.class);
        convert.setAccessible(true);
        // Each pair is {input, expected}: 1 to 29 map to 21 to 49 (plus 20), 100 to 149 map to 50
        // to 99 (minus 50), and 0, 30 and 150 lie outside both ranges and give 1; the method is
        // static, so the receiver is null.
        int[][] cases = {{1, 21}, {29, 49}, {100, 50}, {149, 99}, {0, 1}, {30, 1}, {150, 1}};
        for (int[] c : cases) assertEquals("type " + c[0], c[1], convert.invoke(null, c[0]));
    }

    private static String logText() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Lines at Log.DEBUG or above are kept and VERBOSE lines are skipped.
            if (item.type >= Log.DEBUG) text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
