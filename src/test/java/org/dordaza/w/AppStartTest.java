/*
 * Boots the app under Robolectric and checks that the Application is a GameApplication and that
 * AppActivity comes up resumed with an attached window. A second test rewrites the channel entry
 * in the package's meta-data before building each AppActivity. It expects the channel flags to
 * change with it, so they must be read when each activity is created.
 */
package org.dordaza.w;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.gamebase.BaseChannelActivity;
import com.gamebase.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start, as the README's start command runs it: Application, then AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsApplicationThenAppActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);

        // setup() runs create, start and resume and makes the activity visible, which attaches its
        // decor view.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
        assertFalse(activity.isFinishing());

        // The flag values are printed for inspection only; none of them is asserted here.
        System.out.println("Shown: " + activity.getClass().getName() + " (resumed)");
        System.out.println("ISADDEBUG=" + activity.ISADDEBUG() + " ISDEBGMENU=" + activity.ISDEBGMENU()
                + " LOGENABLE=" + activity.LOGENABLE() + " IsPingCe=" + activity.IsPingCe()
                + " GetEmailVivo=" + activity.GetEmailVivo() + " GetEmailOppo=" + activity.GetEmailOppo()
                + " GETDRIVINGAD=" + activity.GETDRIVINGAD() + " DebugVersions='" + activity.DebugVersions() + "'");
    }

    @Test
    public void channelFlagsFollowTheBuildsChannel() throws Exception {
        // The first channel must turn on GetEmailVivo only, the second both it and GETDRIVINGAD,
        // and the third neither, with ISADDEBUG off as well.
        setChannel("vivo_store");
        AppActivity vivo = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(vivo.GetEmailVivo());
        assertFalse(vivo.GETDRIVINGAD());

        setChannel("oppo");
        AppActivity oppo = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(oppo.GetEmailVivo());
        assertTrue(oppo.GETDRIVINGAD());

        setChannel("xiaomi");
        AppActivity mi = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertFalse(mi.GetEmailVivo());
        assertFalse(mi.GETDRIVINGAD());
        assertFalse(mi.ISADDEBUG());
    }

    private static void setChannel(String channel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the package info that the package manager hands out, so the edit is seen by
        // activities built afterwards.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // metaData must be non-null here, otherwise putString throws NullPointerException.
        info.applicationInfo.metaData.putString(BaseChannelActivity.META_CHANNEL, channel);
    }
}
