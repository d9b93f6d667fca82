/*
 * Checks that the update check waits for app startup to finish, that the prompt dialog opens over
 * the current activity, and the rule for the dialog's width.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.update.prompt.UpdateManager;
import app.update.prompt.dialog.UpdateDialog;

/** The update prompt: its check waits for the start, its dialog and its width rule. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void theCheckStartsWhenTheStartHasFinished() {
        // Idling lets startup finish, which starts the check and sets busy.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UpdateManager.getInstance().busy);
    }

    @Test
    public void promptShowsOverTheCurrentActivityAtFourFifthsOfTheShortSide() {
        Robolectric.buildActivity(AppActivity.class).setup();
        UpdateManager manager = new UpdateManager();
        // showDialog needs an activity in front, which the setup above supplies.
        manager.showDialog();
        UpdateDialog dialog = manager.dialog;
        assertTrue(dialog.isShowing());
        // 256 is four fifths of the default test screen's 320-pixel short side.
        assertEquals(256, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void widthIsCappedAndNeverGrowsForOneDialog() {
        // The short side becomes 1000, so four fifths would be 800.
        RuntimeEnvironment.setQualifiers("w1200dp-h1000dp");
        Robolectric.buildActivity(AppActivity.class).setup();
        UpdateManager manager = new UpdateManager();
        // 800 is capped at 600.
        assertEquals(600, manager.computeWidth("big", 0.8f));
        assertEquals(500, manager.computeWidth("small", 0.5f));
        // 0.6 of 1000 would be 600, but "small" already has 500 and its width never grows.
        assertEquals(500, manager.computeWidth("small", 0.6f));
        // A smaller width for the same key is still accepted.
        assertEquals(400, manager.computeWidth("small", 0.4f));
    }
}
