/*
 * Holds the module's context: init, applicationAttachBaseContext and applicationOnCreate each
 * replace it, so the last call wins. The PayLimit is opened lazily: the first activityOnCreate,
 * seen while limit.name is still null, opens the preferences named LIMIT_PREFS.
 */
package app.order.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The order/pay manager: it keeps the pay module's context and loads the payment limit
 * (the month's paid amount) once an activity is there for it.
 */
public final class OrderPayManager {
    public static final String LIMIT_PREFS = "pay_limit";

    private static final OrderPayManager INSTANCE = new OrderPayManager();

    /**
     * PayLimit.init reads the current activity from AppContextHolder, so it first runs from
     * activityOnCreate. addAmount, recordPay and loadLabel use its preferences and need init to
     * have run.
     */
    public final PayLimit limit = new PayLimit();
    private Context context;

    public static OrderPayManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context baseContext) {
        context = baseContext;
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        context = baseContext;
    }

    public void applicationOnCreate(Application application) {
        context = application;
    }

    public void activityOnCreate(Activity activity) {
        // The null check makes later activity creations reuse the first preferences and keep the
        // amount already loaded.
        if (limit.name == null) {
            limit.init(LIMIT_PREFS);
        }
    }

    /**
     * The resume, pause, new-intent and result hooks do nothing.
     */
    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
