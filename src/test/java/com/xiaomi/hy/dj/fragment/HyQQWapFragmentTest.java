/*
 * Adds HyQQWapFragment with a wallet URI as its order and waits for it to start an Activity. Then
 * it simulates the user's return and expects the host to finish with RESULT_CANCELED and
 * CODE_UNPAID in EXTRA_CODE. The order string must reach the started Intent unchanged, as its data
 * URI.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The QQ-wallet payment screen on its pay host. */
@RunWith(RobolectricTestRunner.class)
public class HyQQWapFragmentTest {

    @Test
    public void handsTheOrderToTheWalletThenAnswersUnpaidOnReturn() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity host = controller.get();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_PAY_TYPE, "QQWAP");
        args.putString(BaseFragment.ARG_ORDER, "qqwallet://pay?order=7");
        HyQQWapFragment fragment = new HyQQWapFragment();
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();

        ShadowActivity shadow = shadowOf(host);
        Intent launched = null;
        // The launch may come from another thread, so the loop polls the started-activity queue
        // for up to about two seconds.
        for (int i = 0; i < 200 && launched == null; i++) {
            Thread.sleep(10);
            launched = shadow.getNextStartedActivity();
        }
        assertNotNull(launched);
        assertEquals(Uri.parse("qqwallet://pay?order=7"), launched.getData());

        // The user comes back from the wallet: the screen resumes and the result is queried.
        for (int i = 0; i < 100 && !host.isFinishing(); i++) {
            // Each round pauses and resumes the host as a return from the wallet would, then lets
            // 5 s of looper time pass so delayed posts run; at most 100 rounds.
            controller.pause().resume();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The -1 default only comes into play when EXTRA_CODE is absent.
        assertEquals(BaseFragment.CODE_UNPAID, shadow.getResultIntent().getIntExtra(BaseFragment.EXTRA_CODE, -1));
    }
}
