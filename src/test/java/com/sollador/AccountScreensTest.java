/*
 * Drives RegisterActivity through its package-visible fields and the main looper's clock, and
 * submits RealNameActivity's form with no server host set. The sign-up screen checks its fields on
 * a delay after the last edit. The real-name screen makes its request off the main thread and
 * posts the outcome to the screen.
 */
package com.sollador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ss.hbxz.mi.R;
import com.wellarel.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Phone sign-up and the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static void idleFor(long millis) {
        // Advances the main looper's clock and runs whatever falls due, so the delayed check can
        // be timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void signUpChecksTheFieldsAWhileAfterTyping() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        screen.passwordEdit.setText("secret1");
        screen.confirmPasswordEdit.setText("secret2");
        // The mismatch toast appears between 2900 and 3100 ms after the last edit, and not before.
        idleFor(2900);
        assertNull(ShadowToast.getLatestToast());
        idleFor(200);
        assertEquals(screen.getString(R.string.account_password_mismatch), ShadowToast.getTextOfLatestToast());

        screen.confirmPasswordEdit.setText("secret1"); // matches now: the pending check is dropped
        ShadowToast.reset();
        idleFor(3100);
        assertNull(ShadowToast.getLatestToast());

        screen.captchaEdit.setText("4711");
        assertEquals(32, screen.captchaValue.length()); // the typed captcha, hashed
        screen.findViewById(R.id.nnu).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnythingIsSent() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // With the phone field empty, the click shows a toast and never creates the progress
        // dialog, so no request is started.
        screen.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(screen.progressDialog);
    }

    @Test
    public void realNameCheckThatCannotReachItsHostShowsTheError() throws Exception {
        Intent intent = new Intent().putExtra(RealNameActivity.EXTRA_ACCOUNT, "13800000000");
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.realname_name)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.realname_id_number)).setText("110101200001010000");
        screen.findViewById(R.id.realname_submit).performClick();
        // no host is set: the call fails at once on its thread, and the error is posted to the screen
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        // A failed check leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
