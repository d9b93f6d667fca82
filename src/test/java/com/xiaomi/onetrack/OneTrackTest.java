/*
 * Exercises the event-tracking SDK in a Robolectric app whose start has already made the OneTrack
 * instance. It covers instance reuse and app identity, event building and validity, and
 * retry-handler dispatch. It also covers network-change scheduling, ping retry timing, retry
 * intervals, config fetch throttling, hex helpers and failed decryption. Retry handlers run on
 * their own HandlerThreads, whose loopers the tests drain by hand with shadowOf(...).idle().
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;

import com.ss.hbxz.mi.R;
import com.xiaomi.onetrack.cache.NetworkReceiver;
import com.xiaomi.onetrack.cache.NetworkRetryHandler;
import com.xiaomi.onetrack.config.ConfigSyncManager;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.crypto.CryptoUtil;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.HexCodec;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.storage.PingUrlDatabase;
import com.xiaomi.onetrack.util.LogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The event-tracking SDK's jobs as the app's start sets them up. */
@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call starts its own HandlerThread, so queued messages never carry from one test to
     * another.
     */
    private static NetworkRetryHandler newRetryHandler() {
        HandlerThread thread = new HandlerThread("test-upload");
        thread.start();
        return new NetworkRetryHandler(thread.getLooper());
    }

    @Test
    public void appStartCreatesTheSdkFromTheAppsSettings() {
        OneTrack sdk = OneTrack.getInstance();
        assertNotNull(sdk);
        // createInstance must hand back the instance made at app start rather than build a second
        // one.
        assertSame(sdk, OneTrack.createInstance(app, new Configuration(app)));
        // The app id must match the string resource it is taken from.
        assertEquals(app.getString(R.string.onetrack_app_id), AppContext.getAppId());
        assertEquals(app.getPackageName(), AppContext.getPackageName());
    }

    @Test
    public void trackedEventCarriesItsNameAndParamsAndIsValid() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("tags", Arrays.asList("a", "b"));
        // buildEvent must turn the map into the event's JSON data: the Integer stays a number and
        // the List becomes a JSONArray.
        Event record = OneTrack.getInstance().buildEvent("level_up", params);

        assertTrue(record.isValid());
        assertEquals("level_up", record.getEventName());
        assertEquals(3, record.getData().getInt("level"));
        assertEquals("b", record.getData().getJSONArray("tags").getString(1));
        assertEquals(app.getPackageName(), record.getPackageName());
    }

    @Test
    public void eventWithoutNameCategoryOrDataIsInvalid() {
        JSONObject data = new JSONObject();
        // Each builder leaves out one of name, category or data, and lacking any one of them makes
        // the event invalid.
        assertFalse(new Event.EventBuilder().setCategory("app").setData(data).build().isValid());
        assertFalse(new Event.EventBuilder().setName("e").setData(data).build().isValid());
        assertFalse(new Event.EventBuilder().setName("e").setCategory("app").build().isValid());
    }

    @Test
    public void dispatchWaitsByPriorityFiresAtOnceOnRequestAndYieldsToAPendingRetry() {
        NetworkRetryHandler handler = newRetryHandler();
        // With false, the priority-2 message must stay waiting in the queue.
        handler.sendDelayedMessage(2, false);
        assertTrue(handler.hasMessages(2));

        // With true, the next drain must leave no priority-2 message behind.
        handler.sendDelayedMessage(2, true);
        shadowOf(handler.getLooper()).idle();
        assertFalse(handler.hasMessages(2));

        // While message 1000 is pending for 60 s, a priority-1 dispatch must queue nothing.
        handler.sendEmptyMessageDelayed(1000, 60000);
        handler.sendDelayedMessage(1, false);
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void networkChangeSchedulesTheUploadOfEachPriority() {
        NetworkRetryHandler handler = newRetryHandler();
        // An empty Intent is enough: the receiver must queue work for priorities 0, 1 and 2 on the
        // retry handler.
        new NetworkReceiver(handler).onReceive(app, new Intent());
        shadowOf(handler.getLooper()).idle();
        assertTrue(handler.hasMessages(0));
        assertTrue(handler.hasMessages(1));
        assertTrue(handler.hasMessages(2));

        UploadScheduler scheduler = UploadScheduler.getInstance();
        // The scheduler package has its own NetworkReceiver, which must queue message 0 on the
        // scheduler's handler.
        new com.xiaomi.onetrack.scheduler.NetworkReceiver(scheduler).onReceive(app, new Intent());
        shadowOf(UploadScheduler.getHandler(scheduler).getLooper()).idle();
        assertTrue(UploadScheduler.getHandler(scheduler).hasMessages(0));
    }

    @Test
    public void pingUrlIsDueAfterTheIntervalOfItsRetryAndNeverAfterFourTries() {
        PingUrlDatabase db = PingUrlDatabase.getInstance();
        long start = 1_000_000L;
        // Count 0 is due at once and counts 1 to 3 wait 1 s, 15 s and 15 min from start; e.g.
        // count 2 from start 1,000,000 is due from 1,015,000 on. Count 4 is never due, even about
        // 28 hours later. These waits equal getRetryInterval(0) to (2) below.
        assertTrue(db.isDue(start, start, 0));
        assertFalse(db.isDue(start + 999, start, 1));
        assertTrue(db.isDue(start + 1000, start, 1));
        assertFalse(db.isDue(start + 14_999, start, 2));
        assertTrue(db.isDue(start + 15_000, start, 2));
        assertFalse(db.isDue(start + 899_999, start, 3));
        assertTrue(db.isDue(start + 900_000, start, 3));
        assertFalse(db.isDue(start + 100_000_000, start, 4));
    }

    @Test
    public void retryIntervalsComeFromTheTableWithAFallbackAndDropToZeroInQuickMode() {
        // Indices 0 to 2 come from the table; index 3 lies past it and gets the 60 s fallback.
        assertEquals(1000, ReportConfig.getRetryInterval(0));
        assertEquals(15_000, ReportConfig.getRetryInterval(1));
        assertEquals(900_000, ReportConfig.getRetryInterval(2));
        assertEquals(60_000, ReportConfig.getRetryInterval(3));
        // VERBOSE is a static flag, so finally resets it and quick mode cannot leak into other
        // tests.
        LogUtil.VERBOSE = true;
        try {
            assertEquals(0, ReportConfig.getRetryInterval(2));
        } finally {
            LogUtil.VERBOSE = false;
        }
    }

    @Test
    public void answeredConfigKeysAreNotFetchedAgainRightAway() {
        assertTrue(ConfigSyncManager.shouldFetch("answered"));
        // The response holds no settings, yet listing the key as requested must be enough to hold
        // back its next fetch, while other keys stay fetchable.
        ConfigSyncManager.parseResponse("{}", new ArrayList<>(Arrays.asList("answered")));
        assertFalse(ConfigSyncManager.shouldFetch("answered"));
        assertTrue(ConfigSyncManager.shouldFetch("other"));
    }

    @Test
    public void hexIsTwoDigitsPerByteAndDecodesBack() {
        byte[] bytes = {0x00, 0x0f, (byte) 0xa5, (byte) 0xff};
        // Every byte gives two digits, leading zero kept (0x00 to 00, 0x0f to 0f); the flag picks
        // lowercase or uppercase.
        assertEquals("000fa5ff", DigestUtil.toHex(bytes, true));
        assertEquals("000FA5FF", DigestUtil.toHex(bytes, false));
        assertTrue(Arrays.equals(bytes, HexCodec.decode(HexCodec.encode(bytes))));
    }

    @Test
    public void decryptionThatFailsAnswersNull() {
        // A wrong key must give null rather than throw, for both the hex and the Base64 input
        // forms.
        assertNull(CryptoUtil.decryptHex("000102030405060708090a0b0c0d0e0f", "not-the-key-used"));
        assertNull(CryptoUtil.decryptBase64("AAECAwQFBgcICQoLDA0ODw", "not-the-key-used"));
    }
}
