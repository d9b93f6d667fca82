/*
 * Hooks the host calls on application and activity events. OrderPayService implements each one by
 * forwarding to OrderPayManager, and there ensureInstance only forces the singleton to exist.
 */
package app.order.base.service.api.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** Lifecycle of the order/pay service module. */
public interface OrderPayLifecycle {
    void attachContext(Context baseContext);

    void onActivityNewIntent(Intent intent);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onApplicationAttachBaseContext(Application application, Context baseContext);

    void ensureInstance();

    void onApplicationCreate(Application application);

    void onActivityResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
