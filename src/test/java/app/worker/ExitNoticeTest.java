/*
 * Checks that ExitNoticeWorker, run by a WorkManager whose executors run every task inline, ends
 * SUCCEEDED and leaves a dialog over the game activity that shows the notice text and cannot be
 * cancelled. It also checks how TimeFormatter.formatTime splits a count of seconds into hours,
 * minutes and seconds. The WorkManager delegate is installed before the activity is set up and
 * before the request is enqueued, because WorkManager.getInstance then returns that delegate.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ss.hbxz.mi.R;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executor;

/** The exit notice run by WorkManager, and the play-time text. */
@RunWith(RobolectricTestRunner.class)
public class ExitNoticeTest {

    @Test
    public void workManagerRunsTheNoticeOverTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A direct executor runs each task on the calling thread, so enqueue has finished the work
        // before it returns and no background thread needs waiting on.
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct)
                .setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(direct), true));
        // The game activity is set up before the work runs so the notice has a screen to appear
        // over.
        Robolectric.buildActivity(AppActivity.class).setup();

        OneTimeWorkRequest request = OneTimeWorkRequest.from(ExitNoticeWorker.class);
        WorkManager.getInstance(app).enqueue(request);
        // Idling the main looper runs whatever the worker posted there before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState());

        // A second idle drains anything posted during the first, so the dialog is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.czr), ((TextView) dialog.findViewById(R.id.rw3)).getText().toString());
        // A dialog that is not cancelable is not dismissed by Back or by a touch outside it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    // The separators are hidden strings, so the parts run together.
    @Test
    public void playTimeSplitsIntoHoursMinutesAndSeconds() {
        // No part is padded: 3725 s is 1 h, 2 min, 5 s and gives "125", 60 s gives "0", "1", "0",
        // and 7740 s is 2 h, 59 min, 0 s and gives "2590".
        assertEquals("0059", TimeFormatter.formatTime(59));
        assertEquals("010", TimeFormatter.formatTime(60));
        assertEquals("100", TimeFormatter.formatTime(3600));
        assertEquals("1059", TimeFormatter.formatTime(3659));
        assertEquals("125", TimeFormatter.formatTime(3725));
        assertEquals("2590", TimeFormatter.formatTime(2 * 3600 + 59 * 60));
    }
}
