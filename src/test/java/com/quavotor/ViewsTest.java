/*
 * Measures AspectRatioFrameLayout under each resize mode with exact size specs. It runs
 * CountdownCircleView on the main looper's clock, so timing is advanced by idling rather than by
 * waiting. It also lays out MirrorTextView to check what is copied to its target view.
 */
package com.quavotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.beldania.AspectRatioFrameLayout;
import com.widget.MirrorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The aspect-ratio container, the countdown ring and the mirror text view. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec hands the view the given size, so the layout's own rule decides any change.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioSetsOneSideFromTheOther() {
        AspectRatioFrameLayout layout = new AspectRatioFrameLayout(context);
        layout.setRatio(1.5f);
        // The ratio is width over height: mode 0 keeps the height of 400 and sets the width to 400
        // × 1.5 = 600, and mode 1 keeps the width of 600 and sets the height to 600 / 1.5 = 400.
        layout.measure(exactly(100), exactly(400));
        assertEquals(100, layout.getMeasuredWidth()); // mode -1 of the code constructor: as given

        layout.setResizeMode(0);
        layout.measure(exactly(100), exactly(400));
        assertEquals(600, layout.getMeasuredWidth());
        assertEquals(400, layout.getMeasuredHeight());

        layout.setResizeMode(1);
        layout.measure(exactly(600), exactly(100));
        assertEquals(400, layout.getMeasuredHeight());

        // A ratio of 0 leaves the given size alone, so the height stays 100.
        layout.setRatio(0f);
        layout.measure(exactly(600), exactly(100));
        assertEquals(100, layout.getMeasuredHeight());
    }

    /**
     * Counts the listener's calls so the test can tell when, and how often, the countdown started
     * and finished.
     */
    private static final class Finish implements CountdownCircleView.CountdownListener {
        int started;
        int finished;

        @Override
        public void onStart() {
            started++;
        }

        @Override
        public void onFinish() {
            finished++;
        }
    }

    private static void idleFor(long millis) {
        // Advances the looper's clock by the given time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countdownRunsForTheRemainingTime() {
        CountdownCircleView ring = new CountdownCircleView(context);
        Finish listener = new Finish();
        ring.setCountDownTimerListener(listener);
        ring.setTimeLength(5000);

        // A 5000 ms run has not finished at 4500 ms and has finished by 5100 ms.
        ring.startCountDown(5000);
        assertEquals(1, listener.started);
        idleFor(4500);
        assertEquals(0, listener.finished);
        idleFor(600);
        assertEquals(1, listener.finished);

        // With a length of 5000 the argument is the time left: 3000 has not finished at 2500 ms
        // and has finished by 3100 ms.
        ring.startCountDown(3000);
        idleFor(2500);
        assertEquals(1, listener.finished);
        idleFor(600);
        assertEquals(2, listener.finished);

        ring.startCountDown(0); // from the start: the whole length
        idleFor(4500);
        assertEquals(2, listener.finished);
        // Cancelling at 4500 ms of a 5000 ms run means the finish that was due never fires.
        ring.cancelCountDown();
        idleFor(1000);
        assertEquals(2, listener.finished);
    }

    @Test
    public void mirrorCopiesItsTextAndLayoutToTheTarget() {
        // After measure and layout the target holds the same text, the laid-out width and the
        // measured height.
        MirrorTextView view = new MirrorTextView(context);
        view.setText("Level 3");
        view.measure(exactly(200), exactly(50));
        view.layout(0, 0, 200, 50);
        assertEquals("Level 3", view.target.getText().toString());
        assertEquals(200, view.target.getWidth());
        assertEquals(50, view.target.getMeasuredHeight());
    }

    @Test
    public void mirrorMadeWithoutAContextTakesTheApplications() {
        // The no-argument constructor is reached through an anonymous subclass, and the text still
        // reaches the target after a measure alone.
        MirrorTextView view = new MirrorTextView() { };
        view.setText("Level 4");
        view.measure(exactly(200), exactly(50));
        assertEquals("Level 4", view.target.getText().toString());
    }
}
