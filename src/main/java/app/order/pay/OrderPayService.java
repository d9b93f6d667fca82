/*
 * Adapts the OrderPayLifecycle hooks to the OrderPayManager singleton. Every method forwards its
 * arguments unchanged to the matching manager call, with names mapped, such as attachContext to
 * init and onActivityResult to activityOnActivityResult. It keeps no state of its own, so any
 * number of instances act on the same manager.
 */
package app.order.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.order.base.service.api.lifecycle.OrderPayLifecycle;

@ServiceImpl
public class OrderPayService implements OrderPayLifecycle {
    @Override
    public void attachContext(Context baseContext) {
        OrderPayManager.getInstance().init(baseContext);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context baseContext) {
        OrderPayManager.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void ensureInstance() {
        // getInstance forces class initialisation, which creates the singleton and its PayLimit;
        // the returned value is discarded.
        OrderPayManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Replaces any context set by attachContext or onApplicationAttachBaseContext with the
        // Application itself.
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
