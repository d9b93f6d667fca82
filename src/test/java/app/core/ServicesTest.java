/*
 * Covers several app services under Robolectric: the device id drawn from ANDROID_ID, version info
 * read from the package, the remote config client's request signing and async fetch, holders of
 * manifest metadata and the front activity, notch-safe frames, and the BaseAdLoader hand-off to
 * AdCache and AdCacheHub. Several tests build AppActivity so the lifecycle holders and window
 * insets exist. The notch test changes Build.VERSION.SDK_INT and a hidden insets field by
 * reflection and restores SDK_INT in finally, since it is global state seen by every later test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.f.loader.BaseAdLoader;
import com.ss.hbxz.mi.R;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.remote.api.client.ConfigClient;
import app.config.remote.net.cache.DeviceUtils;
import app.core.ads.cache.CachedAd;
import app.core.ads.core.AdResult;
import app.core.ads.core.AdCacheHub;

/** Device id, version check, remote config client, holders, notch frame and the ad-loader base. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void deviceIdIsTheUuidOfTheFirstReadableSource() {
        Application application = RuntimeEnvironment.getApplication();
        // Gives generate a readable first source with the known value "abc".
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        app.core.sdk.sdk.device.DeviceId device = new app.core.sdk.sdk.device.DeviceId();
        device.generate();
        // The id is the name-based UUID of the raw source bytes, so the same ANDROID_ID always
        // gives the same id.
        assertEquals(UUID.nameUUIDFromBytes("abc".getBytes()).toString(), device.deviceId);
        // The encoded source id is a fixed encoding of the raw value, so it is checked against a
        // constant.
        assertEquals("YWJj", device.getEncodedSourceId());
    }

    @Test
    public void versionIsReadFromThePackageAndChangedUntilFirstRunIsMarked() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        info.setLongVersionCode(42);
        info.versionName = "1.2";
        // Setting the static cache to -1 makes getVersionCode read the package instead of reusing
        // a value left by another test.
        app.reflect.registry.common.util.version.VersionInfo.versionCode = -1;
        assertEquals(42, app.reflect.registry.common.util.version.VersionInfo.getVersionCode(application));
        // versionName is filled as a side effect of the getVersionCode call above.
        assertEquals("1.2", app.reflect.registry.common.util.version.VersionInfo.versionName);
        // No first run has been marked, so the version still counts as changed.
        assertTrue(app.reflect.registry.common.util.version.VersionInfo.isVersionChanged(application));
    }

    @Test
    public void queryClientSignsSortedFilledParamsAndAnswersAsync() throws Exception {
        HashMap<String, String> a = new HashMap<>();
        a.put("b", "2");
        a.put("a", "1");
        // The extra key "c" has an empty value; a and b must get the same signature, so empty
        // values are left out and insertion order does not matter.
        a.put("c", "");
        HashMap<String, String> b = new HashMap<>();
        b.put("a", "1");
        b.put("b", "2");
        ConfigClient.sign(a);
        ConfigClient.sign(b);
        // sign adds exactly one key of its own, found as the difference from the keys put in.
        Set<String> added = new HashSet<>(b.keySet());
        added.removeAll(List.of("a", "b"));
        assertEquals(1, added.size());
        String key = added.iterator().next();
        assertEquals(32, b.get(key).length());
        assertEquals(b.get(key), a.get(key));

        final CountDownLatch done = new CountDownLatch(1);
        final ConfigClient.ConfigResult[] got = new ConfigClient.ConfigResult[1];
        // fetchAsync answers off the test thread, so a latch waits up to 20 s for the callback.
        ConfigClient.fetchAsync("code", result -> {
            got[0] = result;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull(got[0]);
        // Even here the callback receives a non-null result, with name left null.
        assertNull(got[0].name);
    }

    @Test
    public void holdersReadMetaDataResourcesAndTheActivityInFront() {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals("xiaomi", DeviceUtils.metaData(application, "channel"));
        // A missing metadata key gives an empty string, not null.
        assertEquals("", DeviceUtils.metaData(application, "absent"));
        assertEquals(R.string.app_name, DeviceUtils.resourceId(application, "app_name", "string"));
        // 10 divided by 3, kept to 2 decimal places, gives 3.33.
        assertEquals(3.33, DeviceUtils.divide(10, 3, 2), 0);
        // setup runs create, start and resume, during which both holders record the activity in
        // front.
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, app.base.core.common.AppContextHolder.getInstance().getActivity());
        assertSame(activity, core.config.remote.env.lifecycle.AppStateNotifier.getInstance().getCurrentActivity());
    }

    @Test
    public void safeFrameIsTheVisibleFrameWithoutACutout() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        // The default test window has no cutout, so the safe frame is just the visible display
        // frame.
        assertFalse(app.ui.display.screen.notch.NotchUtils.hasNotch(activity));
        assertEquals(visible, app.ui.display.screen.notch.NotchUtils.getSafeInsets(activity));
    }

    @Test
    public void apiTwentyEightReadsTheCutoutFromTheSystem() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Puts insets with an 80 px top cutout into the view root's hidden last-insets field,
        // where the system would keep them.
        Object root = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        ReflectionHelpers.setField(root, "mLastWindowInsets", new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(new Rect(0, 80, 0, 0), List.of())).build());
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 28 sends NotchUtils down its API 28 path, which reads the cutout from
        // the window insets.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue(app.ui.display.screen.notch.NotchUtils.hasNotch(activity));
            // The safe frame is the visible frame with its top pushed down by the 80 px cutout.
            visible.top += 80;
            assertEquals(visible, app.ui.display.screen.notch.NotchUtils.getSafeInsets(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Minimal concrete loader: fixed ad type, no error, always able to show, placement "unit-1".
     */
    static class Loader extends BaseAdLoader {
        public int getAdType() { return 1; }
        public int getErrorCode() { return 0; }
        public boolean canShow(Context context) { return true; }
        public String getPlacement() { return "unit-1"; }
        public void onActivityResult(Activity activity, AdResult result) { }
    }

    @Test
    public void loaderHandsResultsOnAndLooksAFailedPlacementUpAgain() {
        Application application = RuntimeEnvironment.getApplication();
        Loader loader = new Loader();
        final List<AdResult> heard = new ArrayList<>();
        final List<AdResult> completed = new ArrayList<>();
        loader.adListener = heard::add;
        loader.setLoadListener(completed::add);
        assertTrue(loader.show(application));
        // The ad unit id is taken from getPlacement.
        assertEquals("unit-1", loader.getAdUnitId());

        final List<CachedAd> delivered = new ArrayList<>();
        // The hub listener hears every ad added to AdCache.
        AdCacheHub.getInstance().registerListener((ad, payload) -> delivered.add(ad));
        CachedAd ad = new CachedAd();
        ad.adUnitId = "unit-1";
        ad.loaded = true;
        // Adding a loaded ad for "unit-1" delivers it to hub listeners straight away, within this
        // call.
        app.core.ads.core.AdCache.getInstance().addItem(ad, null);
        assertEquals(List.of(ad), delivered);
        delivered.clear();

        AdResult result = new AdResult();
        result.setSource("unit-1");
        result.setErrorCode(0);
        // A result for "unit-1" with error code 0 goes to both the ad listener and the load
        // listener.
        loader.onResult(result);
        assertEquals(List.of(result), heard);
        assertEquals(List.of(result), completed);
        // Nothing is delivered again within onResult itself; the new delivery is posted to the
        // main looper.
        assertTrue(delivered.isEmpty());
        // Within 2 s of main-looper time the cached ad for "unit-1" is delivered once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(ad), delivered);
    }
}
