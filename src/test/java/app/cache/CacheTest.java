/*
 * Exercises the app.cache helpers under Robolectric, one concern per test: AppInitializer's launch
 * time and elapsed seconds next to Prefs key-value storage, the order of main-looper posts,
 * manifest and runtime permission checks, recursive deletion under the cache directory, JSON
 * getters with fallbacks, and the text and byte codecs. Tests that post work drive the paused main
 * looper by hand through its shadow, so nothing runs until the test moves the clock.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.remote.net.cache.AppInitializer;

/** app.cache: MMKV-backed preferences, main-thread handler, permissions, cache wipe, codec. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void startKeepsLaunchTimesInPrefs() {
        AppInitializer launch = AppInitializer.getInstance();
        // launchTime is set when the singleton is first built, so it must be a positive
        // epoch-millis value no later than now.
        assertTrue(launch.launchTime > 0 && launch.launchTime <= System.currentTimeMillis());
        Prefs.putLong("k", 42L);
        assertEquals(42L, Prefs.getLong("k", 0L));
        // contains is checked after this, so remove must drop the key itself, not just make the
        // getter return the default.
        Prefs.remove("k");
        assertFalse(Prefs.contains("k"));

        // 5500 ms ago gives 5, so elapsedSeconds drops the half second rather than rounding it up
        // to 6.
        launch.launchTime = System.currentTimeMillis() - 5500;
        assertEquals(5, launch.elapsedSeconds());
    }

    @Test
    public void mainHandlerRunsPostsOnTheMainLooperInTimeOrder() {
        final List<String> ran = new ArrayList<>();
        MainHandler.postDelayed(() -> ran.add("late"), 1000);
        MainHandler.post(() -> ran.add("now"));
        // Robolectric's paused main looper runs nothing until it is idled, so even the undelayed
        // post is still waiting.
        assertTrue(ran.isEmpty());
        // At 500 ms only the immediate post is due; the 1000 ms post stays queued even though it
        // was posted first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("now"), ran);
        // The clock now stands at 1000 ms, which releases the delayed post after the immediate
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("now", "late"), ran);
    }

    @Test
    public void permissionsAreCheckedOneByOneAndAllTogether() {
        Application app = RuntimeEnvironment.getApplication();
        // hasManifestPermission looks only at what the manifest declares: INTERNET is declared,
        // CAMERA is not.
        assertTrue(PermissionUtil.hasManifestPermission(app, Manifest.permission.INTERNET));
        assertFalse(PermissionUtil.hasManifestPermission(app, Manifest.permission.CAMERA));
        // hasPermission needs a runtime grant, which the shadow application provides here.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(PermissionUtil.hasPermission(app, Manifest.permission.INTERNET));
        // hasPermissions needs every listed permission, so a single missing grant gives false.
        assertFalse(PermissionUtil.hasPermissions(app, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtil.hasPermissions(app, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void clearPathDeletesAFileOrAWholeTree() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(root, "one.txt");
        assertTrue(file.createNewFile());
        CacheCleaner.clearPath(file.getPath());
        assertFalse(file.exists());

        File dir = new File(root, "a/b");
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "c.txt").createNewFile());
        // Passing the top directory removes the nested directory, its file and the top directory
        // itself.
        CacheCleaner.clearPath(new File(root, "a").getPath());
        assertFalse(new File(root, "a").exists());
    }

    @Test
    public void jsonGettersFallBackWhenMissingOrOfAnotherType() throws Exception {
        org.json.JSONObject json = new org.json.JSONObject("{\"s\":\"x\",\"n\":7,\"t\":\"seven\"}");
        assertEquals("x", JsonUtil.optString(json, "s", "d"));
        assertEquals("d", JsonUtil.optString(json, "missing", "d"));
        assertEquals(7, JsonUtil.optInt(json, "n", -1));
        // "seven" cannot be read as an int, so the fallback -1 comes back instead of an exception.
        assertEquals(-1, JsonUtil.optInt(json, "t", -1));
    }

    @Test
    public void codecRoundTripsAndRejectsBadText() {
        String text = "{\"id\":\"7\",\"name\":\"a b/c?\"}";
        String encoded = StringCodec.encode(text);
        // The encoded text must contain no '/', '+' or newline, so it can travel in a URL or a
        // single line.
        assertFalse(encoded.contains("/") || encoded.contains("+") || encoded.contains("\n"));
        assertEquals(text, StringCodec.decode(encoded));
        // Input that cannot be decoded yields an empty string, not an exception.
        assertEquals("", StringCodec.decode("%%%"));
        // 0xff checks that a negative signed byte survives the round trip unchanged.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, Base64Codec.decode(Base64Codec.encode(new byte[]{1, 2, (byte) 0xff})));
    }
}
