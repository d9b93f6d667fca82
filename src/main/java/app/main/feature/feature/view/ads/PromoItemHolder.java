/*
 * An unchanging bundle handed to the dialog's listeners and to its deferred runnable. Through it
 * they share one item, its controller, the activity context and the title view that show()
 * created.
 */
package app.main.feature.feature.view.ads;

import android.content.Context;
import android.widget.TextView;

/** One promoted item of the promotion dialog: its controller, context, item and title view. */
public class PromoItemHolder {
    public final AdDialogController owner;
    public final Context context;
    public final AdDialogController.Item item;
    public final TextView titleView;

    public PromoItemHolder(AdDialogController owner, Context context, AdDialogController.Item item, TextView titleView) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.titleView = titleView;
    }
}
