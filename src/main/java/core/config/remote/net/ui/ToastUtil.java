/*
 * Shows text as a short toast. This needs a thread with a Looper, normally the main thread.
 */
package core.config.remote.net.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
