/*
 * Keeps the user's consent choice in a private SharedPreferences file and decides whether the
 * consent screen is needed. show stores the listener and either calls onAgreed at once, when
 * agreement was saved before, or starts AgreementActivity with the company index. onAgree and
 * onRefuse write the stored flag, which later isAgreed calls read. getInstance must run before any
 * other call because it is what sets prefs.
 */
package sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmevio.AgreementActivity;

import sdk.lib.base.common.text.StubHolder;

/**
 * The consent step: shows the consent screen until the user agrees, keeps the choice, and
 * tells the waiting listener how the user chose.
 */
public final class AgreementManager {
    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";
    private static AgreementManager instance;

    /** Told of the user's choice on the consent screen. */
    public interface Listener {
        void onAgreed();

        void onRefused();
    }

    /**
     * Holds the listener from the latest show call and is replaced on every call, including with
     * null.
     */
    public Listener listener;
    private SharedPreferences prefs;

    public static synchronized AgreementManager getInstance(Context context) {
        if (instance == null) instance = new AgreementManager();
        // The preferences are fetched again on each getInstance call, always through the
        // application context.
        instance.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return instance;
    }

    public boolean isAgreed() {
        // Returns false until a choice has been written, so a fresh install always goes to the
        // consent screen.
        return prefs.getBoolean(KEY_AGREED, false);
    }

    /** Tells the listener at once when the user agreed before, else opens the consent screen. */
    public void show(Activity activity, int companyIndex, Listener listener) {
        this.listener = listener;
        if (isAgreed()) {
            // The listener is told synchronously and no screen is started. A null listener simply
            // means nobody is told.
            if (listener != null) listener.onAgreed();
            return;
        }
        Intent intent = new Intent(activity, AgreementActivity.class);
        // the screen reads the company index under this key
        intent.putExtra(StubHolder.name(new byte[]{}, 143), companyIndex);
        activity.startActivity(intent);
    }

    public void onAgree() {
        // apply writes to disk in the background, but the in-memory value is updated at once, so
        // an isAgreed call right after already sees true.
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void onRefuse() {
        // Resets the flag, so the next show opens the consent screen again.
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
    }
}
