/*
 * Starts TipActivity with an empty intent and checks that its window is placed at the top and lets
 * touches outside it through. It then checks that the activity finishes on a click on its view or
 * on an ACTION_OUTSIDE event. A landscape run also checks the full-width window, the 10sp title
 * and the dp margins.
 */
package com.app.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ss.hbxz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tip banner: a bar at the top that closes on a tap on it or outside it. */
@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void bannerSitsOnTopAndClosesOnTap() {
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, new Intent()).setup().get();
        WindowManager.LayoutParams lp = tip.getWindow().getAttributes();
        assertEquals(Gravity.TOP, lp.gravity);
        // With FLAG_NOT_TOUCH_MODAL set, touches outside the window go to the windows behind it,
        // so the screen under the banner stays usable.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        tip.findViewById(R.id.s1_).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void touchOutsideClosesIt() {
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, new Intent()).setup().get();
        // The ACTION_OUTSIDE event is handed straight to onTouchEvent, as the window would receive
        // it for a touch beyond its bounds.
        tip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(tip.isFinishing());
    }

    /**
     * The "land" qualifier makes Robolectric configure the resources and display in landscape.
     */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheGameOrientationSpansTheWidthWithSmallText() {
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, new Intent()).setup().get();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, tip.getWindow().getAttributes().width);
        float density = tip.getResources().getDisplayMetrics().density;
        // 10 times scaledDensity is 10sp in pixels, so the title is set in sp and follows the
        // user's font scale.
        assertEquals(10 * tip.getResources().getDisplayMetrics().scaledDensity, tip.titleView.getTextSize(), 0.01f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.titleView.getLayoutParams();
        // Margins are dp rounded to pixels: at density 2.0, 10 dp gives (int) 20.5 = 20 and 2 dp
        // gives 4.
        assertEquals((int) (10 * density + 0.5f), params.leftMargin);
        assertEquals((int) (2 * density + 0.5f), params.topMargin);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tip.getRequestedOrientation());
    }
}
