/*
 * Checks that ServiceRegistry creates its registered services in a fixed order when the
 * application starts and marks startup finished only after the main looper runs, then checks
 * StartupModuleLoader's two stages. StartupModuleLoader.classNames is a static list shared by
 * every loader, so clearModules empties it after each test to keep names from leaking into the
 * next.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.order.pay.OrderPayManager;
import app.startup.modules.StartupModule;
import app.startup.modules.StartupModuleLoader;

/** The @ServiceImpl registry driven from the start, and the startup stages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    /**
     * Always available, so the loader keeps it; Unavailable below is always filtered out.
     */
    public static class Available extends StartupModule {
        @Override
        public boolean isAvailable(Context context) {
            return true;
        }
    }

    public static class Unavailable extends StartupModule {
        @Override
        public boolean isAvailable(Context context) {
            return false;
        }
    }

    @After
    public void clearModules() {
        StartupModuleLoader.classNames.clear();
    }

    @Test
    public void startCreatesTheModulesAndHandsThemTheLifecycle() {
        ServiceRegistry registry = ServiceRegistry.getInstance();
        List<Class<?>> types = new ArrayList<>();
        for (Object s : registry.getServices()) {
            types.add(s.getClass());
        }
        // Services come back in this exact order.
        assertEquals(List.of(app.sdk.SocialService.class, app.order.pay.OrderPayService.class,
                app.startup.modules.StartupServiceImpl.class, app.security.hash.service.SecurityService.class), types);
        // OrderPayManager receives the application as its context.
        assertSame(RuntimeEnvironment.getApplication(), OrderPayManager.getInstance().getContext());

        // Finishing startup is posted to the main looper, so it is still false until the looper is
        // idled.
        assertFalse(registry.isStartupFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registry.isStartupFinished());

        Robolectric.buildActivity(AppActivity.class).setup();
        // Once an activity has been set up, the pay limit's name is filled.
        assertNotNull(OrderPayManager.getInstance().limit.name);
    }

    @Test
    public void withoutModulesStageOneEndsAtOnceAndALateListenerIsTold() {
        StartupModuleLoader loader = new StartupModuleLoader();
        // With no class names the loader reaches stage 1 during init.
        loader.init();
        assertEquals(1, loader.stage);
        final int[] told = {0};
        // A listener added after that stage finished is still told, once, through a main-looper
        // post.
        loader.setFinishListener(() -> told[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);
    }

    @Test
    public void modulesAreLoadedByNameAndStageTwoEndsAfterFiveSeconds() {
        StartupModuleLoader.classNames.add(Available.class.getName());
        StartupModuleLoader.classNames.add(Unavailable.class.getName());
        // An unknown class name is skipped without breaking init, and Unavailable is dropped,
        // leaving one module.
        StartupModuleLoader.classNames.add("no.such.Module");
        StartupModuleLoader loader = new StartupModuleLoader();
        final int[] told = {0};
        loader.setFinishListener(() -> told[0]++);
        loader.init();
        assertEquals(1, loader.modules.size());
        assertTrue(loader.modules.get(0) instanceof Available);

        // Stage 2 ends 5000 ms after init: nothing at 4900 ms, done by 5100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, told[0]);
        assertFalse(loader.stage == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, loader.stage);
        assertEquals(1, told[0]);
    }
}
