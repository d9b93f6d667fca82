/*
 * Adds HyAlipayFragment to a bare Activity with a pay type and order, and expects the host to
 * finish with RESULT_CANCELED once the pay call fails.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Alipay payment screen on its pay host. */
@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {

    @Test
    public void closesTheScreenWhenThePaySdkCannotBeCalled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_PAY_TYPE, "ALIPAY");
        args.putString(BaseFragment.ARG_ORDER, "app_id=7&total_amount=6.00");
        HyAlipayFragment fragment = new HyAlipayFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its pay attempt is already under way when
        // the wait below begins.
        host.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();

        // The pay SDK is not in this build, so the call fails; the screen must not stay open.
        for (int i = 0; i < 200 && !host.isFinishing(); i++) {
            // Real sleeps plus draining the main looper let a failure reported from another thread
            // reach the host; 200 rounds of 10 ms cap the wait near two seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
