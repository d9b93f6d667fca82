/*
 * Starts the game activity and checks that it opens AgreementActivity until consent has been
 * stored. The screen's buttons are replayed by calling AgreementManager's onAgree or onRefuse and
 * then the listener the manager holds, which is how the choice reaches the game. It also reads the
 * policy flag from meta-data and the age tips and risk tags from SdkConfig.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.dordaza.w.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.base.main.agreement.AgreementLinks;
import sdk.core.base.main.config.SdkConfig;
import sdk.ui.AgreementManager;

/**
 * The consent step of the start. The consent screen itself stops in onCreate at a hidden
 * colour (Color.parseColor("")), so its choices are given here as it would give them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentStepTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAsksForConsentUntilTheUserAgrees() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent consent = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), consent.getComponent().getClassName());

        // onAgree stores the consent; the listener call then tells the waiting game, which keeps
        // running.
        AgreementManager.getInstance(app).onAgree(); // the screen's Agree button
        AgreementManager.getInstance(app).listener.onAgreed();
        assertFalse(game.isFinishing());

        // A second start finds the stored consent and launches nothing.
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void refusingClosesTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Refusing stores no consent, and the listener call finishes the game.
        AgreementManager.getInstance(app).onRefuse(); // the screen's Refuse button
        AgreementManager.getInstance(app).listener.onRefused();
        assertTrue(game.isFinishing());
        assertFalse(AgreementManager.getInstance(app).isAgreed());
    }

    @Test
    public void buildSettingsOfTheConsentScreen() {
        // Without the meta-data entry the flag reads -1; the string "5" set there is parsed to 5.
        assertEquals(-1, AgreementLinks.getInstance().getPolicyFlag());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(AgreementLinks.META_POLICY_FLAG, "5");
        assertEquals(5, AgreementLinks.getInstance().getPolicyFlag());

        SdkConfig config = SdkConfig.getInstance();
        // getAgeTipsContent counts from 1: 2 gives element 1 of age_tips, and 0 and 4 give the
        // empty string.
        assertEquals(app.getResources().getStringArray(com.ss.hbxz.mi.R.array.age_tips)[1], config.getAgeTipsContent(app, 2));
        assertEquals("", config.getAgeTipsContent(app, 0));
        assertEquals("", config.getAgeTipsContent(app, 4));
        // With no risk tags configured, getRiskTags returns null.
        assertNull(config.getRiskTags());
    }
}
